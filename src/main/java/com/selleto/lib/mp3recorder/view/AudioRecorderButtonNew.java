/*
 * Hold-to-record button that reports a recording's length in whole seconds, its path and the
 * comma-separated volume samples to one listener.
 */
package com.selleto.lib.mp3recorder.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述：聊天用的按住说话按钮，结束时回调时长（整秒，至少1）、文件路径和录音过程中的音量（逗号隔开）
 */
public class AudioRecorderButtonNew extends RecorderButtonBase {

    private OnRecordFinishListener onRecordFinishListener;

    public AudioRecorderButtonNew(Context context) {
        super(context);
    }

    public AudioRecorderButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.onRecordFinishListener = listener;
    }

    @Override
    void onRecordFinished(long millis, String path, String volumes) {
        if (onRecordFinishListener != null) {
            // Rounds to the nearest second with a floor of 1, e.g. 1499 ms gives 1 and 2500 ms
            // gives 3; the base class already drops anything under a second.
            onRecordFinishListener.onRecordFinish((int) Math.max(1, Math.round(millis / 1000.0)), path, volumes);
        }
    }

    public interface OnRecordFinishListener {
        void onRecordFinish(int audioTime, String audioPath, String volumeArrayString);
    }
}
