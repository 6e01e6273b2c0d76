/*
 * Static wrapper over android.util.Log that drops every message while the shared isDebug flag is
 * false. One-argument methods log under a fixed tag; two-argument methods take the caller's tag.
 * The flag starts true, and setIsDebug changes it for every caller in the process.
 */
package com.selleto.lib.common.utils;

import android.util.Log;

/**
 * 自定义打印
 */
public class CL {

	/**
	 * Tag for the one-argument methods only.
	 */
	private static final String TAG = "PXLog";
	/**
	 * Read by every logging method on each call, so a change takes effect from the next message.
	 */
	private static boolean isDebug = true;

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private CL() {
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setIsDebug(boolean isDebug) {
		CL.isDebug = isDebug;
	}

	/**
	 * 根据自定义的debug模式打印info信息
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	/**
	 * 根据自定义的debug模式打印debug信息
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	/**
	 * 根据自定义的debug模式打印error信息
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	/**
	 * 根据自定义的debug模式打印verbose信息
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}


	/**
	 * 根据自定义的debug模式打印info信息
	 * 
	 * @param msg
	 */
	public static void i(String tag,String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	/**
	 * 根据自定义的debug模式打印debug信息
	 * 
	 * @param msg
	 */
	public static void d(String tag,String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}

	/**
	 * 根据自定义的debug模式打印error信息
	 * 
	 * @param msg
	 */
	public static void e(String tag,String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}

	/**
	 * 根据自定义的debug模式打印verbose信息
	 * 
	 * @param msg
	 */
	public static void v(String tag,String msg) {
		if (isDebug)
			Log.v(tag, msg);
	}

}
