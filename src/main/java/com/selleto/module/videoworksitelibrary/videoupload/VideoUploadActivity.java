/*
 * Screen that lists local and already uploaded videos, lets the user check one local video and
 * upload it after a confirmation dialog. It also supports recording, playing and deleting videos,
 * plus pull-to-refresh. Actions are forwarded to VideoUploadPresenter, which calls back view
 * methods such as showVideoList, updateProgress and showUploadState. Two pieces of shared state
 * link these callbacks. IsUpload, set by showUploadState, gates the upload button, and
 * videoUploadBean, set at confirmation, lets progress callbacks find the rows being uploaded. The
 * click listeners set up in initView call presenter, which is created only in initData.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public class VideoUploadActivity extends BaseActivity implements VideoUploadContract.View {


    TextView info_tv;
    RecyclerView rvVideo;
    ImageButton ibUpload;
    /**
     * Matched in onActivityResult to recognise the recorder's result.
     */
    public static final int REQUEST_RECORD = 0;
    VideoAdapter videoAdapter;
    VideoUploadPresenter presenter;
    private String TAG=VideoUploadActivity.class.getSimpleName();
    /**
     * Info text shown when the upload state is 1; type0 is shown when it is 0.
     */
    String type1 = "此视频将在个人主页工地承诺视频处展示";
    String type0 = "当前视频权限为不可覆盖，请联系后台文员处理";
    /**
     * Defaults to 0, so enableUpload keeps the button disabled until the presenter reports state
     * 1.
     */
    int IsUpload = 0;
    PullableRelativeLayout prlView;
    PullToRefreshLayout refreshView;
    /**
     * Item confirmed for upload. updateProgress matches rows against its VideoUrl, and only a
     * successful finish clears it.
     */
    VideoUploadBean videoUploadBean;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_videoupload;
    }

    @Override
    public void initView() {
        initTitle();
        info_tv = (TextView) findView(R.id.info_tv);
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        prlView = (PullableRelativeLayout) findView(R.id.prl_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without showing the dialog when there is no connection.
                if (!NetUtils.isConnected(VideoUploadActivity.this, true))
                    return;
                EJAlertDialog.buildAlert(VideoUploadActivity.this, "确认是否上传？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is read when the dialog is confirmed, not when the button
                        // is pressed. If nothing is checked it is null and nothing uploads.
                        videoUploadBean = videoAdapter.getSelectedItem();
                        if (videoUploadBean != null) {
                            presenter.uploadVideo(videoUploadBean);
                        }
                    }
                }).show();
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvVideo.setLayoutManager(linearLayoutManager);
        // Pull-up is disabled, which is why onLoadMore below does nothing.
        prlView.setCanPullUp(false);
        prlView.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // Allows pull-down only when the list is empty or its first item is fully in view.
                // For example, position 0 with a top of -20 returns false, so the list scrolls
                // instead of refreshing.
                int totalItemCount = linearLayoutManager.getItemCount();
                if (totalItemCount == 0) {
                    return true;
                } else {
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    View item0 = linearLayoutManager.getChildAt(0);
                    return pos == 0 && item0.getTop() >= 0;
                }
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
        videoAdapter = new VideoAdapter(new OnVideoClickListener() {
            @Override
            public void onChecked(int position) {
                // The adapter passes -1 when the checkbox is unchecked, which disables the button.
                enableUpload(position >= 0);
            }
        });


        rvVideo.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startVideoPlayer(videoAdapter.getItem(position));
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning true consumes the long press, so the item click does not also open the
                // player.
                presenter.onItemLongClick(videoAdapter.getItem(position));
                return true;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("宣传视频");
        // The right title button starts recording; startRecorder asks the presenter for a path
        // first.
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecorder();
            }
        });
    }


    @Override
    public void initVariable() {

    }

    @Override
    public void initData() {
        // Created here, after initView has attached the listeners that call it. Local videos are
        // loaded first, and the remote refresh starts automatically only when online.
        presenter = new VideoUploadPresenter(this);
        presenter.start();
        presenter.loadLocalVideos();
        if (NetUtils.isConnected(this))
            refreshView.autoRefresh();
    }


    public void startRecorder() {
        // The presenter supplies the output path and then calls back startVideoRecorder.
        presenter.getVideoPath();
    }


    @Override
    public void showMsg(String msg) {
        // Ends the refresh state in every case; a toast appears only for a non-empty message.
        refreshView.refreshFinish(5);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showMessage(this, msg);
        }
    }

    @Override
    public void showUploadState(int state) {
        // States other than 0 and 1 are stored but leave the info text unchanged.
        IsUpload = state;
        if (IsUpload == 1) {
            info_tv.setText(type1);
        } else if (IsUpload == 0) {
            info_tv.setText(type0);
        }
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reruns the same refresh that pull-down triggers.
                presenter.refreshVideos();
            }
        });
        ejAlertDialog.show();
        refreshView.refreshFinish(1);
    }

    @Override
    public void showVideoList(List<VideoUploadBean> videos) {

        refreshView.refreshFinish(0);
        // Replaces the whole list, so check and progress flags come from the new beans.
        videoAdapter.replaceData(videos);

    }

    @Override
    public void showEmptyPage() {
    }

    @Override
    public void updateProgress(int progress) {

        // Does nothing unless an upload was confirmed. Every row with the same VideoUrl gets
        // uploadState 1 and the progress value; with progress 40, convert shows the bar at 40 and
        // the text "40%".
        if (videoUploadBean != null) {
            for (VideoUploadBean bean : videoAdapter.getData()) {
                if (bean.VideoUrl.equals(videoUploadBean.VideoUrl)) {
                    bean.uploadState = 1;
                    bean.uploadProgressbar = progress;
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadFinish(boolean successed) {
        if (successed) {
            // On failure the item is kept, so later progress calls still match it.
            videoUploadBean = null;
        }

    }

    @Override
    public void enableUpload(boolean enable) {
        // Both conditions are needed. For example, a checked video with IsUpload 0 leaves the
        // button disabled.
        ibUpload.setEnabled(enable && IsUpload == 1);
    }

    @Override
    public void startVideoRecorder(String outputPath) {
        Intent intent = new Intent(VideoUploadActivity.this, VideoRecorderActivity.class);
        CL.e(TAG, "录制视频的路径===" + outputPath);
        intent.putExtra("outputPath", outputPath);
        // Sends an empty shoot text with the output path. The result comes back to
        // onActivityResult under REQUEST_RECORD.
        intent.putExtra("shootText", "");

        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void startVideoPlayer(VideoUploadBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", item.VideoUrl);
        // The player title depends only on whether the item is remote.
        if (item.isRemote()) {
            bundle.putString("videoName", "已上传视频");
        } else {
            bundle.putString("videoName", "未上传视频");
        }
        Launcher.openActivity(VideoUploadActivity.this, VideoPlayActivity.class, bundle);
    }

    @Override
    public void showOperationPopup(final VideoUploadBean video) {
        // One-item menu: index 0 is delete, and it asks a second confirmation before the presenter
        // deletes.
        new AlertDialog.Builder(this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    EJAlertDialog.buildAlert(VideoUploadActivity.this, "确定要删除该视频?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteVideo(video);
                        }
                    }).show();
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD) {
            // Only a successful recording reloads the local list; a cancelled one changes nothing.
            if (resultCode == RESULT_OK) {
                presenter.loadLocalVideos();
            }
        }
    }

    /**
     * Receives the adapter position of the newly checked row, or -1 when it was unchecked.
     */
    interface OnVideoClickListener {
        void onChecked(int position);
    }

    /**
     * Binds two row styles. Remote rows have no checkbox and a network thumbnail. Local rows have
     * a file thumbnail, a checkbox and upload progress.
     */
    class VideoAdapter extends BaseQuickAdapter<VideoUploadBean, BaseViewHolder> {

        OnVideoClickListener onVideoClickListener;

        public VideoAdapter(OnVideoClickListener onVideoClickListener) {
            super(R.layout.item_worksite_video);
            this.onVideoClickListener = onVideoClickListener;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final VideoUploadBean item) {

            ImageView ivContent = (ImageView) helper.getView(R.id.iv_content);
            ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play);
            ImageView ivIsUploaded = (ImageView) helper.getView(R.id.iv_is_uploaded);
            CheckBox cbIsChecked = (CheckBox) helper.getView(R.id.cb_is_checked);
            ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBar);
            TextView uploadTv = (TextView) helper.getView(R.id.upload_tv);
            if (item.isRemote()) {
                ivIsUploaded.setEnabled(true);
                cbIsChecked.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                uploadTv.setVisibility(View.GONE);
                // Thumbnails whose URL ends in gif get the default image instead of being loaded.
                if(item.ImgUrl.endsWith("gif")){
                    ivContent.setImageResource(R.mipmap.common_default_img);
                }else {
                    ImageLoaderTools.displayImage(item.ImgUrl, ivContent, ImageLoaderTools.getDisplayImageOptions());
                }
            } else {
                    ivIsUploaded.setEnabled(false);
                    cbIsChecked.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    ImageLoaderTools.displayImage("file://" + item.ImgUrl, ivContent, ImageLoaderTools.getDisplayImageOptions());
                    cbIsChecked.setChecked(item.isChecked);
                    cbIsChecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every row's flag, remote ones included, before setting this
                            // one, which keeps a single selection through clicks.
                            for (VideoUploadBean data2 : getData()) {
                                data2.isChecked = false;
                            }
                            if (((CheckBox) v).isChecked()) {
                                item.isChecked = true;
                                if (onVideoClickListener != null)
                                    onVideoClickListener.onChecked(helper.getAdapterPosition());
                            } else {
                                if (onVideoClickListener != null) {
                                    onVideoClickListener.onChecked(-1);
                                }
                            }

                            // A full redraw is needed so other rows' checkboxes show as unchecked.
                            notifyDataSetChanged();
                        }
                    });
                    // A row marked as uploading shows the bar and percentage in place of the play
                    // icon.
                    if (item.uploadState == 1) {
                        ivPlay.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(item.uploadProgressbar);
                        uploadTv.setVisibility(View.VISIBLE);
                        uploadTv.setText(item.uploadProgressbar + "%");
                    } else {
                        uploadTv.setText("");
                        progressBar.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                        uploadTv.setVisibility(View.GONE);
                    }
                }

        }


        /**
         * Returns the first checked item, or null if none is checked. The click handler clears the
         * others before checking one, so this is normally the only one.
         */
        public VideoUploadBean getSelectedItem() {
            for (VideoUploadBean data : getData()) {
                if (data.isChecked) {
                    return data;
                }
            }
            return null;
        }
    }
}
