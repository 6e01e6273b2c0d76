/*
 * Stand-in for okgo 2.x's StringCallback (com.lzy.okgo, not served on Maven Central). All methods run on the main
 * thread: onBefore when the request starts, then onSuccess (a 2xx answer, its body as text) or onError (no answer or
 * another status), then onAfter with the body or the error.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(String s, Exception e) {
    }
}
