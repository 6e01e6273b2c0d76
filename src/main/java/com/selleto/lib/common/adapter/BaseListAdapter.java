/*
 * Base adapter for ListView-style lists that holds a Context and a data list. Count, item and id
 * come from that list, and getView is left to subclasses. A null list is swapped for an empty
 * ArrayList, so getCount never sees null.
 */
package com.selleto.lib.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：列表适配器基类，持有数据，子类自己实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns Object rather than T, so callers must cast the result.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 换成新数据并刷新
     */
    public void replaceData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 数据内容变了，重新显示
     */
    public void refresh() {
        // Use this after changing items inside the current list in place; replaceData is for
        // swapping the list itself.
        notifyDataSetChanged();
    }
}
