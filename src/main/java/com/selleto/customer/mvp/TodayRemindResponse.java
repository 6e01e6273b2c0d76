/*
 * Response for the day's reminders: Data carries ranking statistics and three lists, Remind,
 * RemindProject and TelRemind, which all use the same RemindBean shape. The presenter merges the
 * three lists into one and sends the statistics to a separate view.
 */
package com.selleto.customer.mvp;

import android.text.TextUtils;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.io.Serializable;
import java.util.List;

public class TodayRemindResponse extends BaseCustomerResponse implements Serializable {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private StatisticalBean Statistical;

        private List<RemindBean> Remind;
        private List<RemindBean> RemindProject;

        private List<RemindBean> TelRemind;

        public StatisticalBean getStatistical() {
            return Statistical;
        }

        public void setStatistical(StatisticalBean statistical) {
            Statistical = statistical;
        }

        public List<RemindBean> getRemind() {
            return Remind;
        }

        public void setRemind(List<RemindBean> Remind) {
            this.Remind = Remind;
        }

        public List<RemindBean> getRemindProject() {
            return RemindProject;
        }

        public void setRemindProject(List<RemindBean> RemindProject) {
            this.RemindProject = RemindProject;
        }

        public List<RemindBean> getTelRemind() {
            return TelRemind;
        }

        public void setTelRemind(List<RemindBean> TelRemind) {
            this.TelRemind = TelRemind;
        }

        /**
         * Three ranking numbers, passed to the view as they are whenever the response includes
         * them.
         */
        public static class StatisticalBean implements Serializable {

            public int DepositRanking;
            public int DepositProbabilityRanking;
            public int OutputvalueRanking;
        }

        public static class RemindBean implements Serializable {

            public int delay_id;
            public String id;
            public String type;
            public String user_id;
            public String customer_id;
            public String intro;
            public String celue_detail_id;
            public String remind_date;
            public String delay_date;
            public String role_name;
            public String user_name;
            public String progress_1;
            public String progress_2;
            public String explain;
            public String customer_name;
            public String tel;
            public String manyidu;

            public int duration;
            public String Title;
            public String RemindKey;
            public int Value;

            /**
             * Returns Key, falling back to RemindKey when Key is empty, and to "" when both are
             * empty, so it never returns null. The fallback is stored in Key, so with Key null and
             * RemindKey "a" the first call returns "a" and later calls return it without checking
             * again.
             */
            public String getKey() {
                if (Key == null||TextUtils.isEmpty(Key)){
                    if (RemindKey!=null&&!TextUtils.isEmpty(RemindKey)) {
                        Key = RemindKey;
                    }else {
                        Key = "";
                    }
                }
                return Key;
            }

            private String Key;

            public void setKey(String key) {
                Key = key;
            }

            public String customer_tel;


            public String progressid_1;
            public String progressid_2;

            public String fine;
            public String fine_total;
            public String finish;
            public String timeout;
            public String tel_min_duration;
        }
    }



}
