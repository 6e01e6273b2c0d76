package com.selleto.module.worksitelistlibrary.today_remind.logremind.event;

/**
 * 工地列表页要弹出今日提醒。
 */
public class TodayRemindShowEvent {
}
