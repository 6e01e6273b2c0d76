/*
 * Holds a reply whose data is a list of flat records. Each record mixes customer, user and
 * progress fields as public strings and ints with no accessors, and the base class supplies the
 * rest of the reply.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

public class CustomerNoOperaResponse extends BaseCustomerResponse {

    /**
     * Null until setData runs, so check it before iterating.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        public String customer_id;
        public String customer_name;
        public String customer_tel;
        public String explain;
        public String type;
        public String timeout;
        public String celue_detail_id;
        public String id;
        public String user_id;
        public String fine;
        public String fine_total;
        public String finish;
        public String rolename;
        public String remind_date;
        public String user_name;
        public String user_tel;
        /**
         * Most fields are strings, but sort_1, sort_2 and progressid_1 are ints while progressid_2
         * is a string, so the two progress pairs differ in type.
         */
        public int sort_1;
        public int sort_2;
        public String progress_1;
        public String manyidu;
        public String tel_min_duration;
        public String progress_2;
        public int progressid_1;
        public String progressid_2;
    }
}
