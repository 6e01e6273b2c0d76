/*
 * Keeps one process-wide user id for feedback; getUserId returns 0 until init has been called.
 */
package com.selleto.module.bugfeedlibrary;

/**
 * 问题反馈：打开反馈页前记下当前用户id，提交时带上
 */
public class BugFeedHelper {

    private static int userId;

    public static void init(int userId) {
        BugFeedHelper.userId = userId;
    }

    public static int getUserId() {
        return userId;
    }
}
