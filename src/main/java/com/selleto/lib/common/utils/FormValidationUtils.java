/*
 * Provides regex checks on form input: a mobile-number check and a test for any special character.
 * Both patterns are compiled once and return false for null.
 */
package com.selleto.lib.common.utils;

import java.util.regex.Pattern;

/**
 * 描述：表单校验
 */
public class FormValidationUtils {

    /**
     * 11位手机号，1开头，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 特殊字符（标点、符号、空白）
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s-]");

    private FormValidationUtils() {
    }

    public static boolean isMobile(String mobile) {
        // The input is trimmed before matching, so " 13812345678 " passes, while "12345678901"
        // fails because its second digit is 2.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 是否包含特殊字符
     */
    public static boolean isIncludeCharacter(String str) {
        // find() matches anywhere, so one special character such as a single space is enough to
        // return true.
        return str != null && SPECIAL.matcher(str).find();
    }
}
