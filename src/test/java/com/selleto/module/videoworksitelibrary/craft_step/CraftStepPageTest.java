/*
 * Drives the app's craft-step page through Robolectric against the seed backend. A worksite is
 * opened with the extras the worksite list uses, the test waits for the server's steps to fill
 * stepAdapter, and rows are tapped through lvList. The started intent is then read, or the
 * backend's stored records are polled until the page's request has landed. Each test starts from
 * fresh seed data as the logged-in supervisor and closes its screens afterwards. The last two
 * tests call CraftStepHelper directly; they add listeners to its shared instance and remove them
 * before finishing.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.tapInRow;
import static com.selleto.testing.AppTestSupport.findByText;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.worksite.JLCraftStepActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayJiluActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * J1: a worksite's craft-step page (the app's JLCraftStepActivity), opened as the worksite list opens it (extras
 * JJId and JJName): it lists the worksite's steps from the server, a tapped step opens its shoot page (the gathering
 * page for a receivables step), a company user confirms the finish date the wheels show, and back from a step the
 * footer counts the worksite's open problems.
 */
@RunWith(RobolectricTestRunner.class)
public class CraftStepPageTest {

    @Before
    public void setUp() {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /** What JLWorksiteFragment.openShootPage starts (the app's JLCraftStepActivity). */
    public static CraftStepBaseActivity openWorksite(int jjId) {
        return open(JLCraftStepActivity.class, new Intent().putExtra("JJId", jjId).putExtra("JJName", "阳光花园 3-1201"));
    }

    /** Taps the step at the given row once the steps are listed; returns the intent the page starts. */
    public static Intent tapStep(CraftStepBaseActivity page, int row) {
        // Waits until the adapter holds more than `row` steps, so the tapped position exists.
        idleUntil(() -> page.stepAdapter.getCount() > row);
        // ListView positions count header views first, so the step index is shifted past them. No
        // row view or item id is needed to fire the item click.
        page.lvList.performItemClick(null, page.lvList.getHeaderViewsCount() + row, 0);
        // The page answers the click by starting an activity; the intent it started is handed back
        // here instead of the activity being opened.
        return nextStartedActivity();
    }

    @Test
    public void listsTheSteps() {
        CraftStepBaseActivity page = openWorksite(1001);
        idleUntil(() -> page.stepAdapter.getCount() == 6);
        // The step names follow the seed data's order: row 0 is the first step and row 4 is the
        // receivables step.
        WorkSiteResponse.JJListBean.CraftStepBean first = page.stepAdapter.getItem(0);
        assertEquals("水电开槽", first.JJParticularsName);
        assertEquals("中期收款", page.stepAdapter.getItem(4).JJParticularsName);
    }

    @Test
    public void theStepRowsAreLaidOutAndARowsDelayMarkOpensItsRecord() {
        CraftStepBaseActivity page = openWorksite(1001);
        idleUntil(() -> page.stepAdapter.getCount() == 6);
        // scrolled down to the first step, below the worksite's header
        page.lvList.setSelection(page.lvList.getHeaderViewsCount());
        AppTestSupport.layOut(page.getWindow().getDecorView());
        // Because the selection put the first step at the top, child 0 is that step's row and not
        // a header.
        View row = page.lvList.getChildAt(0);
        assertTrue(row.getHeight() > 0);
        // The delay mark is the row's ll_step_time_bg area. Tapping it must start
        // DelayJiluActivity with the step's folder id as a String extra.
        AppTestSupport.tap(row.findViewById(R.id.ll_step_time_bg));
        Intent record = nextStartedActivity();
        assertEquals(DelayJiluActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("5001", record.getStringExtra("photosFolderId"));
    }

    @Test
    public void aTappedStepOpensItsShootPage() {
        CraftStepBaseActivity page = openWorksite(1001);
        Intent next = tapStep(page, 1);
        assertEquals(JLShootPageActivity.class.getName(), next.getComponent().getClassName());
        ShootPageBundle bundle = next.getParcelableExtra("ShootPageBundle");
        assertEquals("5002", bundle.stepId);
        assertEquals("防水涂刷", bundle.JJParticularsName);

        // Row 4 (the receivables step) opens GatheringShootPageActivity instead of
        // JLShootPageActivity, and its bundle carries shootType 2.
        next = tapStep(page, 4);
        assertEquals(GatheringShootPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ShootPageBundle) next.getParcelableExtra("ShootPageBundle")).shootType);
    }

    @Test
    public void aPulledUpPageOfMaterialsKeepsItsFirstMaterialBelowTheLabels() {
        // as the worksite list's delivery button opens the page (from 520)
        android.os.Bundle data = new android.os.Bundle();
        // This is the second way the page is opened: the extras sit inside a Bundle under "data",
        // and from 520 selects the materials list.
        data.putInt("JJId", 1001);
        data.putString("JJName", "阳光花园 3-1201");
        data.putInt("from", 520);
        CraftStepBaseActivity page = open(JLCraftStepActivity.class, new Intent().putExtra("data", data));
        // The first page the server returns gives the header adapter one entry.
        idleUntil(() -> page.adaterHeader.getCount() == 1);
        // a later page, as the server sends it
        page.loadMoreData(new com.google.gson.Gson().fromJson(section("materials"),
                new com.google.gson.reflect.TypeToken<List<MaterialsResponse.DatasBean>>() { }.getType()));
        assertEquals(2, page.adaterHeader.getCount());
        // row 0 of a material list is drawn as the labels, the materials follow it
        assertEquals("PPR 20", page.adaterHeader.getItem(1).MaterialInfo.get(1).ProductName);
    }

    @Test
    public void aCompanyUserSetsTheFinishDateTheWheelsShow() {
        // The finish-date control is exercised as a company user, so the supervisor is logged out
        // first.
        AppTestSupport.logOut();
        AppTestSupport.logIn("wangzx", "888888");
        CraftStepBaseActivity page = openWorksite(1002);
        idleUntil(() -> page.stepAdapter.getCount() == 2);
        // tapInRow scrolls the list so the ll_finish_date control is at the list's top, then taps
        // it. The tap opens a popup window with date wheels.
        tapInRow(page.lvList, 0, R.id.ll_finish_date);
        // The confirm button is found by its text inside the most recent popup window's content
        // view. Its click sends the date the wheels show, which is expected to be today.
        findByText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确认").performClick();
        Calendar today = Calendar.getInstance();
        // The expected text is year/month/day with no zero padding. Calendar.MONTH counts from 0,
        // so March (index 2) is written as 3.
        String shown = today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH);
        // The test polls the backend's stored worksite until its EndDateContract matches, which
        // happens only once the page's request has been handled.
        idleUntil(() -> shown.equals(worksite("1002").get("EndDateContract").getAsString()));
    }

    private static JsonObject worksite(String jjId) {
        for (JsonElement w : section("worksites")) {
            // JJId is compared as a String, so a numeric 1002 in the store matches "1002".
            if (jjId.equals(w.getAsJsonObject().get("JJId").getAsString())) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void backFromAStepTheCountersShowTheOpenProblems() {
        CraftStepBaseActivity page = openWorksite(1001);
        Intent shootPage = tapStep(page, 0);
        // The shoot page's RESULT_OK is delivered to the craft-step page as if that page had
        // finished. This return is what makes the page refresh its footer counters.
        shadowOf(page).receiveResult(shootPage, Activity.RESULT_OK, null);
        // one open quality problem on this worksite
        idleUntil(() -> "1".equals(page.footerViewHolder.tvWentiNum.getText().toString()));
    }

    /** Records what a listener of the worksite sync hears: "ok" or the error's message. */
    private static CraftStepHelper.OnCraftStepChanged recorder(List<String> heard) {
        // The listener records one entry for each sync outcome. onLocalChanged adds nothing, so
        // the size of `heard` counts only successes and errors.
        return new CraftStepHelper.OnCraftStepChanged() {
            @Override
            public void onSyncCraftStep(WorkSiteResponse.JJListBean craftStepBean) {
                heard.add("ok");
            }

            @Override
            public void onLocalChanged() {
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // An error adds its message, so a failed sync still moves the count on and the
                // test does not wait forever.
                heard.add(message);
            }
        };
    }

    @Test
    public void aWorksiteSyncedAgainKeepsItsPeopleOnceOnThePhone() {
        List<String> heard = new ArrayList<>();
        CraftStepHelper.OnCraftStepChanged listener = recorder(heard);
        CraftStepHelper.getInstance().addListener(listener);
        // Each sync is waited for before the next one starts, so the two responses cannot overlap.
        CraftStepHelper.syncWorkSite(1001);
        idleUntil(() -> heard.size() == 1);
        CraftStepHelper.syncWorkSite(1001);
        idleUntil(() -> heard.size() == 2);
        CraftStepHelper.removeListener(listener);
        // After two syncs of worksite 1001, the locally stored worksite still lists three people.
        // This means the second sync replaced the list rather than appending to it.
        assertEquals(3, CraftStepHelper.getLocalWorkSite1(1001).person.size());
    }

    @Test
    public void removingOneSyncListenerKeepsTheOthers() {
        List<String> gone = new ArrayList<>();
        List<String> kept = new ArrayList<>();
        CraftStepHelper.OnCraftStepChanged leaving = recorder(gone);
        CraftStepHelper.OnCraftStepChanged staying = recorder(kept);
        CraftStepHelper.getInstance().addListener(leaving);
        CraftStepHelper.getInstance().addListener(staying);
        // The first listener is removed before any sync, so only the second should hear the one
        // result.
        CraftStepHelper.removeListener(leaving);
        CraftStepHelper.syncWorkSite(1001);
        idleUntil(() -> kept.size() == 1);
        // The helper keeps its listeners across tests, so this one is removed too before the test
        // ends.
        CraftStepHelper.removeListener(staying);
        assertTrue(gone.isEmpty());
    }
}
