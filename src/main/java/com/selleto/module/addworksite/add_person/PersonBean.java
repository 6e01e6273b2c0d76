/*
 * Form data for adding or editing a person; every field is a String, ids included, so numeric
 * values such as the store or supervisor id are held as text.
 */
package com.selleto.module.addworksite.add_person;

/**
 * 添加/修改人员的表单
 */
public class PersonBean {
    /** 账号 */
    public String account;
    public String pwd;
    public String tel;
    /** 姓名 */
    public String name;
    public String qq;
    public String weChat;
    /** 门店id */
    public String storeId;
    /** 主管id */
    public String headManId;
    /** 0 意向顾问，1 客户经理 */
    public String selectType;
    /** 工程部 */
    public String gcb;
    /** 组长（主管） */
    public String zuzhang;
    public String sex;
}
