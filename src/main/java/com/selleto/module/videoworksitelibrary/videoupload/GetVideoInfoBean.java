/*
 * Response wrapper whose datas field carries a single video record.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 用户的宣传视频信息
 */
public class GetVideoInfoBean extends BaseResponse {

    public VideoUploadBean datas;
}
