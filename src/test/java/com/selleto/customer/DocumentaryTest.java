package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.customer.activity.CustomerItemDailog;
import com.selleto.customer.activity.CustomerModifyActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.activity.ECChatPicActivity;
import com.selleto.customer.activity.PersonListActivity;
import com.selleto.customer.activity.SelectActivity;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * J3-J7: a customer's follow-up detail as a row of the customer list opens it (documentaryId), its follow-up chat,
 * and what its header opens: the info form (J4), assigning staff (J5), the missing attributes (J6), satisfaction (J7);
 * a picture of the chat opens the picture tools (J16).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentaryTest {

    @Before
    public void setUp() {
        CrmTests.start("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    static DocumentaryActivity open(String customerId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentaryActivity.class).putExtra("documentaryId", customerId);
        DocumentaryActivity detail = Robolectric.buildActivity(DocumentaryActivity.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.cus_hea_name);
        idleUntil(() -> name.equals(shown.getText().toString()));
        return detail;
    }

    private static Set<Integer> followers(String customerId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : CrmTests.find("customers", "id", customerId).getAsJsonArray("follow")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    @Test
    public void showsTheCustomerAndItsChatAndSendsAText() {
        DocumentaryActivity detail = open("1", "陈先生");
        assertEquals("阳光花园", ((TextView) detail.findViewById(R.id.cus_hea_xq)).getText().toString());
        assertEquals("满意", ((TextView) detail.findViewById(R.id.txt_khyx)).getText().toString());
        ListView chat = detail.findViewById(R.id.lst_cus);
        idleUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() - chat.getHeaderViewsCount() >= 2);

        ((EditText) detail.findViewById(R.id.et_doc_send)).setText("明天带客户看样板间");
        detail.findViewById(R.id.btn_doc_send).performClick();
        idleUntil(() -> CrmTests.find("crmChats", "Contents", "明天带客户看样板间") != null);
        JsonObject sent = CrmTests.find("crmChats", "Contents", "明天带客户看样板间");
        assertEquals(1, sent.get("customer_id").getAsInt());
        assertEquals(101, sent.get("UserId").getAsInt());
    }

    @Test
    public void aPictureOfTheChatOpensThePictureToolsAtThatPicture() {
        DocumentaryActivity detail = open("1", "陈先生");
        ListView chat = detail.findViewById(R.id.lst_cus);
        idleUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() - chat.getHeaderViewsCount() >= 3);
        View second = null;
        for (int p = chat.getHeaderViewsCount(); p < chat.getAdapter().getCount() && second == null; p++) {
            // the two-picture row of the message
            View row = chat.getAdapter().getView(p, null, chat);
            View two = row.findViewById(R.id.lly_images2);
            second = two != null && two.getVisibility() == View.VISIBLE ? row.findViewById(R.id.iv_2_2) : null;
        }
        second.performClick();
        Intent pictures = CrmTests.nextStartedActivityOf(ECChatPicActivity.class);
        ECChatPicActivity tools = Robolectric.buildActivity(ECChatPicActivity.class, pictures).setup().get();
        assertEquals("第2张/共2张", ((TextView) tools.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void theInfoAreaOpensTheFormThatSavesTheChange() {
        DocumentaryActivity detail = open("1", "陈先生");
        detail.findViewById(R.id.ly_user_info).performClick();
        ShadowActivity.IntentForResult form = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(88, form.requestCode);
        CustomerModifyActivity modify = Robolectric.buildActivity(CustomerModifyActivity.class, form.intent).setup().get();
        EditText name = modify.findViewById(R.id.name);
        idleUntil(() -> "陈先生".equals(name.getText().toString()));
        assertEquals("13900000001", ((EditText) modify.findViewById(R.id.tel)).getText().toString());

        name.setText("陈志强");
        // no budget template bound yet: refused until one is picked
        modify.findViewById(R.id.lly_right_text).performClick();
        assertEquals("请选择预算模板！", ShadowToast.getTextOfLatestToast());
        CustomerAddTest.pickFirst(modify, R.id.tv_s_budget);
        modify.findViewById(R.id.lly_right_text).performClick();
        idleUntil(modify::isFinishing);
        JsonObject c = CrmTests.find("customers", "id", "1");
        assertEquals("陈志强", c.get("name").getAsString());
        assertEquals("13900000001", c.get("tel").getAsString());
        assertTrue(c.get("budgetId").getAsInt() > 0);
    }

    @Test
    public void theAssignIconAddsThePickedPersonToTheFollowers() {
        DocumentaryActivity detail = open("2", "林女士");
        detail.findViewById(R.id.addcus).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PersonListActivity.class.getName(), pick.getComponent().getClassName());
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, pick).setup().get();
        ListView list = persons.findViewById(R.id.content_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // nothing picked yet: refused
        persons.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "请选择人员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, followers("2").size());

        int row = -1;
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            if ("王装修".equals(((PersonListResponse.UserListBean) list.getAdapter().getItem(p)).userNickName)) {
                row = p;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        persons.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> followers("2").contains(103));
        assertTrue(followers("2").contains(101));
    }

    @Test
    public void aCustomerLackingAttributesIsAskedForThemAndAPickIsSaved() {
        // 周先生 has no house type, style, decoration type, source or satisfaction yet
        DocumentaryActivity detail = open("3", "周先生");
        Intent[] asked = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(detail).getNextStartedActivity()) != null) {
                if (CustomerItemDailog.class.getName().equals(next.getComponent().getClassName())) {
                    asked[0] = next;
                }
            }
            return asked[0] != null;
        });

        CustomerItemDailog dialog = Robolectric.buildActivity(CustomerItemDailog.class, asked[0]).setup().get();
        ListView items = dialog.findViewById(R.id.content_rv);
        assertEquals(5, items.getAdapter().getCount());
        items.getAdapter().getView(0, null, items).findViewById(R.id.tv_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(SelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", "两室一厅"));

        dialog.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> "两室一厅".equals(CrmTests.find("customers", "id", "3").get("huxing").getAsString()));
    }

    @Test
    public void theSatisfactionLabelSetsThePickedOptionWithItsNote() {
        DocumentaryActivity detail = open("1", "陈先生");
        detail.findViewById(R.id.txt_khyx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        GridView options = view.findViewById(R.id.gridview);
        // three default options and the one 101 added
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 4);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ((EditText) view.findViewById(R.id.et_desc)).setText(" 报价偏高 ");
        view.findViewById(R.id.tv_commit).performClick();

        idleUntil(() -> "一般".equals(CrmTests.find("customers", "id", "1").get("manyidu").getAsString()));
        assertEquals("报价偏高", CrmTests.find("customers", "id", "1").get("manyidu_intro").getAsString());
        TextView label = detail.findViewById(R.id.txt_khyx);
        idleUntil(() -> "一般".equals(label.getText().toString()));
    }
}
