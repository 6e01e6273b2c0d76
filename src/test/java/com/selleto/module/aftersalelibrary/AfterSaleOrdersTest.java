package com.selleto.module.aftersalelibrary;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.aftersalelibrary.assign.AssignPersonInfoAct;
import com.selleto.module.aftersalelibrary.create.CreateAfterSaleAct;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailActivity;
import com.selleto.module.aftersalelibrary.evaluete.AfterSaleEvalueteActivity;
import com.selleto.module.person.PersonListResponse;
import com.selleto.testing.AppTestSupport;
import com.torralio.tool.wheelview.WheelView;
import com.torralio.tool.wheelview.time_while_view.DatePickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The after-sale screens nothing in the app opens (so they are started here with the extras their code reads):
 * create or edit an order (J7), assign its person (J8), the library's detail (J9) and the older evaluate page (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleOrdersTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("wangzx", "888888");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row that opens a picker and hands the screen the picker's answer. */
    private static void pick(Activity screen, int row, Intent answer) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, answer);
    }

    private static Intent picked(String title, String id) {
        return new Intent().putExtra("SelectObject", new SelectObject(title, id));
    }

    private static Intent pickedUser(int id, String name) {
        PersonListResponse.UserListBean user = new PersonListResponse.UserListBean();
        user.userId = id;
        user.userNickName = name;
        ArrayList<PersonListResponse.UserListBean> users = new ArrayList<>();
        users.add(user);
        return new Intent().putParcelableArrayListExtra("EXTRA_RESULT_USER", users);
    }

    private static JsonArray afterSales() {
        return AppTestSupport.store("afterSales").getAsJsonArray();
    }

    private static JsonObject afterSale(int id) {
        return afterSales().get(id - 1).getAsJsonObject();
    }

    @Test
    public void aNewAfterSaleIsStoredWithItsWorksiteAndPeople() {
        CreateAfterSaleAct create = open(CreateAfterSaleAct.class, new Intent());
        pick(create, R.id.ly_product, picked("阳光花园 3-1201", "1001"));
        pick(create, R.id.ly_saleman, pickedUser(101, "张建理"));
        pick(create, R.id.ly_AfterSaleClerk, picked("钱文员", "203"));
        pick(create, R.id.ly_gcb, picked("冯经理", "204"));
        ((EditText) create.findViewById(R.id.ed_price)).setText("500");
        ((EditText) create.findViewById(R.id.tv_intro)).setText("厨房吊顶开裂");
        create.findViewById(R.id.btn_commit).performClick();

        idleUntil(() -> afterSales().size() == 4);
        JsonObject made = afterSale(4);
        assertEquals(1001, made.get("JJId").getAsInt());
        assertEquals(101, made.get("AfterSalesUserId").getAsInt());
        assertEquals(204, made.get("GcbUserId").getAsInt());
        assertEquals(203, made.get("AfterSalesClerkUserId").getAsInt());
        assertEquals(500, made.get("Price").getAsInt());
        assertEquals("厨房吊顶开裂", made.get("Intro").getAsString());
        idleUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void anAfterSaleWithoutAWorksiteIsNotSent() {
        CreateAfterSaleAct create = open(CreateAfterSaleAct.class, new Intent());
        ((EditText) create.findViewById(R.id.tv_intro)).setText("厨房吊顶开裂");
        create.findViewById(R.id.btn_commit).performClick();
        AppTestSupport.idleFor(300);

        assertEquals("请选择工地名称..", ShadowToast.getTextOfLatestToast());
        assertEquals(3, afterSales().size());
    }

    @Test
    public void editingAnAfterSaleLoadsItAndStoresTheChange() {
        CreateAfterSaleAct edit = open(CreateAfterSaleAct.class,
                new Intent().putExtra("AfterSalteType", 2).putExtra("AfterSalesId", 1));
        EditText intro = edit.findViewById(R.id.tv_intro);
        idleUntil(() -> "卫生间墙面渗水".equals(intro.getText().toString()));
        assertEquals("张建理", ((TextView) edit.findViewById(R.id.tv_saleman)).getText().toString());
        pick(edit, R.id.ly_AfterSaleClerk, picked("钱文员", "203"));
        intro.setText("卫生间墙面渗水，需重做防水");
        edit.findViewById(R.id.btn_commit).performClick();

        idleUntil(() -> "卫生间墙面渗水，需重做防水".equals(afterSale(1).get("Intro").getAsString()));
        assertEquals(203, afterSale(1).get("AfterSalesClerkUserId").getAsInt());
        assertEquals("钱文员", afterSale(1).get("AfterSalesClerkUserName").getAsString());
        assertEquals(101, afterSale(1).get("AfterSalesUserId").getAsInt());
        assertEquals(3, afterSales().size());
    }

    @Test
    public void assigningThePersonOfAnAfterSaleStoresHimWithTheAmount() {
        AssignPersonInfoAct assign = open(AssignPersonInfoAct.class, new Intent().putExtra("PhotosFolderId", 9002));
        pick(assign, R.id.ly_product, pickedUser(102, "李项目"));
        pick(assign, R.id.ly_gcb, picked("冯经理", "204"));
        ((EditText) assign.findViewById(R.id.ed_price)).setText("300");
        assign.findViewById(R.id.ly_date).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DatePickerView date = popup.findViewById(R.id.dpv_start);
        date.onScrollingFinished((WheelView) date.getChildAt(0));
        AppTestSupport.findByText(popup, "确认").performClick();
        assign.findViewById(R.id.lly_right_text).performClick();

        idleUntil(() -> afterSale(2).get("AfterSalesUserId").getAsInt() == 102);
        assertEquals(204, afterSale(2).get("GcbUserId").getAsInt());
        assertEquals(300, afterSale(2).get("Price").getAsInt());
        assertTrue(assign.isFinishing());
    }

    @Test
    public void anAssignmentWithoutAPersonIsNotSent() {
        AssignPersonInfoAct assign = open(AssignPersonInfoAct.class, new Intent().putExtra("PhotosFolderId", 9002));
        pick(assign, R.id.ly_gcb, picked("冯经理", "204"));
        assign.findViewById(R.id.lly_right_text).performClick();
        AppTestSupport.idleFor(300);

        assertEquals("请选择售后人员", ShadowToast.getTextOfLatestToast());
        assertEquals(0, afterSale(2).get("AfterSalesUserId").getAsInt());
        assertFalse(assign.isFinishing());
    }

    @Test
    public void theDetailShowsTheOwnersProblemAndTheAfterSalePerson() {
        AfterSaleDetailActivity detail = open(AfterSaleDetailActivity.class,
                new Intent().putExtra(AfterSaleDetailActivity.EXTRA_AFTER_SALE_ID, 9001));
        View page = detail.getWindow().getDecorView();
        idleUntil(() -> AppTestSupport.findByText(page, "卫生间墙角发霉渗水") != null);

        assertTrue(AppTestSupport.findByText(page, "张建理") != null);
        assertTrue(AppTestSupport.findByText(page, "4.5分") != null);
    }

    @Test
    public void theEvaluatePageOffersFiveSuggestedPhrases() {
        AfterSaleEvalueteActivity evaluate = open(AfterSaleEvalueteActivity.class, new Intent()
                .putExtra("afName", "张建理").putExtra("aVerageScore", "4.5").putExtra("jjId", "1001"));
        TextView first = evaluate.findViewById(R.id.tv_evaluate1);
        idleUntil(() -> first.getText().length() > 0);

        assertEquals("张建理", ((TextView) evaluate.findViewById(R.id.tv_user_name)).getText().toString());
        for (int id : new int[]{R.id.tv_evaluate1, R.id.tv_evaluate2, R.id.tv_evaluate3, R.id.tv_evaluate4, R.id.tv_evaluate5}) {
            assertFalse(((TextView) evaluate.findViewById(id)).getText().toString().isEmpty());
        }
    }
}
