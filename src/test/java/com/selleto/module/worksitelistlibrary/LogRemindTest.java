/*
 * Robolectric tests drive the daily worksite log screen and the picture grid it opens, with the
 * backend reset and a fresh login before each test. Each test first opens the log for today and
 * waits for the first worksite's text to load. It then acts through views, dialogs and faked
 * camera results. It checks the outcome in the "wslLogs" records looked up by Id, and checks
 * whether the local picture file still exists.
 */
package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.stored;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.worksitelistlibrary.seepics.PicListsGradviewActivity;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.LogRemindActivity;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J4 the daily worksite log (opened by the "LogRemind" row of today's reminders with "DATE"), and its picture grid. */
@RunWith(RobolectricTestRunner.class)
public class LogRemindTest {

    /**
     * Runs before every test, so each one starts from a reset backend and a new login rather than
     * from state left by an earlier test.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    /**
     * Passes today's date under "DATE" and blocks until the today field shows the first worksite's
     * loaded text, so later clicks act on loaded data and not on an empty form.
     */
    private LogRemindActivity open() {
        LogRemindActivity log = Robolectric.buildActivity(LogRemindActivity.class,
                new Intent(app(), LogRemindActivity.class).putExtra("DATE", WslTests.today(0))).setup().get();
        EditText today = log.findViewById(R.id.today_et);
        idleUntil(() -> "水电开槽完成".equals(today.getText().toString()));
        return log;
    }

    /**
     * Writes an 8x8 bitmap as a JPEG at quality 80 to a fixed name in the cache directory,
     * overwriting any earlier one, and returns its absolute path. Tests later check that this path
     * no longer exists to show that the screen removed its local copy.
     */
    private static String picture() throws Exception {
        File file = new File(app().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theLogsTextAndAShotPictureAreUploadedInOneGo() throws Exception {
        LogRemindActivity log = open();
        assertEquals("今日有1个工地需要编写日志", ((TextView) log.findViewById(R.id.total_tv)).getText().toString());

        // add a picture to today's summary with the camera
        log.findViewById(R.id.pv_add_today).performClick();
        // The add button opens a choice dialog. Item 0 must be 拍摄, and picking it starts the
        // camera for a result.
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("拍摄", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        Intent camera = shadowOf(log).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        ArrayList<String> shots = new ArrayList<>();
        String shot = picture();
        shots.add(shot);
        // Fakes the camera's answer: RESULT_OK with the list of file paths under "resultfile".
        shadowOf(log).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("resultfile", shots));

        ((EditText) log.findViewById(R.id.tomorrow_et)).setText("明日铺地砖");
        log.findViewById(R.id.upload_tv).performClick();
        // Nothing is sent until the confirmation dialog's button is clicked.
        AppTestSupport.clickInLatestDialog("确认上传");

        // Both conditions must hold. Record 802 holds the tomorrow text, and record 801's ImgList
        // has reached 2, which is the one picture it already had, as the grid test counts, plus
        // the shot.
        idleUntil(() -> "明日铺地砖".equals(stored("wslLogs", "Id", "802").get("Intro").getAsString())
                && stored("wslLogs", "Id", "801").getAsJsonArray("ImgList").size() == 2);
        // the uploaded picture's local copy is removed
        idleUntil(() -> !new File(shot).exists());
    }

    @Test
    public void withoutAClassForEachHalfNothingIsUploaded() {
        LogRemindActivity log = open();
        // the second worksite's halves have no class yet
        tapWorksite(log, 1);
        EditText today = log.findViewById(R.id.today_et);
        // Either a 请选择 class label or an emptied today field shows that the second worksite is now
        // the one being edited.
        idleUntil(() -> "请选择".equals(((TextView) log.findViewById(R.id.today_type_tv)).getText().toString())
                || today.getText().length() == 0);
        today.setText("贴砖");
        log.findViewById(R.id.upload_tv).performClick();
        AppTestSupport.clickInLatestDialog("确认上传");

        // No stored change is expected, so a fixed idle gives the refusal toast time to appear.
        // Record 803's Intro still being empty then shows that nothing was uploaded.
        AppTestSupport.idleFor(300);
        assertEquals("请选择类别后再提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("wslLogs", "Id", "803").get("Intro").getAsString());
    }

    /** Taps worksite {@code position} in the strip at the top. */
    private static void tapWorksite(LogRemindActivity log, int position) {
        android.support.v7.widget.RecyclerView strip = log.findViewById(R.id.logremind_rv);
        // Waits for both worksites to be loaded, because clicking before then would use a position
        // that does not exist yet.
        idleUntil(() -> strip.getAdapter().getItemCount() == 2);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) strip.getAdapter();
        // Reads the adapter's click listener from its mOnItemClickListener field by reflection and
        // calls it with a null view. This skips laying out and touching the RecyclerView.
        com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener click =
                org.robolectric.util.ReflectionHelpers.getField(adapter, "mOnItemClickListener");
        click.onItemClick(adapter, null, position);
    }

    @Test
    public void thePictureGridDeletesAnUploadedPicture() {
        LogRemindActivity log = open();
        log.findViewById(R.id.pv_1_today).performClick();
        Intent grid = shadowOf(log).getNextStartedActivity();
        // The grid gets the tapped half's LogListBean as the serializable extra "DATAS". The test
        // builds the grid activity from that same Intent.
        LogListBean half = (LogListBean) grid.getSerializableExtra("DATAS");
        assertNotNull(half);

        PicListsGradviewActivity pictures = Robolectric.buildActivity(PicListsGradviewActivity.class, grid).setup().get();
        android.widget.GridView gridView = pictures.findViewById(R.id.headerGridView);
        assertEquals(1, gridView.getAdapter().getCount());
        android.view.View cell = gridView.getAdapter().getView(0, null, gridView);
        // A long press on the picture asks for confirmation. Confirming should empty record 801's
        // ImgList on the backend.
        cell.findViewById(com.selleto.module.videoworksitelibrary.R.id.iv_content).performLongClick();
        AppTestSupport.clickInLatestDialog("确认删除");

        idleUntil(() -> {
            JsonObject today = stored("wslLogs", "Id", "801");
            return today.getAsJsonArray("ImgList").size() == 0;
        });
    }

    @Test
    public void aPictureShotInTheGridIsDeletedAgain() throws Exception {
        LogRemindActivity log = open();
        log.findViewById(R.id.pv_1_today).performClick();
        Intent grid = shadowOf(log).getNextStartedActivity();
        PicListsGradviewActivity pictures = Robolectric.buildActivity(PicListsGradviewActivity.class, grid).setup().get();
        android.widget.GridView gridView = pictures.findViewById(R.id.headerGridView);

        // shoot one more picture with the grid's camera button
        ((android.view.ViewGroup) pictures.mTopBar.findViewById(R.id.lly_top_right)).getChildAt(0).performClick();
        Intent camera = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        ArrayList<String> shots = new ArrayList<>();
        String shot = picture();
        shots.add(shot);
        shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("resultfile", shots));
        // The new shot shows in the grid at once, before any upload, so the count rises from 1 to
        // 2.
        assertEquals(2, gridView.getAdapter().getCount());

        // long-press the new picture and delete it
        int position = ((ImgListBean) gridView.getAdapter().getItem(0)).type == 1 ? 0 : 1;
        android.view.View cell = gridView.getAdapter().getView(position, null, gridView);
        cell.findViewById(com.selleto.module.videoworksitelibrary.R.id.iv_content).performLongClick();
        AppTestSupport.clickInLatestDialog("确认删除");

        // Deleting the shot brings the grid back to its one uploaded picture and removes the local
        // file.
        idleUntil(() -> gridView.getAdapter().getCount() == 1 && !new File(shot).exists());
    }
}
