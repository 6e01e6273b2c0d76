/*
 * A serializable holder for one person attached to an order, with name, role, contact details and
 * a type id. It can be built empty, copied from a CPersonInfo, or filled from explicit values.
 */
package com.selleto.module.addworksite;

import java.io.Serializable;

public class CDocumentaryPerson implements Serializable {
    public String UserImg;//用户头像
    public String UserNickName;//用户昵称(姓名)
    public String RoleName;//角色名称
    public int RoleId;//角色id
    public String UserTel;
    public String UserQQ;
    public String UserID;//用户id
    public int typeid;


    public CDocumentaryPerson() {
    }

    /**
     * UserID is stored in its string form. typeid is not set here and keeps its default of 0.
     */
    public CDocumentaryPerson(CPersonInfo documentaryPerson) {
        this.UserID = documentaryPerson.UserID + "";
        this.UserImg = documentaryPerson.UserImg;
        this.UserNickName = documentaryPerson.UserNickName;
        this.UserTel = documentaryPerson.UserTel;
        this.UserQQ = documentaryPerson.UserQQ;
        this.RoleName = documentaryPerson.RoleName;
        this.RoleId = documentaryPerson.RoleID;
    }

    /**
     * UserTel and UserQQ are not set by this constructor and stay null.
     */
    public CDocumentaryPerson(String userImg, int roleId, String roleName, String userNickName, String userId, int typeid) {
        this.UserImg = userImg;
        this.UserNickName = userNickName;
        this.RoleName = roleName;
        this.RoleId = roleId;
        this.UserID = userId;
        this.typeid = typeid;
    }
}
