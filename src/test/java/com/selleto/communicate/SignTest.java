/*
 * Opens group 2001's chat after a backend reset and login, waits for its five rows, and checks
 * that the result mark of the row at index 3 is visible. Tapping the mark must start SignActivity
 * with MESSAGEID 4; the test builds that activity and waits for the confirmation text and the
 * signed label.
 */
package com.selleto.communicate;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.sign.SignActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the "已确认" mark of a dealt complaint opens the owner's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    @Test
    public void theConfirmedMarkShowsTheOwnersConfirmation() {
        ChatActivity chat = GroupChatTest.openChat(2001, "阳光花园 3栋1201", 0);
        ListView rows = chat.findViewById(R.id.lst_cus);
        // Rows arrive asynchronously, so the test polls until the adapter holds five.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // row 4 is 陈业主's complaint, already dealt
        View mark = GroupChatTest.row(rows, 3).findViewById(R.id.iv_result);
        assertEquals(View.VISIBLE, mark.getVisibility());
        AppTestSupport.tap(mark);

        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing MESSAGEID fail the check.
        assertEquals(4, intent.getIntExtra("MESSAGEID", 0));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        TextView content = sign.findViewById(R.id.content_tv);
        // The confirmation text is loaded after setup, so the test polls for it.
        idleUntil(() -> "现场已清理干净，业主确认".contentEquals(content.getText()));
        assertEquals("已签名确认", ((TextView) sign.findViewById(R.id.upload_tv)).getText().toString());
    }
}
