package com.selleto.module.materialchecklibrary.shoot.worksite_video;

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
import com.selleto.module.materialchecklibrary.R;

import java.util.List;

public class VideoRecycleViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from the thread that runs the constructor; refresh() treats that thread as the UI
     * thread, so the adapter must be built on the main thread for the comparison to hold.
     */
    private final long uiThreadId;
    private List<WorkSiteVideoResponse.VideoBean> mVideoFiles;
    private OnItemCheckedListener mItemCheckedListenr;
    /**
     * Checkbox view and list index of the row last checked or clicked; a click on a different row
     * uses them to clear the earlier selection.
     */
    private CheckBox lastChecked;
    private int lastPosition;

    public VideoRecycleViewAdapter(Context context, List<WorkSiteVideoResponse.VideoBean> files) {
        mContext = context;
        mVideoFiles = files;
        uiThreadId = Thread.currentThread().getId();
    }

    /**
     * Notifies a data change, posting to the main thread when called from another thread.
     */
    public void refresh() {
        // From any other thread the notify is posted to the main looper rather than called
        // directly, because RecyclerView must be updated on the UI thread.
        if (Thread.currentThread().getId() != uiThreadId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WorkSiteVideoResponse.VideoBean videoFile = getItem(position);
        final GViewHolder gViewHolder = (GViewHolder) holder;
        gViewHolder.ivPlay.setVisibility(View.VISIBLE);
        gViewHolder.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Remote entries are already uploaded: the upload marker is enabled, the checkbox is
        // hidden and any long-click handler left on a recycled view is cleared.
        if (videoFile.isRemote()) {
            gViewHolder.ivIsUploaded.setEnabled(true);
            gViewHolder.cbIsChecked.setVisibility(View.GONE);
            gViewHolder.ivContent.setOnLongClickListener(null);
            gViewHolder.ivContent.setTag(videoFile.videoImg);
            // Thumbnails whose name ends in "gif" are not loaded; the default image is shown
            // instead.
            if (videoFile.videoImg.endsWith("gif")) {
                gViewHolder.ivContent.setImageResource(R.mipmap.common_default_img);
            } else {
                ImageLoaderTools.loadImage(videoFile.videoImg, gViewHolder.ivContent);
            }

        } else {
            gViewHolder.ivIsUploaded.setEnabled(false);
            gViewHolder.cbIsChecked.setVisibility(View.VISIBLE);
            gViewHolder.ivContent.setTag("file://" + videoFile.videoImg);
            ImageLoaderTools.loadImage("file://" + videoFile.videoImg, gViewHolder.ivContent);
            gViewHolder.cbIsChecked.setChecked(videoFile.isChecked);
            if (videoFile.isChecked) {
                // Remember the checkbox and position of the checked item so a later click on
                // another row can uncheck it.
                lastChecked = gViewHolder.cbIsChecked;
                lastPosition = position;
            }
            // Only local rows report long-clicks; the position is the one captured when this row
            // was bound.
            gViewHolder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(position);
                    }
                    return true;
                }
            });
            gViewHolder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 is checked and row 5 is clicked, so row 2's checkbox and
                    // entry are cleared, then 5 becomes the remembered row and its entry flips to
                    // true. Clicking row 5 again skips the clearing and just flips it back to
                    // false.
                    if (lastChecked != null && lastPosition != position) {
                        lastChecked.setChecked(false);
                        mVideoFiles.get(lastPosition).isChecked = false;
                    }
                    lastChecked = gViewHolder.cbIsChecked;
                    lastPosition = position;
                    // The entry's flag is toggled and the checkbox is set to match it, so the view
                    // shows the model state rather than only the checkbox's own toggle.
                    videoFile.isChecked = !videoFile.isChecked;
                    gViewHolder.cbIsChecked.setChecked(videoFile.isChecked);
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

    static class GViewHolder extends RecyclerView.ViewHolder {
        ImageView ivContent;
        ImageView ivIsUploaded;
        CheckBox cbIsChecked;
        TextView tvError;
        ImageView ivPlay;
        RelativeLayout rlImg;

        public GViewHolder(View view) {
            super(view);
            ivContent = (ImageView) view.findViewById(R.id.iv_content);
            ivIsUploaded = (ImageView) view.findViewById(R.id.iv_is_uploaded);
            cbIsChecked = (CheckBox) view.findViewById(R.id.cb_is_checked);
            tvError = (TextView) view.findViewById(R.id.tv_error);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
        }
    }

    public void setOnItemChecked(OnItemCheckedListener listener){
        this.mItemCheckedListenr = listener;
    }

    public interface OnItemCheckedListener{
        void onItemChecked();
    }

    /**
     * Receives the bound position of a long-clicked local row; when null, long-clicks are consumed
     * without effect.
     */
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }
}
