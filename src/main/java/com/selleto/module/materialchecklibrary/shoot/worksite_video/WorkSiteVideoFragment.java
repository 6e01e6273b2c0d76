/*
 * Shows the worksite videos for one shoot page and forwards user actions to a presenter through
 * WorkSiteVideoContract, which calls back into the View methods here. initVariable builds the
 * presenter from the fragment's parcelable bundle, starts it and attaches VideoAdapter to the
 * list. onLazyLoad, pull-to-refresh, a successful upload and a successful recording all end in
 * presenter.refreshVideos or an automatic refresh, whose result comes back through showVideoList.
 * Uploading runs from checking one local video (which enables the upload button), through a
 * confirm dialog, to presenter.uploadVideo, with progress and completion reported back through
 * updateProgress and onUploadFinish. Recording asks the presenter for an output path and then
 * starts the recorder activity for a result.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkSiteVideoFragment extends BaseFragment implements WorkSiteVideoContract.View {

    RecyclerView rvVideo;
    ImageButton ibUpload;
    ImageButton ibVideo;
    PullableRelativeLayout prlView;
    PullToRefreshLayout refreshView;
    TextView tvStandard;
    WorkSiteVideoContract.Presenter presenter;
    VideoAdapter videoAdapter;
    ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are looked up before the base call, and the setup methods use these fields, so
        // they must be assigned before that setup runs.
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibVideo = (ImageButton) findView(R.id.ib_video);
        prlView = (PullableRelativeLayout) findView(R.id.prl_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        tvStandard = (TextView) findView(R.id.tv_standard);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        // The loading dialog opens first, then the presenter fetches the list; the result arrives
        // through showVideoList or showMsg.
        showLoadingDialog();
        presenter.refreshVideos();
    }

    /**
     * Request code for the recorder activity, matched in onActivityResult to refresh after a
     * successful recording.
     */
    public static final int REQUEST_RECORD = 0;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_worksite_video;
    }


    @Override
    public void initVariable() {
        presenter = new WorkSiteVideoPresenter(this, ((ShootPageActivity.ShootPageBundle) getArguments().getParcelable(ShootPageActivity.EXTRA_BUNDLE)));
        presenter.start();
        // The adapter starts with an empty list that showVideoList replaces later. The checked
        // callback turns a selected index into the upload button state: any index of 0 or more
        // enables it and -1 disables it.
        videoAdapter = new VideoAdapter(getActivity(), new ArrayList<WorkSiteVideoResponse.VideoBean>(), new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onChecked(int position) {
                enableUpload(position >= 0);
            }
        });
        rvVideo.setAdapter(videoAdapter);
        // Taps and long-presses go to the presenter by position; for a long-press the presenter
        // can call back into showOperationPopup.
        videoAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                presenter.onItemClick(position);
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseRecycleViewAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                presenter.onItemLongClick(position);
            }
        });
    }

    @Override
    public void initView() {
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click stops here, before any confirm dialog; the true
                // argument is passed through to NetUtils.
                if (!NetUtils.isConnected(getActivity(), true)) return;
                EJAlertDialog.buildAlert(getActivity(), "确认是否上传？如果您已经上传过视频，新上传的视频将会覆盖旧视频，请谨慎操作。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uploads whatever getSelectedItem returns at confirm time, which
                                // is null when no local video is checked.
                                presenter.uploadVideo(videoAdapter.getSelectedItem());
                            }
                        }
                ).show();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(linearLayoutManager);
        prlView.setCanPullUp(false);
        // Allows pull-down only when the list is empty or the first row is fully at the top.
        // Example: first visible position 0 with a top of -10 means the list is scrolled partway,
        // so it returns false; a top of 0 returns true.
        prlView.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                if (linearLayoutManager.getItemCount() == 0) {
                    return true;
                }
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
        // Recording doesn't start here; the presenter first supplies the output path and then
        // calls startVideoRecorder.
        ibVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecorder();
            }
        });
        View.inflate(getActivity(), R.layout.header_worksite_video, null);
    }


    public void startRecorder() {
        presenter.getVideoPath();
    }

    @Override
    public void showMsg(String msg) {
       // When the refresh layout reports state 2, the refresh is ended with code 1 before the
       // message is shown; showVideoList ends it with 0.
       if (refreshView.getState() == 2){
           refreshView.refreshFinish(1);
       }
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showVideoList(List<WorkSiteVideoResponse.VideoBean> videos) {
        // The record button is shown only when the list is empty; otherwise the list is shown and
        // the button hidden.
        isDataLoaded = true;
        if (RuleUtils.isEmptyList(videos)) {
            ibVideo.setVisibility(View.VISIBLE);
            rvVideo.setVisibility(View.GONE);
        } else {
            ibVideo.setVisibility(View.GONE);
            rvVideo.setVisibility(View.VISIBLE);
        }
        refreshView.refreshFinish(0);
        // replaceData also clears the adapter's remembered selection fields.
        videoAdapter.replaceData(videos);
    }

    @Override
    public void updateProgress(int progress) {
        // The dialog is created once on the first progress report and reused afterward. It cannot
        // be cancelled, so it stays up until onUploadFinish dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在上传");
            progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
            progressDialog.setCancelable(false);
        }
        progressDialog.setProgress(progress);
        // Later progress reports only move the bar; show() runs only while the dialog is hidden.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onUploadFinish(boolean success) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a successful upload reloads the list; on failure the dialog is simply closed.
        if (success) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public void enableUpload(boolean enabled) {
        ibUpload.setEnabled(enabled);
    }

    @Override
    public void startVideoRecorder(String path) {
        // The recorder gets the presenter-chosen path as "outputPath"; its result comes back to
        // onActivityResult under REQUEST_RECORD.
        Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
        intent.putExtra("outputPath", path);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void showEmptyPage() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean) {
        // The player gets the video URL and a display name picked by whether the video is remote
        // or local.
        Bundle args = new Bundle();
        args.putString("videoUrl", videoBean.videoUrl);
        if (!videoBean.isRemote()) {
            args.putString("videoName", "未上传视频");
        } else {
            args.putString("videoName", "已上传视频");
        }
        Launcher.openActivity(getActivity(), VideoPlayActivity.class, args);
    }

    @Override
    public void showOperationPopup(final WorkSiteVideoResponse.VideoBean video) {
        // The popup has one entry, so index 0 is the delete action; deletion still needs a second
        // confirmation before presenter.deleteVideo runs.
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) { //删除
                            EJAlertDialog.buildAlert(getActivity(), "确定要删除该视频?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.deleteVideo(video);
                                }
                            }).show();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onDeleteVideo(int position) {
        // Redraws every row from the adapter's current data.
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    @Override
    public void showStandard(String standard) {
        tvStandard.setText("拍摄标准：" + standard);
        tvStandard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStandard() {
        tvStandard.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a recording that finished with RESULT_OK triggers a refresh; a cancelled recording
        // leaves the list as it is.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            refreshView.autoRefresh();
        }
    }

    /**
     * Adapter used by this fragment. Only local videos can be checked, one at a time, and the
     * isChecked flags on the entries are the only selection state that getSelectedItem reads.
     */
    static class VideoAdapter extends BaseRecycleViewAdapter<WorkSiteVideoResponse.VideoBean, VideoHolder> {

        interface OnVideoClickListener {
            void onChecked(int position);
        }

        OnVideoClickListener onVideoClickListener;

        /**
         * Both are reset whenever the data is replaced.
         */
        int lastPosition = -1;
        CheckBox lastCb = null;

        public VideoAdapter(Context context, List<WorkSiteVideoResponse.VideoBean> datas, OnVideoClickListener onVideoClickListener) {
            super(context, datas);
            this.onVideoClickListener = onVideoClickListener;
        }

        @Override
        public void replaceData(List<WorkSiteVideoResponse.VideoBean> datas) {
            super.replaceData(datas);
            lastPosition = -1;
            lastCb = null;
        }

        @Override
        public void onBindData(VideoHolder holder, final int position) {
            final WorkSiteVideoResponse.VideoBean bean = mDatas.get(position);
            // Remote videos show the play icon and no checkbox; local videos show a checkbox and
            // no play icon.
            if (bean.isRemote()) {  //是否为网络视频
                holder.ivIsUploaded.setEnabled(true);
                holder.cbIsChecked.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                if (bean.videoImg.endsWith("gif")) {
                    holder.ivContent.setImageResource(R.mipmap.common_default_img);
                } else {
                    ImageLoaderTools.displayImage(bean.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                }
            } else {
                holder.ivIsUploaded.setEnabled(false);
                holder.cbIsChecked.setVisibility(View.VISIBLE);
                holder.ivPlay.setVisibility(View.GONE);
                ImageLoaderTools.displayImage("file://" + bean.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                // The checkbox is set from the entry's flag on every bind, so a recycled row never
                // keeps another entry's check state.
                final CheckBox checkBox = holder.cbIsChecked;
                checkBox.setChecked(bean.isChecked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: clear all, then mark the clicked item if it was checked
                        for (WorkSiteVideoResponse.VideoBean videoBean : mDatas) {
                            videoBean.isChecked = false;
                        }
                        // The checkbox has already toggled itself when this runs. Example: row 1
                        // is checked and row 3 is tapped, so every flag is cleared, row 3 is set
                        // and onChecked(3) enables upload. Tapping row 3 again unchecks it, so
                        // every flag stays false and onChecked(-1) disables upload.
                        if (((CheckBox) v).isChecked()) {
                            bean.isChecked = true;
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(position);
                            }
                        } else {
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(-1);
                            }
                        }
                        // Rebinding all rows makes every other checkbox show the flags just
                        // cleared.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public VideoHolder onBindView(ViewGroup viewGroup, int viewType) {
            return new VideoHolder(inflateItemView(viewGroup, R.layout.item_worksite_video));
        }

        public WorkSiteVideoResponse.VideoBean getSelectedItem() {
            // Returns the first checked entry, or null when none is checked; the click handler
            // keeps at most one checked.
            for (WorkSiteVideoResponse.VideoBean bean : mDatas) {
                if (bean.isChecked) {
                    return bean;
                }
            }
            return null;
        }
    }

    static class VideoHolder extends BaseRecycleViewAdapter.BaseViewHolder {

        ImageView ivContent;
        ImageView ivIsUploaded;
        CheckBox cbIsChecked;
        TextView tvError;
        ImageView ivPlay;
        RelativeLayout rlImg;

        /**
         * Looks up the item_worksite_video row views once per holder, so binding reuses them.
         */
        public VideoHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            ivIsUploaded = (ImageView) itemView.findViewById(R.id.iv_is_uploaded);
            cbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
            tvError = (TextView) itemView.findViewById(R.id.tv_error);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
        }
    }

    static class StandardHeaderViewHolder {
        TextView tvStandard;

        StandardHeaderViewHolder(View v) {
            tvStandard = (TextView) v.findViewById(R.id.tv_standard);
        }
    }
}
