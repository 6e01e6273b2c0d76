/*
 * Turns any object into JSON text, using a new Gson instance on each call.
 */
package com.selleto.customer.utils;

import com.google.gson.Gson;

/**
 * 对象转 JSON
 */
public class JsonUtils {

    public static String objectToString(Object object) {
        return new Gson().toJson(object);
    }
}
