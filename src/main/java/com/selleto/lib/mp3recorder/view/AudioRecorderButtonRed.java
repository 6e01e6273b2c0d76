/*
 * Red-styled hold-to-record button: it swaps in red backgrounds for the normal and pressed states.
 * It reports whole seconds and the file path to one listener, always passing an empty string as
 * the third argument.
 */
package com.selleto.lib.mp3recorder.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selleto.lib.common.R;

/**
 * 描述：红色的按住说话按钮（评价时口述意见）。结束时回调时长（整秒）、文件路径和识别出的文字；
 * 本应用没有接入语音识别，识别文字为空串
 */
public class AudioRecorderButtonRed extends RecorderButtonBase {

    private OnRecordFinishListener onRecordFinishListener;

    public AudioRecorderButtonRed(Context context) {
        super(context);
    }

    public AudioRecorderButtonRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base constructor calls this before this class's own fields are initialised, so it
     * returns only a constant resource.
     */
    @Override
    protected int getNormalState() {
        return R.drawable.common_shape_red_btn_normal;
    }

    @Override
    protected int getPressedState() {
        return R.drawable.common_shape_red_btn_pressed;
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.onRecordFinishListener = listener;
    }

    @Override
    void onRecordFinished(long millis, String path, String volumes) {
        if (onRecordFinishListener != null) {
            // Same rounding as the chat button, e.g. 1600 ms gives 2; the volume samples are not
            // passed on.
            onRecordFinishListener.onRecordFinish((int) Math.max(1, Math.round(millis / 1000.0)), path, "");
        }
    }

    public interface OnRecordFinishListener {
        void onRecordFinish(int seconds, String filePath, String translate);
    }
}
