/*
 * Reply to saving stage reminder settings; its DataBean declares no fields, so only the inherited
 * fields carry anything.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * 跟单阶段提醒设置
 */
public class CustomerStatusNotifyResponse extends BaseCustomerResponse {

    public DataBean Data;

    public static class DataBean {
    }
}
