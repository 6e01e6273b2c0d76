/*
 * Lets radio buttons sit inside nested rows, such as LinearLayouts, and still behave as one
 * exclusive group. When a row is added, each RadioButton directly inside it gets a touch handler.
 * The handler checks that button, unchecks every other button in the group and reports the change
 * to the listener kept here.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MultiLineRadioGroup extends RadioGroup {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // The listener is stored here and not passed to RadioGroup, so the group reports only the
        // changes made through the touch handler below.
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only RadioButtons that are direct children of the added ViewGroup get the handler, and
        // only those already in it when it is added. Buttons nested deeper, or added to the row
        // later, get none.
        if (child instanceof ViewGroup) {
            ViewGroup myView = (ViewGroup) child;
            int count = myView.getChildCount();
            for(int i = 0; i < count; i++) {
                View v = myView.getChildAt(i);
                if(v instanceof RadioButton) {
                    final RadioButton button = (RadioButton) v;
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            check(button.getId());
                            button.setChecked(true);
                            checkRadioButton(button);
                            if(mOnCheckedChangeListener != null) {
                                mOnCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, button.getId());
                            }
                            // Returning true consumes every touch event, down, move and up alike.
                            // The steps above therefore run on each event, and the button's own
                            // click handling never runs.
                            return true;
                        }
                    });
                }
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Searches two levels: RadioButtons that are direct children, and RadioButtons directly inside
     * child ViewGroups. It unchecks each one except the given button.
     */
    private void checkRadioButton(RadioButton button) {
        int count = getChildCount();
        RadioButton b;
        for(int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if(v instanceof RadioButton) {
                b = (RadioButton) v;
                if(b != button) {
                    b.setChecked(false);
                }
            } else if(v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                int cnt = g.getChildCount();
                for(int j = 0; j < cnt; j++) {
                    View vv = g.getChildAt(j);
                    if(vv instanceof RadioButton) {
                        b = (RadioButton) vv;
                        if(b != button) {
                            b.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
