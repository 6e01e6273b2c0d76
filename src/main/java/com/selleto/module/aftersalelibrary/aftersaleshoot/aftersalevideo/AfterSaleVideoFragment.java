/*
 * Shows an after-sale job's videos in a pull-to-refresh list and lets the user record, play,
 * delete and upload them, acting as the view side of AfterSaleVideoContract while
 * AfterSaleVideoPresenter does the loading and uploading. Setup runs in order: onViewCreated binds
 * the views, initVariable builds the presenter from the ShootPageBundle argument and creates the
 * adapter, and initView wires the buttons and list listeners. On lazy load, local videos are
 * listed first and a refresh is started when online; the presenter answers through showVideoList,
 * showMsg or showLoadErrorDialog. Local items can be checked one at a time, and the checked item
 * is what the upload button sends.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo;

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
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleVideoFragment extends BaseFragment implements AfterSaleVideoContract.View {
    /**
     * Request code for the recorder opened in startVideoRecorder; onActivityResult matches on it.
     */
    public static final int REQUEST_RECORD = 0;
    RecyclerView rvVideo;
    ImageButton ibUpload;
    ImageButton ibVideo;
    PullableRelativeLayout prlView;
    PullToRefreshLayout refreshView;
    AfterSaleVideoPresenter afterSaleVideoPresenter;
    VideoAdapter videoAdapter;
    ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the superclass call, so these fields are already assigned when
        // control passes to BaseFragment.
        rvVideo = (RecyclerView) findView(R.id.rv_video);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibVideo = (ImageButton) findView(R.id.ib_video);
        prlView = (PullableRelativeLayout) findView(R.id.prl_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_after_sale_video;
    }

    @Override
    public void initVariable() {
        // The presenter reads the ShootPageBundle parcelable from the fragment arguments, so the
        // fragment must be created with arguments or getArguments() is null here.
        afterSaleVideoPresenter = new AfterSaleVideoPresenter(this, ((AFShootActivity.ShootPageBundle) getArguments().getParcelable("ShootPageBundle")));
        afterSaleVideoPresenter.start();
        // The adapter starts empty. Its check listener reports -1 when nothing is checked, so
        // upload is enabled only while a local video is selected; checking row 2, for example,
        // calls onChecked(2) and enables the button.
        videoAdapter = new VideoAdapter(getActivity(), new ArrayList<>(), new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onChecked(int position) {
                enableUpload(position >= 0);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void initView() {
        // Upload and record buttons are shown only when the app name is salesman or juelaotou;
        // showVideoList can later show the record button again for some roles.
        if (FileConfig.appName.equals("salesman") || FileConfig.appName.equals("juelaotou")) {
            ibUpload.setVisibility(View.VISIBLE);
            ibVideo.setVisibility(View.VISIBLE);
        } else {
            ibUpload.setVisibility(View.GONE);
            ibVideo.setVisibility(View.GONE);
        }
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before the confirmation dialog when there is no network connection.
                if (!NetUtils.isConnected(getActivity(), true)) {
                    return;
                }
                EJAlertDialog.buildAlert(getActivity(),
                        "确认是否上传？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends whatever getSelectedItem returns, which is null when no
                                // local video is checked.
                                afterSaleVideoPresenter.uploadVideo(videoAdapter.getSelectedItem());
                            }
                        }).show();
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvVideo.setLayoutManager(linearLayoutManager);
        // Only pull-down refresh is used; pulling up to load more is switched off, and onLoadMore
        // below is left empty.
        prlView.setCanPullUp(false);
        prlView.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // A refresh may start when the list is empty, or when item 0 is the first visible
                // row and its top is not above the list top. With item 0 visible but its top at
                // -12 pixels, the list is still scrolled, so false is returned.
                if (linearLayoutManager.getItemCount() == 0) {
                    return true;
                } else {
                    //列表第一个对齐顶部，才进行刷新
                    if (linearLayoutManager.findFirstVisibleItemPosition() != 0 ||
                            linearLayoutManager.getChildAt(0).getTop() < 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Every pull-down refresh asks the presenter to reload the videos.
                afterSaleVideoPresenter.refreshVideos();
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

        rvVideo.setAdapter(videoAdapter);
        // Tapping any row, uploaded or local, opens the player for that item.
        videoAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                startVideoPlayer(videoAdapter.getItem(position));
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseRecycleViewAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                // A long press is handed to the presenter's onItemLongClick instead of being
                // handled here.
                afterSaleVideoPresenter.onItemLongClick(videoAdapter.getItem(position));
            }
        });
    }

    public void startRecorder() {
        // Does not open the recorder itself; it asks the presenter for an output path.
        afterSaleVideoPresenter.getVideoPath();
    }

    @Override
    public void showMsg(String msg) {
        // Ends the refreshing state before the message, and shows no toast when msg is empty.
        refreshView.refreshFinish(5);
        if (!StringUtils.isEmpty(msg))
            ToastUtil.showMessage(this, msg);
    }

    @Override
    protected void onLazyLoad() {
        // Local videos are listed right away; the refresh view's automatic refresh is started only
        // when there is a connection.
        afterSaleVideoPresenter.loadLocalVideos();
        if (NetUtils.isConnected(getActivity())) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog alertDialog = new EJAlertDialog(getActivity());
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(msg);
        alertDialog.setButton(0, "取消", null);
        // The retry button reloads through the presenter, the same call a pull-down refresh makes.
        alertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                afterSaleVideoPresenter.refreshVideos();
            }
        });
        alertDialog.show();
        refreshView.refreshFinish(1);
    }

    @Override
    public void showVideoList(List<AfterSaleVideoResponse.VideoBean> videoList) {
        // isDataLoaded belongs to BaseFragment and is set whether or not the list is empty.
        isDataLoaded = true;
        if (RuleUtils.isEmptyList(videoList)) {
            rvVideo.setVisibility(View.GONE);
            // With no videos, the record button is shown only for company or after-sale duty
            // users; for other roles its visibility from initView is kept.
            if (afterSaleVideoPresenter.userDuty == Role.COMPANY.getCode() ||
                    afterSaleVideoPresenter.userDuty == Role.AFTER_SALE.getCode()) {
                ibVideo.setVisibility(View.VISIBLE);
            }
        } else {
            // When any video exists, the record button is hidden.
            ibVideo.setVisibility(View.GONE);
            rvVideo.setVisibility(View.VISIBLE);
        }
        refreshView.refreshFinish(0);
        // The adapter data is replaced after the visibility changes, even when the list is empty.
        videoAdapter.replaceData(videoList);
    }

    @Override
    public void updateProgress(int progress) {
        // The dialog is built once, on the first progress update, and reused for later uploads. It
        // cannot be cancelled, so it stays until onUploadFinish dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在上传");
            progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(com.selleto.module.videoworksitelibrary.R.drawable.orange_horizontal_progressbar));
            progressDialog.setCancelable(false);
        }
        progressDialog.setProgress(progress);
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    @Override
    public void onUploadFinish(boolean isSuccess) {
        // Assumes updateProgress has already created progressDialog. On success, the refresh
        // view's automatic refresh reloads the list.
        progressDialog.dismiss();
        if (isSuccess) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public void enableUpload(boolean isEnable) {
        ibUpload.setEnabled(isEnable);
    }

    @Override
    public void startVideoRecorder(String videoPath) {
        Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
        // The recorder writes to the path the presenter supplied, and its result comes back to
        // onActivityResult under REQUEST_RECORD.
        intent.putExtra("outputPath", videoPath);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    public void startVideoPlayer(AfterSaleVideoResponse.VideoBean videoBean) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoBean.videoUrl);
        // The player title differs for uploaded (remote) and local videos.
        if (videoBean.isRemote()) {
            bundle.putString("videoName", "已上传视频");
        } else {
            bundle.putString("videoName", "未上传视频");
        }
        Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle);
    }

    @Override
    public void showOperationPopup(final AfterSaleVideoResponse.VideoBean video) {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{
                        "删除"
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list has a single entry, so index 0 is delete; deleting still asks
                        // for confirmation first.
                        switch (which) {
                            case 0:
                                EJAlertDialog.buildAlert(getActivity(), "确定要删除该视频?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        afterSaleVideoPresenter.deleteVideo(video);
                                    }
                                }).show();
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void setResult(int resultCode) {
        // Sets the result on the host activity, not on this fragment.
        getActivity().setResult(resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording reloads the local list; cancelled or failed recordings leave
        // the list as it is.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            afterSaleVideoPresenter.loadLocalVideos();
        }
    }

    /**
     * Lists VideoBean items and keeps the single checkbox selection in the beans' isChecked flags,
     * not in the adapter.
     */
    static class VideoAdapter extends BaseRecycleViewAdapter<AfterSaleVideoResponse.VideoBean, VideoHolder> {
        OnVideoClickListener onVideoClickListener;

        public VideoAdapter(Context context, List<AfterSaleVideoResponse.VideoBean> datas, OnVideoClickListener onVideoClickListener) {
            super(context, datas);
            this.onVideoClickListener = onVideoClickListener;
        }

        @Override
        public void replaceData(List<AfterSaleVideoResponse.VideoBean> datas) {
            super.replaceData(datas);
        }

        public AfterSaleVideoResponse.VideoBean getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public void onBindData(VideoHolder holder, final int position) {
            final AfterSaleVideoResponse.VideoBean videoBean = mDatas.get(position);
            // Uploaded videos show a play icon and no checkbox, so only local videos can be
            // selected for upload.
            if (videoBean.isRemote()) {
                holder.ivIsUploaded.setEnabled(true);
                holder.cbIsChecked.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                // A thumbnail URL ending in gif is not loaded; the default image is shown instead.
                if (videoBean.videoImg.endsWith("gif")) {
                    holder.ivContent.setImageResource(com.selleto.module.videoworksitelibrary.R.mipmap.common_default_img);
                } else {
                    ImageLoaderTools.displayImage(videoBean.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                }
            } else {
                holder.ivIsUploaded.setEnabled(false);
                holder.cbIsChecked.setVisibility(View.VISIBLE);
                holder.ivPlay.setVisibility(View.GONE);
                ImageLoaderTools.displayImage("file://" + videoBean.videoImg, holder.ivContent, ImageLoaderTools.getDisplayImageOptions());
                holder.cbIsChecked.setChecked(videoBean.isChecked);
                // The listener is set again on each bind and captures this row's position and
                // bean.
                holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag first keeps the selection single. With row 2
                        // checked, tapping row 0 clears row 2, marks row 0 and reports 0; tapping
                        // row 0 again clears it and reports -1.
                        for (AfterSaleVideoResponse.VideoBean item : mDatas) {
                            item.isChecked = false;
                        }
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            videoBean.isChecked = true;
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(position);
                            }
                        } else {
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onChecked(-1);
                            }
                        }
                        // Rebinding all rows makes the other checkboxes show the cleared flags.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public VideoHolder onBindView(ViewGroup parent, int viewType) {
            return new VideoHolder(inflateItemView(parent, com.selleto.module.videoworksitelibrary.R.layout.item_worksite_video));
        }

        /**
         * Returns the first checked item, or null when none is checked; the click handler leaves
         * at most one item checked.
         */
        public AfterSaleVideoResponse.VideoBean getSelectedItem() {
            for (AfterSaleVideoResponse.VideoBean video : mDatas) {
                if (video.isChecked) {
                    return video;
                }
            }
            return null;
        }

        interface OnVideoClickListener {
            void onChecked(int position);

        }
    }

    /**
     * Holds the views of the item_worksite_video layout, taken from the video worksite module's
     * resources.
     */
    static class VideoHolder extends BaseRecycleViewAdapter.BaseViewHolder {
        ImageView ivContent;
        ImageView ivIsUploaded;
        CheckBox cbIsChecked;
        TextView tvError;
        ImageView ivPlay;
        RelativeLayout rlImg;

        public VideoHolder(View itemView) {
            super(itemView);
            ivContent = (ImageView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.iv_content);
            ivIsUploaded = (ImageView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.iv_is_uploaded);
            cbIsChecked = (CheckBox) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.cb_is_checked);
            tvError = (TextView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_error);
            ivPlay = (ImageView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.iv_play);
            rlImg = (RelativeLayout) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.rl_img);

        }
    }
}
