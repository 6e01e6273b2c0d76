/*
 * Records microphone audio into one file with MediaRecorder and reports the elapsed time when
 * recording stops. startRecorder creates the recorder and notes the start time. getVolume samples
 * the peak level while a recorder exists. stopRecorder or cancelRecorder ends the recording and
 * releases the recorder. A null recorder field marks the idle state. The output is always an
 * MPEG-4 container with AAC audio, whatever extension the file has.
 */
package com.selleto.lib.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 描述：录音。录到指定文件，停止时返回时长；录音过程中可以取当前音量
 */
public class MP3RecorderManager {

    private final File file;
    private MediaRecorder recorder;
    private long startTime;

    /**
     * @param file 录音保存的文件，上级目录不存在时自动创建
     */
    public MP3RecorderManager(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * 开始录音，失败（比如没有录音权限）返回false
     */
    public boolean startRecorder() {
        File dir = file.getParentFile();
        // Fails only when the parent directory is missing and cannot be created; a file with no
        // parent skips the check.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing here returns the object to idle, so later getVolume and stopRecorder calls
            // return 0.
            release();
            return false;
        }
    }

    /**
     * 当前音量 0-100，没在录音时为0
     */
    public int getVolume() {
        if (recorder == null) {
            return 0;
        }
        try {
            // getMaxAmplitude gives the peak since the previous call, up to 32767; for example,
            // 16384 maps to 16384 * 100 / 32767 = 50.
            return Math.min(100, recorder.getMaxAmplitude() * 100 / 32767);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长（毫秒），没在录音时为0
     */
    public long stopRecorder() {
        if (recorder == null) {
            return 0;
        }
        // The duration is wall-clock time since a successful start, measured before stop, and it
        // is returned even if stop then throws.
        long duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有有效数据
            e.printStackTrace();
        }
        release();
        return duration;
    }

    /**
     * 取消录音并删除文件
     */
    public void cancelRecorder() {
        // Stops first so the file is no longer being written when it is deleted; the result of
        // delete is ignored.
        stopRecorder();
        if (file.exists()) {
            file.delete();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
