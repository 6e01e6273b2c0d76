package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.selleto.app.juelaotou.modules.login.WXBindActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.wxLogin.BaseWXBindActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a WeChat account to a staff account (LoginActivity opens WXBindActivity when the WeChat id is unbound). */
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
    }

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

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("wx-union-new", weiBindOf(102));
        assertEquals(102, UserHelper.getUser().id);
    }

    @Test
    public void aWrongPasswordIsRefusedAndBindsNothing() {
        WXBindActivity screen = bind("lixm", "000000");
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertEquals("", weiBindOf(102));
    }
}
