package com.selleto.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selleto.app.juelaotou.modules.login.JLLoginManager;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared help for the app's Robolectric tests: reset the backend stand-in, log a seed user in the way the app stores
 * a login, read what the backend holds, and run the main looper until a condition holds.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * The backend's address, as the app reads it (ApiConfig.API_IP, set from the system property that the surefire
     * listener or the start command sets when it starts the backend stand-in).
     */
    public static String server() {
        return ApiConfig.API_IP;
    }

    /** Loads the seed data again (GET __reset). */
    public static void resetBackend() {
        get("__reset");
        // the double-click guards keep the last click's time in a static field; the clock starts again in each test,
        // so a click from an earlier test would make this test's first clicks look like double clicks
        for (Class<?> guard : new Class<?>[]{com.selleto.communicate.utils.FastCilckUtil.class,
                com.selleto.module.worksitelistlibrary.today_remind.utils.DoubleClickUtils.class,
                com.photoselector.util.DoubleClickUtils.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(guard, "lastClickTime", 0L);
        }
    }

    /** A section of the backend's data as it is now (GET __store?section=...). */
    public static JsonElement store(String section) {
        return JsonParser.parseString(get("__store?section=" + section));
    }

    /** GET a path of the backend (e.g. "api/GetMsgNum?userid=101") and return the body. */
    public static String get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + pathAndQuery).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            throw new IllegalStateException(pathAndQuery, e);
        }
    }

    /**
     * Logs a seed user in through the backend's login, then stores the user as AuthenticManager does after a
     * successful login (user database, saved user with the encrypted account and password, auto-login on) and sets up
     * the chat user as LoginActivity does.
     */
    public static UserResponse.UserInfoBean logIn(String account, String password) {
        try {
            CryptoTools crypto = new CryptoTools();
            String secretName = crypto.encode(account);
            String secretPwd = crypto.encode(password);
            String body = get("api/Login?username=" + URLEncoder.encode(secretName, "UTF-8")
                    + "&Password=" + URLEncoder.encode(secretPwd, "UTF-8") + "&DevicetokensAndroid=&weibind=");
            UserResponse response = new Gson().fromJson(body, UserResponse.class);
            if (response.status != 1) {
                throw new IllegalStateException("login refused: " + response.msg);
            }
            UserResponse.UserInfoBean user = response.userInfo;
            user.userName = secretName;
            user.pwd = secretPwd;
            user.savePwd = true;
            BaseAPP.app.initDbByUserId(user.id);
            if (!UserHelper.saveUser(user, true)) {
                throw new IllegalStateException("user not stored");
            }
            UserHelper.setAutoLogin(true);
            UserHelper.isLogin = true;
            BaseAPP.userId = user.id;
            // what LoginActivity.loginSuccess does next: the chat user
            JLLoginManager.loginUM();
            return user;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets the logged-in user kept in memory (tests run in one JVM, and an earlier test's Application may have left
     * its context, user and open database in these statics).
     */
    public static void logOut() {
        UserHelper.user = null;
        UserHelper.context = null;
        UserHelper.isLogin = false;
        BaseAPP.userId = 0;
        if (DBHelper.db != null) {
            try {
                DBHelper.db.close();
            } catch (java.io.IOException ignored) {
                // already closed
            }
            DBHelper.db = null;
        }
    }

    /** Runs the main looper (its clock moving on, background requests finishing) until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10_000);
    }

    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // the app's clock moves on with the real one, so its delayed steps come due as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The next activity the app started (as the phone would open it), skipping what the system opens for it such as a
     * permission request; null when there is none.
     */
    public static android.content.Intent nextStartedActivity() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity (see nextStartedActivity) and returns its intent. */
    public static android.content.Intent awaitStartedActivity() {
        android.content.Intent[] next = new android.content.Intent[1];
        idleUntil(() -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the view showing this text in the dialog shown last (e.g. "确定" in an EJAlertDialog). */
    public static void clickInLatestDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog shown");
        }
        android.view.View view = findByText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
    }

    /** The first visible TextView (or Button) under root showing exactly this text. */
    public static android.view.View findByText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.getVisibility() == android.view.View.VISIBLE
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The one view under root whose content description holds this word (a picture that carries its word). */
    public static android.view.View findByDescription(android.view.View root, String word) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " views described \"" + word + "\"");
        }
        return found.get(0);
    }

    /**
     * Taps a view as a user would: the window is laid out (see layOut), and the view must be shown, enabled and
     * have room on the screen, else the test fails.
     */
    public static void tap(android.view.View view) {
        layOut(view.getRootView());
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(describe(view) + " is hidden or disabled");
        }
        android.graphics.Rect visible = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(describe(view) + " has no room on the screen: " + visible.toShortString());
        }
        view.performClick();
    }

    /** Taps the view that shows exactly this text under root (see tap). */
    public static void tapText(android.view.View root, String text) {
        android.view.View view = findByText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.isClickable() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        tap(view);
    }

    /** Drags a finger at x from y0 to y1 over the view in small steps, the window laid out after each, and lifts it. */
    public static void drag(android.view.View view, float x, float y0, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 30, 0));
            layOut(view.getRootView());
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 310, android.view.MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** Puts a finger down on the middle of the text's place on the laid out screen and lifts it there: the window finds what takes it. */
    public static void touchText(android.view.View root, String text) {
        layOut(root);
        android.view.View shown = findByText(root, text);
        if (shown == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        android.graphics.Rect place = new android.graphics.Rect();
        shown.getGlobalVisibleRect(place);
        drag(root, place.exactCenterX(), place.exactCenterY(), place.exactCenterY());
    }

    /**
     * Measures and lays the window out again at its own size (a dialog's or popup's), or at a phone's size (480x800)
     * when it has none yet, as a phone's screen does.
     */
    public static void layOut(android.view.View root) {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /**
     * Whether the picture shows at its own size: its box, less the padding, holds it neither shrunk nor cut, and so does
     * the part of the box that its parents leave on the screen.
     */
    public static boolean showsWhole(android.widget.ImageView picture) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return picture.getGlobalVisibleRect(shown)
                && Math.min(picture.getWidth(), shown.width()) - picture.getPaddingLeft() - picture.getPaddingRight() >= picture.getDrawable().getIntrinsicWidth()
                && Math.min(picture.getHeight(), shown.height()) - picture.getPaddingTop() - picture.getPaddingBottom() >= picture.getDrawable().getIntrinsicHeight();
    }

    /**
     * Draws the activity's window at 480x800 into target/screens/&lt;name&gt;.png, to look at while working (the test
     * class needs @GraphicsMode(NATIVE) for a real picture).
     */
    public static void draw(android.app.Activity activity, String name) {
        android.view.View root = activity.getWindow().getDecorView();
        layOut(root);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File dir = new java.io.File("target/screens");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String describe(android.view.View view) {
        String id = "(no id)";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id, or one the code gave it
        }
        return view.getClass().getSimpleName() + " " + id;
    }

    /** Moves the main looper's clock on (for the app's delayed steps, e.g. the splash time). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pulls the list down with no network (each request fails to connect, as xUtils reports it) and waits for the
     * app's 网络连接失败 toast and for the pull to end; the real request handler is put back after.
     */
    public static void pullDownWithNoNetwork(com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout pull) {
        org.xutils.HttpManager http = org.xutils.x.http();
        org.xutils.x.Ext.setHttpManager((org.xutils.HttpManager) java.lang.reflect.Proxy.newProxyInstance(
                org.xutils.HttpManager.class.getClassLoader(), new Class<?>[]{org.xutils.HttpManager.class},
                (proxy, method, args) -> {
                    org.xutils.common.Callback.CommonCallback<?> back = (org.xutils.common.Callback.CommonCallback<?>) args[args.length - 1];
                    back.onError(new java.net.ConnectException("offline"), false);
                    back.onFinished();
                    return null;
                }));
        try {
            pull.autoRefresh();
            idleUntil(() -> "网络连接失败，请检查网络".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            idleUntil(() -> pull.getState() != com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout.REFRESHING, 3000);
        } finally {
            org.xutils.x.Ext.setHttpManager(http);
        }
    }
}
