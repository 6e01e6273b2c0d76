/*
 * Robolectric tests of the Found screen's "我的" page and the screens it leads to: the user header,
 * password change, message-sound setting, update check and download, bug feedback, the training
 * list, and work-order to-dos. Every test starts with the backend reset and zhangjl (user 101)
 * logged in, and logs out afterwards. Changes that reach the server are verified by reading the
 * backend's store: users, bugReports. Asynchronous results are awaited with idleUntil. Inputs that
 * must not send anything are checked after a fixed idle period instead.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.after_sale.detail.AfterSaleDetailActivity;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingActivity;
import com.selleto.app.juelaotou.modules.found.me.training.list.TrainingListActivity;
import com.selleto.app.juelaotou.modules.found.me.training.list.TrainingListResponse;
import com.selleto.app.juelaotou.modules.found.me.update_pwd.JlUpdatePwdActivity;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.todo.JLTodoListActivity;
import com.selleto.lib.common.utils.SettingItem;
import com.selleto.module.bugfeedlibrary.BugFeedBackActivity;
import com.selleto.module.bugfeedlibrary.BugFeedHelper;
import com.selleto.module.um.push.EjoNotificationManager;
import com.selleto.module.update.DownloadService;
import com.selleto.module.update.StorageUtils;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Found screen's "我的" page and the screens it opens: password, settings, update, feedback, training, work orders. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        // Every test runs as zhangjl, so the store's user 101 is the one whose password and
        // reports are checked.
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Scans the store's users for the given id. It throws an AssertionError when none matches, so
     * a missing user fails the test with a clear message instead of a NullPointerException.
     */
    private static JsonObject serverUser(int id) {
        for (JsonElement u : AppTestSupport.store("users").getAsJsonArray()) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    @Test
    public void theMePageShowsTheUserHisAccountAndHisRedPackets() {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        TextView redBag = found.findViewById(R.id.tv_red_bag);
        // The red-packet label becomes visible only after the page's data has loaded, so the name
        // and account are read once it shows.
        idleUntil(() -> redBag.getVisibility() == View.VISIBLE);

        assertEquals("张建理", ((TextView) found.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("账号：zhangjl", ((TextView) found.findViewById(R.id.tv_user_phone)).getText().toString());
    }

    /**
     * Fills the old, new and confirmation fields, then submits. The screen is returned so callers
     * can check whether it finished.
     */
    private JlUpdatePwdActivity changePassword(String old, String fresh, String again) {
        JlUpdatePwdActivity screen = Robolectric.buildActivity(JlUpdatePwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(again);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewPasswordLogsIn() {
        changePassword("123456", "abc12345", "abc12345");
        // Once the change succeeds, the app is taken to LoginActivity; it starts asynchronously,
        // so it is awaited.
        Intent next = AppTestSupport.awaitStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", serverUser(101).get("password").getAsString());
        // The old session is gone, and logging in with the new password returns user 101.
        assertEquals(101, AppTestSupport.logIn("zhangjl", "abc12345").id);
    }

    @Test
    public void aConfirmationThatDiffersSendsNothing() {
        JlUpdatePwdActivity screen = changePassword("123456", "abc12345", "abc12346");
        // Idling 500 ms gives any request time to land, so the unchanged stored password shows
        // that nothing was sent.
        AppTestSupport.idleFor(500);

        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", serverUser(101).get("password").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void turningTheMessageSoundOffSilencesNewMessageNotifications() {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        SettingItem sound = settings.findViewById(R.id.settings_new_msg_sound);
        // The new-message sound is on by default.
        assertTrue(sound.getCheckedTextView().isChecked());

        sound.getCheckedTextView().performClick();
        assertFalse(sound.getCheckedTextView().isChecked());

        Context app = RuntimeEnvironment.getApplication();
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        EjoNotificationManager.getInstance(app).showCustomNewMessageNotification(7, "工地沟通", "新消息", open);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the sound setting is off, notification 7 is not posted at all.
        assertNull(shadowOf(notifications).getNotification(7));

        sound.getCheckedTextView().performClick();
        EjoNotificationManager.getInstance(app).showCustomNewMessageNotification(8, "工地沟通", "新消息", open);
        // Once the setting is switched back on, notification 8 is posted.
        assertTrue(shadowOf(notifications).getNotification(8) != null);
    }

    @Test
    public void checkingForAnUpdateReportsTheInstalledVersionIsTheLatest() {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.settings_update).performClick();
        // The installed version matches the server's, and the toast appears after the check
        // answers.
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bugFeedbackReachesTheServerAndClosesTheScreen() {
        // The helper is given user 101 before the screen is built; the stored report carries that
        // id as its UserId.
        BugFeedHelper.init(101);
        BugFeedBackActivity feedback = Robolectric.buildActivity(BugFeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_message)).setText("拍照后预览是黑的");
        feedback.findViewById(R.id.tv_submit).performClick();
        idleUntil(feedback::isFinishing);

        JsonObject report = AppTestSupport.store("bugReports").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(101, report.get("UserId").getAsInt());
        assertEquals("拍照后预览是黑的", report.get("Contents").getAsString());
    }

    @Test
    public void anEmptyFeedbackSendsNothing() {
        BugFeedHelper.init(101);
        BugFeedBackActivity feedback = Robolectric.buildActivity(BugFeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_message)).setText("");
        feedback.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.idleFor(500);

        assertEquals("请填写必要的内容！", ShadowToast.getTextOfLatestToast());
        // When nothing was sent, the store may hold either JsonNull or an empty array.
        assertTrue(AppTestSupport.store("bugReports").isJsonNull()
                || AppTestSupport.store("bugReports").getAsJsonArray().size() == 0);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theTrainingListShowsTheNewestTenNewsAndTheRestWhenPulledUp() {
        TrainingListActivity training = Robolectric.buildActivity(TrainingListActivity.class).setup().get();
        ListView list = training.findViewById(R.id.rv_list);
        // The first page holds ten news items, with the newest first.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("瓷砖空鼓的检查方法", ((TrainingListResponse.NewsListBean) list.getAdapter().getItem(0)).NewsTitle);

        list.setSelection(9); // scrolled to the end of the page
        AppTestSupport.layOut(list.getRootView());
        AppTestSupport.drag(training.findViewById(R.id.refresh_view), 240, 700, -100);   // a finger pulls the list up at its end
        // The second page adds two, for 12 in all; 开工交底注意事项 is the last.
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("开工交底注意事项", ((TrainingListResponse.NewsListBean) list.getAdapter().getItem(11)).NewsTitle);
        // the last page is in: the footer stops loading
        TextView foot = training.findViewById(R.id.loadstate_tv);
        idleUntil(() -> !"正在加载…".equals(foot.getText().toString()));
    }

    @Test
    public void anUpdateIsDownloadedFromTheAddressTheCheckHandsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the installed app is one version behind the server's
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 152;
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        AppTestSupport.tap(settings.findViewById(R.id.settings_update));
        // a progress dialog shows while the check is on its way: wait for the update's own dialog
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null);
        AppTestSupport.clickInLatestDialog("立即更新");

        // the phone runs the download service the dialog started
        Intent[] started = new Intent[1];
        // Each poll takes the next started service off the queue, so other services are skipped
        // over. The one-element array carries the intent out of the lambda, since a lambda can
        // capture only effectively final variables.
        idleUntil(() -> (started[0] = shadowOf((android.app.Application) app).getNextStartedService()) != null
                && DownloadService.class.getName().equals(started[0].getComponent().getClassName()));
        Intent download = started[0];
        // handleIntent runs the download synchronously on the test thread, so the file exists once
        // the call returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // The file name comes from the intent's apk_name extra, inside the app's cache directory.
        File apk = new File(StorageUtils.getCacheDirectory(app), download.getStringExtra("apk_name"));
        assertTrue(apk.getPath(), apk.exists());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("juelaotou 153"));
        assertEquals("下载完成，正在安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAfterSaleToDoOfMyWorkOrdersOpensTheOwnersReport() {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        AppTestSupport.tap(found.findViewById(R.id.myworkorder));
        JLTodoListActivity todo = Robolectric.buildActivity(JLTodoListActivity.class, AppTestSupport.awaitStartedActivity()).setup().get();
        ListView list = todo.findViewById(R.id.rv_todo);
        // My work orders lists two to-dos; the after-sale one is tapped once they are laid out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        AppTestSupport.layOut(list.getRootView());
        AppTestSupport.tapText(list, "阳光花园 3-1201-售后");

        // the to-do opens the after-sale detail by its action, as the manifest declares it
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent names no class, so the package manager resolves it from the manifest
        // to find the target activity.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(detail, 0);
        assertEquals(AfterSaleDetailActivity.class.getName(), screen.activityInfo.name);
        AfterSaleDetailActivity shown = Robolectric.buildActivity(AfterSaleDetailActivity.class,
                detail.setClassName(RuntimeEnvironment.getApplication(), screen.activityInfo.name)).setup().get();
        TextView words = shown.findViewById(R.id.tv_intro);
        // The owner's report text loads asynchronously after the screen is built.
        idleUntil(() -> "卫生间墙角发霉渗水".contentEquals(words.getText()));
        assertEquals("陈业主", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(shown.isFinishing());
    }
}
