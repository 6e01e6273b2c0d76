/*
 * Hosts either the latest-records page or the monthly statistics page in a non-swiping pager,
 * chosen by the "type" intent extra, and hides the tab of the page that is not shown. initView
 * must run initTab before initPage, because initPage invokes the page-change listener that initTab
 * builds. That listener sets the top-bar title. For the statistics page it also adds a city button
 * that opens a city popup and a person button that launches PersonSelectActivity. Choices made in
 * the popup and the person-selection result are forwarded to the statistics fragment's setters.
 */
package com.selleto.found;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.found.fragments.MonthlyStatisticsFragment;
import com.selleto.found.fragments.RecordFragment;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 联络记录和月统计表
 */
public class DocumentaryMainActivity extends BaseActivity {

    private String TAG = DocumentaryMainActivity.class.getSimpleName();

    /**
     * 人员筛选界面
     */
    public static final int REQUEST_SELECT_PERSON = 0X11;

    private static final int REQUEST_SELECT_PERSON_FOR_DELAY = 0X12;

    View tab_evaluation;

    NoScrollViewPager vp_main_evaluation;

    TextView tv_tab_internal_evaluation;

    TextView tv_tab_owner_evaluation;

    private CitySelectorFullNetPopup popupWindow;

    TabViewHolder tabViewHolder;

    RecordFragment recordFragment;
    MonthlyStatisticsFragment documentaryStatisticalFragment;
    private int type;
    /**
     * Indexed by the page position passed to onPageSelected: 0 is the records title and 1 the
     * statistics title.
     */
    private static String[] titles = new String[]{"最新记录", "月统计表"};

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_evaluation;
    }

    @Override
    public void initVariable() {
        vp_main_evaluation = (NoScrollViewPager) findViewById(R.id.vp_main_evaluation);
        tv_tab_internal_evaluation = (TextView) findView(R.id.tv_tab_internal_evaluation);
        tv_tab_owner_evaluation = (TextView) findView(R.id.tv_tab_owner_evaluation);
        tab_evaluation = findViewById(R.id.tab_evaluation);
        // A missing extra gives 0, which shows the records page; any other value shows the
        // statistics page.
        type = getIntent().getIntExtra("type", 0);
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

        // Interim title only; initPage overwrites it once the page is chosen.
        mTopBar.setText(titles[0]);
    }

    private ViewPager.OnPageChangeListener pageChangeListener;

    private void initTab() {

        tabViewHolder = new TabViewHolder(tab_evaluation);
        int size = tabViewHolder.tvList.size();
        for (int i = 0; i < size; i++) {
            // Each tab's page index is its position in tvList, so the first tab maps to page 0 and
            // the second to page 1.
            tabViewHolder.tvList.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = tabViewHolder.tvList.indexOf(v);
                    vp_main_evaluation.setCurrentItem(index);
                    tabViewHolder.setSelected(index);
                }
            });
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ALog.e("onPageScrolled---");
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes titles, so only 0 and 1 are valid here.
                mTopBar.setText(titles[position]);
                tabViewHolder.setSelected(position);
                switch (position) {
                    case 0:
                        // Resetting first keeps the right buttons from piling up when the same
                        // page is selected again, for example by the direct call in initPage.
                        mTopBar.resetRightBtns();
                        break;
                    case 1:
                        mTopBar.resetRightBtns();

                        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));
                                showCityPopupWindow(vp_main_evaluation, mTopBar);
                            }
                        });
                        mTopBar.addRightBtn( com.selleto.lib.common.R.mipmap.common_btn_head_normal, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DocumentaryMainActivity.this, PersonSelectActivity.class);
                                // The current user's id is sent as a string extra, and the chosen
                                // person comes back through onActivityResult under
                                // REQUEST_SELECT_PERSON.
                                intent.putExtra("userid", "" + UserHelper.getUser().id);

                                startActivityForResult(intent, REQUEST_SELECT_PERSON);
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
        };
        vp_main_evaluation.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 全网城市选择器
     *
     * @param view view
     */
    public void showCityPopupWindow(View view, final View openType) {
        // Without a connection only a toast is shown. The popup is built once, anchored to view,
        // and then reused. Each later call dismisses a popup that is showing and drops it down
        // again below openType.
        if (NetUtils.isConnected(DocumentaryMainActivity.this, true)) {


            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            if (popupWindow == null) {
                popupWindow = new CitySelectorFullNetPopup(DocumentaryMainActivity.this, view, "" + UserHelper.getUser().id,
                        true);
                popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                    @Override
                    public void onSubmitContent(int content, int contentType, boolean isSearch) {
                        CL.e(TAG, "content=" + content + ",contentType=" + contentType + ",searchStatus=" + isSearch);


                        // contentType picks which statistics filter receives content: 0 province,
                        // 1 city, 2 setZuid, 3 setMdId. Any other value sets nothing but can still
                        // trigger a search below.
                        switch (contentType) {
                            case 0:
                                documentaryStatisticalFragment.setProvinceId(content);

                                break;
                            case 1:
                                documentaryStatisticalFragment.setCityId(content);

                                break;
                            case 2:
                                documentaryStatisticalFragment.setZuid(content);
                                break;
                            case 3:
                                documentaryStatisticalFragment.setMdId(content);
                                break;

                        }
                        // A search request starts the fragment's query and closes the popup;
                        // otherwise the popup stays open.
                        if (isSearch) {
                            documentaryStatisticalFragment.setStartSearch();
                            popupWindow.dismiss();
                        }
                    }

                });
            }
            popupWindow.showAsDropDown(openType);

        } else {

            ToastUtil.showMessage(this, "请检查您的网络连接");
        }
    }

    private void initPage() {
        EvaluationPageAdapter adapter = new EvaluationPageAdapter(getSupportFragmentManager());

        // Both fragments always exist, so the popup and person-selection callbacks can reach
        // documentaryStatisticalFragment even when it is not shown. A page the pager restored
        // after recreation is reused, not created anew.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_evaluation + ":0");
        // At most one of the two lookups matches, so the fragment of the other class is a new,
        // unattached instance.
        recordFragment = restored instanceof RecordFragment ? (RecordFragment) restored : new RecordFragment();
        documentaryStatisticalFragment = restored instanceof MonthlyStatisticsFragment ? (MonthlyStatisticsFragment) restored : new MonthlyStatisticsFragment();
        // Each branch adds exactly one fragment, so the pager holds a single page at position 0
        // whatever the type.
        if (type == 0) {
            //删除统计表
            adapter.fragmentList.add(recordFragment);
            tv_tab_owner_evaluation.setVisibility(View.GONE);

            mTopBar.setText(titles[0]);
        } else {
            //删除联络记录
            tv_tab_internal_evaluation.setVisibility(View.GONE);
            mTopBar.setText(titles[1]);
            adapter.fragmentList.add(documentaryStatisticalFragment);

        }


        vp_main_evaluation.setAdapter(adapter);
        vp_main_evaluation.setOffscreenPageLimit(1);

        vp_main_evaluation.setCurrentItem(0, false);
        // 只有统计表一页时不会切换页面，这里加上统计表的城市和人员按钮
        if (type != 0) {
            // Passing 1 selects the statistics title and tab and adds its buttons, even though the
            // page itself sits at position 0.
            pageChangeListener.onPageSelected(1);
        }
    }

    /**
     * Serves the fragments in fragmentList in order. initPage fills the list before setting the
     * adapter, and the null checks only guard a list that has been set to null.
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
     * Tracks which of the two tabs is selected, starting at the first, which the constructor marks
     * as selected.
     */
    static class TabViewHolder {

        List<TextView> tvList = new ArrayList<>();
        int currentIndex = 0;
        TextView tv_tab_internal_evaluation;
        TextView tv_tab_owner_evaluation;

        TabViewHolder(View tabView) {

            tv_tab_internal_evaluation = (TextView) tabView.findViewById(R.id.tv_tab_internal_evaluation);
            tv_tab_owner_evaluation = (TextView) tabView.findViewById(R.id.tv_tab_owner_evaluation);

            tvList.add(tv_tab_internal_evaluation);
            tvList.add(tv_tab_owner_evaluation);

            tv_tab_internal_evaluation.setText("最新记录");
            tv_tab_owner_evaluation.setText("月统计表");

            tv_tab_internal_evaluation.setSelected(true);
        }

        /**
         * Clears the old tab before marking the new one. Going from 0 to 1 deselects tab 0 and
         * makes currentIndex 1, while selecting the current index leaves that tab selected.
         */
        void setSelected(int index) {
            tvList.get(currentIndex).setSelected(false);
            tvList.get(index).setSelected(true);
            currentIndex = index;
        }
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the person selection is handled. A cancelled result, or one without data, leaves
        // the fragment's filters unchanged, and a missing id becomes 0.
        if (requestCode == REQUEST_SELECT_PERSON) {

            if (resultCode == RESULT_OK && data != null) {
                String selectUserName = data.getStringExtra("selectUserName");
                int selectUserId = data.getIntExtra("selectUserId", 0);
                CL.e(TAG, "选择的人员selectUserName:" + selectUserName + ",selectUserId:" + selectUserId);
                documentaryStatisticalFragment.setSelectUserName(selectUserName);
                documentaryStatisticalFragment.setSelectUserId(selectUserId);

            }

        }

    }
}
