/*
 * Provides one null-safe emptiness check for lists.
 */
package com.selleto.lib.common.utils;

import java.util.List;

/**
 * 描述：常用判断
 */
public class RuleUtils {

    private RuleUtils() {
    }

    /**
     * 列表为null或没有元素
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
