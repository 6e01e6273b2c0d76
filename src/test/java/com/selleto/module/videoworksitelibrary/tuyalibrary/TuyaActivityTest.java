/*
 * Tests TuyaActivity with Robolectric: it is opened with a picture path and the step's ids, given
 * a stroke by touch events on its drawing view, then saved. The first test checks that the file
 * still decodes, that a local "savetuyaimg" broadcast carries the path in resultfile, and that
 * JLShootPageActivity is started for step 5002 while the doodle screen finishes. The second
 * reaches the doodle from QualityPicShowActivity, opened as the gathering page's photo list opens
 * it, and expects saving to start GatheringShootPageActivity with the step and shoot type 2.
 */
package com.selleto.module.videoworksitelibrary.tuyalibrary;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J14: the doodle on a photo, opened from the photo viewer (EXTRA_IMG_PATH and the step): strokes are drawn over
 * the picture, saving writes it over the file, tells the open pages ("savetuyaimg" with the file) and goes back
 * to the step's shoot page, for a gathering page's photo to the gathering page.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaActivityTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void drawsSavesAndGoesBackToTheStep() throws Exception {
        // A 200x200 white bitmap is written as PNG though the name ends in .jpg; BitmapFactory
        // decodes by content, so the later check does not rest on the extension.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.jpg");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(img)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TuyaActivity page = open(TuyaActivity.class, new Intent().putExtra("EXTRA_IMG_PATH", img.getAbsolutePath())
                .putExtra("EXTRA_JJID", "1001").putExtra("EXTRA_STEPID", "5002").putExtra("EXTRA_JJNAME", "防水涂刷"));
        // The drawing view is taken as the first child of fl_tuya.
        View canvas = ((ViewGroup) page.findViewById(R.id.fl_tuya)).getChildAt(0);
        // Robolectric runs no layout pass, so the view is laid out at the bitmap's 200x200 size by
        // hand; otherwise the touches would land on a zero-sized view.
        canvas.layout(0, 0, 200, 200);
        long t = SystemClock.uptimeMillis();
        // One horizontal stroke across the picture at y 100, from x 20 to x 180, in three events
        // 10 ms apart.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 100, 0));
        List<Intent> sent = new ArrayList<>();
        // Registered on LocalBroadcastManager before saving, so a broadcast sent during the save
        // is caught.
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("savetuyaimg"));
        tap(page.findViewById(R.id.btn_save));

        // Only checks that the file still decodes as a picture after being written over, not what
        // was drawn.
        assertTrue("the picture is written back", BitmapFactory.decodeFile(img.getAbsolutePath()) != null);
        // Delivery may come later than the tap, so the test waits for at least one intent and
        // reads the latest.
        idleUntil(() -> !sent.isEmpty());
        Intent told = sent.get(sent.size() - 1);
        assertEquals("savetuyaimg", told.getAction());
        // resultfile is a string list whose first entry must be the saved file's path.
        assertEquals(img.getAbsolutePath(), told.getStringArrayListExtra("resultfile").get(0));
        // Saving is expected to start the step's shoot page with a ShootPageBundle for step 5002
        // and to finish the doodle screen.
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(JLShootPageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("5002", ((ShootPageBundle) back.getParcelableExtra("ShootPageBundle")).stepId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGatheringPhotoGoesBackToTheGatheringPage() throws Exception {
        File img = VideoTestSupport.roomPhoto();
        // the viewer as the gathering page's photo list opens it (from "2", the step's problem bundle)
        PicShowActivity.PicBundle photos = new PicShowActivity.PicBundle();
        photos.photos.add(new PhotoBean("9001", "", "file://" + img.getAbsolutePath(), "", ""));
        QualityProblemOperationActivity.QualityProblemOperationBundle step = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        step.JJId = "1001";
        step.stepId = "5020";
        step.JJParticularsName = "中期收款";
        // The viewer receives the step both as loose extras and inside the problem bundle.
        QualityPicShowActivity viewer = open(QualityPicShowActivity.class, new Intent().putExtra("EXTRA_BUNDLE", photos)
                .putExtra("stepid", "5020").putExtra("jjid", "1001").putExtra("jjParticularsName", "中期收款")
                .putExtra("from", "2").putExtra("desc", "").putExtra("EXTRA_PROBLEM_BUNDLE", step));
        // The doodle button is tapped only once the viewer has decoded the first picture.
        idleUntil(() -> viewer.bitmaps.get(0).bitmap != null);
        tap(viewer.findViewById(R.id.iv_click_tuya));

        // The doodle screen is opened from the intent the viewer started, so it gets whatever
        // extras the viewer passes on rather than ones built by the test.
        TuyaActivity tuya = open(awaitStartedActivity());
        tap(tuya.findViewById(R.id.btn_save));
        // Saving here goes back to the gathering page, with step 5020 and shoot type 2 in its
        // ShootPageBundle.
        Intent back = shadowOf(tuya).getNextStartedActivity();
        assertEquals(GatheringShootPageActivity.class.getName(), back.getComponent().getClassName());
        ShootPageBundle bundle = back.getParcelableExtra("ShootPageBundle");
        assertEquals("5020", bundle.stepId);
        assertEquals(2, bundle.shootType);
    }
}
