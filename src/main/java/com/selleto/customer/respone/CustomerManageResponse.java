/*
 * Response listing store staff, each with a customer viewing right.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 门店人员的客户查看权限
 */
public class CustomerManageResponse extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        /**
         * All three fields are strings, so user_checked must be compared with "true" as text, not
         * read as a boolean.
         */
        private String user_id;
        private String user_name;
        private String user_checked;//"true" 可以查看

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_checked() {
            return user_checked;
        }
    }
}
