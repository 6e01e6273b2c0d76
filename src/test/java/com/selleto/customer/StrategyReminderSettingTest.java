package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.customer.activity.CustomerTextNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J15: a strategy's text-report reminder limits, opened from the strategy settings with its celueId. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class StrategyReminderSettingTest {

    @Test
    public void changedReminderDaysAreSaved() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerTextNotifyActivity.class).putExtra("celueId", "1");
        CustomerTextNotifyActivity activity = Robolectric.buildActivity(CustomerTextNotifyActivity.class, intent).setup().get();
        ExpandableListView stages = activity.findViewById(R.id.nodeList);
        CustomerTestSupport.waitUntil(() -> stages.getExpandableListAdapter() != null && stages.getExpandableListAdapter().getGroupCount() == 2);

        View child = stages.getExpandableListAdapter().getChildView(0, 0, true, null, stages);
        ListView roles = child.findViewById(R.id.roleList);
        View roleRow = roles.getAdapter().getView(0, null, roles);
        ((AmountView) roleRow.findViewById(R.id.timeNotify)).setNum(5);

        activity.findViewById(R.id.lly_right_text).performClick();
        CustomerTestSupport.waitUntil(() -> CustomerTestSupport.find("crmTextLimits", "id", "1").get("remind_day").getAsInt() == 5);
        assertEquals(10, CustomerTestSupport.find("crmTextLimits", "id", "1").get("fine").getAsInt());
    }
}
