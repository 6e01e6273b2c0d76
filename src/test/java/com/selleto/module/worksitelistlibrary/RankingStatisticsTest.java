package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.module.worksitelistlibrary.WslTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.selleto.module.worksitelistlibrary.ranking.RankingActivity;
import com.selleto.module.worksitelistlibrary.ranking.bean.RankingDataBean;
import com.selleto.module.worksitelistlibrary.today_statistics.TodayStatisticsActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10 the sales ranking (opened from the CRM reminders' ranking view, no extras) and J11 today's statistics. */
@RunWith(RobolectricTestRunner.class)
public class RankingStatisticsTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
        WslTests.answersInOrder();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** The ranking as the CRM reminders' ranking view opens it, scrolled back to its header of filters. */
    private static RankingActivity open() {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent(app(), RankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_list);
        idleUntil(() -> "张建理".equals(names(list)));
        list.setSelection(0); // the first answer scrolls past the header
        AppTestSupport.layOut(ranking.getWindow().getDecorView());
        return ranking;
    }

    @Test
    public void theRankingListsThisMonthsStaffOfThePickedRoleRangeAndRegion() {
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhaogw", "112233"); // of 城东分公司's 城东门店
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent(app(), RankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_list);
        View screen = ranking.getWindow().getDecorView();
        // the role chips are the company's roles ("全部" dropped by the app); the first (监理) is picked
        RecyclerView roles = ranking.findViewById(R.id.celue_rv);
        idleUntil(() -> roles.getAdapter().getItemCount() == 2);
        AppTestSupport.tapText(screen, "项目经理");
        // 本公司: the two of 城东分公司; 本门店: the one of 城东门店; 总公司: 总部's 李项目 too, 何项目 third by deposit
        idleUntil(() -> "孙项目 何项目".equals(names(list)));
        list.setSelection(0); // the first answer scrolls past the header
        AppTestSupport.layOut(screen);
        AppTestSupport.tapText(screen, "本门店");
        idleUntil(() -> "何项目".equals(names(list)));
        AppTestSupport.tapText(screen, "总公司");
        idleUntil(() -> "李项目 孙项目 何项目".equals(names(list)));
        assertEquals("3名", place(list, 2));
        // the picked month, role, range and rule chips each show in a colour their neighbour hasn't
        String month = (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1) + "月";
        for (String[] chips : new String[][]{{month, "全部"}, {"项目经理", "监理"}, {"总公司", "本门店"}, {"定金金额", "转定率"}}) {
            assertNotEquals(chips[0], color(screen, chips[0]), color(screen, chips[1]));
        }

        // the top bar's region button: 广东省 only (the user's region), without 杭州's 何项目
        pickGuangdong(ranking);
        idleUntil(() -> "李项目 孙项目".equals(names(list)));
        assertEquals("2名", place(list, 1));
    }

    /** The top bar's region button: 广东省 picked in its popup and confirmed. */
    private static void pickGuangdong(RankingActivity ranking) {
        AppTestSupport.tap(((android.view.ViewGroup) ranking.mTopBar.findViewById(R.id.lly_top_right)).getChildAt(0));
        View popup = WslTests.latestWindow();
        ListView provinces = popup.findViewById(R.id.list_province).findViewById(R.id.lv_data);
        idleUntil(() -> provinces.getVisibility() == View.VISIBLE);
        WslTests.layOutPopup(popup);
        View guangdong = AppTestSupport.findByText(provinces, "广东省");
        provinces.performItemClick(guangdong, provinces.getPositionForView(guangdong), 0);
        WslTests.tapInPopup(popup, "确定");
    }

    /** The names the ranking lists, in their order. */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            names.append(' ').append(((RankingDataBean.DataBean) list.getAdapter().getItem(i)).UserNickName);
        }
        return names.toString().trim();
    }

    /** The colour a chip's word shows in. */
    private static int color(View screen, String chip) {
        return ((android.widget.TextView) AppTestSupport.findByText(screen, chip)).getCurrentTextColor();
    }

    /** The deposit place a ranked row shows. */
    private static String place(ListView list, int row) {
        return ((android.widget.TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
                .findViewById(R.id.DepositAmount)).getText().toString();
    }

    @Test
    public void afterTurningThePhoneTheRegionButtonStillFiltersTheRanking() {
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhaogw", "112233");
        org.robolectric.android.controller.ActivityController<RankingActivity> controller =
                Robolectric.buildActivity(RankingActivity.class, new Intent(app(), RankingActivity.class)).setup();
        RecyclerView firstRoles = controller.get().findViewById(R.id.celue_rv);
        idleUntil(() -> firstRoles.getAdapter().getItemCount() == 2);
        controller.recreate();
        RankingActivity ranking = controller.get();
        ListView list = ranking.findViewById(R.id.lv_list);
        View screen = ranking.getWindow().getDecorView();
        RecyclerView roles = ranking.findViewById(R.id.celue_rv);
        idleUntil(() -> roles.getAdapter().getItemCount() == 2);
        AppTestSupport.tapText(screen, "项目经理");
        idleUntil(() -> "孙项目 何项目".equals(names(list)));
        list.setSelection(0);
        AppTestSupport.layOut(screen);
        AppTestSupport.tapText(screen, "总公司");
        idleUntil(() -> "李项目 孙项目 何项目".equals(names(list)));
        // the region button reaches the list shown: 广东省 leaves out 杭州's 何项目
        pickGuangdong(ranking);
        idleUntil(() -> "李项目 孙项目".equals(names(list)));
    }

    @Test
    public void aMonthWithoutFiguresShowsAnEmptyRanking() {
        RankingActivity ranking = open();
        ListView list = ranking.findViewById(R.id.lv_list);
        // the previous year has no figures
        WslTests.tapLast(ranking.getWindow().getDecorView());
        idleUntil(() -> rows(list) == 0);
    }

    @Test
    public void todaysStatisticsShowOneRowPerList() {
        TodayStatisticsActivity statistics = Robolectric.buildActivity(TodayStatisticsActivity.class).setup().get();
        for (int id : new int[]{R.id.list_fine, R.id.list_shoot_jianli, R.id.list_dynamic}) {
            assertEquals(1, ((ListView) statistics.findViewById(id)).getAdapter().getCount());
        }
        statistics.findViewById(R.id.activity_today_statistics).performClick();
        assertEquals(true, statistics.isFinishing());
    }
}
