/*
 * Logger that forwards each call unchanged to android.util.Log and returns its result.
 */
package com.selleto.lib.picshowlibrary.photoview.log;

import android.util.Log;

/**
 * 默认日志：写到 android.util.Log。
 */
public class LoggerDefault implements Logger {

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
