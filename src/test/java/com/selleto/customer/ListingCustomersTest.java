/*
 * Opens the follow-up chat of "2" and 林女士 and finds a listing message, which is a chat row whose
 * ClassId is 12. Tapping that row starts DocumentaryDeatilActivity. The test then checks that the
 * started screen shows the listing's header row and its customers. A second test opens the same
 * screen directly with listing id "99" and checks that only the header row is shown.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.DocumentaryDeatilActivity;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the customers of one listing, opened by tapping a listing message (ClassId 12) in a follow-up chat (J3). */
@RunWith(RobolectricTestRunner.class)
public class ListingCustomersTest {

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Waits only for an adapter, not for rows, so a listing with no customers can still be opened
     * and checked.
     */
    private static ListView open(Intent intent) {
        DocumentaryDeatilActivity activity = Robolectric.buildActivity(DocumentaryDeatilActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String cell(ListView list, int position, int id) {
        View v = list.getAdapter().getView(position, null, list).findViewById(id);
        // Reads the text of an EditText or a TextView; any other view type fails the cast.
        return v instanceof EditText ? ((EditText) v).getText().toString() : ((TextView) v).getText().toString();
    }

    @Test
    public void theListingMessageOpensTheListingsCustomers() {
        DocumentaryActivity detail = DocumentaryTest.open("2", "林女士");
        ListView chat = detail.findViewById(R.id.lst_cus);
        int[] row = {-1};
        // Scans every chat item on each try and keeps the last item with ClassId 12. The adapter
        // check in the loop condition covers a chat that has not loaded yet.
        idleUntil(() -> {
            for (int p = 0; chat.getAdapter() != null && p < chat.getAdapter().getCount(); p++) {
                Object item = chat.getAdapter().getItem(p);
                if (item instanceof ChatMessage && ((ChatMessage) item).ClassId == 12) {
                    row[0] = p;
                }
            }
            return row[0] >= 0;
        });
        // The click goes to the row's lly_content, not to the list item itself.
        chat.getAdapter().getView(row[0], null, chat).findViewById(R.id.lly_content).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentaryDeatilActivity.class.getName(), intent.getComponent().getClassName());

        ListView list = open(intent);
        // the header row, then each customer of 阳光花园 with its current stage
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("楼盘", cell(list, 0, R.id.GoodTypeName));
        assertEquals("阳光花园", cell(list, 1, R.id.GoodTypeName));
    }

    @Test
    public void aListingWithoutCustomersShowsOnlyTheHeader() {
        ListView list = open(new Intent(RuntimeEnvironment.getApplication(), DocumentaryDeatilActivity.class)
                .putExtra("LISTINGS_ID_KEY", "99"));
        // An unknown listing gives the header row alone.
        assertEquals(1, list.getAdapter().getCount());
    }
}
