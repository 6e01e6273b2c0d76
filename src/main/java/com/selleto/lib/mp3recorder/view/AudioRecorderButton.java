/*
 * Hold-to-record button that gives a finished recording's length in fractional seconds and its
 * file path to one listener, dropping the volume samples.
 */
package com.selleto.lib.mp3recorder.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述：按住录音的按钮，结束时回调时长（秒，带小数）和文件路径。
 * 子类可以重写getNormalState/getPressedState换背景
 */
public class AudioRecorderButton extends RecorderButtonBase {

    private OnRecordFinishListener onRecordFinishListener;

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.onRecordFinishListener = listener;
    }

    @Override
    void onRecordFinished(long millis, String path, String volumes) {
        if (onRecordFinishListener != null) {
            // Milliseconds become float seconds, e.g. 2350 ms gives 2.35; with no listener set,
            // nothing is reported.
            onRecordFinishListener.onRecordFinish(millis / 1000f, path);
        }
    }

    public interface OnRecordFinishListener {
        void onRecordFinish(float seconds, String filePath);
    }
}
