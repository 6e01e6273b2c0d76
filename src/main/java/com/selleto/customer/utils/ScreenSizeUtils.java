/*
 * Reads the screen's pixel size once into a single lazily created instance, so later rotation or
 * display changes are not reflected.
 */
package com.selleto.customer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;
    private int screenWidth;
    private int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is passed so that the shared instance never holds on to an
            // activity.
            instance = new ScreenSizeUtils(context.getApplicationContext());
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
