/*
 * Supplies a device identifier plus build information. getDeviceId asks TelephonyManager for the
 * IMEI when the API level or the READ_PHONE_STATE permission allows it. When no IMEI is available,
 * it falls back to a random UUID persisted through SPUtils under the "deviceId" key, so later
 * calls return the same value. getUUID reads and creates that same key. When an IMEI is returned,
 * nothing is stored, so the two methods can give different values.
 */
package com.selleto.lib.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {
    /**
     * 获取手机设备的IMEI码
     */
    public static String getDeviceId (Context context) {
        String deviceId = "";

        // Below API 23 permissions are granted at install, so TelephonyManager is called directly.
        if (Build.VERSION.SDK_INT < 23) {//不是6.0以上的系统
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null IMEI falls back to the stored UUID, generating and saving one on first use.
            if (deviceId == null) {
                deviceId = (String) SPUtils.get(context, "deviceId", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    SPUtils.put(context, "deviceId", deviceId);
                }
            }
        } else {
            // On API 23 and above, TelephonyManager is queried only once READ_PHONE_STATE has been
            // granted at runtime. Without it, the persisted UUID is used instead.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceId = (String) SPUtils.get(context, "deviceId", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    SPUtils.put(context, "deviceId", deviceId);
                }
            } else {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId == null) {
                    deviceId = (String) SPUtils.get(context, "deviceId", "");
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                        SPUtils.put(context, "deviceId", deviceId);
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取UUID
     */
    public static String getUUID (Context context) {
        String deviceId = "";
        // Skips the IMEI and returns the persisted "deviceId" value, creating and saving a random
        // UUID if it is empty.
        deviceId = (String) SPUtils.get(context, "deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtils.put(context, "deviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * @return 获取当前手机的品牌
     */
    public static String getPhoneBrand () {
        return Build.BRAND;
    }

    /**
     * @return 获取当前手机的型号
     */
    public static String getPhoneModel () {
        return Build.MODEL;
    }

    /**
     * @return 获取build level
     */
    public static int getBuildLevel () {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return 获取build version
     */
    public static String getBuildVersion () {
        return Build.VERSION.RELEASE;
    }
}
