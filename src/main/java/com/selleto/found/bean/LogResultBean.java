/*
 * One page of the latest-record feed, with the items under Data.Item. Every field, dates included,
 * is a string, and a single ItemBean shape covers every record type, which type tells apart.
 */
package com.selleto.found.bean;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 最新记录（跟单延期、文字报备延期、电话延期、更新进度）的一页
 */
public class LogResultBean extends BaseCustomerResponse {

    public DataBean Data;

    public static class DataBean {
        public List<ItemBean> Item;
    }

    public static class ItemBean {
        //跟单延期/文字报备延期/电话延期/更新进度
        public String type;
        //操作人
        public String userid;
        public String username;
        public String role_name;
        public String datetime;
        //说明
        public String explanation;
        //延期到的日期
        public String date;
        //更新进度：从 progress_1 到 progress_2
        public String progress_1;
        public String progress_2;
        public String customer_name;
    }
}
