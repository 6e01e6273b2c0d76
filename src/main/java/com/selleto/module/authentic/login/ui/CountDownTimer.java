/*
 * Limits verification-code requests with a 60-second countdown per code type, keeping start times
 * in a static map so they outlive a single screen within the process. check with isCheck false
 * records now as the start; with true it reports whether time remains. startCountdown disables a
 * button and updates it each second on the main thread until the time runs out.
 */
package com.selleto.module.authentic.login.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码倒计时，防止按钮频繁点击。按类型记录开始时间，页面重新打开时可继续倒计时。
 */
public class CountDownTimer {

    /**
     * 倒计时长度（秒）
     */
    private static final int TOTAL_SECONDS = 60;

    private static final Map<Integer, Long> startTimes = new HashMap<>();

    /**
     * Set by each check call and read by startCountdown, so check must run first for the intended
     * type.
     */
    private static int currentType;

    /**
     * @param type    验证码类型
     * @param isCheck true：只检查该类型是否还在倒计时；false：从现在开始计时
     * @return 是否在倒计时中
     */
    public static boolean check(int type, boolean isCheck) {
        currentType = type;
        if (!isCheck) {
            startTimes.put(type, System.currentTimeMillis());
            return true;
        }
        return getLeftSeconds(type) > 0;
    }

    private static int getLeftSeconds(int type) {
        Long start = startTimes.get(type);
        if (start == null) {
            return 0;
        }
        // Example: a start 12.5 s ago gives 60 - 12 = 48, since the long division drops the
        // fraction.
        long left = TOTAL_SECONDS - (System.currentTimeMillis() - start) / 1000;
        return left > 0 ? (int) left : 0;
    }

    /**
     * 按钮不可点，每秒显示剩余秒数，结束后恢复原文字
     */
    public static void startCountdown(final Button button) {
        // Captured once, so a later check for another type does not redirect a running countdown.
        final int type = currentType;
        final CharSequence text = button.getText();
        final Handler handler = new Handler(Looper.getMainLooper());
        button.setEnabled(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int left = getLeftSeconds(type);
                if (left > 0) {
                    button.setText(left + "秒后重新获取");
                    // Reposts itself; the chain ends only when the remaining time reaches 0, which
                    // restores the saved label.
                    handler.postDelayed(this, 1000);
                } else {
                    button.setText(text);
                    button.setEnabled(true);
                }
            }
        });
    }
}
