/*
 * Shows the uploaded and local videos of one product in a list, lets the user record a new video,
 * and uploads the local ones. initVariable reads the product id from the host activity's Intent
 * and builds the presenter, initView wires the list and the record button, and onLazyLoad then
 * starts the presenter and asks for the list. The presenter answers through the View callbacks:
 * showNetVideos and showVideos refill netVideoBeanList and loaclVideoBeanList, and whenever either
 * runs, showVideoBeanList is rebuilt as server entries followed by local ones. Upload progress
 * comes back through updateProgress and finishProgress, which redraw one row with a payload so
 * only its progress views change.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseRecycleViewAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.worksitelistlibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements VideoContract.View {
    ImageButton ibVideo;
    RecyclerView rvVideo;
    VideoContract.Presenter presenter;

    VideoRecycleViewAdapter adapter;
    /**
     * The adapter is built over this list, and uploadVideo and the payload bind below read it
     * directly.
     */
    private List<VideoBean> showVideoBeanList = new ArrayList<>();
    private List<VideoBean> netVideoBeanList = new ArrayList<>();
    private List<VideoBean> loaclVideoBeanList = new ArrayList<>();

    @Override
    protected void onLazyLoad() {
        presenter.start();
        presenter.getVideoList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_product_video;
    }

    @Override
    public void initVariable() {
        Intent intent = getActivity().getIntent();
        // -1 is passed on when the Intent carries no product id.
        int productId = intent.getIntExtra("EXTRA_PRODUCT_ID", -1);
        presenter = new VideoPresenter(this, productId);
    }

    @Override
    public void initView() {
        ibVideo = (ImageButton) findView(R.id.ib_video);
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        rvVideo.addItemDecoration(decoration);
        ibVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakeVideo();
            }
        });
        adapter = new VideoRecycleViewAdapter(getActivity(), showVideoBeanList);
        rvVideo.setAdapter(adapter);

    }

    public void startTakeVideo() {

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Output goes to <videos path>/<current millis>.mp4, so each recording gets a fresh name;
        // request code 0 is what the presenter then receives in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(presenter.getVideosPath() + File.separator + System.currentTimeMillis() + ".mp4")));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every result this fragment gets, including the capture with
        // request code 0.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(getActivity(), msg);
    }

    /**
     * No local video is left, so the local entries go; the server list shown next lists the rest.
     */
    @Override
    public void showEmptyPage() {
        loaclVideoBeanList.clear();
    }

    /**
     * The local list is replaced only when the new list is non-empty, so an empty result keeps the
     * earlier local entries. The shown list is rebuilt with net entries ahead of local ones.
     */
    @Override
    public void showVideos(ArrayList<VideoBean> videoList) {
        // Once any list arrives, the record button is hidden and the list shown, even when both
        // lists are empty.
        rvVideo.setVisibility(View.VISIBLE);
        ibVideo.setVisibility(View.GONE);
        if (videoList.size() > 0) {
            loaclVideoBeanList.clear();
            loaclVideoBeanList.addAll(videoList);
        }
        showVideoBeanList.clear();
        showVideoBeanList.addAll(netVideoBeanList);
        showVideoBeanList.addAll(loaclVideoBeanList);
        adapter.replaceData(showVideoBeanList);
    }

    /**
     * A non-empty server list replaces the net entries. The shown list restarts with the net
     * entries, and local entries are then appended after them.
     */
    @Override
    public void showNetVideos(List<VideoBean> videoList) {
        rvVideo.setVisibility(View.VISIBLE);
        ibVideo.setVisibility(View.GONE);
        if (videoList.size() > 0) {

            netVideoBeanList.clear();
            netVideoBeanList.addAll(videoList);

        }
        showVideoBeanList.clear();
        showVideoBeanList.addAll(netVideoBeanList);
        if (loaclVideoBeanList.size() > 0) {
            showVideoBeanList.addAll(loaclVideoBeanList);

        }
        adapter.replaceData(showVideoBeanList);
    }

    @Override
    public void updateProgress(int localindex, VideoBean videoBean) {
        // indexOf compares by identity because VideoBean does not override equals, so the
        // presenter must pass the same instance that sits in the shown list; a bean that is not
        // found redraws nothing.
        int i = showVideoBeanList.indexOf(videoBean);
        if (i > -1)
            adapter.notifyItemChanged(i, 1);
    }

    @Override
    public void finishProgress(VideoBean videoBean) {
        int i = showVideoBeanList.indexOf(videoBean);
        if (i > -1)
            adapter.notifyItemChanged(i, 1);
        // The completion message shows when the finished bean is the last row; with an empty list
        // and a bean not found, -1 also equals size minus 1 and the message shows too.
        if (i == showVideoBeanList.size() - 1) {
            ToastUtil.showMessage(getActivity(), "视频上传完毕");
        }
    }

    @Override
    public void uploadVideo() {
        // The check uses the local list, while the loop below walks the shown list and picks rows
        // flagged local, each sent as its own upload call.
        if (loaclVideoBeanList.size() == 0) {
            ToastUtil.showMessage(getActivity(), "本地没有需要上传的视频");
            return;
        }
        ToastUtil.showMessage(getActivity(), "开始上传");
        for (int i = 0; i < showVideoBeanList.size(); i++) {
            VideoBean standardImgBean = showVideoBeanList.get(i);
            if (standardImgBean.getIsLoacl() == 1) {
                presenter.uploadVideo(standardImgBean);
            }
        }
    }

    @Override
    public void removePhoto(int selectedImgIndex) {
        // Removes by position from the adapter's data list and redraws every row; netVideoBeanList
        // and loaclVideoBeanList are not changed here.
        adapter.mDatas.remove(selectedImgIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows use one of two layouts depending on whether the video's uploader is the signed-in user.
     */
    class VideoRecycleViewAdapter extends BaseRecycleViewAdapter<VideoBean, PhotoViewHolder> {
        private int VIEW_TYPE_LEFT = 1;
        private int VIEW_TYPE_ME = 2;


        public VideoRecycleViewAdapter(Context ctx, List<VideoBean> datas) {
            super(ctx, datas);
        }


        @Override
        public void onBindData(PhotoViewHolder holder, int position) {
            // Declared final so the click listener below can capture it.
            final VideoBean video = mDatas.get(position);
            holder.tvTime.setText(video.getStrCreateDate());
            holder.tvName.setText(video.getUserNickName());
            // findViewById returns null when the inflated layout lacks the avatar view, so the
            // view is checked along with the URL.
            if (video.getUserImg() != null&&holder.ivUserIcon!=null) {
                ImageLoaderTools.loadImage(video.getUserImg(), holder.ivUserIcon);
            }

            holder.tvRole.setText("(" + video.getRoleName() + ")");
            // Local items load the thumbnail path as a file URI and leave the state icon's image
            // unchanged; remote items use displayImage with the shared display options and the
            // uploaded icon.
            if (video.getIsLoacl() == 1) {
                holder.ivState.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage("file://" + video.getImgUrl(),
                        holder.pvVideo);
            } else {
                ImageLoaderTools.displayImage(video.getImgUrl(),
                        holder.pvVideo, ImageLoaderTools.getDisplayImageOptions());
                holder.ivState.setVisibility(View.VISIBLE);
                holder.ivState.setImageResource(R.mipmap.new_upload_ok_big);
            }
            holder.pvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", video.getVideoUrl());
                    // The player title is a not-uploaded label for local items and an uploaded
                    // label for all others.
                    if (video.getIsLoacl() == 1) {
                        bundle.putString("videoName", "未上传视频");
                    } else {
                        bundle.putString("videoName", "已上传视频");
                    }
                    Launcher.openActivity(VideoFragment.this.getActivity(), VideoPlayActivity.class, bundle);
                }
            });
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind; a payload from notifyItemChanged(i, 1)
            // takes the partial branch.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // The item is read from showVideoBeanList rather than mDatas.
                VideoBean standardImgBean = showVideoBeanList.get(position);
                if (standardImgBean != null) {
                    // Status 3 hides the play button and shows the bar and a percentage text, so
                    // 60 is drawn as "60%"; otherwise a local item gets the button back, the
                    // progress views hidden and the uploaded icon.
                    if (standardImgBean.getUploadStatus() == 3) {
                        holder.ibVideo1.setVisibility(View.GONE);
                        holder.progressBar1.setVisibility(View.VISIBLE);
                        holder.progressBarTv1.setVisibility(View.VISIBLE);
                        holder.progressBar1.setProgress(standardImgBean.getUploadProgress());
                        holder.progressBarTv1.setText(standardImgBean.getUploadProgress() + "%");
                    } else if (standardImgBean.getIsLoacl() == 1) {
                        holder.ibVideo1.setVisibility(View.VISIBLE);
                        holder.progressBar1.setVisibility(View.GONE);
                        holder.progressBarTv1.setVisibility(View.GONE);
                        holder.ivState.setImageResource(R.mipmap.new_upload_ok_big);
                    }
                }
            }


            // Both branches then also hand the call to the base adapter with the payloads.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public PhotoViewHolder onBindView(ViewGroup parent, int viewType) {
            // Any viewType other than VIEW_TYPE_LEFT gets the own-user layout.
            if (viewType == VIEW_TYPE_LEFT) {
                return new PhotoViewHolder(inflateItemView(parent, R.layout.item_budget_video_left));
            }
            CL.e("view_type", VIEW_TYPE_ME + "");
            return new PhotoViewHolder(inflateItemView(parent, R.layout.item_budget_video));
        }

        @Override
        public int getItemViewType(int position) {
            // Compares the row's uploader id with the signed-in user's id: a different id gives
            // VIEW_TYPE_LEFT, the same id VIEW_TYPE_ME.
            int userId = UserHelper.getUser().id;
            CL.e("view_typeuserId", userId + "");
            int user_id = mDatas.get(position).getUserId();
            if (user_id != userId) {
                CL.e("view_type", VIEW_TYPE_LEFT + "");
                return VIEW_TYPE_LEFT;
            }
            CL.e("view_type", VIEW_TYPE_LEFT + "");
            return VIEW_TYPE_ME;
        }
    }

    /**
     * Holds a row's views; an id missing from the inflated layout leaves the matching field null.
     */
    public class PhotoViewHolder extends BaseRecycleViewAdapter.BaseViewHolder {

        TextView tvTime, tvName, tvRole;
        RoundImageView ivUserIcon;
        ImageView pvVideo;
        ImageButton ibVideo1;
        ImageView ivState;
        ProgressBar progressBar1;
        TextView progressBarTv1;

        public PhotoViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvRole = (TextView) view.findViewById(R.id.tv_role);
            ivUserIcon = (RoundImageView) view.findViewById(R.id.iv_user_icon);
            pvVideo = (ImageView) view.findViewById(R.id.pv_video);
            ibVideo1 = (ImageButton) view.findViewById(R.id.ib_video_1);
            ivState = (ImageView) view.findViewById(R.id.iv_state);
            progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
            progressBarTv1 = (TextView) view.findViewById(R.id.progressBar_tv1);
        }
    }

    /**
     * Gives each row 15 pixels of space above, left and right, and only the last row 15 pixels
     * below, so the list ends with a margin.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


        /**
         * @param outRect 边界
         * @param view    recyclerView ItemView
         * @param parent  recyclerView
         * @param state   recycler 内部数据管理
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 15;
            outRect.left = 15;
            outRect.right = 15;
            // getItemCount minus 1 is the last adapter position, so with 4 items only position 3
            // gets the bottom offset.
            if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = 15;
            }

        }
    }
}
