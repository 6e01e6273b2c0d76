package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.row;
import static com.selleto.module.worksitelistlibrary.WslTests.started;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.customer.activity.ECDocumentaryAbnormalActivity;
import com.selleto.module.worksitelistlibrary.project_delay.ProjectDelayListActivity;
import com.selleto.module.worksitelistlibrary.project_remind.ProjectRemindActivity;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;
import com.selleto.module.worksitelistlibrary.time_limit.list.DocumentaryAbnormalResponse;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitActivity;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J5 the duration-exception list (from today's reminders), J6 one worksite's delay detail, J7 the CRM abnormal list,
 * J8 a worksite's project reminders (opened from its chat) and J9 the older project delay list.
 */
@RunWith(RobolectricTestRunner.class)
public class DelaysTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /** The rows of a list with headers (header rows left out). */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Today's reminders, as the worksite tab opens them (no worksite picked). */
    private static RecyclerView openReminders() {
        JLTodayRemindActivity remind = Robolectric.buildActivity(JLTodayRemindActivity.class,
                new Intent(app(), JLTodayRemindActivity.class).putExtra("EXTRA_JJID", 0)).setup().get();
        RecyclerView reminders = remind.findViewById(R.id.content_rv);
        idleUntil(() -> reminders.getAdapter() != null && reminders.getAdapter().getItemCount() == 18);
        return reminders;
    }

    /** The count on the "工期异常" statistics row of today's reminders. */
    private static String durationExceptions(RecyclerView reminders) {
        View row = row(reminders, 13);
        assertEquals("工期异常", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        return ((TextView) row.findViewById(R.id.tv_num)).getText().toString();
    }

    /** The duration exceptions as the "工期异常" statistics row of today's reminders opens them (listed: today's rows). */
    private TimeLimitActivity openTimeLimit(int listed) {
        View row = row(openReminders(), 13);
        assertEquals("工期异常", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.tongji_view).performClick();
        TimeLimitActivity exceptions = Robolectric.buildActivity(TimeLimitActivity.class, started(TimeLimitActivity.class)).setup().get();
        ListView list = exceptions.findViewById(R.id.lv_list);
        idleUntil(() -> rows(list) == listed);
        return exceptions;
    }

    /** Picks the reason (spinner position), the date and the note in the open delay dialog and commits it. */
    private static void delay(int reason, String date, String note) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dpDate) != null);
        Dialog delay = ShadowDialog.getLatestDialog();
        android.widget.Spinner reasons = delay.findViewById(R.id.spReason);
        assertEquals("材料未到(50元)", reasons.getAdapter().getItem(reason));
        reasons.setSelection(reason);
        ((android.widget.DatePicker) delay.findViewById(R.id.dpDate)).updateDate(
                Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)));
        ((EditText) delay.findViewById(R.id.etReason)).setText(note);
        delay.findViewById(R.id.btnCommit).performClick();
    }

    @Test
    public void todaysDurationExceptionIsDelayedFromTheList() {
        TimeLimitActivity exceptions = openTimeLimit(1);
        ListView list = exceptions.findViewById(R.id.lv_list);
        TimeLimitResponse.TimeLimit item = (TimeLimitResponse.TimeLimit) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("吊顶", item.PhotosName);
        // opened with the day, the filters are hidden and leave no gap over the first row
        AppTestSupport.layOut(exceptions.getWindow().getDecorView());
        assertEquals(list.getDividerHeight(), list.getChildAt(list.getHeaderViewsCount()).getTop());

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tvFine1).performClick();
        String tomorrow = WslTests.today(1);
        delay(1, tomorrow, "业主出差");

        idleUntil(() -> tomorrow.equals(stored("wslDelays", "DEID", "3").get("StrEndDate").getAsString()));
        assertEquals("材料未到 业主出差", stored("wslDelays", "DEID", "3").get("Reason").getAsString());
        // the reloaded row shows the picked reason's fine and the days from its reminder (today-2), and the list
        // filtered by that reason keeps the delay
        idleUntil(() -> "罚款：50元".equals(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tvFine1)).getText().toString()));
        assertEquals("延期3天", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tvDelayDays)).getText().toString());
        Object shown = list.getAdapter().getItem(list.getHeaderViewsCount());
        ((android.widget.Spinner) exceptions.findViewById(R.id.spReason)).setSelection(2);
        idleUntil(() -> rows(list) == 1 && list.getAdapter().getItem(list.getHeaderViewsCount()) != shown);
    }

    @Test
    public void aStepWithoutExceptionRowsDelayedFromTodaysRemindersIsListed() {
        RecyclerView reminders = openReminders();
        String before = durationExceptions(reminders);
        row(reminders, 0).findViewById(R.id.tv_delay).performClick();
        String later = WslTests.today(3);
        delay(1, later, "水管未到");
        idleUntil(() -> later.equals(stored("wslReminds", "photosFolderId", "5001").get("ShotDate").getAsString()));
        // the 工期异常 row counts the rows its list shows for the day, the step's new one too (the screen shows the
        // day's stored list first, then the server's answer)
        assertEquals("1", before);
        RecyclerView after = openReminders();
        idleUntil(() -> "2".equals(durationExceptions(after)));

        // 工期异常 lists the step's delay with the reason picked, the note, its fine and the days it was moved
        TimeLimitActivity exceptions = openTimeLimit(2);
        ListView list = exceptions.findViewById(R.id.lv_list);
        View shown = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("水电开槽", ((TextView) shown.findViewById(R.id.tvStepName)).getText().toString());
        assertEquals("材料未到 水管未到", ((TextView) shown.findViewById(R.id.tvDelayReason)).getText().toString());
        assertEquals("罚款：50元", ((TextView) shown.findViewById(R.id.tvFine1)).getText().toString());
        assertEquals("延期3天", ((TextView) shown.findViewById(R.id.tvDelayDays)).getText().toString());
        // the dialog's default person held responsible is the user's company
        assertTrue(((TextView) shown.findViewById(R.id.tvUserName)).getText().toString().startsWith("总部"));
    }

    /**
     * A finger put down and lifted on the middle of the text's place on the screen (the window laid out at 480x800), once
     * the list's refresh header has folded away (while it shows, the pull-down layout cancels a touch that moves).
     */
    private static void touch(View root, String text) {
        View content = root.findViewById(R.id.prl_content);
        idleUntil(() -> {
            AppTestSupport.layOut(root);
            return content.getTop() == 0;
        });
        AppTestSupport.touchText(root, text);
        AppTestSupport.idleFor(100);
    }

    @Test
    public void withoutADayTheFiltersYearButtonsEachTakeTheirOwnTouch() {
        // opened without a day (by its Intent: nothing in the app opens it so), the filters show
        TimeLimitActivity exceptions = Robolectric.buildActivity(TimeLimitActivity.class, new Intent(app(), TimeLimitActivity.class)).setup().get();
        TextView all = exceptions.findViewById(R.id.rbDelayStatus_0);
        idleUntil(() -> all.getText().toString().contains("("));
        String thisYear = all.getText().toString();
        TextView year = exceptions.findViewById(R.id.tv_year);
        int now = java.time.LocalDate.now().getYear();
        View root = exceptions.getWindow().getDecorView();

        touch(root, "上一年");
        assertEquals((now - 1) + "年", year.getText().toString());
        // the totals and the list are asked for that year again: it has no exceptions
        idleUntil(() -> "全部(0)".equals(all.getText().toString()) && "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        touch(root, "下一年");
        assertEquals(now + "年", year.getText().toString());
        idleUntil(() -> thisYear.equals(all.getText().toString()));
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheList() {
        TimeLimitActivity exceptions = openTimeLimit(1);
        EditText search = exceptions.findViewById(R.id.et_inner_search);
        search.setText("无此工地");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(exceptions.findViewById(R.id.lv_list)) == 0);
    }

    @Test
    public void aRowOfTheListOpensItsWorksitesDelayDetail() {
        TimeLimitActivity exceptions = openTimeLimit(1);
        ListView list = exceptions.findViewById(R.id.lv_list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(exceptions).getNextStartedActivity();
        assertEquals(1002, open.getIntExtra("EXTRA_JJID", 0));

        ProjectDelayDetailActivity detail = Robolectric.buildActivity(ProjectDelayDetailActivity.class, open).setup().get();
        ListView details = detail.findViewById(R.id.lvList);
        idleUntil(() -> rows(details) == 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_yanqi_dayNum).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.view_divider_grey).getVisibility());
    }

    @Test
    public void theCrmAbnormalListShowsTheDaysDelayedFollowUps() {
        Intent open = new Intent(app(), ECDocumentaryAbnormalActivity.class)
                .putExtra("title", "跟单延期").putExtra("startDate", WslTests.today(0))
                .putExtra("endDate", WslTests.today(1)).putExtra("StatisticsKey", "DurationDelay");
        ECDocumentaryAbnormalActivity abnormal = Robolectric.buildActivity(ECDocumentaryAbnormalActivity.class, open).setup().get();
        ListView list = abnormal.findViewById(R.id.lv_list);
        idleUntil(() -> rows(list) == 1);
        DocumentaryAbnormalResponse.DataBean item = (DocumentaryAbnormalResponse.DataBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("刘女士", item.getName());
    }

    @Test
    public void theChatsProjectRemindersFinishAStep() {
        Intent open = new Intent(app(), ProjectRemindActivity.class).putExtra("EXTRA_JJID", 1001).putExtra("EXTRA_IS_OWNER", false);
        ProjectRemindActivity remind = Robolectric.buildActivity(ProjectRemindActivity.class, open).setup().get();
        ListView steps = remind.findViewById(R.id.lv_list1);
        // only the worksite's steps, each with its house (the problem and the material reminder have lists of their own)
        idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        assertEquals("阳光花园-3-1201", ((TextView) steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_address)).getText().toString());
        assertEquals(1, ((ListView) remind.findViewById(R.id.lv_list2)).getAdapter().getCount());

        View first = steps.getAdapter().getView(0, null, steps);
        assertEquals("工艺拍摄-水电开槽", ((TextView) first.findViewById(R.id.tv_step_name)).getText().toString());
        ((SwitchButton) first.findViewById(R.id.sb_pass)).setChecked(true);
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5001").get("isFinish").getAsInt() == 1);
        WslTests.tapLast(remind.getWindow().getDecorView());
        assertEquals(WslTests.today(-1), ((TextView) remind.findViewById(R.id.tv_year)).getText().toString());
        idleUntil(() -> steps.getAdapter().getCount() == 0);   // the worksite had no reminders that day
    }

    @Test
    public void theProjectRemindersSetTheHelperPickedForAStep() {
        Intent open = new Intent(app(), ProjectRemindActivity.class).putExtra("EXTRA_JJID", 1001).putExtra("EXTRA_IS_OWNER", false);
        ProjectRemindActivity remind = Robolectric.buildActivity(ProjectRemindActivity.class, open).setup().get();
        ListView steps = remind.findViewById(R.id.lv_list1);
        idleUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        steps.getAdapter().getView(0, null, steps).findViewById(R.id.userAuxiliaryShot).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(remind).getNextStartedActivityForResult();
        assertEquals("1001", pick.intent.getStringExtra("jjid"));

        shadowOf(remind).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selectAuxiliaryUserId", "102"));
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5001").has("AuxiliaryUserId")
                && stored("wslReminds", "photosFolderId", "5001").get("AuxiliaryUserId").getAsInt() == 102);
        // the reloaded row names the helper
        idleUntil(() -> "更改辅助拍摄".equals(((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.userAuxiliaryShot)).getText().toString()));
    }

    @Test
    public void theProjectDelayListDelaysAStepByDaysWithAReason() {
        ProjectDelayListActivity delays = Robolectric.buildActivity(ProjectDelayListActivity.class).setup().get();
        ListView list = delays.findViewById(R.id.lvList);
        idleUntil(() -> rows(list) == 3);
        assertEquals("施工中(2)", ((TextView) list.findViewById(R.id.rb_in_send)).getText().toString());

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_delay).performClick();
        View popup = WslTests.latestWindow();
        AppTestSupport.findByDescription(popup, "加").performClick();   // the + button shows 加
        ((EditText) popup.findViewById(R.id.et_reason)).setText("等材料");
        popup.findViewById(R.id.tv_submit).performClick();

        idleUntil(() -> stored("wslProjectDelays", "photos_folder_id", "5011").getAsJsonArray("reason").size() == 1);
        assertEquals("等材料", stored("wslProjectDelays", "photos_folder_id", "5011").getAsJsonArray("reason")
                .get(0).getAsJsonObject().get("detail").getAsString());
        // the reloaded row tells the day the step is delayed to: its date (today) and the day added
        java.time.LocalDate to = java.time.LocalDate.now().plusDays(1);
        String reads = "延期1天至：" + to.getMonthValue() + "月" + to.getDayOfMonth() + "日";
        idleUntil(() -> {
            TextView time = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_delay_time);
            return time != null && reads.equals(time.getText().toString());
        });
    }

    @Test
    public void aDelayWithoutReasonIsRefusedAndTheFilterHidesOtherRows() {
        ProjectDelayListActivity delays = Robolectric.buildActivity(ProjectDelayListActivity.class).setup().get();
        ListView list = delays.findViewById(R.id.lvList);
        idleUntil(() -> rows(list) == 3);

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_delay).performClick();
        View popup = WslTests.latestWindow();
        popup.findViewById(R.id.btn_up).performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "请填写延期原因".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stored("wslProjectDelays", "photos_folder_id", "5011").getAsJsonArray("reason").size());

        // "已竣工": only the completed worksite's step is left
        ((android.widget.RadioButton) list.findViewById(R.id.rb_is_send)).performClick();
        idleUntil(() -> rows(list) == 1);
        assertNotNull(list.getAdapter().getItem(list.getHeaderViewsCount()));
    }
}
