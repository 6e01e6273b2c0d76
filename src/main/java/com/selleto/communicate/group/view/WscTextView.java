/*
 * A TextView subclass whose three constructors pass straight to TextView.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义文字控件.
 */
public class WscTextView extends TextView{

    public WscTextView(Context context) {
        super(context);
    }

    public WscTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WscTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only calls the TextView version, so text shows exactly as in a plain TextView.
        super.setText(text, type);

    }
}
