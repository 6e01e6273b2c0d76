/*
 * Reports network state from the active network of ConnectivityManager: whether any network is
 * connected (optionally with a toast when it is not), and whether that network is Wi-Fi.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述：网络状态
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        // The application context is used, so passing an Activity does not tie the system service
        // to it.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @param showToast 没有网络时是否提示用户
     */
    public static boolean isConnected(Context context, boolean showToast) {
        boolean connected = isConnected(context);
        if (!connected && showToast) {
            ToastUtil.showMessage(context, "网络不可用，请检查网络");
        }
        return connected;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked, so a device connected over mobile data returns false
        // even if Wi-Fi is also on.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
