/*
 * Holds the monthly table rows under Data. Each count, such as zhuangtai, has a matching id
 * string, such as zhuangtaiIds, whose comma-joined ids must be split before use.
 */
package com.selleto.found.bean;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 月统计表：每个跟单阶段的最新状态、新增动态和死单数，以及各自的客户id（逗号分隔）
 */
public class MonthlyStatisticsBean extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        //阶段
        public String progress;
        //策略
        public String celue;
        public int zhuangtai;
        public int dongtai;
        public int sidan;
        public String zhuangtaiIds;
        public String dongtaiIds;
        public String sidanIds;
    }
}
