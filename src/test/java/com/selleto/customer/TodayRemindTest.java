/*
 * Opens the day's reminder screen as the customer list does (extra from=1). It checks four things:
 * the order of its rows; that a cached list read late does not replace the server's; that tapping
 * a call reminder starts the phone listener service and then the call; and that a statistic with
 * no entries only shows a toast. open, rows and tapStatistic are static helpers. open returns only
 * once the adapter holds eight rows, so every test starts from the loaded server list.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.customer.service.PhoneListenService;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J8: the day's CRM reminders, as the customer list opens them (from=1). */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class TodayRemindTest {

    private CustomerTodayRemindActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
        activity = open();
        list = activity.findViewById(R.id.content_rv);
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    static CustomerTodayRemindActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerTodayRemindActivity.class).putExtra("from", 1);
        CustomerTodayRemindActivity activity = Robolectric.buildActivity(CustomerTodayRemindActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_rv);
        // the first screen of a test JVM takes longest on a busy machine
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8, 30_000);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static List<TodayRemindResponse.DataBean.RemindBean> rows(RecyclerView list) {
        // getData is the adapter's backing list, so rows are read without building views and rows
        // off screen count too.
        return ((BaseQuickAdapter<TodayRemindResponse.DataBean.RemindBean, ?>) list.getAdapter()).getData();
    }

    /** Taps the statistic row with this title. */
    static void tapStatistic(CustomerTodayRemindActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.content_rv);
        List<TodayRemindResponse.DataBean.RemindBean> rows = rows(list);
        // The first row whose Title equals the given title is clicked. No match fails the test
        // instead of silently tapping nothing.
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).Title)) {
                CrmTests.clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no statistic " + title);
    }

    @Test
    public void showsTodaysReminderTheCallReminderThenTheStatistics() {
        List<TodayRemindResponse.DataBean.RemindBean> rows = rows(list);
        assertEquals("陈先生", rows.get(0).customer_name);
        assertEquals("Remind", rows.get(0).getKey());
        assertEquals("林女士", rows.get(1).customer_name);
        assertEquals("TelRemind", rows.get(1).getKey());
        // Statistic rows carry a key of their own, here TelRemindToDay, with their count in Value.
        // Row 2 sits between the call reminder and this statistic.
        assertEquals("今日未拨打电话", rows.get(3).Title);
        assertEquals("TelRemindToDay", rows.get(3).getKey());
        assertEquals(1, rows.get(3).Value);
    }

    @Test
    public void aCachedListReadAfterTheServersAnswerDoesNotReplaceIt() throws Exception {
        // a busy phone: the cached list (which holds no call reminders) is read only after the server has answered
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start());
        RecyclerView again = open().findViewById(R.id.content_rv);
        // Sleeping past the two-second delay lets the cache task finish. idleFor then runs what it
        // posted to the main looper.
        Thread.sleep(2500);
        AppTestSupport.idleFor(10);
        // The cached list holds no call reminders, so row 1 still being TelRemind shows the
        // server's list was kept.
        assertEquals("TelRemind", rows(again).get(1).getKey());
    }

    @Test
    public void aCallReminderStartsTheCallListenerThenTheCall() {
        CrmTests.clickRow(list, 1);
        AppTestSupport.clickInLatestDialog("拨打");
        Intent listener;
        // Other services may start before the phone listener, so started services are drained
        // until its class name appears.
        do {
            listener = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PhoneListenService.class.getName().equals(listener.getComponent().getClassName()));
        // Both extras come from the call reminder's row: id 2 and that customer's number in the
        // backend data.
        assertEquals("2", listener.getStringExtra("remindId"));
        assertEquals("13900000002", listener.getStringExtra("currentPhoneNumber"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    @Test
    public void aStatisticWithoutEntriesOpensNothing() {
        // Clears the activities started while opening, so the null check below sees only what the
        // tap starts.
        shadowOf(activity).clearNextStartedActivities();
        tapStatistic(activity, "今日新增客户");
        // The toast is the tap's only visible effect. Waiting for it means the click was handled
        // before checking that no screen opened.
        idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
