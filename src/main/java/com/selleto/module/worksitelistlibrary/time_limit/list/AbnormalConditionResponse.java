/*
 * Holds a parsed response whose Data wraps a list of delay types, each carrying an Id, a Title, a
 * Total and a check flag. The capitalised field names are kept as they stand, and each field is
 * read and written only through its getter and setter.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import java.util.List;

public class AbnormalConditionResponse {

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

    /**
     * Wraps the DelayType list. The getter returns the stored list itself, so changes made through
     * it reach this object.
     */
    public static class DataBean {
        private List<DelayTypeBean> DelayType;

        public List<DelayTypeBean> getDelayType() {
            return DelayType;
        }

        public void setDelayType(List<DelayTypeBean> DelayType) {
            this.DelayType = DelayType;
        }

        public static class DelayTypeBean {

            private int Id;
            private String Title;
            private int Total;
            /**
             * isCheck is reached through isCheck() and setCheck(), which follow the boolean naming
             * pattern rather than the capitalised pattern of the other fields.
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

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getTotal() {
                return Total;
            }

            public void setTotal(int Total) {
                this.Total = Total;
            }
        }
    }
}
