/*
 * Stand-in for okgo 2.x's PostRequest (com.lzy.okgo, not served on Maven Central): the parameters go in a form body.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new Request.Builder().url(url).tag(tag).post(body.build()).build();
    }
}
