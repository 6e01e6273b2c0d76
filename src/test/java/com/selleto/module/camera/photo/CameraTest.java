/*
 * Robolectric tests drive the photo cameras as the app opens them: a supervisor is logged in
 * before each test, and every screen is closed after it. Location fixes are handed straight to the
 * static listener in LocationUtils as built AMapLocation objects. Camera surfaces are brought up
 * by calling each registered SurfaceHolder callback by hand, because Robolectric never shows a
 * surface on its own. Outcomes are read from the latest toast, from SPUtils preferences, from the
 * phone camera's parameters and from the activity's result code.
 */
package com.selleto.module.camera.photo;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.clickInLatestDialog;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.layOut;
import static com.selleto.testing.AppTestSupport.showsWhole;
import static com.selleto.testing.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.camera.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * C1, C2: the camera. From a standard's "+" on the step's photo tab it opens on that standard and steps through the
 * step's standards; the phone's location fix is kept for the step (the address the photo upload sends and the
 * watermark shows); a failed fix offers shooting on or trying again; with the phone's camera its flash and
 * picture-size settings are applied and kept; closing it without a photo gives the page nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void setUp() {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /**
     * Builds a location fix with the given address and error code. Error code 0 is the case the
     * tests expect to succeed, and a non-zero code such as 12 is the one they expect to fail.
     */
    private static AMapLocation fix(String address, int errorCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setAddress(address);
        fix.setErrorCode(errorCode);
        return fix;
    }

    /** The camera as the gathering page opens it (folder, the user's name and company). */
    private static CameraActivity openCamera() {
        // Only the folder's absolute path is passed as the path extra; the folder itself is not
        // created here.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gathering/1001/5020");
        return open(CameraActivity.class, new Intent().putExtra("path", dir.getAbsolutePath())
                .putExtra("leftBottomText", "张建理").putExtra("cName_key", "总部"));
    }

    @Test
    public void theStandardsCameraStepsThroughTheStepsStandardsAndKeepsTheStepsAddress() {
        ShootPageActivity page = ShootPageTest.openStep(1001, 0);
        NewPicAndVideoFragment photos = VideoTestSupport.fragment(page, NewPicAndVideoFragment.class);
        ListView list = photos.getView().findViewById(com.selleto.module.videoworksitelibrary.R.id.content_view);
        // The test needs at least two data rows, not counting headers, because it later steps from
        // the first standard to a second one.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);
        // The cast assumes the ListView has wrapped its adapter, which it does once headers or
        // footers are added. The wrapped adapter counts positions without headers, so position 0
        // is the first standard.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with a null convertView builds a fresh row bound to the adapter's data, so
        // clicking its add button runs the row's own listener without the row being on screen.
        rows.getView(0, null, list).findViewById(com.selleto.module.videoworksitelibrary.R.id.pv_add).performClick();
        Intent started;
        // Other activities may be started before the camera, so this drains started intents until
        // one targets QualityCheckCameraActivity. If none does, started ends as null and the open
        // call that follows fails.
        do {
            started = nextStartedActivity();
        } while (started != null && !QualityCheckCameraActivity.class.getName().equals(started.getComponent().getClassName()));
        QualityCheckCameraActivity camera = open(started);
        // Delivers a successful fix as the location client would, by calling the shared static
        // listener directly.
        LocationUtils.mLocationListener.onLocationChanged(fix("滨江路88号阳光花园3栋", 0));

        idleUntil(() -> "定位获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The fix's address is kept in shared preferences under the step's key. The "" default
        // makes a missing entry fail the assertion rather than throw.
        assertEquals("滨江路88号阳光花园3栋", SPUtils.get(camera, "5001总部_local", ""));
        TextView standard = camera.findViewById(R.id.tv_text);
        TextView taken = camera.findViewById(R.id.tv_num_images);
        assertEquals("开槽横平竖直", standard.getText().toString());
        // The first standard already has one photo in the step's data. Stepping to the second
        // standard updates both labels, and its count is 0.
        assertEquals("已拍摄：1张", taken.getText().toString());
        camera.findViewById(R.id.iv_next).performClick();
        assertEquals("线管弯曲半径", standard.getText().toString());
        assertEquals("已拍摄：0张", taken.getText().toString());
        // At the last standard, next leaves both labels as they are and only shows a toast.
        camera.findViewById(R.id.iv_next).performClick();
        idleUntil(() -> "已经是最后一个标准.".equals(ShadowToast.getTextOfLatestToast()));
        // 上一个, 下一个 and the confirm show their words at the pictures' own size, neither shrunk nor cut
        layOut(camera.getWindow().getDecorView());
        for (int id : new int[]{R.id.iv_previous, R.id.iv_next, R.id.btn_ok}) {
            ImageView picture = camera.findViewById(id);
            assertTrue(showsWhole(picture));
        }
    }

    @Test
    public void aFailedFixOffersShootingOnOrTryingAgain() {
        CameraActivity camera = openCamera();
        // A non-zero error code is a failed fix, and the camera answers it with a dialog. Tapping
        // the retry button asks for a new fix, which the next line delivers.
        LocationUtils.mLocationListener.onLocationChanged(fix(null, 12));
        clickInLatestDialog("重试");
        LocationUtils.mLocationListener.onLocationChanged(fix("湖滨路12号翠湖苑8栋", 0));
        idleUntil(() -> "定位获取成功!".equals(ShadowToast.getTextOfLatestToast()));

        // closed without a photo: the page gets nothing
        camera.findViewById(R.id.btn_ok).performClick();
        assertTrue(camera.isFinishing());
        // Without a photo, the confirm button finishes the camera with RESULT_CANCELED and no
        // data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void thePhonesCameraTakesTheFlashAndPictureSizeSettings() {
        CameraActivity camera = openCamera();
        LocationUtils.mLocationListener.onLocationChanged(fix("湖滨路12号翠湖苑8栋", 0));
        // the camera's surface shows (what the phone reports when the screen is up)
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera.cameraSurfaceView).getFakeSurfaceHolder();
        // The callbacks are copied into an array first, so a callback that adds or removes
        // callbacks cannot disturb the loop. Each callback gets created, then changed, at
        // 1280x720, the order a phone reports them in.
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        // The phone camera is the one the surface view opened in its surface callbacks, so it only
        // exists after the loop above.
        Camera phoneCamera = camera.cameraSurfaceView.getCamera();

        camera.findViewById(R.id.cb_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, phoneCamera.getParameters().getFlashMode());
        // The flash choice is both applied to the camera and kept in preferences. The false
        // default means an unsaved choice fails the check.
        assertEquals(true, SPUtils.get(camera, CameraActivity.KEY_FLASH, false));

        camera.findViewById(R.id.tv_setting).performClick();
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView sizes = settings.findViewById(R.id.rv_ratio);
        // The RecyclerView creates no child rows until it is measured and laid out, and without
        // this getChildAt(0) would be null.
        sizes.measure(0, 0);
        sizes.layout(0, 0, 600, 400);
        CheckBox first = sizes.getChildAt(0).findViewById(R.id.cb_ratio);
        // The size label's second number is compared with the picture width. For example, a label
        // "720*1280" splits into hw[1] = "1280", and the camera's picture width must then be 1280.
        String[] hw = first.getText().toString().split("\\*");
        first.performClick();
        // Confirms the settings dialog, which applies the checked size to the camera.
        settings.findViewById(R.id.ej_btn_0).performClick();
        assertEquals(Integer.parseInt(hw[1]), phoneCamera.getParameters().getPictureSize().width);
    }

    @Test
    public void turningTheFillLightOffGivesTheCheckedFlashBack() {
        // This test delivers no location fix; only the flash and fill light are exercised.
        CameraActivity camera = openCamera();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera.cameraSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
        }
        camera.findViewById(R.id.cb_flash).performClick();
        camera.findViewById(R.id.btn_light).performClick();
        // With flash on, turning the fill light on puts the camera in torch mode. Turning it off
        // restores FLASH_MODE_ON, the flash that was checked, rather than switching the flash off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.cameraSurfaceView.getCamera().getParameters().getFlashMode());
        camera.findViewById(R.id.btn_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.cameraSurfaceView.getCamera().getParameters().getFlashMode());
    }
}
