/*
 * Drives the app's push message service with hand-built push intents and checks what it posts
 * through Robolectric's shadow NotificationManager. Each test resets the backend, logs in afresh
 * and calls the private initWsc on the application by reflection, so the code that runs after push
 * registration has run before any push arrives. Group pushes carry a jjid in their extra block;
 * the tests expect the notification under that number as its id, with a content intent that opens
 * ChatActivity carrying it as EXTRA_JJID, and the main screen's communicate badge to rise from 2
 * to 3. A session push carrying chatSessionsId is expected under id 1, opening ChatNewActivity,
 * whose message list then loads.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.app.juelaotou.APP;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.module.um.push.EjoMessageService;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * J3: a push reaches APP's handler: a worksite-chat push notifies, opens the group chat and counts the new message; a
 * session push opens the session chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before logging in lets every test start from the same seed data, which the
        // badge's starting count of 2 relies on.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        // The push SDK's registration never answers in the test JVM; run what its success callback runs.
        Method initWsc = APP.class.getDeclaredMethod("initWsc");
        // getDeclaredMethod finds initWsc although it is not public, but calling it still needs
        // the access check turned off.
        initWsc.setAccessible(true);
        // The receiver is the Robolectric application, which must be an APP for the reflective
        // call to be accepted.
        initWsc.invoke(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps the session from reaching the next test, whose setUp
        // logs in again.
        AppTestSupport.logOut();
    }

    @Test
    public void aGroupPushNotifiesOpensTheChatAndCountsTheMessage() {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tab_main).findViewById(R.id.tv_communicate_num);
        // Waiting for the seed count first means the later change to 3 can only come from the push
        // below.
        idleUntil(() -> "2".contentEquals(badge.getText()));

        // The push's payload is a JSON string in the "body" extra; jjid travels as the string
        // "2001" and is expected back as the int 2001, both as the notification id and as the
        // intent extra.
        Intent push = new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{"
                + "\"builder_id\":1,\"title\":\"阳光花园 3栋1201\",\"text\":\"李项目：[投诉]\"},"
                + "\"extra\":{\"jjid\":\"2001\",\"adultsId\":\"4\",\"classId\":\"0\",\"title\":\"阳光花园 3栋1201\"}}");
        // create() runs the service's onCreate; onMessage is then called directly, with the
        // service itself as the context.
        EjoMessageService service = Robolectric.buildService(EjoMessageService.class).create().get();
        service.onMessage(service, push);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns the notification posted under that id; if none was posted, the
        // next line fails on null instead of on the assertion.
        Notification n = shadowOf(nm).getNotification(2001);
        assertEquals("阳光花园 3栋1201", shadowOf(n).getContentTitle().toString());
        // getSavedIntent unwraps the Intent that the notification's PendingIntent would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(2001, open.getIntExtra("EXTRA_JJID", 0));

        // The badge updates asynchronously after the push, so the test waits for 3 rather than
        // reading it at once.
        idleUntil(() -> "3".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void eachGroupsNotificationOpensItsOwnGroup() {
        // One template serves both pushes: the first %d fills msg_id (m1, m2) and the second fills
        // jjid (2001, 2002).
        String push = "{\"msg_id\":\"m%d\",\"display_type\":\"custom\",\"body\":{\"builder_id\":1,\"title\":\"工地沟通\","
                + "\"text\":\"新消息\"},\"extra\":{\"jjid\":\"%d\",\"adultsId\":\"4\",\"classId\":\"0\"}}";
        EjoMessageService service = Robolectric.buildService(EjoMessageService.class).create().get();
        service.onMessage(service, new Intent().putExtra("body", String.format(push, 1, 2001)));
        // A second group's push arrives after the first; the check below confirms that it did not
        // overwrite the first notification's intent.
        service.onMessage(service, new Intent().putExtra("body", String.format(push, 2, 2002)));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(2001).contentIntent).getSavedIntent();
        assertEquals(2001, open.getIntExtra("EXTRA_JJID", 0));
    }

    @Test
    public void aSessionPushOpensTheSessionChat() {
        // This push carries chatSessionsId and no jjid, so it takes the session path.
        Intent push = new Intent().putExtra("body", "{\"msg_id\":\"m2\",\"display_type\":\"custom\",\"body\":{"
                + "\"builder_id\":4,\"title\":\"阳光花园项目组\",\"text\":\"李项目：周五开会\"},"
                + "\"extra\":{\"chatSessionsId\":\"1\",\"title\":\"阳光花园项目组\"}}");
        EjoMessageService service = Robolectric.buildService(EjoMessageService.class).create().get();
        service.onMessage(service, push);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the group pushes, the session notification is looked up under the fixed id 1.
        Intent open = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(ChatNewActivity.class.getName(), open.getComponent().getClassName());
        // Building the chat from the saved intent opens it exactly as tapping the notification
        // would.
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, open).setup().get();
        ListView rows = chat.findViewById(R.id.lst_cus);
        // The adapter is set only after loading, so both the null check and the count of 2 are
        // polled.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("周五开会讨论阳光花园进度", ((MessageResponse.DatasBean) rows.getAdapter().getItem(0)).Content);
    }
}
