/*
 * Response body with a list of material types, each holding an id, a name and a checked flag kept
 * in public fields.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class MaterialTypeRespons extends BaseResponse {


    public List<DatasBean> datas;

    public static class DatasBean {

        public int Id;
        public String Name;
        public boolean isChecked;

        public DatasBean(int id, String name, boolean isChecked) {
            Id = id;
            Name = name;
            this.isChecked = isChecked;
        }
    }
}
