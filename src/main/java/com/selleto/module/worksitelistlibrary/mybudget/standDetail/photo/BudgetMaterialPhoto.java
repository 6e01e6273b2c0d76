/*
 * Describes one uploader's batch of material photos: who posted it, when, their role and avatar,
 * and its list of images. Most fields map to the budgetMaterialPhoto table through xUtils
 * annotations. Server results arrive as lists of these, and the presenter builds one more from
 * local files for the current user.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "budgetMaterialPhoto")
public class BudgetMaterialPhoto {
    /**
     * Marked isId, so xUtils treats this column as the table's primary key.
     */
    @Column(name = "Id", isId = true)
    private int Id;
    /**
     * This holds an already formatted date string; the local group fills it with the current time
     * as MM-dd HH:mm:ss.
     */
    @Column(name = "StrCreateDate")
    private String StrCreateDate;
    /**
     * The adapter compares this with the logged-in user's id to pick the row layout: a match uses
     * the own-user layout, and any other value uses the left-side layout.
     */
    @Column(name = "UserId")
    private int UserId;
    @Column(name = "UserNickName")
    private String UserNickName;
    @Column(name = "RoleName")
    private String RoleName;
    private String UserImg;
    /**
     * A list row shows at most the first six of these as tiles, while the full-screen viewer gets
     * the whole list.
     */
    private List<BudgetImglistBean> ImgList;
    @Column(name = "localUrl")
    private String localUrl = "";//本地地址
    @Column(name = "materialId")
    private int materialId;
    @Column(name = "type")
    private int type;//0 网络 1 本地
    /**
     * The presenter sets this to the number of .jpg files it finds when it builds the local group.
     */
    private int imglistSize;


    public int getImglistSize() {
        return imglistSize;
    }

    public void setImglistSize(int imglistSize) {
        this.imglistSize = imglistSize;
    }

    public int getType() {
        return type;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getStrCreateDate() {
        return StrCreateDate;
    }

    public void setStrCreateDate(String StrCreateDate) {
        this.StrCreateDate = StrCreateDate;
    }


    public List<BudgetImglistBean> getImgList() {
        return ImgList;
    }

    public void setImgList(List<BudgetImglistBean> ImgList) {
        this.ImgList = ImgList;
    }
}
