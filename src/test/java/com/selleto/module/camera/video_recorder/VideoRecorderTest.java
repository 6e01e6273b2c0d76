/*
 * Robolectric tests for the video recorder and for saving a downloaded video, each starting logged
 * in as a supervisor and closing every screen at the end. The recorder is opened either from a
 * step's photo tab or directly with an OUTPUT_PATH extra. Its surface is brought up by calling the
 * SurfaceHolder callbacks by hand, after which the camera the surface view opened is checked.
 * Outcomes are read from the screen, from SPUtils preferences, from dialogs and from the result
 * code.
 */
package com.selleto.module.camera.video_recorder;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.camera.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * C3: the video recorder, opened from the step's photo tab ("add video": the step's video folder and the shooting
 * script made from the worksite): it shows the script to read, switches and keeps the video quality, and closed
 * without recording it gives the page nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    @Before
    public void setUp() {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void showsTheStepsScriptAndKeepsTheQuality() {
        ShootPageActivity page = ShootPageTest.openStep(1001, 1);
        NewPicAndVideoFragment photos = VideoTestSupport.fragment(page, NewPicAndVideoFragment.class);
        // The fragment's view may not exist yet when the page opens, so the test waits for it
        // before looking up the add-video button.
        idleUntil(() -> photos.getView() != null);
        photos.getView().findViewById(com.selleto.module.videoworksitelibrary.R.id.pv_add_video).performClick();
        // Here the recorder must be the very next activity started, not just one of several.
        Intent started = nextStartedActivity();
        assertEquals(VideoRecorderActivity.class.getName(), started.getComponent().getClassName());
        VideoRecorderActivity recorder = open(started);

        String script = ((TextView) recorder.findViewById(R.id.tv_text)).getText().toString();
        // Passing the script as the message makes a failure print the whole text that was shown.
        assertTrue(script, script.contains("大家好，我是总部监理张建理,今天来到的是阳光花园 3-1201陈业主的雅居，本次验收的是防水涂刷"));
        assertTrue(script, script.contains("之后我们会对下一工艺，木工进场进行下一个现场介绍。谢谢！"));
        // The open button shows the script's container.
        recorder.findViewById(R.id.iv_open).performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.sv_contain).getVisibility());

        TextView quality = recorder.findViewById(R.id.tv_setting);
        assertEquals("高清", quality.getText().toString());
        // Each tap switches the quality label, and the choice is stored as 1 for the lower
        // quality. The get default of 2 makes a value that was never stored fail the assertion.
        quality.performClick();
        assertEquals("标清", quality.getText().toString());
        assertEquals(1, SPUtils.get(recorder, VideoRecorderActivity.SP_KEY_VIDEO_QUALITY, 2));

        // Backing out without recording finishes the recorder with RESULT_CANCELED.
        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
    }

    @Test
    public void aVideoThatCannotBeDownloadedClosesTheSavingDialog() {
        // Reports external storage as mounted, the state a phone with usable storage reports,
        // before the download starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // Port 1 on the local host normally has no listener, so the download fails without
        // reaching any real server.
        com.selleto.module.camera.SaveVideoUtil.downMp4(screen, "http://127.0.0.1:1/v.mp4", new android.os.Handler());
        android.app.Dialog saving = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The saving dialog is already showing when downMp4 returns, and the test waits for the
        // failed download to close it.
        assertTrue(saving.isShowing());
        idleUntil(() -> !saving.isShowing());
    }

    @Test
    public void aCameraWithoutThe720pPreviewPreviewsInASizeItHasAndFocusesForVideo() {
        // the phone's camera has no 1280x720 preview (Robolectric's has 320x240 and 640x480) and focuses for video too
        Camera phone = Camera.open();
        // Gives the phone camera auto, continuous-picture and continuous-video focus modes. It is
        // then released so the recorder can open the camera itself.
        shadowOf(phone.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        phone.release();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video/1001");
        VideoRecorderActivity recorder = open(VideoRecorderActivity.class,
                new Intent().putExtra(VideoRecorderActivity.OUTPUT_PATH, dir.getAbsolutePath()));
        // the recorder's surface shows (what the phone reports when the screen is up)
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(recorder.videoSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }

        assertNotNull(recorder.videoSurfaceView.camera);
        Camera.Parameters shown = recorder.videoSurfaceView.camera.getParameters();
        // The recorder must pick a preview size the camera lists as supported instead of asking
        // for 1280x720.
        assertTrue(shown.getSupportedPreviewSizes().contains(shown.getPreviewSize()));
        // Of the modes the camera offers, continuous video focus is the one expected for
        // recording.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, shown.getFocusMode());
    }
}
