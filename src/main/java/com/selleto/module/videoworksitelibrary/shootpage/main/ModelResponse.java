/*
 * Server reply listing material models for a brand. Each model carries a local checked flag for
 * the picker dialog.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料型号列表（按品牌）
 */
public class ModelResponse extends BaseResponse {

    /**
     * Private with only a getter, so it is set by deserialization.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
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
         * Lets the dialog mark or clear a model; nothing here resets it.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
