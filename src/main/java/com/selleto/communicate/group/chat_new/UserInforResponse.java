/*
 * Holds the profile returned for one user ID, wrapped in the common response base. The nested bean
 * carries ID, nickname, phone, avatar and role name, and is read only through getters.
 */
package com.selleto.communicate.group.chat_new;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 按用户ID获取的用户资料
 */
public class UserInforResponse extends BaseResponse {

    /**
     * This class never assigns it, so it stays null unless filled from outside.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int UserId;
        private String UserNickName;
        private String UserTel;
        private String UserImg;
        private String RoleName;

        public int getUserId() {
            return UserId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getUserTel() {
            return UserTel;
        }

        public String getUserImg() {
            return UserImg;
        }

        public String getRoleName() {
            return RoleName;
        }
    }
}
