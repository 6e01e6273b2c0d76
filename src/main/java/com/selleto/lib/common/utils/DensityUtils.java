/*
 * Converts sp to pixels with the font-scaled density, rounding half up for positive values. For
 * example, 13sp at scale 1.5 is 19.5, which gives 20.
 */
package com.selleto.lib.common.utils;

import android.content.Context;

/**
 * 描述：尺寸换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
