/*
 * Response model for a step's quality-check data. The standards list reuses the standard type from
 * WorkSiteResponse, and VideoInfoBean holds the step's video record.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工艺节点的质检标准（GET_QUALITYCHECK_LIST / GET_MATERIAL_QUALITY_CHECK）：各条标准及其照片、节点视频记录、
 * 说明和前置节点。
 */
public class QualityListResponse extends BaseResponse {

    /**
     * Reuses WorkSiteResponse's nested StandardBean, so both responses share the same shape for a
     * standard item.
     */
    public List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standard;
    public VideoInfoBean VideoInfo;
    /** 拍摄人的用户 id */
    public String UserId;
    /** 节点说明 */
    public String Explain;
    /** 是否显示红包按钮（View 的可见性值） */
    public int IsRedEnvelope;
    /** 前置节点 */
    public int AboutPhotosFolderId;
    public int AboutShootType;
    public int AboutPhotosFolderFun;
    public String PhotosName;
    public String ParentPhotosName;

    public static class VideoInfoBean {
        /** 大于 0 表示节点有视频记录 */
        public int VideoShootRecordSecond;
        /** 视频拍摄标准 */
        public List<String> StandardShoot;
        public String VideoUrl;
        public String VideoImg;
        public int VideoDuration;
    }
}
