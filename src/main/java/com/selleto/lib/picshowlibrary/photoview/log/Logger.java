/*
 * Logging interface with debug and error calls, each returning an int like android.util.Log.
 */
package com.selleto.lib.picshowlibrary.photoview.log;

/**
 * PhotoView 的日志接口（LogManager 持有一个实现）。
 */
public interface Logger {

    int d(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
