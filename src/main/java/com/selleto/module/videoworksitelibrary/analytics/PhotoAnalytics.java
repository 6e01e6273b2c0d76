/*
 * Maps one row of the PhotoAnalytics table through xUtils annotations. Each row holds an uploaded
 * image's remote path, image id and upload date as strings, under a string key that the caller
 * assigns. Fields are written only through the setters.
 */
package com.selleto.module.videoworksitelibrary.analytics;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 图片上传日志（本地保存，按id查找）
 */
@Table(name = "PhotoAnalytics")
public class PhotoAnalytics {

    @Column(autoGen = false, isId = true, name = "id")
    private String id;
    @Column(name = "remotePath")
    private String remotePath;
    @Column(name = "imageId")
    private String imageId;
    @Column(name = "uploadDate")
    private String uploadDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }
}
