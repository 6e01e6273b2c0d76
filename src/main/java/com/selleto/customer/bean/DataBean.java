package com.selleto.customer.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 我的客户 顶部数据：跟单阶段、客户态度和完成率（百分比）
 * CelueDetail 和 Attitude 各存在自己的表里，按 userId 取回
 */
@Table(name = "DataBean")
public class DataBean {

    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @Column(name = "Finish")
    public int Finish;//完成率 0-100

    public List<CelueDetailBean> CelueDetail;

    public List<AttitudeBean> Attitude;
}
