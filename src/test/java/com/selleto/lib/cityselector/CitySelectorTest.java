/*
 * Each test shows a selector popup below an empty FrameLayout in a bare activity. It waits for a
 * column to finish loading, lays the popup out at a fixed size, then reads rows through the
 * adapter and taps them by position. The server popup is built with an id string such as 101 or
 * 102. It reports either through the submit listener when confirm is pressed or, when built
 * without a confirm button, through the selected listener as soon as a company is tapped. The
 * offline popup reports a city the moment it is tapped.
 */
package com.selleto.lib.cityselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.cityselector.bean.CityBean;
import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.popup_db.CitySelectorDbPopup;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.testing.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The city / company / store selectors, as the list screens open them under their title bar: the server's popup
 * lists the provinces and cities the user may choose, the companies of a city and the stores of a company, and
 * reports the last choice; a user with no cities sees "暂无数据". The offline popup reads provinces and cities from
 * the city.db asset.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectorTest {

    private Activity screen;
    private View anchor;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetBackend();
        // A plain Activity hosts the popups; the anchor gives them a view to drop below.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new FrameLayout(screen);
        screen.setContentView(anchor);
    }

    private static void layout(View root) {
        // Exact specs at a fixed 1080 by 1600 give the popup's lists real bounds before rows are
        // read or tapped.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1600);
    }

    /** The list of one column once it has loaded. */
    private static ListView column(View root, int id) throws InterruptedException {
        View column = root.findViewById(id);
        ListView list = (ListView) column.findViewById(R.id.lv_data);
        TextView msg = (TextView) column.findViewById(R.id.tv_msg);
        // A column finishes in one of two states: its list shown, or its message view shown when
        // there is nothing. Waiting for either covers both the data and the no-data case.
        AppTestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE || msg.getVisibility() == View.VISIBLE);
        layout(root);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with no recycled view, so rows off screen
            // are read too. Each row view must be a TextView.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static void tap(ListView list, int position) {
        // Clicks with a freshly built view so the row need not be visible; the position doubles as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void picksProvinceCityCompanyAndStore() throws Exception {
        CitySelectorFullNetPopup popup = new CitySelectorFullNetPopup(screen, null, "101", true);
        // The lambda can only write through an effectively final reference, so the three values go
        // into an array: 0 name, 1 content, 2 contentType.
        final Object[] submitted = new Object[3];
        popup.setOnSubmitAndNameListener((name, content, contentType, hasConfirm) -> {
            submitted[0] = name;
            submitted[1] = content;
            submitted[2] = contentType;
        });
        popup.showAsDropDown(anchor);
        View root = popup.getContentView();

        ListView provinces = column(root, R.id.list_province);
        // 全部 heads the province column, so tapping index 1 picks the first real province.
        assertEquals("[全部, 广东省, 浙江省]", rows(provinces).toString());
        tap(provinces, 1);
        ListView cities = column(root, R.id.list_city);
        assertEquals("[广州市, 深圳市]", rows(cities).toString());
        tap(cities, 0);
        ListView companies = column(root, R.id.list_company);
        assertEquals("[广州总公司, 广州城东公司(天河)]", rows(companies).toString());
        tap(companies, 0);
        ListView stores = column(root, R.id.list_store);
        assertEquals("[广州总公司(体育西门店), 广州总公司(番禺门店)]", rows(stores).toString());
        // Index 1 picks the second store. Its short name, id 9102 and type 3 are what confirm
        // reports.
        tap(stores, 1);

        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals("番禺门店", submitted[0]);
        assertEquals(9102, submitted[1]);
        assertEquals(3, submitted[2]);
    }

    @Test
    public void aUserWithNoCitiesSeesNoData() throws Exception {
        CitySelectorFullNetPopup popup = new CitySelectorFullNetPopup(screen, null, "102", true);
        popup.showAsDropDown(anchor);
        View province = popup.getContentView().findViewById(R.id.list_province);
        // column returns once either view shows; here it is the message, with the list left empty.
        column(popup.getContentView(), R.id.list_province);
        TextView msg = (TextView) province.findViewById(R.id.tv_msg);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("暂无数据", msg.getText().toString());
    }

    @Test
    public void withoutConfirmButtonAPickedCompanyIsReported() throws Exception {
        // Built without the fourth argument, so the confirm button is gone, as the next check
        // shows.
        CitySelectorFullNetPopup popup = new CitySelectorFullNetPopup(screen, null, "104");
        final List<CompanyResponse.CompanyBean> picked = new ArrayList<>();
        popup.setOnSelectedListener(picked::add);
        popup.showAsDropDown(anchor);
        View root = popup.getContentView();
        assertEquals(View.GONE, root.findViewById(R.id.tv_confirm).getVisibility());
        tap(column(root, R.id.list_province), 1);
        tap(column(root, R.id.list_city), 0);
        tap(column(root, R.id.list_company), 1);
        // The company tap alone reports it, exactly once. 9002 is the id of the second company in
        // this user's list.
        assertEquals(1, picked.size());
        assertEquals(9002, picked.get(0).userId);
    }

    @Test
    public void offlinePopupReadsTheCityDatabase() throws Exception {
        final List<CityBean> chosen = new ArrayList<>();
        CitySelectorDbPopup popup = new CitySelectorDbPopup(screen, null, new CitySelectorDbPopup.OnCitySelectListener() {
            @Override
            public void OnCitySelectListener(CityBean bean) {
                chosen.add(bean);
            }

            @Override
            public void OnCompanySelectListener(CompanyResponse.CompanyBean provider) {
            }
        });
        popup.showAsDropDown(anchor);
        View root = popup.getContentView();
        // No wait before reading rows: the offline popup's provinces are there as soon as it
        // shows.
        layout(root);
        ListView provinces = (ListView) root.findViewById(R.id.lv_province);
        assertEquals("[北京市, 上海市, 广东省, 浙江省, 江苏省, 四川省]", rows(provinces).toString());
        // Index 2 is the third province. Its cities fill the second list, and tapping the second
        // of them reports that city.
        tap(provinces, 2);
        ListView cities = (ListView) root.findViewById(R.id.lv_city);
        assertEquals("[广州市, 深圳市, 佛山市, 东莞市]", rows(cities).toString());
        tap(cities, 1);
        assertEquals("深圳市", chosen.get(0).CityName);
    }
}

