/*
 * Response listing each stage with per-role reminder settings. Role values have setters, so the
 * page can edit them in place and then send the same objects back.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 电话提醒：每个跟单阶段各角色的提醒天数、通话时长和罚款（整体以 JSON 提交修改）
 */
public class CustomerPhoneNotifyResponse extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        private String id;
        private String name;//阶段
        private List<RoleBean> role;

        public String getName() {
            return name;
        }

        public List<RoleBean> getRole() {
            return role;
        }

        public static class RoleBean {
            private String id;
            private String name;//角色
            private int remind_day;//提醒天数
            private int fine;//罚款

        /**
         * Despite its indentation, duration belongs to RoleBean like the fields above it, so each
         * role carries its own call duration.
         */
        private int duration;//通话时长（秒）

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

            public String getName() {
                return name;
            }

            public int getRemind_day() {
                return remind_day;
            }

            public void setRemind_day(int remind_day) {
                this.remind_day = remind_day;
            }

            public int getFine() {
                return fine;
            }

            public void setFine(int fine) {
                this.fine = fine;
            }
        }
    }
}
