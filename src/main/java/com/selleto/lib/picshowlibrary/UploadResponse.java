package com.selleto.lib.picshowlibrary;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 上传图片语音 / 修改图片描述的返回：status 为 1 时成功，mp3Url 为上传后的语音地址。
 */
public class UploadResponse extends BaseResponse {
    public String mp3Url;
}
