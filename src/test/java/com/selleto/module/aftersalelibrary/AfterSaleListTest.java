/*
 * Drives the after-sale lists and the shoot page they open through Robolectric, the way a user
 * reaches them: tap an entry, then follow() takes the intent that the tap started and builds that
 * screen from it. Before each test the backend is reset and a fixed user logs in, and after each
 * test the user logs out, so the tests share no state. loaded() waits until a list has rows or
 * shows its empty view before any assertion reads it. Changes made on a page are checked in the
 * backend's "afterSales" store through afterSale(id).
 */
package com.selleto.module.aftersalelibrary;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selleto.app.juelaotou.modules.found.after_sale.list.JlAfterSaleListActivity;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.app.juelaotou.modules.shouhou_manage.ECAfterSaleActivity;
import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 售后: the after-sale lists (J5) and the after-sale shoot page they open (J6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a phone does (a tapped word has its width)
public class AfterSaleListTest {

    /**
     * The reset comes first so every test starts from the same stored data, and logging out before
     * logging in clears any session an earlier test left behind.
     */
    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    /**
     * The component class name is asserted before building, so a tap that opened the wrong screen
     * fails here with both names instead of producing a confusing failure later; setup() runs
     * create, start and resume so the views exist when this returns.
     */
    private static <T extends Activity> T follow(Class<T> screen) {
        Intent next = AppTestSupport.awaitStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The "售后" entry of the Me page, followed. */
    private static JlAfterSaleListActivity openMyAfterSales() {
        // The list has no entry of its own: it is reached from the tv_after_sale row of this
        // screen, and the tap must start JlAfterSaleListActivity.
        FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
        AppTestSupport.tap(found.findViewById(R.id.tv_after_sale));
        return follow(JlAfterSaleListActivity.class);
    }

    private static ListView loaded(Activity list) {
        ListView rows = list.findViewById(R.id.lv_list);
        // Both outcomes end the wait, because an empty answer never fills the adapter and waiting
        // only for a row count above zero would never succeed for a user with no after-sales.
        idleUntil(() -> rows.getAdapter().getCount() > 0 || list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return rows;
    }

    private static String text(View v, int id) {
        // The view found by the id is cast to TextView, so an id naming another kind of view
        // throws ClassCastException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks the entry up by its AfterSalesId field rather than by its position in the array, and
     * fails with an AssertionError naming the id when no entry has it.
     */
    private static JsonObject afterSale(int id) {
        for (JsonElement e : AppTestSupport.store("afterSales").getAsJsonArray()) {
            if (e.getAsJsonObject().get("AfterSalesId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no after-sale " + id);
    }

    @Test
    public void theMePageListsTheAfterSalesOfTheUser() {
        ListView rows = loaded(openMyAfterSales());

        assertEquals(2, rows.getAdapter().getCount());   // 1 and 3 are 张建理's, 2 is nobody's yet
        // Passing null as the recycled view makes the adapter build a fresh row, so the row can be
        // read without laying the list out.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("阳光花园 3-1201", text(first, R.id.tv_name));
        assertEquals("张建理", text(first, R.id.tv_person));
        assertEquals("未整改", text(first, R.id.tv_status));
    }

    @Test
    public void aUserWithoutAfterSalesSeesTheEmptyPage() {
        // The user logged in by setUp is replaced by one who has no after-sales of their own.
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhaogw", "112233");
        JlAfterSaleListActivity list = openMyAfterSales();
        loaded(list);

        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        // Both views are checked, because the empty view alone being visible would not show that
        // the list was hidden.
        assertEquals(View.GONE, list.findViewById(R.id.lv_list).getVisibility());
    }

    @Test
    public void choosingAPersonAfterTheLastPageShowsHisAfterSalesFromTheFirst() {
        AppTestSupport.logOut();
        AppTestSupport.logIn("wangzx", "888888");
        JlAfterSaleListActivity list = openMyAfterSales();
        ListView rows = loaded(list);
        // This user starts with four rows, so the drag below asks for a second page that the
        // backend cannot fill.
        assertEquals(4, rows.getAdapter().getCount());
        View pull = list.findViewById(R.id.refresh_view);
        // The drag runs from 10 pixels above the bottom edge up to y = 10, through the middle of
        // the view, which is the gesture that asks for more rows.
        AppTestSupport.drag(pull, pull.getWidth() / 2f, pull.getHeight() - 10, 10);   // load more: none left
        idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Without this reset the earlier toast would still count, and the wait below would end at
        // once, before the filtered rows arrive.
        ShadowToast.reset();
        AppTestSupport.tap(list.findViewById(R.id.tv_person));
        // Clicks the second item of the dialog that the person filter opened.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 张建理
        // The wait also ends on any toast, so a failed reload stops waiting and the assertion
        // below reports the row count, which must be 2 rather than 4 plus more rows.
        idleUntil(() -> rows.getAdapter().getCount() != 4 || ShadowToast.shownToastCount() > 0);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void todaysRemindersOpenTheAfterSalesOfTheDay() {
        AppTestSupport.logOut();
        AppTestSupport.logIn("wangzx", "888888");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.vp_main);
        // The pager's adapter keeps its pages in fs, and index 2 must hold the worksite fragment;
        // if the order of the pages changes, this cast throws.
        JLWorksiteFragment worksites = (JLWorksiteFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(2);
        AppTestSupport.tap(worksites.getView().findViewById(R.id.iv_bell));
        JLTodayRemindActivity remind = follow(JLTodayRemindActivity.class);
        RecyclerView reminders = remind.findViewById(R.id.content_rv);
        idleUntil(() -> reminders.getAdapter() != null && reminders.getAdapter().getItemCount() > 0);
        reminders.scrollToPosition(reminders.getAdapter().getItemCount() - 1);   // the statistics come last
        // The scroll only changes positions once a layout pass runs, and tapText finds the text
        // where it is drawn, so the rows are laid out before the tap.
        AppTestSupport.layOut(reminders.getRootView());
        AppTestSupport.tapText(reminders, "售后待确认");

        ECAfterSaleActivity list = follow(ECAfterSaleActivity.class);
        ListView rows = loaded(list);
        // The title is read from the decor view because text() takes a View and the title bar is
        // not inside the list.
        assertEquals("售后待确认", text(list.getWindow().getDecorView(), R.id.tv_top_title));
        // Exactly one row is expected, so after-sales of other days must not appear under this
        // reminder.
        assertEquals(1, rows.getAdapter().getCount());   // the after-sale made today
        assertEquals("翠湖苑 8-302", text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
        assertEquals("[未指派]", text(rows.getAdapter().getView(0, null, rows), R.id.tv_person));
    }

    /**
     * row is an adapter position; it becomes a child index by subtracting the first visible
     * position, and the row must be shown with a height so that the click reaches a row the screen
     * really displays.
     */
    private static AFShootActivity openShootPage(int row) {
        ListView rows = loaded(openMyAfterSales());
        AppTestSupport.layOut(rows.getRootView());
        View shown = rows.getChildAt(row - rows.getFirstVisiblePosition());
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        rows.performItemClick(shown, row, 0);
        AFShootActivity shoot = follow(AFShootActivity.class);
        // the stand-in answers the page's detail request before the pager has built its pages (on a phone the
        // pages come first): ask again now that they exist
        shoot.shootPagePresenter.getAfterSaleDetail();
        EditText intro = shoot.findViewById(R.id.edstandard);
        // The introduction field fills only once the repeated detail request has been applied to
        // the built pages, so this marks the page as ready.
        idleUntil(() -> intro.getText().length() > 0);
        return shoot;
    }

    @Test
    public void theAfterSalesShootPageShowsItsPositionAndItsVideos() {
        AFShootActivity shoot = openShootPage(0);
        TextView position = shoot.findViewById(R.id.tv_location);
        // The position can arrive later than the introduction, so it is waited for on its own.
        idleUntil(() -> "阳光花园3栋502室".equals(position.getText().toString()));

        AppTestSupport.tap(shoot.findViewById(R.id.rb_after_sale_video));
        RecyclerView videos = shoot.findViewById(R.id.rv_video);
        // Tapping the video tab loads that tab's list; the adapter can still be null right after
        // the tap, hence the null check.
        idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);   // the uploaded one
    }

    @Test
    public void aTappedAfterSaleShowsItsRectificationAndTheOwnersProblem() {
        AFShootActivity shoot = openShootPage(0);

        assertEquals("卫生间墙面渗水", ((EditText) shoot.findViewById(R.id.edstandard)).getText().toString());
        assertEquals(800, ((AmountView) shoot.findViewById(R.id.av_afterSalesAmount)).getNum());
        // The amount, the responsible party and the user come straight from the loaded detail, so
        // no wait is needed beyond the one in openShootPage.
        assertEquals("施工方", text(shoot.getWindow().getDecorView(), R.id.tv_fine_person_view));
        assertEquals("(张建理)", text(shoot.getWindow().getDecorView(), R.id.s_username));
        TextView owner = shoot.findViewById(R.id.tv_owner_content);
        // The owner's problem is filled after the rest of the detail, so the test waits before
        // comparing.
        idleUntil(() -> owner.getText().length() > 0);
        assertEquals("业主问题：卫生间墙角发霉渗水", owner.getText().toString());
    }

    @Test
    public void submittingTheRectificationStoresItsAmountDaysAndDescription() {
        AFShootActivity shoot = openShootPage(0);
        ((EditText) shoot.findViewById(R.id.edstandard)).setText("墙面重新做防水");
        ((AmountView) shoot.findViewById(R.id.av_afterSalesAmount)).setNum(1200);
        ((AmountView) shoot.findViewById(R.id.tv_fine_num_view)).setNum(5);
        // The three values set above are the ones that submitting must carry to the backend.
        AppTestSupport.tap(shoot.findViewById(R.id.addproblem_submit));

        // The changed introduction is waited for first; once it is stored, the amount, days and
        // responsible party must already be there with it.
        idleUntil(() -> "墙面重新做防水".equals(afterSale(1).get("Intro").getAsString()));
        assertEquals(1200, afterSale(1).get("Price").getAsInt());
        assertEquals(5, afterSale(1).get("RectifyDay").getAsInt());
        assertEquals("施工方", afterSale(1).get("Responsible").getAsString());
    }

    @Test
    public void anEvaluatedAfterSaleShowsTheOwnersEvaluationAndTakesNoOther() {
        // The second row is an after-sale that has already been evaluated, which is why the
        // evaluate button must be disabled.
        AFShootActivity shoot = openShootPage(1);
        AppTestSupport.tap(shoot.findViewById(R.id.rb_owner_evaluate));
        TextView evaluation = shoot.findViewById(R.id.tv_owner_evaluate_content);
        Button evaluate = shoot.findViewById(R.id.bt_evalueate);
        // Visibility and the disabled state are waited for together, because either one can be
        // applied before the other.
        idleUntil(() -> evaluation.getVisibility() == View.VISIBLE && !evaluate.isEnabled());

        assertEquals("维修及时，很满意", evaluation.getText().toString());
        // The delta of 0 demands an exact match, which works because 4.5 is exactly representable
        // as a float.
        assertEquals(4.5f, ((RatingBar) shoot.findViewById(R.id.rb_evaluate2)).getRating(), 0f);   // scored 9 of 10
        assertEquals("已评价", evaluate.getText().toString());
        assertFalse(evaluate.isEnabled());
    }
}
