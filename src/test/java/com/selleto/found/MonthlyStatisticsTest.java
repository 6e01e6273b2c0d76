/*
 * Drives the monthly statistics screen opened with type=1 against a freshly reset backend. The
 * screen counts the logged-in user's customers per stage for the chosen year and month, and each
 * count opens the customers behind it. The person button starts a picker for a result, and the
 * picked id handed back refilters the counts. setUp waits until five stage rows sit below the
 * list's headers. Every check reads stages through the adapter with the header count as offset,
 * and the rotation test swaps the recreated screen's list into list.
 */
package com.selleto.found;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.found.bean.MonthlyStatisticsBean;
import com.selleto.lib.common.http.XHttp;
import com.selleto.module.api.API;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

/** J14: the monthly statistics the main screen's record button opens (type=1), their customers and the person filter. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class MonthlyStatisticsTest {

    private DocumentaryMainActivity activity;
    private ListView[] list = new ListView[1];

    @Before
    public void setUp() {
        // Each test starts from reset backend data and a new login, so a person or period picked
        // in one test does not reach the next.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentaryMainActivity.class).putExtra("type", 1);
        activity = Robolectric.buildActivity(DocumentaryMainActivity.class, intent).setup().get();
        idleUntil(() -> {
            list[0] = activity.findViewById(R.id.lv_list);
            // Header views are counted by getCount, so they are subtracted before comparing with
            // the five stages.
            return list[0] != null && list[0].getAdapter() != null
                    && list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() == 5;
        });
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    private MonthlyStatisticsBean.DataBean stage(int k) {
        // k counts stages from 0. Header views come first in the adapter, so stage 0 sits at the
        // header count, for example position 1 with one header.
        return (MonthlyStatisticsBean.DataBean) list[0].getAdapter().getItem(list[0].getHeaderViewsCount() + k);
    }

    /** The row of the first stage as the screen shows it. */
    private View firstRow() {
        // getChildAt indexes only the attached children, so the first stage's adapter position is
        // shifted by the first visible position. This finds the row only while it is on screen.
        return list[0].getChildAt(list[0].getHeaderViewsCount() - list[0].getFirstVisiblePosition());
    }

    @Test
    public void countsMyCustomersPerStageAndACountOpensThem() {
        // stage 客户录入: 周先生 and 王先生; 客户上门: 陈先生 and 刘女士; 吴女士 (不满意) is a dead one of the last stage
        assertEquals("客户录入", stage(0).progress);
        // zhuangtai is the stage's count. zhuangtaiIds is a comma-separated id list, compared as
        // sets so the order of the ids does not matter.
        assertEquals(2, stage(0).zhuangtai);
        assertEquals(new HashSet<>(Arrays.asList("3", "301")), new HashSet<>(Arrays.asList(stage(0).zhuangtaiIds.split(","))));
        // sidan on the fifth stage counts the dead customers: one.
        assertEquals(1, stage(4).sidan);

        // Laid out before tapping so the row and its count view have real bounds.
        AppTestSupport.layOut(activity.getWindow().getDecorView());
        AppTestSupport.tap(firstRow().findViewById(R.id.tv_new_dynamic));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the intent but starts nothing, so the customers screen is built from
        // that intent to receive its extras.
        MonthlyStatisticsActivity customers = Robolectric.buildActivity(MonthlyStatisticsActivity.class, opened).setup().get();
        RecyclerView rows = customers.findViewById(R.id.lv_list);
        // Two rows: the two customers counted in the first stage.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        AppTestSupport.layOut(customers.getWindow().getDecorView());
        AppTestSupport.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(customers).getNextStartedActivity();
        assertEquals(DocumentaryActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row may be either customer, matching the unordered id list.
        assertTrue(Arrays.asList("3", "301").contains(detail.getStringExtra("documentaryId")));
    }

    @Test
    public void thePersonButtonCountsThePickedPersonsCustomers() {
        LinearLayout right = activity.findViewById(R.id.lly_top_right);
        AppTestSupport.tap(right.getChildAt(0)); // the person button, added last
        // Kept so receiveResult can hand the picker's answer back for this same request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        PersonSelectActivity persons = Robolectric.buildActivity(PersonSelectActivity.class, pick.intent).setup().get();
        ListView people = persons.findViewById(R.id.content_view);
        idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() > people.getHeaderViewsCount());
        // the list starts with the first role's staff; 李项目 is under 项目经理
        AppTestSupport.layOut(persons.getWindow().getDecorView());
        AppTestSupport.tapText(persons.getWindow().getDecorView(), "项目经理");
        // Tapping the role chip reloads the people. Waiting for that person in the first row shows
        // the role's list has replaced the first role's.
        idleUntil(() -> people.getAdapter().getCount() > people.getHeaderViewsCount()
                && "李项目".equals(((PersonListResponse.UserListBean) people.getAdapter().getItem(people.getHeaderViewsCount())).userNickName));
        int row = people.getHeaderViewsCount();
        View screen = persons.getWindow().getDecorView();
        AppTestSupport.layOut(screen);
        // the tapped chip shows in a colour of its own
        assertNotEquals(((TextView) AppTestSupport.findByText(screen, "监理")).getCurrentTextColor(),
                ((TextView) AppTestSupport.findByText(screen, "项目经理")).getCurrentTextColor());
        // the header holds the chip grid alone: the one 搜索 field is the top bar's
        assertEquals(1, ((android.view.ViewGroup) persons.findViewById(R.id.gv_buttons).getParent()).getChildCount());
        // Clicks by adapter position. The child index subtracts the first visible position, as
        // firstRow does.
        people.performItemClick(people.getChildAt(row - people.getFirstVisiblePosition()), row, row);
        AppTestSupport.tap(persons.findViewById(R.id.tv_submit));
        assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());
        // 102 is the picked person's id in the backend data.
        assertEquals(102, shadowOf(persons).getResultIntent().getIntExtra("selectUserId", 0));

        // Delivers the picker's result to the statistics screen as Android would once the picker
        // finishes.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(persons).getResultIntent());
        // 李项目 follows 周先生 (客户录入) and 陈先生 (客户上门)
        idleUntil(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() == 5 && "3".equals(stage(0).zhuangtaiIds));
        // The second stage's ids shrink to the single customer that person follows there.
        assertEquals("1", stage(1).zhuangtaiIds);
    }

    @Test
    public void theYearArrowsAndAMonthGiveTheCountsPeriod() {
        View screen = activity.getWindow().getDecorView();
        // the first answer scrolls the list to its first row: scroll back up to the year and months
        list[0].setSelection(0);
        AppTestSupport.layOut(screen);
        // The year is read at run time, so the expected labels follow the current date.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        AppTestSupport.tapText(screen, "上一年");
        AppTestSupport.tapText(screen, "上一年");
        // Two taps back give the current year minus two; the label is the number followed by 年.
        assertEquals((year - 2) + "年", ((TextView) activity.findViewById(R.id.tv_year)).getText().toString());
        AppTestSupport.tapText(screen, "下一年");
        AppTestSupport.tapText(screen, "下一年");
        // Two taps forward return to the current year before December is picked, so the period is
        // December of this year.
        AppTestSupport.tapText(screen, "12月");
        // Picking a month reloads the counts. Waiting for five stages again lets the reload finish
        // before a row is tapped.
        idleUntil(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() == 5);
        AppTestSupport.layOut(screen);
        AppTestSupport.tap(firstRow().findViewById(R.id.tv_new_dynamic));
        Intent opened = AppTestSupport.awaitStartedActivity();
        MonthlyStatisticsActivity customers = Robolectric.buildActivity(MonthlyStatisticsActivity.class, opened).setup().get();
        // The customers screen titles itself with the period it received, so this checks that year
        // and month went along with the tap.
        assertEquals(year + "年12月最新状态", ((TextView) customers.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void afterTurningThePhoneAPickedPersonStillFiltersTheCounts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentaryMainActivity.class).putExtra("type", 1);
        // The controller is kept so the screen can be recreated as after a rotation.
        ActivityController<DocumentaryMainActivity> controller = Robolectric.buildActivity(DocumentaryMainActivity.class, intent).setup();
        // Waits for the first load to fill the list before recreating, so the recreate happens
        // after an answer rather than during the request.
        idleUntil(() -> ((ListView) controller.get().findViewById(R.id.lv_list)).getAdapter().getCount() > 1);
        // recreate builds a new activity instance. activity and list are re-read from the
        // controller because the old views belong to the destroyed screen.
        controller.recreate();
        activity = controller.get();
        list[0] = activity.findViewById(R.id.lv_list);
        LinearLayout right = activity.findViewById(R.id.lly_top_right);
        AppTestSupport.tap(right.getChildAt(0)); // the person button
        // The picker is not built here: the result is written by hand with the name and id a pick
        // would carry.
        Intent picked = new Intent().putExtra("selectUserName", "李项目").putExtra("selectUserId", 102);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // 李项目 follows 周先生 (客户录入) and 陈先生 (客户上门)
        idleUntil(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() == 5 && "3".equals(stage(0).zhuangtaiIds));
        assertEquals("1", stage(1).zhuangtaiIds);
        // The name label shows the recreated screen took the result, not only the new counts.
        assertEquals("李项目", ((TextView) activity.findViewById(R.id.tv_select_name)).getText().toString());
    }

    @Test
    public void aRoleChipKeepsTheSearchedName() {
        LinearLayout right = activity.findViewById(R.id.lly_top_right);
        AppTestSupport.tap(right.getChildAt(0)); // the person button, added last
        PersonSelectActivity persons = Robolectric.buildActivity(PersonSelectActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ListView people = persons.findViewById(R.id.content_view);
        idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() > people.getHeaderViewsCount());
        // the role list's answer sends a second load for the first role: search after its answer, not before
        Map<Object, ?> requests = ReflectionHelpers.getStaticField(XHttp.class, "cancelables");
        idleUntil(() -> !requests.containsKey(API.GET_COMPANY_USER_LIST));
        EditText search = persons.findViewById(R.id.et_inner_search);
        search.setText("王");
        // Runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> people.getAdapter().getCount() > people.getHeaderViewsCount()
                && "王装修".equals(((PersonListResponse.UserListBean) people.getAdapter().getItem(people.getHeaderViewsCount())).userNickName));
        AppTestSupport.layOut(persons.getWindow().getDecorView());
        AppTestSupport.tapText(persons.getWindow().getDecorView(), "项目经理");
        // The chip tap shows a loading dialog. Its closing means the role's load, with the
        // searched name, has answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // no 项目经理 is named 王: the list empties rather than showing 李项目
        assertEquals(0, people.getAdapter().getCount() - people.getHeaderViewsCount());
    }
}
