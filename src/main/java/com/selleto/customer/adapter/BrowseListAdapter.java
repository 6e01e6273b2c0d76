/*
 * Shows a list of browse records in a ListView, one row per element of the backing list, each row
 * showing the record's title and creation time. Rows are inflated once and then reused through
 * convertView. The adapter keeps the caller's list reference, so edits to that list appear after
 * notifyDataSetChanged.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.BrowseBean;

import java.util.List;

public class BrowseListAdapter extends BaseAdapter {

    private List<BrowseBean.DatasBean> browseDatas;

    public BrowseListAdapter(List<BrowseBean.DatasBean> browseDatas) {
        this.browseDatas = browseDatas;
    }

    @Override
    public int getCount() {
        return browseDatas.size();
    }

    @Override
    public BrowseBean.DatasBean getItem(int position) {
        return browseDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so ids shift whenever elements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_fans_browse_item, null);
        }
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        BrowseBean.DatasBean item = getItem(position);
        tvTitle.setText(item.getTitle());
        tvTime.setText(item.getCreateTime());
        return convertView;
    }
}
