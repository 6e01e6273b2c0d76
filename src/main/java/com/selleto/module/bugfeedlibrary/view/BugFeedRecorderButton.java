/*
 * Gives AudioRecorderButton its look. Both constructors pass straight to the parent, and the two
 * overrides hand it the common blue button shapes to draw in the normal and pressed states.
 */
package com.selleto.module.bugfeedlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selleto.lib.common.R;
import com.selleto.lib.mp3recorder.view.AudioRecorderButton;

public class BugFeedRecorderButton extends AudioRecorderButton {

    public BugFeedRecorderButton(Context context) {
        super(context);
    }

    public BugFeedRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getNormalState() {
        return R.drawable.common_shape_blue_btn_normal;
    }

    @Override
    protected int getPressedState() {
        return R.drawable.common_shape_blue_btn_pressed;
    }
}
