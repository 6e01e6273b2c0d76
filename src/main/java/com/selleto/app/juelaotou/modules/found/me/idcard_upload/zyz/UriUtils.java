/*
 * Turns a picked image Uri into a file path by handing it to GetPathVideo.getPath. A null Uri is
 * rejected first with a URISyntaxException.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * 相册返回的Uri转文件路径
 */
public class UriUtils {

    public static String getByUri(Context context, Uri uri) throws URISyntaxException {
        if (uri == null) {
            throw new URISyntaxException("null", "没有选择图片");
        }
        return GetPathVideo.getPath(context, uri);
    }
}
