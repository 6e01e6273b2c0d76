package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selleto.customer.activity.fans.BrowsedListActivity;
import com.selleto.customer.activity.fans.FansChatNewActivity;
import com.selleto.customer.bean.BrowseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J21: the chat with a fan as the fan list opens it (from=2, ChatId, ChatTitle), and the pages the fan browsed, opened
 * from its "TA浏览" button.
 */
@RunWith(RobolectricTestRunner.class)
public class FansBrowsedTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    /** 粉丝小王's chat, as the fans list opens it. */
    private static FansChatNewActivity openFanChat() {
        CrmTests.start("zhangjl", "123456");
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), FansChatNewActivity.class)
                .putExtra("from", 2).putExtra("ChatId", 201).putExtra("ChatTitle", "粉丝小王");
        FansChatNewActivity fan = Robolectric.buildActivity(FansChatNewActivity.class, chat).setup().get();
        return fan;
    }

    @Test
    public void listsThePagesNewestFirstAndMarksThemSeen() {
        FansChatNewActivity fan = openFanChat();
        View[] browsed = new View[1];
        com.selleto.testing.AppTestSupport.idleUntil(() -> (browsed[0] = com.selleto.testing.AppTestSupport.findByText(
                fan.getWindow().getDecorView(), "TA浏览")) != null);
        // the white top bar's right text sits at the right, clear of the back button
        android.graphics.Rect text = new android.graphics.Rect(), back = new android.graphics.Rect();
        com.selleto.testing.AppTestSupport.tap(fan.findViewById(R.id.lly_right_text));
        fan.findViewById(R.id.lly_right_text).getGlobalVisibleRect(text);
        fan.findViewById(R.id.btn_top_back).getGlobalVisibleRect(back);
        assertTrue(text.toShortString(), text.left >= back.right);
        Intent intent = CrmTests.nextStartedActivityOf(BrowsedListActivity.class);
        assertEquals("粉丝小王", intent.getStringExtra("ChatTitle"));
        BrowsedListActivity activity = Robolectric.buildActivity(BrowsedListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        com.selleto.testing.AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("北欧风格报价", ((BrowseBean.DatasBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals(1, CrmTests.find("crmFanBrowse", "ID", "1").get("Flag").getAsInt());
    }

    /** The phrases' settings icon, tapped before the phrases have come, turns on their editing. */
    @Test
    public void thePhrasesSettingsOpenBeforeThePhrasesCome() {
        FansChatNewActivity fan = openFanChat();
        com.selleto.testing.AppTestSupport.tap(fan.findViewById(R.id.tv_cyy));
        com.selleto.testing.AppTestSupport.tap(fan.findViewById(R.id.iv_set));
        assertTrue(fan.findViewById(R.id.tv_wancheng).isShown());
    }
}
