/*
 * Opens group 2001's member list as zhangjl from the first button of the chat's top bar and
 * checks, through the backend's wscMembers store, what muting and adding a person change. setUp
 * waits until the four members are drawn as rows, so tests can reach a row's views with
 * getChildAt. member() scans that store for a person by group and nickname and returns null when
 * none matches; tests call it after each action to see what the app sent. openAdd goes from the
 * member list's own top-bar button to the add form, fills it and presses confirm, returning the
 * form so a test can see whether it closed.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.group.member.GroupMemberAddActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J7: the chat's member button lists the worksite's people; a member can be muted, chatted with (and dialled) and a
 * person added.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    private GroupMemberActivity members;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ((ViewGroup) chat.findViewById(R.id.lly_top_right)).getChildAt(0).performClick();
        // Read right after the click, with no waiting, as the member list is started from the
        // click itself.
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), intent.getComponent().getClassName());
        members = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        list = members.findViewById(R.id.lv_member);
        // getChildCount is checked too, so row 1's switch exists when a test reaches for it.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() == 4);
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * A linear scan returning the first match; a later entry with the same group and nickname is
     * never seen.
     */
    private static JsonObject member(int jjid, String name) {
        for (JsonElement e : AppTestSupport.store("wscMembers").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            // Matching on the group as well keeps a same-named person in another group from
            // counting.
            if (m.get("jjid").getAsInt() == jjid && name.equals(m.get("UserNickName").getAsString())) {
                return m;
            }
        }
        // No match gives null, which mismatchedPasswordsAddNobody asserts.
        return null;
    }

    @Test
    public void listsTheMembersAndMutesOne() {
        assertEquals("李项目", ((GroupMemberResponse.Member) list.getAdapter().getItem(1)).UserNickName);
        ((CompoundButton) list.getChildAt(1).findViewById(R.id.IsShield)).setChecked(true);
        // Checking the switch alone has to reach the backend; IsShield is compared as a string, so
        // 1 stored as a number or as text both match.
        idleUntil(() -> "1".equals(member(2001, "李项目").get("IsShield").getAsString()));
    }

    @Test
    public void aMemberOpensThePrivateChatWithHim() {
        // Row 1 is 李项目, so the private chat opens with him.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), intent.getComponent().getClassName());
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        ListView rows = chat.findViewById(R.id.lst_cus);
        // The private chat's rows use the chat_new MessageResponse type, not the group chat's.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("张工，明天来验收水电", ((com.selleto.communicate.group.chat_new.MessageResponse.DatasBean) rows.getAdapter().getItem(0)).Content);

        // the phone button dials him
        ViewGroup top = chat.findViewById(R.id.lly_top_right);
        // The top bar's phone button is added after the screen opens, so the test waits for a
        // child before clicking.
        idleUntil(() -> top.getChildCount() > 0);
        top.getChildAt(0).performClick();
        Intent dial = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000102", dial.getDataString());
    }

    /**
     * The form is filled in this order and confirmed at once; the gender is always set to woman.
     */
    private GroupMemberAddActivity openAdd(String phone, String name, String pwd, String pwd2) {
        ((ViewGroup) members.findViewById(R.id.lly_top_right)).getChildAt(0).performClick();
        GroupMemberAddActivity add = Robolectric.buildActivity(GroupMemberAddActivity.class,
                AppTestSupport.nextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.add_member_phone_num_ed)).setText(phone);
        ((EditText) add.findViewById(R.id.add_member_phone_name_ed)).setText(name);
        add.findViewById(R.id.radio_woman).performClick();
        ((EditText) add.findViewById(R.id.add_member_pwd_ed)).setText(pwd);
        ((EditText) add.findViewById(R.id.add_member_sure_pwd_ed)).setText(pwd2);
        add.findViewById(R.id.add_member_sure_btn).performClick();
        return add;
    }

    @Test
    public void addsAPersonToTheWorksite() {
        GroupMemberAddActivity add = openAdd("13700000107", "吴木工", "abc123", "abc123");
        // Finishing is the only success signal waited on; the store is read afterwards.
        idleUntil(add::isFinishing);
        JsonObject added = member(2001, "吴木工");
        // The phone typed into the form is stored as UserTel.
        assertEquals("13700000107", added.get("UserTel").getAsString());
    }

    @Test
    public void mismatchedPasswordsAddNobody() {
        GroupMemberAddActivity add = openAdd("13700000107", "吴木工", "abc123", "abc124");
        // A fixed wait, since a refused form changes nothing to wait for.
        AppTestSupport.idleFor(500);
        assertEquals("两次输入的密码不正确", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertTrue(!add.isFinishing());
        assertNull(member(2001, "吴木工"));
    }
}
