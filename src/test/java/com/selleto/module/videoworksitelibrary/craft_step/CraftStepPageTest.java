package com.selleto.module.videoworksitelibrary.craft_step;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.loginAs;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J1: a worksite's craft-step page, opened as the worksite list opens it (Bundle "data" with JJId and JJName): it
 * lists the worksite's steps from the server, shows the footer counters, and a tapped step opens its shoot page
 * (the gathering page for a receivables step).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoTestSupport.App.class) // DRAFT until APP compiles
public class CraftStepPageTest {

    /** The app's craft-step page (JLCraftStepActivity) adds only its own footer targets; DRAFT until it compiles. */
    public static class CraftPage extends CraftStepBaseActivity {
        @Override protected void selectAuxiliaryWorker(String jjId) { }
        @Override protected boolean isShowFooter() { return true; }
        @Override public void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean data) { }
        @Override public void gotoAccount(int id) { }
        @Override public void gotoReplenishment(int id) { }
        @Override public void gotoReturnGoods(int id) { }
        @Override public void gotobudgetInfo(int id) { }
        @Override public void toBianGeng(String jjId, String status) { }
        @Override public void toGenZong(String jjId, String status) { }
        @Override public void toYanShou(String a, String b, String c, String d, String e) { }
        @Override public void toDelayManager(int jjId) { }
        @Override public void refreshMaterialsNotify(com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse.DatasBean b) { }
    }

    @Before
    public void setUp() throws Exception {
        loginAs(101);
        VWLHelper.setShootPage(ECShootPageActivity.class);
    }

    private CraftPage openWorksite(int jjId) {
        Bundle data = new Bundle();
        data.putInt("JJId", jjId);
        data.putString("JJName", "阳光花园 3-1201");
        return open(CraftPage.class, new Intent().putExtra("data", data));
    }

    @Test
    public void listsTheStepsAndCounters() throws Exception {
        CraftPage page = openWorksite(1001);
        assertTrue("steps loaded", waitFor(() -> page.stepAdapter.getCount() == 6));
        WorkSiteResponse.JJListBean.CraftStepBean first = page.stepAdapter.getItem(0);
        assertEquals("水电开槽", first.JJParticularsName);
        assertEquals("中期收款", page.stepAdapter.getItem(4).JJParticularsName);
    }

    @Test
    public void backFromAStepTheCountersShowTheOpenProblems() throws Exception {
        CraftPage page = openWorksite(1001);
        assertTrue(waitFor(() -> page.stepAdapter.getCount() == 6));
        page.lvList.performItemClick(null, page.lvList.getHeaderViewsCount(), 0);
        Intent shootPage = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(shootPage, android.app.Activity.RESULT_OK, null);
        // one open quality problem on this worksite
        assertTrue(waitFor(() -> "1".equals(page.footerViewHolder.tvWentiNum.getText().toString())));
    }

    @Test
    public void aTappedStepOpensItsShootPage() throws Exception {
        CraftPage page = openWorksite(1001);
        assertTrue(waitFor(() -> page.stepAdapter.getCount() == 6));
        page.lvList.performItemClick(null, page.lvList.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ECShootPageActivity.class.getName(), next.getComponent().getClassName());
        ShootPageBundle bundle = next.getParcelableExtra("ShootPageBundle");
        assertEquals("5002", bundle.stepId);
        assertEquals("防水涂刷", bundle.JJParticularsName);

        page.lvList.performItemClick(null, page.lvList.getHeaderViewsCount() + 4, 0);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(GatheringShootPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ShootPageBundle) next.getParcelableExtra("ShootPageBundle")).shootType);
    }
}
