package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工地日志的一半（TypeId 0 今日总结，1 明日计划）。本地只存草稿文字：按 Id、EditTime、usedId 查找。
 */
@Table(name = "LogListBean")
public class LogListBean implements Serializable {
    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "Id")
    public int Id;//日志ID
    @Column(name = "Intro")
    public String Intro;//文字
    public int ClassId;//类别ID，0 未选
    public String ClassName;//类别名称
    public int TypeId;//0 今日总结 1 明日计划
    public int PhotoNum;//至少要上传的图片数
    public List<ImgListBean> ImgList = new ArrayList<>();
    public String StartDateLeave;//请假开始
    public String EndDateLeave;//请假结束
    @Column(name = "usedId")
    public int usedId;//编辑人
    @Column(name = "EditTime")
    public String editTime;//编辑日期 yyyy-MM-dd
}
