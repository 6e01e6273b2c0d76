/*
 * Drives the my-fines screen and the screens it leads to, checking each one against the test
 * store. Before each test it logs in, opens MyFineActivity and waits for 13 month rows, not
 * counting headers. december() taps the last of those rows and opens that month's fine kinds.
 * tapKind clicks a kind by its title and returns the intent it started. rowsOf waits for a list to
 * fill. daysOff counts crmHolidays records of this December. The tests follow fine kinds into
 * their detail, shoot page, chat and evaluation screens, change days off from the month row and
 * from the staff standards, and step the standards' year back.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineActivity;
import com.selleto.customer.activity.ChatActivity;
import com.selleto.customer.activity.ECAllEvaluationActivity;
import com.selleto.customer.activity.ECShootPageActivity;
import com.selleto.customer.activity.EvaluationMangerAuxiliary;
import com.selleto.customer.activity.ExceptionActivity;
import com.selleto.customer.activity.FineInfoActivity;
import com.selleto.customer.activity.StandardPersonActivity;
import com.selleto.customer.activity.ZenreLiaActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitelistlibrary.project_remind.ProjectRemindActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import zenrelia.ZenreLiaStateActivity;

/**
 * J18 (and J16/J17: the shoot page, its chat and evaluations): a month's fines as the app's my-fines screen opens them
 * (FineInfoActivity), what each kind of fine opens, the days off the my-fines screen and the staff standards send to
 * SetHoliday.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class FinesTest {

    /**
     * Set up again before each test and shared by the tests and december().
     */
    private MyFineActivity myFines;
    private ListView months;

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
        myFines = Robolectric.buildActivity(MyFineActivity.class).setup().get();
        months = myFines.findViewById(R.id.lv_list);
        // Header views are subtracted, so only the month rows count toward the 13.
        idleUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() - months.getHeaderViewsCount() == 13);
    }

    @After
    public void tearDown() {
        // replies still on their way (e.g. the staff standards' reload after a save) land now, not in the next test's start
        long end = System.currentTimeMillis() + 1000;
        // A condition on the clock alone keeps idling for one second; end is a local so the lambda
        // can read it.
        idleUntil(() -> System.currentTimeMillis() > end);
        AppTestSupport.logOut();
    }

    private static String month() {
        // The current year followed by "-12". It is the startDate prefix december() expects and
        // the date prefix daysOff filters on.
        return Calendar.getInstance().get(Calendar.YEAR) + "-12";
    }

    /** December's fines, opened by tapping its row of my fines. */
    private FineInfoActivity december() {
        // Index 12 is the last of the 13 month rows; the startDate assertion below shows it is
        // December. With one header view, row is 13.
        int row = months.getHeaderViewsCount() + 12;
        // getView builds the row's view whether or not it is on screen; the position is also
        // passed as the item id.
        months.performItemClick(months.getAdapter().getView(row, null, months), row, row);
        Intent intent = shadowOf(myFines).getNextStartedActivity();
        assertEquals(month() + "-01", intent.getStringExtra("startDate"));
        FineInfoActivity fines = Robolectric.buildActivity(FineInfoActivity.class, intent).setup().get();
        ListView kinds = fines.findViewById(R.id.lv_list);
        // Four fine kinds are expected for December, not counting headers.
        idleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() - kinds.getHeaderViewsCount() == 4);
        return fines;
    }

    /** Taps the fine kind with this title; returns what it started (null if nothing). */
    private static Intent tapKind(FineInfoActivity fines, String title) {
        ListView kinds = fines.findViewById(R.id.lv_list);
        // Starts after the headers so no header row can match. If no row shows the title, the
        // AssertionError names it.
        for (int p = kinds.getHeaderViewsCount(); p < kinds.getAdapter().getCount(); p++) {
            View row = kinds.getAdapter().getView(p, null, kinds);
            if (AppTestSupport.findByText(row, title) != null) {
                kinds.performItemClick(row, p, p);
                // Returns null when the click started nothing, which the first test uses for a
                // kind without fines.
                return shadowOf(fines).getNextStartedActivity();
            }
        }
        throw new AssertionError("no fine kind " + title);
    }

    private static ListView rowsOf(android.app.Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.lv_list);
        // At least the given number of rows is required, so extra rows still pass.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= rows);
        return list;
    }

    private static int daysOff(int userId, String kind) {
        int n = 0;
        // Reads the store again on each call, so it sees records written after a click.
        for (JsonElement e : AppTestSupport.store("crmHolidays").getAsJsonArray()) {
            JsonObject h = e.getAsJsonObject();
            // Only dates starting with this December count. A null kind counts every kind: with
            // two leave days and one exemption, null gives 3 and "leave" gives 2.
            if (h.get("userId").getAsInt() == userId && h.get("date").getAsString().startsWith(month())
                    && (kind == null || kind.equals(h.get("kind").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachKindOfTheMonthsFinesOpensItsDetails() {
        FineInfoActivity fines = december();

        // a kind without fines opens nothing
        assertNull(tapKind(fines, "质量问题"));
        // No activity was started, so the toast is the only sign of the tap.
        assertEquals("暂无罚款", ShadowToast.getTextOfLatestToast());

        Intent exceptions = tapKind(fines, "延期异常");
        ExceptionActivity exception = Robolectric.buildActivity(ExceptionActivity.class, exceptions).setup().get();
        ListView list = rowsOf(exception, 1);
        // The first row after the headers.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("翠湖苑 8-302", ((TextView) first.findViewById(R.id.tvWorkSiteName)).getText().toString());

        Intent daily = tapKind(fines, "每日记录");
        ZenreLiaStateActivity records = Robolectric.buildActivity(ZenreLiaStateActivity.class, daily).setup().get();
        list = rowsOf(records, 1);
        View record = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("未填写日报", ((TextView) record.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥10", ((TextView) record.findViewById(R.id.tv_fine)).getText().toString());
    }

    @Test
    public void aWorksiteShootingFineOpensTheStepsShootPageAndItsChat() {
        Intent worksites = tapKind(december(), "工地拍摄");
        ZenreLiaActivity zenrelia = Robolectric.buildActivity(ZenreLiaActivity.class, worksites).setup().get();
        ListView list = rowsOf(zenrelia, 1);
        // A ListView only has child views after layout, so getChildAt below needs this step before
        // the tap.
        AppTestSupport.layOut(zenrelia.getWindow().getDecorView());
        AppTestSupport.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll_query_by_time));
        Intent shoot = shadowOf(zenrelia).getNextStartedActivity();
        assertEquals(ECShootPageActivity.class.getName(), shoot.getComponent().getClassName());
        // The shoot page is told its JJId and stepId through this parcelable, not through plain
        // extras.
        ShootPageBundle bundle = shoot.getParcelableExtra("ShootPageBundle");
        assertEquals("1001", bundle.JJId);
        assertEquals("5002", bundle.stepId);

        ECShootPageActivity page = Robolectric.buildActivity(ECShootPageActivity.class, shoot).setup().get();
        TextView title = page.findViewById(R.id.tv_top_title);
        // The title arrives with the step's data, so the wait is on the text itself.
        idleUntil(() -> "防水涂刷".equals(title.getText().toString()));
        // the step's related shooting (AboutShootType 3) is the worksite's chat, behind 强
        AppTestSupport.tapText(page.getWindow().getDecorView(), "强");
        Intent opened = CrmTests.nextStartedActivityOf(ChatActivity.class);
        assertEquals(1001, opened.getIntExtra("EXTRA_JJID", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ListView rows = chat.findViewById(R.id.lst_cus);
        // The bell and tip are tapped only after the chat has rows.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        AppTestSupport.tap(chat.findViewById(R.id.iv_bell));
        Intent reminders = AppTestSupport.awaitStartedActivity();
        assertEquals(ProjectRemindActivity.class.getName(), reminders.getComponent().getClassName());
        assertEquals(1001, reminders.getIntExtra("EXTRA_JJID", 0));

        AppTestSupport.tap(chat.findViewById(R.id.iv_tip));
        Intent all = AppTestSupport.awaitStartedActivity();
        assertEquals(ECAllEvaluationActivity.class.getName(), all.getComponent().getClassName());
        ECAllEvaluationActivity evaluations = Robolectric.buildActivity(ECAllEvaluationActivity.class, all).setup().get();
        AppTestSupport.tap(evaluations.findViewById(R.id.lly_right_text));
        // The top bar's right text on the evaluations screen leads to EvaluationMangerAuxiliary.
        assertEquals(EvaluationMangerAuxiliary.class.getName(), AppTestSupport.awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myFinesSaveTheMonthsDaysOff() {
        int row = months.getHeaderViewsCount() + 12;
        View december = months.getAdapter().getView(row, null, months);
        // From no December days off for user 101: add gives 1, a second add gives 2, sub goes back
        // to 1.
        int[] taps = {R.id.ib_add, R.id.ib_add, R.id.ib_sub};
        int[] expected = {1, 2, 1};
        for (int n = 0; n < taps.length; n++) {
            december.findViewById(taps[n]).performClick();
            // the screen takes the count as saved when the answer ("设置成功") is in
            int shown = n + 1;
            idleUntil(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            // The null kind counts days off of any kind.
            assertEquals(expected[n], daysOff(101, null));
        }
    }

    /** The staff standards of this month, as the customer evaluation manager (EvaluationMangerAuxiliary.toStandardPersonActivity) opens them. */
    private static ListView staffStandards() {
        // The dates span December 1 to 31 of the current year.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandardPersonActivity.class)
                .putExtra(EvaluationMangerAuxiliary.NAME_START_DATE, month() + "-01")
                .putExtra(EvaluationMangerAuxiliary.NAME_END_DATE, month() + "-31");
        StandardPersonActivity staff = Robolectric.buildActivity(StandardPersonActivity.class, intent).setup().get();
        // Waits for at least three staff rows.
        ListView list = rowsOf(staff, 3);
        return list;
    }

    @Test
    public void theStaffStandardsSaveALeaveDay() {
        ListView list = staffStandards();
        // Stays -1 if 李项目 is not listed; if the name shows on several rows, the last one is used.
        int row = -1;
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            if (AppTestSupport.findByText(list.getAdapter().getView(p, null, list), "李项目") != null) {
                row = p;
            }
        }
        // 李项目 has one leave day this month
        assertEquals(1, daysOff(102, "leave"));
        // ib_add opens a dialog; choosing "当天请假 +1" is what adds the leave day, and the unchanged
        // exemption count shows the kind came from that choice.
        list.getAdapter().getView(row, null, list).findViewById(R.id.ib_add).performClick();
        AppTestSupport.clickInLatestDialog("当天请假 +1");
        idleUntil(() -> daysOff(102, "leave") == 2);
        assertEquals(0, daysOff(102, "exemption"));
    }

    @Test
    public void theStaffStandardsGoBackAYear() {
        ListView list = staffStandards();
        // Position 0 is the header that holds the year controls; the same view is read after each
        // click.
        View header = list.getAdapter().getView(0, null, list);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        header.findViewById(R.id.ll_last).performClick();
        // Each ll_last click moves tv_year back one year.
        assertEquals((year - 1) + "年", ((TextView) header.findViewById(R.id.tv_year)).getText().toString());
        header.findViewById(R.id.ll_last).performClick();
        assertEquals((year - 2) + "年", ((TextView) header.findViewById(R.id.tv_year)).getText().toString());
    }
}
