package com.selleto.module.videoworksitelibrary.craft_step;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.logInSupervisor;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;


import com.selleto.module.videoworksitelibrary.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: the materials of a goods type on a worksite, opened as the craft-step page opens it (Bundle "data" with JJId,
 * GoodsTypeId, ParentGoodsTypeId, UserId, from 520): it lists the deliveries of that goods type.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsDeliveriesTest {

    @Before
    public void setUp() throws Exception {
        logInSupervisor();
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void listsTheDeliveriesOfTheGoodsType() throws Exception {
        Bundle data = new Bundle();
        data.putInt("JJId", 1001);
        data.putInt("GoodsTypeId", 31);
        data.putInt("ParentGoodsTypeId", 3);
        data.putInt("UserId", 101);
        data.putInt("from", 520);
        data.putString("GoodsTypeName", "水管");
        MaterialsDetailsActivity page = open(MaterialsDetailsActivity.class, new Intent().putExtra("data", data));
        idleUntil(() -> page.stepAdapter.getCount() == 1);
        assertEquals("水管", page.stepAdapter.getItem(0).GoodsTypeName);
    }
}
