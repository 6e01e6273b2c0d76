/*
 * Wraps the header figures of the customer page in one shared DataBean under Data.
 */
package com.selleto.customer.respone;

import com.selleto.customer.bean.DataBean;
import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * 我的客户 顶部数据：跟单阶段、客户态度和完成率
 */
public class CustomerTotalResponse extends BaseCustomerResponse {

    public DataBean Data;
}
