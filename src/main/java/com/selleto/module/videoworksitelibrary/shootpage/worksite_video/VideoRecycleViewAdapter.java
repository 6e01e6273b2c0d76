/*
 * Shows a list of videos, where uploaded entries load their thumbnail from the stored image
 * address and local entries load theirs from a file path and show a checkbox. Local entries allow
 * a single selection. The adapter keeps the last checked checkbox and its position across binds,
 * unchecks that entry when a different one is tapped, and then calls the checked listener. A long
 * press on a local entry reports its position to the long-click listener. refresh() may be called
 * from any thread and posts the data-change notification to the main looper when needed.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.module.videoworksitelibrary.R;

import java.util.List;

public class VideoRecycleViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<WorkSiteVideoResponse.VideoBean> mVideoFiles;
    private OnItemCheckedListener mItemCheckedListenr;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * The checkbox and list index of the most recent selection, kept so that a tap on another
     * entry can clear it; lastPosition starts at 0 until something is checked.
     */
    private CheckBox lastChecked;
    private int lastPosition;

    private Handler handler = new Handler(Looper.getMainLooper());
    private final long uiThreadId;

    public VideoRecycleViewAdapter(Context context, List<WorkSiteVideoResponse.VideoBean> mVideoFiles) {
        this.mContext = context;
        this.mVideoFiles = mVideoFiles;
        // refresh compares against this id, so it matches the main thread only when the adapter is
        // constructed there.
        uiThreadId = Thread.currentThread().getId();
    }

    /**
     * 刷新列表，非UI线程调用时切到主线程
     */
    public void refresh() {
        // When called from another thread, notifyDataSetChanged is posted to the main looper,
        // because a RecyclerView must be changed on the main thread.
        if(Thread.currentThread().getId() != uiThreadId){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else{
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public WorkSiteVideoResponse.VideoBean getItem(int position) {
        return mVideoFiles.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_worksite_video, parent, false);
        return new GViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

        final WorkSiteVideoResponse.VideoBean videoFile = getItem(position);
        final GViewHolder holder = (GViewHolder) h;
        holder.ivPlay.setVisibility(View.VISIBLE);
        holder.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (videoFile.isRemote()) { //已经上传
            holder.ivIsUploaded.setEnabled(true);
            holder.cbIsChecked.setVisibility(View.GONE);
            // Holders are recycled, so a remote row that reuses a local row's holder would
            // otherwise keep that row's long-press action.
            holder.ivContent.setOnLongClickListener(null);
            holder.ivContent.setTag(videoFile.videoImg);
            // endsWith is case-sensitive, so "a.gif" gets the placeholder while "a.GIF" is still
            // passed to the loader.
            if(videoFile.videoImg.endsWith("gif")){ //视频的gif图不GIF
                holder.ivContent.setImageResource(R.mipmap.common_default_img);
            } else{
                ImageLoaderTools.loadImage(videoFile.videoImg,holder.ivContent);
            }
        } else {//未上传
            holder.ivIsUploaded.setEnabled(false);
            holder.cbIsChecked.setVisibility(View.VISIBLE);
            holder.ivContent.setTag("file://" + videoFile.videoImg);
            ImageLoaderTools.loadImage("file://" + videoFile.videoImg,holder.ivContent);
            holder.cbIsChecked.setChecked(videoFile.isChecked);
            // Rebinding a checked entry re-points lastChecked at the checkbox of the holder that
            // now shows it, which keeps the reference correct after recycling.
            if (videoFile.isChecked) {
                lastChecked = holder.cbIsChecked;
                lastPosition = position;
            }
            holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
            holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: entry 2 is checked and the user taps entry 5, so entry 2's checkbox
                    // and bean flag are cleared and entry 5 is toggled on. Tapping entry 2 again
                    // only toggles it, which lets the user uncheck it.
                    if (lastChecked != null && lastPosition != position) {
                        lastChecked.setChecked(false);
                        mVideoFiles.get(lastPosition).isChecked = false;
                    }
                    lastChecked = holder.cbIsChecked;
                    lastPosition = position;
                    videoFile.isChecked = !videoFile.isChecked;
                    // The CheckBox has already flipped itself on the click, so it is set again
                    // from the bean to keep the view and the data in step.
                    holder.cbIsChecked.setChecked(videoFile.isChecked);
                    if (mItemCheckedListenr != null) {
                        mItemCheckedListenr.onItemChecked();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mVideoFiles.size();
    }

    public void setOnItemChecked(OnItemCheckedListener itemCheckedListenr) {
        this.mItemCheckedListenr = itemCheckedListenr;
    }

    public interface OnItemCheckedListener {
        void onItemChecked();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Holds the subviews of item_worksite_video that are found once per holder, so binding does
     * not look them up again.
     */
    static class GViewHolder extends RecyclerView.ViewHolder {

        ImageView ivContent;
        TextView tvError;
        ImageView ivIsUploaded;
        CheckBox cbIsChecked;
        ImageView ivPlay;
        RelativeLayout rlImg;

        public GViewHolder(View itemView) {
            super(itemView);

            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            ivIsUploaded = (ImageView) itemView.findViewById(R.id.iv_is_uploaded);
            cbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
            tvError = (TextView) itemView.findViewById(R.id.tv_error);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
        }
    }
}
