/*
 * Lists the stores the logged-in user may manage for internal evaluation under datas. Id and Name
 * can only be read through getters, while isChecked is public and can also be changed through
 * setChecked.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 登录人可管理的门店（内部评价的范围），status 1 成功
 */
public class InsideEvaluationRoleResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        private int Id;
        private String Name;
        //是否选中，只在界面上用
        public boolean isChecked;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
