/*
 * Response wrapper for the budget list; each item uses the database row class.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 我的预算列表。
 */
public class BudgetResultBean extends BaseResponse {
    public List<BudgetBean> datas;
}
