/*
 * Maps one follower avatar to a row of the local table FollowBean, tied to its customer by
 * ListCustomerBeanID and to the logged-in user by userId.
 */
package com.selleto.customer.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 客户列表中一个客户的跟单人员（头像）
 */
@Table(name = "FollowBean")
public class FollowBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @Column(name = "ListCustomerBeanID")
    public int ListCustomerBeanID;//所属客户

    @Column(name = "headimg")
    public String headimg;
}
