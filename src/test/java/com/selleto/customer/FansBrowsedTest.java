package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.selleto.customer.activity.fans.BrowsedListActivity;
import com.selleto.customer.bean.BrowseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J21: the pages a fan browsed, opened from the fan chat's "TA浏览" button (extras ChatId, ChatTitle). */
@RunWith(RobolectricTestRunner.class)
public class FansBrowsedTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    @Test
    public void listsThePagesNewestFirstAndMarksThemSeen() {
        CrmTests.start("zhangjl", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsedListActivity.class)
                .putExtra("ChatId", 201).putExtra("ChatTitle", "粉丝小王");
        BrowsedListActivity activity = Robolectric.buildActivity(BrowsedListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        com.selleto.testing.AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("北欧风格报价", ((BrowseBean.DatasBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals(1, CrmTests.find("crmFanBrowse", "ID", "1").get("Flag").getAsInt());
    }
}
