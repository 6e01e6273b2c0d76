/*
 * Shows four record lists as swipeable tabs. initView builds one child fragment per title and
 * binds them to a ViewPager through MyAdapter. It then links the TabLayout to that pager, so the
 * tab labels come from the same titles list. Because the fragments and the adapter share that
 * list, its order decides which fragment sits under which label.
 */
package com.selleto.found.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selleto.customer.R;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment {
    private String TAG = RecordFragment.class.getSimpleName();
    private TabLayout record_tl;
    private ViewPager record_vp;
    /**
     * Filled by an instance initializer; these four labels are exactly the strings the LastRecord
     * presenters' setTitle switches on to pick types 1 to 4.
     */
    List<String>         titles = new ArrayList<String>() {
        {
            add("全部");
            add("跟单提醒延期");
            add("文字报备提醒延期");
            add("电话延期");
        }
    };
    List<Fragment>       fragments   = new ArrayList<>();
    FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initView() {
        record_tl = findView(R.id.record_tl);
        record_vp = findView(R.id.record_vp);
        // Each fragment is given the title at the same index, and this order must follow titles
        // because the adapter reads both lists by position.
        fragments.add(LastRecordAllFragment.newInstance(titles.get(0)));
        fragments.add(LastRecordDelayFragment.newInstance(titles.get(1)));
        fragments.add(LastRecordTextFragment.newInstance(titles.get(2)));
        fragments.add(LastRecordCallFragment.newInstance(titles.get(3)));
        // The child fragment manager is used because the pages live inside this fragment.
        fragmentPagerAdapter = new MyAdapter(getChildFragmentManager(), fragments, titles);
        record_vp.setAdapter(fragmentPagerAdapter);
        // Runs after setAdapter so the tabs are filled from the adapter's page titles.
        record_tl.setupWithViewPager(record_vp);

        record_tl.setTabMode(TabLayout.MODE_FIXED);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still created ahead of
        // time.
        record_vp.setOffscreenPageLimit(0);
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void onLazyLoad() {

    }

    /*自定义适配器*/
    class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        List<String>   titles;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            CL.e(TAG, "getCount");
            return titles.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            CL.e(TAG, "getPageTitle");
            return titles.get(position);
        }
    }
}
