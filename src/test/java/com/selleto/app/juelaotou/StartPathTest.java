/*
 * Walks the start sequence of launcher, guide, login and main with Robolectric, taking each next
 * screen from the intent the previous one started. Delays are advanced with idleFor and waits are
 * polled with idleUntil; the "firstRun" preference decides between the guide path and the
 * stored-login path. Each test starts with a reset backend and nobody logged in, and logs out
 * afterwards. The login tests go through typeIntoLogin and then check the started intent, the
 * UserHelper state, the toasts and the size of the backend's "loginLog".
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleFor;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.selleto.app.juelaotou.modules.launch.GuideActivity;
import com.selleto.app.juelaotou.modules.launch.JLLauncherActivity;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start job: launcher, guide, login, main, as the manifest joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Application context set in setUp; it supplies the launch intent and is the context for the
     * SPUtils preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    private Intent nextStarted() {
        return AppTestSupport.nextStartedActivity();
    }

    @Test
    public void firstRunGoesFromLauncherToGuideToLogin() {
        // The manifest's launcher entry must resolve to JLLauncherActivity; the intent built from
        // it starts the run.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(JLLauncherActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(JLLauncherActivity.class, launch).setup();

        // Advances 4 s of scheduled time so that the launcher's delayed step to the guide runs on
        // a first run.
        idleFor(4000);
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = guideActivity.findViewById(com.selleto.module.launcher.R.id.vp_guide);
        // Jumps straight to the last page: with a count of 3 pages, item 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Reaching the last page is expected to open login on a delay, which this 2 s idle lets
        // happen.
        idleFor(2000);

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The guide closes itself when it hands over to login.
        assertTrue(guideActivity.isFinishing());
        // SPUtils.get returns the default true when "firstRun" was never written, so false proves
        // that the guide stored it.
        assertFalse((Boolean) SPUtils.get(app, "firstRun", true));
    }

    @Test
    public void comingBackToTheLastGuidePageOpensLoginOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(com.selleto.module.launcher.R.id.vp_guide);
        // Index of the last guide page, the one that leads to login.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        idleFor(1000);
        // Leaving the last page and returning before the delay runs must not schedule a second
        // start of login.
        pager.setCurrentItem(last - 1);
        pager.setCurrentItem(last);
        idleFor(4000);

        // Exactly one login start: the first nextStarted is login and the second is null.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void laterRunWithAStoredLoginLogsInAgainAndOpensMain() {
        // Marks the first run as done so that the launcher skips the guide.
        SPUtils.put(app, "firstRun", false);
        AppTestSupport.logIn("zhangjl", "123456");
        UserHelper.user = null; // as after a restart: the user comes back from the database

        JLLauncherActivity launcher = Robolectric.buildActivity(JLLauncherActivity.class).setup().get();
        // Each poll idles 500 ms so that the launcher's delays and its new login request progress
        // until it finishes itself.
        idleUntil(() -> {
            idleFor(500);
            return launcher.isFinishing();
        });
        // After logging in again from the stored data, the launcher opens main.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aUserReadBackFromThePreferencesKeepsItsUploadAddressCrmFlagAndCompany() {
        // Gives UserHelper the context it needs to read the user back from the preferences once
        // the in-memory user is cleared.
        UserHelper.context = app;
        UserResponse.UserInfoBean saved = AppTestSupport.logIn("zhangjl", "123456");
        UserHelper.user = null; // as after a restart: the user comes back from the "distrbution" preferences

        UserResponse.UserInfoBean back = UserHelper.getUser();
        // The upload address is expected to survive the round trip, ending in
        // "api/UrlUploadStandardPic" and matching what logIn saved.
        assertTrue(back.imgupUrl.endsWith("api/UrlUploadStandardPic"));
        assertEquals(saved.imgupUrl, back.imgupUrl);
        // The CRM flag and the company id (zUId) must also come back as 1.
        assertEquals(1, back.IsOpenCrm);
        assertEquals(1, back.zUId);
    }

    /**
     * Builds a fresh login screen, types into the account and password fields and taps login; it
     * returns without waiting, so each caller idles itself.
     */
    private LoginActivity typeIntoLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.selleto.module.authentic.R.id.et_account)).setText(account);
        ((EditText) login.findViewById(com.selleto.module.authentic.R.id.et_pwd)).setText(password);
        login.findViewById(com.selleto.module.authentic.R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void loggingInWithASeedUserOpensMain() {
        LoginActivity login = typeIntoLogin("zhangjl", "123456");
        // A successful login finishes the login screen, so that is what the test waits for.
        idleUntil(login::isFinishing);

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The seed user's id 101 and real name must be loaded, and auto-login must be switched on.
        assertEquals(101, UserHelper.getUser().id);
        assertEquals("张建理", UserHelper.getUser().trueName);
        assertTrue(UserHelper.isAutoLogin());
    }

    @Test
    public void aWrongPasswordStaysOnLoginAndShowsTheServersMessage() {
        LoginActivity login = typeIntoLogin("zhangjl", "000000");
        // Waits until the server's error text is shown as a toast.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A failed login keeps the screen open, starts nothing and leaves UserHelper.isLogin
        // false.
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertFalse(UserHelper.isLogin);
    }

    @Test
    public void anEmptyAccountSendsNothing() {
        // The log is counted before typing, so the later comparison ignores entries made earlier.
        int attempts = AppTestSupport.store("loginLog").getAsJsonArray().size();
        LoginActivity login = typeIntoLogin("", "123456");
        // Idles 1 s so that any request would have time to arrive; an unchanged log size means
        // that no login request was sent.
        idleFor(1000);

        assertEquals(attempts, AppTestSupport.store("loginLog").getAsJsonArray().size());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
    }
}
