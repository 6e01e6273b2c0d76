/*
 * Response wrapper that exposes the photo list through a getter. getDatas returns the field
 * itself, not a copy, and gives null when no list was set.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料的已上传照片（按上传人分组）。
 */
public class photoResultBean extends BaseResponse {
    private List<BudgetMaterialPhoto> datas;

    public List<BudgetMaterialPhoto> getDatas() {
        return datas;
    }
}
