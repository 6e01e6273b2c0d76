/*
 * Database row for one progress step of a budget, linked to its budget by BudgetId and to its
 * owner by userID.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 预算的一个进度步骤。TypeId 为 1 表示进行到这一步。
 */
@Table(name = "BudgeProgressListBean")
public class BudgeProgressListBean {
    /**
     * Local key only; BudgetId is the link to the parent budget.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "userID")
    public int userID;
    @Column(name = "BudgetId")
    public int BudgetId;
    @Column(name = "TypeId")
    public int TypeId;
    @Column(name = "ProgressTitle")
    public String ProgressTitle;
    @Column(name = "ProgressDate")
    public String ProgressDate;
}
