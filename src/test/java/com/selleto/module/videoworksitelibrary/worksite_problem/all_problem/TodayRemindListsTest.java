/*
 * Robolectric tests of two lists opened from today's reminders: the worksite status list and the
 * drawing files list. tapStatistics drives the reminder page to the row with a given title and
 * returns the Intent it starts, which the tests then open. Other tests open the status list
 * directly with a startDate extra. Call flows are followed from a row's call button to the people
 * page and then to the dial or call intent. Releases are checked by polling the backend's
 * shutStatus section through released. Every test logs in the supervisor and closes screens
 * afterwards.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.tapInRow;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.clickInLatestDialog;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.lib.shootcommonlibrary.worksite.JJShutStatusResponse;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.testing.AppTestSupport;
import com.selleto.module.videoworksitelibrary.worksite_problem.TodayRemindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20: the today-remind sub-lists, opened from the today-remind page's statistics rows 工地状态 and 图纸动态: the
 * status of the user's worksites (extra startDate), whose call button lists the worksite's people to phone, a tapped
 * one dialled; and the drawing files waiting for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayRemindListsTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /** Today's reminders as the worksite tab's bell opens them, scrolled to the statistics row with this title, tapped. */
    private static Intent tapStatistics(String title) {
        JLTodayRemindActivity remind = open(JLTodayRemindActivity.class, new Intent().putExtra("EXTRA_JJID", 0));
        RecyclerView rows = remind.findViewById(R.id.content_rv);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Each position is scrolled to and laid out before the lookup, because
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppTestSupport.layOut(rows.getRootView());
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            // contentEquals compares against the CharSequence as it is; a position with no holder
            // or no title view is skipped.
            if (name != null && title.contentEquals(name.getText())) {
                tap(row.itemView.findViewById(R.id.tongji_view));
                return awaitStartedActivity();
            }
        }
        // Reaching this line means no row's title matched after every position was scanned.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theWorksitesStatus() throws Exception {
        JJShutStatusActivity page = open(tapStatistics("工地状态"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Checking item 1's intro shows both rows are loaded and listed in the expected order.
        assertEquals("业主出差暂停", ((JJShutStatusResponse.JJShutStatus) list.getAdapter().getItem(1)).getIntro());
    }

    @Test
    public void aWorksitesCallButtonListsItsPeopleAndDials() throws Exception {
        JJShutStatusActivity page = open(JJShutStatusActivity.class, new Intent().putExtra("startDate", "2024-05-20"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_call).performClick();
        Intent phones = awaitStartedActivity();
        assertEquals(TodayRemindPhoneActivity.class.getName(), phones.getComponent().getClassName());

        RecyclerView people = open(phones).findViewById(R.id.content_rv);
        // Measuring and laying out in a fixed 720 by 1200 box gives the RecyclerView child views,
        // so getChildAt(0) is the first person's row.
        people.measure(0, 0);
        people.layout(0, 0, 720, 1200);
        assertEquals(3, people.getAdapter().getItemCount());
        View first = people.getChildAt(0);
        assertEquals("张建理", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.findViewById(R.id.iv_phone).performClick();
        // The phone button's intent is read from the application's shadow. ACTION_CALL with a tel:
        // URI places the call directly, unlike the drawing list's dialer.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000101", call.getDataString());
    }

    @Test
    public void theDrawingFilesToExamine() throws Exception {
        JJDrawingTrendsActivity page = open(tapStatistics("图纸动态"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void aDrawingFilesCallButtonOpensTheDialerWithTheDesigner() throws Exception {
        JJDrawingTrendsActivity page = open(tapStatistics("图纸动态"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // the call permission may be denied: the dialer needs none
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is that of the single drawing file's row.
        assertEquals("tel:13800000107", dial.getDataString());
    }

    /** The worksite's status row as the backend holds it, once a release has written the list's date into it. */
    private static JsonObject released(String jjId, String date) {
        // A one-element array lets the lambda hand the matched row out, since a lambda can capture
        // only effectively final locals.
        JsonObject[] row = new JsonObject[1];
        idleUntil(() -> {
            for (JsonElement e : section("shutStatus")) {
                if (jjId.equals(e.getAsJsonObject().get("JJId").getAsString()) && date.equals(e.getAsJsonObject().get("Dates").getAsString())) {
                    // The assignment inside the return keeps the match, and the test is true once
                    // a row matches both the worksite id and the date, which ends the wait.
                    return (row[0] = e.getAsJsonObject()) != null;
                }
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void aCallsLengthGoesWithTheWorksitesRelease() throws Exception {
        JJShutStatusActivity page = open(JJShutStatusActivity.class, new Intent().putExtra("startDate", "2024-05-21"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_call).performClick();
        TodayRemindPhoneActivity phones = open(awaitStartedActivity());
        RecyclerView people = phones.findViewById(R.id.content_rv);
        people.measure(0, 0);
        people.layout(0, 0, 720, 1200);
        people.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        // The shadow TelephonyManager drives the call state; OFFHOOK then IDLE is the start and
        // end of the call the page times.
        TelephonyManager tm = (TelephonyManager) phones.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Sleeping 1100 ms rather than 1000 leaves a margin, so the measured length reaches at
        // least one second.
        Thread.sleep(1100); // the call is timed by the wall clock
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Releasing row 0 sends the call length measured above with that row's status.
        tapInRow(list, 0, R.id.btn_release);
        // released blocks until the backend row for worksite 1001 carries the list's date, then
        // its CallDuration is read.
        int seconds = released("1001", "2024-05-21").get("CallDuration").getAsInt();
        assertTrue("CallDuration " + seconds, seconds >= 1);
    }

    @Test
    public void aRowIsReleasedWithItsOwnDatesAfterAnotherRowsWerePicked() throws Exception {
        JJShutStatusActivity page = open(JJShutStatusActivity.class, new Intent().putExtra("startDate", "2024-05-21"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // 暂停施工 on the first worksite: its dates are confirmed in the range dialog
        tapInRow(list, 0, R.id.rb_leave);
        clickInLatestDialog("确定");
        // Row 1 is released without being picked itself. Its StartDate and EndDate must be its
        // own, not the range just confirmed for row 0.
        tapInRow(list, 1, R.id.btn_release);
        JsonObject second = released("1002", "2024-05-21");
        assertEquals("2024-05-08", second.get("StartDate").getAsString());
        assertEquals("2024-09-08", second.get("EndDate").getAsString());
    }
}
