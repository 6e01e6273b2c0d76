/*
 * Binds one row layout for every reminder kind, choosing by the item's Key which half of the
 * layout is visible, which texts fill it and which action views appear. Each bind first hides
 * every action and clears its listener through hideAll, then shows only the actions for that kind.
 * A recycled row therefore never keeps a button or switch from the item it showed before. Clicks
 * and switch changes go to the registered callback and do nothing when none is set; the only
 * action handled here is opening the work log screen.
 */
package com.selleto.module.worksitelistlibrary.today_remind.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.LogRemindActivity;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日提醒列表。一种布局，按 Key 显示：
 * Remind 节点提醒（完成开关、延期、辅助工人、群聊、电话）；AssignWorkerRemind 指派工人；
 * MaterialConfirmRemind 材料确认（下单、延期）；MaterialRemind 材料留言；ProblemRemind 质量问题（电话）；
 * PhotoFolderRemind 节点日期确认（确认开关）；AboutShootRemind 关联拍摄（抢拍）；
 * AfterSaleRemind 售后；LogRemind 工地日志；RemindProject 统计项（标题和数量）。
 * 每个操作交给 TodayRemindAdapterClickCallBack。
 */
public class TodayRemindAdapter extends RecyclerView.Adapter<TodayRemindAdapter.RemindHolder> {

    private Context context;
    /**
     * The adapter's own list: the constructor and replaceAll add the given elements into it, so
     * later changes to the caller's list are not seen until replaceAll runs again.
     */
    private List<TodayRemindBaseItem> datas = new ArrayList<>();
    private TodayRemindAdapterClickCallBack callBack;

    public TodayRemindAdapter(Context context, List<TodayRemindBaseItem> datas) {
        this.context = context;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Clears and refills the list, treating null as empty, then redraws every row without any
     * per-item diff.
     */
    public void replaceAll(List<TodayRemindBaseItem> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The anonymous listeners made in onBindViewHolder read this field when clicked. rowClick
     * captures the value at bind time, so after a change, row taps on already-bound rows keep the
     * old callback until those rows are rebound.
     */
    public void setTodayRemindAdapterClickCallBack(TodayRemindAdapterClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All items use the same layout, so viewType is ignored and rows of any kind can be
        // recycled into each other, which is why binding resets the views.
        return new RemindHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wsl_item_today_remind_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final RemindHolder holder, int position) {
        final TodayRemindBaseItem item = datas.get(position);
        // A null Key becomes empty text, so equals and the switch do not throw and the item takes
        // the default branch.
        String key = item.Key == null ? "" : item.Key;
        // Must run before any branch shows its views; it resets only the action views and the
        // finish switch, and each branch sets the texts itself.
        holder.hideAll();

        //统计项
        if (key.equals("RemindProject")) {
            // Statistics rows hide the reminder half and show only a title and count, then return
            // before any reminder text is set.
            holder.remind_view.setVisibility(View.GONE);
            holder.tongji_view.setVisibility(View.VISIBLE);
            holder.tv_title.setText(item.Title);
            // The count is appended to empty text to show it as a string; Value 3 shows 3 on the
            // blue background, while 0 shows 0 on grey.
            holder.tv_num.setText(item.Value + "");
            holder.tv_num.setBackgroundResource(item.Value > 0 ? R.drawable.wsl_bg_num_blue : R.drawable.wsl_bg_num_grey);
            holder.tongji_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) callBack.startOtherRemind(item);
                }
            });
            return;
        }

        holder.remind_view.setVisibility(View.VISIBLE);
        holder.tongji_view.setVisibility(View.GONE);
        holder.tv_jj_name.setText(item.JJName);
        holder.tv_date.setText(StringUtils.isEmpty(item.ShotDate) ? "" : item.ShotDate);
        // Clears the row click left by a previous item, so kinds that set no row click, such as
        // material confirm and related shoots, do nothing when the row is tapped.
        holder.remind_view.setOnClickListener(null);

        switch (key) {
            case "Remind": {//节点提醒
                holder.tv_type.setText(StringUtils.isEmpty(item.shootType) ? "节点" : item.shootType);
                holder.tv_step_name.setText(item.photosName);
                // The switch starts checked when isFinish is 1; its listener passes the switch
                // itself to the callback along with the new state.
                holder.showFinishSwitch(item.isFinish == 1, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (callBack != null) callBack.finish(item, buttonView, isChecked);
                    }
                });
                holder.show(holder.tv_delay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.yanqiClick(item);
                    }
                });
                holder.show(holder.tv_auxiliary, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.userAuxiliaryShotClick(item);
                    }
                });
                holder.show(holder.tv_chat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.startGChat(item);
                    }
                });
                holder.show(holder.iv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.phoneClick(item);
                    }
                });
                // Tapping the row opens the detail through start2Detail.
                holder.rowClick(item, callBack);
                break;
            }
            case "AssignWorkerRemind": {//指派工人
                holder.tv_type.setText(StringUtils.isEmpty(item.shootType) ? "指派工人" : item.shootType);
                holder.tv_step_name.setText(item.photosName);
                holder.show(holder.tv_delay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.yanqiClick(item);
                    }
                });
                holder.rowClick(item, callBack);
                break;
            }
            case "MaterialConfirmRemind": {//材料确认
                // Material confirm items read TypeName and the capitalised PhotosName field, while
                // node reminders read shootType and photosName.
                holder.tv_type.setText(item.TypeName);
                holder.tv_step_name.setText(item.PhotosName);
                holder.show(holder.tv_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.materialXiadanClick(item);
                    }
                });
                holder.show(holder.tv_delay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.yanqiClick(item);
                    }
                });
                break;
            }
            case "MaterialRemind": {//材料留言
                holder.tv_type.setText("材料");
                holder.tv_step_name.setText(item.PhotosName);
                holder.remind_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.MaterialRemindClick(item);
                    }
                });
                break;
            }
            case "ProblemRemind": {//质量问题
                holder.tv_type.setText(StringUtils.isEmpty(item.shootType) ? "质量问题" : item.shootType);
                holder.tv_step_name.setText(item.photosName);
                // The phone action appears only when the item has a phone number; node reminders
                // always show it.
                if (!StringUtils.isEmpty(item.UserTel)) {
                    holder.show(holder.iv_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callBack != null) callBack.phoneClick(item);
                        }
                    });
                }
                holder.rowClick(item, callBack);
                break;
            }
            case "PhotoFolderRemind": {//节点日期确认
                holder.tv_type.setText(StringUtils.isEmpty(item.TypeName) ? "确认节点" : item.TypeName);
                holder.tv_step_name.setText(item.PhotosName);
                // Here the switch reflects IsConfirm instead of isFinish, and toggling it calls
                // PhotoFolderSure with the new state rather than finish.
                holder.showFinishSwitch(item.IsConfirm == 1, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (callBack != null) callBack.PhotoFolderSure(item, isChecked);
                    }
                });
                //不显示延期：PhotoFolderYanqi 在 TodayRemindActivity 里没有处理
                holder.remind_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row opens the photo-folder reminder through startPhotoRemind instead
                        // of start2Detail.
                        if (callBack != null) callBack.startPhotoRemind(item);
                    }
                });
                break;
            }
            case "AboutShootRemind": {//关联拍摄
                holder.tv_type.setText("关联拍摄");
                holder.tv_step_name.setText(item.photosName);
                // Related shoots offer only the grab action; the row itself has no click.
                holder.show(holder.tv_qiang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.QiangClick(item);
                    }
                });
                break;
            }
            case "AfterSaleRemind": {//售后
                holder.tv_type.setText("售后");
                holder.tv_step_name.setText(item.photosName);
                holder.remind_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) callBack.startAfter(item);
                    }
                });
                break;
            }
            case "LogRemind": {//工地日志
                holder.tv_type.setText("工地日志");
                holder.tv_step_name.setText(item.Title);
                holder.remind_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Work log rows open LogRemindActivity directly with the adapter's context
                        // instead of going through the callback, so they work even with no
                        // callback set.
                        Intent intent = new Intent(context, LogRemindActivity.class);
                        // DATE is the item's ShotDate, or today's date in yyyy-MM-dd form when
                        // that is null or empty.
                        intent.putExtra("DATE", StringUtils.isEmpty(item.ShotDate) ? DateUtils.getCurrentDate("yyyy-MM-dd") : item.ShotDate);
                        context.startActivity(intent);
                    }
                });
                break;
            }
            default: {
                // Unknown keys, including the empty one, fall back from TypeName to Title for the
                // type and from photosName to Remarks for the step name, and the row opens the
                // detail.
                holder.tv_type.setText(StringUtils.isEmpty(item.TypeName) ? item.Title : item.TypeName);
                holder.tv_step_name.setText(StringUtils.isEmpty(item.photosName) ? item.Remarks : item.photosName);
                holder.rowClick(item, callBack);
                break;
            }
        }
    }

    class RemindHolder extends RecyclerView.ViewHolder {
        View remind_view;
        View tongji_view;
        TextView tv_type;
        TextView tv_jj_name;
        TextView tv_step_name;
        TextView tv_date;
        SwitchButton sb_finish;
        TextView tv_delay;
        TextView tv_auxiliary;
        TextView tv_order;
        TextView tv_qiang;
        TextView tv_chat;
        ImageView iv_phone;
        TextView tv_title;
        TextView tv_num;

        RemindHolder(View itemView) {
            super(itemView);
            remind_view = itemView.findViewById(R.id.remind_view);
            tongji_view = itemView.findViewById(R.id.tongji_view);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_jj_name = (TextView) itemView.findViewById(R.id.tv_jj_name);
            tv_step_name = (TextView) itemView.findViewById(R.id.tv_step_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            sb_finish = (SwitchButton) itemView.findViewById(R.id.sb_finish);
            tv_delay = (TextView) itemView.findViewById(R.id.tv_delay);
            tv_auxiliary = (TextView) itemView.findViewById(R.id.tv_auxiliary);
            tv_order = (TextView) itemView.findViewById(R.id.tv_order);
            tv_qiang = (TextView) itemView.findViewById(R.id.tv_qiang);
            tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
            iv_phone = (ImageView) itemView.findViewById(R.id.iv_phone);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }

        //复用的行先把操作都藏起来
        void hideAll() {
            // Each listener is cleared along with the visibility, so a view hidden for this item
            // cannot still send an earlier item to the callback.
            sb_finish.setOnCheckedChangeListener(null);
            sb_finish.setVisibility(View.GONE);
            for (View v : new View[]{tv_delay, tv_auxiliary, tv_order, tv_qiang, tv_chat, iv_phone}) {
                v.setOnClickListener(null);
                v.setVisibility(View.GONE);
            }
        }

        /**
         * Makes one action view visible and binds its click; it is called only in
         * onBindViewHolder, after hideAll has reset the views.
         */
        void show(View view, View.OnClickListener listener) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }

        /**
         * The checked state is set with the NoEvent setter before the listener is attached, so
         * binding never calls the new listener for the stored state.
         */
        void showFinishSwitch(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            sb_finish.setVisibility(View.VISIBLE);
            sb_finish.setCheckedImmediatelyNoEvent(checked);
            sb_finish.setOnCheckedChangeListener(listener);
        }

        /**
         * Captures the callback passed in rather than reading the field at click time, and sends a
         * row tap to start2Detail.
         */
        void rowClick(final TodayRemindBaseItem item, final TodayRemindAdapterClickCallBack callBack) {
            remind_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) callBack.start2Detail(item);
                }
            });
        }
    }

    /**
     * Receives the row actions. Each binding passes the tapped item, and the switch methods also
     * pass the new checked state.
     */
    public interface TodayRemindAdapterClickCallBack {
        void start2Detail(TodayRemindBaseItem item);

        void yanqiClick(TodayRemindBaseItem item);

        /**
         * buttonView is the finish switch of the row, handed over so the implementation has the
         * view that changed.
         */
        void finish(TodayRemindBaseItem item, CompoundButton buttonView, boolean isChecked);

        void userAuxiliaryShotClick(TodayRemindBaseItem item);

        void MaterialRemindClick(TodayRemindBaseItem item);

        void PhotoFolderSure(TodayRemindBaseItem item, boolean isStatus);

        void startPhotoRemind(TodayRemindBaseItem item);

        void phoneClick(TodayRemindBaseItem item);

        void materialXiadanClick(TodayRemindBaseItem item);

        void QiangClick(TodayRemindBaseItem item);

        void startOtherRemind(TodayRemindBaseItem item);

        void PhotoFolderYanqi(boolean isStatus, TodayRemindBaseItem item);

        void startGChat(TodayRemindBaseItem item);

        void startAfter(TodayRemindBaseItem item);
    }
}
