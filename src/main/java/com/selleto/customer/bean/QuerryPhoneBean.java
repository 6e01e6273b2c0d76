/*
 * Plain holder for a response that carries a status Code, a Message and a list of DataBean user
 * entries; it has no Parcel support, so it only lives in memory.
 */
package com.selleto.customer.bean;

import java.util.List;

public class QuerryPhoneBean {
    /**
     * Code : 1
     * Message :
     */

    private int Code;
    private String Message;
    /**
     * Null until setData is called, because no getter here replaces a missing list with an empty
     * one.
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
     * Each entry describes one user through IDs, a role, a nickname, a phone number and a head
     * image. The sample above lists only four of its seven fields; ints left unset read as 0 and
     * strings read as null.
     */
    public static class DataBean {
        /**
         * HeadImg :
         * JLUserId : 0
         * RoleId : 12
         * RoleName : 经纪人
         */

        private String HeadImg;
        private int JLUserId;
        private int RoleId;
        private String RoleName;
        /**
         * UserId and JLUserId are separate ints, and nothing in this class links them.
         */
        private int UserId;
        private String UserNickName;
        private String UserTel;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        public int getRoleId() {
            return RoleId;
        }

        public void setRoleId(int roleId) {
            RoleId = roleId;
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

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getUserTel() {
            return UserTel;
        }

        public void setUserTel(String userTel) {
            UserTel = userTel;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }
    }
}
