/*
 * Response body whose datas groups the sites, the count of sites still lacking a log, the log
 * entries and an IsTips flag.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 某天的工地日志：要写日志的工地、未写的工地数和当前工地的两半日志。
 */
public class GetTodayLogBean extends BaseResponse {
    public DatasBean datas;

    public static class DatasBean {
        public List<JJListBean> JJList;
        public int NeedJJTotal;//还需编写日志的工地数
        public List<LogListBean> LogList;
        public int IsTips;
    }
}
