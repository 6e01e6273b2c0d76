/*
 * Holds the owner login reply: the status inherited from BaseResponse decides the outcome, and
 * userInfo carries the account record, which the xUtils annotations also map to the
 * OwnerUserInfoBean table.
 */
package com.selleto.module.authentic.login.ui.owner;

import com.selleto.lib.common.http.BaseResponse;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 业主登录返回：status 1 登录成功，-2 微信未绑定账号
 */
public class OwnerResponse extends BaseResponse {

    public UserInfoBean userInfo;

    /**
     * Needs both status 1 and a non-null userInfo, so a status-1 reply without a user body still
     * counts as not logged in.
     */
    public boolean isLoginSuccess() {
        return status == 1 && userInfo != null;
    }

    public boolean isNotBind() {
        return status == -2;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    @Table(name = "OwnerUserInfoBean")
    public static class UserInfoBean {
        /**
         * autoGen is false, so the row key is the server's user id rather than a locally generated
         * number.
         */
        @Column(autoGen = false, isId = true, name = "id")
        public int id;
        @Column(name = "userName")
        public String userName;
        @Column(name = "pwd")
        public String pwd;
        /**
         * 用户职务id
         */
        @Column(name = "UserDuty")
        public int UserDuty;
        @Column(name = "UserImg")
        public String UserImg;
        @Column(name = "RoleName")
        public String RoleName;
        @Column(name = "WeiBind")
        public String WeiBind;
        public int status;
        public String msg;
        public boolean savePwd;
    }
}
