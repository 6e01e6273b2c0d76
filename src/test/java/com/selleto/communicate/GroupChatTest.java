package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.photoselector.mycamera.MyPhotoSelectorActivity;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.db.WscDbHelper;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.testing.AppTestSupport;
import com.selleto.testing.PhoneGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * J1: the worksite group chat shows the group's messages (the user's own at the right) and sends a typed text, a
 * picked picture or an answer to an owner's question; a message is copied; a video is saved; a text the server
 * refuses stays marked failed; a muted member can't type.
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
    public static ChatActivity openChat(int jjId, String jjName, int isImportant) {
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
        // his own message (the last, under a time label) sits at the right, its text on one line
        TextView own = row(list, 4).findViewById(R.id.tv_text);
        Rect shown = new Rect();
        own.getGlobalVisibleRect(shown);
        assertTrue(shown.toShortString(), shown.left > 240);
        assertEquals(1, own.getLineCount());
        assertTrue(own.getWidth() >= own.getPaint().measureText("已安排清理"));
        // the input bar's 语音, 表情 and 更多 show their whole words (a word's glyphs are as wide as the text is high)
        for (int id : new int[]{R.id.btn_voice, R.id.btn_face, R.id.btn_more}) {
            TextView button = chat.findViewById(id);
            assertTrue(button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight() >= button.getTextSize() * button.length());
        }

        ((EditText) chat.findViewById(R.id.et_doc_send)).setText("水电验收通过");
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));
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
        AppTestSupport.tap(chat.findViewById(R.id.btn_more));
        AppTestSupport.tap(chat.findViewById(R.id.btn_1));
        Intent picker = AppTestSupport.awaitStartedActivity();
        assertEquals(MyPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // the phone's gallery holds one picture; the user checks it in the picker and confirms
        File photo = new File(chat.getCacheDir(), "wall.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Robolectric.setupContentProvider(PhoneGallery.class, "media").holding(photo.getPath(), "Camera");
        MyPhotoSelectorActivity selector = Robolectric.buildActivity(MyPhotoSelectorActivity.class, picker).setup().get();
        GridView grid = selector.findViewById(R.id.gv_photos_ar);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        AppTestSupport.layOut(grid.getRootView());
        AppTestSupport.tap(grid.getChildAt(1).findViewById(R.id.cb_photo_lpsi));
        AppTestSupport.tap(selector.findViewById(R.id.btn_right_lh));
        shadowOf(chat).receiveResult(picker, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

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
        AppTestSupport.tap(reply);
        EditText input = chat.findViewById(R.id.et_doc_send);
        assertEquals("回复 周业主：", input.getText().toString());
        input.append("门槛石选深灰色");
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));

        idleUntil(() -> AppTestSupport.store("wscMessages").getAsJsonArray().size() == 14);
        JsonArray all = AppTestSupport.store("wscMessages").getAsJsonArray();
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("回复 周业主：门槛石选深灰色", sent.get("Intro").getAsString());
        assertEquals("7", sent.get("parentID").getAsString());
        assertEquals(2002, sent.get("groupId").getAsInt());
    }

    /** The row at this position, scrolled to and laid out on the screen. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        AppTestSupport.layOut(list.getRootView());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Presses the view long, as a finger held on it (on the part that takes long presses). */
    static void longPress(View view) {
        AppTestSupport.layOut(view.getRootView());
        assertTrue(view.isShown());
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    /** Taps an item of the menu (a dialog's list) shown last. */
    static void tapInMenu(String item) {
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppTestSupport.layOut(menu);
        View shown = AppTestSupport.findByText(menu, item);
        ListView items = (ListView) shown.getParent();
        int position = items.getPositionForView(shown);
        items.performItemClick(shown, position, items.getItemIdAtPosition(position));
    }

    @Test
    public void aMessageIsCopied() {
        AppTestSupport.logIn("zhangjl", "123456");
        ChatActivity chat = openChat(2001, "阳光花园 3栋1201", 0);
        ListView list = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        longPress(row(list, 0).findViewById(R.id.tv_text));
        tapInMenu("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天上午水电进场", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** C5: a video in the chat is saved to the phone from its long-press menu. */
    @Test
    public void aVideoIsSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.logIn("lixm", "654321");
        ChatActivity chat = openChat(2003, "金色家园 12-301", 0);
        ListView list = chat.findViewById(R.id.lst_cus);
        // the design note, the design talk's video and the material message
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        longPress(row(list, 1).findViewById(R.id.iv_1_1));
        tapInMenu("保存");
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(FileConfig.getSavePath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].listFiles()[0].length() > 0);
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
        AppTestSupport.tap(chat.findViewById(R.id.btn_doc_send));
        idleUntil(() -> list.getAdapter().getCount() == 6
                && ((MessageResponse.WscMessage) list.getAdapter().getItem(5)).sendStatus == 3);
        assertEquals(13, AppTestSupport.store("wscMessages").getAsJsonArray().size());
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
