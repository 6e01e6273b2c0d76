/*
 * Logs in as zhangjl, opens the fine settings screen, switches it to its second tab and waits for
 * the stored values to load. It then edits one value, saves through the top bar's right text and
 * reads the crmFineSetting record of company 1 to check that the edited value and an untouched one
 * were both stored. The @After logs out, so each test starts from a fresh login.
 */
package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selleto.customer.activity.FineSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the company's fine settings, opened from the coin icon of the fine detail screen. */
@RunWith(RobolectricTestRunner.class)
public class FineSettingTest {

    @After
    public void logOut() {
        com.selleto.testing.AppTestSupport.logOut();
    }

    @Test
    public void showsTheFinesAndSavesAChangedOne() {
        CrmTests.start("zhangjl", "123456");
        FineSettingActivity activity = Robolectric.buildActivity(FineSettingActivity.class).setup().get();
        activity.findViewById(R.id.rb_second).performClick();
        // The null check lets the condition be tried before the tab's fields exist; "100" is the
        // loaded et_chapin value that is checked again after the save.
        com.selleto.testing.AppTestSupport.idleUntil(() -> activity.findViewById(R.id.et_chapin) != null
                && "100".equals(((EditText) activity.findViewById(R.id.et_chapin)).getText().toString()));
        ((EditText) activity.findViewById(R.id.et_tousu)).setText("300");
        activity.findViewById(R.id.lly_right_text).performClick();
        // The screen finishing is taken as the save being done, so the store is read only after
        // that.
        com.selleto.testing.AppTestSupport.idleUntil(activity::isFinishing);
        JsonObject setting = CrmTests.find("crmFineSetting", "company_id", "1");
        // tousu holds the typed 300 and chapin keeps its loaded 100, which shows that saving
        // writes both fields.
        assertEquals(300, setting.get("tousu").getAsInt());
        assertEquals(100, setting.get("chapin").getAsInt());
    }
}
