/*
 * A TextView subclass with no added behaviour: each of its four constructors only passes its
 * arguments to the matching TextView constructor.
 */
package com.selleto.communicate.group.chat_new.message;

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

    /**
     * TextView has this four-argument constructor only from API level 21.
     */
    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
