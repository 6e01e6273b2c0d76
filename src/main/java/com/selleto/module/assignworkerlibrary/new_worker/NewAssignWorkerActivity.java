/*
 * Screen for one job site with two pages in a NoScrollViewPager: a NodeFragment built from the
 * site id and name, and a PriceFragment. initVariable reads the "JJId" and "JJName" extras and
 * finds the views. initView then sets up the title, the tabs and the pages, and those steps use
 * the fields initVariable assigned. The tabs and pages stay in step in both directions: tapping a
 * tab moves the pager, and each page change sets the highlighted tab, the top-bar text from
 * titles, and the right-hand buttons. The member button opens NewWokerListActivity with the site
 * id under "jjid".
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class NewAssignWorkerActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_assign_worker;
    }

    @Override
    public void initVariable() {

        // If the extra is missing, the id defaults to 0, so JJid becomes the string "0". It is
        // kept as a String because both NodeFragment.newInstance and the member screen receive it
        // in that form.
        JJid = getIntent().getIntExtra("JJId", 0)+"";
        JJName = getIntent().getStringExtra("JJName");
        vp_main_evaluation = (NoScrollViewPager) this.findViewById(R.id.vp_main_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
    }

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
        // The title starts as the site name; on each page change onPageSelected replaces it with
        // the matching titles entry.
        mTopBar.setText(JJName);
        addMemberBtn();
    }

    private void addMemberBtn() {
        mTopBar.addRightBtn(R.mipmap.common_btn_member_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAssignWorkerActivity.this, NewWokerListActivity.class);
                // The key here is lowercase "jjid", unlike the "JJId" extra read in initVariable.
                intent.putExtra("jjid", JJid);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化标签，添加点击事件
     */
    private void initTab() {
        // The two tabs sit in tvList in the same order as the pages in the adapter, so a tab's
        // index in the list is also its page index.
        tabViewHolder = new TabViewHolder(tab_evaluation);

        int size = tabViewHolder.tvList.size();
        for (int i = 0; i < size; i++) {
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the tapped view in tvList; for example, the second tab gives 1
                    // and opens the price page.
                    int index = tabViewHolder.tvList.indexOf(v);
                    vp_main_evaluation.setCurrentItem(index);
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
                // position indexes titles, which has exactly two entries, one for each page.
                mTopBar.setText(titles[position]);
                tabViewHolder.setSelected(position);
                switch (position) {
                    case 0:
                        // Page 0 drops all right buttons and adds back the member button that
                        // initTitle added.
                        mTopBar.resetRightBtns();
                        addMemberBtn();
                        break;
                    case 1:
                        // Page 1 clears the right-hand buttons and adds none back.
                        mTopBar.resetRightBtns();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ALog.e("onPageScrollStateChanged---");
            }
        });
    }

    private void initPage() {
        EvaluationPageAdapter adapter = new EvaluationPageAdapter(getSupportFragmentManager());
        //添加fragment
        nodeFragment=NodeFragment.newInstance(JJid,JJName);
        priceFragment=new PriceFragment();

        adapter.fragmentList.add(nodeFragment);
        adapter.fragmentList.add(priceFragment);
        vp_main_evaluation.setAdapter(adapter);

        // 设置缓存页面个数
        vp_main_evaluation.setOffscreenPageLimit(1);
        vp_main_evaluation.setCurrentItem(0 ,false);
    }
    NodeFragment nodeFragment;
    PriceFragment priceFragment;
    /**
     * Same strings as the tab labels set in TabViewHolder, so the title and the selected tab
     * always agree.
     */
    private static String[] titles = {"节点拍摄","工价结算"};

    //fragmentList管理器，使用集合来管理fragment
    public static class EvaluationPageAdapter extends FragmentPagerAdapter {

        /**
         * Filled in initPage before setAdapter; getItem and getCount read from this list.
         */
        public List<Fragment> fragmentList = new ArrayList<>();

        public EvaluationPageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // A position outside the list throws from get.
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    static class TabViewHolder {
        @Bind(R.id.tv_tab_internal_evaluation)
        TextView tv_tab_internal_evaluation;
        @Bind(R.id.tv_tab_owner_evaluation)
        TextView tv_tab_owner_evaluation;

        List<TextView> tvList = new ArrayList<>();
        /**
         * Index of the tab that is currently marked selected; it starts at 0 to match the first
         * tab being selected in the constructor.
         */
        int currentIndex = 0;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);

            tv_tab_internal_evaluation = (TextView) view.findViewById(R.id.tv_tab_internal_evaluation);
            tv_tab_owner_evaluation = (TextView) view.findViewById(R.id.tv_tab_owner_evaluation);

            tvList.add(tv_tab_internal_evaluation);
            tvList.add(tv_tab_owner_evaluation);

            tv_tab_internal_evaluation.setText("节点拍摄");
            tv_tab_owner_evaluation.setText("工价结算");
            tv_tab_internal_evaluation.setSelected(true);
        }

        /**
         * The old tab is cleared before the new one is set, so only one tab is selected at a time.
         * Example: when currentIndex is 0, setSelected(1) clears tab 0, marks tab 1 and stores 1.
         */
        void setSelected(int index) {
            tvList.get(currentIndex).setSelected(false);
            tvList.get(index).setSelected(true);
            currentIndex = index;
        }
    }
    private String JJid;
    private String JJName;
    NoScrollViewPager vp_main_evaluation;
    TabViewHolder tabViewHolder;
    View tab_evaluation;
}
