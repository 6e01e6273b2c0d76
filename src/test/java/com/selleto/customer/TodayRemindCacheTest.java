/*
 * Saves one parsed reminder response under a day's key, reads it back through the DB helper for
 * that day and for the day before, then runs the local-cache task and waits for the event it posts
 * on the default EventBus. The test subscribes itself, so events fill only between register and
 * unregister. Register must come before execute, or the posted list could be missed.
 */
package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selleto.customer.cache.TodayRemindResponseDBHelper;
import com.selleto.customer.cache.TodayRemindResponseEvent;
import com.selleto.customer.cache.TodayRemindResponseLocalCache;
import com.selleto.customer.mvp.TodayRemindResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Non-screen job: today's reminders are kept per user and day, and read back for the list and the badge. */
@RunWith(RobolectricTestRunner.class)
public class TodayRemindCacheTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    /**
     * Collects each posted event. The test polls it through idleUntil because the task delivers
     * its list after execute returns, not during it.
     */
    private final List<TodayRemindResponseEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TodayRemindResponseEvent event) {
        events.add(event);
    }

    @Test
    public void savedRemindersComeBackForThatDayOnly() {
        CrmTests.start("zhangjl", "123456");
        // The answer holds one reminder, one call reminder and one statistic. The read-back below
        // has two rows: the reminder first, then the statistic. So the call reminder is not among
        // the cached rows.
        TodayRemindResponse response = new Gson().fromJson("{\"Code\":0,\"Data\":{"
                + "\"Remind\":[{\"id\":\"1\",\"Key\":\"Remind\",\"customer_name\":\"陈先生\",\"finish\":\"0\"}],"
                + "\"TelRemind\":[{\"id\":\"2\",\"Key\":\"TelRemind\",\"customer_name\":\"林女士\"}],"
                + "\"RemindProject\":[{\"Key\":\"RemindProject\",\"Title\":\"今日新增客户\",\"Value\":1}]}}", TodayRemindResponse.class);
        TodayRemindResponseDBHelper.saveToDB(RuntimeEnvironment.getApplication(), response, "2026-12-17");

        List<TodayRemindResponse.DataBean.RemindBean> cached =
                TodayRemindResponseDBHelper.getTodayRemindResultBean(RuntimeEnvironment.getApplication(), "2026-12-17");
        assertEquals(2, cached.size());
        assertEquals("陈先生", cached.get(0).customer_name);
        assertEquals("今日新增客户", cached.get(1).Title);
        // A day with nothing saved reads back as an empty list, not null.
        assertTrue(TodayRemindResponseDBHelper.getTodayRemindResultBean(RuntimeEnvironment.getApplication(), "2026-12-16").isEmpty());

        EventBus.getDefault().register(this);
        try {
            new TodayRemindResponseLocalCache(RuntimeEnvironment.getApplication(), "2026-12-17").execute();
            com.selleto.testing.AppTestSupport.idleUntil(() -> !events.isEmpty());
            // The task's event carries the same two rows the helper read back for that day.
            assertEquals(2, events.get(0).list.size());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed to the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
