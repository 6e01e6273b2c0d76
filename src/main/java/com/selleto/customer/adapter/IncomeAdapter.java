/*
 * List adapter that shows one income entry per row, with type name, date and amount. Rows reuse
 * recycled views and keep their TextViews in a ViewHolder stored as the view tag, so findViewById
 * runs only when a row is first inflated. The list passed to the constructor is used directly as
 * the data source.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.IncomeHean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细的一行：类型、日期和金额
 */
public class IncomeAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument and holds that reference. The
     * caller's later changes to the list show after notifyDataSetChanged.
     */
    List<IncomeHean.DatasBean.DataBean> mDatas = new ArrayList<>();

    public IncomeAdapter(List<IncomeHean.DatasBean.DataBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public IncomeHean.DatasBean.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle. Otherwise the holder comes
        // back from the tag that was set here.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_income_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IncomeHean.DatasBean.DataBean item = getItem(position);
        holder.tv_type_name.setText(item.getTypeName());
        holder.tv_date.setText(item.getCreateDate());
        // The amount is joined to the currency sign without any formatting, so the text depends on
        // how getMoney renders.
        holder.tv_money.setText("￥" + item.getMoney());
        return convertView;
    }

    /**
     * Caches the three TextViews so getView can fill a recycled row without looking them up again.
     */
    static class ViewHolder {
        TextView tv_type_name;
        TextView tv_date;
        TextView tv_money;

        ViewHolder(View view) {
            tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
