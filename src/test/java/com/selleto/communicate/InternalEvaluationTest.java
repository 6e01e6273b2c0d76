/*
 * Reaches the internal evaluation of one craft step the way a user does: from group 2001's chat,
 * through the third row's 内部评价, then through the reminder's 去查看 to the step's shoot page, where
 * the video is played, and back. setUp leaves the evaluation built, the step viewed, its three
 * score rows drawn and the advantage text typed, so each test only picks a level, sets ratings and
 * presses submit. After a reset the backend's evaluations store holds two entries; a sent
 * evaluation makes three, and a refused one leaves two. The viewing records are cleared before the
 * chat opens, so each run has to view the step again.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.communicate.JLInternalEvaluationActivity;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.communicate.bean.OperationRecordResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;

/**
 * J11: a craft-step row's "内部评价" opens the evaluation of that step; it first sends the user to the step's shoot
 * page ("去查看"), where he plays the step's video; back on the evaluation he submits it with a level and scores.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalEvaluationTest {

    /**
     * Built from the intent the chat started and then left resumed by viewTheStep.
     */
    private JLInternalEvaluationActivity evaluation;
    private ListView items;

    @Before
    public void setUp() throws DbException {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        // the user's local database outlives a test: start without the viewings an earlier test recorded
        DBHelper.db.delete(OperationRecordResponse.OperationRecord.class);
        // openChat also clears the chat messages stored locally.
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ListView rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // row 3 is 李项目's craft step 水电开槽 (folder 3001)
        AppTestSupport.tap(GroupChatTest.row(rows, 2).findViewById(R.id.tv_internal_evaluation));
        // opened once the server allows the user to evaluate the step
        Intent intent = AppTestSupport.awaitStartedActivity();
        assertEquals(JLInternalEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3001, intent.getIntExtra("EXTRA_PHOTOS_FOLDERID", 0));
        // The controller, not only the activity, is needed so viewTheStep can stop and restart it.
        ActivityController<JLInternalEvaluationActivity> opened = Robolectric.buildActivity(JLInternalEvaluationActivity.class, intent).setup();
        evaluation = opened.get();
        // The reminder is shown as the evaluation opens, so the step has to be viewed before the
        // score rows are used.
        viewTheStep(opened);
        items = evaluation.findViewById(R.id.lv_evaluation);
        // Waiting on getChildCount too means the rows are drawn, so getChildAt(i) returns a row.
        idleUntil(() -> items.getAdapter() != null && items.getChildCount() == 3);
        ((EditText) evaluation.findViewById(R.id.et_advantage)).setText("线槽横平竖直");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The reminder's "去查看" opens the step's shoot page; the user plays the step's video there and goes back. */
    private static void viewTheStep(ActivityController<JLInternalEvaluationActivity> evaluation) {
        AppTestSupport.clickInLatestDialog("去查看");
        Intent intent = AppTestSupport.awaitStartedActivity();
        assertEquals(JLShootPageActivity.class.getName(), intent.getComponent().getClassName());
        // Stopping the evaluation while the shoot page is in front means restart and resume later
        // run the same callbacks as a real return.
        evaluation.pause().stop();
        ActivityController<JLShootPageActivity> page = Robolectric.buildActivity(JLShootPageActivity.class, intent).setup();
        View play = page.get().findViewById(R.id.ib_video_1);
        // The shoot page fills its content after it is set up, so the play button shows up later.
        idleUntil(play::isShown);
        scrollToAndTap(play);
        // Only the start of the player is checked; the player activity is never built.
        assertEquals(VideoPlayActivity.class.getName(), AppTestSupport.awaitStartedActivity().getComponent().getClassName());
        page.get().onBackPressed();
        page.pause().stop().destroy();
        // Counting dialogs before the return lets the assert show that resume adds no new reminder
        // once the step was viewed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        evaluation.restart().resume();
        assertEquals("no reminder on the way back", dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Scrolls the page until the view is on the screen, then taps it. */
    private static void scrollToAndTap(View view) {
        AppTestSupport.layOut(view.getRootView());
        // With immediate set to true, the scrolling parents bring the view's whole rectangle on
        // screen without animation, before the tap.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.tap(view);
    }

    @Test
    public void submitsTheStepsEvaluation() {
        // The level is picked by its label inside the radio group.
        AppTestSupport.tapText(evaluation.findViewById(R.id.rg_assess_level), "合格");
        for (int i = 0; i < 3; i++) {
            ((RatingBar) items.getChildAt(i).findViewById(R.id.rb_evaluate)).setRating(4);
        }
        scrollToAndTap(evaluation.findViewById(R.id.bt_evalueate));
        AppTestSupport.clickInLatestDialog("提交");

        // Two entries from the reset plus the one just sent.
        idleUntil(() -> AppTestSupport.store("evaluations").getAsJsonArray().size() == 3);
        JsonObject added = null;
        // The new evaluation is taken as the store's last entry.
        for (JsonElement e : AppTestSupport.store("evaluations").getAsJsonArray()) {
            added = e.getAsJsonObject();
        }
        // 101 is zhangjl, the same UserId his chat messages carry.
        assertEquals(101, added.get("userid").getAsInt());
        assertEquals(102, added.get("sellUid").getAsInt());
        assertEquals(3001, added.get("PhotosFolderId").getAsInt());
        assertEquals("线槽横平竖直", added.get("yd").getAsString());
        // The three ratings of 4 come out as the score 80, sent as a string.
        assertEquals("80", added.get("fs").getAsString());
    }

    @Test
    public void aHalfStarStaysWhenTheRowsAreDrawnAgain() {
        ((RatingBar) items.getChildAt(0).findViewById(R.id.rb_evaluate)).setRating(3.5f);
        ((android.widget.BaseAdapter) items.getAdapter()).notifyDataSetChanged();
        AppTestSupport.layOut(items.getRootView());
        assertEquals(3.5f, ((RatingBar) items.getChildAt(0).findViewById(R.id.rb_evaluate)).getRating(), 0f);
    }

    @Test
    public void anEvaluationWithoutALevelIsNotSent() {
        scrollToAndTap(evaluation.findViewById(R.id.bt_evalueate));
        // A fixed wait rather than a condition, since nothing is expected to be sent.
        AppTestSupport.idleFor(500);
        assertEquals("请选择是否合格.", ShadowToast.getTextOfLatestToast());
        // Still the two evaluations the reset left.
        assertEquals(2, AppTestSupport.store("evaluations").getAsJsonArray().size());
        assertFalse(evaluation.isFinishing());
    }
}
