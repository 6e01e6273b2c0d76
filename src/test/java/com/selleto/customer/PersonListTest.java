package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selleto.customer.activity.PersonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** J5: assigning follow-up staff from the follow-up detail's assign icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class PersonListTest {

    private PersonListActivity open(String customerId) {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("DocumentaryId", customerId).putExtra("customer_id", customerId).putExtra("userid", "101");
        PersonListActivity activity = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.content_view);
        CustomerTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return activity;
    }

    private static Set<Integer> followers(String customerId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : (JsonArray) CustomerTestSupport.find("customers", "id", customerId).get("follow")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    @Test
    public void addsThePickedPersonToTheFollowers() {
        PersonListActivity activity = open("2");
        ListView list = activity.findViewById(R.id.content_view);
        int row = -1;
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            if ("王装修".equals(((com.selleto.customer.respone.PersonListResponse.UserListBean) list.getAdapter().getItem(p)).userNickName)) {
                row = p;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        activity.findViewById(R.id.tv_submit).performClick();
        CustomerTestSupport.waitUntil(() -> followers("2").contains(103));
        assertTrue(followers("2").contains(101));
    }

    @Test
    public void submittingWithoutAPickIsRefused() {
        PersonListActivity activity = open("2");
        activity.findViewById(R.id.tv_submit).performClick();
        CustomerTestSupport.waitUntil(() -> "请选择人员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, followers("2").size());
    }
}
