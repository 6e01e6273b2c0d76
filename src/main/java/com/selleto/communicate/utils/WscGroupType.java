/*
 * Integer codes for the group types, plus an array that lists them for iteration.
 */
package com.selleto.communicate.utils;

/**
 * 工地群的类型
 */
public class WscGroupType {
    /**
     * 工作群
     */
    public static final int WORK = 1;
    /**
     * 业务群
     */
    public static final int BUSINESS = 2;
    /**
     * 全部群组
     */
    public static final int ALL = 0;
    /**
     * 维护群
     */
    public static final int MAINTAIN = 55;
    /**
     * 项目群
     */
    public static final int PROJECT = 4;
    /**
     * 其他
     */
    public static final int OTHER = 178;
    /**
     * 供应商
     */
    public static final int SUPPLIER = 15;

    /**
     * All seven codes appear here in declaration order, not numeric order, so ALL (0) sits at
     * index 2. Any code that indexes into TYPES depends on this exact order.
     */
    public static final int[] TYPES = {WORK, BUSINESS, ALL, MAINTAIN, PROJECT, OTHER, SUPPLIER};
}
