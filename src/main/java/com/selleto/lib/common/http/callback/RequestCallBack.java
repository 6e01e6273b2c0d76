/*
 * Callback with one method per outcome, success or error, each followed by onFinish for cleanup
 * shared by both paths.
 */
package com.selleto.lib.common.http.callback;

import com.selleto.lib.common.http.FailedReason;

/**
 * 描述：XHttp请求的回调。成功时onSuccess，失败时onError，两者之后都会调用onFinish
 */
public interface RequestCallBack<T> {

    void onSuccess(T result);

    /**
     * @param errorType 失败原因
     * @param strErrMsg 失败说明（服务器返回的msg，可能为空）
     */
    void onError(FailedReason errorType, String strErrMsg);

    void onFinish();
}
