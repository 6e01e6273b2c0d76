/*
 * Robolectric tests walk the material-acceptance screens against a test backend that is reset
 * before each test, with one account logged in. Screens are reached as a user would, by tapping;
 * each newly started activity is awaited and built from its own intent. Results are checked both
 * on screen and in the backend's stored JSON, which stored and imagesOf search by field values.
 * List rows are read in two ways: shownRow lays the screen out and takes the visible child, while
 * row builds a fresh view from the adapter, which reflects the latest data on every poll. Native
 * graphics make text measure as on a phone, so tapped words have a width.
 */
package com.selleto.module.materialchecklibrary;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.selleto.app.juelaotou.modules.worksite.ECCraftStepActivity;
import com.selleto.app.juelaotou.modules.worksite.JLCraftStepActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.module.materialchecklibrary.list.AddMaterialWebViewActivity;
import com.selleto.module.materialchecklibrary.list.MaterialCheckListActivity;
import com.selleto.module.materialchecklibrary.manager_list.MaterialManagerListActivity;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.testing.AppTestSupport;
import com.torralio.tool.wheelview.WheelView;
import com.torralio.tool.wheelview.time_while_view.TimePickView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 材料验收: a worksite's materials (J1), adding material (J2), each role's shooting and its pass (J3), the shoot page (J4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a phone does (a tapped word has its width)
public class MaterialCheckTest {

    @Before
    public void setUp() {
        // The backend is reset before logging in, so each test starts from the same data whatever
        // earlier tests changed.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * Waits for the next started activity, checks that it is the expected screen, and builds it
     * from that same intent so every extra reaches it. setup runs the screen through create, start
     * and resume.
     */
    private static <T extends Activity> T follow(Class<T> screen) {
        Intent next = AppTestSupport.awaitStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The worksite's craft-step page (as the worksite list opens it), its footer "验收" (the acceptance page, a
     * craft-step page of the worksite's materials), and that page's "验收".
     */
    private static MaterialCheckListActivity openMaterials(int jjId, String jjName) {
        // The craft-step page is opened the way the worksite list opens it, with the worksite id
        // and name as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JLCraftStepActivity.class)
                .putExtra("JJId", jjId).putExtra("JJName", jjName);
        JLCraftStepActivity craft = Robolectric.buildActivity(JLCraftStepActivity.class, intent).setup().get();
        AppTestSupport.tap(craft.findViewById(R.id.rly_yanshou));
        ECCraftStepActivity acceptance = follow(ECCraftStepActivity.class);
        AppTestSupport.tap(acceptance.findViewById(R.id.rly_yanshou));
        return follow(MaterialCheckListActivity.class);
    }

    /** Taps the list's row at this adapter position where the screen shows it. */
    private static void tapRow(ListView rows, int position) {
        // A ListView creates its child views only during layout. Children are indexed from the
        // first visible position, so the adapter position is shifted by getFirstVisiblePosition.
        AppTestSupport.layOut(rows.getRootView());
        View shown = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // Only a row that is on screen with a height can be tapped, so the test fails here instead
        // of clicking a view no user could reach.
        assertTrue("row " + position + " is not on the screen", shown != null && shown.isShown() && shown.getHeight() > 0);
        // Goes through the list's item-click path with the row's view, position and id, as a real
        // tap would.
        rows.performItemClick(shown, position, rows.getItemIdAtPosition(position));
    }

    /** The list's row at this adapter position as the screen shows it. */
    private static View shownRow(ListView rows, int position) {
        AppTestSupport.layOut(rows.getRootView());
        // Returns null when the position is not among the visible children.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private static ListView rowsOf(MaterialCheckListActivity list, int count) {
        ListView rows = list.findViewById(R.id.rv_list);
        // The count must equal the headers plus the expected number of materials exactly, not
        // merely reach it.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + count);
        return rows;
    }

    private static View row(ListView rows, int index) {
        // A fresh view built with a null convertView shows the adapter's current data. Its clicks
        // do not go through the list, so it is used only for reading.
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + index, null, rows);
    }

    /**
     * Returns the first object in the section whose key equals value and, unless key2 is null,
     * whose key2 equals value2. An object without one of these keys throws, and no match raises an
     * AssertionError naming the key sought.
     */
    private static JsonObject stored(String section, String key, String value, String key2, String value2) {
        for (JsonElement e : AppTestSupport.store(section).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(key).getAsString()) && (key2 == null || value2.equals(o.get(key2).getAsString()))) {
                return o;
            }
        }
        throw new AssertionError("not stored: " + key + "=" + value);
    }

    @Test
    public void theCraftStepsAcceptanceListsTheWorksitesMaterials() {
        MaterialCheckListActivity list = openMaterials(1001, "阳光花园 3-1201");
        ListView rows = rowsOf(list, 3);

        assertEquals("开工：2026-11-01", ((TextView) list.findViewById(R.id.tv_start_date)).getText().toString());
        assertEquals("竣工：2027-01-30", ((TextView) list.findViewById(R.id.tv_finish_date)).getText().toString());
        View tile = row(rows, 0);
        assertEquals("瓷砖", ((TextView) tile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("120", ((TextView) tile.findViewById(R.id.tv_num_budget)).getText().toString());
        assertEquals("(已通过)", ((TextView) tile.findViewById(R.id.tv_status_measure)).getText().toString());
        // Each material row shows its own status for measuring and for arrival; here one has
        // passed and the other has not.
        assertEquals("(未通过)", ((TextView) tile.findViewById(R.id.tv_status_aog)).getText().toString());
    }

    @Test
    public void settingTheArrivalTimeOfAMaterialIsStoredAndShown() {
        MaterialCheckListActivity list = openMaterials(1001, "阳光花园 3-1201");
        ListView rows = rowsOf(list, 3);
        // Adding the header count to 1 gives the second material, whose arrival time is not yet
        // set.
        View door = shownRow(rows, rows.getHeaderViewsCount() + 1);
        assertEquals("(未设置)", ((TextView) door.findViewById(R.id.tv_status_set_date)).getText().toString());

        AppTestSupport.tap(door.findViewById(R.id.ll_set_time));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("6");
        TimePickView wheels = dialog.findViewById(R.id.tpv_time_picker);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(14);   // the 15th
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(9);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(30);
        // Setting items in code scrolls nothing, so this tells the picker that scrolling has
        // finished, as a user's scroll would.
        wheels.onScrollingFinished((WheelView) wheels.getChildAt(2));
        dialog.findViewById(R.id.btn_commit).performClick();

        // The picker offers days of the current year and month, so the expected time starts with
        // today's year and month.
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date());
        // PhotosFolderId 3102 is the material whose row was tapped. The store is polled until the
        // arrival time is marked set.
        idleUntil(() -> stored("materialChecks", "PhotosFolderId", "3102", null, null).get("IsSetGoods").getAsInt() == 1);
        JsonObject material = stored("materialChecks", "PhotosFolderId", "3102", null, null);
        assertEquals(month + "-15 09:30", material.get("SetGoodsTime").getAsString());
        assertEquals(6, material.get("Budgetnumber").getAsInt());
        // the row shows it once the app has the server's answer (which comes after the store has it)
        idleUntil(() -> (month + "-15 09:30").equals(((TextView) row(rows, 1).findViewById(R.id.tv_plan_aog_time)).getText().toString()));
        assertEquals("6", ((TextView) row(rows, 1).findViewById(R.id.tv_num_budget)).getText().toString());
        assertEquals("(已设置)", ((TextView) row(rows, 1).findViewById(R.id.tv_status_set_date)).getText().toString());
    }

    @Test
    public void anArrivalTimeCommittedWithoutScrollingIsTheOneTheWheelsShow() {
        MaterialCheckListActivity list = openMaterials(1001, "阳光花园 3-1201");
        ListView rows = rowsOf(list, 3);
        AppTestSupport.tap(shownRow(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.ll_set_time));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("6");
        TimePickView wheels = dialog.findViewById(R.id.tpv_time_picker);
        // Builds the text the wheels show untouched, with year and month taken from today. For
        // example, wheel items 4, 8 and 0 give day 05 at 08:00, as "YYYY-MM-05 08:00".
        String shown = String.format("%tY-%<tm-%02d %02d:%02d", new java.util.Date(), ((WheelView) wheels.getChildAt(0)).getCurrentItem() + 1,
                ((WheelView) wheels.getChildAt(1)).getCurrentItem(), ((WheelView) wheels.getChildAt(2)).getCurrentItem());
        dialog.findViewById(R.id.btn_commit).performClick();

        idleUntil(() -> stored("materialChecks", "PhotosFolderId", "3102", null, null).get("IsSetGoods").getAsInt() == 1);
        assertEquals(shown, stored("materialChecks", "PhotosFolderId", "3102", null, null).get("SetGoodsTime").getAsString());
    }

    @Test
    public void thePlusOpensTheAddMaterialPageOfTheBoundBudgetWhichReturnsOnTheDistributionPage() {
        MaterialCheckListActivity list = openMaterials(1001, "阳光花园 3-1201");
        rowsOf(list, 3);
        AppTestSupport.tap(list.findViewById(R.id.id_add_btn));

        AddMaterialWebViewActivity add = follow(AddMaterialWebViewActivity.class);
        // The add page gets its address in a WebViewBundle under extraInfo, carrying the worksite
        // id and the bound budget's ysid.
        WebViewActivity.WebViewBundle page = add.getIntent().getParcelableExtra("extraInfo");
        assertTrue(page.url, page.url.contains("JJId=1001") && page.url.contains("ysid=7"));
        WebView web = add.findViewById(R.id.webView);
        // Loading the distribution page inside the web view is what finishes the add page with
        // RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5/ComClerk/Distribution.aspx?jjid=1001");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aWorksiteWithoutMaterialsSaysSoAndWithoutABudgetRefusesTheAddPage() {
        MaterialCheckListActivity list = openMaterials(1002, "翠湖苑 8-302");
        // Worksite 1002 has no materials, so loading the list ends in a failure dialog with that
        // reason.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "数据加载失败，原因：“暂无数据”。") != null);
        AppTestSupport.tap(list.findViewById(R.id.id_add_btn));
        idleUntil(() -> "该工地未绑定材料预算".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // No screen is started; the toast is the only answer to the plus.
        assertEquals(null, AppTestSupport.nextStartedActivity());
    }

    private static MaterialManagerListActivity openRoles() {
        MaterialCheckListActivity list = openMaterials(1001, "阳光花园 3-1201");
        ListView rows = rowsOf(list, 3);
        // The first data row, after the headers, is the first material.
        tapRow(rows, rows.getHeaderViewsCount());
        MaterialManagerListActivity roles = follow(MaterialManagerListActivity.class);
        // The roles page is ready once its title shows the worksite's name.
        idleUntil(() -> "阳光花园 3-1201".equals(((TextView) roles.findViewById(R.id.tv_top_title)).getText().toString()));
        return roles;
    }

    /** The rows of the four roles, in the screen's order 监理, 量房, 配送, 安装. */
    private static View roleRow(MaterialManagerListActivity roles, int index) {
        // Rows are taken by index among the content layout's children, with no adapter involved.
        return ((ViewGroup) roles.findViewById(R.id.lly_content)).getChildAt(index);
    }

    @Test
    public void aSupervisorSetsTheMeasurersShootingToNotPassed() {
        MaterialManagerListActivity roles = openRoles();
        View measurer = roleRow(roles, 1);
        assertEquals("孙测量", ((TextView) measurer.findViewById(R.id.tv_user_name)).getText().toString());
        SwitchButton pass = measurer.findViewById(R.id.sb_pass);
        assertTrue(pass.isChecked());

        // Unchecking the switch does not change the store at once; a popup asks for confirmation
        // first.
        pass.setChecked(false);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(AppTestSupport.findByText(popup, "是否设置为未通过？"));
        assertNotNull(AppTestSupport.findByText(popup, "通过 (张建理)"));
        AppTestSupport.findByText(popup, "确认").performClick();

        // The role with roleId 58 on material folder 3101 is set to not passed. The screen then
        // sets RESULT_OK so the list behind it knows to refresh.
        idleUntil(() -> stored("materialRoles", "PhotosFolderId", "3101", "roleId", "58").get("isPassed").getAsInt() == 0);
        idleUntil(() -> shadowOf(roles).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void aRoleThatMayNotPassSeesNoPassSwitch() {
        AppTestSupport.logOut();
        // This account's role may not change a pass, so all four role rows hide the switch.
        AppTestSupport.logIn("wangzx", "888888");
        MaterialManagerListActivity roles = openRoles();

        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, roleRow(roles, i).findViewById(R.id.sb_pass).getVisibility());
        }
    }

    @Test
    public void theSupervisorsRowOpensTheShootPageAtTheUploadedPosition() {
        MaterialManagerListActivity roles = openRoles();
        AppTestSupport.tap(roleRow(roles, 0));

        ShootPageActivity shoot = follow(ShootPageActivity.class);
        TextView position = shoot.findViewById(R.id.tv_position);
        // The position shown is the uploaded one, and it arrives after the page opens.
        idleUntil(() -> "阳光花园3栋".equals(position.getText().toString()));
        assertEquals("材料验收", ((TextView) shoot.findViewById(R.id.tv_top_title)).getText().toString());
        ListView standards = shoot.findViewById(R.id.content_view);
        idleUntil(() -> standards.getAdapter() != null && standards.getAdapter().getCount() == 2);
        // Row 0 is built straight from the adapter because this list has no header rows.
        View first = standards.getAdapter().getView(0, null, standards);
        assertEquals("瓷砖表面无划痕、色差", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aQualityPhotoOfTheMaterialIsUploadedShownAsUploadedAndDeleted() throws Exception {
        // a shot the camera saved for the first standard (瓷砖表面无划痕、色差) of the tiles, not yet uploaded
        File shot = new File(FileConfig.getQualityCheckBasePath() + "/img/1001/3101/1", "shot.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 8x8 JPEG, so the shot decodes like a camera picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MaterialManagerListActivity roles = openRoles();
        AppTestSupport.tap(roleRow(roles, 0));
        ShootPageActivity shoot = follow(ShootPageActivity.class);
        ListView standards = shoot.findViewById(R.id.content_view);
        idleUntil(() -> standards.getAdapter() != null && standards.getAdapter().getCount() == 2);
        View upload = shoot.findViewById(R.id.ib_upload);
        // The upload button is enabled once the page has found the shot waiting on the phone.
        idleUntil(upload::isEnabled);

        AppTestSupport.tap(upload);
        AppTestSupport.clickInLatestDialog("确认上传");
        idleUntil(() -> imagesOf("3101", "1").size() == 1);
        JsonObject stored = imagesOf("3101", "1").get(0).getAsJsonObject();
        assertFalse(stored.get("imgUrl").getAsString().isEmpty());
        // the list shows the uploaded picture (and the add cell) once the shot is gone from the phone
        idleUntil(() -> !shot.exists() && photosOf(standards).getAdapter().getCount() == 2);
        View uploaded = photosOf(standards).getChildAt(0);
        assertEquals(View.VISIBLE, uploaded.findViewById(R.id.iv_is_uploaded).getVisibility());

        assertTrue(uploaded.isShown());
        // A long press on the picture offers deletion. Confirming it removes the picture from the
        // backend's store.
        uploaded.findViewById(R.id.iv_content).performLongClick();
        AppTestSupport.clickInLatestDialog("确认删除");
        idleUntil(() -> imagesOf("3101", "1").size() == 0);
    }

    /** The pictures of the first standard as the screen shows them. */
    private static GridView photosOf(ListView standards) {
        // The first standard's row is taken as laid out on screen, so its grid has real child
        // cells.
        return shownRow(standards, 0).findViewById(R.id.nsgv_photo);
    }

    /** The uploaded quality pictures of a material's standard, as the server keeps them. */
    private static JsonArray imagesOf(String folder, String standardId) {
        // Finds the material by folder id, then its standard by standardId, and returns that
        // standard's stored image list. No matching standard raises an AssertionError.
        for (JsonElement e : stored("materialChecks", "PhotosFolderId", folder, null, null).getAsJsonArray("standard")) {
            if (standardId.equals(e.getAsJsonObject().get("standardId").getAsString())) {
                return e.getAsJsonObject().getAsJsonArray("imgList");
            }
        }
        throw new AssertionError("no standard " + standardId);
    }
}
