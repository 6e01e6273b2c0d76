/*
 * Holds the logged-in chat user and stores it in shared preferences as one JSON string made by
 * Gson. The SerializedName keys decide the JSON names, so userId is written as UserId. saveUser
 * overwrites the stored copy, getUser reads it back and removeUser deletes it. WscHelper and
 * ChatHelper use getUser to recover the user after their cached field is empty.
 */
package com.selleto.communicate.bean;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * @包名: com.selleto.communicate.bean
 */
public class WscUser {
    @SerializedName("UserId")
    public int userId;
    @SerializedName("UserNickName")
    public String nickName;
    @SerializedName("UserTel")
    public String tel;
    @SerializedName("UserImg")
    public String avatar;

    @SerializedName("RoleName")
    public String roleName;
    @SerializedName("RoleId")
    public int roleId;

    /**
     * One fixed key, so only one user is stored at a time and each save replaces the previous one.
     */
    private static final String SP_WSC_USER = "WSC_USER";

    public WscUser(int userId, String nickName, String avatar, String roleName, int roleId) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.roleName = roleName;
        this.roleId = roleId;
    }

    public void saveUser() {
        SPUtils.put(BaseAPP.app, SP_WSC_USER, this.toJsonString());
    }

    public void removeUser() {
        SPUtils.remove(BaseAPP.app, SP_WSC_USER);
    }

    /**
     * Returns null instead of throwing when the stored text is malformed JSON; the error is only
     * printed.
     */
    public static WscUser getUser() {
        String jsonStr = (String) SPUtils.get(BaseAPP.app, SP_WSC_USER, "");
        Gson gson = new Gson();
        WscUser user = null;
        try {
            user = gson.fromJson(jsonStr, WscUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Serializes every non-transient instance field under its SerializedName key.
     */
    private String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
