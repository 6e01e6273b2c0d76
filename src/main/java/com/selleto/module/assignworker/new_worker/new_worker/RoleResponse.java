/*
 * Holds the reply of the role request: the status fields from BaseResponse plus a list of roles,
 * each with an id, a name, a JLUserId and an isChecked flag.
 */
package com.selleto.module.assignworker.new_worker.new_worker;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class RoleResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {

        public  int RoleId;
        public  int JLUserId;
        public String RoleName;
        public boolean isChecked;

        public DatasBean(int roleId, String roleName, boolean isChecked) {
            this.RoleId = roleId;
            this.RoleName = roleName;
            this.isChecked = isChecked;
        }


        /**
         * Same as the three-argument constructor but also sets JLUserId, which the other
         * constructor leaves at 0.
         */
        public DatasBean(int roleId, int userId, String roleName, boolean isChecked) {
            this.RoleId = roleId;
            this.JLUserId = userId;
            this.RoleName = roleName;
            this.isChecked = isChecked;
        }
    }
}
