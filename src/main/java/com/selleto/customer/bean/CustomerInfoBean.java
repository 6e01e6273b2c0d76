/*
 * Response for a customer's details: the BaseCustomerResponse fields plus Data, which holds
 * contact, house and budget values as strings and three int ids.
 */
package com.selleto.customer.bean;

import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * @Description:客户详情
 *
 */

public class CustomerInfoBean extends BaseCustomerResponse {
    public DataBean Data;

    /**
     * Non-static inner class, so creating one directly needs an enclosing CustomerInfoBean
     * instance.
     */
    public class DataBean {
        public String name;
        public String tel;
        public String qq;
        public String weichat;
        public String source;
        public String leixing;
        public String fengge;
        public String xiaoqu;
        public String fanghao;
        public String huxing;
        public String mianji;
        public String yusuan;
        public String shijian;

        public int id;
        public int budgetId;
        public int celue;
    }

}
