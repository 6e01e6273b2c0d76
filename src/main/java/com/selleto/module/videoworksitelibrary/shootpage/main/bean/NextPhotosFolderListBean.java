/*
 * Plain data holder for one photo folder entry, with a matching getter and setter for each field
 * and no parceling or logic. Dates are kept as strings exactly as set, the int fields stay 0 until
 * set, and the strings stay null until set.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

public class NextPhotosFolderListBean {

    private String Key;
    private int PhotosFolderId;
    private String PhotosName;
    private int AutoDispatchingDay;
    /**
     * ShotDate and StrConfirmDate are unparsed strings; this class performs no format check, so
     * any parsing falls to callers.
     */
    private String ShotDate;
    private String StrConfirmDate;
    private int ShootType;
    private String TypeName;
    /**
     * Held as an int rather than a boolean, so whatever value is set is kept as is without being
     * narrowed to true or false.
     */
    private int IsConfirm;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public int getPhotosFolderId() {
        return PhotosFolderId;
    }

    public void setPhotosFolderId(int PhotosFolderId) {
        this.PhotosFolderId = PhotosFolderId;
    }

    public String getPhotosName() {
        return PhotosName;
    }

    public void setPhotosName(String PhotosName) {
        this.PhotosName = PhotosName;
    }

    public int getAutoDispatchingDay() {
        return AutoDispatchingDay;
    }

    public void setAutoDispatchingDay(int AutoDispatchingDay) {
        this.AutoDispatchingDay = AutoDispatchingDay;
    }

    public String getShotDate() {
        return ShotDate;
    }

    public void setShotDate(String ShotDate) {
        this.ShotDate = ShotDate;
    }

    public String getStrConfirmDate() {
        return StrConfirmDate;
    }

    public void setStrConfirmDate(String StrConfirmDate) {
        this.StrConfirmDate = StrConfirmDate;
    }

    public int getShootType() {
        return ShootType;
    }

    public void setShootType(int ShootType) {
        this.ShootType = ShootType;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public int getIsConfirm() {
        return IsConfirm;
    }

    public void setIsConfirm(int IsConfirm) {
        this.IsConfirm = IsConfirm;
    }
}
