/*
 * Opens the materials page for goods type 31 on worksite 1001, using the Bundle the craft-step
 * page passes. It waits until the seed's single delivery is listed. One test reads the delivery
 * row's texts. The other scrolls to the row, taps its 补货 button, checks the dialog's rows and
 * commits. It then polls the backend's materials record until the examination status the commit
 * sends is stored.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.testing.AppTestSupport;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15: the materials of a goods type on a worksite, opened as the craft-step page opens it (Bundle "data" with JJId,
 * GoodsTypeId, ParentGoodsTypeId, UserId, from 520): it lists the deliveries of that goods type with what is due by
 * their date (材料验收); a delivery's 补货 opens the replenishment dialog with its material rows, and its commit sends
 * the delivery's examination.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsDeliveriesTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    private static MaterialsDetailsActivity openPipes() {
        Bundle data = new Bundle();
        data.putInt("JJId", 1001);
        data.putInt("GoodsTypeId", 31);
        data.putInt("ParentGoodsTypeId", 3);
        data.putInt("UserId", 101);
        data.putInt("from", 520);
        data.putString("GoodsTypeName", "水管");
        MaterialsDetailsActivity page = open(MaterialsDetailsActivity.class, new Intent().putExtra("data", data));
        // The seed holds one delivery for this goods type, so a count of 1 means the server's
        // response has been applied.
        idleUntil(() -> page.stepAdapter.getCount() == 1);
        return page;
    }

    @Test
    public void listsTheDeliveriesOfTheGoodsType() throws Exception {
        MaterialsDetailsActivity page = openPipes();
        assertEquals("水管", page.stepAdapter.getItem(0).GoodsTypeName);
        // the row names what is to be done by the delivery's date
        ListView deliveries = page.findViewById(R.id.lv_list);
        // The first delivery sits right after the header views. shownRow scrolls to it and fails
        // the test if the row is off screen.
        android.view.View row = VideoTestSupport.shownRow(deliveries, deliveries.getHeaderViewsCount());
        assertEquals("(材料验收)", ((TextView) row.findViewById(R.id.tv_role)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().contains("进行 材料验收"));
    }

    @Test
    public void aDeliverysReplenishmentDialogLaysOutItsRowsAndSends() throws Exception {
        MaterialsDetailsActivity page = openPipes();
        ListView deliveries = page.findViewById(R.id.lv_list);
        // The first delivery is scrolled to the top before layout. Its child index is then its
        // position minus the first visible position, which places the 补货 button on screen.
        deliveries.setSelection(deliveries.getHeaderViewsCount());
        AppTestSupport.layOut(page.getWindow().getDecorView());
        AppTestSupport.tap(deliveries.getChildAt(deliveries.getHeaderViewsCount() - deliveries.getFirstVisiblePosition())
                .findViewById(R.id.buhuo));
        // The dialog may appear only after a request returns, so the test waits until it is
        // showing and its materialsList view exists.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.materialsList) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.materialsList);
        AppTestSupport.layOut(dialog.getWindow().getDecorView());
        // The dialog is laid out first. Equal counts mean every material row was given a view, so
        // none fell outside the dialog's height.
        assertEquals(rows.getAdapter().getCount(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getHeight() > 0);
        }
        AppTestSupport.tap(dialog.findViewById(R.id.btnCommit));
        // The commit reaches the backend asynchronously, so the test polls the first materials
        // record until its ExamineStatus becomes 3.
        idleUntil(() -> section("materials").get(0).getAsJsonObject().get("ExamineStatus").getAsInt() == 3);
    }
}
