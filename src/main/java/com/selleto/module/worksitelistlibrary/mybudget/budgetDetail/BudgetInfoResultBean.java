/*
 * Response wrapper that exposes its datas field only through getDatas, with no setter.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 预算详情（房间和某个房间的材料）。
 */
public class BudgetInfoResultBean extends BaseResponse {
    private BudgetInfoBean datas;

    public BudgetInfoBean getDatas() {
        return datas;
    }
}
