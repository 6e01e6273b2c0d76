/*
 * Stand-in for the iFlytek speech recogniser (com.iflytek.cloud; no Maven repository serves the SDK, and the
 * recognition runs on the vendor's service, which can't be had here). It takes the audio the app writes to it, and
 * when the app stops listening it reports on the main thread that the recognition service is unavailable. It never
 * returns recognised text.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    /** The SDK's "engine not available" error code. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20021;

    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(new SpeechError(ERROR_ENGINE_NOT_AVAILABLE, "语音识别服务不可用"));
            }
        });
    }


    public boolean destroy() {
        listener = null;
        return true;
    }
}
