/*
 * Robolectric tests for the add-worksite form and the screens it opens, run as a logged-in user
 * against a reset backend. Each picker is followed by taking the intent the form started for a
 * result (follow, opened), building that screen from it, and passing its result back with
 * receiveResult (answer). pick skips building the picker and hands in a SelectObject directly.
 * Submissions are checked through the backend sections newWorksites, companyStaff and houseAreas
 * and through toasts that carry the server's refusals. tapOnScreen and tapRow lay the views out
 * first because they act on what is shown on screen.
 */
package com.selleto.module.addworksite;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.module.addworksite.add.add_building.AddBuildingActivity;
import com.selleto.module.addworksite.add.building_property.BuildingPropertyListActivity;
import com.selleto.module.addworksite.add_person.add_designer.AddDesignerActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.client_manager.SelectPersonActivity;
import com.selleto.module.addworksite.selector.designer.SelectDesignerActivity;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;
import com.selleto.module.addworksite.selector.product.SelectProductActivity;
import com.selleto.module.addworksite.selector.project_manager.ProjectManagerActivity;
import com.selleto.testing.AppTestSupport;
import com.selleto.testing.PhoneGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * 添加工地: the form (J12) and its pickers (J13), the company person list (J14), adding a person (J15) and an
 * estate (J16).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a phone does (a tapped word has its width)
public class AddWorksiteTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        // logOut before logIn makes sure logIn starts from no session, whatever state was left
        // behind.
        AppTestSupport.logOut();
        AppTestSupport.logIn("wangzx", "888888");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /** The form as the worksite tab's "+" opens it (MyWorksiteFragment.addWorkSite: no extras, request 1000). */
    private static AddWorksiteActivity openForm() {
        // An explicit-component intent with no extras, so no customer is loaded into the form.
        return Robolectric.buildActivity(AddWorksiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWorksiteActivity.class)).setup().get();
    }

    /** Taps a row of the screen and builds the screen it opened for a result. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        // peek, not getNext: the started intent stays queued, so a later answer() for the same
        // screen can still take it.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Taps a row that opens a picker and hands the screen the picker's answer. */
    private static void pick(Activity form, int row, String title, String id) {
        form.findViewById(row).performClick();
        // The picker the row started is never built; its answer is a SelectObject holding the
        // title to show and an id.
        answer(form, new Intent().putExtra("SelectObject", new SelectObject(title, id)));
    }

    private static void answer(Activity form, Intent result) {
        // getNext removes the started intent, so answer calls pair with started screens in the
        // order they were opened.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void fillForm(AddWorksiteActivity form, String estate, String room) {
        pick(form, R.id.tr_product, "全包豪华套餐", "1");
        pick(form, R.id.tr_check_standard, "国标验收", "1");
        type(form, R.id.et_proprietor_name, "周业主");
        type(form, R.id.et_tel, "13912345678");
        type(form, R.id.et_price, "1200");
        pick(form, R.id.tr_decorate_ways, "全包", "0");
        // The estate name with the room decides whether the room already has a worksite; 阳光花园 with
        // 3-1201 is refused in the duplicate test.
        pick(form, R.id.tr_houses, estate, "1");
        type(form, R.id.et_houses_num, room);
        // cb_3 is the area box the customer test expects ticked for an area of 85.5.
        form.findViewById(R.id.cb_3).performClick();
        pick(form, R.id.tr_budget_clerk, "郑预算", "202");
        pick(form, R.id.tr_project_manager, "何项目", "206");
        pick(form, R.id.tr_designer, "吴设计", "201");
        type(form, R.id.et_total_price, "150000");
        type(form, R.id.et_hetong_gq, "90");
        ((RadioGroup) form.findViewById(R.id.rg_open_up)).check(R.id.rb_open);
        // The start date is set by confirming the date dialog as it opens, on today's date, as
        // theStartDatePickerOpensOnToday checks.
        form.findViewById(R.id.tr_kaigongtime).performClick();
        AppTestSupport.clickInLatestDialog("确认");
        AppTestSupport.idleFor(100);
    }

    private static JsonArray section(String name) {
        // There is no isJsonArray check here: every section read in these tests is expected to
        // exist after resetBackend.
        return AppTestSupport.store(name).getAsJsonArray();
    }

    /** Scrolls the screen to the view (the form is longer than a phone's screen), then taps it. */
    private static void tapOnScreen(View view) {
        // layOut gives the view a size for the rectangle; requestRectangleOnScreen with immediate
        // true scrolls the form with no animation before the tap.
        AppTestSupport.layOut(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.tap(view);
    }

    /** The screen this one opened for a result, built. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // peek again, so a following answer() still finds this started intent.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static boolean hasPerson(ListView rows, String name) {
        // The loop starts past the header rows, which hold no person, and tolerates a missing
        // adapter so idleUntil can poll before the list loads.
        for (int i = rows.getHeaderViewsCount(); rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // The instanceof check skips rows of other types and matches on the nickname only.
            if (row instanceof CPersonListResponse.UserListBean && name.equals(((CPersonListResponse.UserListBean) row).userNickName)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row that shows this text in the list on the screen. */
    private static void tapRow(ListView rows, String text) {
        AppTestSupport.layOut(rows.getRootView());
        // Only child views currently on screen are searched; the adapter position is
        // firstVisiblePosition plus the child index, so child 2 under first visible 5 is position
        // 7.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppTestSupport.findByText(rows.getChildAt(i), text) != null) {
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" on the screen");
    }

    @Test
    public void theWorksiteTabsPlusOpensTheFormWhoseProductPickerFillsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_add_btn).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddWorksiteActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The tab starts the form for a result with request code 1000, the code its result returns
        // under.
        assertEquals(1000, opened.requestCode);
        AddWorksiteActivity form = Robolectric.buildActivity(AddWorksiteActivity.class, opened.intent).setup().get();

        SelectProductActivity products = follow(form, R.id.tr_product, SelectProductActivity.class);
        ListView rows = products.findViewById(R.id.rv_communicate);
        // Two products are expected; row 1 is the second one, 半包基础套餐, which the form shows after
        // answer().
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // getView builds a fresh row view for the click; the position argument 1 is what selects
        // the product.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertTrue(products.isFinishing());
        answer(form, shadowOf(products).getResultIntent());

        assertEquals("半包基础套餐", text(form, R.id.tv_product));
    }

    @Test
    public void aFilledFormAddsTheWorksite() {
        AddWorksiteActivity form = openForm();
        fillForm(form, "翠湖苑", "6-601");
        form.findViewById(R.id.btn_submit).performClick();

        // The form submits in the background, so the store is polled until the new worksite
        // appears.
        idleUntil(() -> section("newWorksites").size() == 1);
        JsonObject added = section("newWorksites").get(0).getAsJsonObject();
        // listingsName and RoomNum come from the estate pick and room box, managerID from the 何项目
        // pick (206), and IsOpen 1 from rb_open.
        assertEquals("翠湖苑", added.get("listingsName").getAsString());
        assertEquals("6-601", added.get("RoomNum").getAsString());
        assertEquals("周业主", added.get("UNickName").getAsString());
        assertEquals("206", added.get("managerID").getAsString());
        assertEquals("480", added.get("GoodsArea").getAsString());
        assertEquals("1", added.get("IsOpen").getAsString());
        idleUntil(form::isFinishing);
        // The form finishes with RESULT_OK, which the worksite tab receives under request 1000.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void anEmptyFormAsksForTheProductAndSendsNothing() {
        AddWorksiteActivity form = openForm();
        form.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.idleFor(300);

        // With nothing picked, the product is the first thing checked, so its message is the
        // toast; nothing is stored and the form stays open.
        assertEquals("必须选择装修产品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, section("newWorksites").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRoomThatAlreadyHasAWorksiteIsRefused() {
        AddWorksiteActivity form = openForm();
        fillForm(form, "阳光花园", "3-1201");
        form.findViewById(R.id.btn_submit).performClick();
        // The toast carries the server's refusal; the form stays open so the room can be changed.
        idleUntil(() -> "添加失败该房号已有工地".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(0, section("newWorksites").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCustomersAreaWithADecimalPartFillsTheFormsAreaBox() throws Exception {
        // the area as the customer's edit screen saves it (a free text box)
        AppTestSupport.get("api/GetCustomerInfo?method=update&customer_id=1&name=" + java.net.URLEncoder.encode("陈先生", "UTF-8")
                + "&tel=13900000001&mianji=85.5");
        // customer_id 1 makes the form load that customer, and the customer's tel fills et_tel
        // when the data arrives.
        AddWorksiteActivity form = Robolectric.buildActivity(AddWorksiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWorksiteActivity.class).putExtra("customer_id", 1)).setup().get();
        // The phone number is awaited as the sign the customer data has been applied to the form.
        idleUntil(() -> "13900000001".equals(text(form, R.id.et_tel)));

        assertTrue("the 81-100 box is ticked", ((android.widget.CheckBox) form.findViewById(R.id.cb_3)).isChecked());
    }

    @Test
    public void theStartDatePickerOpensOnToday() {
        AddWorksiteActivity form = openForm();
        form.findViewById(R.id.tr_kaigongtime).performClick();
        AppTestSupport.clickInLatestDialog("确认");
        AppTestSupport.idleFor(100);

        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months start at 0, hence the +1, and there is no zero padding, so 5 March shows
        // as year-3-5.
        assertEquals(now.get(java.util.Calendar.YEAR) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-"
                + now.get(java.util.Calendar.DATE), text(form, R.id.tv_kaigongtime));
    }

    @Test
    public void theSignClerkIsPickedFromTheCompanysPeople() {
        AddWorksiteActivity form = openForm();
        tapOnScreen(form.findViewById(R.id.tr_qiandan_clerk));
        // The sign-clerk row opens the company person list, not one of the role pickers.
        CPersonListActivity people = opened(form, CPersonListActivity.class);
        assertEquals("公司人员", text(people, R.id.tv_top_title));
        ListView rows = people.findViewById(R.id.content_view);
        // The screen shows the designers' answer first, then asks for 全部, the chip it marks.
        idleUntil(() -> hasPerson(rows, "张建理"));
        AppTestSupport.layOut(rows.getRootView());
        android.widget.GridView chips = people.findViewById(R.id.gv_buttons);
        TextView all = chips.getChildAt(0).findViewById(R.id.tv_role);
        assertEquals("全部", all.getText().toString());
        assertTrue(all.isSelected());
        // 全部 is marked both by isSelected and by a text color that differs from the next chip's.
        assertFalse(((TextView) chips.getChildAt(1).findViewById(R.id.tv_role)).getCurrentTextColor() == all.getCurrentTextColor());
        // the header holds the chip grid alone: the one 搜索 field is the top bar's
        assertEquals(1, ((android.view.ViewGroup) chips.getParent()).getChildCount());
        tapRow(rows, "张建理");   // the first person, under the role chips
        AppTestSupport.tap(people.findViewById(R.id.tv_submit));
        // 101 is the id the backend holds for 张建理, and it is returned as the int extra id.
        assertEquals(101, shadowOf(people).getResultIntent().getIntExtra("id", 0));
        answer(form, shadowOf(people).getResultIntent());

        assertEquals("张建理", text(form, R.id.tv_qiandan_clerk));
    }

    @Test
    public void aRoleChipKeepsTheSearchedName() {
        AddWorksiteActivity form = openForm();
        tapOnScreen(form.findViewById(R.id.tr_qiandan_clerk));
        CPersonListActivity people = opened(form, CPersonListActivity.class);
        ListView rows = people.findViewById(R.id.content_view);
        idleUntil(() -> hasPerson(rows, "张建理"));
        EditText search = people.findViewById(R.id.et_inner_search);
        search.setText("王");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would; the list then
        // holds 王装修 and not 张建理.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> hasPerson(rows, "王装修") && !hasPerson(rows, "张建理"));
        AppTestSupport.layOut(rows.getRootView());
        AppTestSupport.tapText(people.getWindow().getDecorView(), "项目经理");
        // The role chip shows a loading dialog while it asks the server; once it closes, the
        // answer is in the list.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // no 项目经理 is named 王: the list empties rather than showing 李项目
        assertEquals(rows.getHeaderViewsCount(), rows.getAdapter().getCount());
    }

    @Test
    public void theFollowUpAndMaterialClerksArePickedFromTheirRoles() {
        AddWorksiteActivity form = openForm();
        // Both rows open SelectPersonActivity; each role has one person in the backend, whose name
        // then shows on the form.
        int[][] pickers = {{R.id.tr_gendanyuan, R.id.tv_gendanyuan}, {R.id.tr_cailiao, R.id.tv_cailiao}};
        String[] names = {"鲁跟单", "韩材料"};
        for (int i = 0; i < 2; i++) {
            tapOnScreen(form.findViewById(pickers[i][0]));
            SelectPersonActivity people = opened(form, SelectPersonActivity.class);
            ListView rows = people.findViewById(R.id.rv_communicate);
            // The adapter count is polled because the list loads from the server after the screen
            // opens.
            idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
            assertEquals(1, rows.getAdapter().getCount());   // the role's one person
            tapRow(rows, names[i]);
            answer(form, shadowOf(people).getResultIntent());

            assertEquals(names[i], text(form, pickers[i][1]));
        }
    }

    private static AddDesignerActivity openAddDesigner() {
        // The designer picker's own add button opens the add-person screen, which is built from
        // the intent it started.
        SelectDesignerActivity designers = follow(openForm(), R.id.tr_designer, SelectDesignerActivity.class);
        designers.findViewById(R.id.id_add_btn).performClick();
        return Robolectric.buildActivity(AddDesignerActivity.class,
                shadowOf(designers).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void submitPerson(AddDesignerActivity add, String account) {
        // Password, phone and name are fixed, so the taken-account test differs from the add test
        // in the account alone.
        type(add, R.id.et_account, account);
        type(add, R.id.et_pwd, "abc123");
        type(add, R.id.et_tel, "13812345678");
        type(add, R.id.et_true_name, "孔设计");
        add.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theDesignerPickersPlusAddsADesigner() {
        AddDesignerActivity add = openAddDesigner();
        int before = section("companyStaff").size();
        submitPerson(add, "sjs_kong");

        idleUntil(() -> section("companyStaff").size() == before + 1);
        // The new member is appended, so it sits at index before; adding from the designer picker
        // gives roleId 13.
        JsonObject added = section("companyStaff").get(before).getAsJsonObject();
        assertEquals("孔设计", added.get("UserNickName").getAsString());
        assertEquals(13, added.get("roleId").getAsInt());
        idleUntil(add::isFinishing);
    }

    @Test
    public void anAccountThatIsTakenIsRefused() {
        AddDesignerActivity add = openAddDesigner();
        int before = section("companyStaff").size();
        submitPerson(add, "zhangjl");
        idleUntil(() -> "账号已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A refused account leaves the staff count unchanged and the screen open.
        assertEquals(before, section("companyStaff").size());
        assertFalse(add.isFinishing());
    }

    private static AddBuildingActivity openAddEstate() {
        SelectHouseAreaActivity estates = follow(openForm(), R.id.tr_houses, SelectHouseAreaActivity.class);
        estates.findViewById(R.id.id_add_btn).performClick();
        AddBuildingActivity add = Robolectric.buildActivity(AddBuildingActivity.class,
                shadowOf(estates).getNextStartedActivityForResult().intent).setup().get();
        type(add, R.id.et_building_name, "锦绣华庭");
        AppTestSupport.tap(add.findViewById(R.id.ll_building_property));
        BuildingPropertyListActivity properties = opened(add, BuildingPropertyListActivity.class);
        // 别墅 is picked from the property list and passed back to the add screen as its category.
        tapRow(properties.findViewById(R.id.lv_property_list), "别墅");
        answer(add, shadowOf(properties).getResultIntent());
        // the position is picked on a map, which needs a device: its answer is handed in
        AppTestSupport.tap(add.findViewById(R.id.ll_set_position));
        // The longitude 120.17 given here is what the submit test reads back from the stored
        // estate.
        answer(add, new Intent().putExtra("address", "滨江路100号").putExtra("position", new LatLng(30.25, 120.17)));
        return add;
    }

    @Test
    public void theEstatePickersPlusAddsAnEstateWithAPhotoTakenForItAndItsPosition() throws Exception {
        AddBuildingActivity add = openAddEstate();
        Robolectric.setupContentProvider(PhoneGallery.class, "media");   // scans the file handed to the camera
        AppTestSupport.tap(add.findViewById(R.id.ll_choose_pic));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // 拍照
        // the phone's camera app writes the shot where it was asked to and answers without data
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a real 8x8 JPEG to the camera's output path, so the screen has an image
        // to read once the result comes.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ImageView shown = add.findViewById(R.id.iv_building);
        Drawable loading = shown.getDrawable();
        idleUntil(() -> shown.getDrawable() != loading);   // the picture is read in the background
        AppTestSupport.tap(add.findViewById(R.id.btn_submit));

        // Two estates exist after reset, so the new one is the third, at index 2.
        idleUntil(() -> section("houseAreas").size() == 3);
        JsonObject added = section("houseAreas").get(2).getAsJsonObject();
        assertEquals("锦绣华庭", added.get("ListingsName").getAsString());
        assertEquals("别墅", added.get("category").getAsString());
        assertEquals("120.17", added.get("longitude").getAsString());
        // The server address is stripped to get the stored path; fetching that path must return a
        // body containing PNG, although the shot was written as JPEG.
        String img = added.get("ListingsImg").getAsString().replace(AppTestSupport.server(), "");
        assertTrue(img, img.startsWith("files/") && AppTestSupport.get(img).contains("PNG"));   // the picture sent, kept
    }

    @Test
    public void anEstateWithoutAPictureIsNotSent() {
        AddBuildingActivity add = openAddEstate();
        AppTestSupport.tap(add.findViewById(R.id.btn_submit));
        AppTestSupport.idleFor(300);

        // Without a picture the submit stops at the toast, and no 锦绣华庭 estate reaches the store.
        assertEquals("请添加楼盘图片", ShadowToast.getTextOfLatestToast());
        for (JsonElement e : section("houseAreas")) {
            assertFalse("锦绣华庭".equals(e.getAsJsonObject().get("ListingsName").getAsString()));
        }
    }

    @Test
    public void theManagerPickersPullDownEndsWhenTheNetworkIsDown() {
        // The manager picker is opened with the type and price extras, the decoration way and
        // price the form supplies.
        ProjectManagerActivity managers = Robolectric.buildActivity(ProjectManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class)
                        .putExtra("type", "全包").putExtra("price", "100000")).setup().get();
        // Idling 500 ms lets the first load settle before the pull with the network down.
        AppTestSupport.idleFor(500);
        AppTestSupport.pullDownWithNoNetwork(managers.findViewById(R.id.refresh_view));
    }
}
