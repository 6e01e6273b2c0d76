/*
 * Response wrapper that exposes the video list through a getter. The returned list is the field
 * itself, or null if it was never set.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.video;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料的已上传视频。
 */
public class VideoResultBean extends BaseResponse {
    private List<VideoBean> datas;

    public List<VideoBean> getDatas() {
        return datas;
    }
}
