package com.selleto.module.videoworksitelibrary.shootpage.main;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.loginAs;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.settle;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.shows;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.step;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.craft_step.ECShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.NextPhotosFolderListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J2, J3, J8: a step's shoot page, opened as the craft-step page opens it (extra "ShootPageBundle"): the first tab
 * lists the step's acceptance standards from the server and the title is the step's name; the step's location is
 * uploaded and cancelled; the following steps are offered for confirmation, and a step is delayed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoTestSupport.App.class) // DRAFT until APP compiles
public class ShootPageTest {

    @Before
    public void setUp() throws Exception {
        loginAs(101);
    }

    private ECShootPageActivity openStep(String jjId, String stepId, String name) {
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = jjId;
        bundle.stepId = stepId;
        bundle.JJParticularsName = name;
        return open(ECShootPageActivity.class, new Intent().putExtra("ShootPageBundle", bundle));
    }

    private static <T extends Fragment> T fragment(ECShootPageActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static ListAdapter standards(ECShootPageActivity page) {
        ListView list = fragment(page, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view);
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The list of the step-reminder dialog, once it shows. */
    private static ListView remindList() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.lvRemind) != null) {
                return d.findViewById(R.id.lvRemind);
            }
        }
        return null;
    }

    @Test
    public void showsTheStepsStandardsAndName() throws Exception {
        ECShootPageActivity page = openStep("1001", "5002", "防水涂刷");
        assertTrue("standards loaded", waitFor(() -> standards(page) != null && standards(page).getCount() == 2));
        assertEquals("防水涂刷均匀", ((WorkSiteResponse.JJListBean.CraftStepBean.StandardBean) standards(page).getItem(0)).standardIntro);
        assertTrue(waitFor(() -> "防水涂刷".equals(((TextView) page.findViewById(R.id.tv_top_title)).getText().toString())));
    }

    @Test
    public void uploadsAndCancelsTheStepLocation() throws Exception {
        ECShootPageActivity page = openStep("1001", "5002", "防水涂刷");
        settle();
        ShootPageActivity.shootPagePresenter.uploadLocation("101", "滨江路88号阳光花园3栋");
        TextView position = page.findViewById(R.id.tv_position);
        assertTrue(waitFor(() -> "滨江路88号阳光花园3栋".equals(position.getText().toString())));
        JsonObject saved = null;
        for (JsonElement e : section("stepLocations")) {
            if ("5002".equals(e.getAsJsonObject().get("PhotosFolderId").getAsString())) {
                saved = e.getAsJsonObject();
            }
        }
        assertNotNull("the server has the location", saved);
        assertEquals("滨江路88号阳光花园3栋", saved.get("Intro").getAsString());

        settle(); // the page reads the location back once more after an upload
        ShootPageActivity.shootPagePresenter.deleteLocation(saved.get("PositionId").getAsString(), "5002");
        assertTrue(waitFor(() -> "".equals(position.getText().toString())));
        assertEquals("张建理", section("stepLocationHistory").get(0).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void offersTheFollowingStepsAndConfirmsOne() throws Exception {
        ECShootPageActivity page = openStep("1001", "5002", "防水涂刷");
        settle();
        ShootPageActivity.shootPagePresenter.getNextStepsNew();
        assertTrue(waitFor(() -> remindList() != null));
        ListView steps = remindList();
        // the four following steps, then the worksite's worker to rate
        assertEquals(5, steps.getAdapter().getCount());
        NextPhotosFolderListBean next = (NextPhotosFolderListBean) steps.getAdapter().getItem(0);
        assertEquals("木工进场", next.getPhotosName());

        ShootPageActivity.shootPagePresenter.confirm(next, true);
        assertTrue(waitFor(() -> {
            try {
                return step("5003").get("IsConfirm").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void delaysTheStepWithAReason() throws Exception {
        openStep("1001", "5002", "防水涂刷");
        settle();
        DelayReasonResponse.Reason reason = new DelayReasonResponse.Reason();
        reason.Id = 2;
        reason.Intro = "材料未到";
        ShootPageActivity.shootPagePresenter.delayStep("5002", "2030-06-20", reason, null, "瓷砖缺货");
        assertTrue(waitFor(() -> {
            try {
                return "2030-06-20".equals(step("5002").get("needDate").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
        JsonObject delay = section("stepDelays").get(0).getAsJsonObject();
        assertEquals("材料未到 瓷砖缺货", delay.get("Intro").getAsString());
    }

    @Test
    public void aDelayWithoutADateIsRefused() throws Exception {
        openStep("1001", "5002", "防水涂刷");
        settle();
        ShootPageActivity.shootPagePresenter.delayStep("5002", "", null, null, "瓷砖缺货");
        assertTrue(waitFor(() -> "请选择延期日期".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, section("stepDelays").size());
    }
}
