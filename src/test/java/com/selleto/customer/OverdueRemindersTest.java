/*
 * Robolectric tests for the lists reached from the day's statistics. Each test logs in as zhangjl,
 * opens the day's reminders screen, and taps a statistic. It then builds the started activity from
 * the captured Intent and waits with idleUntil for that activity's rows. Some tests only check the
 * rows. Others act on a row and poll the backend records through CrmTests.find until the change
 * shows. Two tests build the delayed-follow-up list from a bare Intent instead, so its year
 * filters appear. The session is closed after each test.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selleto.customer.activity.CustomerNoOperaNoDelay;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.ECDocumentaryAbnormalActivity;
import com.selleto.customer.activity.phone.CustomerDidNotCall;
import com.selleto.customer.activity.phone.DidNotCallBean;
import com.selleto.customer.respone.CustomerNoOperaResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.testing.AppTestSupport;
import com.torralio.tool.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** J9-J11: the lists behind the day's statistics, opened by tapping them in the day's reminders (J8). */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class OverdueRemindersTest {

    /**
     * The reminders screen opened in setUp. tap() reads the activities it starts, and the two
     * filter tests build their bare Intent from it.
     */
    private CustomerTodayRemindActivity today;

    @Before
    public void setUp() {
        // The login comes first, so the reminders screen is opened inside zhangjl's session.
        CrmTests.start("zhangjl", "123456");
        today = TodayRemindTest.open();
    }

    @After
    public void tearDown() {
        // Ends the session opened in setUp, so the next test's setUp starts from a logged-out
        // state.
        AppTestSupport.logOut();
    }

    /**
     * Taps a statistic by its title, checks that the screen it started is the expected class, and
     * returns that Intent so the caller can build the screen with its extras.
     */
    private Intent tap(String title, Class<?> screen) {
        // Drops activities recorded earlier, such as those started while the reminders screen
        // opened. This way getNextStartedActivity returns the one this tap starts.
        shadowOf(today).clearNextStartedActivities();
        TodayRemindTest.tapStatistic(today, title);
        Intent opened = shadowOf(today).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** 以前未操作's list, opened from the day's statistics, once its rows are in. */
    private RecyclerView earlierFollowUps() {
        Intent intent = tap("以前未操作", CustomerNoOperaNoDelay.class);
        CustomerNoOperaNoDelay activity = Robolectric.buildActivity(CustomerNoOperaNoDelay.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recv_NoOperaNoDelay);
        // Waits until the adapter is set and holds at least one row, so callers can read or tap
        // position 0.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Covers the generic cast of the adapter to BaseQuickAdapter below.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void followUpsNotDoneBeforeTodayAreTheUnfinishedEarlierOnes() {
        RecyclerView list = earlierFollowUps();
        // The adapter is read as a BaseQuickAdapter to reach its data beans, so the check is on
        // the loaded records rather than on the rendered views.
        List<CustomerNoOperaResponse.DataBean> rows = ((BaseQuickAdapter<CustomerNoOperaResponse.DataBean, ?>) list.getAdapter()).getData();
        // The seed has exactly one follow-up left unfinished before today.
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
        // The row keeps the reminder's duration of 30 as loaded.
        assertEquals(30, rows.get(0).duration);
    }

    @Test
    public void theDaysDelayedFollowUpsOpenTheirCustomer() {
        Intent intent = tap("跟单延期", ECDocumentaryAbnormalActivity.class);
        ECDocumentaryAbnormalActivity activity = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        // A ListView's getCount includes its header rows, so a count above the header count means
        // at least one data row has loaded.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Headers take positions 0 to headers minus 1, so the first data row sits at the header
        // count. With one header, that is position 1.
        int row = list.getHeaderViewsCount();
        // The row's view comes from the adapter for that position. The same value is passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("302", opened.getStringExtra("documentaryId"));
        // and that customer is one the backend knows
        assertEquals("刘女士", CrmTests.find("customers", "id", "302").get("name").getAsString());
    }

    @Test
    public void anEarlierFollowUpMovesItsCustomerOnAStage() {
        RecyclerView list = earlierFollowUps();
        // The RecyclerView must be laid out before findViewHolderForAdapterPosition returns a
        // holder for position 0.
        AppTestSupport.layOut(list.getRootView());
        // 林女士's reminder is for 施工合同
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppTestSupport.clickInLatestDialog("确定");
        // Index 3 of customer 2's progress array is the stage the reminder is for. The test polls
        // until its finish flag turns 1 after the confirm.
        idleUntil(() -> CrmTests.find("customers", "id", "2").getAsJsonArray("progress").get(3).getAsJsonObject().get("finish").getAsInt() == 1);
    }

    @Test
    public void anEarlierFollowUpTakesTheDayPickedOnTheWheel() {
        RecyclerView list = earlierFollowUps();
        AppTestSupport.layOut(list.getRootView());
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // the day wheel, on today's day, is turned to another day of the month
        WheelView days = ShadowDialog.getLatestDialog().findViewById(R.id.day);
        // The wheel is zero-based, so on day 15 of the month it must start at item 14.
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(todayDay - 1, days.getCurrentItem());
        // Any other day works. Day 1 is picked unless today is the 1st, when day 2 is picked so
        // the value still changes. Day 1 means wheel item 0.
        int pickedDay = todayDay == 1 ? 2 : 1;
        days.setCurrentItem(pickedDay - 1);
        AppTestSupport.clickInLatestDialog("确定");
        Calendar picked = Calendar.getInstance();
        picked.set(Calendar.DAY_OF_MONTH, pickedDay);
        // %tF formats the calendar as year-month-day with dashes. Only its day of month differs
        // from today.
        String date = String.format(Locale.CHINA, "%tF", picked);
        // Polls until the backend stores that picked day as the stage's finish_date.
        idleUntil(() -> date.equals(CrmTests.find("customers", "id", "2").getAsJsonArray("progress").get(3).getAsJsonObject().get("finish_date").getAsString()));
    }

    @Test
    public void aDelayedFollowUpIsDelayedAgainWithItsNote() {
        Intent intent = tap("跟单延期", ECDocumentaryAbnormalActivity.class);
        ECDocumentaryAbnormalActivity activity = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The window is laid out so the list has child views for getChildAt.
        AppTestSupport.layOut(activity.getWindow().getDecorView());
        // 刘女士's follow-up was delayed once: its 延期 delays it again
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // With the filter header hidden, the row starts right after one divider. A top equal to
        // the divider height means the header takes no height.
        assertEquals(list.getDividerHeight(), row.getTop());   // the hidden filters leave no gap over it
        AppTestSupport.tap(row.findViewById(R.id.tvFine1));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("客户出差，下周再约");
        // Submitting sends the note. The test then polls the delay record 2 in the backend until
        // fine_explain holds it.
        AppTestSupport.clickInLatestDialog("提交");
        idleUntil(() -> "客户出差，下周再约".equals(CrmTests.find("wslCrmDelays", "id", "2").get("fine_explain").getAsString()));
        // The list reloads after the submit. A freshly built view of the first data row must show
        // the note.
        idleUntil(() -> AppTestSupport.findByText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "客户出差，下周再约") != null);
    }

    @Test
    public void theFiltersYearButtonsEachTakeTheirOwnTouch() {
        // opened without a date (by its Intent: nothing in the app does), the list shows its year, month and type filters
        ECDocumentaryAbnormalActivity activity = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class,
                new Intent(today, ECDocumentaryAbnormalActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        TextView year = activity.findViewById(R.id.tv_year);
        PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        // loaded, and its 刷新成功 put away (a finger on the list while it shows moves it)
        idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && refresh.getState() == PullToRefreshLayout.INIT && refresh.pullDownY == 0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        AppTestSupport.touchText(activity.getWindow().getDecorView(), "上一年");
        // A short idle lets the touch's handling run before the year text is read.
        AppTestSupport.idleFor(10);
        assertEquals((thisYear - 1) + "年", year.getText().toString());
        // the seed's delayed follow-ups are of this month, none a year ago
        idleUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount());
        AppTestSupport.touchText(activity.getWindow().getDecorView(), "下一年");
        AppTestSupport.idleFor(10);
        assertEquals(thisYear + "年", year.getText().toString());
        // Back on this year, the delayed follow-ups appear again.
        idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void aTouchOnTheFiltersYearOpensNoFollowUp() {
        // opened without a date (by its Intent, as above), the filters are the list's header row
        ECDocumentaryAbnormalActivity activity = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class,
                new Intent(today, ECDocumentaryAbnormalActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && refresh.getState() == PullToRefreshLayout.INIT && refresh.pullDownY == 0);
        // Clears earlier starts so the check below sees only what the touch on the year starts.
        shadowOf(activity).clearNextStartedActivities();
        // the year's word takes no touch of its own, so the header row gets it
        AppTestSupport.touchText(activity.getWindow().getDecorView(), Calendar.getInstance().get(Calendar.YEAR) + "年");
        AppTestSupport.idleFor(1000);   // the list lets the row's pressed look show before it clicks it
        // A null next started activity means the touch on the header opened no follow-up.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
