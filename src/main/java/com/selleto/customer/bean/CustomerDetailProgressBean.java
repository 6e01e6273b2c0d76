/*
 * Gson and xUtils bean for one stage of a customer's follow-up progress. Each row links to its
 * customer through the customer id and keeps the server stage id apart from the local key.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 跟单详情页的一个阶段（客户录入/客户上门/设计定金/施工合同/进场施工）
 */
@Table(name = "CustomerDetailProgressBean")
public class CustomerDetailProgressBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    /**
     * This matches CustomerDetailDataBean's customer id, not its local ID.
     */
    @Column(name = "CustomerDetailDataBeanid")
    public int CustomerDetailDataBeanid;//所属客户

    /**
     * JSON "id" is mapped here, so it does not overwrite the local ID.
     */
    @SerializedName(value = "id")
    @Column(name = "ProgressBeanID")
    public int ProgressBeanID;//阶段id

    @Column(name = "progress")
    public String progress;//阶段名称

    /**
     * This is an int flag, unlike the string flags on the customer bean.
     */
    @Column(name = "finish")
    public int finish;//1 已完成

    @Column(name = "finish_date")
    public String finish_date;

    /**
     * Money amounts are kept as text exactly as received, so arithmetic on them needs parsing
     * first.
     */
    @Column(name = "contractMoney")
    public String contractMoney;//合同金额

    @Column(name = "finishMoney")
    public String finishMoney;//已付金额
}
