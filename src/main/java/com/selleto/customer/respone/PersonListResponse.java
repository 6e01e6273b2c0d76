/*
 * Returns company staff and roles in one reply: userList holds people with their roleId, and
 * roleList holds the roles, so people can be filtered by a matching roleId. Selection flags on
 * both kinds of row start false.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 公司人员列表（按角色），选择跟单人员用
 */
public class PersonListResponse extends BaseResponse {

    public List<UserListBean> userList;
    public List<RoleListBean> roleList;

    public static class UserListBean {
        public int userId;
        public int roleId;
        public String userNickName;
        public String userImg;
        //1 签单人 2 管理人（不可改）
        public int typeid;
        public boolean isChecked;
    }

    public static class RoleListBean {
        public int roleId;
        public String roleName;
        public boolean isSelected;
    }
}
