/*
 * Response type for the reminder-details query: Data holds the rows that the presenter hands to
 * the list, and the adapter and click handler read each DataBean's public fields directly.
 */
package com.selleto.customer.activity.phone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.io.Serializable;
import java.util.List;

public class DidNotCallBean extends BaseCustomerResponse implements Serializable {


    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        public String role_name;
        public String user_name;
        public String user_id;
        public String customer_name;
        public String customer_id;
        public String intro;
        public String tel;
        /**
         * Call length in seconds, shown in both the confirmation dialog and the row text.
         */
        public int duration;
        public String id;
        public String manyidu;
        public String finish;//是否拨打电话

        public String Key;
    }
}
