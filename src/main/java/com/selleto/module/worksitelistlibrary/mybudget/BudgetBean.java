/*
 * A budget row stored through xUtils. BudgetId is the budget's own id, and _id is the local key.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 我的预算的一条（本地按 userID 保存）。进度步骤另存在 BudgeProgressListBean 表，按 BudgetId 关联。
 */
@Table(name = "BudgetBean")
public class BudgetBean {
    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "userID")
    public int userID;
    @Column(name = "BudgetId")
    public int BudgetId;
    @Column(name = "ListingsImg")
    public String ListingsImg;
    @Column(name = "ListingsName")
    public String ListingsName;
    @Column(name = "Apartment")
    public String Apartment;
    @Column(name = "ListingsAddress")
    public String ListingsAddress;
    @Column(name = "Area")
    public String Area;
    @Column(name = "CreateDate")
    public String CreateDate;

    /**
     * This field has no Column annotation, so it is not saved with the row; the steps must be
     * stored and reloaded separately.
     */
    public List<BudgeProgressListBean> BudgeProgressList;
}
