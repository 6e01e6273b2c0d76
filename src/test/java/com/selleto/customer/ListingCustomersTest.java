package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.selleto.customer.activity.DocumentaryDeatilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J13: the customers of one listing, opened from a listing message in the follow-up chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class ListingCustomersTest {

    private ListView open(String listingId) {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentaryDeatilActivity.class)
                .putExtra("LISTINGS_ID_KEY", listingId);
        DocumentaryDeatilActivity activity = Robolectric.buildActivity(DocumentaryDeatilActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        CustomerTestSupport.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String cell(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        View v = row.findViewById(id);
        return v instanceof EditText ? ((EditText) v).getText().toString() : ((TextView) v).getText().toString();
    }

    @Test
    public void showsAHeaderRowAndEachCustomerOfTheListing() {
        ListView list = open("1");
        // four seed customers are in 阳光花园, behind the header row; each shows its current stage
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("楼盘", cell(list, 0, R.id.GoodTypeName));
        assertEquals("阳光花园", cell(list, 1, R.id.GoodTypeName));
        assertEquals("设计定金", cell(list, 1, R.id.Count));
        assertEquals("施工合同", cell(list, 2, R.id.Count));
    }

    @Test
    public void aListingWithoutCustomersShowsOnlyTheHeader() {
        ListView list = open("99");
        assertEquals(1, list.getAdapter().getCount());
    }
}
