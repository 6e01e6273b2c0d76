/*
 * Holds a reply whose data is a list of source records, each with an id, a name, an owning user
 * id, a record count and two settings. The base class supplies the rest of the reply, and each
 * record keeps private fields behind getters and setters.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

public class CustomerSourceRespone extends BaseCustomerResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Its setter assigns the capitalized field without this, because the parameter name
         * differs only in the case of its first letter.
         */
        private int CustomPrimaryKeyIdentify;

        private int Id;
        private String SourceName;
        private int UserId;
        /**
         * Unlike its siblings this field starts lowercase, which gives the accessor names
         * getRecordcount and setRecordcount.
         */
        private int recordcount;
        /**
         * A boolean whose getter adds the is prefix to the full field name, so it reads
         * isIsSetCustomerFields.
         */
        private boolean IsSetCustomerFields;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getSourceName() {
            return SourceName;
        }

        public void setSourceName(String SourceName) {
            this.SourceName = SourceName;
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

        public void setCustomPrimaryKeyIdentify(int customPrimaryKeyIdentify) {
            CustomPrimaryKeyIdentify = customPrimaryKeyIdentify;
        }

        /**
         * A caller looking for getIsSetCustomerFields or isSetCustomerFields will not find it
         * under either name.
         */
        public boolean isIsSetCustomerFields() {
            return IsSetCustomerFields;
        }

        public void setIsSetCustomerFields(boolean isSetCustomerFields) {
            IsSetCustomerFields = isSetCustomerFields;
        }
    }
}
