/*
 * Base PagerAdapter with one page per list item. It reports the list size as the page count,
 * treats the object returned by instantiateItem as the page view itself, and removes that view
 * when the page is destroyed.
 */
package com.selleto.lib.picshowlibrary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一页一项数据的 PagerAdapter：子类在 instantiateItem 里造出该页的 View 并加入 container。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BasePagerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires subclasses to return, from instantiateItem, the View they added to the
        // container.
        container.removeView((View) object);
    }
}
