/*
 * Adapts the fan-row beans to list rows with a view holder for recycled views. It keeps the list
 * reference it is given, so the owning screen's changes show after notifyDataSetChanged.
 */
package com.selleto.customer.activity.fans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FansManageAdapter extends BaseAdapter {
    /**
     * An empty list for the no-argument constructor; the other constructor replaces it with the
     * caller's list.
     */
    List<FansManageBean.DatasBean> mRoleDatas = new ArrayList<>();

    public FansManageAdapter() {
    }

    public FansManageAdapter(List<FansManageBean.DatasBean> mFormList) {
        this.mRoleDatas = mFormList;
    }

    @Override
    public int getCount() {
        return mRoleDatas.size();
    }

    @Override
    public FansManageBean.DatasBean getItem(int position) {
        return mRoleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fans_manage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansManageBean.DatasBean item = getItem(position);

        ImageLoaderTools.displayImage(item.getUserImg(), holder.ivUser, ImageLoaderTools.getDisplayImageOptions());
        holder.tvName.setText(item.getUserNickName());
        // A positive fine gets a plus sign and orange; zero or below is shown as it is, in red.
        // For example, 5 shows "+5" in orange, -3 shows "-3" in red and 0 shows "0" in red.
        if (item.getFine() > 0) {
            holder.tvMoney.setText("+" + item.getFine());
            holder.tvMoney.setTextColor(parent.getContext().getResources().getColor(R.color.orange));
        } else {
            holder.tvMoney.setTextColor(parent.getContext().getResources().getColor(R.color.red_button));
            holder.tvMoney.setText("" + item.getFine());
        }
        holder.tvFansNum.setText("粉丝数量:" + item.getFansTotal());
        holder.tvLiulNum.setText("粉丝浏览:" + item.getBrowseTatal());
        holder.tvOrderNum.setText("粉丝签单:" + item.getFansSignToTal());
        return convertView;
    }

    static class ViewHolder {
        RoundImageView ivUser;
        TextView tvName;
        TextView tvCheck;
        TextView tvMoney;
        TextView tvFansNum;
        TextView tvLiulNum;
        TextView tvOrderNum;

        ViewHolder(View view) {
            ivUser = (RoundImageView) view.findViewById(R.id.iv_user);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCheck = (TextView) view.findViewById(R.id.tv_check);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvFansNum = (TextView) view.findViewById(R.id.tv_fans_num);
            tvLiulNum = (TextView) view.findViewById(R.id.tv_liul_num);
            tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        }
    }
}
