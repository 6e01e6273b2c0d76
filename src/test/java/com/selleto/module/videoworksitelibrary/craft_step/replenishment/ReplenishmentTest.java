/*
 * Opens the replenishment page from the last child of the craft-step page's top-right bar, fills
 * its class rows through the class pickers and checks what the fixture backend stores in its
 * replenishments section. pick serves both pickers: it taps the labelled row, opens the intent the
 * page started for a result, taps rows there and passes the picker's result code and intent back
 * with receiveResult, which is what makes the page's result handling run. Each test starts from a
 * supervisor login and closes its screens afterwards.
 */
package com.selleto.module.videoworksitelibrary.craft_step.replenishment;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.tapInRow;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.tapRow;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static com.selleto.testing.AppTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepPageTest;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: a replenishment request, opened from the craft-step page's title "+": the main and sub classes picked on the
 * class pickers (opened by the rows 材料大类 / 材料子类) show in their rows and are sent; without a sub class the
 * server refuses and the page says why.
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

    /** The craft-step page's title "+". */
    private ReplenishmentActivity openPage() {
        ViewGroup right = CraftStepPageTest.openWorksite(1001).findViewById(R.id.lly_top_right);
        // The "+" is taken to be the bar's last child; tapping it must start the replenishment
        // activity, which awaitStartedActivity then picks up.
        tap(right.getChildAt(right.getChildCount() - 1));
        return open(awaitStartedActivity());
    }

    /** Taps the row of this label, picks the classes at these places of the picker's list (several: then its 提交). */
    private static void pick(ReplenishmentActivity page, String label, int... places) {
        tapText(page.getWindow().getDecorView(), label);
        // The tap starts the picker for a result; the recorded intent is used both to open the
        // picker and to match the result handed back at the end.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Activity picker = open(asked.intent);
        ListView list = picker.findViewById(R.id.rv_communicate);
        // Waits until the list has more rows than the last place asked for, e.g. places 0 and 1
        // need at least two rows; only the last place is checked, so places must be given in
        // ascending order.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > places[places.length - 1]);
        // One place is a single tap that picks the class and ends the picker; several places each
        // tick their row's select view and are then confirmed with 提交.
        if (places.length == 1) {
            tapRow(list, places[0]);
        } else {
            for (int place : places) {
                tapInRow(list, place, R.id.lay_select_view);
            }
            tapText(picker.getWindow().getDecorView(), "提交");
        }
        shadowOf(page).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void sendsThePickedClasses() throws Exception {
        ReplenishmentActivity page = openPage();
        pick(page, "材料大类", 0);
        assertEquals("水电材料", ((TextView) page.findViewById(R.id.tv_material_mainclass)).getText().toString());
        pick(page, "材料子类", 0, 1);
        assertEquals("水管,电线", ((TextView) page.findViewById(R.id.tv_material_subclass)).getText().toString());
        tap(page.findViewById(R.id.btn_submit));
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The two sub classes picked at places 0 and 1 reach the server as a single comma-joined
        // goodsTypeIds string.
        assertEquals("31,32", section("replenishments").get(0).getAsJsonObject().get("goodsTypeIds").getAsString());
    }

    @Test
    public void withoutASubClassTheServerRefuses() throws Exception {
        ReplenishmentActivity page = openPage();
        // Submits with no class picked at all; the page shows the refusal as a toast and nothing
        // is stored, so the replenishments section stays empty.
        tap(page.findViewById(R.id.btn_submit));
        idleUntil(() -> "请选择补货材料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, section("replenishments").size());
    }
}
