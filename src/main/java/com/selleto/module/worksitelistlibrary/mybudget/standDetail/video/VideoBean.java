/*
 * Holds one video entry of the budget video list: server data such as the uploader's id, nickname,
 * avatar and role, the creation date text, and the thumbnail and video URLs, plus client-side
 * upload state. Code that draws the entry reads isLoacl to choose between a device file and a
 * remote URL, and reads uploadStatus with uploadProgress to draw the progress label. Equality is
 * inherited from Object, so lookups such as List.indexOf match only the same instance.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.video;

public class VideoBean  {
    public String path;
    public String thumbnailPath;
    private int Id;
    private int UserId;
    private String UserImg;
    private String UserNickName;
    private String RoleName;
    private String StrCreateDate;
    private String ImgUrl;
    private String VideoUrl;
   /**
    * Shown as a percentage text while uploadStatus is 3, so 45 is drawn as "45%".
    */
   private int uploadProgress;
    /**
     * Codes read by the views: 3 uploading, 2 waiting, 4 failed; other values hide the progress
     * label.
     */
    private int uploadStatus;
   /**
    * 1 means the video and thumbnail are device files; the thumbnail tile treats 2 as a remote
    * item.
    */
   private int isLoacl;//1 本地

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getIsLoacl() {
        return isLoacl;
    }

    public void setIsLoacl(int isLoacl) {
        this.isLoacl = isLoacl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getStrCreateDate() {
        return StrCreateDate;
    }

    public void setStrCreateDate(String strCreateDate) {
        StrCreateDate = strCreateDate;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
