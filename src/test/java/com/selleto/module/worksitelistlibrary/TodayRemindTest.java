/*
 * Robolectric tests that drive today's reminders screen against a fake backend which setUp resets,
 * so every stored record starts from the same data. Most tests open the screen as the main
 * screen's bell opens it, wait for its 18-item list, act on one row, and then check either the
 * activity that row starts or the record the backend keeps for a step. Positions in that list
 * matter: row 0 is the 水电开槽 step, row 1 a step whose day has passed, and row 6 the 确认节点 row.
 * Statistics rows start at row 8, after the 7 reminders and the problem row. Waits use
 * WslTests.idleUntil because the screen loads and saves in the background.
 */
package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.row;
import static com.selleto.module.worksitelistlibrary.WslTests.started;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.worksitelistlibrary.today_remind.RemindListActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneActivity;
import com.selleto.module.worksitelistlibrary.today_remind.WorkDayRemindNotConfirActivity;
import com.selleto.testing.AppTestSupport;

import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.GetRemindListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J2 today's reminders (opened by the worksite tab of the main screen), its rows' actions, the statistics rows' lists,
 * and J3 calling a worksite contact.
 */
// the phone's screen is 480x800, the size AppTestSupport.tap lays a window out at
@RunWith(RobolectricTestRunner.class)
public class TodayRemindTest {

    /**
     * Runs before every test, so each test starts with fresh backend data and a known user.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        // Logging out first makes the next login start a new session, whatever user an earlier
        // test left logged in.
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /** Today's reminders as the bell of the main screen's worksite tab opens them. */
    private JLTodayRemindActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(com.selleto.app.juelaotou.R.id.vp_main);
        // Position 2 of the pager adapter's fragment list is taken as the worksite tab; the cast
        // fails at once if the pager's order changes.
        JLWorksiteFragment worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        worksites.getView().findViewById(com.selleto.app.juelaotou.R.id.iv_bell).performClick();
        // Under Robolectric the bell's click only records the intent it starts, so the test builds
        // JLTodayRemindActivity itself from that recorded intent, extras included.
        Intent open = started(JLTodayRemindActivity.class);
        JLTodayRemindActivity remind = Robolectric.buildActivity(JLTodayRemindActivity.class, open).setup().get();
        RecyclerView list = remind.findViewById(R.id.content_rv);
        // The list fills in the background; 18 is the full item count for zhangjl's data, and
        // later row positions depend on it.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        return remind;
    }

    private static RecyclerView list(JLTodayRemindActivity remind) {
        return remind.findViewById(R.id.content_rv);
    }

    @Test
    public void theWorksiteTabOpensTodaysRemindersAndFinishingAStepConfirmsIt() {
        JLTodayRemindActivity remind = openFromMain();
        // 7 reminders, the problem reminder and 9 statistics rows (each counting something)
        assertEquals("17", ((TextView) remind.findViewById(R.id.tv_communicate_num)).getText().toString());

        // Checking the finish switch on row 0 opens a dialog asking for a reason, and the step is
        // saved only after the reason is committed.
        View step = row(list(remind), 0);
        assertEquals("水电开槽", ((TextView) step.findViewById(R.id.tv_step_name)).getText().toString());
        ((SwitchButton) step.findViewById(R.id.sb_finish)).setChecked(true);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(com.selleto.module.videoworksitelibrary.R.id.etReason)).setText("按时完成");
        reason.findViewById(com.selleto.module.videoworksitelibrary.R.id.btnCommit).performClick();

        // Polls the backend's wslReminds record for photosFolderId 5001 until isFinish turns 1,
        // which proves the whole path from switch to dialog to request.
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5001").get("isFinish").getAsInt() == 1);
    }

    @Test
    public void aStepWhoseDayHasPassedIsNotFinishedButMustBeDelayed() {
        JLTodayRemindActivity remind = openFromMain();
        View late = row(list(remind), 1);
        ((SwitchButton) late.findViewById(R.id.sb_finish)).setChecked(true);

        // The dialog is read at once, without idling, so the alert must be shown synchronously
        // when the switch is checked.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertNotNull(AppTestSupport.findByText(alert.getWindow().getDecorView(),
                "对不起，您确认的提醒时间在当天前，违规，请点击延期，将时间安排到今天或者今天以后"));
        // Leaves half a second for any request to arrive, so the check on isFinish below can fail
        // if the late step was saved anyway.
        AppTestSupport.idleFor(500);
        assertEquals(0, stored("wslReminds", "photosFolderId", "5002").get("isFinish").getAsInt());
    }

    @Test
    public void aHelperPickedForAStepIsSetAsItsAuxiliaryShooter() {
        JLTodayRemindActivity remind = openFromMain();
        row(list(remind), 0).findViewById(R.id.tv_auxiliary).performClick();
        // The 辅拍 link on row 0 starts NewWokerListActivity for a result and passes the worksite's
        // jjid, 1001 for this step.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(remind).getNextStartedActivityForResult();
        assertEquals(NewWokerListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("1001", pick.intent.getStringExtra("jjid"));

        // Feeds back the picker's answer as a RESULT_OK carrying the helper's id, just as a
        // finished picker would.
        org.robolectric.Shadows.shadowOf(remind).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectAuxiliaryUserId", "102"));
        // The has() check comes first because the record has no AuxiliaryUserId until it is saved,
        // and get() on a missing member returns null. The id, sent as "102", is stored as a
        // number.
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5001").has("AuxiliaryUserId")
                && stored("wslReminds", "photosFolderId", "5001").get("AuxiliaryUserId").getAsInt() == 102);
    }

    @Test
    public void thePhoneIconListsTheWorksiteContactsAndDialsOne() {
        JLTodayRemindActivity remind = openFromMain();
        row(list(remind), 0).findViewById(R.id.iv_phone).performClick();
        Intent contacts = started(TodayRemindPhoneActivity.class);

        TodayRemindPhoneActivity phone = Robolectric.buildActivity(TodayRemindPhoneActivity.class, contacts).setup().get();
        RecyclerView people = phone.findViewById(R.id.content_rv);
        // The contacts screen lists 3 people for this worksite.
        assertEquals(3, people.getAdapter().getItemCount());
        View first = row(people, 0);
        String tel = ((TextView) first.findViewById(R.id.tv_phone)).getText().toString();
        first.findViewById(R.id.iv_phone).performClick();
        // Tapping a contact's phone icon starts a dial intent whose data is "tel:" plus the number
        // that row shows.
        Intent dial = org.robolectric.Shadows.shadowOf(phone).getNextStartedActivity();
        assertEquals("tel:" + tel, dial.getData().toString());
    }

    @Test
    public void aStatisticsRowOpensItsListOfReminders() {
        JLTodayRemindActivity remind = openFromMain();
        // the first statistics row: 当天拍摄 (Shooting), after the 7 reminders and the problem
        View shooting = row(list(remind), 8);
        assertEquals("当天拍摄", ((TextView) shooting.findViewById(R.id.tv_title)).getText().toString());
        shooting.findViewById(R.id.tongji_view).performClick();
        Intent open = started(RemindListActivity.class);
        // The statistics row passes its key, here "Shooting", to tell RemindListActivity which
        // list to load.
        assertEquals("Shooting", open.getStringExtra("StatisticsKey"));

        RemindListActivity shootings = Robolectric.buildActivity(RemindListActivity.class, open).setup().get();
        ListView rows = shootings.findViewById(R.id.lv_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void theUnconfirmedDurationsRowConfirmsAStepDate() {
        JLTodayRemindActivity remind = openFromMain();
        // Row 12 is the 工期异常未确认 statistics row, which opens a list of step dates that are not yet
        // confirmed.
        View row = row(list(remind), 12);
        assertEquals("工期异常未确认", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.tongji_view).performClick();
        Intent open = started(WorkDayRemindNotConfirActivity.class);

        WorkDayRemindNotConfirActivity notConfirmed = Robolectric.buildActivity(WorkDayRemindNotConfirActivity.class, open).setup().get();
        ListView rows = notConfirmed.findViewById(R.id.lv_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        // getView with a null convertView builds a new row bound to item 0, so switching it calls
        // the same listener the shown row would.
        View first = rows.getAdapter().getView(0, null, rows);
        ((SwitchButton) first.findViewById(R.id.sb_confirm)).setChecked(true);
        // Confirming saves IsConfirm 1 on the record for photosFolderId 5007, the same record the
        // 确认节点 test confirms.
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5007").get("IsConfirm").getAsInt() == 1);
        // the screen takes the answer and lists the step again as confirmed
        idleUntil(() -> ((GetRemindListBean.DatasBean) rows.getAdapter().getItem(0)).IsConfirm == 1);
    }

    @Test
    public void theConfirmNodeRowConfirmsItsDateAndOffersNoDelay() {
        JLTodayRemindActivity remind = openFromMain();
        // The row is taken through WslTests.shownRow, and the switch is toggled by
        // AppTestSupport.tap instead of setChecked, which drives the switch through a tap on the
        // shown row.
        View confirm = WslTests.shownRow(list(remind), 6);
        assertEquals("确认节点", ((TextView) confirm.findViewById(R.id.tv_type)).getText().toString());
        // A confirm node has no delay button; tv_delay is GONE on this row type.
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_delay).getVisibility());
        AppTestSupport.tap(confirm.findViewById(R.id.sb_finish));
        idleUntil(() -> stored("wslReminds", "photosFolderId", "5007").get("IsConfirm").getAsInt() == 1);
    }

    @Test
    public void aDayWithoutRemindersShowsOnlyEmptyStatisticsAndNoBadge() {
        JLTodayRemindActivity remind = openFromMain();
        // WslTests.tapLast moves the screen to the previous day, as the tv_year check below shows.
        // That day has no reminders, so only the 10 statistics-type items remain.
        WslTests.tapLast(remind.getWindow().getDecorView());
        idleUntil(() -> list(remind).getAdapter().getItemCount() == 10);
        assertEquals(WslTests.today(-1), ((TextView) remind.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("0", ((TextView) row(list(remind), 0).findViewById(R.id.tv_num)).getText().toString());
        // With nothing to do, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, remind.findViewById(R.id.tv_communicate_num).getVisibility());
    }
}
