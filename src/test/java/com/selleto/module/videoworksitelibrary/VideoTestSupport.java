package com.selleto.module.videoworksitelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The worksite-shooting tests: the application they run in, the logged-in user, the backend stand-in's data and
 * waiting for the app's requests to come back.
 */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /**
     * The application for these tests (DRAFT until APP compiles): what APP sets up for the shooting screens, i.e.
     * the user's database, the shooting module, location and image loading.
     */
    public static class App extends BaseAPP {
        @Override
        protected int getDbVersion() {
            return 1;
        }

        @Override
        protected DbManager.DbUpgradeListener getDbUpgradeListener() {
            return null;
        }

        @Override
        public String getDbName(int uid) {
            return "jianli_" + uid + ".db";
        }

        @Override
        protected void onAppStart() {
            super.onAppStart();
            initDbByUserId(101);
            new UserHelper().initUserHelper(this);
            ImageLoaderTools.initImageLoader(this, getCacheDir().getAbsolutePath());
            LocationUtils.init(this);
            VWLHelper.init(this);
        }
    }

    /** Back to the seed data and logged in as the given user of the seed (e.g. 101, the supervisor 张建理). */
    public static void loginAs(int userId) throws Exception {
        get("__reset");
        JsonObject u = null;
        for (JsonElement e : section("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == userId) {
                u = e.getAsJsonObject();
            }
        }
        UserResponse.UserInfoBean user = new UserResponse.UserInfoBean();
        user.id = userId;
        user.zUId = u.get("zUId").getAsInt();
        user.ZUname = u.get("ZUname").getAsString();
        user.userDuty = u.get("userDuty").getAsInt();
        user.roleName = u.get("roleName").getAsString();
        user.trueName = u.get("trueName").getAsString();
        user.jlUserId = u.get("jlUserId").getAsInt();
        user.imgupUrl = "";
        UserHelper.user = user;
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("selleto.api.ip") + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** The records of a section of the backend's data. */
    public static JsonArray section(String name) throws Exception {
        JsonElement e = JsonParser.parseString(get("__store?section=" + name));
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A step of the seed's worksites, as the backend holds it now. */
    public static JsonObject step(String stepId) throws Exception {
        for (JsonElement w : section("worksites")) {
            for (JsonElement s : w.getAsJsonObject().getAsJsonArray("craftSteps")) {
                if (stepId.equals(s.getAsJsonObject().get("stepId").getAsString())) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most); returns whether it did. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Lets the requests in flight come back (half a second of main-looper turns). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of all text views under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Whether some text view under the view shows text containing the given text. */
    public static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
