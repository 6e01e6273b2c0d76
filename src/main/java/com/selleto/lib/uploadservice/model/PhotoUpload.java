/*
 * Plain holder for one queued image upload. It keeps the request to send, the file name that links
 * it back to local data, the current state and progress, and the id and addresses filled in after
 * the upload. It has no logic of its own: every field is a private value with a matching getter
 * and setter.
 */
package com.selleto.lib.uploadservice.model;

import org.xutils.http.RequestParams;

/**
 * 一张待上传的图片：上传请求（地址、参数和文件由调用方设好）、文件名、状态和进度，以及上传成功后服务器返回的 id 与地址。
 * 状态：2 等待，3 上传中，5 成功，0 失败 / 结束。
 */
public class PhotoUpload {

    /**
     * Stored as given; the holder neither builds nor copies the request.
     */
    private RequestParams params;
    /** 上传文件的文件名，用来找回本地文件和对应的图片 */
    private String name;
    /**
     * Only the caller changes this, through the setter.
     */
    private int uploadState;
    /**
     * Stored as given, with no range check.
     */
    private int progress;
    /** 成功后是否删除本地文件 */
    private boolean needDelete;
    /** 上级的 id（如日志 id），调用方用来归类 */
    private int parentID;

    /**
     * id, imgUrl and smallImg are plain fields alongside the result fields, and the class sets
     * none of them itself.
     */
    private String id;
    private String imgUrl;
    private String smallImg;
    /**
     * The result fields stay null until the caller records the server's reply.
     */
    private String resultPhotoId;
    private String resultImgUrl;
    private String resultBigImg;

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getResultPhotoId() {
        return resultPhotoId;
    }

    public void setResultPhotoId(String resultPhotoId) {
        this.resultPhotoId = resultPhotoId;
    }

    public String getResultImgUrl() {
        return resultImgUrl;
    }

    public void setResultImgUrl(String resultImgUrl) {
        this.resultImgUrl = resultImgUrl;
    }

    public String getResultBigImg() {
        return resultBigImg;
    }

    public void setResultBigImg(String resultBigImg) {
        this.resultBigImg = resultBigImg;
    }
}
