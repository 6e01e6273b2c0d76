/*
 * Event carrying a list of reminder items; the field keeps the same list reference it was given,
 * so sender and receiver share one list.
 */
package com.selleto.customer.cache;

import com.selleto.customer.mvp.TodayRemindResponse;

import java.util.List;

/**
 * 本地缓存的今日提醒读出后，经 EventBus 交给今日提醒页
 */
public class TodayRemindResponseEvent {

    public List<TodayRemindResponse.DataBean.RemindBean> list;

    public TodayRemindResponseEvent(List<TodayRemindResponse.DataBean.RemindBean> list) {
        this.list = list;
    }
}
