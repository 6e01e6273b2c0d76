/*
 * lastClickTime is static, so one throttle is shared by every caller in the process. It only moves
 * on accepted clicks, so taps at 0, 300 and 600 ms return false, true, false.
 */
package com.selleto.module.worksitelistlibrary.today_remind.utils;

/**
 * 防止连续点击：距上次点击不到 MIN_CLICK_DELAY_TIME 毫秒的算快速点击。
 */
public class DoubleClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean flag = curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!flag) {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
