/*
 * Starts after-sale screens directly from intents built in each test and drives the pickers they
 * open for a result. One pick runs in order: follow() scrolls to a row, taps it, peeks at the
 * pending for-result intent and builds the picker; tapRow() chooses a list row; answer() then
 * hands the finished picker's result code and intent back to the calling screen with
 * receiveResult. Before each test the backend is reset and a fixed user logs in, and after each
 * test the user logs out. Stored results are read from the backend's "afterSales" array by
 * position through afterSale(id).
 */
package com.selleto.module.aftersalelibrary;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selleto.module.addworksite.selector.clerk.SelectClerkActivity;
import com.selleto.module.aftersalelibrary.assign.AssignASPersonActivity;
import com.selleto.module.aftersalelibrary.assign.AssignPersonInfoAct;
import com.selleto.module.aftersalelibrary.assign.SelectGcbManagerActivity;
import com.selleto.module.aftersalelibrary.create.CreateAfterSaleAct;
import com.selleto.module.aftersalelibrary.create.SelectJJActivity;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailActivity;
import com.selleto.module.aftersalelibrary.add.worksite_list.WorksiteActivity;
import com.selleto.module.aftersalelibrary.aftersaleshoot.AfterSaleShootActivity;
import com.selleto.module.aftersalelibrary.evaluete.AfterSaleEvalueteActivity;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/**
 * The after-sale screens nothing in the app opens (so they are started here with the extras their code reads):
 * create or edit an order (J7), assign its person (J8), the library's detail (J9) and the older evaluate page (J10).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a phone does (a tapped word has its width)
public class AfterSaleOrdersTest {

    /**
     * The reset comes first so the stored after-sales always start as the same four entries, which
     * the count assertions below depend on.
     */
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
        // setClass fills in the component, so a bare new Intent() carrying only extras can start
        // any screen.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Scrolls the screen to the view, taps it and builds the screen it opened for a result. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        View view = from.findViewById(id);
        // The root is laid out first so the view has a size; requestRectangleOnScreen with
        // immediate set to true then scrolls any scrolling parent so that the tap lands on visible
        // pixels.
        AppTestSupport.layOut(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.tap(view);
        // peek leaves the request recorded, so answer() can later take the same request with
        // getNextStartedActivityForResult and route the result to it.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Waits for the list's row showing this text and taps it where the screen shows it. */
    private static void tapRow(ListView rows, String text) {
        // The text is waited for anywhere in the list, but the loop below clicks only rows that
        // have child views; a matching row that is not laid out on the screen ends in the
        // AssertionError.
        idleUntil(() -> rows.getAdapter() != null && AppTestSupport.findByText(rows, text) != null);
        AppTestSupport.layOut(rows.getRootView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppTestSupport.findByText(rows.getChildAt(i), text) != null) {
                // The adapter position is the first visible position plus the child index, since
                // the children hold only the rows on the screen.
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" on the screen");
    }

    /** Hands the screen the answer the picker it opened finished with. */
    private static void answer(Activity screen, Activity picker) {
        // The picker must already have called finish, otherwise its result code and data are not
        // final.
        assertTrue(picker.isFinishing());
        // Taking the recorded request consumes the one that follow() peeked, and receiveResult
        // uses it to find the request code that onActivityResult of the screen receives.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The after-sale person, chosen among the company's people of a role on the person selector. */
    private static void pickPerson(Activity screen, int row, String role, String name) {
        // The role is tapped by its text first to switch the selector to that role's people; only
        // then can the name be found among the rows.
        AssignASPersonActivity people = follow(screen, row, AssignASPersonActivity.class);
        AppTestSupport.tapText(people.getWindow().getDecorView(), role);
        tapRow(people.findViewById(R.id.content_view), name);
        AppTestSupport.tap(people.findViewById(R.id.tv_submit));
        answer(screen, people);
    }

    /** A row picked on a list picker (worksites, clerks, engineering managers). */
    private static void pick(Activity screen, int row, Class<? extends Activity> picker, String title) {
        Activity list = follow(screen, row, picker);
        // Every list picker is expected to use the id rv_communicate for a ListView; a picker with
        // any other view type there makes the call to tapRow throw ClassCastException.
        tapRow(list.findViewById(R.id.rv_communicate), title);
        answer(screen, list);
    }

    private static JsonArray afterSales() {
        return AppTestSupport.store("afterSales").getAsJsonArray();
    }

    private static JsonObject afterSale(int id) {
        // Reads by position, id - 1, so this relies on the stored entries being ordered by id
        // starting at 1 with no gaps; id 5 is index 4.
        return afterSales().get(id - 1).getAsJsonObject();
    }

    @Test
    public void aNewAfterSaleIsStoredWithItsWorksiteAndPeoplePickedOnTheirLists() {
        CreateAfterSaleAct create = open(CreateAfterSaleAct.class, new Intent());
        pick(create, R.id.ly_product, SelectJJActivity.class, "翠湖苑8-302");   // the worksites of the user (王装修)
        pickPerson(create, R.id.ly_saleman, "项目经理", "李项目");
        pick(create, R.id.ly_AfterSaleClerk, SelectClerkActivity.class, "钱文员");
        pick(create, R.id.ly_gcb, SelectGcbManagerActivity.class, "冯经理");
        ((EditText) create.findViewById(R.id.ed_price)).setText("500");
        ((EditText) create.findViewById(R.id.tv_intro)).setText("厨房吊顶开裂");
        AppTestSupport.tap(create.findViewById(R.id.btn_commit));

        // Four entries exist after the reset, so a fifth marks the new order as stored.
        idleUntil(() -> afterSales().size() == 5);
        JsonObject made = afterSale(5);
        // Each id is the one the backend holds for the row picked on the matching list.
        assertEquals(1002, made.get("JJId").getAsInt());
        assertEquals(102, made.get("AfterSalesUserId").getAsInt());
        assertEquals(204, made.get("GcbUserId").getAsInt());
        assertEquals(203, made.get("AfterSalesClerkUserId").getAsInt());
        assertEquals(500, made.get("Price").getAsInt());
        assertEquals("厨房吊顶开裂", made.get("Intro").getAsString());
        // The form closes only after the backend accepted the order, and its result must be
        // RESULT_OK for the screen that opened it.
        idleUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void anAfterSaleWithoutAWorksiteIsNotSent() {
        CreateAfterSaleAct create = open(CreateAfterSaleAct.class, new Intent());
        ((EditText) create.findViewById(R.id.tv_intro)).setText("厨房吊顶开裂");
        AppTestSupport.tap(create.findViewById(R.id.btn_commit));
        // A fixed idle time is used instead of waiting for a condition, because the check is that
        // nothing gets sent; the count must stay at the four entries from the reset.
        AppTestSupport.idleFor(300);

        assertEquals("请选择工地名称..", ShadowToast.getTextOfLatestToast());
        assertEquals(4, afterSales().size());
    }

    @Test
    public void anAfterSaleTheServerRefusesKeepsItsFormOpen() {
        CreateAfterSaleAct create = open(CreateAfterSaleAct.class, new Intent());
        AppTestSupport.tap(create.findViewById(R.id.rb_women));   // a site typed by hand, without the owner's phone
        ((EditText) create.findViewById(R.id.tv_product)).setText("翠湖苑8-302");
        pickPerson(create, R.id.ly_saleman, "项目经理", "李项目");
        pick(create, R.id.ly_AfterSaleClerk, SelectClerkActivity.class, "钱文员");
        pick(create, R.id.ly_gcb, SelectGcbManagerActivity.class, "冯经理");
        ((EditText) create.findViewById(R.id.tv_intro)).setText("厨房吊顶开裂");
        AppTestSupport.tap(create.findViewById(R.id.btn_commit));

        // The wait ends on either outcome, finishing or showing the toast, so the assertions below
        // can tell which one happened.
        idleUntil(() -> create.isFinishing() || "请选择工地".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请选择工地", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(4, afterSales().size());
    }

    @Test
    public void editingAnAfterSaleLoadsItAndStoresTheChange() {
        CreateAfterSaleAct edit = open(CreateAfterSaleAct.class,
                new Intent().putExtra("AfterSalteType", 2).putExtra("AfterSalesId", 1));
        EditText intro = edit.findViewById(R.id.tv_intro);
        // The stored introduction appearing in the field marks that the order has loaded, before
        // any field is changed.
        idleUntil(() -> "卫生间墙面渗水".equals(intro.getText().toString()));
        assertEquals("张建理", ((TextView) edit.findViewById(R.id.tv_saleman)).getText().toString());
        pick(edit, R.id.ly_AfterSaleClerk, SelectClerkActivity.class, "钱文员");
        intro.setText("卫生间墙面渗水，需重做防水");
        AppTestSupport.tap(edit.findViewById(R.id.btn_commit));

        idleUntil(() -> "卫生间墙面渗水，需重做防水".equals(afterSale(1).get("Intro").getAsString()));
        // The new clerk is stored by both id and name, while the person not touched keeps 101, and
        // the unchanged count shows that the edit did not create a new entry.
        assertEquals(203, afterSale(1).get("AfterSalesClerkUserId").getAsInt());
        assertEquals("钱文员", afterSale(1).get("AfterSalesClerkUserName").getAsString());
        assertEquals(101, afterSale(1).get("AfterSalesUserId").getAsInt());
        assertEquals(4, afterSales().size());
    }

    @Test
    public void assigningThePersonOfAnAfterSaleStoresHimWithTheAmount() {
        // The changes made through this folder land on the second stored entry, which is what the
        // checks below read.
        AssignPersonInfoAct assign = open(AssignPersonInfoAct.class, new Intent().putExtra("PhotosFolderId", 9002));
        pickPerson(assign, R.id.ly_product, "项目经理", "李项目");
        pick(assign, R.id.ly_gcb, SelectGcbManagerActivity.class, "冯经理");
        ((EditText) assign.findViewById(R.id.ed_price)).setText("300");
        AppTestSupport.tap(assign.findViewById(R.id.ly_date));
        // The date row opens a popup window rather than a screen, so the picker is found in the
        // latest popup's content view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DatePickerView date = popup.findViewById(R.id.dpv_start);
        // Calls the scroll-finished handler of the first wheel as if the user had stopped
        // scrolling it, so that the picker takes its current value as the chosen date.
        date.onScrollingFinished((WheelView) date.getChildAt(0));
        AppTestSupport.findByText(popup, "确认").performClick();
        // This view submits the assignment.
        AppTestSupport.tap(assign.findViewById(R.id.lly_right_text));

        // The stored person id changing to 102 marks the assignment as saved; the manager and the
        // amount are then read from the same entry.
        idleUntil(() -> afterSale(2).get("AfterSalesUserId").getAsInt() == 102);
        assertEquals(204, afterSale(2).get("GcbUserId").getAsInt());
        assertEquals(300, afterSale(2).get("Price").getAsInt());
        idleUntil(assign::isFinishing);
    }

    @Test
    public void anAssignmentWithoutAPersonIsNotSent() {
        AssignPersonInfoAct assign = open(AssignPersonInfoAct.class, new Intent().putExtra("PhotosFolderId", 9002));
        pick(assign, R.id.ly_gcb, SelectGcbManagerActivity.class, "冯经理");
        AppTestSupport.tap(assign.findViewById(R.id.lly_right_text));
        AppTestSupport.idleFor(300);

        assertEquals("请选择售后人员", ShadowToast.getTextOfLatestToast());
        // An id of 0 shows that the entry was left without a person.
        assertEquals(0, afterSale(2).get("AfterSalesUserId").getAsInt());
        assertFalse(assign.isFinishing());
    }

    @Test
    public void theDetailShowsTheOwnersProblemAndTheAfterSalePerson() {
        AfterSaleDetailActivity detail = open(AfterSaleDetailActivity.class,
                new Intent().putExtra(AfterSaleDetailActivity.EXTRA_AFTER_SALE_ID, 9001));
        View page = detail.getWindow().getDecorView();
        // The whole decor view is searched because the texts sit in several sections of the page.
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
        // Each of the five phrase views must hold some text; their wording is not checked.
        for (int id : new int[]{R.id.tv_evaluate1, R.id.tv_evaluate2, R.id.tv_evaluate3, R.id.tv_evaluate4, R.id.tv_evaluate5}) {
            assertFalse(((TextView) evaluate.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void theEvaluatePageSubmitOpensOneShootPageWithItsWorksite() {
        AfterSaleEvalueteActivity evaluate = open(AfterSaleEvalueteActivity.class, new Intent()
                .putExtra("afName", "张建理").putExtra("aVerageScore", "4.5").putExtra("jjId", "1001"));
        View submit = evaluate.findViewById(R.id.bt_evaluete_submit);
        AppTestSupport.layOut(submit.getRootView());
        // The submit button is scrolled into view before the tap, because it can sit below the
        // first screen.
        submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
        AppTestSupport.tap(submit);

        // getNextStartedActivity consumes each start, so the null at the end proves that the tap
        // started exactly one screen.
        Intent shoot = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(AfterSaleShootActivity.class.getName(), shoot.getComponent().getClassName());
        assertTrue("the shoot page opened last has no worksite", shoot.hasExtra(AfterSaleShootActivity.EXTRA_BUNDLE));
        // The bundle is read back through the page's own extra key and must carry the jjId extra
        // given to the evaluate page.
        assertEquals("1001", ((AfterSaleShootActivity.ShootPageBundle) shoot.getParcelableExtra(AfterSaleShootActivity.EXTRA_BUNDLE)).JJId);
        assertNull(shadowOf(evaluate).getNextStartedActivity());
    }

    @Test
    public void theWorksitePickersPullDownEndsWhenTheNetworkIsDown() {
        // The owner user is held in a static field; it is set to an empty bean before the picker
        // opens and set back to null in the finally block, even if the pull throws.
        ReflectionHelpers.setStaticField(OwnerUserHelper.class, "user", new OwnerResponse.UserInfoBean());
        WorksiteActivity picker = open(WorksiteActivity.class, new Intent());
        // Gives the picker's first load time to finish before the pull starts.
        AppTestSupport.idleFor(500);
        try {
            // The test has no assertion of its own and passes if this call returns without
            // throwing.
            AppTestSupport.pullDownWithNoNetwork(picker.findViewById(R.id.refresh_view));
        } finally {
            ReflectionHelpers.setStaticField(OwnerUserHelper.class, "user", null);
        }
    }
}
