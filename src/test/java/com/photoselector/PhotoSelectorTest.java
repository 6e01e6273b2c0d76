/*
 * Drives the photo pickers in Robolectric against a media provider that holds three pictures.
 * setUp fills the provider before each test. open builds a picker, idles the main looper until the
 * grid adapter has rows, and then lays the grid out so that item can reach row views by position.
 * The tests check the grid's rows, the paths that multi-select and single-select return, the
 * refusal of an empty confirmation, and that preview stays enabled after an album switch.
 */
package com.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.mycamera.MyPhotoSelectorActivity;
import com.photoselector.pick_photo.SimplePhotoSelectorActivity;
import com.photoselector.ui.MutiPhotoSelectorActivity;
import com.photoselector.ui.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.selleto.testing.PhoneGallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking photos from the phone's albums: the grid lists the pictures of the media store (newest first, after the
 * camera tile); multi-select returns the checked paths, single-select the tapped picture, and confirming with
 * nothing checked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {

    /**
     * Registers the provider under "media" before any screen opens, so each picker's query sees
     * these rows. They are listed newest first, which puts c.jpg right after the camera tile.
     */
    @Before
    public void setUp() {
        // the phone's media store: three pictures in two albums (newest first)
        Robolectric.setupContentProvider(PhoneGallery.class, "media")
                .holding("/sdcard/DCIM/Camera/c.jpg", "Camera")
                .holding("/sdcard/DCIM/Camera/b.jpg", "Camera")
                .holding("/sdcard/Pictures/Screenshots/a.jpg", "Screenshots");
    }

    /**
     * Returns the activity once its photos have loaded or 5 seconds of wall time have passed,
     * whichever comes first. If the grid is still empty at that point, the caller's count
     * assertions are what fail.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent()).setup();
        GridView grid = (GridView) c.get().findViewById(R.id.gv_photos_ar);
        long end = System.currentTimeMillis() + 5000;
        // The grid fills asynchronously, so the loop sleeps briefly and then runs pending
        // main-looper work. Without idle(), work posted to the main thread would not run here.
        while (grid.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A GridView creates its child views only when it is laid out. Measuring and laying it out
        // at 1080x1920 is what lets getChildAt return rows for item().
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return c.get();
    }

    /**
     * Maps an adapter position to a child view by subtracting the first visible position. For
     * example, position 3 is child 3 when the grid starts at 0. A position that was not laid out
     * gives null.
     */
    private static PhotoItem item(Activity a, int position) {
        GridView grid = (GridView) a.findViewById(R.id.gv_photos_ar);
        return (PhotoItem) grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void multiSelectReturnsTheCheckedPictures() throws Exception {
        MutiPhotoSelectorActivity screen = open(MutiPhotoSelectorActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.gv_photos_ar);
        // Position 0 is the camera tile, so the pictures sit at 1 to 3: c.jpg at 1, b.jpg at 2 and
        // a.jpg at 3.
        assertEquals("camera tile + 3 pictures", 4, grid.getAdapter().getCount());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.ly_camera_vc));

        ((CheckBox) item(screen, 1).findViewById(R.id.cb_photo_lpsi)).performClick();
        ((CheckBox) item(screen, 3).findViewById(R.id.cb_photo_lpsi)).performClick();
        // The counter label must reflect the two checked boxes.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_photo_num)).getText().toString());

        // btn_right_lh confirms the choice. Positions 1 and 3 map to c.jpg and a.jpg, so b.jpg
        // must be missing from the "photos" extra.
        screen.findViewById(R.id.btn_right_lh).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<String> photos = shadowOf(screen).getResultIntent().getStringArrayListExtra("photos");
        List<String> expected = new ArrayList<>();
        expected.add("/sdcard/DCIM/Camera/c.jpg");
        expected.add("/sdcard/Pictures/Screenshots/a.jpg");
        assertEquals(expected, photos);
    }

    @Test
    public void confirmingWithNothingCheckedIsRefused() throws Exception {
        MutiPhotoSelectorActivity screen = open(MutiPhotoSelectorActivity.class);
        screen.findViewById(R.id.btn_right_lh).performClick();
        // The empty confirmation is refused with a toast, and the screen stays open.
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void singleSelectReturnsTheTappedPicture() throws Exception {
        SimplePhotoSelectorActivity screen = open(SimplePhotoSelectorActivity.class);
        // Tapping the image rather than the checkbox at position 2 picks b.jpg at once.
        // Single-select returns it as a file URI in the Intent's data, not as a list of paths.
        item(screen, 2).findViewById(R.id.iv_photo_lpsi).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("file:///sdcard/DCIM/Camera/b.jpg", shadowOf(screen).getResultIntent().getData().toString());
    }

    @Test
    public void previewStaysOpenAfterSwitchingAlbumWithAPhotoChecked() throws Exception {
        // Both picker screens use the same view ids, so one helper checks both.
        assertPreviewOpensAfterSwitchingAlbum(open(MyPhotoSelectorActivity.class));
    }

    @Test
    public void multiSelectPreviewStaysOpenAfterSwitchingAlbum() throws Exception {
        assertPreviewOpensAfterSwitchingAlbum(open(MutiPhotoSelectorActivity.class));
    }

    /** checks c.jpg, switches to the "Camera" album (c.jpg, b.jpg, no camera tile), then taps 预览 */
    private static void assertPreviewOpensAfterSwitchingAlbum(Activity screen) throws InterruptedException {
        ((CheckBox) item(screen, 1).findViewById(R.id.cb_photo_lpsi)).performClick();
        // The album list needs three rows before index 1 is clicked. Index 1 is expected to be
        // "Camera", as the title check below confirms.
        ListView albums = (ListView) screen.findViewById(R.id.lv_ablum_ar);
        GridView grid = (GridView) screen.findViewById(R.id.gv_photos_ar);
        // A single 5-second deadline covers both waits, so a slow album load leaves less time for
        // the grid to reload.
        long end = System.currentTimeMillis() + 5000;
        while (albums.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        albums.performItemClick(null, 1, 1);
        // The Camera album shows two pictures and no camera tile, so a count of 2 marks the reload
        // as done.
        while (grid.getAdapter().getCount() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Camera", ((TextView) screen.findViewById(R.id.tv_album_ar)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        TextView preview = (TextView) screen.findViewById(R.id.tv_preview_ar);
        // c.jpg stays checked across the album switch, so preview must stay enabled and tapping it
        // must start PhotoPreviewActivity.
        assertTrue("预览 is switched off although c.jpg is checked", preview.isEnabled());
        preview.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
    }
}
