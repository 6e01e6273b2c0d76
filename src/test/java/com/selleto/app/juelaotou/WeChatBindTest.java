/*
 * Checks two WeChat binding paths against the backend's stores: the staff bind screen
 * WXBindActivity, and an owner flow built from the authentic library's abstract owner screens. The
 * nested OwnerLogin and OwnerBind subclasses fill in the abstract parts and simply finish where a
 * main screen would open, so each step is awaited with idleUntil on isFinishing. Results are read
 * back from the "users" and "owners" stores through weiBindOf and owner, and from UserHelper and
 * OwnerUserHelper. The owner log-in keeps its user in OwnerUserHelper's static state, so tearDown
 * clears that state next to the staff logout.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.login.WXBindActivity;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.ForgetActivity;
import com.selleto.module.authentic.login.ui.owner.OwnerLoginActivity;
import com.selleto.module.authentic.login.wxLogin.BaseWXBindActivity;
import com.selleto.module.authentic.login.wxLogin.owner.OwnerWeBindActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Binding a WeChat account to a staff account (LoginActivity opens WXBindActivity when the WeChat id is unbound), and the
 * owner log-in the authentic library offers an owner app (its screens are abstract: the owner app's part is below).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
        // logOut handles only the staff user; the owner's static user is set to null by reflection
        // and isLogin is reset, so the next test starts with no owner logged in.
        ReflectionHelpers.setStaticField(OwnerUserHelper.class, "user", null);
        OwnerUserHelper.isLogin = false;
    }

    /** The part an owner app writes of the authentic library's owner log-in: its logo, push token and main screen. */
    public static class OwnerLogin extends OwnerLoginActivity {
        @Override
        public int getAppLogo() {
            // Supplies the logo resource that the abstract owner login screen asks for.
            return R.mipmap.app_logo;
        }

        @Override
        public String getUmToken() {
            // An empty push token is handed over in these tests.
            return "";
        }

        @Override
        public void loginSuccess() {
            // Finishing also gives the test something to wait on with
            // idleUntil(login::isFinishing).
            finish(); // the owner app's main screen would open here
        }
    }

    /** The owner app's WeChat bind screen. */
    public static class OwnerBind extends OwnerWeBindActivity {
        @Override
        public void start2Main() {
            // Finishing marks a completed bind, which the test awaits with
            // idleUntil(bind::isFinishing).
            finish();
        }
    }

    /**
     * Scans the "owners" store in order and returns the first owner whose tel matches, or null
     * when none does.
     */
    private static JsonObject owner(String tel) {
        for (JsonElement o : AppTestSupport.store("owners").getAsJsonArray()) {
            if (tel.equals(o.getAsJsonObject().get("tel").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The id must name an EditText on that screen, or the cast fails.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void anOwnerResetsHisPasswordLogsInWithItAndBindsHisWeChat() {
        OwnerLogin login = Robolectric.buildActivity(OwnerLogin.class).setup().get();
        // Button01 on the owner login opens the forget-password screen; awaitStartedActivity waits
        // for its intent.
        AppTestSupport.tap(login.findViewById(R.id.Button01));
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, AppTestSupport.awaitStartedActivity()).setup().get();
        type(forget, R.id.ed_num, "13900000201");
        // Requests a verification code and waits for the success toast before reading the code.
        AppTestSupport.tap(forget.findViewById(R.id.btn_getvcode));
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from the first entry of the backend's "smsCodes" store, which after
        // the reset is expected to be this request.
        type(forget, R.id.ed_input_num, AppTestSupport.store("smsCodes").getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString());
        // The new password is typed twice, as both fields ask for it; a successful commit closes
        // the screen.
        type(forget, R.id.ed_input_pwd, "home2026");
        type(forget, R.id.ed_input_pwd_again, "home2026");
        AppTestSupport.tap(forget.findViewById(R.id.btn_commit));
        idleUntil(forget::isFinishing);

        // a staff account is refused by the owner app
        type(login, R.id.et_account, "zhangjl");
        type(login, R.id.et_pwd, "123456");
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // Waits for the refusal toast before typing the owner account.
        idleUntil(() -> "请使用业主账号登录E居宝".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_account, "13900000201");
        type(login, R.id.et_pwd, "home2026");
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // A successful owner login finishes the screen (OwnerLogin.loginSuccess) and the owner's
        // duty value is 6.
        idleUntil(login::isFinishing);
        assertEquals(6, OwnerUserHelper.getUser().UserDuty);

        // Extras as the WeChat authorisation would deliver them: the WeChat id, the nickname and
        // an empty head image URL.
        Intent weChat = new Intent().putExtra(OwnerWeBindActivity.EXTRA_WEBIND_ID, "wx-owner-201")
                .putExtra(OwnerWeBindActivity.EXTRA_WEBIND_NICK_NAME, "陈业主").putExtra(OwnerWeBindActivity.EXTRA_WEBIND_HEAD_URL, "");
        OwnerBind bind = Robolectric.buildActivity(OwnerBind.class, weChat).setup().get();
        type(bind, R.id.et_account, "13900000201");
        type(bind, R.id.et_pwd, "home2026");
        // Submitting the owner's credentials binds the WeChat id, which then appears as weiBind of
        // that owner in the store.
        AppTestSupport.tap(bind.findViewById(R.id.btn_submit));
        idleUntil(bind::isFinishing);
        assertEquals("wx-owner-201", owner("13900000201").get("weiBind").getAsString());
    }

    /**
     * Opens WXBindActivity with a WeChatUserBundle for a new WeChat id, types the credentials and
     * taps submit; it returns without waiting.
     */
    private WXBindActivity bind(String account, String password) {
        Intent intent = new Intent();
        intent.putExtra(BaseWXBindActivity.EXTRA_WECHAT_USER,
                new BaseWXBindActivity.WeChatUserBundle("wx-union-new", "微信昵称", "http://img.example/head.jpg"));
        WXBindActivity screen = Robolectric.buildActivity(WXBindActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    /**
     * Returns weiBind of the stored user with that id, or null when no such user exists.
     */
    private static String weiBindOf(int id) {
        for (JsonElement u : AppTestSupport.store("users").getAsJsonArray()) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject().get("weiBind").getAsString();
            }
        }
        return null;
    }

    @Test
    public void bindingStoresTheWeChatIdAndLogsIn() {
        WXBindActivity screen = bind("lixm", "654321");
        idleUntil(screen::isFinishing);

        // The bind screen hands RESULT_OK back to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The WeChat id is stored on user 102, and user 102 is then the logged-in user.
        assertEquals("wx-union-new", weiBindOf(102));
        assertEquals(102, UserHelper.getUser().id);
    }

    @Test
    public void aWrongPasswordIsRefusedAndBindsNothing() {
        WXBindActivity screen = bind("lixm", "000000");
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After a refused password the screen stays open and the user's weiBind stays an empty
        // string rather than null.
        assertFalse(screen.isFinishing());
        assertEquals("", weiBindOf(102));
    }
}
