/*
 * Stand-in for okgo 2.x's request parameters (com.lzy.okgo, not served on Maven Central): named values, in the order
 * they were put, sent as the query (GET) or the form body (POST).
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
