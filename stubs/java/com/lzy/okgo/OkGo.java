/*
 * Stand-in for okgo 2.x (com.lzy.okgo), which Maven Central does not serve. Written from the app's calls: OkGo.get/post
 * start a request that runs on OkHttp (com.squareup.okhttp3, from Maven Central) and reports to a StringCallback on
 * the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** The one client all requests share. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
