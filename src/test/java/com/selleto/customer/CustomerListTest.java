/*
 * Tests the customer tab of MainActivity. setUp logs in, builds the main screen, taps rly_todo,
 * takes the fragment at index 1 of the pager adapter's fs list, and steps the pager's scroll until
 * the fragment's left edge is at x 0, so taps land on it. rows() and row() read data rows past the
 * list's header views; topButton counts the top bar's buttons from the right. The tests cover
 * pinned-first order with the attitude chips, the top-bar search and what a row opens, an empty
 * search result, what the top-bar buttons start, and the province filter.
 */
package com.selleto.customer;

import static com.selleto.testing.AppTestSupport.idleUntil;
import static com.selleto.customer.CrmTests.nextStartedActivityOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.customer.activity.CustomerAddActivity;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.bean.AttitudeBean;
import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.customer.fragment.CustomerListFragment;
import com.selleto.found.DocumentaryMainActivity;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the "我的客户" tab of the main screen, its filters, and what its rows and top-bar buttons open. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 480x800, as AppTestSupport.tap lays the window out
public class CustomerListTest {

    private MainActivity main;
    private CustomerListFragment customers;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping rly_todo selects the tab whose page is read next.
        AppTestSupport.tap(main.findViewById(com.selleto.app.juelaotou.R.id.rly_todo));
        NoScrollViewPager pager = main.findViewById(com.selleto.app.juelaotou.R.id.vp_main);
        // The fragment is taken from the adapter's fs list at index 1 and cast to the customer
        // list.
        customers = (CustomerListFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).fs.get(1);
        list = customers.getView().findViewById(R.id.lv_list);
        // the pager slides to the tab as the screen draws its frames
        int[] at = new int[2];
        idleUntil(() -> {
            // Each computeScroll call advances the pager's scroll one step; repeating it with
            // idling stands in for the frames a device would draw.
            pager.computeScroll();
            customers.getView().getLocationOnScreen(at);
            return at[0] == 0;
        });
    }

    @After
    public void tearDown() {
        AppTestSupport.logOut();
    }

    private int rows() {
        // A null adapter counts as 0 rows so that polls can start before loading; header and
        // footer views are not counted.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ListCustomerBean row(int i) {
        // Data index i is offset by the header count into adapter positions.
        return (ListCustomerBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /** The top bar's buttons of this tab, right to left as MainActivity adds them: add, position, record. */
    private View topButton(int fromRight) {
        LinearLayout right = main.findViewById(com.selleto.app.juelaotou.R.id.lly_top_right);
        // With three buttons, fromRight 0 gives child 2 (add), 1 gives child 1 (position) and 2
        // gives child 0 (record).
        return right.getChildAt(right.getChildCount() - 1 - fromRight);
    }

    @Test
    public void listsMyCustomersPinnedFirstAndFiltersByAttitude() {
        // 101 follows 陈先生 (pinned), 林女士, 周先生, 吴女士, 王先生 and 刘女士
        idleUntil(() -> rows() == 6);
        assertEquals("陈先生", row(0).name);
        // The row view is built fresh with getView to read the phone number as it is displayed.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("联系电话：13900000001", ((TextView) first.findViewById(R.id.tv_customer_tel)).getText().toString());

        RecyclerView chips = customers.getView().findViewById(R.id.search_rv);
        // More than two chips means the attitude list has loaded beyond any fixed ones.
        idleUntil(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() > 2);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<AttitudeBean, ?> chipAdapter = (BaseQuickAdapter<AttitudeBean, ?>) chips.getAdapter();
        // -1 marks "not found"; the loop keeps the index of the last chip titled 一般.
        int general = -1;
        for (int i = 0; i < chipAdapter.getItemCount(); i++) {
            if ("一般".equals(chipAdapter.getData().get(i).Title)) {
                general = i;
            }
        }
        // Layout gives the header's views positions and lets the RecyclerView create the view
        // holders looked up below.
        AppTestSupport.layOut(main.getWindow().getDecorView());
        // the 提醒 button shows its word at the picture's own size, not shrunk into its padded box
        ImageView bell = customers.getView().findViewById(R.id.iv_bell);
        assertTrue(AppTestSupport.showsWhole(bell));
        View chip = chips.findViewHolderForAdapterPosition(general).itemView;
        // the chips sit side by side in the header, each with room to tap
        assertEquals(chips.findViewHolderForAdapterPosition(0).itemView.getTop(), chip.getTop());
        AppTestSupport.tap(chip);
        // Only one customer has the chosen attitude.
        idleUntil(() -> rows() == 1);
        assertEquals("林女士", row(0).name);
    }

    @Test
    public void theTopBarSearchFindsByNameAndARowOpensTheCustomer() {
        idleUntil(() -> rows() == 6);
        EditText search = main.findViewById(com.selleto.app.juelaotou.R.id.et_inner_search);
        search.setText("周");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows() == 1);
        assertEquals("周先生", row(0).name);

        // This call fails unless the reminders screen was started; it also pops that intent and
        // any before it.
        nextStartedActivityOf(CustomerTodayRemindActivity.class); // the day's reminders open with the tab
        int position = list.getHeaderViewsCount();
        // Clicks the first data row, the only result of the search.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = nextStartedActivityOf(DocumentaryActivity.class);
        // documentaryId is passed as a string, here the customer id 3.
        assertEquals("3", opened.getStringExtra("documentaryId"));
    }

    @Test
    public void aSearchWithoutMatchShowsAnEmptyList() {
        idleUntil(() -> rows() == 6);
        // searchData is called on the fragment directly, not through the top bar.
        customers.searchData("不存在的客户");
        idleUntil(() -> rows() == 0);
    }

    @Test
    public void theTopBarOpensAddingACustomerAndTheMonthlyStatistics() {
        AppTestSupport.tap(topButton(0));
        assertNotNull(nextStartedActivityOf(CustomerAddActivity.class));
        // Index 2 from the right is the record button; the add screen was popped just before.
        AppTestSupport.tap(topButton(2));
        Intent records = nextStartedActivityOf(DocumentaryMainActivity.class);
        // The records screen is expected to receive type 1.
        assertEquals(1, records.getIntExtra("type", 0));
    }

    /** Picks a province in the position button's popup and confirms (as "全部", the popup's first row, is picked). */
    private void pickProvince(String name) {
        AppTestSupport.tap(topButton(1));
        // The shadow application keeps the most recently shown popup, whose content holds the
        // province list.
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = popup.findViewById(R.id.list_province).findViewById(R.id.lv_data);
        // The list only creates child rows when laid out, so each poll lays out the popup before
        // searching for the name.
        idleUntil(() -> {
            AppTestSupport.layOut(popup.getRootView());
            return AppTestSupport.findByText(provinces, name) != null;
        });
        // Only visible children are scanned; a match is clicked at its adapter position, that is
        // its child index plus the first visible position.
        for (int p = 0; p < provinces.getChildCount(); p++) {
            if (AppTestSupport.findByText(provinces.getChildAt(p), name) != null) {
                provinces.performItemClick(provinces.getChildAt(p), p + provinces.getFirstVisiblePosition(), p);
            }
        }
        // Confirming applies the province to the list.
        popup.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void thePositionFilterAllShowsEveryCustomerAgain() {
        idleUntil(() -> rows() == 6);
        // 101's customers are all in 广东省
        pickProvince("浙江省");
        // No customer is in the province picked.
        idleUntil(() -> rows() == 0);
        pickProvince("全部");
        // Picking 全部 removes the filter, and all six rows come back.
        idleUntil(() -> rows() == 6);
    }
}
