package com.selleto.lib.shootcommonlibrary;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The tools area's tests: the backend stand-in's data, read at the address the app itself talks to (ApiConfig), and a
 * logged-in seed user as the app keeps one after logging in (user in UserHelper, the user's database open).
 */
public final class ToolsTestSupport {

    private ToolsTestSupport() {
    }

    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.API_IP + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** Back to the seed data. */
    public static void resetBackend() {
        get("__reset");
    }

    /** A list section of the backend's data (empty when there is none yet). */
    public static JsonArray section(String name) {
        JsonElement e = JsonParser.parseString(get("__store?section=" + name));
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The seed user with this id logged in. */
    public static void logIn(int userId) {
        for (JsonElement e : section("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == userId) {
                UserResponse.UserInfoBean user = new Gson().fromJson(e, UserResponse.UserInfoBean.class);
                BaseAPP.app.initDbByUserId(userId);
                UserHelper.user = user;
                UserHelper.isLogin = true;
                BaseAPP.userId = userId;
                return;
            }
        }
        throw new IllegalArgumentException("no seed user " + userId);
    }

    public static void logOut() {
        UserHelper.user = null;
        UserHelper.isLogin = false;
        BaseAPP.userId = 0;
    }
}
