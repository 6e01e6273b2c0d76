/*
 * Shows two evaluation pages in a swipe-disabled pager, with a two-label tab row and a top-bar
 * title kept in step with the current page. initView looks up the views, then runs initTitle,
 * initTab and initPage in that order. Tab clicks move the pager and the pager's page-selected
 * callback updates the title, so both paths end in TabViewHolder.setSelected. The titles, tab
 * labels and adapter fragments share one index order: 0 is the internal page and 1 is the owner
 * page. startInternalEvaluation forwards to toECInternalEvaluationActivity.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.person;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.StartInternalEvaluation;
import com.selleto.communicate.group.all_evaluation.evaluation.internal.InternalEvaluationFragment;
import com.selleto.communicate.group.all_evaluation.evaluation.owner.OwnerEvaluationFragment;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PersonEvaluationActivity extends BaseActivity implements StartInternalEvaluation{

    /**
     * Indexed by page position, since onPageSelected reads titles[position], so this order must
     * match the fragments added in initPage.
     */
    private static String[] titles = {"内部评价","业主评价"};

    View tab_evaluation;
    NoScrollViewPager vp_main_evaluation;
    TabViewHolder tabViewHolder;

    InternalEvaluationFragment internalEvaluationFragment;
    OwnerEvaluationFragment ownerEvaluationFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_evaluation;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        vp_main_evaluation = findViewById(R.id.vp_main_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
        initTitle();
        // initTab runs before initPage so that tabViewHolder and the page listener exist when the
        // adapter is set and page 0 is chosen.
        initTab();
        initPage();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Sets the title for page 0 directly, because the page listener is not attached yet at
        // this point.
        mTopBar.setText(titles[0]);
    }

    private void initTab() {
        tabViewHolder = new TabViewHolder(tab_evaluation);
        int size = tabViewHolder.tvList.size();
        for (int i = 0; i < size; i++) {
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf maps the clicked label back to its place in tvList, which equals the
                    // pager index; for example, clicking the owner label gives 1.
                    int indexOf = tabViewHolder.tvList.indexOf(v);
                    vp_main_evaluation.setCurrentItem(indexOf);
                    // onPageSelected also calls setSelected with the same index, and selecting the
                    // same label twice leaves the state unchanged.
                    tabViewHolder.setSelected(indexOf);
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
                mTopBar.setText(titles[position]);
                tabViewHolder.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ALog.e("onPageScrollStateChanged---");
            }
        });
    }

    private void initPage() {
        EvaluationPageAdapter adapter = new EvaluationPageAdapter(getSupportFragmentManager());

        internalEvaluationFragment = new InternalEvaluationFragment();
        ownerEvaluationFragment = new OwnerEvaluationFragment();

        adapter.fragmentList.add(internalEvaluationFragment);
        adapter.fragmentList.add(ownerEvaluationFragment);

        vp_main_evaluation.setAdapter(adapter);
        // A limit of 1 keeps one neighbour page alive, so with two pages both fragments stay
        // created.
        vp_main_evaluation.setOffscreenPageLimit(1);
        // Passing false switches to page 0 without a scroll animation.
        vp_main_evaluation.setCurrentItem(0,false);
    }

    @Override
    public void initData() {

    }

    public static class EvaluationPageAdapter extends FragmentPagerAdapter {
        /**
         * The activity fills this after construction, and getItem and getCount read it in
         * insertion order.
         */
        public List<Fragment> fragmentList = new ArrayList<>();

        public EvaluationPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList==null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList==null ? 0 :fragmentList.size();
        }

    }

    static class TabViewHolder {
        TextView tv_tab_internal_evaluation,tv_tab_owner_evaluation;

        List<TextView> tvList = new ArrayList<>();

        /**
         * The index of the label currently marked selected. It starts at 0 to match the
         * constructor selecting the internal label.
         */
        int currentIndex = 0;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
            tv_tab_internal_evaluation = view.findViewById(R.id.tv_tab_internal_evaluation);
            tv_tab_owner_evaluation = view.findViewById(R.id.tv_tab_owner_evaluation);
            tvList.add(tv_tab_internal_evaluation);
            tvList.add(tv_tab_owner_evaluation);
            // Marks the first label selected at start, which matches currentIndex 0 and page 0.
            tv_tab_internal_evaluation.setSelected(true);
        }

        void setSelected(int index){
            // Clears the previous label before marking the new one, so only one stays selected;
            // going from 0 to 1 unselects label 0, selects label 1 and sets currentIndex to 1.
            tvList.get(currentIndex).setSelected(false);
            tvList.get(index).setSelected(true);
            currentIndex = index;
        }
    }

    @Override
    public void startStandardPersonActivity(String evaluatorid, String evaluationgroup) {

    }

    @Override
    public void startPersonEvaluationActivity() {

    }

    public void toECInternalEvaluationActivity(int staffid,boolean isEffective,int appraisetype,int evaluationgroup){
    }

    @Override
    public void startInternalEvaluation(int staffid, boolean isEffective, int appraisetype, int evaluationgroup) {
        // Passes the interface call to the activity's own method with the same arguments.
        toECInternalEvaluationActivity(staffid,isEffective,appraisetype,evaluationgroup);
    }
}
