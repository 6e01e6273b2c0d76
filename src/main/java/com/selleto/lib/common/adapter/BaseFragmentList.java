/*
 * Base list adapter tied to a Fragment rather than a Context. It keeps the fragment and a data
 * list, takes count, item and id from that list, and leaves getView to subclasses. The list is
 * never null, because a null argument becomes an empty ArrayList both at construction and in
 * replaceData.
 */
package com.selleto.lib.common.adapter;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Fragment里用的列表适配器基类，持有所在的Fragment和数据，子类自己实现getView
 */
public abstract class BaseFragmentList<T> extends BaseAdapter {

    protected Fragment mFragment;
    protected List<T> mDatas;

    public BaseFragmentList(Fragment fragment, List<T> datas) {
        this.mFragment = fragment;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow positions rather than items when
        // the data changes.
        return position;
    }

    /**
     * 换成新数据并刷新
     */
    public void replaceData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }
}
