/*
 * A follow-up person of a customer, stored as one row of the customerDetailFollowBean table
 * through the xUtils database layer; it is serializable so it can be passed between screens, and
 * CustomerDetailDataBeanid ties each row to its customer detail.
 */
package com.selleto.module.addworksite.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 客户（订单）的跟进人员，按客户缓存在本地数据库，建工地时按角色预填相关人员
 */
@Table(name = "customerDetailFollowBean")
public class CustomerDetailFollowBean implements Serializable {

    /**
     * The database generates this primary key on insert, so a new row needs no id set.
     */
    @Column(name = "id", isId = true, autoGen = true)
    public int id;

    /** 角色id，如 "32" 意向顾问、"35" 项目经理 */
    @Column(name = "role_id")
    public String role_id;

    @Column(name = "name")
    public String name;

    /** 本地缓存时为当前登录用户id */
    @Column(name = "userId")
    public int userId;

    /** 跟进人员的用户id */
    @Column(name = "FollowBeanuserid")
    public String FollowBeanuserid;

    @Column(name = "qq")
    public String qq;

    @Column(name = "user_tel")
    public String user_tel;

    /** 所属客户详情id */
    @Column(name = "CustomerDetailDataBeanid")
    public int CustomerDetailDataBeanid;

    /** 是否需要拍摄 */
    @Column(name = "needShooting")
    public int needShooting;

    /** 头像（跟单详情的跟进人员条） */
    @Column(name = "headimg")
    public String headimg;

    /** 职务，如 "监理" */
    @Column(name = "job_title")
    public String job_title;

    /** 1 签单人（显示皇冠） */
    @Column(name = "typeid")
    public int typeid;
}
