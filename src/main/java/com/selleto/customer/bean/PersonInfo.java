/*
 * Plain public-field holder for one person's profile and role; nothing here converts or checks its
 * values.
 */
package com.selleto.customer.bean;

/**
 * 一个人员的信息（转成跟单人员 DocumentaryPerson 用）
 */
public class PersonInfo {
    public int UserID;
    public String UserImg;
    public String UserNickName;
    public String UserTel;
    public String UserQQ;
    public String RoleName;
    public int RoleID;
}
