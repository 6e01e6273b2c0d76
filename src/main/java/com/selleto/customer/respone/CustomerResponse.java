/*
 * One page of the customer list; the rows sit in Data.listCustomer, alongside the fields inherited
 * from BaseCustomerResponse.
 */
package com.selleto.customer.respone;

import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 我的客户 列表（一页）
 */
public class CustomerResponse extends BaseCustomerResponse {

    public DataBean Data;

    public static class DataBean {
        public List<ListCustomerBean> listCustomer;
    }
}
