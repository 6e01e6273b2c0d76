/*
 * Tests the send panel that a group chat opens. setUp opens group 2001's chat, clicks btn_more and
 * then btn_3, captures the started intent, checks that its panel type is 54, builds
 * SendPanelActivity from it, waits for its three members and types a message. The first test
 * clicks a member, confirms, and hands the panel's result back to the chat, then checks the newest
 * record in the "wscMessages" store. The second picks the confirming person through
 * OwnerComplaintFineActivity and reads the result parcel. The third confirms without a person and
 * expects a refusal toast.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.group.panel.SendPanelActivity;
import com.selleto.communicate.group.panel.fine.OwnerComplaintFineActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: the chat's "内部沟通" button opens the send panel; what it returns is sent to the group with its people. */
@RunWith(RobolectricTestRunner.class)
public class SendPanelTest {

    /**
     * This chat later receives the panel's result, as if the user had come back to it.
     */
    private ChatActivity chat;
    /**
     * Kept so that the result can be matched to the same intent that started the panel.
     */
    private Intent panelIntent;
    private SendPanelActivity panel;
    private GridView members;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_3).performClick();
        // nextStartedActivity pops the intent that the btn_3 click started.
        panelIntent = AppTestSupport.nextStartedActivity();
        assertEquals(SendPanelActivity.class.getName(), panelIntent.getComponent().getClassName());
        // Panel type 54 comes back later as the sent message's ClassId.
        assertEquals(54, panelIntent.getIntExtra("EXTRA_PANEL_TYPE", 0));
        panel = Robolectric.buildActivity(SendPanelActivity.class, panelIntent).setup().get();
        members = panel.findViewById(R.id.gv_members);
        // The tests click members by position, so they wait until all three are in the grid.
        idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        ((EditText) panel.findViewById(R.id.et_content)).setText("瓷砖到货时间改到周三");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    @Test
    public void thePanelsMessageReachesTheGroupWithItsPeople() {
        // Clicks position 1, the second member; no row view is passed.
        members.performItemClick(null, 1, 1);
        panel.findViewById(R.id.lly_right_text).performClick();
        // The panel finishes itself once it has sent, so the test waits on that rather than on a
        // set time.
        idleUntil(panel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());

        // Delivers the panel's code and data to the chat under the intent that started the panel.
        shadowOf(chat).receiveResult(panelIntent, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        // The chat sends asynchronously; the store is polled until it holds 14 messages.
        idleUntil(() -> AppTestSupport.store("wscMessages").getAsJsonArray().size() == 14);
        JsonObject sent = null;
        // The loop keeps only the last element, so sent is the most recently appended message.
        for (JsonElement m : AppTestSupport.store("wscMessages").getAsJsonArray()) {
            sent = m.getAsJsonObject();
        }
        assertEquals("[内部沟通]", sent.get("Intro").getAsString());
        assertEquals("瓷砖到货时间改到周三", sent.get("Intro1").getAsString());
        assertEquals(54, sent.get("ClassId").getAsInt());
        // ComplaintNames carries the name of the member clicked at position 1.
        assertEquals("李项目", sent.get("ComplaintNames").getAsString());
    }

    @Test
    public void thePersonPickerChoosesWhoConfirms() {
        panel.findViewById(R.id.tv_owner_fine_person).performClick();
        Intent pick = AppTestSupport.nextStartedActivity();
        assertEquals(OwnerComplaintFineActivity.class.getName(), pick.getComponent().getClassName());
        OwnerComplaintFineActivity picker = Robolectric.buildActivity(OwnerComplaintFineActivity.class, pick).setup().get();
        ListView people = picker.findViewById(R.id.lv_member);
        // the worksite's people but the owner and the user himself
        idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2 && people.getChildCount() == 2);
        // Clicks the second person, at position 1.
        people.performItemClick(people.getChildAt(1), 1, 1);
        picker.findViewById(R.id.tv_submit).performClick();
        // The picker's result is fed back to the panel, which then shows the chosen name on its
        // person field.
        shadowOf(panel).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("赵顾问", ((TextView) panel.findViewById(R.id.tv_owner_fine_person)).getText().toString());

        panel.findViewById(R.id.lly_right_text).performClick();
        idleUntil(panel::isFinishing);
        // The panel returns a parcelable Result; ids and names come back as strings.
        SendPanelActivity.Result result = shadowOf(panel).getResultIntent().getParcelableExtra(SendPanelActivity.EXTRA_PANEL_RESULT);
        assertEquals("104", result.fineUserIds);
        assertEquals("赵顾问", result.fineUserNames);
    }

    @Test
    public void withoutAPersonChosenNothingIsSent() {
        // Confirms with no confirming person chosen.
        panel.findViewById(R.id.lly_right_text).performClick();
        idleUntil(() -> "您还没有选择相关确认人".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the panel open, so nothing is returned to the chat.
        assertFalse(panel.isFinishing());
    }
}
