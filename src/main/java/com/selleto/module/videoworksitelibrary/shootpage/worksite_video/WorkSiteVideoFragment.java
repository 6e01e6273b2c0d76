/*
 * Fragment for a shoot step's on-site videos. It shows a shooting-standard header above uploaded
 * and local videos and supports pull-to-refresh, recording, playback, deletion and upload of one
 * selected local video. It is the view side of WorkSiteVideoContract: UI events call the presenter
 * to load, refresh, upload, delete or fetch a recording path, and the presenter calls back into
 * showVideoList, updateProgress, onUploadFinish and startVideoRecorder. initView uses the adapter
 * and presenter created in initVariable, so initVariable must run first. A successful recording
 * comes back through onActivityResult and reloads the local list.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseRecycleViewAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场视频模块
 */
public class WorkSiteVideoFragment extends BaseFragment implements WorkSiteVideoContract.View {
    private String TAG = WorkSiteVideoFragment.class.getSimpleName();

    /**
     * 视频录制请求码
     */
    public static final int REQUEST_RECORD = 0;

    /**
     * View fields assigned in onViewCreated; they are set before super.onViewCreated runs, so any
     * base-class logic started from there already sees them.
     */
    RecyclerView rvVideo;
    ImageButton ibUpload;
    ImageButton ibVideo;
    PullableRelativeLayout prlView;
    PullToRefreshLayout refreshView;

    VideoAdapter videoAdapter;
    ProgressDialog progressDialog;
    WorkSiteVideoContract.Presenter presenter;
    String stepId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CL.e("Test", "onViewCreated");
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibVideo = (ImageButton) findView(R.id.ib_video);
        prlView = (PullableRelativeLayout) findView(R.id.prl_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        // Local videos are shown whatever the network state. The remote refresh through
        // refreshView starts only when a connection exists.
        presenter.loadLocalVideos();
        if (NetUtils.isConnected(getActivity())) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_worksite_video;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    public void initVariable() {
        // The arguments must carry a Parcelable under "ShootPageBundle". If getArguments() returns
        // null, this line throws.
        presenter = new WorkSiteVideoPresenter(this, (ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));
        presenter.start();
        // The adapter starts empty and gets its data through showVideoList. Its checked callback
        // passes a data index when a video is selected and -1 when the selection is cleared, which
        // enables or disables the upload button.
        videoAdapter = new VideoAdapter(getActivity(), new ArrayList<WorkSiteVideoResponse.VideoBean>(), new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onChecked(int position) {
                enableUpload(position >= 0);
            }
        });
    }

    @Override
    public void initView() {

        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the tap does nothing, and no dialog is shown.
                if (!NetUtils.isConnected(getActivity(), true)) {

                    return;
                }

                //弹出确认上传的对话框
                EJAlertDialog.buildAlert(getActivity(), "确认是否上传？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getSelectedItem returns the first checked bean, or null when none is
                        // checked, and that value goes to the presenter unchanged.
                        presenter.uploadVideo(videoAdapter.getSelectedItem());
                    }
                }).show();
            }
        });

        //RecyclerView
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(linearLayoutManager);

        //PullToRefresh
        prlView.setCanPullUp(false);
        prlView.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // With no items there is nothing to scroll, so pull-down is always allowed.
                if (linearLayoutManager.getItemCount() == 0) {
                    return true;//数据为空时,拉到顶
                }
                // Pull-down is allowed only when the first child is fully at the top. Example:
                // first visible position 0 with top at -12 means the list is scrolled a little, so
                // the pull is refused.
                return linearLayoutManager.findFirstVisibleItemPosition() == 0 && linearLayoutManager.getChildAt(0).getTop() >= 0;
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshVideos();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        ibVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecorder();
            }
        });

        //Adapter
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter's getItem indexes mDatas directly with the position the base
                // adapter's listener supplies.
                startVideoPlayer(videoAdapter.getItem(position));
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseRecycleViewAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                presenter.onItemLongClick(videoAdapter.getItem(position));
            }
        });
    }

    /**
     * 开启视频录制
     */
    public void startRecorder() {
        // The presenter supplies the output path and then calls startVideoRecorder(path) to open
        // the recorder.
        presenter.getVideoPath();
    }

    @Override
    public void showMsg(String msg) {
        // Each result path ends the pull-to-refresh with its own code before anything else: 5
        // here, 1 on a load error and 0 when a list arrives. An empty message ends the refresh
        // without a toast.
        refreshView.refreshFinish(5);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showMessage(this, msg);
        }
    }


    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "取消", (DialogInterface.OnClickListener) null);
        // The reload button retries through the same presenter call that pull-to-refresh uses.
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.refreshVideos();
            }
        });
        ejAlertDialog.show();
        refreshView.refreshFinish(1);
    }

    @Override
    public void showEmptyPage() {
    }

    @Override
    public void showVideoList(List<WorkSiteVideoResponse.VideoBean> fileList) {
        isDataLoaded = true;
        // Recording is offered only while the list is empty. As soon as one local or uploaded
        // video exists, the record button is hidden.
        if (RuleUtils.isEmptyList(fileList)) {
            ibVideo.setVisibility(View.VISIBLE);
        } else {
            ibVideo.setVisibility(View.GONE);
        }
        refreshView.refreshFinish(0);
        // The header is held apart from the data list, so replacing the data keeps the standard
        // header at position 0.
        videoAdapter.replaceData(fileList);
    }

    @Override
    public void updateProgress(int progress) {
        // The dialog is created on the first progress update and reused after that. It cannot be
        // cancelled, so it stays until onUploadFinish dismisses it. ProgressDialog's default
        // maximum of 100 makes progress a percentage.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在上传");
            progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
            progressDialog.setCancelable(false);
        }
        progressDialog.setProgress(progress);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public void onUploadFinish(boolean isSuccess) {
        // The dialog is dismissed whatever the outcome. Only a successful upload triggers a
        // reload, so the list then shows the uploaded state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isSuccess) {
            refreshView.autoRefresh();
        }
    }


    @Override
    public void enableUpload(boolean enable) {
        ibUpload.setEnabled(enable);
    }

    @Override
    public void startVideoRecorder(String path) {
        Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
        // The recorder gets the presenter's path and shoot text as extras. Its result comes back
        // with REQUEST_RECORD.
        intent.putExtra("outputPath", path);
        intent.putExtra("shootText", presenter.getShootText());
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean) {

        //保存操作记录
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 199);

        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoBean.videoUrl);
        // The same videoUrl field feeds the player for both kinds of video; only the title shown
        // differs.
        if (videoBean.isRemote()) {
            bundle.putString("videoName", "已上传视频");
        } else {
            bundle.putString("videoName", "未上传视频");
        }

        Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle);
    }

    @Override
    public void showOperationPopup(WorkSiteVideoResponse.VideoBean fileEntity) {
        final WorkSiteVideoResponse.VideoBean videoFile = fileEntity;
        // The menu has a single entry, so index 0 is the only choice, and deletion still needs a
        // second confirmation.
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                    EJAlertDialog.buildAlert(getActivity(), "确定要删除该视频?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteVideo(videoFile);
                        }
                    }).show();
                }
            }
        }).show();
    }

    @Override
    public void setResult(int resultCode) {
        // getActivity() is null once the fragment is detached, so in that case the result is
        // silently dropped.
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
        }
    }

    @Override
    public void showStandard(String standard) {
        // Passing rvVideo as the parent without attaching gives the header the RecyclerView's
        // layout params. A fresh header is built on each call.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_worksite_video, rvVideo, false);
        TextView tvStandard = (TextView) headerView.findViewById(R.id.tv_standard);
        // An empty standard is replaced by a placeholder that depends on whether the device is
        // online at the moment of the call.
        if (StringUtils.isEmpty(standard)) {
            if (NetUtils.isConnected(getActivity())) {
                standard = "[未设置]";
            } else {
                standard = "[请联网获取]";
            }
        }
        tvStandard.setText("拍摄标准：" + standard);
        tvStandard.setVisibility(View.VISIBLE);
        videoAdapter.setHeaderView(headerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed recordings leave the list as it is; only RESULT_OK reloads local
        // videos.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            presenter.loadLocalVideos();
        }
    }

    static class StandardHeaderViewHolder {
        TextView tvStandard;

        StandardHeaderViewHolder(View itemView) {
            tvStandard = (TextView) itemView.findViewById(R.id.tv_standard);
        }
    }

    /**
     * Adapter that puts an optional header at adapter position 0 and shifts the data down by one.
     * Example: with a header and 3 videos the count is 4, and adapter position 2 maps to mDatas
     * index 1 through getRealPosition.
     */
    static class VideoAdapter extends BaseRecycleViewAdapter<WorkSiteVideoResponse.VideoBean, VideoAdapter.VideoHolder> {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_NORMAL = 1;
        private View mHeaderView;
        OnVideoClickListener onVideoClickListener;

        public VideoAdapter(Context ctx, List<WorkSiteVideoResponse.VideoBean> list, OnVideoClickListener onVideoClickListener) {
            super(ctx, list);
            this.onVideoClickListener = onVideoClickListener;
        }

        @Override
        public void replaceData(List<WorkSiteVideoResponse.VideoBean> list) {
            super.replaceData(list);
        }

        public WorkSiteVideoResponse.VideoBean getItem(int position) {
            return mDatas.get(position);
        }


        @Override
        public void onBindData(VideoHolder holder, final int position) {
            // The position here is the data index that onBindViewHolder has already corrected for
            // the header.
            final WorkSiteVideoResponse.VideoBean videoFile = mDatas.get(position);
            if (videoFile.isRemote()) { //已经上传
                holder.ivIsUploaded.setEnabled(true);
                holder.cbIsChecked.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                Log.e("VideoAdapter", "服务器返回的视频数据" + "  装载到适配器中的图片=" + videoFile.videoImg + ",视频=" + videoFile.videoUrl);
                if (videoFile.videoImg.endsWith("gif")) { //视频的gif图不GIF
                    holder.ivContent.setImageResource(R.mipmap.common_default_img);
                } else {
                    ImageLoaderTools.displayImage(videoFile.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                }
            } else {//未上传
                Log.e("VideoAdapter", "本地数据库返回的视频数据" + "  装载到适配器中的图片=" + videoFile.videoImg + ",视频=" + videoFile.videoUrl);

                holder.ivIsUploaded.setEnabled(false);
                holder.cbIsChecked.setVisibility(View.VISIBLE);
                holder.ivPlay.setVisibility(View.GONE);
                ImageLoaderTools.displayImage("file://" + videoFile.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                holder.cbIsChecked.setChecked(videoFile.isChecked);
                // Selection is single: every flag is cleared first, then the tapped video is
                // flagged only if its checkbox ended up checked. notifyDataSetChanged then rebinds
                // every row so the other checkboxes show as unchecked.
                holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //解除多选
                        for (WorkSiteVideoResponse.VideoBean video : mDatas) {
                            video.isChecked = false;
                        }

                        if (((CheckBox) v).isChecked()) {
                            videoFile.isChecked = true;
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(position);
                            }
                        } else {
                            if (onVideoClickListener != null) {
                                // -1 reports that nothing is selected, which disables the upload
                                // button.
                                onVideoClickListener.onChecked(-1);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public VideoHolder onBindView(ViewGroup parent, int viewType) {
            View item = inflateItemView(parent, R.layout.item_worksite_video);
            return new VideoHolder(item);
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            // The header takes position 0 and pushes every data row down, so an insert at 0 is
            // reported.
            notifyItemInserted(0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null) return TYPE_NORMAL;
            if (position == 0) return TYPE_HEADER;
            return TYPE_NORMAL;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header gets a holder that wraps the shared header view, and the holder's
            // constructor skips the subview lookups for it.
            if (mHeaderView != null && viewType == TYPE_HEADER) return new VideoHolder(mHeaderView);
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            // The header is never bound. Data rows are bound at their header-adjusted index.
            if (getItemViewType(position) == TYPE_HEADER) return;
            super.onBindViewHolder(holder, getRealPosition(holder));
        }

        @Override
        public int getItemCount() {
            return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
        }

        public int getRealPosition(VideoHolder holder) {
            // Uses the layout position; when a header exists it subtracts one to reach the mDatas
            // index.
            int position = holder.getLayoutPosition();
            return mHeaderView == null ? position : position - 1;
        }

        /**
         * Normally at most one bean is checked because of the clearing in the checkbox handler.
         * Returns null when none is.
         */
        public WorkSiteVideoResponse.VideoBean getSelectedItem() {
            for (WorkSiteVideoResponse.VideoBean videoBean : mDatas) {
                if (videoBean.isChecked) {
                    return videoBean;

                }
            }
            return null;
        }

        class VideoHolder extends BaseRecycleViewAdapter.BaseViewHolder {

            ImageView ivContent;
            TextView tvError;
            ImageView ivIsUploaded;
            CheckBox cbIsChecked;
            ImageView ivPlay;
            RelativeLayout rlImg;

            public VideoHolder(View itemView) {
                super(itemView);
                // The header view has none of the item subviews, so for it these fields stay null;
                // the header is never bound, so they are never read.
                if (itemView == mHeaderView) {
                    return;
                }
                ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
                ivIsUploaded = (ImageView) itemView.findViewById(R.id.iv_is_uploaded);
                cbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
                tvError = (TextView) itemView.findViewById(R.id.tv_error);
                ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
                rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            }
        }

        /**
         * Receives the selected data index, or -1 when the selection was cleared.
         */
        interface OnVideoClickListener {
            void onChecked(int position);
        }
    }
}
