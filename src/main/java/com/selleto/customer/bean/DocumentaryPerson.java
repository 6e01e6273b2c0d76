/*
 * Serializable holder of one person's picture, name, role and contact details, built empty, copied
 * from a PersonInfo, or set from explicit values.
 */
package com.selleto.customer.bean;

import java.io.Serializable;

/**
 * @Description:跟单人
 *
 */

public class DocumentaryPerson implements Serializable
{
    public int typeid;
    public String UserImg;
    public String UserNickName;
    public String RoleName;
    public String UserTel;
    public String UserQQ;
    public int RoleId;
    public String UserID;

    public DocumentaryPerson()
    {
    }

    /**
     * typeid is not set here and stays 0.
     */
    public DocumentaryPerson(PersonInfo p)
    {
        // Concatenating with "" turns the source id into text, so 2783 becomes "2783".
        UserID = p.UserID + "";
        UserImg = p.UserImg;
        UserNickName = p.UserNickName;
        UserTel = p.UserTel;
        UserQQ = p.UserQQ;
        RoleName = p.RoleName;
        RoleId = p.RoleID;

    }

    /**
     * UserTel and UserQQ are not parameters here and stay null.
     */
    public DocumentaryPerson(String user_img, int role_id, String role_name, String
            user_name, String user_id, int typeid)
    {
        UserImg = user_img;
        UserNickName = user_name;
        RoleName = role_name;
        RoleId = role_id;
        UserID = user_id;
        this.typeid = typeid;
    }

}
