/*
 * Click throttle shared by every caller through one static timestamp.
 */
package com.selleto.communicate.utils;

/**
 * 防止按钮被快速重复点击
 */
public class FastCilckUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击已超过1秒（这次点击有效）时返回true
     */
    public static synchronized boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp updates even when the click is rejected, so steady tapping keeps failing.
        // For example, taps at 5000, 5600 and 6400 return true, false and false, because each tap
        // is compared with the one just before it.
        lastClickTime = curClickTime;
        return flag;
    }
}
