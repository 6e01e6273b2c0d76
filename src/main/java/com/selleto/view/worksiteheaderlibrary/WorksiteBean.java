/*
 * Plain string fields for the worksite shown in the header; even the area and the start-day count
 * are held as display text.
 */
package com.selleto.view.worksiteheaderlibrary;

/**
 * 工地头部（WorksitePersonInfoView）显示的工地信息。
 */
public class WorksiteBean {
    /** 工地名称 */
    public String JJName;
    /** 楼栋单元 */
    public String ZUname;
    /** 户型 */
    public String houseType;
    /** 装修户型 */
    public String decorationProcedure;
    /** 面积 */
    public String area;
    /** 风格 */
    public String styleName;
    /** 业主姓名、电话 */
    public String ownerName;
    /**
     * Owner's phone, paired with ownerName above.
     */
    public String ownerTel;
    /** 开工天数，如“第12天” */
    public String startDays;
    /** 开工日期 */
    public String strDate;
}
