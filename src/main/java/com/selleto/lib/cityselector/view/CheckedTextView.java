/*
 * Makes a TextView usable as a Checkable list row whose checked state is stored in, and shown
 * through, the view's selected state.
 */
package com.selleto.lib.cityselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class CheckedTextView extends TextView implements Checkable {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // the checked state is kept as the view's selected state
    @Override
    public void setChecked(boolean b) {
        setSelected(b);
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    /**
     * Reads and writes the same selected flag, so toggling twice returns the view to where it
     * started.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
