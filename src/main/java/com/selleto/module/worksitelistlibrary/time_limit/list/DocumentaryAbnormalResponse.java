/*
 * Read-only response for the documentary-abnormal list. Fields are private and exposed only
 * through getters, with no setter or constructor that assigns them. It does not extend
 * BaseResponse and carries its own Code and Message. Each DataBean is one exception record with
 * its customer, node, responsible user, fine and delay details.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import java.util.List;

/**
 * 跟单异常列表（Code 为 0 表示成功）。
 */
public class DocumentaryAbnormalResponse {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Returns the field itself; it is null when the response held no Data.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int id;
        private int customer_id;
        private int celue_detail_id;
        private String celue_detail_name;//跟单节点
        private String name;//客户
        private String username;//责任人
        private String rolename;
        private String userimg;
        private int fine;//罚款
        private String fine_explain;
        private int fineid;//0 未完成
        /**
         * fineid and delay_id are separate fields, so one record can be both unfinished and
         * delayed.
         */
        private int delay_id;//大于0 已延期
        /**
         * The delay day count is kept apart from delay_id, so a caller reads it only after the id
         * shows a delay.
         */
        private int delay_day;
        /**
         * Dates stay as server strings; this class does no parsing or formatting.
         */
        private String AddTime;
        private String StrRemindDate;
        private String StrCreateDate;
        private String StrEndDate;

        public int getId() {
            return id;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public int getCelue_detail_id() {
            return celue_detail_id;
        }

        public String getCelue_detail_name() {
            return celue_detail_name;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getRolename() {
            return rolename;
        }

        public String getUserimg() {
            return userimg;
        }

        public int getFine() {
            return fine;
        }

        public String getFine_explain() {
            return fine_explain;
        }

        public int getFineid() {
            return fineid;
        }

        public int getDelay_id() {
            return delay_id;
        }

        public int getDelay_day() {
            return delay_day;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getStrRemindDate() {
            return StrRemindDate;
        }

        public String getStrCreateDate() {
            return StrCreateDate;
        }

        public String getStrEndDate() {
            return StrEndDate;
        }
    }
}
