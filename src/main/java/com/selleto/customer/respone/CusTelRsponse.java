/*
 * Holds a reply made of a numeric code, a message and a data object whose one field is an integer
 * flag, each behind a plain getter and setter.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

public class CusTelRsponse extends BaseResponse {

    private int Code;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Kept as an int, so whatever number the reply carries is stored unchanged, and no value
         * is checked here.
         */
        private int IsAdd;

        public int getIsAdd() {
            return IsAdd;
        }

        public void setIsAdd(int IsAdd) {
            this.IsAdd = IsAdd;
        }
    }
}
