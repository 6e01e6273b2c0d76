/*
 * Runs one dictation session at a time. startRecorder reserves a 44-byte header in the output
 * file, starts the microphone and a recognizer fed by hand, and starts a thread that copies each
 * buffer to both. stopRecorder clears the flag, waits for that thread to write the header and
 * close the file, frees the microphone, closes the dialog and stops the recognizer. Results build
 * up in one StringBuilder until the last result or an error, when finish hands the text to the
 * listener. Closing the dialog only calls onDialogDismiss, so recording goes on until a caller
 * calls stopRecorder.
 */
package com.selleto.iflytek_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 讯飞语音输入：录音（16kHz 单声道 16 位）写到给定的 wav 文件，同时交给讯飞听写；录音时显示对话框，
 * 关掉对话框即结束录音（由调用方在 OnDialogDismissListener 里调 stopRecorder）。
 * 听写结束后把识别出的文字交给 OnTranslateFinishListener，getMp3Duration() 为录音秒数。
 */
public class IflytekRecorderManager {

    /**
     * 16,000 samples per second of 16-bit mono audio is 32,000 bytes per second, the figure that
     * getMp3Duration and the header's byte rate rely on.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * Static and read in the constructor, so setXunFeiAppid must run before the first instance is
     * built; otherwise the word null is placed in the utility string.
     */
    private static String xunFeiAppid;

    private final Context context;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder result = new StringBuilder();
    private SpeechRecognizer recognizer;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private long dataLength;
    private AlertDialog dialog;
    private OnTranslateFinishListener onTranslateFinishListener;
    private OnDialogDismissListener onDialogDismissListener;

    public interface OnTranslateFinishListener {
        void onFinish(String resultStr);
    }

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    /** 讯飞的应用 id（APP 启动时设置） */
    public static void setXunFeiAppid(String appid) {
        xunFeiAppid = appid;
    }

    public IflytekRecorderManager(Context context, File file) {
        this.context = context;
        this.file = file;
        SpeechUtility.createUtility(context.getApplicationContext(), SpeechConstant.APPID + "=" + xunFeiAppid);
    }

    public void setOnTranslateFinishListener(OnTranslateFinishListener listener) {
        this.onTranslateFinishListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
    }

    /** 开始录音和听写，并显示录音对话框 */
    public void startRecorder() {
        // A second start while recording is ignored, so one instance never runs two threads on the
        // same file.
        if (recording) {
            return;
        }
        // Example: a platform minimum of 1,280 bytes still gives a 2,048-byte buffer, and so does
        // a negative error value from getMinBufferSize.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        RandomAccessFile opened = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            final RandomAccessFile out = new RandomAccessFile(file, "rw");
            opened = out;
            out.setLength(0);
            out.write(new byte[44]); // wav 头，结束时填写
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            recognizer = SpeechRecognizer.createRecognizer(context, null);
            recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1"); // 音频由这里写入
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            result.setLength(0);
            recognizer.startListening(recognizerListener);
            // Set only after every setup step has succeeded, so stopRecorder does nothing after a
            // failed start.
            recording = true;
            dataLength = 0;
            final byte[] buffer = new byte[bufferSize];
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            while (recording) {
                                int read = audioRecord.read(buffer, 0, buffer.length);
                                if (read > 0) {
                                    out.write(buffer, 0, read);
                                    dataLength += read;
                                    recognizer.writeAudio(buffer, 0, read);
                                } else if (read < 0) {
                                    break;
                                }
                            }
                        } finally {
                            try {
                                // The header is written and the file closed in finally blocks even
                                // when a write fails, so the header matches the bytes counted so
                                // far.
                                writeWavHeader(out, dataLength);
                            } finally {
                                out.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "iflytek-recorder");
            recordThread.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
            if (recognizer != null) {
                recognizer.destroy();
            }
            Toast.makeText(context, "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
    }

    /** 结束录音，等待听写结果 */
    public void stopRecorder() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Joining lets the thread finish the header before the microphone is released; the
            // wait is capped at two seconds.
            recordThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        release();
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        // This only stops listening, so the remaining results still arrive and finish runs on the
        // last one.
        recognizer.stopListening();
    }

    /** 录音时长（秒） */
    public int getMp3Duration() {
        // Example: 96,000 bytes / 32,000 bytes per second = 3 seconds; partial seconds are
        // dropped, so 31,999 bytes gives 0.
        return (int) (dataLength / (SAMPLE_RATE * 2));
    }

    private void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void showDialog() {
        // The positive button has no handler, so tapping it just dismisses the dialog, which fires
        // the dismiss listener below.
        dialog = new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setMessage("正在录音，请说话…")
                .setPositiveButton("说完了", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDialogDismiss();
                }
            }
        });
        dialog.show();
    }

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onResult(String text, boolean isLast) {
            result.append(text);
            if (isLast) {
                finish();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // An error still calls finish, so the listener receives whatever text was built up,
            // possibly none.
            Toast.makeText(context, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private void finish() {
        recognizer.destroy();
        if (onTranslateFinishListener != null) {
            onTranslateFinishListener.onFinish(result.toString());
        }
    }

    private static void writeWavHeader(RandomAccessFile out, long dataLength) throws IOException {
        // Overwrites the 44 reserved bytes; values are byte-reversed because RandomAccessFile
        // writes big-endian while WAV fields are little-endian.
        out.seek(0);
        out.writeBytes("RIFF");
        // The RIFF size counts everything after this field, that is the data plus 36 header bytes,
        // so 32,000 data bytes give 32,036.
        out.writeInt(Integer.reverseBytes((int) (dataLength + 36)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1)); // PCM
        out.writeShort(Short.reverseBytes((short) 1)); // 单声道
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        // 16,000 × 2 = 32,000 bytes per second; the next two fields are 2 bytes per frame and 16
        // bits per sample.
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataLength));
    }
}
