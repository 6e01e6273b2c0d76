/*
 * Robolectric tests of the company's quality-problem standards. The picker lists three standards,
 * and the manager page adds one or edits one through its input popup. An empty entry is refused
 * and the refusal shows as a toast. Changes are read back from the backend's qualityStandards
 * section, polled with idleUntil because the save finishes after the click returns. Each test logs
 * in the supervisor and closes screens afterwards.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.section;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list.QualityStandardListActivity;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: the company's quality-problem standards: the picker of the problem form lists them, and the settings page adds
 * one through its input popup (an empty one is refused by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class QualityStandardSettingsTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void thePickerListsTheCompanysStandards() throws Exception {
        QualityStandardListActivity page = open(QualityStandardListActivity.class,
                new Intent().putParcelableArrayListExtra("selectedDatas", new java.util.ArrayList<QualityStandardResponse.DatasBean>()));
        android.widget.ListView list = page.findViewById(R.id.lvStandard);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("成品保护不到位", ((QualityStandardResponse.DatasBean) list.getAdapter().getItem(0)).Intro);
    }

    /**
     * Opens the manager, taps the first child of the top-right bar to show the input popup, types
     * the text and confirms. It does not wait, so callers poll for the outcome.
     */
    private QualityStandardManagerActivity addStandard(String text) {
        QualityStandardManagerActivity page = open(QualityStandardManagerActivity.class, new Intent());
        ViewGroup right = page.findViewById(R.id.lly_top_right);
        tap(right.getChildAt(0));
        ((EditText) page.qualityStandardInputPopup.findViewById(R.id.etInput)).setText(text);
        page.qualityStandardInputPopup.findViewById(R.id.tvConfirm).performClick();
        return page;
    }

    @Test
    public void addsAStandard() throws Exception {
        addStandard("吊顶接缝开裂");
        idleUntil(() -> {
            try {
                // Three standards plus the new one make four; an exception while reading counts as
                // not yet.
                return section("qualityStandards").size() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        // Index 3 is the new entry, listed after the three existing ones.
        assertEquals("吊顶接缝开裂", section("qualityStandards").get(3).getAsJsonObject().get("Intro").getAsString());
    }

    @Test
    public void editingADescriptionKeepsTheStandardsFine() throws Exception {
        QualityStandardManagerActivity page = open(QualityStandardManagerActivity.class, new Intent());
        // Waiting for the adapter's three rows ensures row 0 exists before its description is
        // tapped.
        idleUntil(() -> page.adapter.getCount() == 3);
        VideoTestSupport.tapInRow(page.lvStandard, 0, R.id.llyDesc);
        ((EditText) page.qualityStandardInputPopup.findViewById(R.id.etInput)).setText("成品保护不到位，地面划伤");
        page.qualityStandardInputPopup.findViewById(R.id.tvConfirm).performClick();
        idleUntil(() -> "成品保护不到位，地面划伤".equals(section("qualityStandards").get(0).getAsJsonObject().get("Intro").getAsString()));
        // A Fine still at 100 shows that editing the description left the fine unchanged.
        assertEquals(100, section("qualityStandards").get(0).getAsJsonObject().get("Fine").getAsInt());
    }

    @Test
    public void anEmptyStandardIsRefused() throws Exception {
        addStandard("");
        // The refusal shows as a toast whose text puts the load-failure prefix before the server's
        // message.
        idleUntil(() -> "加载失败：请输入标准内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The count stays at 3, so nothing was stored for the empty entry.
        assertEquals(3, section("qualityStandards").size());
    }
}
