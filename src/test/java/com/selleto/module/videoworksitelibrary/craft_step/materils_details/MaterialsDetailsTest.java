/*
 * Drives a worksite group chat to its third message, checks that it is a material message (ClassId
 * 12), taps it and follows the started activity into the materials page. Before every test the
 * fixture backend is reset and an account logged in, so the chat and the material data always come
 * from the same starting state; tearDown closes the screens the test opened. The rows helper
 * strips any header wrapper, so its positions count only data rows.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import static com.selleto.module.videoworksitelibrary.VideoTestSupport.open;
import static com.selleto.module.videoworksitelibrary.VideoTestSupport.shownRow;
import static com.selleto.testing.AppTestSupport.awaitStartedActivity;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.testing.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.module.videoworksitelibrary.R;

import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: a step's material videos, opened by tapping a material message (ClassId 12) of a worksite group chat (extras
 * PhotosFolderId and GoodsTypeName): one row per standard with the step's video, and the step's location in the
 * header.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsDetailsTest {

    @Before
    public void setUp() throws Exception {
        // Resetting first restores the fixture data, which is what makes the fixed counts below
        // (three messages, two standards) hold from test to test.
        AppTestSupport.resetBackend();
        // Logging out before logging in drops any session a previous test left behind, so the chat
        // is read as this account.
        AppTestSupport.logOut();
        AppTestSupport.logIn("lixm", "654321");
    }

    @After
    public void tearDown() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void listsTheStandardsWithVideoAndTheLocation() throws Exception {
        // the group chat as the group list opens it; its material message names the step
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("EXTRA_JJID", 2003)
                .putExtra("EXTRA_CHAT_CLASS", 0).putExtra("jjname", "金色家园 12-301"));
        ListView messages = chat.findViewById(R.id.lst_cus);
        // Waits until the chat's adapter exists and holds exactly three items; reading earlier
        // would index a missing or partly filled list.
        idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
        // The ListView's own adapter counts header views, so the third message sits at headers +
        // 2; with one header view that is position 3.
        int row = messages.getHeaderViewsCount() + 2;
        // ClassId 12 is what marks a material message; tapping its lly_content area is what opens
        // the materials page.
        assertEquals(12, ((MessageResponse.WscMessage) messages.getAdapter().getItem(row)).ClassId);
        tap(shownRow(messages, row).findViewById(R.id.lly_content));
        MaterialsDetailsActivity page = open(awaitStartedActivity());
        ListView list = page.findViewById(R.id.lv_list);
        idleUntil(() -> rows(list) != null && rows(list).getCount() == 2);
        MaterialsDetailsResponse.DatasBean first = (MaterialsDetailsResponse.DatasBean) rows(list).getItem(0);
        assertEquals("开槽横平竖直", first.getStandardIntro());
        assertTrue(first.getVideoUrl().endsWith("1_kgjc.mp4"));
        TextView location = page.findViewById(R.id.location);
        idleUntil(() -> location.getText().toString().contains("阳光花园3栋"));
    }

    /**
     * Once headers or footers are added, the ListView returns a HeaderViewListAdapter; unwrapping
     * it makes getItem(0) the first standard rather than a header, and a null adapter is passed
     * through as null.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
