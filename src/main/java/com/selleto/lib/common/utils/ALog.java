/*
 * Logs debug, info and error messages under one fixed tag, and only while CL.isDebug() returns
 * true.
 */
package com.selleto.lib.common.utils;

import android.util.Log;

/**
 * 描述：应用日志，TAG固定，随CL的debug开关
 */
public class ALog {

    private static final String TAG = "ALog";

    private ALog() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null rather than passing null to Log.
        if (CL.isDebug())
            Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (CL.isDebug())
            Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (CL.isDebug())
            Log.e(TAG, String.valueOf(msg));
    }
}
