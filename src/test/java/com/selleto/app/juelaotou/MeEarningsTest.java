/*
 * Robolectric tests of the Me page's earnings screens: settlement, materials, show homes and the
 * month's rewards. Each test starts with the backend reset and nobody logged in, then logs in as
 * the user whose seeded data it needs. It reaches a screen in one of two ways: by clicking a Me
 * entry and rebuilding the started intent, or by building the activity directly with the extras
 * its caller would pass. Because answers arrive asynchronously, lists and labels are polled with
 * idleUntil before any assertion. Some expectations are read back from the backend's seeded store,
 * so they follow whatever data it holds.
 */
package com.selleto.app.juelaotou;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.found.me.income.IncomeActivity;
import com.selleto.app.juelaotou.modules.found.me.knot.KnotDetailsResponse;
import com.selleto.app.juelaotou.modules.found.me.knot.KnotParagraphActivity;
import com.selleto.app.juelaotou.modules.found.me.materials.MaterialsActivity;
import com.selleto.app.juelaotou.modules.found.me.materials.MaterialsResponse;
import com.selleto.app.juelaotou.modules.found.me.showhome.ECShootPageActivity;
import com.selleto.app.juelaotou.modules.found.me.showhome.ShowHomeActivity;
import com.selleto.app.juelaotou.modules.found.me.settlement_info.WageSettlementInfoActivity;
import com.selleto.app.juelaotou.modules.found.me.settlement_reward.WageRewardActivity;
import com.selleto.app.juelaotou.modules.found.me.settlement_reward.WageRewardResponse;
import com.selleto.app.juelaotou.modules.found.me.showhome.ShowHomeResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.videoworksitelibrary.VideoTestSupport;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;


/** What the Me page shows of the user's earnings: settlement, materials, show homes and the month's rewards. */
@RunWith(RobolectricTestRunner.class)
public class MeEarningsTest {

    @Before
    public void setUp() {
        // Resetting the backend and logging out gives every test the same starting data and no
        // session; each test then logs in itself, since zhangjl and lixm see different data.
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
    }

    @After
    public void tearDown() {
        // Logging out again keeps this class's session from leaking into the next test.
        AppTestSupport.logOut();
    }

    /**
     * Clicks the entry on a freshly built FoundActivity and fails if the started intent targets
     * any other screen. It then builds the screen from that same intent, so the screen gets
     * exactly the extras the Me page put in.
     */
    private static <T extends Activity> T openFromMe(int entry, Class<T> screen) {
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        found.findViewById(entry).performClick();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** The list's own rows, without its header. */
    private static ListAdapter rows(ListView list) {
        // The cast holds only while the list has header or footer views, because ListView wraps
        // its adapter in a HeaderViewListAdapter only then; a list without them would throw
        // ClassCastException here.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void waitForRows(ListView list, int count) {
        // The adapter is checked for null first because it can be set only once the first answer
        // arrives. The count must match exactly and leaves out the header, so waitForRows(list, 0)
        // waits until a filter has emptied the list.
        idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == count);
    }

    /** Taps the row showing this name in a column of the position popup, once the column lists it. */
    private static void pickInPopup(View popup, int column, String name) {
        // Each column of the popup holds its own ListView under lv_data; the column id picks which
        // one is searched.
        ListView rows = popup.findViewById(column).findViewById(R.id.lv_data);
        idleUntil(() -> {
            // A ListView creates child row views only when it is laid out, so the popup is laid
            // out on every poll; otherwise findByText has no rows to search.
            AppTestSupport.layOut(popup.getRootView());
            return AppTestSupport.findByText(rows, name) != null;
        });
        View row = AppTestSupport.findByText(rows, name);
        // getPositionForView supplies the row's adapter position, so the item listener receives
        // the row that actually shows the name.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
    }

    @Test
    public void mySettlementListsThisMonthsWorksitesWithTheQualifiedSumAndFiltersTheUnqualified() {
        AppTestSupport.logIn("zhangjl", "123456");
        KnotParagraphActivity screen = openFromMe(R.id.myFine, KnotParagraphActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        // Two worksites are settled this month for zhangjl.
        waitForRows(list, 2);

        KnotDetailsResponse.DatasBean first = (KnotDetailsResponse.DatasBean) rows(list).getItem(0);
        assertEquals("阳光花园 3-1201", first.JJName);
        assertEquals(400, first.Money);
        assertEquals(3, first.SettlementItem.size()); // the column titles, then both items
        // The row's Money is compared as the integer 400, while the monthly sum label shows the
        // same amount as a decimal, "400.0".
        assertEquals("月总结金额：400.0 元", ((TextView) screen.findViewById(R.id.Fine)).getText().toString());

        // a pull asks for a reload, and the head closes when the answer is in
        PullToRefreshLayout refresh = screen.findViewById(R.id.refresh_view);
        AppTestSupport.drag(refresh, 200, 100, 700);
        // The state text is read right after the drag and before idling, because idling lets the
        // reload's answer close the head again.
        assertEquals("正在刷新…", ((TextView) refresh.findViewById(R.id.state_tv)).getText().toString());
        // Both conditions are needed: the state goes back to INIT before the head has finished
        // sliding closed, and pullDownY reaching 0 marks the end of that slide.
        idleUntil(() -> refresh.getState() == PullToRefreshLayout.INIT && refresh.pullDownY == 0);

        // The unqualified filter keeps one of the two rows, and that row is 翠湖苑.
        screen.findViewById(R.id.typeNotStandard).performClick();
        waitForRows(list, 1);
        assertEquals("翠湖苑 8-302", ((KnotDetailsResponse.DatasBean) rows(list).getItem(0)).JJName);

        screen.findViewById(R.id.ll_last).performClick(); // the year before: nothing settled
        waitForRows(list, 0);
        // With nothing settled, the sum label shows 0.0 rather than keeping the previous month's
        // 400.0.
        assertEquals("月总结金额：0.0 元", ((TextView) screen.findViewById(R.id.Fine)).getText().toString());
    }

    /** Me's materials as lixm opens them, turned to the month the material starts in. */
    private static MaterialsActivity materialsOfTheMonthOf(JsonObject material) {
        // This helper logs in as lixm, whose materials the seeded store holds.
        AppTestSupport.logIn("lixm", "654321");
        MaterialsActivity screen = openFromMe(R.id.myMaterials, MaterialsActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        // StrStartDate is split on "-", so start[0] is the year and start[1] the month. A month of
        // "05" is parsed to 5 further down, so it matches the header's "5月" label, which has no
        // leading zero.
        String[] start = material.get("StrStartDate").getAsString().split("-");
        // For position 0 the header-wrapping adapter returns the header view object itself, so
        // clicks on this view reach the list's live header.
        View header = list.getAdapter().getView(0, null, list);
        TextView year = header.findViewById(R.id.tv_year);
        // Steps back a year at a time until the year label matches. The cap of ten stops the loop,
        // so a material more than ten years back fails at the assertion below instead of looping
        // forever.
        for (int i = 0; i < 10 && !year.getText().toString().equals(start[0] + "年"); i++) {
            header.findViewById(R.id.ll_last).performClick();
            AppTestSupport.idleFor(1); // the header's clicks are debounced until the next frame
        }
        assertEquals(start[0] + "年", year.getText().toString());
        // the (empty) answers for the years passed on the way may still be under way: the month's answer is shown
        AppTestSupport.findByText(header, Integer.parseInt(start[1]) + "月").performClick();
        // The month holds exactly one material.
        waitForRows(list, 1);
        return screen;
    }

    @Test
    public void myMaterialsOfAMonthListTheWorksitesMaterialsAndOpenTheirDetails() {
        // The first seeded material decides which month is opened and what the row must show.
        JsonObject material = AppTestSupport.store("materials").getAsJsonArray().get(0).getAsJsonObject();
        MaterialsActivity screen = materialsOfTheMonthOf(material);
        ListView list = screen.findViewById(R.id.lv_list);
        View header = list.getAdapter().getView(0, null, list);
        MaterialsResponse.DatasBean row = (MaterialsResponse.DatasBean) rows(list).getItem(0);
        assertEquals(material.get("GoodsTypeName").getAsString(), row.GoodsTypeName);
        // the filters count the month's materials by their state (the material is not yet assigned)
        TextView notAssigned = header.findViewById(R.id.first_1);
        // first_1 is the 未分配 filter; its count of 1 is the single material, which has not been
        // assigned yet.
        idleUntil(() -> "未分配(1)".contentEquals(notAssigned.getText()));

        // The details screen is opened by tapping the row's activity_standard_person view, not the
        // row itself.
        rows(list).getView(0, null, list).findViewById(R.id.activity_standard_person).performClick();
        Intent details = AppTestSupport.nextStartedActivity();
        assertEquals(MaterialsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the worksite and goods type inside a Bundle stored under the
        // "data" extra.
        Bundle data = details.getBundleExtra("data");
        assertEquals(material.get("JJId").getAsInt(), data.getInt("JJId"));
        assertEquals(material.get("GoodsTypeId").getAsInt(), data.getInt("GoodsTypeId"));
    }

    @Test
    public void aMaterialCheckedOnItsDetailsShowsAsPassedOnReturn() {
        JsonObject material = AppTestSupport.store("materials").getAsJsonArray().get(0).getAsJsonObject();
        MaterialsActivity screen = materialsOfTheMonthOf(material);
        ListView list = screen.findViewById(R.id.lv_list);
        // second_2 is the 已通过 counter, which starts at 0 for this material.
        TextView passed = list.getAdapter().getView(0, null, list).findViewById(R.id.second_2);
        idleUntil(() -> "已通过(0)".contentEquals(passed.getText()));

        rows(list).getView(0, null, list).findViewById(R.id.activity_standard_person).performClick();
        Intent details = AppTestSupport.nextStartedActivity();
        // the details screen passes the material's check, then the user goes back
        AppTestSupport.get("api/PostDistributionExamine?distributionId=" + material.get("PhotosFolderId").getAsString() + "&UserId=102&status=2");
        // The details screen returns RESULT_CANCELED, as a back press would. The count can rise to
        // 1 only if the materials screen reloads on that result as well.
        shadowOf(screen).receiveResult(details, Activity.RESULT_CANCELED, null);
        idleUntil(() -> "已通过(1)".contentEquals(passed.getText()));
    }

    @Test
    public void aShowHomeWithoutPhotosGetsItsPhotoFolderAndOpensItsShootingPage() {
        AppTestSupport.logIn("zhangjl", "123456");
        ShowHomeActivity screen = openFromMe(R.id.myShowHome, ShowHomeActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        // Under the default role type, zhangjl has a single show home, 1001.
        waitForRows(list, 1);
        assertEquals("1001", ((ShowHomeResponse.DatasBean) rows(list).getItem(0)).JJId);

        AppTestSupport.findByText(list, "无秀新家").performClick();
        // The id is checked as well as the count: the old row 1001 already makes the count 1, so
        // the count alone would pass before the reload.
        idleUntil(() -> rows(list).getCount() == 1 && "1002".equals(((ShowHomeResponse.DatasBean) rows(list).getItem(0)).JJId));
        // getHeaderViewsCount() is the position of the first data row; the view argument may be
        // null, since only the position is used here.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The shooting page starts only after the folder lookup answers, so the started activity
        // is awaited rather than taken at once.
        Intent opened = AppTestSupport.awaitStartedActivity();

        assertEquals(ECShootPageActivity.class.getName(), opened.getComponent().getClassName());
        ShootPageBundle page = opened.getParcelableExtra("ShootPageBundle");
        assertEquals("1002", page.JJId);
        String folder = null;
        // The store is read after the tap, so the folder found is the one the backend holds for
        // 1002 at that point; the bundle's stepId must be that same folder.
        for (JsonElement h : AppTestSupport.store("showHomes").getAsJsonArray()) {
            if ("1002".equals(h.getAsJsonObject().get("JJId").getAsString())) {
                folder = h.getAsJsonObject().get("PhotosFolderId").getAsString();
            }
        }
        assertEquals("6002", folder);
        assertEquals(folder, page.stepId);

        // the show home's folder is shot as a step with the show-home standards
        ECShootPageActivity shooting = Robolectric.buildActivity(ECShootPageActivity.class, opened).setup().get();
        ListView standards = VideoTestSupport.fragment(shooting, NewPicAndVideoFragment.class).getView().findViewById(R.id.content_view);
        // The show-home standards load on their own after the fragment is built: two of them, with
        // 客厅全景 first.
        idleUntil(() -> standards.getAdapter() != null && rows(standards).getCount() == 2);
        assertEquals("客厅全景", ((WorkSiteResponse.JJListBean.CraftStepBean.StandardBean) rows(standards).getItem(0)).standardIntro);
    }

    @Test
    public void tappingTheSelectedRoleTypeAgainKeepsTheQualifiedFilterShown() {
        AppTestSupport.logIn("zhangjl", "123456");
        ShowHomeActivity screen = openFromMe(R.id.myShowHome, ShowHomeActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        waitForRows(list, 1);
        View filter = screen.findViewById(R.id.knotType);
        // The role-type filter is visible once the first list is in.
        assertEquals(View.VISIBLE, filter.getVisibility());

        AppTestSupport.findByText(list, "有秀新家").performClick(); // already selected
        assertEquals(View.VISIBLE, filter.getVisibility());
    }

    @Test
    public void aCompanyPickedInThePositionPopupFiltersTheShowHomes() {
        AppTestSupport.logIn("zhangjl", "123456");
        ShowHomeActivity screen = openFromMe(R.id.myShowHome, ShowHomeActivity.class);
        ListView list = screen.findViewById(R.id.lv_list);
        waitForRows(list, 1);

        // 101's show homes are in his own group, not in 广州总公司
        ViewGroup right = screen.findViewById(R.id.lly_top_right);
        // The position popup opens from the last child of the top-right bar.
        AppTestSupport.tap(right.getChildAt(right.getChildCount() - 1));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Province, city and company are picked in that order; each pick waits until its column
        // lists the name, so a later column is searched only after the earlier pick.
        pickInPopup(popup, R.id.list_province, "广东省");
        pickInPopup(popup, R.id.list_city, "广州市");
        pickInPopup(popup, R.id.list_company, "广州总公司");
        popup.findViewById(R.id.tv_confirm).performClick();
        // No show home of 101 belongs to 广州总公司, so the filtered list empties.
        waitForRows(list, 0);
    }

    @Test
    public void theRewardsShowHomesListOnAPullAndTheFirstOpensItsShootingPage() {
        AppTestSupport.logIn("zhangjl", "123456");
        // opened as the month's rewards open it for 样板房奖励: without the header and its role types
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowHomeActivity.class).putExtra("from", 1);
        ShowHomeActivity screen = Robolectric.buildActivity(ShowHomeActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        AppTestSupport.drag(screen.findViewById(R.id.refresh_view), 200, 100, 700);
        // This list has no header here, so list.getCount() counts data rows only.
        idleUntil(() -> list.getCount() == 1);
        // Laying out creates the child views, so getChildAt(0) below returns the first row.
        AppTestSupport.layOut(list.getRootView());

        // Position 0 is the first show home, because there is no header before it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = AppTestSupport.awaitStartedActivity();
        assertEquals(ECShootPageActivity.class.getName(), opened.getComponent().getClassName());
        ShootPageBundle page = opened.getParcelableExtra("ShootPageBundle");
        assertEquals("1001", page.JJId);
        // Show home 1001 is shot in folder 6001, which travels as the page's stepId.
        assertEquals("6001", page.stepId);
    }

    @Test
    public void theMonthsRewardsAreListedFromItsWageSettlement() {
        AppTestSupport.logIn("zhangjl", "123456");
        // nothing in the app opens the income screen (Me's 我的收入 opens a web page): started on its own
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        ListView months = income.findViewById(R.id.lv_list);
        // The income list has one row for each month of the year so far. In March, for example, it
        // has three rows and the current month's row is at position headers + 2.
        int month = LocalDate.now().getMonthValue();
        waitForRows(months, month);
        AppTestSupport.layOut(months.getRootView());
        int position = months.getHeaderViewsCount() + month - 1;
        // setSelection scrolls the month's row on screen, and the layout that follows creates its
        // child view. The child index is the adapter position minus the first visible position.
        months.setSelection(position);
        AppTestSupport.layOut(months.getRootView());
        months.performItemClick(months.getChildAt(position - months.getFirstVisiblePosition()), position, 0);

        WageSettlementInfoActivity settlement = Robolectric.buildActivity(WageSettlementInfoActivity.class,
                AppTestSupport.awaitStartedActivity()).setup().get();
        // The rewards screen opens from the settlement info's rewardLayout.
        AppTestSupport.tap(settlement.findViewById(R.id.rewardLayout));
        WageRewardActivity rewards = Robolectric.buildActivity(WageRewardActivity.class, AppTestSupport.awaitStartedActivity()).setup().get();
        ListView list = rewards.findViewById(R.id.lv_list);
        // This list's adapter is not header-wrapped, so it is counted and read directly.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        WageRewardResponse.DatasBean praise = (WageRewardResponse.DatasBean) list.getAdapter().getItem(0);
        assertEquals("AssessPrize", praise.Key);
        assertEquals(2, praise.Total);
        // A delta of 0 compares the amount exactly: the first reward, AssessPrize, counts 2 awards
        // worth 100 in total, and the second is worth 50.
        assertEquals(100, praise.Money, 0);
        assertEquals(50, ((WageRewardResponse.DatasBean) list.getAdapter().getItem(1)).Money, 0);
    }
}
