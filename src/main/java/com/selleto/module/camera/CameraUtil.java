package com.selleto.module.camera;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * SIZE_WIDTH and SIZE_HEIGHT give a 1280 by 720 size.
 */
public class CameraUtil {
    public static final int SIZE_WIDTH = 1280;
    public static final int SIZE_HEIGHT = 720;

    /**
     * 设置view的宽高
     */
    public static void setViewSize(View v, int width, int height) {
        // Without layout params the view is left unchanged, so nothing happens before it has been
        // given params. A view that already has the size is left alone too: setting params again
        // asks for another layout, whose global-layout callback would set them again, without end.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null || (params.width == width && params.height == height)) {
            return;
        }
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }

    /**
     * 得到屏幕的宽度
     */
    public static int getScreenWidth(Context activity) {
        // Any Context works. The result is the default display's width in pixels.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 得到屏幕的高度
     */
    public static int getScreenHeight(Context activity) {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
