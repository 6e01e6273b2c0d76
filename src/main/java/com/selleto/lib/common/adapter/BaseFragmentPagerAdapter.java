/*
 * Supplies pager pages from a list of fragments, which is either passed in at construction or
 * built up with addFragment, and shows them in list order.
 */
package com.selleto.lib.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> mDatas;
    private Context mcContext;

    public BaseFragmentPagerAdapter(FragmentManager fm,List<Fragment> datas,Context context) {
        super(fm);
        mDatas =datas;
        mcContext =context;
    }
    public BaseFragmentPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        mcContext =context;
    }
    public void addFragment(Fragment fragment){
        if(mDatas==null){
            mDatas = new ArrayList<>();
        }
        // The list passed to the first constructor is held by reference, so fragments added here
        // also land in the caller's list.
        mDatas.add(fragment);
    }
    @Override
    public Fragment getItem(int i) {
        // The pager asks only for positions below getCount. If the list was never created, the
        // count is zero.
        return mDatas.get(i);
    }

    @Override
    public int getCount() {
        // After the context-only constructor, the count is zero until the first addFragment call.
        return mDatas == null ? 0 : mDatas.size();
    }
}
