/*
 * Hosts a ranking screen whose pager holds a single RankingFragment, under a top bar whose right
 * button opens a city selector popup. initView calls initTitle, initTab and initPage in that
 * order, and initTab and initPage rely on the views bound in initVariable. initPage sets
 * rankingFragment, and the popup's submit listener later writes province, city, zuid or mdId
 * values into it and can ask it to search. Page changes update the title and the tab selection,
 * both indexed by pager position.
 */
package com.selleto.module.worksitelistlibrary.ranking;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {
    private String TAG = RankingActivity.class.getSimpleName();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ranking;
    }

    TextView tv_tab_internal_evaluation;
    TextView tv_tab_owner_evaluation;
    NoScrollViewPager vp_main_evaluation;
    View tab_evaluation;
    /**
     * Defaults to 0 when the launching intent carries no "type" extra.
     */
    private int type;

    @Override
    public void initVariable() {
        tv_tab_internal_evaluation = (TextView) findView(R.id.tv_tab_internal_evaluation);
        tv_tab_owner_evaluation = (TextView) findView(R.id.tv_tab_owner_evaluation);
        vp_main_evaluation = (NoScrollViewPager) findViewById(R.id.vp_main_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
        // The tab strip is hidden, but initTab still wires it, so it keeps working if it is made
        // visible.
        tab_evaluation.setVisibility(View.GONE);
        type = getIntent().getIntExtra("type", 0);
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

    //*********************************************************************顶部Title****************************************************************************************************
    private static String[] titles = new String[]{
            "跟单排名",
            "月统计表"
    };

    /**
     * titles is indexed by pager position, so its order must match the pages; onPageSelected
     * throws for any position past its last entry.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(titles[0]);
        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field in the top bar is closed before the popup opens so the keyboard
                // does not stay over it.
                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));
                showCityPopupWindow(vp_main_evaluation, mTopBar);
            }
        });
    }

    /**
     * Each tab's click is mapped to its position through tvList.indexOf, so list order defines
     * both the page it opens and the tab it highlights.
     */
    private void initTab() {
        tabViewHolder = new TabViewHolder(tab_evaluation);
        int count = tabViewHolder.tvList.size();
        for (int i = 0; i < count; i++) {
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                mTopBar.setText(titles[position]);
                tabViewHolder.setSelected(position);

                // Both pages show the same city button; the right buttons are reset first so the
                // button is not added again on each page change.
                switch (position) {
                    case 0:
                        mTopBar.resetRightBtns();
                        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));
                                showCityPopupWindow(vp_main_evaluation, mTopBar);
                            }
                        });
                        break;
                    case 1:
                        mTopBar.resetRightBtns();
                        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));
                                showCityPopupWindow(vp_main_evaluation, mTopBar);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    TabViewHolder tabViewHolder;

    /**
     * Keeps the two tab labels in page order; currentIndex starts at 0, matching the first tab
     * selected in the constructor.
     */
    static class TabViewHolder {
        List<TextView> tvList = new ArrayList<>();
        int currentIndex = 0;
        TextView tv_tab_internal_evaluation;
        TextView tv_tab_owner_evaluation;

        TabViewHolder(View v) {
            tv_tab_internal_evaluation = (TextView) v.findViewById(R.id.tv_tab_internal_evaluation);
            tv_tab_owner_evaluation = (TextView) v.findViewById(R.id.tv_tab_owner_evaluation);
            tvList.add(tv_tab_internal_evaluation);
            tvList.add(tv_tab_owner_evaluation);
            tv_tab_internal_evaluation.setText("跟单排名");
            tv_tab_owner_evaluation.setText("月统计表");
            tv_tab_internal_evaluation.setSelected(true);
        }

        /**
         * Clears the old selection before setting the new one, e.g. from 0, setSelected(1)
         * deselects tab 0, selects tab 1 and stores 1; an index outside 0 to 1 throws from
         * List.get.
         */
        void setSelected(int index) {
            tvList.get(currentIndex).setSelected(false);
            tvList.get(index).setSelected(true);
            currentIndex = index;
        }

    }

    /**
     * Created on first use and then reused, so province, city and search settings chosen earlier
     * stay in place between openings.
     */
    private CitySelectorFullNetPopup popupWindow;

    /**
     * Without a connection only a toast is shown; otherwise a popup already on screen is dismissed
     * and then shown again as a dropdown below topBar.
     */
    public void showCityPopupWindow(View cityAttachView, View topBar) {
        if (NetUtils.isConnected(this, true)) {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (null == popupWindow) {
                popupWindow = new CitySelectorFullNetPopup(this, cityAttachView, UserHelper.getUser().id
                        + "", true);
                popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                    @Override
                    public void onSubmitContent(int sheng, int sehngOrShi, boolean isSearch) {
                        CL.e(TAG, "content=" + sheng + ",contentType=" + sehngOrShi + "," +
                                "searchStatus=" + isSearch);
                        switch (sehngOrShi) {
                            case 0:
                                rankingFragment.setProvinceId(sheng);
                                break;
                            case 1:
                                rankingFragment.setCityId(sheng);
                                break;
                            case 2:
                                rankingFragment.setZuid(sheng);
                                break;
                            case 3:
                                rankingFragment.setMdId(sheng);
                                break;
                        }
                        if (isSearch) {
                            rankingFragment.setStartSearch();
                            popupWindow.dismiss();
                        }
                    }
                });
            }
            popupWindow.showAsDropDown(topBar);
        } else {
            ToastUtil.showMessage(this, "请检查您的网络连接");
        }
    }

    /**
     * After recreation the FragmentManager already holds the page-0 fragment under the
     * FragmentPagerAdapter tag "android:switcher:<pagerId>:0", and the adapter reuses it instead
     * of calling getItem. Taking that instance keeps rankingFragment pointing at the attached
     * fragment, so the popup's setters reach the fragment on screen.
     */
    private void initPage() {
        EvaluationPageAdapter adapter = new EvaluationPageAdapter(getSupportFragmentManager());
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_evaluation + ":0");
        rankingFragment = restored instanceof RankingFragment ? (RankingFragment) restored : new RankingFragment();
        // The list must be filled before setAdapter, because getCount reads its size.
        adapter.fragmentList.add(rankingFragment);
        mTopBar.setText(titles[0]);
        vp_main_evaluation.setAdapter(adapter);
        // A limit of 2 keeps every page alive instead of rebuilding them on swipe.
        vp_main_evaluation.setOffscreenPageLimit(2);
        // false jumps to the first page without a scroll animation.
        vp_main_evaluation.setCurrentItem(0, false);

    }

    /**
     * Serves pages straight from the public fragmentList in insertion order; a null list gives
     * zero pages.
     */
    public static class EvaluationPageAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>();


        public EvaluationPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws if the pager asks for a position past the end of the list.
            return null == fragmentList ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return null == fragmentList ? 0 : fragmentList.size();
        }
    }

    RankingFragment rankingFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful REQUEST_SELECT_PERSON result with data is read; the chosen name and
        // id, which defaults to 0, are logged and not used further here.
        if (requestCode == REQUEST_SELECT_PERSON && resultCode == RESULT_OK && null != data) {
            String zuname = data.getStringExtra("selectUserName");
            int selectZUID = data.getIntExtra("selectUserId", 0);
            CL.e(TAG, "选择的人员selectUserName:" + zuname + ",selectUserId:" + selectZUID);

        }
    }

    /**
     * Public so that other classes can start the person picker with the request code this activity
     * checks in onActivityResult.
     */
    public static final int REQUEST_SELECT_PERSON = 17;
    private static final int REQUEST_SELECT_PERSON_FOR_DELAY = 18;
}
