/*
 * Hosts a two-page pager: page 0 is a NodeFragment built from the site id and name passed in the
 * Intent, and page 1 is a PriceFragment. The tab text views and the pager are kept in step.
 * Tapping a tab moves the pager, and any page change updates the tab highlight, the top-bar title
 * and the right-hand buttons. initView needs initVariable to have run first, because initTab and
 * initPage use the views and extras read there.
 */
package com.selleto.module.assignworker.new_worker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.assignworkerlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class NewAssignWorkerActivity extends BaseActivity {

    NoScrollViewPager vp_main_evaluation;
    View tab_evaluation;

    private static String[] titles = {"节点拍摄", "工价结算"};
    TabViewHolder tabViewHolder;
    NodeFragment nodeFragment;
    PriceFragment priceFragment;
    private String JJid;
    private String JJName;

    /**
     * 返回activity页面布局
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_assign_worker;
    }

    /**
     * 在Activity中初始化变量
     */
    @Override
    public void initVariable() {
        // The id arrives as an int extra and is turned into a string. A missing extra becomes "0",
        // which is then passed to NodeFragment and the member screen as the jjid.
        JJid = getIntent().getIntExtra("JJId", 0) + "";
        JJName = getIntent().getStringExtra("JJName");
        vp_main_evaluation = (NoScrollViewPager) findViewById(R.id.vp_main_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
    }

    @Override
    public void initView() {
        initTitle();
        initTab();
        initPage();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The site name stays as the title only until a page is selected; onPageSelected then
        // replaces it with that tab's title.
        mTopBar.setText(JJName);
        addMemberBtn();
    }

    /**
     * The member button opens NewWokerListActivity for this site, passing the jjid and no_jiedian
     * = 1. onPageSelected removes it and adds it back as the pages change.
     */
    private void addMemberBtn() {
        mTopBar.addRightBtn(R.mipmap.common_btn_member_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAssignWorkerActivity.this, NewWokerListActivity.class);
                intent.putExtra("no_jiedian", 1);
                intent.putExtra("jjid", JJid);
                startActivity(intent);
            }
        });
    }

    private void initTab() {
        tabViewHolder = new TabViewHolder(tab_evaluation);
        int size = tabViewHolder.tvList.size();
        for (int i = 0; i < size; i++) {
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index is the clicked view's position in tvList, so tvList must list
                    // the tabs in the same order as the adapter's fragments.
                    int index = tabViewHolder.tvList.indexOf(v);
                    vp_main_evaluation.setCurrentItem(index);
                    // Calling setSelected here as well as in onPageSelected is harmless, because
                    // repeating it with the same index leaves the same tab selected.
                    tabViewHolder.setSelected(index);
                }
            });
        }
        vp_main_evaluation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ALog.e("onPageScrolled---");
            }

            @Override
            public void onPageSelected(int position) {
                // titles is indexed by page position, so it must have an entry for every page the
                // adapter holds (two here).
                mTopBar.setText(titles[position]);
                tabViewHolder.setSelected(position);
                switch (position) {
                    case 0:
                        // Page 0 clears the right buttons and adds back the member button that
                        // initTitle added; page 1 clears the right buttons as well.
                        mTopBar.resetRightBtns();
                        addMemberBtn();
                        break;
                    case 1:
                        mTopBar.resetRightBtns();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ALog.e("onPageScrollStateChanged---");
            }
        });
    }

    private void initPage() {
        // Both fragments are added to the list before setAdapter, so getCount already returns 2
        // when the pager first binds.
        EvaluationPageAdapter evaluationPageAdapter = new EvaluationPageAdapter(getSupportFragmentManager());

        nodeFragment = NodeFragment.newInstance(JJid, JJName);
        priceFragment = new PriceFragment();
        evaluationPageAdapter.fragmentList.add(nodeFragment);
        evaluationPageAdapter.fragmentList.add(priceFragment);
        vp_main_evaluation.setAdapter(evaluationPageAdapter);
        // With two pages, a limit of 1 keeps the other fragment alive while either page is shown.
        vp_main_evaluation.setOffscreenPageLimit(1);
        vp_main_evaluation.setCurrentItem(0, false);

    }


    /**
     * The pages are supplied through the public fragmentList, which the caller must fill before
     * the adapter is attached. The null checks give a count of 0 if the list is ever null.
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

    /**
     * Keeps the two tab views in page order and remembers the highlighted index, so a change only
     * has to clear the old tab and mark the new one. The constructor highlights tab 0 to match
     * currentIndex 0.
     */
    static class TabViewHolder {
        TextView tv_tab_internal_evaluation;
        TextView tv_tab_owner_evaluation;
        List<TextView> tvList = new ArrayList<>();
        int currentIndex;

        TabViewHolder(View view) {
            this.currentIndex = 0;
            ButterKnife.bind(this, view);
            this.tv_tab_internal_evaluation = (TextView) view.findViewById(R.id.tv_tab_internal_evaluation);
            this.tv_tab_owner_evaluation = (TextView) view.findViewById(R.id.tv_tab_owner_evaluation);
            this.tvList.add(this.tv_tab_internal_evaluation);
            this.tvList.add(this.tv_tab_owner_evaluation);
            this.tv_tab_internal_evaluation.setText("节点拍摄");
            this.tv_tab_owner_evaluation.setText("工价结算");
            tv_tab_internal_evaluation.setSelected(true);
        }

        /**
         * Example: going from 0 to 1 clears tab 0, marks tab 1 and stores 1. An index outside 0..1
         * throws after the old tab is already cleared, and currentIndex is left unchanged.
         */
        void setSelected(int index) {
            this.tvList.get(this.currentIndex).setSelected(false);
            this.tvList.get(index).setSelected(true);
            this.currentIndex = index;
        }

    }
}
