/*
 * Base ViewPager adapter that only stores the page data list, replacing null with an empty list.
 * All PagerAdapter methods are left to subclasses.
 */
package com.selleto.lib.common.adapter;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：ViewPager适配器基类，持有每一页的数据
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected List<T> mDatas;

    public BasePagerAdapter(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }
}
