/*
 * Lists the roles eligible for a reward under datas, reachable only through getDatas. Each row is
 * read through getters, and isChecked is its only writable field, starting false.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 可设置奖励的角色（status 1 成功）
 */
public class RewardRoleResponse extends BaseResponse {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int RoleId;
        private String RoleName;
        private int JlUserId;
        //是否选中，只在界面上用
        public boolean isChecked;

        public int getRoleId() {
            return RoleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public int getJlUserId() {
            return JlUserId;
        }
    }
}
