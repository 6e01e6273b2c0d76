/*
 * Plain holder for one tomorrow-plan category. It mirrors the today class but uses its own flag
 * and leave-date field names.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

/**
 * 明日计划的一个类别；IsLeave 为 1 的是请假类，要选请假时间。
 */
public class TomorrowLogClassBean {
    public int ClassId;
    public String ClassName;
    public int IsLeave;
    public boolean isCheck;
    public int isAllTomorrow;//1 应用到所有工地
    public String tomorrowLeaveStartDate;
    public String tomorrowLeaveEndDate;
}
