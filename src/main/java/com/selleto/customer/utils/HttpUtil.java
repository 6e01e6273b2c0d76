/*
 * Turns the active connection into a short label. Wi-Fi is checked before the subtype, mobile
 * subtypes map to 2G or 4G from fixed lists, and everything else is called 3G.
 */
package com.selleto.customer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型
 */
public class HttpUtil {

    /**
     * 当前的网络类型："Wi-Fi"、"2G"、"3G"、"4G"，没有网络时为 ""
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network not yet connected all
        // give the empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Any subtype not listed lands here, including unknown ones and non-mobile links such
            // as Ethernet.
            default:
                return "3G";
        }
    }
}
