/*
 * Pairs one viewer page's loaded bitmap with the address it came from.
 */
package com.selleto.lib.picshowlibrary;

import android.graphics.Bitmap;

/**
 * 看图页每一页已加载的图片及其地址，保存按钮从这里取图。
 */
public class ChatPhotoBean {
    public Bitmap bitmap;
    public String url;
}
