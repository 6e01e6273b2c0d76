/*
 * Plain data holder for a response carrying an integer Code, a Message and a list of user entries.
 * Each DataBean holds the same seven user fields as TodayRemindPhoneBean.DatasBean. Unlike that
 * class, neither level here extends BaseResponse or implements Parcelable. The getters and setters
 * map one to one onto the capitalised field names, with no checks or conversion.
 */
package com.selleto.module.bean;

import java.util.List;

public class QuerryPhoneBean {

    private int Code;
    private String Message;
    /**
     * Null until set; getData returns this same list object, so changes made through it affect
     * this bean.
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

    /**
     * One user entry: the three ids are ints that default to 0, and the four text fields stay null
     * until set.
     */
    public static class DataBean {

        private int UserId;
        private String UserNickName;
        private int RoleId;
        private int JLUserId;
        private String RoleName;
        private String UserTel;
        private String HeadImg;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public int getRoleId() {
            return RoleId;
        }

        public void setRoleId(int RoleId) {
            this.RoleId = RoleId;
        }

        public int getJLUserId() {
            return JLUserId;
        }

        public void setJLUserId(int JLUserId) {
            this.JLUserId = JLUserId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public String getUserTel() {
            return UserTel;
        }

        public void setUserTel(String UserTel) {
            this.UserTel = UserTel;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }
    }
}
