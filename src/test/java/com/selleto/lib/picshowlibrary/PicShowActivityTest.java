/*
 * Robolectric tests that drive PicShowActivity and the chat's picture viewer through their views,
 * then check toasts, view states and the records the reset backend keeps. Each test runs against a
 * freshly reset backend with a logged-in user. open() builds the viewer only from a PicBundle put
 * in the launching Intent. Server writes are read back with section(), and each asynchronous step
 * is awaited with AppTestSupport.idleUntil on a toast or view condition instead of a fixed delay.
 */
package com.selleto.lib.picshowlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.selleto.app.juelaotou.JumpAuxiliary.JLChatPicActivity;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.GroupChatTest;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The picture viewer: it pages through the photos it is given, edits the current photo's description on the server
 * and fines the current photo; a fine without an amount is not sent, one the server refuses shows its reason; a
 * server picture opened from the chat is saved to the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saving a picture hands it to the gallery (MediaStore decodes it)
public class PicShowActivityTest {

    @Before
    public void setUp() throws Exception {
        // resetBackend runs before logIn so every test sees the same data; the fine test expects
        // this account's user id to be 101.
        AppTestSupport.resetBackend();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        // Logging out here keeps one test's session from carrying into the next test's setUp.
        AppTestSupport.logOut();
    }

    /** Opened as the worksite photo list opens it: two photos, descriptions editable, fines allowed. */
    private PicShowActivity open() {
        // false leaves supportVoice off, which is the only way this screen differs from the one
        // the voice-note test builds.
        return open(false);
    }

    /**
     * Photo 5001 has a description and 5002 has an empty one; the paging test relies on that to
     * see the description view hidden. setup() runs create, start and resume, so the views are
     * ready when this returns.
     */
    private PicShowActivity open(boolean supportVoice) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        // The first argument is the id the description and fine requests must carry (5001 in the
        // asserts); the last is the description shown under the photo.
        bundle.photos.add(new PhotoBean("5001", "", "http://127.0.0.1:1/a.jpg", "", "客厅吊顶"));
        bundle.photos.add(new PhotoBean("5002", "", "http://127.0.0.1:1/b.jpg", "", ""));
        bundle.supportDesc = true;
        // Page 0 opens on the first photo, hence the title 第1张/共2张 and the id 5001 in every
        // request these tests check.
        bundle.selectPage = 0;
        // Every screen open() builds uses IllegalFines 1, so all fine tests run under the same
        // setting.
        bundle.IllegalFines = 1;
        bundle.supportVoice = supportVoice;
        Intent intent = new Intent().putExtra(PicShowActivity.EXTRA_BUNDLE, bundle);
        return Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // getText returns a CharSequence; toString lets assertEquals compare it with a String
        // literal.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsTheCurrentPhotosDescription() throws Exception {
        PicShowActivity screen = open();
        // The title counts from 1, so page index 0 shows as 第1张 out of the two photos in the
        // bundle.
        assertEquals("第1张/共2张", text(screen, R.id.tv_top_title));
        assertEquals("客厅吊顶", text(screen, R.id.txt_PictureDesc));

        // The edit button opens a dialog prefilled with the current description; the test takes it
        // as the latest dialog Robolectric recorded.
        screen.findViewById(R.id.id_edit_btn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = (EditText) edit.findViewById(R.id.ej_edit);
        assertEquals("客厅吊顶", input.getText().toString());
        input.setText("客厅吊顶 石膏板");
        // The list is created before the save click, so no broadcast sent during the save is
        // missed; idleUntil reads it later.
        java.util.List<Intent> sent = new java.util.ArrayList<>();
        // The receiver is registered before the click because LocalBroadcastManager delivers only
        // to receivers registered when the broadcast is sent.
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("savetuyaimg"));
        // Clicking ej_btn_2 sends the edited text to the server for the current photo.
        edit.findViewById(R.id.ej_btn_2).performClick();

        // The toast is the sign that the server has answered, so the label and the backend record
        // are checked only after it appears.
        AppTestSupport.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("客厅吊顶 石膏板", text(screen, R.id.txt_PictureDesc));
        // Reading index 0 assumes the notes section holds nothing before this test writes, which
        // resetBackend provides.
        JsonObject note = section("toolsPhotoNotes").get(0).getAsJsonObject();
        assertEquals("5001", note.get("PhotosId").getAsString());
        assertEquals("客厅吊顶 石膏板", note.get("desc").getAsString());
        // The broadcast can arrive after the toast, so it is awaited separately rather than
        // checked at once.
        AppTestSupport.idleUntil(() -> !sent.isEmpty());
        Intent broadcast = sent.get(0);
        assertEquals("savetuyaimg", broadcast.getAction());
    }

    @Test
    public void finesTheCurrentPhoto() throws Exception {
        PicShowActivity screen = open();
        screen.findViewById(R.id.iv_illegal_fines).performClick();
        Dialog fines = ShadowDialog.getLatestDialog();
        ((EditText) fines.findViewById(R.id.edt_money)).setText("50");
        ((EditText) fines.findViewById(R.id.edt_money2)).setText("未戴安全帽");
        // The dialog commits amount 50 with the intro text; the backend keeps the amount as a
        // number, so it is compared as a double with a tolerance.
        fines.findViewById(R.id.btn_commit).performClick();

        AppTestSupport.idleUntil(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray kept = section("toolsImgFines");
        // Exactly one record after reset, so a commit sent twice would fail here.
        assertEquals(1, kept.size());
        JsonObject fine = kept.get(0).getAsJsonObject();
        assertEquals("5001", fine.get("ImgId").getAsString());
        // userId is the logged-in account's id; nothing typed into the dialog supplies it.
        assertEquals(101, fine.get("userId").getAsInt());
        assertEquals(50.0, fine.get("fine").getAsDouble(), 0.001);
        assertEquals("未戴安全帽", fine.get("intro").getAsString());
    }

    @Test
    public void aFineWithoutAmountIsNotSent() throws Exception {
        PicShowActivity screen = open();
        screen.findViewById(R.id.iv_illegal_fines).performClick();
        Dialog fines = ShadowDialog.getLatestDialog();
        ((EditText) fines.findViewById(R.id.edt_money2)).setText("未戴安全帽");
        fines.findViewById(R.id.btn_commit).performClick();
        // No network answer is expected here: idling the main looper once runs the work the click
        // posted, so the toast check sees its result at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入罚款金额!", ShadowToast.getTextOfLatestToast());
        // The dialog stays open for the missing amount to be added, and the empty fines section
        // shows nothing was sent.
        assertTrue(fines.isShowing());
        assertEquals(0, section("toolsImgFines").size());
    }

    @Test
    public void aFineTheServerRefusesShowsItsReason() throws Exception {
        PicShowActivity screen = open();
        screen.findViewById(R.id.iv_illegal_fines).performClick();
        Dialog fines = ShadowDialog.getLatestDialog();
        ((EditText) fines.findViewById(R.id.edt_money)).setText("0");
        // Amount 0 passes the dialog's own check and reaches the server, whose refusal text is
        // what the toast must show.
        fines.findViewById(R.id.btn_commit).performClick();
        AppTestSupport.idleUntil(() -> "罚款金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, section("toolsImgFines").size());
        // A refusal leaves the viewer open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVoiceNoteTheServerCannotTakeShowsItsReason() throws Exception {
        // open(true) turns supportVoice on, which is what shows the recorder button checked below.
        PicShowActivity screen = open(true);
        View play = screen.findViewById(R.id.iv_play);
        View recorder = screen.findViewById(R.id.btn_recorder);
        assertEquals("no voice note yet", View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // Down and up share downTime t; Thread.sleep makes real time pass between press and
        // release, matching the 1200 ms gap in the events' times.
        long t = android.os.SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        recorder.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // the host records no sound, so the recording is empty and the server refuses it
        AppTestSupport.idleUntil(() -> "录音为空，请重新录制".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused note the play button is still hidden, just as before recording.
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void pagingShowsThatPhotosDescription() {
        PicShowActivity screen = open();
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_pager)).setCurrentItem(1);
        // setCurrentItem updates the title at once; photo 5002's empty description hides the
        // description view instead of showing blank text.
        assertEquals("第2张/共2张", text(screen, R.id.tv_top_title));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_PictureDesc).getVisibility());
    }

    @Test
    public void aFingerMovedOverThePhotoReachesItOnce() {
        PicShowActivity screen = open();
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vp_pager);
        // layOut gives the pager and its page a size, so the drag coordinates land on the photo.
        AppTestSupport.layOut(screen.getWindow().getDecorView());
        java.util.List<Integer> got = new java.util.ArrayList<>();
        // The listener records each action, and the && false makes it return false, so the event
        // still goes on to the view's own handling.
        pager.getChildAt(0).setOnTouchListener((v, e) -> got.add(e.getActionMasked()) && false);
        AppTestSupport.drag(pager, 240, 300, 500);
        // One DOWN and 30 MOVEs are what the drag is expected to deliver; higher counts would mean
        // the photo received events twice.
        assertEquals(1, java.util.Collections.frequency(got, android.view.MotionEvent.ACTION_DOWN));
        assertEquals(30, java.util.Collections.frequency(got, android.view.MotionEvent.ACTION_MOVE));
    }

    @Test
    public void aDoubleTapOnThePhotoKeepsTheViewerOpen() {
        PicShowActivity screen = open();
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vp_pager);
        AppTestSupport.layOut(screen.getWindow().getDecorView());
        long t = android.os.SystemClock.uptimeMillis();
        // The loop runs for down = t and t + 100: two taps 100 ms apart, each held for 50 ms.
        for (long down = t; down <= t + 100; down += 100) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 240, 300, 0));
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, 240, 300, 0));
        }
        // Idling 300 ms lets any action the taps posted run before the check that the viewer is
        // still open.
        AppTestSupport.idleFor(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTapOnAPagerMadeInCodeClosesTheScreen() {
        PicShowActivity screen = open();
        // This pager is built in code and added over the screen, not inflated from the layout; a
        // single tap on it is expected to finish the activity.
        com.selleto.lib.picshowlibrary.adapter.PicViewPager pager = new com.selleto.lib.picshowlibrary.adapter.PicViewPager(screen);
        screen.addContentView(pager, new android.view.ViewGroup.LayoutParams(480, 800));
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, 300, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 240, 300, 0));
        AppTestSupport.idleFor(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savesAServerPictureOpenedFromTheChat() {
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ListView rows = chat.findViewById(R.id.lst_cus);
        // The adapter appears once the messages load; waiting for 5 rows makes sure row 2 exists
        // before it is tapped.
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // 李项目's craft step and its two pictures
        AppTestSupport.tap(GroupChatTest.row(rows, 2).findViewById(R.id.iv_2_1));
        // Robolectric does not launch started activities, so the viewer is built here from the
        // intent the tap produced.
        Intent intent = AppTestSupport.awaitStartedActivity();
        assertEquals(JLChatPicActivity.class.getName(), intent.getComponent().getClassName());
        JLChatPicActivity viewer = Robolectric.buildActivity(JLChatPicActivity.class, intent).setup().get();
        // the picture has come from the server
        AppTestSupport.idleUntil(() -> viewer.bitmaps.get(0).bitmap != null);

        assertTrue(AppTestSupport.findByText(viewer.getWindow().getDecorView(), "保存照片").isShown());
        AppTestSupport.tap(viewer.findViewById(R.id.iv_save));
        AppTestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is exactly 1, which expects the save folder to hold nothing before this save.
        assertEquals(1, new File(FileConfig.getSavePath()).listFiles().length);

        // a craft step's picture offers its QR card, for the step's stage
        AppTestSupport.tap(viewer.findViewById(R.id.iv_click_QCCode));
        Intent card = AppTestSupport.awaitStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), card.getComponent().getClassName());
        // The stage name arrives as jjParticularsName, the same extra QRCodeActivityTest passes in
        // by hand.
        assertEquals("水电", card.getStringExtra("jjParticularsName"));
    }

    /** A list section of the backend's data (empty when there is none yet). */
    private static JsonArray section(String name) {
        JsonElement e = AppTestSupport.store(name);
        // Anything that is not an array, such as the null a section never written holds, reads as
        // an empty array, so counts start from 0.
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
