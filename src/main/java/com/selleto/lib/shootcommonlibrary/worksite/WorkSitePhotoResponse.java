/*
 * Response model whose nested photo item is also an xUtils table row, so the same objects can come
 * from the server and be stored locally. Only fields marked with Column are saved. name,
 * isChecked, uploadStatus and uploadProgress are kept in memory only.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 工艺节点的竣工照片（URL_GET_WORK_PIC / GET_MATERIAL_PHOTOS）：JJImgList 为服务器上已有的照片，
 * 本地也按节点缓存（DBHelper.db，按 stepId 查）。
 */
public class WorkSitePhotoResponse extends BaseResponse {

    public List<JJImgListBean> JJImgList;

    /**
     * The table's key is the string PhotosId, which the caller sets; the database does not
     * generate it.
     */
    @Table(name = "JJImgListBean")
    public static class JJImgListBean {
        /** 服务器上的照片 id */
        @Column(name = "PhotosId", isId = true, autoGen = false)
        public String PhotosId;
        /** 小图地址；本地照片为文件路径 */
        @Column(name = "ImgUrl")
        public String ImgUrl;
        /** 大图地址 */
        @Column(name = "bigImg")
        public String bigImg;
        @Column(name = "MP3Url")
        public String MP3Url;
        @Column(name = "PictureDesc")
        public String PictureDesc;
        @Column(name = "JJId")
        public String JJId;
        @Column(name = "stepId")
        public String stepId;
        /** 0 服务器上的照片，1 本地照片 */
        @Column(name = "type")
        public int type;

        /** 本地照片的文件名 */
        public String name;
        /**
         * Not a Column, so it is false on every row loaded from the database.
         */
        public boolean isChecked;
        /** 上传状态（同 PhotoUpload：2 等待，3 上传中，4 失败，5 成功） */
        public int uploadStatus;
        public int uploadProgress;
    }
}
