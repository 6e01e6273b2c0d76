package com.selleto.module.videoworksitelibrary.shootpage.main;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.fragment;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.locate;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepPageTest;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.WorksitePhotoFragment;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6: the gathering page of a receivables step (shootType 2), opened by tapping the step on the craft-step page: it shows the
 * step's worksite photos and its receivables, an edited amount is saved on the server when the field is left, and
 * 位置上传 records the step's location.
 */
@RunWith(RobolectricTestRunner.class)
public class GatheringShootPageTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void showsPhotosAndReceivablesAndSavesAnAmount() throws Exception {
        // 中期收款, a receivables step, on the worksite's craft-step page
        GatheringShootPageActivity page = open(CraftStepPageTest.tapStep(CraftStepPageTest.openWorksite(1001), 4));
        WorksitePhotoFragment photos = fragment(page, WorksitePhotoFragment.class);
        GridView grid = photos.getView().findViewById(R.id.gv_pics);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // the page asks for the step's location as it opens; put off, the 位置上传 button asks again
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消上传") != null);
        Dialog asked = ShadowDialog.getLatestDialog();
        AppTestSupport.clickInLatestDialog("取消上传");
        AppTestSupport.tapText(page.getWindow().getDecorView(), "位置上传");
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        AppTestSupport.clickInLatestDialog("确认上传");
        locate("滨江路88号阳光花园3栋");
        TextView position = page.findViewById(R.id.tv_position);
        idleUntil(() -> "滨江路88号阳光花园3栋".equals(position.getText().toString()));

        EditText due = photos.getView().findViewById(R.id.et_ys_money);
        EditText paid = photos.getView().findViewById(R.id.et_ss_money);
        idleUntil(() -> "30000".equals(due.getText().toString()) && "20000".equals(paid.getText().toString()));

        paid.setText("30000");
        paid.getOnFocusChangeListener().onFocusChange(paid, false);
        idleUntil(() -> {
            try {
                for (JsonElement e : section("receivables")) {
                    if (e.getAsJsonObject().get("PhotosFolderId").getAsInt() == 5020) {
                        return "30000".equals(e.getAsJsonObject().get("SSMoney").getAsString());
                    }
                }
            } catch (Exception ignored) {
                // not yet
            }
            return false;
        });
    }

    @Test
    public void anAmountChangedBackAfterSavingIsSavedAgain() throws Exception {
        GatheringShootPageActivity page = open(CraftStepPageTest.tapStep(CraftStepPageTest.openWorksite(1001), 4));
        WorksitePhotoFragment photos = fragment(page, WorksitePhotoFragment.class);
        EditText paid = photos.getView().findViewById(R.id.et_ss_money);
        idleUntil(() -> "20000".equals(paid.getText().toString()));
        for (String amount : new String[]{"30000", "20000"}) {
            ShadowToast.reset();
            paid.setText(amount);
            paid.getOnFocusChangeListener().onFocusChange(paid, false);
            // stored, and the reply (its toast) has reached the page
            idleUntil(() -> amount.equals(savedPaid()) && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** What the server holds as paid (SSMoney) for the step 5020. */
    private static String savedPaid() {
        for (JsonElement e : section("receivables")) {
            if (e.getAsJsonObject().get("PhotosFolderId").getAsInt() == 5020) {
                return e.getAsJsonObject().get("SSMoney").getAsString();
            }
        }
        return null;
    }
}
