/*
 * Drives the step video screens with Robolectric: ShowVideoListActivity is opened with a
 * ShootPageBundle for a step, its adapter lists videos, and a tapped video starts
 * VideoPlayActivity with its url. The player test lays out the player and its controls PopupWindow
 * by hand, checks sizes, overlap and colour contrast, then feeds a fake surface and touch events
 * to seek. Video files written under the video base path are deleted through the photo tab's
 * presenter, with the step's to-do count checked, or uploaded, with the server's stepVideos
 * section checked. The photo tab is also checked for showing its video header only on the right
 * step.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.layOut;
import static com.selleto.testing.AppTestSupport.showsWhole;
import static com.selleto.testing.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumBean;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_play.VideoPlayer;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J5: a step's videos: the photo tab shows its video header only for a step with video shooting points; opened from
 * the header ("Bundle" with the ShootPageBundle, type 1), the server's videos of the step are listed and a tapped one
 * is handed to the player; a video recorded into the step's folder is uploaded after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class StepVideoTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    /**
     * Opens the video list of a step of worksite 1001: the ShootPageBundle sits inside a Bundle
     * under key "Bundle", next to type 1.
     */
    private static ShowVideoListActivity openStep(String stepId) {
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = "1001";
        bundle.stepId = stepId;
        bundle.JJParticularsName = "水电开槽";
        Bundle b = new Bundle();
        b.putParcelable("ShootPageBundle", bundle);
        return open(ShowVideoListActivity.class, new Intent().putExtra("Bundle", b).putExtra("type", 1));
    }

    /** The photo tab of a step of worksite 1001 once its standards are listed. */
    private static NewPicAndVideoFragment photoTab(int row) {
        // Waits until the tab lists at least one standard before the caller inspects it.
        ShootPageActivity page = ShootPageTest.openStep(1001, row);
        idleUntil(() -> StandardPhotoUploadTest.standardCount(page) > 0);
        return fragment(page, NewPicAndVideoFragment.class);
    }

    @Test
    public void onlyAStepWithVideoShootingPointsShowsTheVideoHeader() {
        // Row 1 is expected to show the header and row 2 to hide it.
        assertEquals(View.VISIBLE, photoTab(1).head_top_view.getVisibility());
        // 木工进场 has no video shooting points
        assertEquals(View.GONE, photoTab(2).head_top_view.getVisibility());
    }

    @Test
    public void listsTheStepsUploadedVideoAndPlaysIt() {
        ShowVideoListActivity page = openStep("5001");
        // Asks the presenter for the step's videos directly, then waits for exactly one to be
        // listed.
        page.presenter.refreshVideos();
        idleUntil(() -> page.videoAdapter.getItemCount() == 1);
        assertTrue(page.videoAdapter.getItem(0).videoUrl.endsWith("1_kgjc.mp4"));

        RecyclerView videos = page.findViewById(R.id.rv_video);
        // Robolectric runs no layout pass here, so the RecyclerView is measured and laid out at
        // 720x400 by hand; without it the list has no child view to click.
        videos.measure(0, 0);
        videos.layout(0, 0, 720, 400);
        videos.getChildAt(0).performClick();
        // The click is expected to start the player, carrying the video's url and the name 已上传视频.
        Intent play = nextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(page.videoAdapter.getItem(0).videoUrl, play.getStringExtra("videoUrl"));
        assertEquals("已上传视频", play.getStringExtra("videoName"));

        // the player's 上一个 and 保存 show their words at the pictures' own size, neither shrunk nor cut
        VideoPlayActivity player = open(play);
        // The controls are a PopupWindow held in the player's private videoControl field, read
        // through reflection.
        PopupWindow controls = ReflectionHelpers.getField(player, "videoControl");
        View control = controls.getContentView();
        // The popup has its own window root apart from the activity's decor view, so both are laid
        // out.
        layOut(control);
        layOut(player.getWindow().getDecorView());
        for (ImageView picture : new ImageView[]{control.findViewById(R.id.imagePrevious), player.findViewById(R.id.iv_save)}) {
            assertTrue(showsWhole(picture));
        }
        // and 保存 is not under the controls, which show on opening where their window's gravity puts them on the screen
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) control.getRootView().getLayoutParams();
        Rect controlsOnScreen = new Rect();
        Gravity.apply(window.gravity, window.width, window.height, new Rect(0, 0, 480, 800), window.x, window.y, controlsOnScreen);
        View save = player.findViewById(R.id.iv_save);
        int[] at = new int[2];
        save.getLocationOnScreen(at);
        Rect saveOnScreen = new Rect(at[0], at[1], at[0] + save.getWidth(), at[1] + save.getHeight());
        // Fails unless the controls are showing, take some room, and share no pixel with 保存.
        assertTrue("保存 at " + saveOnScreen + ", controls at " + controlsOnScreen, controls.isShowing()
                && !controlsOnScreen.isEmpty() && !Rect.intersects(saveOnScreen, controlsOnScreen));
        // the controls bar shows each of its views whole, the seek bar as tall as its thumb, and a finger drags the thumb
        for (int id : new int[]{R.id.imagePrevious, R.id.imagePlay, R.id.imageNext, R.id.imageVideoList, R.id.playTime, R.id.totalTime, R.id.seekBar}) {
            View view = control.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a view not shown; a shown rect as wide and as
            // tall as the view means none of it is clipped.
            boolean visible = view.getGlobalVisibleRect(shown);
            assertTrue(view.getResources().getResourceEntryName(id) + " shows " + shown + " of " + view.getWidth() + "x" + view.getHeight(),
                    visible && !shown.isEmpty() && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
        SeekBar seekBar = control.findViewById(R.id.seekBar);
        // The thumb's intrinsic height is the lower bound, so a bar shorter than its thumb fails.
        assertTrue("seekBar " + seekBar.getHeight() + "px high", seekBar.getHeight() >= seekBar.getThumb().getIntrinsicHeight());
        // the two times and the seek bar's unplayed track read on the bar's black
        int barColor = ColorUtils.setAlphaComponent(((ColorDrawable) control.getBackground()).getColor(), 255);
        for (TextView time : new TextView[]{control.findViewById(R.id.playTime), control.findViewById(R.id.totalTime)}) {
            // Each time text needs a contrast of at least 4.5 to 1 against the opaque bar colour.
            assertTrue(time.getText() + " in " + Integer.toHexString(time.getCurrentTextColor()), ColorUtils.calculateContrast(time.getCurrentTextColor(), barColor) >= 4.5);
        }
        ColorStateList track = seekBar.getProgressBackgroundTintList();
        // A null tint list fails as well, since the unplayed track then has no tint of its own to
        // compare.
        assertTrue("track tint " + track, track != null && ColorUtils.calculateContrast(track.getDefaultColor(), barColor) >= 4.5);
        // (the picture's surface shows and the video, a minute long here, plays)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("videoUrl")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) player.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied into an array before being called, so a callback that changes
        // the holder's list does not disturb the loop; Robolectric never creates the surface on
        // its own.
        for (SurfaceHolder.Callback c : surface.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(surface);
        }
        // Runs work posted to the main looper, such as the player's preparation, before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        Rect bar = new Rect();
        seekBar.getGlobalVisibleRect(bar);
        long now = SystemClock.uptimeMillis();
        // getGlobalVisibleRect gives coordinates within the popup's window, so the events go to
        // that window's root: down at the bar's left, move to its right, up at its centre.
        for (int[] finger : new int[][]{{MotionEvent.ACTION_DOWN, bar.left}, {MotionEvent.ACTION_MOVE, bar.right}, {MotionEvent.ACTION_UP, bar.centerX()}}) {
            control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, finger[0], finger[1], bar.centerY(), 0));
        }
        // Released at the centre, the bar is expected at 50; after the looper runs, the player
        // should stand at 30 s, half of the 60000 ms duration.
        assertEquals(50, seekBar.getProgress());
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayer video = ReflectionHelpers.getField(player, "player");
        assertEquals(30, video.getCurrentPosition() / 1000);
    }

    @Test
    public void aVideoOfTheScreensShapeFillsTheScreen() {
        // No network is used: ShadowMediaPlayer plays from the media info registered for this url.
        String url = "http://127.0.0.1/files/portrait.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayActivity player = open(VideoPlayActivity.class, new Intent().putExtra("videoUrl", url));
        SurfaceView surface = player.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            c.surfaceCreated(holder);
        }
        // the phone's decoder reports a portrait video as big as the 480x800 screen
        MediaPlayer decoder = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "mediaPlayer");
        // The shadow's size fields are set directly so the decoder reports a 480x800 video.
        ReflectionHelpers.setField(shadowOf(decoder), "videoWidth", 480);
        ReflectionHelpers.setField(shadowOf(decoder), "videoHeight", 800);
        // Lets posted work run so the player can size the surface, which is expected to match the
        // video's 480x800 exactly.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(480, surface.getLayoutParams().width);
        assertEquals(800, surface.getLayoutParams().height);
    }

    @Test
    public void deletingARecordedVideoKeepsTheCountOfTheVideosLeft() throws Exception {
        // Recorded videos are looked up under the video base path, then 101, worksite 1001 and
        // step 5002.
        File dir = new File(FileConfig.getVideoBasePath() + "101" + File.separator + "1001" + File.separator + "5002");
        dir.mkdirs();
        // Two videos, each with its picture, so one remains after the delete; the bytes only make
        // the files exist.
        for (String f : new String[]{"v1.mp4", "v1.jpg", "v2.mp4", "v2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, f))) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        // A to-do count record for step 5002 is saved first so the delete has one to update.
        TodoNumBean count = new TodoNumBean();
        count.stepId = 5002;
        TodoNumService.saveTodoNumBean(count);
        NewPicAndVideoFragment photos = photoTab(1);
        WorkSiteVideoResponse.VideoBean video = new WorkSiteVideoResponse.VideoBean();
        video.videoUrl = new File(dir, "v1.mp4").getAbsolutePath();
        video.videoImg = new File(dir, "v1.jpg").getAbsolutePath();
        ((NewPicAndVideoPresenter) ReflectionHelpers.getField(photos, "presenter")).deleteVideo(video);
        // With v1 gone and v2 left, the step's video count is expected to be 1; the lookup takes
        // the step id as a string.
        assertEquals(1, TodoNumService.getTodoNumByStepId("5002").worksiteVideoNum);
    }

    @Test
    public void uploadsARecordedVideo() throws Exception {
        File dir = new File(FileConfig.getVideoBasePath() + "101" + File.separator + "1001" + File.separator + "5002");
        dir.mkdirs();
        for (String f : new String[]{"v1.mp4", "v1.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, f))) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        ShowVideoListActivity page = openStep("5002");
        // The list is expected to hold just the one file written above.
        idleUntil(() -> page.videoAdapter.getItemCount() == 1);
        // Checks the item in the adapter directly, marking it for upload without tapping its row.
        page.videoAdapter.getItem(0).isChecked = true;
        page.findViewById(R.id.ib_upload).performClick();
        // Presses the latest dialog's ej_btn_2 button to confirm the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.ej_btn_2).performClick();
        // Polls the server's stepVideos section until it holds three entries, treating a failed
        // read as not yet; the last entry is then taken as the upload.
        idleUntil(() -> {
            try {
                return section("stepVideos").size() == 3;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject video = section("stepVideos").get(2).getAsJsonObject();
        assertEquals(5002, video.get("stepId").getAsInt());
        assertTrue(video.get("videoUrl").getAsString().endsWith("v1.mp4"));
    }
}
