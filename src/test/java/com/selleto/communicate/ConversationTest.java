package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

/** J5: the "发现" conversation lists; J4: a conversation opens the session chat, which shows its messages and sends. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    private FoundActivity found;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        found = Robolectric.buildActivity(FoundActivity.class).setup().get();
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
        page.setUserVisibleHint(true);
        ListView list = page.getView().findViewById(R.id.lv_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String title(ListView list, int i) {
        return ((ConversationListResponse.DatasBean) list.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void theListsShowTheUsersConversations() {
        ListView chats = openTab(0, R.id.rly_found_chat, 2);
        assertEquals("李项目", title(chats, 0));
        assertEquals("阳光花园项目组", title(chats, 1));
        // beside the avatar a row has room for its title and its last message
        AppTestSupport.layOut(chats.getRootView());
        TextView name = chats.getChildAt(0).findViewById(R.id.tv_user_name);
        TextView last = chats.getChildAt(0).findViewById(R.id.tv_last_msg);
        assertTrue(name.getWidth() >= name.getPaint().measureText("李项目"));
        assertTrue(last.getWidth() >= last.getPaint().measureText("张工，明天来验收水电"));

        ListView groups = openTab(1, R.id.rly_found_group, 1);
        assertEquals("阳光花园项目组", title(groups, 0));
    }

    @Test
    public void aConversationOpensTheSessionChatWhichSends() {
        ListView groups = openTab(1, R.id.rly_found_group, 1);
        groups.performItemClick(null, 0, 0);
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), intent.getComponent().getClassName());

        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        ListView rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("周五开会讨论阳光花园进度", ((MessageResponse.DatasBean) rows.getAdapter().getItem(0)).Content);

        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("周五上午十点");
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));
        // a sent row takes the id the server gives it (the seed holds 3 messages)
        idleUntil(() -> rows.getAdapter().getCount() == 3
                && ((MessageResponse.DatasBean) rows.getAdapter().getItem(2)).ChatId == 4);

        JsonObject sent = null;
        for (JsonElement m : AppTestSupport.store("chatMessages").getAsJsonArray()) {
            sent = m.getAsJsonObject();
        }
        assertEquals("周五上午十点", sent.get("Content").getAsString());
        assertEquals(1, sent.get("ChatSessionsId").getAsInt());
        assertEquals(101, sent.get("UserId").getAsInt());
    }

    /** J6: the group chat's member button lists the session's members. */
    @Test
    public void theGroupChatsMemberButtonListsItsMembers() {
        ListView groups = openTab(1, R.id.rly_found_group, 1);
        groups.performItemClick(null, 0, 0);
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
        AppTestSupport.tap(((ViewGroup) chat.findViewById(R.id.lly_top_right)).getChildAt(0));
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(PersonnelActivity.class.getName(), intent.getComponent().getClassName());

        PersonnelActivity members = Robolectric.buildActivity(PersonnelActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.userName)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("赵顾问", "李项目", "张建理"), names);
    }
}
