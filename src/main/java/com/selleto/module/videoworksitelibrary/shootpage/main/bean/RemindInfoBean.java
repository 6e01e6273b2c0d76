/*
 * Plain holder for reminder details, with getters and setters only and no parceling. CountDown,
 * Fine and both dates are kept as strings exactly as set, while ConfirmPhotosFolderTime and TypeId
 * are ints that default to 0.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

public class RemindInfoBean {

    private String CountDown;
    private String Fine;
    private int ConfirmPhotosFolderTime;
    private String RegulationsDate;
    private String FinishDate;
    /**
     * An int code whose range is not checked here; readers decide what each value means.
     */
    private int TypeId;

    public String getCountDown() {
        return CountDown;
    }

    public void setCountDown(String CountDown) {
        this.CountDown = CountDown;
    }

    public String getFine() {
        return Fine;
    }

    public void setFine(String Fine) {
        this.Fine = Fine;
    }

    public int getConfirmPhotosFolderTime() {
        return ConfirmPhotosFolderTime;
    }

    public void setConfirmPhotosFolderTime(int ConfirmPhotosFolderTime) {
        this.ConfirmPhotosFolderTime = ConfirmPhotosFolderTime;
    }

    public String getRegulationsDate() {
        return RegulationsDate;
    }

    public void setRegulationsDate(String RegulationsDate) {
        this.RegulationsDate = RegulationsDate;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String FinishDate) {
        this.FinishDate = FinishDate;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }
}
