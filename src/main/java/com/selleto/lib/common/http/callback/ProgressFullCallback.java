/*
 * Adds the waiting, started and cancelled events from xUtils to the progress callback, for callers
 * that need the whole upload lifecycle.
 */
package com.selleto.lib.common.http.callback;

import org.xutils.common.Callback;

/**
 * 描述：完整的上传回调，另外转发等待、开始和取消
 */
public interface ProgressFullCallback<T> extends ProgressCallback<T> {

    void onWaiting();

    void onStarted();

    void onCancelled(Callback.CancelledException cex);
}
