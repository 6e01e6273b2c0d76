/*
 * Response for the staff picker, holding role and user lists; both beans mix server fields with
 * flags the screen sets itself.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 公司人员：角色列表和人员列表（分页）
 */
public class CPersonListResponse extends BaseResponse {

    public List<RoleListBean> roleList;
    public List<UserListBean> userList;

    public static class RoleListBean {
        public int roleId;
        public String roleName;
        /** 本地选中状态 */
        public boolean isSelected;
    }

    public static class UserListBean {
        public int userId;
        /**
         * Matches a RoleListBean.roleId, which filterData can compare against.
         */
        public int roleId;
        public String userNickName;
        public String userImg;
        /** 0 可选，1、2 已锁定 */
        public int typeid;
        /** 本地选中状态 */
        public boolean isChecked;
    }
}
