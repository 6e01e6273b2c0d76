/*
 * Holds a reply with a code, a message and a list of detail records. Each record carries a name, a
 * day, fine and reward amounts, role ids and names, a warning day, detail ids and a node total.
 * Records implement Serializable, so one can be written with Java serialization on its own, while
 * the outer reply does not.
 */
package com.selleto.customer.respone;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the other replies in this package it extends no base class, so code, message and data are
 * all declared here.
 */
public class NotifyResponse {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Declares no serialVersionUID, so Java computes a default id from the class shape, and that
     * id changes when fields are added or removed.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String day;
        /**
         * Fine is a double while reward is an int, so a fine keeps its fraction but a reward holds
         * only whole numbers.
         */
        private double Fine;
        private int reward;
        /**
         * Role ids and role names are each a single string, and any splitting into separate roles
         * is left to callers.
         */
        private String role_ids;
        private String role_names;
        /**
         * The warning day is an int that defaults to 0 when the reply leaves it out, while day
         * itself is kept as a string.
         */
        private int warning_day;
        private String celue_detail_id;
        /**
         * Kept as strings next to celue_detail_id, and nothing in this class links the three.
         */
        private String fist_detail_id;
        private String fist_name;
        /**
         * Defaults to 0 until setNodeTotal runs.
         */
        private int nodeTotal;

        public int getNodeTotal() {
            return nodeTotal;
        }

        public void setNodeTotal(int nodeTotal) {
            this.nodeTotal = nodeTotal;
        }

        public String getFist_name() {
            return fist_name;
        }

        public void setFist_name(String fist_name) {
            this.fist_name = fist_name;
        }

        public String getFist_detail_id() {
            return fist_detail_id;
        }

        public void setFist_detail_id(String fist_detail_id) {
            this.fist_detail_id = fist_detail_id;
        }

        public String getCelue_detail_id() {
            return celue_detail_id;
        }

        public void setCelue_detail_id(String celue_detail_id) {
            this.celue_detail_id = celue_detail_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public double getFine() {
            return Fine;
        }

        /**
         * The parameter is lowercase, so the capitalized field is assigned without this.
         */
        public void setFine(double fine) {
            Fine = fine;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getRole_ids() {
            return role_ids;
        }

        public void setRole_ids(String role_ids) {
            this.role_ids = role_ids;
        }

        public String getRole_names() {
            return role_names;
        }

        public void setRole_names(String role_names) {
            this.role_names = role_names;
        }

        public int getWarning_day() {
            return warning_day;
        }

        public void setWarning_day(int warning_day) {
            this.warning_day = warning_day;
        }
    }
}
