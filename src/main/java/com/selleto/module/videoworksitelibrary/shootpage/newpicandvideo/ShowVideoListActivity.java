/*
 * Lists the work-site videos of one craft step in a three-column grid. From the list the user can
 * record a new video, tick one local video and upload it, play any video, or long-press to delete
 * one. The activity implements WorkSiteVideoContract.View and leaves data work to
 * WorkSiteVideoPresenter, which calls back showVideoList, updateProgress, onUploadFinish,
 * showStandard and the other view methods. initVariable creates the presenter and adapter that
 * initView and initData then use. initData loads the local videos and, when online, triggers a
 * pull-to-refresh that makes the presenter reload. The uploadVideoBean field links the upload
 * click to later progress callbacks.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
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
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event.VideoUploadResultEvent;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoContract;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoPresenter;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShowVideoListActivity extends BaseActivity implements WorkSiteVideoContract.View {
    /**
     * Request code for the recorder launch; onActivityResult matches on it.
     */
    public static final int REQUEST_RECORD = 0;
    PullableRelativeLayout prlView;
    PullToRefreshLayout refreshView;
    RecyclerView rvVideo;
    ImageButton ibUpload;
    TextView header_standard;
    WorkSiteVideoContract.Presenter presenter;
    VideoAdapter videoAdapter;
    String stepId;
    /**
     * The video chosen when the upload was confirmed; updateProgress finds the rows to update by
     * comparing against its videoUrl.
     */
    WorkSiteVideoResponse.VideoBean uploadVideoBean;

    @Override
    public void initVariable() {
        // Only type 1 builds the presenter and adapter that every later step of this activity
        // uses.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            // The ShootPageBundle is nested inside a Bundle extra named "Bundle", not stored
            // directly in the intent extras.
            ShootPageBundle bundle = getIntent().getBundleExtra("Bundle").getParcelable("ShootPageBundle");
            stepId = bundle.stepId;
            presenter = new WorkSiteVideoPresenter(this,bundle);
            presenter.start();
            videoAdapter = new VideoAdapter(new ArrayList<WorkSiteVideoResponse.VideoBean>(),
                    new VideoAdapter.OnVideoClickListener() {

                        @Override
                        public void onChecked(int position) {
                            // The adapter reports a position when a box is ticked and -1 when it
                            // is cleared, so the upload button is enabled only while a local video
                            // is selected.
                            enableUpload(position >= 0);
                        }
                    });

        }
    }

    @Override
    public void initView() {
        initTitle();
        header_standard = (TextView) findView(R.id.header_standard);
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        prlView = (PullableRelativeLayout) findView(R.id.prl_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        ibUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the check fails, the click returns before any confirmation dialog is shown.
                if (!NetUtils.isConnected(ShowVideoListActivity.this, true)) {
                    return;
                }
                EJAlertDialog.buildAlert(ShowVideoListActivity.this,
                        "确认是否上传？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The selection is stored before uploading so that later
                                // updateProgress calls can tell which row the progress belongs to;
                                // if nothing is ticked, no upload starts.
                                uploadVideoBean = videoAdapter.getSelectedItem();
                                if (uploadVideoBean != null) {
                                    presenter.uploadVideo(videoAdapter.getSelectedItem());
                                }
                            }
                        }).show();
            }
        });
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        prlView.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshVideos();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap plays the video whether it is on the server or stored locally.
                startVideoPlayer(videoAdapter.getItem(position));
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press; the presenter decides whether to show
                // the delete popup.
                presenter.onItemLongClick(videoAdapter.getItem(position));
                return true;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("验收标准");
        // The title bar's right button is the entry point for recording a new video.
        mTopBar.addRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startRecorder();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ac_showvideolist;
    }

    @Override
    public void initData() {
        // The local list appears first, so the screen has content offline; autoRefresh runs only
        // with a connection and leads through onRefresh to presenter.refreshVideos.
        presenter.loadLocalVideos();
        if (NetUtils.isConnected(this)) {
            refreshView.autoRefresh();
        }
    }

    public void startRecorder() {
        // Recording starts indirectly: the presenter works out the output path and calls back
        // startVideoRecorder with it.
        presenter.getVideoPath();
    }


    @Override
    public void showMsg(String msg) {
        // Ends any running pull-to-refresh before showing the message; an empty message only ends
        // the refresh.
        refreshView.refreshFinish(5);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showMessage(this, msg);
        }
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        // The retry button runs the same reload as a pull-down refresh.
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.refreshVideos();
            }
        });
        dialog.show();
        refreshView.refreshFinish(1);
    }

    @Override
    public void showVideoList(List<WorkSiteVideoResponse.VideoBean> videoBeanList) {
        refreshView.refreshFinish(0);
        // replaceData swaps in the whole new list, so tick and progress fields on the old beans
        // are lost unless the new beans carry them.
        videoAdapter.replaceData(videoBeanList);
    }


    /**
     * Binds one video per grid cell. Server videos show only a thumbnail and play icon. Local
     * videos also get a checkbox that keeps at most one item ticked, plus a progress bar while an
     * upload runs.
     */
    public static class VideoAdapter extends BaseQuickAdapter<WorkSiteVideoResponse.VideoBean, BaseViewHolder> {
        OnVideoClickListener onVideoClickListener;
        List<WorkSiteVideoResponse.VideoBean> mDatas;

        public VideoAdapter(@Nullable List<WorkSiteVideoResponse.VideoBean> data,
                            OnVideoClickListener onVideoClickListener) {
            super(R.layout.item_worksite_video);
            this.mDatas = data;
            this.onVideoClickListener = onVideoClickListener;
        }

        @Override
        protected void convert(final BaseViewHolder holder, final WorkSiteVideoResponse.VideoBean item) {
            ImageView ivUploaded = holder.getView(R.id.iv_is_uploaded);
            CheckBox cbCheck = holder.getView(R.id.cb_is_checked);
            ImageView ivPlay = holder.getView(R.id.iv_play);
            ImageView ivContent = holder.getView(R.id.iv_content);
            ProgressBar bar = holder.getView(R.id.progressBar);
            TextView barText = holder.getView(R.id.upload_tv);
            //都默认隐藏
            bar.setVisibility(View.GONE);
            barText.setVisibility(View.GONE);
            if (item.isRemote()) {// 是否为服务器上的视频
                // The enabled state of this icon is what marks a row as already on the server.
                ivUploaded.setEnabled(true);
                cbCheck.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);

                Log.e("VideoAdapter", "服务器返回的视频数据  装载到适配器中的图片=" + item.videoImg + ",视频=" + item.videoUrl);
                // Server thumbnails ending in "gif" get the default image instead of being loaded
                // from their URL.
                if (item.videoImg.endsWith("gif")) {
                    ivContent.setImageResource(R.mipmap.common_default_img);
                } else {
                    ImageLoaderTools.displayImage(item.videoImg, ivContent, ImageLoaderTools
                            .getDisplayImageOptions());
                }

            } else {
                Log.e("VideoAdapter", "本地数据库返回的视频数据  装载到适配器中的图片=" + item.videoImg + ",视频=" + item.videoUrl);
                ivUploaded.setEnabled(false);
                cbCheck.setVisibility(View.VISIBLE);
                ImageLoaderTools.displayImage("file://" +item.videoImg, ivContent, ImageLoaderTools
                        .getDisplayImageOptions());
                CL.e(TAG, "当前状态的item.isChecked====" + item.isChecked);
                cbCheck.setChecked(item.isChecked);
                cbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //所有的置 false
                        for (WorkSiteVideoResponse.VideoBean videoBean : getData()) {
                            videoBean.isChecked = false;
                        }
                        if (((CheckBox) v).isChecked()) {
                            item.isChecked = true;
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(holder.getAdapterPosition());
                            }
                        } else {
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(-1);
                            }
                        }
                        // A full redraw is needed so that the boxes in other cells untick to match
                        // their cleared isChecked flags.
                        notifyDataSetChanged();
                    }
                });

                // An uploadState of 1 swaps the play icon for the progress bar and a percentage,
                // so a progress of 40 shows the bar at 40 and the text "40%".
                if (item.uploadState == 1) {
                    ivPlay.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(item.uploadProgressbar);
                    barText.setVisibility(View.VISIBLE);
                    barText.setText(item.uploadProgressbar + "%");
                } else {
                    barText.setText("");
                    bar.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    barText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns the first ticked item, or null when none is ticked; the click handler keeps at
         * most one item ticked.
         */
        public WorkSiteVideoResponse.VideoBean getSelectedItem() {
            CL.e(TAG, "mDatas 长度===" + getData().size());
            for (WorkSiteVideoResponse.VideoBean videoBean : getData()) {
                CL.e(TAG, "mDatas里面的状态===" + videoBean.isChecked);
                if (videoBean.isChecked) {
                    return videoBean;
                }
            }
            return null;
        }

        interface OnVideoClickListener {
            void onChecked(int position);
        }

    }

    @Override
    public void updateProgress(int uploadProgressbar) {
        // Progress is applied only when the upload was started from this screen. Every row whose
        // videoUrl equals the uploading video's URL is marked as uploading with the new
        // percentage, then the list is redrawn.
        if (uploadVideoBean != null) {
            for (WorkSiteVideoResponse.VideoBean videoBean : videoAdapter.getData()) {
                if (videoBean.videoUrl.equals(uploadVideoBean.videoUrl)) {
                    videoBean.uploadState = 1;
                    videoBean.uploadProgressbar = uploadProgressbar;
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadFinish(boolean success) {
        // On success the list is reloaded so the server copy appears, and two events are posted: a
        // VideoUploadResultEvent and the string "VideoUpLoadOK", for their own subscribers. A
        // failure changes nothing here.
        if (success) {
            refreshView.autoRefresh();
            EventBus.getDefault().post(new VideoUploadResultEvent());
            EventBus.getDefault().post("VideoUpLoadOK");
        }
    }

    @Override
    public void enableUpload(boolean enable) {
        // Called by the presenter and by the adapter's selection callback alike.
        ibUpload.setEnabled(enable);
    }

    @Override
    public void startVideoRecorder(String path) {
        // The recorder receives the output path chosen by the presenter and the presenter's shoot
        // text; its result returns to onActivityResult under REQUEST_RECORD.
        Intent intent = new Intent(this, VideoRecorderActivity.class);
        intent.putExtra("outputPath", path);
        intent.putExtra("shootText", presenter.getShootText());
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean) {
        // An operation record is saved for the current user and step before the player opens.
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 199);
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl",videoBean.videoUrl);
        // The label shown in the player tells uploaded and local videos apart.
        if(videoBean.isRemote()){
            bundle.putString("videoName","已上传视频");
        }else{
            bundle.putString("videoName","未上传视频");
        }
        Launcher.openActivity(this, VideoPlayActivity.class,bundle);
    }

    @Override
    public void showOperationPopup(final WorkSiteVideoResponse.VideoBean videoBean) {
        new android.app.AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The popup has a single "删除" item at index 0; the video is deleted only after a
                // second confirmation.
                if (which == 0) {
                    EJAlertDialog.buildAlert(ShowVideoListActivity.this,
                            "确定要删除该视频?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.deleteVideo(videoBean);
                                }
                            }).show();
                }
            }
        }).show();
    }

    @Override
    public void showStandard(String standard) {
        // An empty standard shows a placeholder: one text when online, another asking the user to
        // connect when offline.
        if (StringUtils.isEmpty(standard)) {
            if (NetUtils.isConnected(this)) {
                standard = "[未设置]";
            } else {
                standard = "[请联网获取]";
            }
        }
        header_standard.setText("拍摄标准：" + standard);
        header_standard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD){
            // A cancelled recording leaves the list unchanged.
            if(resultCode == RESULT_OK){
                // After a successful recording the local list is reloaded to include the new file,
                // and a VideoUploadResultEvent tells subscribers the videos changed.
                presenter.loadLocalVideos();
                EventBus.getDefault().post(new VideoUploadResultEvent());
            }
        }
    }
}
