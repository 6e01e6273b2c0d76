/*
 * One static timestamp is shared by every caller in the process.
 */
package com.photoselector.util;

/**
 * 防止连续点击：两次点击间隔不足 500 毫秒时视为重复点击。
 */
public class DoubleClickUtils {

	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * @return true 表示距上次点击不足 500 毫秒（本次应忽略）
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < MIN_INTERVAL;
		// Only accepted clicks move the timestamp, so taps at 0, 300 and 600 ms give false, true,
		// false, because the 600 ms tap is measured from the first one.
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}
}
