/*
 * A single video entry that is also an xUtils database row. The annotated fields are persisted,
 * while isChecked, uploadState and uploadProgressbar are plain fields that live only in memory for
 * list selection and upload display.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 宣传视频：服务器记录（type 0，保存在本地数据库）或本地录制的文件（type 1）
 */
@Table(name = "VideoUploadBean")
public class VideoUploadBean {

    /**
     * The database generates this on save; it is the local row key, not a server id.
     */
    @Column(name = "id", isId = true, autoGen = true)
    public int id;
    @Column(name = "VideoUrl")
    public String VideoUrl;
    @Column(name = "ImgUrl")
    public String ImgUrl;
    /**
     * 服务器上的审核/上传状态
     */
    @Column(name = "IsUpload")
    public int IsUpload;
    /**
     * 0 服务器视频，1 本地视频
     */
    @Column(name = "type")
    public int type;
    @Column(name = "userID")
    public int userID;

    public boolean isChecked;
    /**
     * 1 上传中
     */
    public int uploadState;
    public int uploadProgressbar;

    /**
     * 是否为服务器上的视频
     */
    public boolean isRemote() {
        // Any type other than 0, including unexpected values, counts as local.
        return type == 0;
    }
}
