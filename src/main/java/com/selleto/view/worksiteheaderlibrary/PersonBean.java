/*
 * Plain string fields for one person: id, name, role, avatar and phone.
 */
package com.selleto.view.worksiteheaderlibrary;

/**
 * 工地头部的一位相关人员。
 */
public class PersonBean {
    /** 用户 id */
    public String id;
    public String name;
    public String roleName;
    /** 头像地址 */
    public String icon;
    public String tel;
}
