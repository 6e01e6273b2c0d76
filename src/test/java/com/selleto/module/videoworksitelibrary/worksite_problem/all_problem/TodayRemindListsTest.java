package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.selleto.lib.shootcommonlibrary.worksite.JJShutStatusResponse;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J20: the today-remind sub-lists, opened from the today-remind page: the status of the user's worksites (extra
 * startDate) and the drawing files waiting for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayRemindListsTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void theWorksitesStatus() throws Exception {
        JJShutStatusActivity page = open(JJShutStatusActivity.class, new Intent().putExtra("startDate", "2024-05-20"));
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("业主出差暂停", ((JJShutStatusResponse.JJShutStatus) list.getAdapter().getItem(1)).getIntro());
    }

    @Test
    public void theDrawingFilesToExamine() throws Exception {
        JJDrawingTrendsActivity page = open(JJDrawingTrendsActivity.class, new Intent());
        ListView list = page.findViewById(R.id.lv_quality);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }
}
