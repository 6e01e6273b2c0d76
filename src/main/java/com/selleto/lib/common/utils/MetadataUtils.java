/*
 * Reads one meta-data value from the application entry of the manifest through PackageManager,
 * returning an empty string when it is absent.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 描述：读取AndroidManifest中application的meta-data
 */
public class MetadataUtils {

    private MetadataUtils() {
    }

    /**
     * @return meta-data的值，没有时返回""
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Values of any type are turned into text, so an integer meta-data value of 100
                // comes back as "100".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
