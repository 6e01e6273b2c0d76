package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J1: the group chat's operate messages: shown alone by the top switch, a craft step confirmed ("立即确认"), a dealt
 * complaint rated ("去评价").
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

    private ChatActivity chat;
    private ListView rows;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        rows = chat.findViewById(R.id.lst_cus);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The operate button of the row at this position. */
    private TextView operate(int position, String label) {
        TextView button = GroupChatTest.row(rows, position).findViewById(R.id.tv_operate);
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
        AppTestSupport.tap(operate(3, "去评价"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // shown: laid out in its own window
        idleUntil(() -> popup.getContentView().getWidth() > 0);
        ((RatingBar) popup.getContentView().findViewById(R.id.rating_bar)).setRating(stars);
        AppTestSupport.tap(popup.getContentView().findViewById(R.id.btn_submit));
    }

    @Test
    public void theOperateSwitchShowsOnlyTheMessagesToDeal() {
        ViewGroup top = chat.findViewById(R.id.lly_top_right);
        CompoundButton operateOnly = null;
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof CompoundButton) {
                operateOnly = (CompoundButton) top.getChildAt(i);
            }
        }
        AppTestSupport.tap(operateOnly);
        // the craft step and the complaint
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2
                && ((MessageResponse.WscMessage) rows.getAdapter().getItem(0)).msgId == 3);
        assertEquals(4, ((MessageResponse.WscMessage) rows.getAdapter().getItem(1)).msgId);
    }

    @Test
    public void theCraftStepIsConfirmed() {
        // row 3: 李项目's craft step 水电开槽, not yet dealt
        AppTestSupport.tap(operate(2, "立即确认"));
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
