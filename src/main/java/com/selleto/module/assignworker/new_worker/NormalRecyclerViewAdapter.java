/*
 * RecyclerView adapter for the worker rows, each with nickname, role, score, total, avatar, a dial
 * button and an assign switch. Switch changes keep at most one row's Assign flag set and report
 * the chosen row to the host context. The adapter also tracks the single open sliding menu across
 * rows and closes it when another row is touched. It edits the caller's list in place, because
 * mDatas is the list passed to the constructor and not a copy.
 */
package com.selleto.module.assignworker.new_worker;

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
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListResponse;
import com.selleto.module.assignworkerlibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context mContext;
    private List<NewWokerListResponse.DatasBean> mDatas;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private SlidingButtonView mMenu = null;


    public NormalRecyclerViewAdapter(Context mContext, List<NewWokerListResponse.DatasBean> mDatas) {
        this.mContext = mContext;
        // The context must implement IonSlidingViewClickListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.mIDeleteBtnClickListener = (IonSlidingViewClickListener) mContext;
        this.mDatas = mDatas;
    }

    public void updateData(List<NewWokerListResponse.DatasBean> list) {

        // Clears and refills the same list object, so the caller's list passed to the constructor
        // is changed too.
        mDatas.clear();

        mDatas.addAll(list);

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final NewWokerListResponse.DatasBean item = mDatas.get(position);

        // Content width is set to the full screen width on every bind, so the row content fills
        // the display whatever its layout width says.
        holder.layout_content.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
        holder.tv_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果删除菜单打开，则先关闭菜单
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    int n = holder.getLayoutPosition();
                }
            }
        });
        holder.tv_nick.setText(item.userNickName);
        holder.tv_type.setText("(" + item.RoleName + ")");
        holder.tv_score.setText("" + item.Score);
        holder.tv_total.setText(item.JJTotal);

        ImageLoaderTools.loadImage(item.userImg, holder.iv_head_img);
        holder.iv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.userTel));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // The rating is twice the score, so a Score of 2 shows a rating of 4.
        holder.rb_score.setRating(item.Score * 2);
        // Dropping the old listener first keeps a recycled holder from firing its previous row's
        // listener while the new one is attached.
        holder.sb_pass.setOnCheckedChangeListener(null);
        // The listener reads the row index from the holder, which stays current after removals.
        holder.sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int p = holder.getAdapterPosition();
                // canupdata is true only while the bind itself calls setChecked, so that
                // programmatic change leaves Assign alone and does not call click. NO_POSITION
                // means the holder is no longer bound to a row.
                if (canupdata || p == RecyclerView.NO_POSITION) {
                    return;
                }
                // Unchecking clears the row's assignment. Checking clears every other assignment
                // first, which keeps at most one row assigned.
                {
                    if (!isChecked) {
                        mDatas.get(p).Assign = false;

                    } else {


                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).Assign) {
                                mDatas.get(i).Assign = false;
                                // Each previously assigned row is redrawn so its switch turns off.
                                // That rebind runs with canupdata set, so it does not fire this
                                // logic again.
                                notifyItemChanged(i);
                            }

                        }
                        mDatas.get(p).Assign = true;
                        // The host receives the row index and the userId converted to a string.
                        mIDeleteBtnClickListener.click(p, "" + mDatas.get(p).userId);
                    }


                }
            }
        });
        // Raising the flag around setChecked makes the listener return at once, so showing the
        // stored state does not count as a user change.
        canupdata = true;
        holder.sb_pass.setChecked(item.Assign);
        canupdata = false;
    }
    /**
     * Guard read by the switch listener. It is true only inside onBindViewHolder's setChecked
     * call.
     */
    private boolean canupdata = false;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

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

        public RoundImageView iv_head_img;
        public TextView tv_nick;
        public TextView tv_type;
        public ImageView iv_telephone;
        public RatingBar rb_score;
        public TextView tv_score;
        public TextView tv_total;
        public RelativeLayout layout_content;
        public SwitchButton sb_pass;
    }

    /**
     * 删除数据
     *
     * @param position 要删除的下标
     */
    public void removeData(int position) {
        mDatas.remove(position);
        // notifyItemRemoved shifts the later rows down by one, and getAdapterPosition in their
        // listeners follows the new indices.
        notifyItemRemoved(position);
    }


    //删除和侧滑菜单的相关方法
    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the row whose menu just opened. menuIsOpen depends only on this reference
        // being non-null.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a different row closes the open menu, which keeps at most one menu open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    //关闭菜单
    public void closeMenu() {
        // mMenu must be non-null here. The callers in this class check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    //定义删除按钮点击的接口回调
    //定义一个内部接口
    public interface IonSlidingViewClickListener {
        void onDeleteBtnCilck(View view, int position);

        void click(int position, String s);
    }
}
