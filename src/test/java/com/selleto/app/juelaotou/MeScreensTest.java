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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingActivity;
import com.selleto.app.juelaotou.modules.found.me.training.list.TrainingListActivity;
import com.selleto.app.juelaotou.modules.found.me.training.list.TrainingListResponse;
import com.selleto.app.juelaotou.modules.found.me.update_pwd.JlUpdatePwdActivity;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.lib.common.utils.SettingItem;
import com.selleto.module.bugfeedlibrary.BugFeedBackActivity;
import com.selleto.module.bugfeedlibrary.BugFeedHelper;
import com.selleto.module.um.push.EjoNotificationManager;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Found screen's "我的" page and the screens it opens: password, settings, update, feedback, training. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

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
        idleUntil(() -> redBag.getVisibility() == View.VISIBLE);

        assertEquals("张建理", ((TextView) found.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("账号：zhangjl", ((TextView) found.findViewById(R.id.tv_user_phone)).getText().toString());
    }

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
        Intent next = AppTestSupport.awaitStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", serverUser(101).get("password").getAsString());
        assertEquals(101, AppTestSupport.logIn("zhangjl", "abc12345").id);
    }

    @Test
    public void aConfirmationThatDiffersSendsNothing() {
        JlUpdatePwdActivity screen = changePassword("123456", "abc12345", "abc12346");
        AppTestSupport.idleFor(500);

        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", serverUser(101).get("password").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void turningTheMessageSoundOffSilencesNewMessageNotifications() {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        SettingItem sound = settings.findViewById(R.id.settings_new_msg_sound);
        assertTrue(sound.getCheckedTextView().isChecked());

        sound.getCheckedTextView().performClick();
        assertFalse(sound.getCheckedTextView().isChecked());

        Context app = RuntimeEnvironment.getApplication();
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        EjoNotificationManager.getInstance(app).showCustomNewMessageNotification(7, "工地沟通", "新消息", open);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(7));

        sound.getCheckedTextView().performClick();
        EjoNotificationManager.getInstance(app).showCustomNewMessageNotification(8, "工地沟通", "新消息", open);
        assertTrue(shadowOf(notifications).getNotification(8) != null);
    }

    @Test
    public void checkingForAnUpdateReportsTheInstalledVersionIsTheLatest() {
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.settings_update).performClick();
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bugFeedbackReachesTheServerAndClosesTheScreen() {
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
        assertTrue(AppTestSupport.store("bugReports").isJsonNull()
                || AppTestSupport.store("bugReports").getAsJsonArray().size() == 0);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theTrainingListShowsTheTrainingNewsNewestFirst() {
        TrainingListActivity training = Robolectric.buildActivity(TrainingListActivity.class).setup().get();
        ListView list = training.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("瓷砖空鼓的检查方法", ((TrainingListResponse.NewsListBean) list.getAdapter().getItem(0)).NewsTitle);
    }
}
