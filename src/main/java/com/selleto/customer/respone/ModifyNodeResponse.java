/*
 * Describes the child nodes of one follow-up stage, one row per node. Amounts are ints except
 * fine, which is a double, and role_ids is one comma-joined string that must be split before use.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 一个跟单阶段的子节点（拍摄要求、奖罚和提醒）
 */
public class ModifyNodeResponse extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        public int id;
        public String title;
        public String role_ids;//对应角色id，逗号分隔
        public String role_names;
        public int reward;//奖励
        public double fine;//罚款
        public int shootingday;//拍摄天数
        public int warning_day;//提前提醒天数
        public int photonum;//照片张数
        public int videodemandduration;//视频时长要求（秒）
        public int videofine;//视频罚款
    }
}
