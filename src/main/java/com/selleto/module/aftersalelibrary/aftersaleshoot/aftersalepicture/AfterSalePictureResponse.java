/*
 * After-sales image list whose entry type is also a row of the afterSalePicture table, so server
 * images and locally taken ones can be cached together and looked up by stepId.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 售后图片列表，图片也缓存在本地数据库（按 stepId）
 */
public class AfterSalePictureResponse extends BaseResponse {

    public List<JJImgListBean> JJImgList;

    @Table(name = "afterSalePicture")
    public static class JJImgListBean {
        /** 图片地址，本地图片为文件路径 */
        @Column(name = "ImgUrl", isId = true, autoGen = false)
        public String ImgUrl;
        @Column(name = "JJId")
        public String JJId;
        @Column(name = "stepId")
        public String stepId;
        /** 0 服务器图片，1 本地图片 */
        @Column(name = "type")
        public int type;
        @Column(name = "bigImg")
        public String bigImg;
        @Column(name = "PhotosId")
        public String PhotosId;
        @Column(name = "MP3Url")
        public String MP3Url;
        @Column(name = "PictureDesc")
        public String PictureDesc;
        @Column(name = "isChecked")
        public boolean isChecked;
        /** 本地文件名，用来对应上传任务 */
        @Column(name = "name")
        public String name;
        /** 上传状态，取上传任务的状态 */
        @Column(name = "uploadStatus")
        public int uploadStatus;
        @Column(name = "uploadProgress")
        public int uploadProgress;
    }
}
