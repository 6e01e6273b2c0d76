package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: a step's material videos, opened from the chat (extras PhotosFolderId and GoodsTypeName): one row per
 * standard with the step's video, and the step's location in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsDetailsTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void listsTheStandardsWithVideoAndTheLocation() throws Exception {
        MaterialsDetailsActivity page = open(MaterialsDetailsActivity.class,
                new Intent().putExtra("PhotosFolderId", 5001).putExtra("GoodsTypeName", "水电材料"));
        ListView list = page.findViewById(R.id.lv_list);
        idleUntil(() -> rows(list) != null && rows(list).getCount() == 2);
        MaterialsDetailsResponse.DatasBean first = (MaterialsDetailsResponse.DatasBean) rows(list).getItem(0);
        assertEquals("开槽横平竖直", first.getStandardIntro());
        assertTrue(first.getVideoUrl().endsWith("1_kgjc.mp4"));
        TextView location = page.findViewById(R.id.location);
        idleUntil(() -> location.getText().toString().contains("阳光花园3栋"));
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
