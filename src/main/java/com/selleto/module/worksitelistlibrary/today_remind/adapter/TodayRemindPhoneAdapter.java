/*
 * Shows a list of people in a RecyclerView, one row each with avatar, nickname, bracketed role and
 * phone number. Taps on a row's phone icon are reported to a listener. The adapter keeps the
 * caller's list by reference. Each holder records its bound position at bind time so its click
 * handler can fetch the matching entry from that list.
 */
package com.selleto.module.worksitelistlibrary.today_remind.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneBean;

import java.util.List;

public class TodayRemindPhoneAdapter extends RecyclerView.Adapter<TodayRemindPhoneAdapter.MViewHolder> {

    /**
     * This is the same list instance the caller passed in, and it must be non-null because
     * getItemCount calls size() on it.
     */
    private List<TodayRemindPhoneBean.DatasBean> datas;
    private TodayRemindPhoneClickListener todayRemindPhoneClickListener;

    public TodayRemindPhoneAdapter(TodayRemindPhoneClickListener todayRemindPhoneClickListener, List<TodayRemindPhoneBean.DatasBean> datas) {
        this.todayRemindPhoneClickListener = todayRemindPhoneClickListener;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent.
        return new MViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_today_phone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        // Stores the position before filling the views, so a later tap on this recycled holder
        // resolves to the row now shown rather than the one it held earlier.
        holder.setPositions(position);
        holder.tvName.setText(datas.get(position).getUserNickName());
        // Wraps the role name in full-width brackets, e.g. a role of Manager shows as （Manager）.
        holder.tvPosition.setText("（" + datas.get(position).getRoleName() + "）");
        holder.tvPhone.setText(datas.get(position).getUserTel());
        // The phone icon shows only for a non-empty number, so a row without a number cannot
        // trigger the click callback.
        holder.ivPhone.setVisibility(!StringUtils.isEmpty(datas.get(position).getUserTel()) ? View.VISIBLE : View.GONE);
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

        public MViewHolder(View itemView) {
            super(itemView);
            rvHead = (RoundImageView) itemView.findViewById(R.id.rv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            ivPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the whole entry, not the position, to the listener, looking it up through the
            // position stored at bind time.
            todayRemindPhoneClickListener.onTodayRemindPhoneClickListener(datas.get(positions));
        }
    }

    public interface TodayRemindPhoneClickListener {
            void onTodayRemindPhoneClickListener(TodayRemindPhoneBean.DatasBean datasBean);
    }
}
