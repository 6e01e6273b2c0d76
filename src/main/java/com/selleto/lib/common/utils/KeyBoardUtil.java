/*
 * Provides soft-keyboard helpers through InputMethodManager: hiding the keyboard for a given
 * view's window, and deciding whether a touch fell outside the focused EditText. isShouldHideInput
 * only does the geometry; the caller still has to call a hide method.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 描述：软键盘
 */
public class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    /**
     * 关闭输入框的软键盘
     */
    public static void closeKeybord(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A flags value of 0 hides the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 触摸点不在当前获得焦点的输入框内时返回true（该收起键盘了）
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The bounds are in window coordinates, so the event's x and y must be window-relative
            // too, as for an event taken at the window root.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For an
            // EditText at (0,100) sized 300x50, a touch at (150,120) returns false and one at
            // (150,200) returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // Views that are not EditText never ask for the keyboard to be hidden.
        return false;
    }

    /**
     * 收起view所在窗口的软键盘，键盘原来是打开的返回true
     */
    public static boolean hideInputMethod(Context context, View v) {
        if (v == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
