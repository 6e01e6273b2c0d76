package com.selleto.module.videoworksitelibrary.shootpage.main;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.loginAs;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.WorksitePhotoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J6: the gathering page of a receivables step (shootType 2), opened as the craft-step page opens it: it shows the
 * step's worksite photos and its receivables, and an edited amount is saved on the server when the field is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoTestSupport.App.class) // DRAFT until APP compiles
public class GatheringShootPageTest {

    @Before
    public void setUp() throws Exception {
        loginAs(101);
    }

    @Test
    public void showsPhotosAndReceivablesAndSavesAnAmount() throws Exception {
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = "1001";
        bundle.stepId = "5020";
        bundle.JJParticularsName = "中期收款";
        bundle.shootType = 2;
        GatheringShootPageActivity page = open(GatheringShootPageActivity.class, new Intent().putExtra("ShootPageBundle", bundle));
        WorksitePhotoFragment photos = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorksitePhotoFragment) {
                photos = (WorksitePhotoFragment) f;
            }
        }
        GridView grid = photos.getView().findViewById(R.id.gv_pics);
        assertTrue("the step's photo", waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        EditText due = photos.getView().findViewById(R.id.et_ys_money);
        EditText paid = photos.getView().findViewById(R.id.et_ss_money);
        assertTrue(waitFor(() -> "30000".equals(due.getText().toString()) && "20000".equals(paid.getText().toString())));

        paid.setText("30000");
        paid.getOnFocusChangeListener().onFocusChange(paid, false);
        assertTrue("saved on the server", waitFor(() -> {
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
        }));
    }
}
