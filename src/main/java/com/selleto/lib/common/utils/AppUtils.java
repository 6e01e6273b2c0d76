/*
 * Reads the app's label, version name and version code from PackageManager, and also a device id.
 * Failed lookups become an empty string or 0 instead of an exception.
 */
package com.selleto.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 描述：应用和设备信息
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 应用名
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationLabel returns a CharSequence, and String.valueOf turns a null label
            // into the text null.
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 设备号（IMEI），没有权限或取不到时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId can throw SecurityException without the phone-state permission. The
                // catch clears the id so that ANDROID_ID is used instead.
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        if (StringUtils.isEmpty(id)) {
            // Used when the IMEI is null or empty.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null, even if ANDROID_ID is unavailable.
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package with no extra flags. NameNotFoundException yields
            // null, which both callers map to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
