package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1: an operate message of the group chat is confirmed ("立即确认"), and a dealt complaint is rated ("去评价"). */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

    private ListView rows;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The operate button of the row at this position. */
    private TextView operate(int position, String label) {
        rows.setSelection(position);
        idleUntil(() -> rows.getFirstVisiblePosition() == position && rows.getChildCount() > 0);
        TextView button = rows.getChildAt(0).findViewById(R.id.tv_operate);
        assertEquals(label, button.getText().toString());
        return button;
    }

    private static JsonObject message(int msgId) {
        for (JsonElement e : AppTestSupport.store("wscMessages").getAsJsonArray()) {
            if (e.getAsJsonObject().get("msgId").getAsInt() == msgId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the rating popup of the complaint and submits these stars. */
    private void rate(float stars) {
        operate(3, "去评价").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RatingBar) popup.getContentView().findViewById(R.id.rating_bar)).setRating(stars);
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theCraftStepIsConfirmed() {
        // row 3: 李项目's craft step 水电开槽, not yet dealt
        operate(2, "立即确认").performClick();
        AppTestSupport.clickInLatestDialog("确定");
        idleUntil(() -> message(3).get("status").getAsInt() == 1);
    }

    @Test
    public void theDealtComplaintIsRated() {
        // row 4: 陈业主's complaint, dealt and not yet rated
        rate(4);
        AppTestSupport.clickInLatestDialog("确定");
        // the stars count double on the server's ten-point scale
        idleUntil(() -> message(4).get("Score").getAsInt() == 8);
    }

    @Test
    public void aRatingWithoutStarsIsNotSent() {
        rate(0);
        AppTestSupport.idleFor(500);
        assertEquals("请输入评分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, message(4).get("Score").getAsInt());
    }
}
