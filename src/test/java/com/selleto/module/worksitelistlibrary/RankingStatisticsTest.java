package com.selleto.module.worksitelistlibrary;

import static com.selleto.module.worksitelistlibrary.WslTests.app;
import static com.selleto.testing.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.worksitelistlibrary.ranking.RankingActivity;
import com.selleto.module.worksitelistlibrary.ranking.bean.RankingDataBean;
import com.selleto.module.worksitelistlibrary.today_statistics.TodayStatisticsActivity;
import com.selleto.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J10 the sales ranking (opened from the CRM reminders' ranking view, no extras) and J11 today's statistics. */
@RunWith(RobolectricTestRunner.class)
public class RankingStatisticsTest {

    @Before
    public void setUp() {
        AppTestSupport.resetBackend();
        AppTestSupport.logOut();
        AppTestSupport.logIn("zhangjl", "123456");
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Waits until the ranking holds just the one person named. */
    private static void onlyRanked(ListView list, String name) {
        idleUntil(() -> rows(list) == 1
                && name.equals(((RankingDataBean.DataBean) list.getAdapter().getItem(list.getHeaderViewsCount())).UserNickName));
    }

    @Test
    public void theRankingListsThisMonthsStaffOfThePickedRole() {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent(app(), RankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_list);
        // the role chips come from the company's user list ("全部" dropped); the first (监理) is picked
        RecyclerView roles = ranking.findViewById(R.id.celue_rv);
        idleUntil(() -> roles.getAdapter().getItemCount() == 3);
        onlyRanked(list, "张建理");

        BaseQuickAdapter<PersonListResponse.RoleListBean, ?> chips = (BaseQuickAdapter<PersonListResponse.RoleListBean, ?>) roles.getAdapter();
        assertEquals("项目经理", chips.getData().get(1).roleName);
        BaseQuickAdapter.OnItemClickListener click = ReflectionHelpers.getField(chips, "mOnItemClickListener");
        click.onItemClick(chips, null, 1);
        onlyRanked(list, "李项目");
    }

    @Test
    public void aMonthWithoutFiguresShowsAnEmptyRanking() {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, new Intent(app(), RankingActivity.class)).setup().get();
        ListView list = ranking.findViewById(R.id.lv_list);
        onlyRanked(list, "张建理");
        // the previous year has no figures
        ranking.findViewById(R.id.ll_last).performClick();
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
