/*
 * Tests two of the logged-in user's features against a backend that is reset before each test. The
 * first deletes the app's photo folder from the clear-data screen after a confirmation dialog. The
 * second is the yearly fine list, checked through its December total and its year switcher. The
 * December total is recomputed from the backend's crmFines store, so the expected number follows
 * whatever that store holds.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.module.clearcachelibrary.ClearDataActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Two "我的" jobs: clearing the app's photo and video files (from settings), and the year's fines by month. */
@RunWith(RobolectricTestRunner.class)
public class ClearAndFinesTest {

    /**
     * Resets the backend data and logs out before logging in, so each test starts from the same
     * store and session. tearDown logs out again.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    @Test
    public void clearingFilesDeletesTheAppsPhotoFolderAfterConfirmation() throws Exception {
        // Creates an empty file in the app's image folder on external storage, so that the
        // deletion can be observed.
        File photo = new File(Environment.getExternalStorageDirectory(), "selleto/juelaotou/img/1001/a.jpg");
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();

        // as the settings screen opens it
        Intent intent = new Intent().putExtra(FileUtils.KEY_FILE_PATH, "/selleto/juelaotou");
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class, intent).setup().get();
        clear.findViewById(R.id.si_clear_file).performClick();
        // Nothing may be deleted before the dialog is confirmed.
        assertTrue(photo.exists());
        AppTestSupport.clickInLatestDialog("确定删除");

        // the loading dialog shows while the folder is deleted
        Dialog loading = ShadowDialog.getLatestDialog();
        // Makes sure the latest dialog is no longer the confirmation, so the check below looks at
        // the loading dialog.
        assertNull(AppTestSupport.findByText(loading.getWindow().getDecorView(), "确定删除")); // not the confirmation
        assertTrue(loading.isShowing());
        // Deletion finishes asynchronously. The test waits for the loading dialog to close, then
        // for the completion toast, and only then checks that the file is gone.
        idleUntil(() -> !loading.isShowing());
        idleUntil(() -> "应用照片、视频文件清理完毕.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(photo.exists());
    }

    @Test
    public void myFinesShowTheYearAndEachMonthWithTheMonthsFines() {
        MyFineActivity fines = Robolectric.buildActivity(MyFineActivity.class).setup().get();
        ListView list = fines.findViewById(R.id.lv_list);
        // The adapter's count includes header rows, so data has arrived only once the count
        // exceeds the header count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        ListAdapter adapter = list.getAdapter();
        // Thirteen rows are expected: the year plus twelve months, which puts December at the
        // header count plus 12.
        assertEquals(13, adapter.getCount() - list.getHeaderViewsCount());
        MyFineResponse.DatasBean december = (MyFineResponse.DatasBean) adapter.getItem(list.getHeaderViewsCount() + 12);
        assertEquals("12月份", december.Title);
        // Sums user 101's fines whose date starts with the current year and "-12". For example,
        // fines of 50 and 30 give "80", which is compared as a string with the AllJJ item.
        String month = Calendar.getInstance().get(Calendar.YEAR) + "-12";
        int sum = 0;
        for (JsonElement f : AppTestSupport.store("crmFines").getAsJsonArray()) {
            JsonObject fine = f.getAsJsonObject();
            if (fine.get("user_id").getAsInt() == 101 && fine.get("date").getAsString().startsWith(month)) {
                sum += fine.get("Fine").getAsInt();
            }
        }
        String expected = String.valueOf(sum);
        boolean shown = false;
        for (MyFineResponse.FineInfoItem item : december.Detail.FineInfoItem) {
            if ("AllJJ".equals(item.Key)) {
                assertEquals(expected, item.Fine);
                shown = true;
            }
        }
        // Fails if December's detail has no AllJJ item at all.
        assertTrue(shown);

        // the header switches the year: its label and "下一年" have room beside "上一年"
        TextView year = fines.findViewById(R.id.tv_year);
        // Tapping next moves the label to the following year. A width above zero shows that the
        // label has room in the laid-out header.
        AppTestSupport.tap(fines.findViewById(R.id.ll_next));
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "年", year.getText().toString());
        assertTrue(year.getWidth() > 0);
    }
}
