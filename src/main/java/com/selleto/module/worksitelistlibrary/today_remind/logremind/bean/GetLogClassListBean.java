/*
 * Response carrying two lists of log categories, one for the day's summary and one for the next
 * day's plan.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 日志类别：今日总结的类别和明日计划的类别。
 */
public class GetLogClassListBean extends BaseResponse {
    public DatasBean datas;

    public static class DatasBean {
        public List<TodayLogClassBean> TodayLogClass;
        public List<TomorrowLogClassBean> TomorrowLogClass;
    }
}
