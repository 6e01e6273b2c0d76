/*
 * Opens step shoot pages through the craft-step page and checks their tabs, the step-location
 * upload and its cancelling, and the reminder dialog that a step's worker sees on opening.
 * openStep and standards are not private, so other tests use them to reach a step and its
 * standards list. setUp only resets the backend and logs out; each test then logs in the account
 * whose role decides what the page offers. Dialogs are found through ShadowDialog, and reminder
 * rows are built from the dialog's adapter rather than read from the screen.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.locate;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.step;
import static com.selleto.testing.AppTestSupport.clickInLatestDialog;
import static com.selleto.testing.AppTestSupport.findByText;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.AssignWorkerListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.NextPhotosFolderListBean;
import com.selleto.module.videoworksitelibrary.shootpage.mna.MNAFragment;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;
import com.selleto.testing.AppTestSupport;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J2, J3, J7, J8: a step's shoot page (the app's JLShootPageActivity), opened by tapping the step on the worksite's
 * craft-step page: the first tab lists the step's acceptance standards and the title is the step's name; the notes
 * tab shows the worksite's notes; a company user uploads the step's location (the phone's fix) and cancels it; to
 * the step's own worker the page offers the following steps, one of them is delayed, the time to confirm them is
 * counted and the worker roles the worksite lacks are listed, and a step whose date has passed can't be confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootPageTest {

    @Before
    public void setUp() {
        // No login here: each test logs in the account it needs, so setUp only restores the
        // fixture data and clears any leftover session.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /** Opens the worksite's craft-step page and taps the step's row (the user logged in). */
    public static ShootPageActivity openStep(int jjId, int row) {
        ShootPageActivity page = open(CraftStepPageTest.tapStep(CraftStepPageTest.openWorksite(jjId), row));
        // The craft-step page must start the app's JLShootPageActivity; a base ShootPageActivity
        // or any other class fails the test here.
        assertEquals(JLShootPageActivity.class, page.getClass());
        return page;
    }

    static ListAdapter standards(ShootPageActivity page) {
        NewPicAndVideoFragment tab = fragment(page, NewPicAndVideoFragment.class);
        ListAdapter a = ((ListView) tab.getView().findViewById(R.id.content_view)).getAdapter();
        // Unwraps the header adapter so item 0 is the first standard; returns null while the tab's
        // list still has no adapter, which callers check before counting.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The list of the step-reminder dialog, once it shows. */
    private static ListView remindList() {
        // Scans every dialog shown so far for one that is still showing and contains lvRemind;
        // dismissed dialogs and dialogs without the list are passed over, and the result is null
        // if none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.lvRemind) != null) {
                return d.findViewById(R.id.lvRemind);
            }
        }
        return null;
    }

    /** The row of the reminder list showing the step, built as the list shows it. */
    private static View remindRow(String stepName) {
        ListView list = remindList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NextPhotosFolderListBean && stepName.equals(((NextPhotosFolderListBean) item).getPhotosName())) {
                // Rows of other types, such as role rows, are skipped by the instanceof check;
                // getView without a recycled view builds a fresh row, so its buttons can be
                // clicked even if the list has not laid it out, and null means no step row has
                // this name.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void showsTheStepsStandardsAndName() {
        AppTestSupport.logIn("zhangjl", "123456");
        ShootPageActivity page = openStep(1001, 1);
        // Waits for exactly two standards before reading the first, which must be 防水涂刷均匀.
        idleUntil(() -> standards(page) != null && standards(page).getCount() == 2);
        assertEquals("防水涂刷均匀", ((WorkSiteResponse.JJListBean.CraftStepBean.StandardBean) standards(page).getItem(0)).standardIntro);
        idleUntil(() -> "防水涂刷".equals(((TextView) page.findViewById(R.id.tv_top_title)).getText().toString()));
    }

    @Test
    public void theNotesTabShowsTheWorksitesNotes() {
        AppTestSupport.logIn("zhangjl", "123456");
        ShootPageActivity page = openStep(1001, 1);
        page.findViewById(R.id.rb_mna_s).performClick();
        // Clicking the notes radio button moves the pager to index 2, its third page.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_content)).getCurrentItem());
        TextView notes = fragment(page, MNAFragment.class).getView().findViewById(R.id.mna_tv);
        // Each note is followed by a newline, the last one included.
        idleUntil(() -> "电梯内须铺保护板\n业主家有宠物，进出随手关门\n".equals(notes.getText().toString()));
    }

    @Test
    public void aCompanyUserUploadsAndCancelsTheStepLocation() {
        AppTestSupport.logIn("wangzx", "888888");
        ShootPageActivity page = openStep(1002, 0);
        // The company user must see the upload button before it is clicked; the wait covers the
        // page deciding its visibility after opening.
        idleUntil(() -> page.findViewById(R.id.bt_upload_position).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.bt_upload_position).performClick();
        clickInLatestDialog("确认上传");
        // The address handed to locate must come back both on the page and in the server's
        // stepLocations entry for folder 5008.
        locate("湖滨路12号翠湖苑8栋");

        TextView position = page.findViewById(R.id.tv_position);
        idleUntil(() -> "湖滨路12号翠湖苑8栋".equals(position.getText().toString()));
        JsonObject saved = null;
        for (JsonElement e : section("stepLocations")) {
            if ("5008".equals(e.getAsJsonObject().get("PhotosFolderId").getAsString())) {
                saved = e.getAsJsonObject();
            }
        }
        assertNotNull("the server has the location", saved);
        assertEquals("湖滨路12号翠湖苑8栋", saved.get("Intro").getAsString());

        TextView cancel = page.findViewById(R.id.tv_upload_location);
        // The page holds positionId only once the upload has been answered; waiting for it makes
        // sure the cancel has a location to cancel.
        idleUntil(() -> "取消定位".equals(cancel.getText().toString()) && page.positionId != null);
        cancel.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findByText(popup, "确认取消").performClick();
        // An emptied position text is the sign that the cancel went through.
        idleUntil(() -> "".equals(position.getText().toString()));
        // After cancelling, stepLocations still has exactly one entry, and the cancelling user is
        // written to stepLocationHistory by display name.
        assertEquals(1, section("stepLocations").size());
        assertEquals("王装修", section("stepLocationHistory").get(0).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void theStepsWorkerIsOfferedTheFollowingStepsAndDelaysOne() {
        // 水电开槽 has photos and a video of its worker 李项目: on opening, the page offers the following steps
        AppTestSupport.logIn("lixm", "654321");
        openStep(1001, 0);
        // The reminder dialog opens on its own for this step's worker; the wait requires it to be
        // showing with a non-empty list.
        idleUntil(() -> remindList() != null && remindList().getAdapter() != null && remindList().getAdapter().getCount() > 0);
        assertNotNull(remindRow("木工进场"));

        remindRow("木工进场").findViewById(R.id.tv_delay).performClick();
        // The delay dialog is recognised by its date picker and must be showing before its fields
        // are filled.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dpDate) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog delay = ShadowDialog.getLatestDialog();
        ((DatePicker) delay.findViewById(R.id.dpDate)).updateDate(2030, 5, 20);
        ((EditText) delay.findViewById(R.id.etReason)).setText("瓷砖缺货");
        ((Button) delay.findViewById(R.id.btnCommit)).performClick();
        // DatePicker months count from 0, so the month 5 set above is stored as 06 in needDate;
        // folder 5003 is the step 木工进场.
        idleUntil(() -> "2030-06-20".equals(step("5003").get("needDate").getAsString()));
        // Besides the new date on the step, the delay is recorded in stepDelays, whose first entry
        // must name folder 5003.
        JsonObject saved = section("stepDelays").get(0).getAsJsonObject();
        assertEquals(5003, saved.get("PhotosFolderId").getAsInt());
    }

    @Test
    public void theRemindersCountTheTimeToConfirmAndListTheRolesToAssign() {
        // 水电开槽 was due 2024-05-20 with 3 days to confirm what follows; the worksite has only a 水电工 assigned
        AppTestSupport.logIn("lixm", "654321");
        openStep(1001, 0);
        idleUntil(() -> remindList() != null && remindList().getAdapter() != null && remindList().getAdapter().getCount() > 0);
        View dialog = remindList().getRootView();
        // With the time to confirm long past, CountDown shows the overdue text instead of a
        // running count.
        assertEquals("未操作(已超时)", ((TextView) dialog.findViewById(R.id.CountDown)).getText().toString());
        List<String> roles = new ArrayList<>();
        for (int i = 0; i < remindList().getAdapter().getCount(); i++) {
            Object item = remindList().getAdapter().getItem(i);
            if (item instanceof AssignWorkerListBean) {
                roles.add(((AssignWorkerListBean) item).getRoleName());
            }
        }
        // Only AssignWorkerListBean rows are collected, in adapter order; 水电工, the one role
        // already assigned, must not appear among them.
        assertEquals("[木工, 油漆工, 项目经理]", roles.toString());
    }

    @Test
    public void aStepWhoseDateHasPassedCanNotBeConfirmed() {
        AppTestSupport.logIn("lixm", "654321");
        openStep(1001, 0);
        idleUntil(() -> remindList() != null && remindList().getAdapter() != null && remindList().getAdapter().getCount() > 0);
        // ll_sb confirms the step; because its date lies before today, the page answers with a
        // dialog telling the worker to delay it instead.
        remindRow("木工进场").findViewById(R.id.ll_sb).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "对不起，您确认的提醒时间在当天前，违规，请点击延期，将时间安排到今天或者今天以后") != null);
        // The refusal leaves IsConfirm at 0 on step 5003, so nothing was confirmed on the server.
        assertEquals(0, step("5003").get("IsConfirm").getAsInt());
    }
}
