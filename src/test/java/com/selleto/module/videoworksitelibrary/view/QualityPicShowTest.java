/*
 * Robolectric test of the quality photo viewer when it is opened with a photo bundle, a step and a
 * quality-problem bundle as extras. It builds a one-photo PicBundle pointing at a local room photo
 * and waits until the viewer has decoded that bitmap. It then clicks the mark-problem button and
 * inspects the next started intent: it must target the problem form, be flagged special and carry
 * a saved, non-empty image file, and the viewer must finish. Last, it opens that form from the
 * intent and waits for the grid of photos before rectifying.
 */
package com.selleto.module.videoworksitelibrary.view;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * J14: the photo viewer, opened as the gathering page's photo list opens it (from "2", the photo, the problem bundle
 * of the step): "mark problem" saves the photo and opens a new quality problem with it as the photo before
 * rectifying.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityPicShowTest {

    @Before
    public void setUp() {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void markingAProblemOpensTheFormWithThePhoto() throws Exception {
        File img = VideoTestSupport.roomPhoto();
        PicShowActivity.PicBundle photos = new PicShowActivity.PicBundle();
        photos.photos.add(new PhotoBean("9001", "", "file://" + img.getAbsolutePath(), "", ""));
        photos.selectPage = 0;
        QualityProblemOperationActivity.QualityProblemOperationBundle problem =
                new QualityProblemOperationActivity.QualityProblemOperationBundle();
        // JJId and stepId match the intent's jjid and stepid extras below, so the problem bundle
        // and the viewer refer to the same worksite and step.
        problem.JJId = "1001";
        problem.JJParticularsName = "";
        problem.from = 1;
        problem.stepId = "5020";
        problem.standardId = "";
        problem.problemStandard = "";
        QualityPicShowActivity viewer = open(QualityPicShowActivity.class, new Intent()
                .putExtra("EXTRA_BUNDLE", photos).putExtra("stepid", "5020").putExtra("jjid", "1001")
                .putExtra("jjParticularsName", "中期收款").putExtra("from", "2").putExtra("desc", "")
                .putExtra("EXTRA_PROBLEM_BUNDLE", problem));
        // Clicking before the bitmap exists would leave nothing to save, so the test waits for the
        // first entry's bitmap.
        idleUntil(() -> viewer.bitmaps.get(0).bitmap != null);

        viewer.findViewById(R.id.iv_quality_problem).performClick();
        Intent form = nextStartedActivity();
        assertEquals(QualityProblemOperationActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("EXTRA_IS_SPECIAL", false));
        // A length above zero shows the viewer wrote image bytes to the path it hands on, not just
        // a file name.
        assertTrue("the photo is saved", new File(form.getStringExtra("EXTRA_IMG_URL")).length() > 0);
        assertTrue(viewer.isFinishing());

        // the form's photos before rectifying: the saved photo and the "add" tile
        GridView before = open(form).findViewById(R.id.nsg_q_img);
        // The expected count of 2 is the saved photo plus the add tile; a count of 1 would mean
        // the photo was not carried into the form.
        idleUntil(() -> before.getAdapter() != null && before.getAdapter().getCount() == 2);
    }
}
