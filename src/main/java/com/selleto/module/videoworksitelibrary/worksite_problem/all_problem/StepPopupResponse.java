/*
 * A response listing filter steps. Its fields are read only through getters, and each step also
 * has a checked flag that the popup toggles locally.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 筛选用的步骤列表
 */
public class StepPopupResponse extends BaseResponse {

    private List<AttributeBean> attribute;

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public static class AttributeBean {
        private int Id;
        private String Name;
        /**
         * 弹窗中是否选中（不来自服务器）
         */
        private boolean checked;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * The only setter; Id and Name stay as they were received.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
