/*
 * One customer that Gson reads from JSON and xUtils stores as a table row. @SerializedName maps
 * the JSON keys id and date onto ListCustomerBeanID and ListCustomerBeanDate, which leaves ID free
 * to be the local primary key. Rows from several logged-in users can share the table, and userId
 * tells them apart.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 我的客户 列表中的一个客户，按登录人缓存在本地数据库
 * progress 和 follow 各存在自己的表里，按 ListCustomerBeanID 取回
 */
@Table(name = "ListCustomerBean")
public class ListCustomerBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @SerializedName(value = "id")
    @Column(name = "ListCustomerBeanID")
    public int ListCustomerBeanID;//客户id

    @Column(name = "name")
    public String name;

    @Column(name = "village_name")
    public String village_name;//小区

    @Column(name = "tel")
    public String tel;

    @Column(name = "count")
    public String count;//跟单消息条数

    @Column(name = "message")
    public String message;//最后一条跟单消息

    @SerializedName(value = "date")
    @Column(name = "ListCustomerBeanDate")
    public String ListCustomerBeanDate;

    @Column(name = "manyidu")
    public String manyidu;//满意度

    /**
     * Kept as text, so compare it with the string "1", not the int 1.
     */
    @Column(name = "IsTop")
    public String IsTop;//1 置顶

    public List<ProgressBean> progress;

    public List<FollowBean> follow;
}
