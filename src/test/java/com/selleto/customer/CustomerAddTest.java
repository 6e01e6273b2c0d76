/*
 * Tests CustomerAddActivity started with no extras. setUp resets the backend, logs in and builds
 * the form. pickFirst keeps tapping a picker until the intent it starts carries a non-empty "data"
 * list, then opens SelectActivity with that intent, clicks the first option and hands the result
 * back to the form; DocumentaryTest uses it too. The tests cover a full save that lands in the
 * "customers" store, the source picker receiving an empty list, refusals shown before anything is
 * sent, and a refusal from the server for a phone number already stored.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selleto.customer.activity.CustomerAddActivity;
import com.selleto.customer.activity.PersonListActivity;
import com.selleto.customer.activity.SelectActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J2: adding a customer, as the customer list's add button opens it (no extras, for a result). */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddTest {

    private CustomerAddActivity activity;

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
        activity = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Taps the picker view of a form, picks the first option in the select screen it opens, and hands the pick back
     * (tapping again until the form has the options from the server to hand over).
     */
    static void pickFirst(android.app.Activity form, int pickerId) {
        // A one-element array lets the lambda store the intent it popped, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each attempt taps again and pops a new started intent, so the intent kept at the end is
        // the first one that carried loaded options.
        idleUntil(() -> {
            form.findViewById(pickerId).performClick();
            started[0] = shadowOf(form).getNextStartedActivityForResult();
            Object options = started[0].intent.getExtras().get("data");
            // Any non-empty List passes; the element type is not checked.
            return options instanceof java.util.List && !((java.util.List<?>) options).isEmpty();
        });
        ShadowActivity.IntentForResult pick = started[0];
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick.intent).setup().get();
        ListView rows = select.findViewById(R.id.rv_communicate);
        // A count above the header count means at least one option row exists.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // Headers come first in the ListView's adapter positions, so with one header the first
        // option is at position 1.
        int first = rows.getHeaderViewsCount();
        // getView with a null convertView builds a fresh row to pass as the clicked view.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        // The result is delivered under the picker's own intent, as the form's result handling
        // expects.
        shadowOf(form).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Picks the strategy "标准跟单", the first of the company's. */
    private void pickStrategy() {
        pickFirst(activity, R.id.chooseDocumentaryStrategy);
    }

    private void fill(String name, String tel) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.tel)).setText(tel);
        ((EditText) activity.findViewById(R.id.village)).setText("新城花园");
    }

    @Test
    public void savesTheCustomerWithThePickedStrategyAndCloses() {
        // The strategy is picked before the fields are filled, and the fields are filled before
        // saving.
        pickStrategy();
        fill("测试客户", "13912345678");
        // the channel person, from the person list that opens on the designers
        AppTestSupport.tap(activity.findViewById(R.id.tv_qdry_choice));
        // The channel-person tap starts PersonListActivity for a result, and this pops that
        // request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, pick.intent).setup().get();
        ListView list = persons.findViewById(R.id.content_view);
        // The first person row sits right after the headers.
        int row = list.getHeaderViewsCount();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // Layout creates the list's child views, which getChildAt below needs.
        AppTestSupport.layOut(persons.getWindow().getDecorView());
        // getChildAt counts from the first visible row, so the first visible position is
        // subtracted; with no scrolling and one header, the index is 1.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        AppTestSupport.tap(persons.findViewById(R.id.tv_submit));
        shadowOf(activity).receiveResult(pick.intent, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        assertEquals("吴设计", ((TextView) activity.findViewById(R.id.tv_qdry)).getText().toString());
        // Saving is asynchronous; the test then waits for the form to finish with RESULT_OK.
        activity.findViewById(R.id.lly_right_text).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new record is found by its phone number, which no seed customer uses.
        JsonObject c = CrmTests.find("customers", "tel", "13912345678");
        assertNotNull(c);
        assertEquals("测试客户", c.get("name").getAsString());
        assertEquals("新城花园", c.get("village_name").getAsString());
        // celue 1 is the stored value for the picked strategy, and the second follower id is
        // expected to be 201.
        assertEquals(1, c.get("celue").getAsInt());
        assertEquals(201, c.getAsJsonArray("follow").get(1).getAsInt());
    }

    @Test
    public void theSourcePickerIsHandedNoStrategy() {
        // Retried until the strategy picker receives a non-empty list, which shows that the
        // server's options have loaded.
        idleUntil(() -> {
            activity.findViewById(R.id.chooseDocumentaryStrategy).performClick();
            return !shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("data").isEmpty();
        });
        // The source picker is tapped only after the strategies have arrived, so an empty list
        // here is not caused by loading being slow.
        activity.findViewById(R.id.tv_s_yuan).performClick();
        // the picker shows this list until its own request for the sources answers, and keeps it when that fails
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("data").isEmpty());
    }

    @Test
    public void anEmptyNameOrNoStrategyIsRefusedBeforeSending() {
        // An empty name with a new phone number; the number is checked at the end to show that
        // nothing was saved.
        fill("", "13912345679");
        activity.findViewById(R.id.lly_right_text).performClick();
        // The toast is read without idling, so this refusal happens within the click itself.
        assertEquals("请填写客户姓名！", ShadowToast.getTextOfLatestToast());
        fill("新客户", "13912345679");
        activity.findViewById(R.id.lly_right_text).performClick();
        // With a name but no strategy, the second check refuses instead.
        assertEquals("请选择跟单策略！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(CrmTests.find("customers", "tel", "13912345679"));
    }

    @Test
    public void aRegisteredTelIsRefusedByTheServer() {
        // The count is taken before saving, to show afterwards that the refused save added
        // nothing.
        int before = CrmTests.size("customers");
        pickStrategy();
        // 13900000001 is a seed customer's phone number, so the server must refuse it.
        fill("重复客户", "13900000001");
        activity.findViewById(R.id.lly_right_text).performClick();
        // This refusal comes back from the server, so the toast is polled.
        idleUntil(() -> "此号码已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(before, CrmTests.size("customers"));
    }
}
