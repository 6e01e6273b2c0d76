package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.photoselector.mycamera.MyPhotoSelectorActivity;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.db.WscDbHelper;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * J1: the worksite group chat shows the group's messages and sends a typed text, a picked picture or an answer to
 * an owner's question; a text the server refuses stays marked failed; a muted member can't type.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The intent GroupListFragment.onGroupClick builds. */
    static ChatActivity openChat(int jjId, String jjName, int isImportant) {
        // the chat keeps the messages it has read in the user's local database; start each test without them
        try {
            WscDbHelper.getDb().delete(MessageResponse.WscMessage.class);
        } catch (org.xutils.ex.DbException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("EXTRA_JJID", jjId);
        intent.putExtra("EXTRA_CHAT_CLASS", isImportant);
        intent.putExtra("jjname", jjName);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGroupsMessagesAndSendsAText() {
        AppTestSupport.logIn("zhangjl", "123456");
        ChatActivity chat = openChat(2001, "阳光花园 3栋1201", 0);
        ListView list = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("明天上午水电进场", ((MessageResponse.WscMessage) list.getAdapter().getItem(0)).Intro);

        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("水电验收通过");
        chat.findViewById(R.id.btn_doc_send).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 6
                && ((MessageResponse.WscMessage) list.getAdapter().getItem(5)).sendStatus == 0);

        JsonObject sent = null;
        for (JsonElement m : AppTestSupport.store("wscMessages").getAsJsonArray()) {
            sent = m.getAsJsonObject();
        }
        assertEquals("水电验收通过", sent.get("Intro").getAsString());
        assertEquals(101, sent.get("UserId").getAsInt());
        assertEquals(2001, sent.get("groupId").getAsInt());
    }

    @Test
    public void sendsAPictureFromThePanel() throws Exception {
        AppTestSupport.logIn("zhangjl", "123456");
        ChatActivity chat = openChat(2001, "阳光花园 3栋1201", 0);
        ListView list = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_1).performClick();
        Intent picker = AppTestSupport.nextStartedActivity();
        assertEquals(MyPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());

        File photo = new File(chat.getCacheDir(), "wall.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));

        idleUntil(() -> list.getAdapter().getCount() == 6
                && ((MessageResponse.WscMessage) list.getAdapter().getItem(5)).sendStatus == 0);
        JsonObject sent = null;
        for (JsonElement m : AppTestSupport.store("wscMessages").getAsJsonArray()) {
            sent = m.getAsJsonObject();
        }
        assertEquals(5, sent.get("ClassId").getAsInt());
        assertEquals(1, sent.getAsJsonArray("imgList").size());
    }

    @Test
    public void anOwnersQuestionIsAnswered() {
        AppTestSupport.logIn("zhangjl", "123456");
        // an important group opens on the messages to deal: the owner's question
        ChatActivity chat = openChat(2002, "翠湖苑 8-502", 1);
        ListView list = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        TextView reply = list.getChildAt(0).findViewById(R.id.tv_operate);
        assertEquals("回复", reply.getText().toString());
        reply.performClick();
        EditText input = chat.findViewById(R.id.et_doc_send);
        assertEquals("回复 周业主：", input.getText().toString());
        input.append("门槛石选深灰色");
        chat.findViewById(R.id.btn_doc_send).performClick();

        idleUntil(() -> AppTestSupport.store("wscMessages").getAsJsonArray().size() == 10);
        JsonArray all = AppTestSupport.store("wscMessages").getAsJsonArray();
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("回复 周业主：门槛石选深灰色", sent.get("Intro").getAsString());
        assertEquals("7", sent.get("parentID").getAsString());
        assertEquals(2002, sent.get("groupId").getAsInt());
    }

    @Test
    public void aTextTheServerRefusesStaysFailed() {
        AppTestSupport.logIn("lixm", "654321");
        ChatActivity chat = openChat(2001, "阳光花园 3栋1201", 0);
        ListView list = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // meanwhile 张建理 mutes him on his phone
        AppTestSupport.get("api/PostAnexcuseuser?userId=101&jjid=2001&shieldUserId=102&IsShield=1");

        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("明天几点到");
        chat.findViewById(R.id.btn_doc_send).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 6
                && ((MessageResponse.WscMessage) list.getAdapter().getItem(5)).sendStatus == 3);
        assertEquals(9, AppTestSupport.store("wscMessages").getAsJsonArray().size());
    }

    @Test
    public void aMutedMemberCannotType() {
        AppTestSupport.logIn("lixm", "654321");
        ChatActivity chat = openChat(2002, "翠湖苑 8-502", 1);
        EditText input = chat.findViewById(R.id.et_doc_send);
        idleUntil(() -> !input.isEnabled());
        assertEquals("您已被禁言，请联系管理人员！", input.getHint().toString());
        assertFalse(chat.findViewById(R.id.btn_doc_send).isEnabled());
    }
}
