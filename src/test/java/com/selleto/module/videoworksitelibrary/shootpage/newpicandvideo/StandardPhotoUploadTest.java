/*
 * Exercises the photo tab of worksite 1001's first step with Robolectric, finding standard 7003
 * through the tab's ListView adapter. One test marks the standard as having no such craft and
 * waits for a placeholder picture. The other places a photo file on disk before the page opens,
 * types an explanation and confirms the upload. It then polls the server's record of step 5002, as
 * read by step(), until the standard holds one image. Each test logs in as supervisor first and
 * closes its screens afterwards, and tearDown destroys the upload service when a test built one.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.step;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.shownRow;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static com.selleto.testing.AppTestSupport.clickInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J4 and the upload service: a photo taken for a standard (saved in the standard's folder) is listed under the
 * standard; after confirming the upload it is sent by UploadPicService to the server, which lists it under the
 * standard, and the explanation typed below the standards is saved with the step.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardPhotoUploadTest {

    /**
     * Built only by the upload test, so in every other test it stays null and tearDown skips it.
     */
    private ServiceController<UploadPicService> service;

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
        // Null unless the upload test ran; destroying it keeps the service from outliving its
        // test.
        if (service != null) {
            service.destroy();
        }
    }

    /** How many standards the photo tab lists. */
    static int standardCount(ShootPageActivity page) {
        ListView list = fragment(page, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view);
        // A ListView with headers or footers counts them in its adapter, so they are subtracted; a
        // list with no adapter yet counts as 0. Example: 1 header, 4 standards and 0 footers give
        // 5 - 1 - 0 = 4.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The standard as the photo tab lists it, or null before the list shows it. */
    static WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standard(ShootPageActivity page, String standardId) {
        android.widget.ListAdapter a = ((ListView) fragment(page, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view)).getAdapter();
        // Walks every adapter position, headers included; the instanceof check skips any item that
        // is not a standard, so header rows never match. A null adapter ends the loop at once and
        // the method returns null.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof WorkSiteResponse.JJListBean.CraftStepBean.StandardBean
                    && standardId.equals(((WorkSiteResponse.JJListBean.CraftStepBean.StandardBean) o).standardId)) {
                return (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean) o;
            }
        }
        return null;
    }

    @Test
    public void noSuchCraftFillsTheStandardWithThePlaceholderPicture() {
        ShootPageActivity page = ShootPageTest.openStep(1001, 1);
        ListView list = fragment(page, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view);
        // The row is tapped only once standard 7003 is listed, since before that the list has no
        // row to find.
        idleUntil(() -> standard(page, "7003") != null);
        // Position getHeaderViewsCount() is the first row after the headers, the row of standard
        // 7003 here.
        tap(shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_not_standard));
        clickInLatestDialog("确认");
        // The placeholder picture reaches imgList after the confirm, so the test waits for the
        // list to fill before reading entry 0.
        idleUntil(() -> !standard(page, "7003").imgList.isEmpty());
        assertTrue(standard(page, "7003").imgList.get(0).imgUrl.endsWith("vwl_not_standard.jpeg"));
    }

    @Test
    public void sendsTheStandardsPhotoAndTheExplanation() throws Exception {
        // The folder path ends in the worksite, step and standard ids used below (1001, 5002,
        // 7003), so the tab lists the file under standard 7003.
        File dir = new File(FileConfig.getQualityCheckBasePath() + "/img/1001/5002/7003");
        dir.mkdirs();
        // Writes a few bytes only so the file exists for the tab to list; its content is never
        // checked.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p1.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        ShootPageActivity page = ShootPageTest.openStep(1001, 1);
        NewPicAndVideoFragment photos = fragment(page, NewPicAndVideoFragment.class);
        // Waits until the tab has listed the standard and picked up exactly the one file written
        // above.
        idleUntil(() -> standard(page, "7003") != null && standard(page, "7003").imgList.size() == 1);
        photos.et_content.setText("墙面上翻30公分");
        // Robolectric only records services started by intent, so the test creates and starts
        // UploadPicService itself before the upload is requested.
        service = Robolectric.buildService(UploadPicService.class).create().startCommand(0, 1);
        tap(photos.ibUpload);
        clickInLatestDialog("确认上传");

        // Polls step 5002 until standard 7003 has one image; an exception while the step or its
        // fields are not there yet counts as not done, and finding 7003 with any other image count
        // returns false for this round.
        idleUntil(() -> {
            try {
                for (JsonElement e : step("5002").getAsJsonArray("standards")) {
                    JsonObject st = e.getAsJsonObject();
                    if ("7003".equals(st.get("standardId").getAsString())) {
                        return st.getAsJsonArray("imgList").size() == 1;
                    }
                }
            } catch (Exception ignored) {
                // not yet
            }
            return false;
        });
        // The text typed into et_content before the upload is expected under the step's Explain
        // field.
        assertEquals("墙面上翻30公分", step("5002").get("Explain").getAsString());
    }
}
