/*
 * Stores and reads values in one private SharedPreferences file, with the value's runtime type
 * choosing the put or get call. Collections and object arrays are written as JSON array strings.
 * get returns them as String[] only when the default is null; with a String default the raw JSON
 * text comes back.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * 描述：SharedPreferences存取，值的类型由传入的值（或默认值）决定
 */
public class SPUtils {

    /**
     * 保存的文件名
     */
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        // Every call opens the same FILE_NAME file through the application context.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据。String、Integer、Boolean、Float、Long按原类型保存；列表和字符串数组存成JSON数组；
     * 其他对象存它的toString()；null删除该键
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Collection) {
            // A list ["a","b"] is stored as the string ["a","b"] in JSON form.
            editor.putString(key, new JSONArray((Collection<?>) object).toString());
        } else if (object instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object o : (Object[]) object) {
                array.put(o);
            }
            editor.putString(key, array.toString());
        } else {
            // Other types, such as Double, are stored as their toString() text and come back as
            // String.
            editor.putString(key, object.toString());
        }
        // apply() saves in the background, but a get right afterwards already sees the new value.
        editor.apply();
    }

    /**
     * 取数据，按默认值的类型读取；默认值为null时按保存时的类型返回（JSON数组返回String[]）
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (!sp.contains(key)) {
            // A missing key returns the default as is, including null.
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            // 保存时的类型与默认值不同
            return defaultObject;
        }
        // Reached when the default is null or of a type not handled above; the stored value is
        // returned as its own type.
        Object value = sp.getAll().get(key);
        // Only a null default and text starting with "[" trigger array parsing. A stored list
        // [1,2] comes back as String[]{"1","2"}, because getString turns each element into text.
        if (defaultObject == null && value instanceof String && ((String) value).startsWith("[")) {
            try {
                JSONArray array = new JSONArray((String) value);
                String[] strs = new String[array.length()];
                for (int i = 0; i < strs.length; i++) {
                    strs[i] = array.getString(i);
                }
                return strs;
            } catch (JSONException e) {
                // Text that starts with "[" but is not valid JSON is returned as the raw string.
                return value;
            }
        }
        return value == null ? defaultObject : value;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
