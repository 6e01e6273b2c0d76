/*
 * ShareInfo is null when the reply omits it, so check it before reading the title, text or image
 * URL.
 */
package com.selleto.module.um.share;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 分享内容：标题、描述、图片
 */
public class ShareResponse extends BaseResponse {

    public ShareInfoBean ShareInfo;

    public static class ShareInfoBean {
        public String Title;
        public String ShareCon;
        public String ImgUrl;
    }
}
