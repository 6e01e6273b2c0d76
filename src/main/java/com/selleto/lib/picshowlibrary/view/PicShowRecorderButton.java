/*
 * An AudioRecorderButton that changes only its background drawables. It supplies white outlined
 * button resource ids for the normal and pressed states and leaves all recording behaviour to the
 * base class.
 */
package com.selleto.lib.picshowlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selleto.lib.mp3recorder.view.AudioRecorderButton;
import com.selleto.lib.picshowlibrary.R;

/**
 * 看图说话语音控件,主要修改录音按钮文件
 */

public class PicShowRecorderButton extends AudioRecorderButton {
    public PicShowRecorderButton(Context context) {
        super(context);
    }

    public PicShowRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getNormalState() {
        return R.drawable.common_shape_btn_white_line_normal;
    }

    @Override
    protected int getPressedState() {
        return R.drawable.common_shape_btn_white_line_click;
    }
}
