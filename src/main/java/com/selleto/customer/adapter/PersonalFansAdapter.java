/*
 * Lists personal fans with avatar, nickname, date, page-view count, the referring user with their
 * listing, and a signed or unsigned state. Child views are cached once per row in a ViewHolder
 * kept in the row's tag. Each bind sets every text and visibility it uses, so recycled rows do not
 * keep another fan's data.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.PersonalFansBean;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人粉丝适配器
 */
public class PersonalFansAdapter extends BaseAdapter {
    List<PersonalFansBean.DatasBean> mRoleDatas = new ArrayList<>();

    public PersonalFansAdapter(List<PersonalFansBean.DatasBean> mRoleDatas) {
        this.mRoleDatas = mRoleDatas;
    }

    @Override
    public int getCount() {
        return mRoleDatas.size();
    }

    @Override
    public PersonalFansBean.DatasBean getItem(int position) {
        return mRoleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_personal_fans, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonalFansBean.DatasBean item = getItem(position);
        // The avatar URL goes through ImageLoaderTools with its shared display options.
        ImageLoaderTools.displayImage(item.getUserImg(), holder.ivUser, ImageLoaderTools.getDisplayImageOptions());
        holder.tvName.setText(item.getUserNickName());
        holder.tvTime.setText(item.getCreateDate());
        // For example, a preview sum of 8 shows the fixed label followed by 8.
        holder.tvLiulan.setText("浏览页面:" + item.getPreviwSum());
        // For example, referrer A with listing B reads as the fixed label followed by A(B).
        holder.tvGuanzhu.setText("归属人:" + item.getReferralUserName() + "(" + item.getListingsName() + ")");
        // Only an isSign of 1 counts as signed, showing the signed label and the ivRight icon. Any
        // other value shows the unsigned label and hides the icon.
        if (item.getIsSign() == 1) {
            holder.tvNState.setVisibility(View.GONE);
            holder.tvYState.setVisibility(View.VISIBLE);
            holder.ivRight.setVisibility(View.VISIBLE);
        } else {
            holder.tvNState.setVisibility(View.VISIBLE);
            holder.tvYState.setVisibility(View.GONE);
            holder.ivRight.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds each child view found once at inflation, so getView on a recycled row only rebinds
     * data.
     */
    static class ViewHolder {
        RoundImageView ivUser;
        TextView tvName;
        TextView tvCheck;
        TextView tvTime;
        TextView tvLiulan;
        TextView tvNState;
        TextView tvYState;
        TextView tvGuanzhu;
        ImageView ivRight;
        ViewHolder(View v) {
            ivUser = v.findViewById(R.id.iv_user);
            tvName = v.findViewById(R.id.tv_name);
            tvCheck = v.findViewById(R.id.tv_check);
            tvTime = v.findViewById(R.id.tv_time);
            tvLiulan = v.findViewById(R.id.tv_liulan);
            tvNState = v.findViewById(R.id.tv_n_state);
            tvYState = v.findViewById(R.id.tv_y_state);
            tvGuanzhu = v.findViewById(R.id.tv_guanzhu);
            ivRight = v.findViewById(R.id.iv_right);

        }
    }
}
