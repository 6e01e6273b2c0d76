/*
 * Same name as the list response in mybudget, but in another package and holding a scan bean.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 扫码或选中材料后取到的材料属性（预算项目、套餐、规格）。
 */
public class BudgetResultBean extends BaseResponse {
    private BudgetScanBean datas;

    public BudgetScanBean getDatas() {
        return datas;
    }
}
