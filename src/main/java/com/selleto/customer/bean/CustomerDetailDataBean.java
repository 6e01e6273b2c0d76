/*
 * Gson and xUtils bean for the customer header on the detail page, stored per user. Scalar fields
 * are stored as columns, while the two lists are carried only in memory.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;
import com.selleto.module.addworksite.bean.CustomerDetailFollowBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 跟单详情页的客户信息，按登录人缓存在本地数据库
 * progress 和 follow 各存在自己的表里，按 CustomerDetailDataBeanid 取回
 */
@Table(name = "CustomerDetailDataBean")
public class CustomerDetailDataBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    /**
     * JSON "id" is mapped here as the customer id. ID stays the local table key.
     */
    @SerializedName(value = "id")
    @Column(name = "CustomerDetailDataBeanid")
    public int CustomerDetailDataBeanid;//客户id

    @Column(name = "ShotTotal")
    public int ShotTotal;//节点拍摄数

    @Column(name = "name")
    public String name;

    @Column(name = "from")
    public String from;//客户来源

    @Column(name = "village_name")
    public String village_name;//小区

    @Column(name = "tel")
    public String tel;

    @Column(name = "manyidu")
    public String manyidu;//满意度

    /**
     * This is a string flag, so checks compare against "1" as text rather than as a number.
     */
    @Column(name = "IsTop")
    public String IsTop;//1 置顶

    /**
     * This has no Column annotation, so it is null after a database read until it is filled
     * separately.
     */
    public List<CustomerDetailProgressBean> progress;

    /**
     * This is likewise not a column and is not filled by reading this table.
     */
    public List<CustomerDetailFollowBean> follow;
}
