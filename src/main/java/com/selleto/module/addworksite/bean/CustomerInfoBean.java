/*
 * Customer detail response whose Data holds contact, property and renovation fields; only
 * listings_id is an int, so area, budget and start time all arrive as text.
 */
package com.selleto.module.addworksite.bean;

import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * 客户详情（从客户建工地时预填表单），Code 0 为成功
 */
public class CustomerInfoBean extends BaseCustomerResponse {

    public DataBean Data;

    public static class DataBean {
        public String name;
        public String tel;
        public String qq;
        /** 小区（楼盘）名称 */
        public String xiaoqu;
        /** 楼盘id */
        public int listings_id;
        /** 房号 */
        public String fanghao;
        /** 预算 */
        public String yusuan;
        /** 装修类型 */
        public String leixing;
        /** 开工时间 */
        public String shijian;
        /** 面积 */
        public String mianji;
    }
}
