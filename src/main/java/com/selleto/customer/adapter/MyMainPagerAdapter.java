/*
 * Feeds a ViewPager from the public fs list, with page n being list element n in insertion order.
 * Outside code adds the fragments, and if fs is set to null the pager reports no pages.
 */
package com.selleto.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMainPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fs = new ArrayList<>();

    public MyMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fs != null ? fs.get(position) : null;
    }

    @Override
    public int getCount() {
        return fs != null ? fs.size() : 0;
    }
}
