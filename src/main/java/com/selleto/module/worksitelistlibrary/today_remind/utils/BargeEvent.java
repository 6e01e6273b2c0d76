/*
 * Event value with two public mutable fields, both filled by the constructor.
 */
package com.selleto.module.worksitelistlibrary.today_remind.utils;

/**
 * 角标数量。from：1 工地今日提醒，2 客户今日提醒；num：数量。
 */
public class BargeEvent {
    public int from;
    public int num;

    public BargeEvent(int from, int num) {
        this.from = from;
        this.num = num;
    }
}
