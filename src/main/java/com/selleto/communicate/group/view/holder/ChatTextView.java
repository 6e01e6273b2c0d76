/*
 * A TextView subclass with no added behavior; its four constructors forward to the matching
 * TextView constructors, so it can be inflated from XML or built in code like a plain TextView.
 */
package com.selleto.communicate.group.view.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChatTextView extends TextView {
    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
