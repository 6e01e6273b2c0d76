package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selleto.customer.respone.PersonListResponse;
import com.selleto.found.PersonSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J14: the statistics page's person filter lists the first role's staff (监理) and returns the picked person. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class PersonSelectTest {

    @Test
    public void returnsThePickedPerson() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonSelectActivity.class).putExtra("userid", "101");
        PersonSelectActivity activity = Robolectric.buildActivity(PersonSelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.content_view);
        CustomerTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int row = -1;
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            if ("张建理".equals(((PersonListResponse.UserListBean) list.getAdapter().getItem(p)).userNickName)) {
                row = p;
            }
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("张建理", result.getStringExtra("selectUserName"));
        assertEquals(101, result.getIntExtra("selectUserId", 0));
    }
}
