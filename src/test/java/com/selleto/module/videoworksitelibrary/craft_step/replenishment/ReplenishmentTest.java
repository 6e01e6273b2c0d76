package com.selleto.module.videoworksitelibrary.craft_step.replenishment;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * J17: a replenishment request, opened from the craft-step page's title "+" (extra JJId): the main and sub classes
 * picked on the class pickers are sent; without a sub class the server refuses and the page says why.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplenishmentTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    private ReplenishmentActivity openPage() {
        Bundle b = new Bundle();
        b.putInt("JJId", 1001);
        return open(ReplenishmentActivity.class, new Intent().putExtras(b));
    }

    @Test
    public void sendsThePickedClasses() throws Exception {
        ReplenishmentActivity page = openPage();
        page.onActivityResult(ReplenishmentActivity.SELECT_MAIN_CLASS, Activity.RESULT_OK,
                new Intent().putExtra("SelectObject", new SelectObject("水电材料", "3")));
        ArrayList<SelectObject> subs = new ArrayList<>();
        subs.add(new SelectObject("水管", "31"));
        subs.add(new SelectObject("电线", "32"));
        page.onActivityResult(ReplenishmentActivity.SELECT_SUB_CLASS, Activity.RESULT_OK,
                new Intent().putExtra("SelectObjectArray", subs));
        page.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31,32", section("replenishments").get(0).getAsJsonObject().get("goodsTypeIds").getAsString());
    }

    @Test
    public void withoutASubClassTheServerRefuses() throws Exception {
        ReplenishmentActivity page = openPage();
        page.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "请选择补货材料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, section("replenishments").size());
    }
}
