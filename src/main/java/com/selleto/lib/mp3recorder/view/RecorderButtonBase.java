/*
 * Holds the press-and-hold recording logic shared by the recorder buttons. A touch down starts a
 * new recording into a file named by a timestamp, dragging above the button marks a cancel, and
 * lifting the finger stops it. While recording, a main-thread task appends a volume sample every
 * 100 ms to a comma-separated list. On release, the recording is discarded if it was cancelled, if
 * the touch was cancelled, or if it is shorter than one second. Otherwise the duration, path and
 * samples go to the subclass's onRecordFinished.
 */
package com.selleto.lib.mp3recorder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.selleto.lib.common.R;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.mp3recorder.MP3RecorderManager;

import java.io.File;

/**
 * 描述：按住说话按钮的共同部分。按下开始录音，松开结束；上滑到按钮外松开则取消；
 * 不到1秒的录音作废。录音过程中每100毫秒记一次音量
 */
abstract class RecorderButtonBase extends AppCompatButton {

    /**
     * 最短录音时长
     */
    private static final long MIN_MILLIS = 1000;
    /**
     * 上滑超过这个距离取消
     */
    private static final int CANCEL_DISTANCE = 50;
    /**
     * Sampling interval; a 3-second recording collects about 30 volume values.
     */
    private static final int VOLUME_STEP_MILLIS = 100;

    private MP3RecorderManager recorderManager;
    /**
     * True only between a successful start and the next stop; both the sampling task and
     * stopRecord check it.
     */
    private boolean recording;
    /**
     * Set while the finger is more than CANCEL_DISTANCE above the button, and read when the touch
     * ends.
     */
    private boolean wantCancel;
    private final StringBuilder volumes = new StringBuilder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every VOLUME_STEP_MILLIS until recording turns false; commas go only
     * between values, e.g. "12,40,7".
     */
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (volumes.length() > 0) {
                volumes.append(',');
            }
            volumes.append(recorderManager.getVolume());
            handler.postDelayed(this, VOLUME_STEP_MILLIS);
        }
    };

    RecorderButtonBase(Context context) {
        this(context, null);
    }

    RecorderButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background and text start in the idle state.
        setBackgroundResource(getNormalState());
        setText(R.string.mp3recorder_normal);
    }

    /**
     * 平时的背景
     */
    protected int getNormalState() {
        return R.drawable.common_shape_blue_btn_normal;
    }

    /**
     * 按下时的背景
     */
    protected int getPressedState() {
        return R.drawable.common_shape_blue_btn_pressed;
    }

    /**
     * 录音保存的目录
     */
    protected String getRecordDir() {
        return FileConfig.getVoiceBasePath() + File.separator + "audio";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                // Returning true for the down event keeps the following move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Touch y is relative to the view's top edge, so a finger more than 50 pixels
                    // above the button gives y below -50; the text changes only when the cancel
                    // state flips.
                    boolean cancel = event.getY() < -CANCEL_DISTANCE;
                    if (cancel != wantCancel) {
                        wantCancel = cancel;
                        setText(cancel ? R.string.mp3recorder_want_cancel : R.string.mp3recorder_recording);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel of the gesture always discards the recording, and so does
                // releasing inside the cancel zone.
                stopRecord(wantCancel || event.getAction() == MotionEvent.ACTION_CANCEL);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        // Each press gets a fresh file named by the current time in milliseconds.
        File file = new File(getRecordDir(), System.currentTimeMillis() + ".mp3");
        recorderManager = new MP3RecorderManager(file);
        // The cancel flag and the previous press's samples are cleared before recording begins.
        wantCancel = false;
        volumes.setLength(0);
        setBackgroundResource(getPressedState());
        // On failure the pressed background is undone and recording stays false, so the later
        // release only resets the button.
        if (!recorderManager.startRecorder()) {
            recording = false;
            setBackgroundResource(getNormalState());
            Toast.makeText(getContext(), R.string.mp3recorder_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        setText(R.string.mp3recorder_recording);
        handler.postDelayed(volumeTask, VOLUME_STEP_MILLIS);
    }

    private void stopRecord(boolean cancel) {
        // The button's look is reset even when nothing was recording.
        setBackgroundResource(getNormalState());
        setText(R.string.mp3recorder_normal);
        if (!recording) {
            return;
        }
        recording = false;
        // Removing the pending sample task stops any more values from being appended.
        handler.removeCallbacks(volumeTask);
        if (cancel) {
            recorderManager.cancelRecorder();
            return;
        }
        // stopRecorder releases the recorder; the file stays unless the length check below deletes
        // it.
        long millis = recorderManager.stopRecorder();
        // Recordings under 1000 ms have their file deleted; cancelRecorder calls stopRecorder
        // again, which returns 0 at once because the recorder is already released.
        if (millis < MIN_MILLIS) {
            recorderManager.cancelRecorder();
            Toast.makeText(getContext(), R.string.mp3recorder_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only for recordings that were not cancelled and lasted at least MIN_MILLIS.
        onRecordFinished(millis, recorderManager.getFile().getAbsolutePath(), volumes.toString());
    }

    /**
     * 一段有效的录音结束
     *
     * @param millis  时长（毫秒）
     * @param path    录音文件
     * @param volumes 录音过程中的音量，逗号隔开
     */
    abstract void onRecordFinished(long millis, String path, String volumes);
}
