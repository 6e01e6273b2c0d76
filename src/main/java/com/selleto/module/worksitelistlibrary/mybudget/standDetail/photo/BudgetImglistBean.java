/*
 * Holds one image of a photo group: its id, full and small image addresses, whether it is a server
 * or on-device image, and upload status and progress values, all reached through plain getters and
 * setters.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

public class BudgetImglistBean {

    private int Id;
    private String ImgUrl;
    private String SmallImg;
    /**
     * The presenter sets both this and the progress to 0 for every local file it scans.
     */
    private int uploadStatus;//上传状态
    private int uploadProgress;
    private int type;//0 网络 1 本地

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(String SmallImg) {
        this.SmallImg = SmallImg;
    }
}
