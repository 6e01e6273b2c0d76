/*
 * Stand-in for the iFlytek speech SDK's parameter names (com.iflytek.cloud; no Maven repository serves the SDK).
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String LANGUAGE = "language";
    public static final String RESULT_TYPE = "result_type";
}
