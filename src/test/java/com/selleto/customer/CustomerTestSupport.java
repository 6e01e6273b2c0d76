package com.selleto.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.bean.WscUser;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

import org.xutils.x;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test support for the customer screens: resets the backend stand-in, logs a seed user in, opens the local
 * database, waits for the app's requests and reads what the backend stored.
 */
public final class CustomerTestSupport {

    private CustomerTestSupport() {
    }

    /** Resets the backend's data to the seed and logs in the seed user with this id. */
    public static UserResponse.UserInfoBean start(android.app.Application app, int userId) {
        x.Ext.init(app);
        get("__reset");
        DBHelper.init("crm_test_" + userId + ".db", 1, null);
        JsonObject u = find("users", "id", String.valueOf(userId));
        UserResponse.UserInfoBean user = new UserResponse.UserInfoBean();
        user.id = userId;
        user.userName = u.get("userName").getAsString();
        user.trueName = u.get("trueName").getAsString();
        user.userDuty = u.get("userDuty").getAsInt();
        user.zUId = u.get("zUId").getAsInt();
        user.roleName = u.get("roleName").getAsString();
        user.jlUserId = u.get("jlUserId").getAsInt();
        user.IsOpenCrm = 1;
        UserHelper.user = user;
        UserHelper.isLogin = true;
        // as the login does (JLLoginManager.loginUM): the chat side knows the user too
        WscHelper.initIM(new WscUser(user.id, user.trueName, user.userImg, user.roleName, user.userDuty), WscHelper.ROLE_USER);
        return user;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A section of the backend's data as it is now. */
    public static JsonArray section(String name) {
        JsonElement e = JsonParser.parseString(get("__store?section=" + name));
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The first record of a section whose field has this value, or null. */
    public static JsonObject find(String section, String field, String value) {
        for (JsonElement e : section(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static String get(String path) {
        try (InputStream in = new URL(ApiConfig.API_IP + path).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            throw new AssertionError("backend not reachable: " + e);
        }
    }
}
