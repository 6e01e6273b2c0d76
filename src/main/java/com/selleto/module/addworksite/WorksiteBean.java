package com.selleto.module.addworksite;

/**
 * 添加工地提交的字段
 */
public class WorksiteBean {
    public String goodsId;//项目id
    public String OrderId;//订单id
    public String designerId;//设计师id
    public String IsOld;//是否是老工地
    public String RUserEmail;//通知常用邮箱
    public String AllMoney;//金额
    public String listingsId;//楼盘ID
    public String listingsName;//楼盘名称
    public String RoomNum;//房号房栋
    public String networkSellId;//网销ID
    public String UNickName;//业主
    public String RuserName;//电话
    public String Way;//装修方式
    public String GoodsArea;//面积
    public String Apartment;//户型
    public String neiJLSID;//内业添加人
    public String managerID;//客户经理
    public String CustomerId;//项目经理
    public String IsOpen;//是否对外开放
    public String IsVoluntary;//是否做视频工地
    public String Sex;//业主性别
    public String Style;//风格
    public String position;//位置
    public String acceptanceId;//验收标准id
    public String YSY;//预算员id
    public String SignUserId;//签单员id
    public String MerchandiserId;//跟单员id
    public String MaterialUserId;//材料员id
    public String QualityInspectorUserId;//质检员id
    public String budgetId;//预算id
    public String startDate;//开工时间
    public String ContractDay;//合同工期
    public String price;//单价
}
