/*
 * Plain data holder for a response made of a status code, a message and a list of DatasBean
 * entries. Each field is reached only through its getter and setter, with no checks or conversion.
 * The nested entry class follows the same pattern for its own fields.
 */
package com.selleto.communicate.bean;

import java.util.List;

/**
 * @包名: com.selleto.communicate.bean
 */
public class CommonLanguageBean {

    /**
     * Stays 0 until set, so an unset status reads the same as a zero status.
     */
    private int status;
    private String msg;
    /**
     * Null until setDatas is called; callers iterating it should handle null as well as an empty
     * list.
     */
    private List<DatasBean> datas;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One entry of the datas list; it is static, so it can be created without an outer
     * CommonLanguageBean.
     */
    public static class DatasBean {

        /**
         * Field names are kept exactly as they stand, including their capital letters, and the
         * accessors are named after them.
         */
        private int CommanID;
        private String Contents;
        private int TypeId;
        private int UserId;
        private int recordcount;
        private int CustomPrimaryKeyIdentify;
        /**
         * Its getter is named isIsSetCustomerFields because the is prefix is added to a name that
         * already starts with Is.
         */
        private boolean IsSetCustomerFields;

        public int getCommanID() {
            return CommanID;
        }

        public void setCommanID(int CommanID) {
            this.CommanID = CommanID;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        public int getCustomPrimaryKeyIdentify() {
            return CustomPrimaryKeyIdentify;
        }

        public void setCustomPrimaryKeyIdentify(int CustomPrimaryKeyIdentify) {
            this.CustomPrimaryKeyIdentify = CustomPrimaryKeyIdentify;
        }

        public boolean isIsSetCustomerFields() {
            return IsSetCustomerFields;
        }

        public void setIsSetCustomerFields(boolean IsSetCustomerFields) {
            this.IsSetCustomerFields = IsSetCustomerFields;
        }
    }
}
