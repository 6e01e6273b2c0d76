/*
 * Holds one day's reminder response and flattens its two item lists into the single list that the
 * reminder screen shows.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 某天的今日提醒：remind 为节点提醒，AbnormalRemind 为其它提醒（指派、材料、问题、日志……）和统计项。
 */
public class TodayRemindResultBean extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        public List<TodayRemindBaseItem> remind = new ArrayList<>();
        public List<TodayRemindBaseItem> AbnormalRemind = new ArrayList<>();

        /**
         * 把两组提醒排成一个列表：先节点提醒，再其它提醒和统计项。
         */
        public List<TodayRemindBaseItem> getItemList(DatasBean datas) {
            // Reads the lists of the bean passed in, not this one. A null bean gives an empty list
            // and null sublists are skipped, so 2 node reminders and 3 others give 5 items, node
            // reminders first.
            List<TodayRemindBaseItem> list = new ArrayList<>();
            if (datas == null) {
                return list;
            }
            if (datas.remind != null) {
                list.addAll(datas.remind);
            }
            if (datas.AbnormalRemind != null) {
                list.addAll(datas.AbnormalRemind);
            }
            return list;
        }
    }
}
