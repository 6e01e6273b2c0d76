/*
 * Shows messages as Android toasts from any thread by posting the work to the main looper. On
 * first use it creates one shared Toast, and every later call only swaps that toast's text and
 * duration and shows it again. The two-argument overloads default to a long duration and call the
 * two three-argument methods, one for text and one for a string resource id.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Toast统一管理类
 */

public class ToastUtil {
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread whichever thread
     * calls showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all callers. Once created it keeps the context it was made with, so a context
     * passed later is used only while this is still null.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final Fragment fragment, final String msg) {
        // When the fragment is not attached, getActivity() returns null. The text path then shows
        // a message only if the shared toast already exists.
        showMessage(fragment.getActivity(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final Context context, final String msg) {
        showMessage(context, msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(final Context context, final int msg) {
        showMessage(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示toast信息
     *
     * @param msg 信息内容
     * @param len 显示时长
     */
    public static void showMessage(final Context context, final CharSequence msg, final int len) {
        // For null or an empty String nothing is posted, and an already showing toast is left
        // unchanged.
        if (msg == null || msg.equals("")) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else if (context != null) {
                        toast = Toast.makeText(context, msg, len);
                    }
                    if (toast != null) {
                        toast.show();
                    }
                }

            }
        });
    }

    /**
     * 显示toast信息
     *
     * @param msg 信息内容
     * @param len 显示时长
     */
    public static void showMessage(final Context context, final int msg, final int len) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(context, msg, len);
                    }
                    toast.show();
                }

            }
        });
    }
}
