/*
 * Serializable record of one company staff member and their role, with PascalCase field names
 * unlike UserListBean.
 */
package com.selleto.module.addworksite;

import java.io.Serializable;

/**
 * 公司人员
 */
public class CPersonInfo implements Serializable {
    public int UserID;
    public String UserImg;
    public String UserNickName;
    public String UserTel;
    public String UserQQ;
    public String RoleName;
    public int RoleID;
}
