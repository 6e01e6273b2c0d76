/*
 * A RecyclerView adapter that shows one worker per row, with avatar, nick name, role, score stars,
 * total, a dial icon and a switch, inside a SlidingButtonView. The switch acts as a single choice:
 * it sets IsSelected on the data items and reports the chosen row to the hosting Context, which
 * must implement IonSlidingViewClickListener. mMenu records the one row whose sliding menu is
 * open; touching another row, or tapping a nick name, closes it. canupdata mutes the switch
 * listener while a bind sets the switch state.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    /**
     * Set by casting the constructor's Context, so a Context that does not implement the interface
     * throws ClassCastException.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * This is the caller's list reference, so updateData and removeData change that list too.
     */
    private List<NewWokerListResponse.DatasBean> mDatas = null;
    /**
     * The row whose menu is open, or null when none is open.
     */
    private SlidingButtonView mMenu = null;
    /**
     * True only while onBindViewHolder sets the switch, so the listener can tell a bind from a
     * user toggle.
     */
    private boolean canupdata;

    public interface IonSlidingViewClickListener {
        void onDeleteBtnCilck(View view, int position);

        void click(int position, String userId);
    }

    public NormalRecyclerViewAdapter(Context mContext, List<NewWokerListResponse.DatasBean> mDatas) {
        this.mContext = mContext;
        this.mIDeleteBtnClickListener = (IonSlidingViewClickListener) mContext;
        this.mDatas = mDatas;
    }

    /**
     * Clears the held list, copies in the new items and redraws every row.
     */
    public void updateData(List<NewWokerListResponse.DatasBean> dataList) {
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final NewWokerListResponse.DatasBean item = mDatas.get(position);
        // Stretches each row's content to the screen width in pixels.
        holder.layout_content.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
        holder.tv_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有菜单开启，则点击空白处应该关闭这个菜单
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    holder.getLayoutPosition();
                }
            }
        });

        holder.tv_nick.setText(item.userNickName);
        // The role is wrapped in parentheses, so a RoleName of "Foreman" is shown as "(Foreman)".
        holder.tv_type.setText("(" + item.RoleName + ")");
        // Appending "" turns the score into text.
        holder.tv_score.setText(item.Score + "");
        holder.tv_total.setText(item.JJTotal);
        ImageLoaderTools.loadImage(item.userImg, holder.iv_head_img);
        holder.iv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL fills in the number without placing the call. NEW_TASK is needed
                // because mContext may not be an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + item.userTel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Stars are twice the score, so a score of 3 shows a rating of 6.
        holder.rb_score.setRating(item.Score * 2);
        // The old listener is dropped first so a recycled holder never carries a listener from an
        // earlier binding. The listener reads the row index from the holder.
        holder.sb_pass.setOnCheckedChangeListener(null);
        holder.sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at toggle time because rows may have shifted since this
                // bind, for example after removeData. NO_POSITION means the row is being removed
                // or laid out.
                int po = holder.getAdapterPosition();
                if (po == RecyclerView.NO_POSITION)
                    return;
                if (canupdata)
                    return;
                if (isChecked) {
                    // Switching on an already selected row only reports it again, without clearing
                    // the others.
                    if (mDatas.get(po).IsSelected == 1) {
                        mIDeleteBtnClickListener.click(po, mDatas.get(po).userId + "");
                        return;
                    }
                    // Single choice: every other selected row is cleared and rebound so its switch
                    // turns off. Turning a switch off clears its own row.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).IsSelected == 1) {
                            mDatas.get(i).IsSelected = 0;
                            // The rebind runs later, and its setChecked is muted by canupdata, so
                            // it never re-enters this listener.
                            notifyItemChanged(i);
                        }
                    }
                    mDatas.get(po).IsSelected = 1;
                    // The row is marked first and then reported to the host with its user id as
                    // text.
                    mIDeleteBtnClickListener.click(po, item.userId + "");
                } else {
                    // Switching off clears only this row and sends no callback.
                    mDatas.get(po).IsSelected = 0;
                }
            }
        });
        // Muting the listener here stops the stored state from being treated as a user choice and
        // reported again.
        canupdata = true;
        holder.sb_pass.setChecked(item.IsSelected == 1 ? true : false);
        canupdata = false;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflate uses the parent for layout params but does not attach, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void removeData(int position) {
        mDatas.remove(position);
        // notifyItemRemoved animates the removal and shifts the later positions down by one.
        notifyItemRemoved(position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row when its menu opens, so that row becomes the one to close later.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching the row that already has its menu open leaves it open; touching any other row
        // closes it.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView iv_head_img;
        public TextView tv_nick;
        public TextView tv_type;
        public ImageView iv_telephone;
        public RatingBar rb_score;
        public TextView tv_score;
        public TextView tv_total;
        public RelativeLayout layout_content;
        public SwitchButton sb_pass;

        /**
         * The inflated root must be a SlidingButtonView, since it is cast to one to register this
         * adapter as its listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head_img = (RoundImageView) itemView.findViewById(R.id.iv_head_img);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            iv_telephone = (ImageView) itemView.findViewById(R.id.iv_telephone);

            rb_score = (RatingBar) itemView.findViewById(R.id.rb_score);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            sb_pass = (SwitchButton) itemView.findViewById(R.id.sb_pass);
            ((SlidingButtonView) itemView).setSlidingButtonListener(NormalRecyclerViewAdapter.this);
        }
    }

    public void closeMenu() {
        // mMenu must be non-null here; the callers in this adapter check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

}
