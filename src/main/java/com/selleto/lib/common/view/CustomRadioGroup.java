/*
 * Implements single selection across RadioButtons placed at any depth inside this LinearLayout.
 * hookButtons finds the buttons and gives each one childListener. A user check then goes through
 * check, which unchecks all other buttons with the protect flag set, records checkedId and
 * notifies the listener.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 描述：单选组。和RadioGroup不同，RadioButton可以放在任意层的子布局里（比如每个按钮带一个角标）
 */
public class CustomRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    /**
     * While true, check changes are made by check itself and must not re-enter it.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, because only the newly checked button drives selection.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            check(buttonView.getId());
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Views added directly to this group later are scanned too, including buttons nested
        // inside them. Buttons added to an inner layout after inflation are not hooked.
        hookButtons(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookButtons(this);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton rb = (RadioButton) view;
            if (rb.getId() == View.NO_ID) {
                // Selection is matched by id, so a button without an id gets a generated one.
                rb.setId(View.generateViewId());
            }
            rb.setOnCheckedChangeListener(childListener);
            if (rb.isChecked()) {
                // If several buttons start out checked, the last one visited becomes checkedId.
                checkedId = rb.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中id对应的按钮，其他按钮取消选中
     */
    public void check(int id) {
        if (id == checkedId) {
            // Checking the current id again does nothing and does not notify the listener.
            return;
        }
        protectFromCheckedChange = true;
        setChecked(this, id);
        protectFromCheckedChange = false;
        // An id that matches no button, such as NO_ID, unchecks every button and is still stored
        // and reported.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
