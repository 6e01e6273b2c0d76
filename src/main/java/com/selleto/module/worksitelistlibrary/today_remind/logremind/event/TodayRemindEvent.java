/*
 * Event object carrying the cached reminder list. The constructor keeps the given list reference
 * rather than copying it.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.event;

import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

import java.util.List;

/**
 * 本地缓存的今日提醒读出后发出。
 */
public class TodayRemindEvent {
    public List<TodayRemindBaseItem> list;

    public TodayRemindEvent(List<TodayRemindBaseItem> list) {
        this.list = list;
    }
}
