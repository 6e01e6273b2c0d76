package com.selleto.lib.common.http.callback;

/**
 * 描述：带进度的上传回调（XHttp.uploadFile）
 */
public interface ProgressCallback<T> extends RequestCallBack<T> {

    /**
     * @param progress      已完成的百分比 0-100
     * @param total         总字节数
     * @param current       已完成的字节数
     * @param isDownloading 是否是下载
     */
    void onLoading(int progress, long total, long current, boolean isDownloading);
}
