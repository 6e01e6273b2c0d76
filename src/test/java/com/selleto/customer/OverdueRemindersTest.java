package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selleto.customer.activity.CustomerNoOperaNoDelay;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.ECDocumentaryAbnormalActivity;
import com.selleto.customer.activity.phone.CustomerDidNotCall;
import com.selleto.customer.activity.phone.DidNotCallBean;
import com.selleto.customer.respone.CustomerNoOperaResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J9-J11: the lists behind the day's statistics, opened by tapping them in the day's reminders (J8). */
@RunWith(RobolectricTestRunner.class)
public class OverdueRemindersTest {

    private CustomerTodayRemindActivity today;

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
        today = TodayRemindTest.open();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    private Intent tap(String title, Class<?> screen) {
        shadowOf(today).clearNextStartedActivities();
        TodayRemindTest.tapStatistic(today, title);
        Intent opened = shadowOf(today).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void followUpsNotDoneBeforeTodayAreTheUnfinishedEarlierOnes() {
        Intent intent = tap("以前未操作", CustomerNoOperaNoDelay.class);
        CustomerNoOperaNoDelay activity = Robolectric.buildActivity(CustomerNoOperaNoDelay.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recv_NoOperaNoDelay);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<CustomerNoOperaResponse.DataBean> rows = ((BaseQuickAdapter<CustomerNoOperaResponse.DataBean, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("林女士", rows.get(0).customer_name);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void callsNotMadeBeforeTodayAreTheUnfinishedCallReminders() {
        Intent intent = tap("以前未拨打电话", CustomerDidNotCall.class);
        CustomerDidNotCall activity = Robolectric.buildActivity(CustomerDidNotCall.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recv_NoOperaNoDelay);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<DidNotCallBean.DataBean> rows = ((BaseQuickAdapter<DidNotCallBean.DataBean, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("陈先生", rows.get(0).customer_name);
        assertEquals(30, rows.get(0).duration);
    }

    @Test
    public void theDaysDelayedFollowUpsOpenTheirCustomer() {
        Intent intent = tap("跟单延期", ECDocumentaryAbnormalActivity.class);
        ECDocumentaryAbnormalActivity activity = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("302", opened.getStringExtra("documentaryId"));
        // and that customer is one the backend knows
        assertEquals("刘女士", CrmTests.find("customers", "id", "302").get("name").getAsString());
    }
}
