/*
 * Response to an image upload, read as public fields on top of BaseResponse; each DatasBean is one
 * image record.
 */
package com.selleto.lib.uploadservice.model;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 图片上传的返回：status 为 1 时成功；PhotosId / imgUrl / bigImg 为图片 id、小图和大图地址，
 * datas 的第一项为图片记录（ImgId、ImgUrl、SmallImgUrl）。
 */
public class UploadResultResponse extends BaseResponse {

    public String PhotosId;
    public String imgUrl;
    public String bigImg;
    /**
     * Only the first entry is described, so check for null or an empty list before reading
     * datas.get(0).
     */
    public List<DatasBean> datas;

    public static class DatasBean {
        public String ImgId;
        public String ImgUrl;
        public String SmallImgUrl;
    }
}
