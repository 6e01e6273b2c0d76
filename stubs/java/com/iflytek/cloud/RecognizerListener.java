/*
 * Stand-in for the iFlytek speech SDK's recognizer callback (com.iflytek.cloud; no Maven repository serves the SDK).
 */
package com.iflytek.cloud;

public interface RecognizerListener {

    void onResult(String text, boolean isLast);

    void onError(SpeechError error);
}
