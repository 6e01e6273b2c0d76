/*
 * Wraps one stage whose id is kept as a string.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * 一个跟单阶段（添加子节点时用它的id）
 */
public class CustomResponse extends BaseCustomerResponse {

    public DataBean Data;

    public static class DataBean {
        public String id;
    }
}
