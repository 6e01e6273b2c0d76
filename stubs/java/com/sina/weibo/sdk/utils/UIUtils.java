/*
 * Stand-in for the Weibo SDK's UIUtils (com.sina.weibo.sdk, not served on Maven Central in a version with this class):
 * dp to px by the screen density.
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {

    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
