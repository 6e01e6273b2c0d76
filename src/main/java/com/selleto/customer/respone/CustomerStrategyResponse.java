/*
 * The company's follow-up strategies arrive as a list under Data, each row an id and a name that
 * app code can read through getters but never change.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 公司的跟单策略列表
 */
public class CustomerStrategyResponse extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
