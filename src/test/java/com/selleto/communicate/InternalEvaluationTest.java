package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.communicate.JLInternalEvaluationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11: a craft-step row's "内部评价" opens the evaluation of that step, which is submitted with a level and scores. */
@RunWith(RobolectricTestRunner.class)
public class InternalEvaluationTest {

    private JLInternalEvaluationActivity evaluation;
    private ListView items;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        // the user has watched the step's video (what the shoot page records), so no reminder stands in front
        OperationRecordUtils.saveOperationRecord(101, "3001", OperationRecordUtils.EXTRA_PREVIEW_VIDEO);
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ListView rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // row 3 is 李项目's craft step 水电开槽 (folder 3001)
        rows.setSelection(2);
        idleUntil(() -> rows.getFirstVisiblePosition() == 2 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.tv_internal_evaluation).performClick();
        // opened once the server allows the user to evaluate the step
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = AppTestSupport.nextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(JLInternalEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3001, intent.getIntExtra("EXTRA_PHOTOS_FOLDERID", 0));
        evaluation = Robolectric.buildActivity(JLInternalEvaluationActivity.class, intent).setup().get();
        items = evaluation.findViewById(R.id.lv_evaluation);
        idleUntil(() -> items.getAdapter() != null && items.getChildCount() == 3);
        ((EditText) evaluation.findViewById(R.id.et_advantage)).setText("线槽横平竖直");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    @Test
    public void submitsTheStepsEvaluation() {
        ((RadioGroup) evaluation.findViewById(R.id.rg_assess_level)).check(1);
        for (int i = 0; i < 3; i++) {
            ((RatingBar) items.getChildAt(i).findViewById(R.id.rb_evaluate)).setRating(4);
        }
        evaluation.findViewById(R.id.bt_evalueate).performClick();
        AppTestSupport.clickInLatestDialog("提交");

        idleUntil(() -> AppTestSupport.store("evaluations").getAsJsonArray().size() == 3);
        JsonObject added = null;
        for (JsonElement e : AppTestSupport.store("evaluations").getAsJsonArray()) {
            added = e.getAsJsonObject();
        }
        assertEquals(101, added.get("userid").getAsInt());
        assertEquals(102, added.get("sellUid").getAsInt());
        assertEquals(3001, added.get("PhotosFolderId").getAsInt());
        assertEquals("线槽横平竖直", added.get("yd").getAsString());
        assertEquals("80", added.get("fs").getAsString());
    }

    @Test
    public void anEvaluationWithoutALevelIsNotSent() {
        evaluation.findViewById(R.id.bt_evalueate).performClick();
        AppTestSupport.idleFor(500);
        assertEquals("请选择是否合格.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppTestSupport.store("evaluations").getAsJsonArray().size());
        assertFalse(evaluation.isFinishing());
    }
}
