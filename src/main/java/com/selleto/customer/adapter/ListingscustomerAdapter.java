/*
 * Shows listing progress as a table whose first row is a header. Position 0 shows fixed column
 * captions in a darker color, while later rows show each bean's listing name, house type, style
 * and node name in a lighter color. The count editor in the row layout is made read-only and its
 * plus and minus controls are hidden. A divider is shown only under the last row.
 */
package com.selleto.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.respone.ListingscustomerBean;

import java.util.List;

public class ListingscustomerAdapter extends BaseAdapter {

    private List<ListingscustomerBean.DataBean> browseDatas;

    private Context context;

    public ListingscustomerAdapter(Context context, List<ListingscustomerBean.DataBean> browseDatas) {
        this.browseDatas = browseDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return browseDatas.size();
    }

    @Override
    public ListingscustomerBean.DataBean getItem(int position) {
        return browseDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_standard_materials_item_edit, null);

        // The item is read before the header check, so element 0 of the list is fetched but its
        // fields are never shown, and data appears from index 1 on.
        ListingscustomerBean.DataBean item = getItem(position);
        TextView GoodTypeName = (TextView) convertView.findViewById(R.id.GoodTypeName);
        TextView BrandNameTemp = (TextView) convertView.findViewById(R.id.BrandNameTemp);
        TextView ModelNameTemp = (TextView) convertView.findViewById(R.id.ModelNameTemp);
        EditText Count = (EditText) convertView.findViewById(R.id.Count);
        View line = convertView.findViewById(R.id.line);
        TextView tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
        TextView tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
        // These are reset on every bind, header included, so each row stays display-only.
        tv_jian.setVisibility(View.GONE);
        tv_jia.setVisibility(View.GONE);
        Count.setEnabled(false);
        // For example, with five rows only position 4 shows the divider, and with a single row the
        // header itself gets it.
        if (getCount() - 1 == position) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // 第一行作为表头
        if (position == 0) {
            GoodTypeName.setText("楼盘");
            BrandNameTemp.setText("户型");
            ModelNameTemp.setText("风格");
            Count.setText("当前子节点进度");

            BrandNameTemp.setVisibility(View.VISIBLE);
            ModelNameTemp.setVisibility(View.VISIBLE);
            BrandNameTemp.setTextColor(Color.parseColor("#404040"));
            ModelNameTemp.setTextColor(Color.parseColor("#404040"));
            GoodTypeName.setTextColor(Color.parseColor("#404040"));
            Count.setTextColor(Color.parseColor("#404040"));
            // Returning early keeps the data-row colors and texts below from overwriting the
            // header.
            return convertView;
        }

        // Data rows set their colors explicitly because a recycled header view would otherwise
        // keep the header color.
        BrandNameTemp.setTextColor(Color.parseColor("#9FA2A3"));
            ModelNameTemp.setTextColor(Color.parseColor("#9FA2A3"));
            GoodTypeName.setTextColor(Color.parseColor("#9FA2A3"));
            Count.setTextColor(Color.parseColor("#9FA2A3"));


        GoodTypeName.setText(item.getListings_name());
        BrandNameTemp.setText(item.getHouse_type());
        ModelNameTemp.setText(item.getStyle());

        Count.setText(item.getNode_name());
        // Clears any hint, so an empty node name shows as blank.
        Count.setHint("");


        return convertView;
    }

}
