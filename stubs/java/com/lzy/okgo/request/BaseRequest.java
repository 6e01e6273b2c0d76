/*
 * Stand-in for okgo 2.x's BaseRequest (com.lzy.okgo, not served on Maven Central): a URL, its parameters and a tag;
 * execute() sends it with OkHttp and hands the answer to the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The OkHttp request this one stands for. */
    protected abstract Request buildRequest();

    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String body = null;
                IOException readError = null;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    readError = e;
                } finally {
                    response.close();
                }
                final String s = body;
                final Exception error = readError != null ? readError
                        : response.isSuccessful() ? null : new IllegalStateException("HTTP " + response.code());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(s, call, response);
                            callback.onAfter(s, null);
                        } else {
                            callback.onError(call, response, error);
                            callback.onAfter(null, error);
                        }
                    }
                });
            }
        });
    }
}
