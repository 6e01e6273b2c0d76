/*
 * Plain holder for a response whose Data list carries satisfaction options, each with an Attitude
 * label, ids and a record count, as the sample below shows. DataBean adds an isCheck flag that is
 * not among the sample keys. It stays false until setCheck is called, which lets a caller mark
 * chosen options on the same objects it received from the response. The class has no Parcel
 * support.
 */
package com.selleto.customer.bean;

import java.util.List;

public class SettingSatisfactionBean {
    /**
     * Code : 1
     * Data : [{"Attitude":"非常满意","CustomPrimaryKeyIdentify":47,"Id":16,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"满意","CustomPrimaryKeyIdentify":47,"Id":17,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"比较满意","CustomPrimaryKeyIdentify":47,"Id":18,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"一般","CustomPrimaryKeyIdentify":47,"Id":19,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"不满意","CustomPrimaryKeyIdentify":47,"Id":20,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"非常不满意","CustomPrimaryKeyIdentify":47,"Id":21,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"待跟进","CustomPrimaryKeyIdentify":47,"Id":22,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8},{"Attitude":"无效满意度","CustomPrimaryKeyIdentify":47,"Id":23,"IsSetCustomerFields":true,"UserId":7164,"recordcount":8}]
     * Message : 获取满意度
     */

    private int Code;
    private String Message;
    /**
     * In the sample, eight entries share the same UserId and CustomPrimaryKeyIdentify and differ
     * only in Id, which runs from 16 through 23.
     */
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

    public static class DataBean {
        /**
         * Attitude : 非常满意
         * CustomPrimaryKeyIdentify : 47
         * Id : 16
         * IsSetCustomerFields : true
         * UserId : 7164
         * recordcount : 8
         */

        private String Attitude;
        private int CustomPrimaryKeyIdentify;
        private int Id;
        private boolean IsSetCustomerFields;
        private int UserId;
        /**
         * In the sample every entry has recordcount 8, which equals the number of entries in Data.
         */
        private int recordcount;
        /**
         * Not among the response keys shown above; it defaults to false and changes only through
         * setCheck.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getAttitude() {
            return Attitude;
        }

        public void setAttitude(String Attitude) {
            this.Attitude = Attitude;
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

        /**
         * The getter name repeats the Is prefix because the field itself starts with Is, so
         * renaming the field would also change the method name that callers use.
         */
        public boolean isIsSetCustomerFields() {
            return IsSetCustomerFields;
        }

        public void setIsSetCustomerFields(boolean IsSetCustomerFields) {
            this.IsSetCustomerFields = IsSetCustomerFields;
        }
    }
}
