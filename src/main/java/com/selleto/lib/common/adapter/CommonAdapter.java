/*
 * ListView/GridView adapter in which each row calls ViewHolder.get with the subclass's layout id.
 * The holder and the row's item then go to bindData, and the holder's convert view is returned.
 * ViewHolder decides whether to reuse convertView or inflate a new one. The data list starts
 * non-null, is swapped by replaceData and grows in place through addData.
 */
package com.selleto.lib.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：ListView/GridView的通用适配器。子类给出条目布局getLayoutId()，在bindData里填充一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(), position);
        bindData(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 换成新数据并刷新列表，null当作空列表
     */
    public void replaceData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据并刷新列表（加载更多）
     */
    public void addData(List<T> datas) {
        // Skips null, and skips adding the list to itself, which would double every item; the view
        // is refreshed either way.
        if (datas != null && datas != mDatas) {
            // addAll mutates mDatas, so the list given to the constructor or replaceData must
            // allow adding; an unmodifiable list would throw UnsupportedOperationException here.
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits made through it need refresh before they appear.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 数据内容变了，重新显示
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 条目布局
     */
    public abstract int getLayoutId();

    /**
     * 把一条数据填到条目上
     */
    public abstract void bindData(ViewHolder holder, T t);
}
