/*
 * Gson and xUtils bean for one customer's node-shooting summary, stored per user and customer.
 */
package com.selleto.customer.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 一个客户的节点拍摄（我的拍摄/队友拍摄）：罚款、积分和各个节点，按登录人和客户缓存在本地数据库
 */
@Table(name = "CeLueDeatilsNodeInfoDateBean")
public class CeLueDeatilsNodeInfoDateBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @Column(name = "fatherID")
    public int fatherID;//客户id

    /**
     * Marks where the row came from. Only the value 0 has a stated meaning.
     */
    @Column(name = "getType")
    public int getType;//0 从接口获取的

    @Column(name = "Fine")
    public int Fine;

    @Column(name = "Integral")
    public int Integral;

    /**
     * This has no Column annotation, so the node list is not stored in this table and is null
     * after a database read.
     */
    public List<CeLueDetailsNodeInfoItemBean> Item;
}
