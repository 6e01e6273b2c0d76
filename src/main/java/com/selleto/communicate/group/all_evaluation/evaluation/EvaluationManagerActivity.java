/*
 * Hosts three evaluation pages in a NoScrollViewPager, with a row of three tab labels above it,
 * and keeps the selected tab, the current page and the top-bar title in step. Tab clicks move the
 * pager and reselect the tab. Page changes reselect the tab and set the title from titles by page
 * index. initView runs initTitle, then initTab, then initPage, and each uses the pager and tab
 * views looked up in initVariable. The activity also implements StartInternalEvaluation, because
 * its internal evaluation fragment requires that interface in onAttach to ask the host to open
 * follow-up screens.
 */
package com.selleto.communicate.group.all_evaluation.evaluation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.StartInternalEvaluation;
import com.selleto.communicate.group.all_evaluation.evaluation.internal.InternalEvaluationFragment;
import com.selleto.communicate.group.all_evaluation.evaluation.owner.OwnerEvaluationFragment;
import com.selleto.communicate.group.all_evaluation.evaluation.score_ranking.ScoreRankingFragment;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EvaluationManagerActivity extends BaseActivity implements StartInternalEvaluation {

    /**
     * Top-bar titles indexed by page position. The order matches the fragments added in initPage
     * and the labels in TabViewHolder, so onPageSelected(i) can use titles[i] directly.
     */
    private static String[] titles = {"内部评价", "评分排名", "业主评价"};

    /**
     * Tracks which of the three tab labels is selected. tvList holds them in page order, so a list
     * index equals a pager position, and currentIndex is the label currently marked selected.
     */
    static class TabViewHolder {
        List<TextView> tvList = new ArrayList<>();

        int currentIndex = 0;

        TextView tv_tab_internal_evaluation;
        TextView tv_tab_score_ranking;
        TextView tv_tab_owner_evaluation;

        TabViewHolder(View rootView) {
            tv_tab_internal_evaluation = (TextView) rootView.findViewById(R.id.tv_tab_internal_evaluation);
            tv_tab_score_ranking = (TextView) rootView.findViewById(R.id.tv_tab_score_ranking);
            tv_tab_owner_evaluation = (TextView) rootView.findViewById(R.id.tv_tab_owner_evaluation);

            tvList.add(tv_tab_internal_evaluation);
            tvList.add(tv_tab_score_ranking);
            tvList.add(tv_tab_owner_evaluation);

            // The first label starts selected to match currentIndex 0.
            tv_tab_internal_evaluation.setSelected(true);
        }

        /**
         * Clears the old label before marking the new one, so exactly one label stays selected.
         * For example, moving from 0 to 2 unselects tab 0 and selects tab 2, while passing the
         * current index leaves that tab selected.
         */
        void setSelected(int position) {
            tvList.get(currentIndex).setSelected(false);
            tvList.get(position).setSelected(true);
            currentIndex = position;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_evaluation_managerment;
    }

    @Override
    public void initVariable() {
        vp_main_evaluation = (NoScrollViewPager) findViewById(R.id.vp_main_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
    }

    NoScrollViewPager vp_main_evaluation;
    View tab_evaluation;
    TabViewHolder tabViewHolder;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initTitle();
        initTab();
        initPage();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("评价管理");
    }

    /**
     * Serves fragments by position from fragmentList, which the caller fills after construction
     * and before setAdapter. getCount follows the list size.
     */
    public static class EvaluationPageAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragmentList = new ArrayList<>();

        public EvaluationPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }


    private void initTab() {

        tabViewHolder = new TabViewHolder(tab_evaluation);

        int size = tabViewHolder.tvList.size();
        for (int i = 0; i < size; i++) {
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the clicked label's position in tvList, which is also its page
                    // index, so one listener body serves all three tabs.
                    int i = tabViewHolder.tvList.indexOf(v);
                    vp_main_evaluation.setCurrentItem(i);
                    tabViewHolder.setSelected(i);
                }
            });
        }

        // The listener is attached here, before initPage sets the adapter and the start page, so
        // tabViewHolder is already built when any page change is reported.
        vp_main_evaluation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int i, float v, int i1) {
                ALog.e("onPageScrolled---");
            }

            public void onPageSelected(int i) {
                // Replaces the generic title set in initTitle with the selected page's own title.
                mTopBar.setText(titles[i]);
                tabViewHolder.setSelected(i);
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }

            public void onPageScrollStateChanged(int i) {
                ALog.e("onPageScrollStateChanged---");
            }
        });
    }

    InternalEvaluationFragment internalEvaluationFragment;
    ScoreRankingFragment scoreRankingFragment;
    OwnerEvaluationFragment ownerEvaluationFragment;

    private void initPage() {
        EvaluationPageAdapter pageAdapter = new EvaluationPageAdapter(getSupportFragmentManager());

        internalEvaluationFragment = new InternalEvaluationFragment();
        scoreRankingFragment = new ScoreRankingFragment();
        ownerEvaluationFragment = new OwnerEvaluationFragment();

        pageAdapter.fragmentList.add(internalEvaluationFragment);
        pageAdapter.fragmentList.add(scoreRankingFragment);
        pageAdapter.fragmentList.add(ownerEvaluationFragment);

        vp_main_evaluation.setAdapter(pageAdapter);
        // A limit of 2 keeps pages up to two positions away alive, which with three pages keeps
        // all three fragments created while switching.
        vp_main_evaluation.setOffscreenPageLimit(2);
        // The "from" extra picks the start page. A value of 1 opens the score ranking page, and
        // any other value, including a missing extra read as 0, opens the internal evaluation
        // page. Passing false skips the scroll animation.
        int openIndex = getIntent().getIntExtra("from", 0);
        if (openIndex == 1) {
            vp_main_evaluation.setCurrentItem(1, false);
        } else {
            vp_main_evaluation.setCurrentItem(0, false);
        }

    }

    /**
     * Called by a hosted fragment, and forwards its four arguments unchanged to
     * toECInternalEvaluationActivity.
     */
    @Override
    public void startInternalEvaluation(int photosFolderId, boolean isSelf, int evaluatorId, int jjid) {
        toECInternalEvaluationActivity(photosFolderId, isSelf, evaluatorId, jjid);
    }

    /**
     * Forwards the step name and type unchanged to toStandardPersonActivity.
     */
    @Override
    public void startStandardPersonActivity(String stepName, String stepType) {
        toStandardPersonActivity(stepName, stepType);
    }


    /**
     * Forwards to toPersonEvaluationActivity with no arguments.
     */
    @Override
    public void startPersonEvaluationActivity() {
        toPersonEvaluationActivity();
    }


    //内部评价详情
    public void toECInternalEvaluationActivity(int photosFolderId, boolean isSelf, int evaluatorId, int jjid) {
    }

    //人员指标打分
    public void toStandardPersonActivity(String stepName, String stepType) {

    }

    //人员评价
    public void toPersonEvaluationActivity() {

    }

}
