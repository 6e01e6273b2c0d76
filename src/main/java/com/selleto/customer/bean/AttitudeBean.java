/*
 * Gson and xUtils bean for one attitude filter option, with a local row key kept apart from the
 * server id.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的客户 顶部的客户态度筛选项（标题和客户数），按登录人缓存在本地数据库
 */
@Table(name = "AttitudeBean")
public class AttitudeBean {

    /**
     * This is the local table key. Gson's field matching is case-sensitive, so JSON "id" does not
     * land here.
     */
    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    /**
     * JSON "id" is mapped here, so the server id and the local ID never overwrite each other.
     */
    @SerializedName(value = "id")
    @Column(name = "AttitudeBeanID")
    public int AttitudeBeanID;

    /**
     * Holds the option's title.
     */
    @Column(name = "Title")
    public String Title;

    /**
     * Holds the count of customers shown next to the option.
     */
    @Column(name = "Total")
    public int Total;

    //是否选中，只在界面上用
    public boolean selected;
}
