package com.selleto.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selleto.customer.activity.CustomerAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J2: adding a customer from the customer list's add button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomerTestApp.class)
public class CustomerAddTest {

    private CustomerAddActivity activity;

    @Before
    public void setUp() {
        CustomerTestSupport.start(RuntimeEnvironment.getApplication(), 101);
        activity = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        CustomerTestSupport.waitUntil(() -> true);
    }

    private void fill(String name, String tel) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.tel)).setText(tel);
        ((EditText) activity.findViewById(R.id.village)).setText("新城花园");
        ((TextView) activity.findViewById(R.id.documentaryStrategy)).setText("标准跟单");
    }

    @Test
    public void savesTheCustomerAndCloses() {
        fill("测试客户", "13912345678");
        activity.findViewById(R.id.lly_right_text).performClick();
        CustomerTestSupport.waitUntil(activity::isFinishing);
        JsonObject c = CustomerTestSupport.find("customers", "tel", "13912345678");
        assertNotNull(c);
        assertEquals("测试客户", c.get("name").getAsString());
        assertEquals("新城花园", c.get("village_name").getAsString());
    }

    @Test
    public void emptyNameIsRefusedBeforeSending() {
        fill("", "13912345679");
        activity.findViewById(R.id.lly_right_text).performClick();
        CustomerTestSupport.waitUntil(() -> true);
        assertEquals("请填写客户姓名！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(CustomerTestSupport.find("customers", "tel", "13912345679"));
    }

    @Test
    public void registeredTelIsRefusedByTheServer() {
        fill("重复客户", "13900000001");
        activity.findViewById(R.id.lly_right_text).performClick();
        long before = CustomerTestSupport.section("customers").size();
        CustomerTestSupport.waitUntil(() -> "此号码已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(before, CustomerTestSupport.section("customers").size());
        assertTrue(before >= 5);
    }
}
