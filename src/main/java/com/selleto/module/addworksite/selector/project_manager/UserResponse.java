/*
 * Plain user list in UserList, each entry with a text id, a nickname and an avatar.
 */
package com.selleto.module.addworksite.selector.project_manager;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 用户列表
 */
public class UserResponse extends BaseResponse {

    public List<UserListBean> UserList;

    public static class UserListBean {
        public String UserId;
        public String UserNickName;
        public String UserImg;
    }
}
