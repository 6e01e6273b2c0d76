/*
 * Supplies fragments to a ViewPager from the public fs list, with page n being list element n.
 * Outside code fills the list, getCount reads it directly, and if fs is null the pager reports no
 * pages.
 */
package com.selleto.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fs = new ArrayList<>();

    public FPagerAdapter(FragmentManager fm) {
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
