/*
 * Adapter for a list of contacts, each row showing an avatar, a name, a role in full-width
 * parentheses and a phone number. A tap on a row's phone icon reports that row's bean to the click
 * listener. The icon is hidden when the row has no phone number.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.bean.TodayRemindPhoneBean;
import com.selleto.module.videoworksitelibrary.R;

import java.util.List;

/**
 * 今日提醒电话列表
 */
public class TodayRemindPhoneAdapter extends RecyclerView.Adapter<TodayRemindPhoneAdapter.MViewHolder> {

    private TodayRemindPhoneClickListener todayRemindPhoneClickListener;
    /**
     * Holds the caller's list by reference, so the caller's later changes show up here.
     */
    private List<TodayRemindPhoneBean.DatasBean> datas;

    public TodayRemindPhoneAdapter(TodayRemindPhoneClickListener todayRemindPhoneClickListener, List<TodayRemindPhoneBean.DatasBean> datas) {
        this.todayRemindPhoneClickListener = todayRemindPhoneClickListener;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public TodayRemindPhoneAdapter.MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodayRemindPhoneAdapter.MViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_today_phone_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        // The holder keeps the bound position so its click handler can look up the bean. The
        // position is refreshed on every bind, so a recycled holder reports its current row.
        holder.setPositions(position);
        holder.tvName.setText(datas.get(position).getUserNickName());
        holder.tvPosition.setText("（" + datas.get(position).getRoleName() + "）");
        holder.tvPhone.setText(datas.get(position).getUserTel());
        // Hidden with GONE when the number is empty, so there is no icon to tap.
        holder.ivPhone.setVisibility(StringUtils.isEmpty(datas.get(position).getUserTel()) ? View.GONE : View.VISIBLE);
        ImageLoaderTools.displayImage(datas.get(position).getHeadImg(), holder.rvHead, ImageLoaderTools.getDisplayImageOptions());
    }

    class MViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundImageView rvHead;
        TextView tvName;
        TextView tvPosition;
        TextView tvPhone;
        ImageView ivPhone;
        private int positions;

        public void setPositions(int positions) {
            this.positions = positions;
        }

        public MViewHolder(View view) {
            super(view);
            rvHead = (RoundImageView) view.findViewById(R.id.rv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
            ivPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looks up datas at the position stored by the most recent onBindViewHolder.
            todayRemindPhoneClickListener.onTodayRemindPhoneClickListener(datas.get(positions));
        }

    }

    public interface TodayRemindPhoneClickListener {

        void onTodayRemindPhoneClickListener(TodayRemindPhoneBean.DatasBean item);
    }
}
