/*
 * Response body holding a list of reminder rows, each a flat set of customer, date, progress and
 * fine fields; it extends BaseCustomerResponse and is Serializable, as are its rows.
 */
package com.selleto.customer.mvp;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.io.Serializable;
import java.util.List;

public class TodayRemindInfoResponse  extends BaseCustomerResponse implements Serializable{

    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Every field is kept as a String, including numeric-looking ones such as fine_total and
     * timeout, so callers parse them themselves.
     */
    public static class DataBean implements Serializable{
        public String id;
        public String customer_id;
        public String customer_name;
        public String fine;
        public String fine_total;
        public String finish;
        public String timeout;
        public String type;
        public String remind_date;
        public String delay_date;
        public String tel_min_duration;
        public String celue_detail_id;
        public String progress_1;
        public String progress_2;
        public String progressid_1;
        public String progressid_2;
        public String explain;
        public String customer_tel;
    }
}
