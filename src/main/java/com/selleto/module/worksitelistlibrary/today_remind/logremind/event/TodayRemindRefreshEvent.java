package com.selleto.module.worksitelistlibrary.today_remind.logremind.event;

/**
 * 今日提醒的数量要重新计算。
 */
public class TodayRemindRefreshEvent {
}
