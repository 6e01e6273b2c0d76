/*
 * Drives the conversation screens against a fake backend that is reset for each test. Each test
 * logs one user in, opens a tab of the found activity and waits for its list to reach an exact row
 * count. It then follows started intents by building the next activity from each one by hand: the
 * session chat, and from there the member list. It checks the rows, the message store the backend
 * keeps and how the lists reload after a member is removed.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.communicate.group.chat_new.personnel.PersonnelActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5: the "发现" conversation lists; J4: a conversation opens the session chat, which shows its messages and sends. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * The controller is kept beside the activity so that the member test can pause and resume the
     * activity to make its lists load again.
     */
    private org.robolectric.android.controller.ActivityController<FoundActivity> foundController;
    private FoundActivity found;

    @Before
    public void setUp() {
        // The backend and the session are reset before one user logs in, so each test starts from
        // the same seeded data whatever the previous test changed.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        foundController = Robolectric.buildActivity(FoundActivity.class).setup();
        found = foundController.get();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The list of the tab at this position (0 消息, 1 群组), once it has loaded. */
    private ListView openTab(int tab, int rlyId, int rows) {
        AppTestSupport.tap(found.findViewById(rlyId));
        ViewPager pager = found.findViewById(R.id.vp_found);
        Fragment page = ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(tab);
        // The page is marked visible by hand before the wait; the wait asks for the exact row
        // count, so an empty adapter or one that is still loading does not pass.
        page.setUserVisibleHint(true);
        ListView list = page.getView().findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String title(ListView list, int i) {
        // The cast expects the adapter to hold conversation beans; any other item type throws
        // ClassCastException.
        return ((ConversationListResponse.DatasBean) list.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void theListsShowTheUsersConversations() {
        ListView chats = openTab(0, R.id.rly_found_chat, 2);
        assertEquals("李项目", title(chats, 0));
        assertEquals("阳光花园项目组", title(chats, 1));
        // beside the avatar a row has room for its title and its last message
        AppTestSupport.layOut(chats.getRootView());
        // getChildAt returns views only after the layout pass above; before it, the list has no
        // child rows.
        TextView name = chats.getChildAt(0).findViewById(R.id.tv_user_name);
        TextView last = chats.getChildAt(0).findViewById(R.id.tv_last_msg);
        // The widths are compared with the measured text so that a row too narrow to show its
        // whole title or last message fails.
        assertTrue(name.getWidth() >= name.getPaint().measureText("李项目"));
        assertTrue(last.getWidth() >= last.getPaint().measureText("张工，明天来验收水电"));

        ListView groups = openTab(1, R.id.rly_found_group, 1);
        assertEquals("阳光花园项目组", title(groups, 0));
    }

    @Test
    public void aConversationOpensTheSessionChatWhichSends() {
        ListView groups = openTab(1, R.id.rly_found_group, 1);
        // An item click with a null view and position 0 runs the list's click handling for the
        // first row, which is expected to start the chat activity.
        groups.performItemClick(null, 0, 0);
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), intent.getComponent().getClassName());

        // Started activities are not launched by Robolectric, so the chat is built from the
        // captured intent, which carries the selected session.
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        ListView rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("周五开会讨论阳光花园进度", ((MessageResponse.DatasBean) rows.getAdapter().getItem(0)).Content);

        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("周五上午十点");
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));
        // a sent row takes the id the server gives it (the seed holds 3 messages)
        idleUntil(() -> rows.getAdapter().getCount() == 3
                && ((MessageResponse.DatasBean) rows.getAdapter().getItem(2)).ChatId == 4);

        // The loop leaves sent pointing at the last element of the stored messages, which is the
        // one just sent; an empty store would leave it null.
        JsonObject sent = null;
        for (JsonElement m : AppTestSupport.store("chatMessages").getAsJsonArray()) {
            sent = m.getAsJsonObject();
        }
        assertEquals("周五上午十点", sent.get("Content").getAsString());
        // The stored message must name session 1, the one opened from the group row, and sender
        // 101.
        assertEquals(1, sent.get("ChatSessionsId").getAsInt());
        assertEquals(101, sent.get("UserId").getAsInt());
    }

    /** J6: the group chat's member button lists the session's members; a swiped member's 删除 takes them out of it. */
    @Test
    public void theGroupChatsMemberButtonListsItsMembers() {
        RecyclerView list = openMembers();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("赵顾问", "李项目", "张建理"), names(list));

        // swipe 赵顾问's row to the left, tap its 删除 and confirm
        AppTestSupport.layOut(list.getRootView());
        android.view.View row = list.getChildAt(0);
        // The touch goes through the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger moves left from x 400 to 250 to 100 over 100 ms, a drag long enough to open
        // the row's swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y, 0));
        AppTestSupport.tapText(row, "删除");
        AppTestSupport.clickInLatestDialog("确认");
        idleUntil(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wait for the success toast comes first, so by the time of this check the
        // confirmation dialog should have closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the open list no longer holds 赵顾问
        AppTestSupport.layOut(list.getRootView());
        assertEquals(java.util.Arrays.asList("李项目", "张建理"), names(list));

        // back in the list, which loads again, the chat opened again no longer holds 赵顾问
        ListView groups = openTab(1, R.id.rly_found_group, 1);
        // The current first item is kept so that the wait below can tell by identity when a reload
        // has replaced it.
        Object before = groups.getAdapter().getItem(0);
        // Pausing and resuming the found activity makes its list fetch again.
        foundController.pause().resume();
        idleUntil(() -> groups.getAdapter().getItem(0) != before);
        java.util.List<String> left = names(openMembers());
        assertEquals(2, left.size());
        assertFalse(left.contains("赵顾问"));
    }

    private RecyclerView openMembers() {
        ListView groups = openTab(1, R.id.rly_found_group, 1);
        groups.performItemClick(null, 0, 0);
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
        // The member button is the first child of the chat's top-right container.
        AppTestSupport.tap(((ViewGroup) chat.findViewById(R.id.lly_top_right)).getChildAt(0));
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(PersonnelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonnelActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
    }

    private static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only attached children are read, so the list must be laid out first, and rows scrolled
        // out of view are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.userName)).getText().toString());
        }
        return names;
    }
}
