package com.selleto.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selleto.customer.activity.CustomerModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J4: editing a customer's information from the follow-up detail (extra customer_id). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class CustomerModifyTest {

    @Test
    public void showsTheCustomerAndSavesTheChange() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerModifyActivity.class).putExtra("customer_id", 1);
        CustomerModifyActivity activity = Robolectric.buildActivity(CustomerModifyActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.name);
        CustomerTestSupport.waitUntil(() -> "陈先生".equals(name.getText().toString()));
        assertEquals("13900000001", ((EditText) activity.findViewById(R.id.tel)).getText().toString());

        name.setText("陈志强");
        ((EditText) activity.findViewById(R.id.et_budget)).setText("基础套餐");
        activity.findViewById(R.id.lly_right_text).performClick();
        CustomerTestSupport.waitUntil(activity::isFinishing);
        JsonObject c = CustomerTestSupport.find("customers", "id", "1");
        assertEquals("陈志强", c.get("name").getAsString());
        assertEquals(1, c.get("listings_id").getAsInt());
    }
}
