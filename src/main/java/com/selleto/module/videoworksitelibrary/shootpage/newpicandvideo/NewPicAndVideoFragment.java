/*
 * Drives one step's quality-check screen: a hidden header with up to three video slots, a
 * pull-to-refresh list with one row per standard, and a footer field for a written explanation.
 * The fragment is the view side of a presenter contract. NewPicAndVideoPresenter loads data and
 * calls back into methods such as showVideoList, refreshQualityCheckList, updateProgress and
 * onUploadFinish. Clicks, dialogs and activity results are routed back to the presenter. Upload
 * state is held in the uploadVideo and uploadPic flags. onUploadFinish and the EventBus
 * UploadAllFinishedEvent handler consume those flags to post a completion string, refresh the list
 * and query the red envelope status again. initView and initData use the presenter and adapter
 * that initVariable builds, so initVariable has to run first.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseFragmentList;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.SaveVideoUtil;
import com.selleto.module.camera.photo.QualityCheckCameraActivity;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.red_envelope.EnvelopeDetailActivity;
import com.selleto.module.videoworksitelibrary.red_envelope.OpenRedEnvelopeActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event.EnvelopeStatusRespons;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event.VideoUploadResultEvent;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.QualityCheckPicView;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.RemoteQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.pic_page.QualityCheckPicsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;
import com.kyleduo.switchbutton.SwitchButton;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class NewPicAndVideoFragment extends BaseFragment implements NewPicAndVideoContract.View {

    /**
     * Request code for QualityProblemOperationActivity; its result is not handled here and falls
     * through to presenter.onActivityResult.
     */
    public static final int REQUESTCODE = 404;
    /**
     * Request code for QualityCheckCameraActivity, started from openCamera; its result is also
     * forwarded to the presenter.
     */
    public static final int REQUESTCODE_CAMERA = 405;
    TextView tv_standard;
    EditText et_content;
    PullableListView contentView;
    RelativeLayout rlContent;
    PullableRelativeLayout prlContent;
    RelativeLayout headView;
    TextView emptyTip;
    LinearLayout llEmpty;
    ImageView pullIcon;
    ProgressBar refreshingIcon;
    TextView stateTv;
    ImageView stateIv;
    ImageButton ibUpload;
    ImageButton ib_Envelope;
    /**
     * Copied from shootPageBundle in initVariable. It is sent as photosFolderId in the envelope
     * query, used as the prefix of the stored location key, and passed to operation records and
     * the camera.
     */
    String stepId;
    LinearLayout head_top_view;
    /**
     * Header video slots: slot 1, 2 and 3 show videoList entries 0, 1 and 2. pv_add_video starts
     * recording.
     */
    QualityCheckPicView pv_add_video, pv_1_video, pv_2_video, pv_3_video;
    CheckBox cb_is_checked1_video, cb_is_checked2_video, cb_is_checked3_video;
    ImageButton ib_video_1, ib_video_2, ib_video_3;
    ProgressBar progressBar1, progressBar2, progressBar3;
    TextView progressBar_tv1, progressBar_tv2, progressBar_tv3;
    RelativeLayout pv_1_rl, pv_2_rl, pv_3_rl;
    /**
     * Points at the one checked, non-type-0 video and the widgets of its slot. setVideoList sets
     * these fields and onUploadFinish clears them, so updateProgress only draws into that slot.
     */
    WorkSiteVideoResponse.VideoBean uploadVideoBean;
    ProgressBar uploadProgressBar;
    ImageButton uploadImageButton;
    List<WorkSiteVideoResponse.VideoBean> videoList;
    TextView uploadProgereebar_tv;
    // 刷新控件
    PullToRefreshLayout refreshView;
    private EJAlertDialog ejAlertDialog;
    private NewPicAndVideoPresenter presenter;
    private QualityCheckAdapter mQualityCheckAdapter;
    private ShootPageActivity shootPageActivity;

    /**
     * 从相册选择图片的请求码
     */
    public static final int REQUEST_SELECT_PICTURE = 406;
    /**
     * 打开某条标准的全部图片界面的请求码
     */
    public static final int REQUEST_PREVIEW_ALL_PIC = 407;

    /**
     * Set to true just before QualityCheckPicsActivity is opened. While it is true,
     * UploadStateChangedEvent is dropped instead of reaching the presenter; onResume sets it back
     * to false.
     */
    private boolean stopRefresh = false;

    boolean isFirst = true;
    ShootPageBundle shootPageBundle;
    /**
     * When true, the upload confirmation also sends the saved location, and picture-page intents
     * carry the stored location string.
     */
    private boolean needUploadLocation = true;

    public void setNeedUploadLocation(boolean needUploadLocation) {
        this.needUploadLocation = needUploadLocation;
    }

    /**
     * Stored in onAttach so the restart dialog's button can still reach an Activity.
     */
    private Activity mActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CL.e("Test", "onViewCreated");
        // The host must be a ShootPageActivity, or this cast throws. refreshQianzhiView calls
        // showQianzhiView on it.
        shootPageActivity = (ShootPageActivity) getActivity();


        // 列表底部的说明输入框
        View footerView = getLayoutInflater().inflate(R.layout.footer_newpicandvideo, null);
        et_content = (EditText) footerView.findViewById(R.id.et_content);

        View headerView = getLayoutInflater().inflate(R.layout.head_newpicandvideo, null);
        // 质量验收视频
        head_top_view = (LinearLayout) headerView.findViewById(R.id.head_top_view);
        // The video header stays hidden until the presenter calls showHeadTopVideoView.
        head_top_view.setVisibility(View.GONE);

        tv_standard = (TextView) headerView.findViewById(R.id.tv_standard);
        pv_add_video = (QualityCheckPicView) headerView.findViewById(R.id.pv_add_video);
        pv_1_video = (QualityCheckPicView) headerView.findViewById(R.id.pv_1_video);
        pv_2_video = (QualityCheckPicView) headerView.findViewById(R.id.pv_2_video);
        pv_3_video = (QualityCheckPicView) headerView.findViewById(R.id.pv_3_video);
        pv_add_video.setImageResource(R.drawable.cz_add_pic_selector);
        cb_is_checked1_video = (CheckBox) headerView.findViewById(R.id.cb_is_checked1_video);
        cb_is_checked2_video = (CheckBox) headerView.findViewById(R.id.cb_is_checked2_video);
        cb_is_checked3_video = (CheckBox) headerView.findViewById(R.id.cb_is_checked3_video);
        ib_video_1 = (ImageButton) headerView.findViewById(R.id.ib_video_1);
        ib_video_2 = (ImageButton) headerView.findViewById(R.id.ib_video_2);
        ib_video_3 = (ImageButton) headerView.findViewById(R.id.ib_video_3);
        progressBar1 = (ProgressBar) headerView.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) headerView.findViewById(R.id.progressBar2);
        progressBar3 = (ProgressBar) headerView.findViewById(R.id.progressBar3);


        progressBar_tv1 = (TextView) headerView.findViewById(R.id.progressBar_tv1);
        progressBar_tv2 = (TextView) headerView.findViewById(R.id.progressBar_tv2);
        progressBar_tv3 = (TextView) headerView.findViewById(R.id.progressBar_tv3);


        pv_1_rl = (RelativeLayout) headerView.findViewById(R.id.pv_1_rl);
        pv_2_rl = (RelativeLayout) headerView.findViewById(R.id.pv_2_rl);
        pv_3_rl = (RelativeLayout) headerView.findViewById(R.id.pv_3_rl);

        //添加上拉界面  箭头图标
        pullIcon = findView(R.id.pull_icon);
        //添加上拉界面  圆形进度条
        refreshingIcon = findView(R.id.refreshing_icon);
        //添加上拉界面 文本
        stateTv = findView(R.id.state_tv);
        //添加上拉界面 图片
        stateIv = findView(R.id.state_iv);
        //列表头布局
        headView = findView(R.id.head_view);
        //listview
        contentView = findView(R.id.content_view);
        // Header and footer are added here, before initView calls setAdapter, so the list is built
        // with both in place.
        contentView.addHeaderView(headerView);
        contentView.addFooterView(footerView);
        //上传按钮
        ibUpload = findView(R.id.ib_upload);
        ib_Envelope = findView(R.id.ib_Envelope);
        rlContent = findView(R.id.rl_content);
        //空视图
        emptyTip = findView(R.id.empty_tip);
        llEmpty = findView(R.id.ll_empty);
        //视频质量验收列表刷新控件
        prlContent = findView(R.id.prl_content);
        //刷新控件
        refreshView = findView(R.id.refresh_view);
        super.onViewCreated(view, savedInstanceState);
    }

    //获得布局
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_check;
    }

    //上传按钮在10秒内的点击次数
    private int keyDown = 0;

    @Override
    public void initView() {
        CL.e("Test", "initView");
        // The adapter was created empty in initVariable; refreshQualityCheckList fills it later.
        contentView.setAdapter(mQualityCheckAdapter);
        // Only pull-down refresh is used; onLoadMore below is empty.
        prlContent.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads from the network. The spinner is stopped later by
                // showVideoList (refreshFinish(0)) or by loadNetDataFinished.
                presenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        //上传的按钮
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps return here, before they count toward the repeated-tap check.
                if (!NetUtils.isConnected(getActivity(), true)) {
                    return;
                }
                // Every tap that gets past the connectivity check is counted, even if the dialog
                // is then cancelled.
                countUploadButtonClick();
                ejAlertDialog.setMessage("确认是否上传？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。并且将上传您选中的所有图片？");
                // The confirm button is set again on every tap, so its listener reads
                // needUploadLocation and uploadVideoBean at the time of the click.
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A video is uploaded only when setVideoList found a checked video that is
                        // not type 0. uploadVideo marks this so uploadPicAndVideoStates can report
                        // it when the upload ends.
                        if (uploadVideoBean != null) {
                            uploadVideo = true;
                            presenter.uploadVideo(uploadVideoBean, false);
                        }
                        // Pictures and the footer explanation are sent on every confirmation,
                        // whether or not a video was chosen.
                        presenter.uploadAllPic();
                        presenter.explainRequest(et_content.getText().toString());     //上传说明
                        if (needUploadLocation) {
                            // The key joins stepId, the user's ZUname and "_local". For example,
                            // stepId "12" and ZUname "abc" give "12abc_local". A missing entry
                            // returns the empty default, and nothing is sent.
                            String mlocation = (String) SPUtils.get(getContext(), stepId + VWLHelper.getUser().ZUname + "_local", "");
                            Log.e(TAG, "----------上传定位信息" + mlocation);
                            // The static presenter of ShootPageActivity may be null; in that case
                            // the location upload is skipped.
                            if (ShootPageActivity.shootPagePresenter != null && !TextUtils.isEmpty(mlocation)) {
                                ShootPageActivity.shootPagePresenter.uploadLocation(UserHelper.getUser().id + "", mlocation);
                            }
                        }
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });
        //上传确认提示框
        ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        // Button index 2 only closes the dialog; index 0 is the confirm button, set on each upload
        // tap.
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });

        //质量验收视频刷新控件
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // The outer pull layout may start a pull-down only when the list reports it can
                // pull down, meaning it is scrolled to its top.
                return contentView.canPullDown();
            }
        });
        //添加视频
        pv_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter chooses the output path and then calls startVideoRecorder.
                presenter.getVideoPath();
            }
        });
        ib_Envelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the query as user-started, so a status other than openable opens the
                // detail screen instead of doing nothing.
                EnvelopeClick = true;
                GetRedEnvelopeType();
            }
        });
        // 默认不允许上传
        ibUpload.setEnabled(false);
        // The first query runs with EnvelopeClick false, so it opens a screen only when the
        // envelope can be opened (datas == 1).
        GetRedEnvelopeType();
    }

    /**
     * Counts upload taps in a window of ten seconds. The first tap starts a thread that sleeps 10
     * s and then sets the counter back to 0. Any tap that brings the count to 4 or more opens the
     * restart dialog. For example, taps at 0, 2, 4 and 6 s give counts 1 to 4, and the dialog
     * appears at 6 s; a fifth tap at 8 s opens another one.
     */
    public void countUploadButtonClick() {
        keyDown++;
        if (keyDown >= 4) {
            showRestartDialog();
        }
        Log.e(TAG, "----------上传按钮点击次数----" + keyDown);
        if (keyDown == 1) {
            // Only the first tap starts the timer, so the window is fixed from that tap and does
            // not slide with later taps.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            keyDown = 0;
                        }
                    }
            ).start();
        }
    }

    /**
     * 提示重启app
     */
    EJAlertDialog restartDialog;

    /**
     * A new dialog is built on each call and stored in restartDialog, so the ignore button
     * dismisses the most recent one.
     */
    public void showRestartDialog() {
        restartDialog = new EJAlertDialog(getActivity());
        restartDialog.setTitle("温馨提示");
        restartDialog.setMessage("您好，您在10秒内，多次点击了上传按钮，您可以点击“重启app”，然后进入该页面重新上传");
        restartDialog.setButton(2, "忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartDialog.dismiss();
            }
        });
        restartDialog.setButton(0, "重启APP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the Activity saved in onAttach rather than getActivity.
                restartApplication(mActivity);
            }
        });
        restartDialog.show();
    }

    /**
     * 重启app
     *
     * @param context
     */
    public void restartApplication(Context context) {
        // Gets the launcher intent of this app's own package. CLEAR_TOP removes activities above
        // the target if it is already in the task.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Kills the current process right after starting the launch intent, so the app comes back
        // in a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is assumed to be an Activity; any other Context would throw here.
        mActivity = (Activity) context;
    }

    /**
     * Set by the envelope button and cleared in onFinish, so each query uses it at most once.
     */
    private boolean EnvelopeClick = false;

    /**
     * Asks the server about the red envelope for this step (photosFolderId = stepId) and the
     * current user. A loading dialog stays up until onFinish. With status 1 and datas 1 it opens
     * OpenRedEnvelopeActivity. Any other datas opens EnvelopeDetailActivity only when the envelope
     * button started the query. A status other than 1 shows the server's message.
     */
    public void GetRedEnvelopeType() {
        final RequestParams params = new RequestParams(API.GETREDENVELOPETYPE);
        params.addParameter("photosFolderId", stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        showLoadingDialog();

        XHttp.get(params, EnvelopeStatusRespons.class, new RequestCallBack<EnvelopeStatusRespons>() {
            @Override
            public void onSuccess(EnvelopeStatusRespons response) {
                if (response.status == 1) {
                    if (response.datas == 1) {

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OpenRedEnvelopeActivity.class);
                        // REORDER_TO_FRONT brings an OpenRedEnvelopeActivity already in the task
                        // to the front instead of stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("photosFolderId", stepId);
                        startActivity(intent);
                    } else {
                        if (EnvelopeClick) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), EnvelopeDetailActivity.class);
                            intent.putExtra("photosFolderId", stepId);
                            startActivity(intent);
                        }
                    }
                    // The tap flag is cleared in onFinish, whatever the result of the query.
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason errInfo, String message) {
                showToast(errInfo.toString());
            }

            @Override
            public void onFinish() {
                EnvelopeClick = false;
                hindLoadingDialog();
            }
        }, API.GETREDENVELOPETYPE);
    }

    /**
     * Set by the presenter through picHasUpload and consumed by uploadPicAndVideoStates.
     */
    boolean uploadPic;

    @Override
    public void picHasUpload(boolean picHasUpcoad) {
        uploadPic = picHasUpcoad;
    }

    @Override
    public void showHeadTopVideoView() {
        head_top_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindHeadTopVideoView() {
        head_top_view.setVisibility(View.GONE);
        // Hiding the video header also saves operation record 199 for this user and step, the same
        // record startVideoPlayer saves.
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 199);
    }

    @Override
    public void showEnvelopeButton(int envelopeStatus) {
        // Only status 1 shows the envelope button; every other value hides it.
        if (envelopeStatus == 1) {
            ib_Envelope.setVisibility(View.VISIBLE);
        } else {
            ib_Envelope.setVisibility(View.GONE);
        }
    }

    @Override
    public void initVariable() {
        CL.e(TAG, "initVariable");
        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // fragment exists, even when its view is gone.
        EventBus.getDefault().register(this);
        // The arguments must hold a ShootPageBundle under this key; a missing bundle fails at the
        // stepId read.
        shootPageBundle = getArguments().getParcelable("ShootPageBundle");
        stepId = shootPageBundle.stepId;
        // The presenter gets the bundle read again from the arguments, not the shootPageBundle
        // field.
        presenter = new NewPicAndVideoPresenter(this, (ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));
        // The adapter starts with an empty list; refreshQualityCheckList replaces its data later.
        mQualityCheckAdapter = new QualityCheckAdapter(this, new ArrayList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean>());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on a background thread. Events are dropped while stopRefresh is set, that is, while the
     * full picture page is open.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBus(UploadStateChangedEvent event) {
        if (event == null || stopRefresh) {
            return;
        }
        presenter.onUploadChange(event);
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onUploadAllFinish(UploadAllFinishedEvent event) {
        if (event == null) {
            return;
        }
        uploadPicAndVideoStates();
        CL.e("UploadService", "全部全部上传完成======");
    }

    /**
     * Turns the two flags into one event. Both set: posts "ImageUploadOK" and clears both. Only
     * uploadPic set: posts "ImageUploadOK". Only uploadVideo set: posts "VideoUpLoadOK". Neither
     * set: posts nothing. In every case it then refreshes the list and queries the envelope status
     * again. For example, if onUploadFinish runs while both flags are true, a later
     * UploadAllFinishedEvent finds both false and only refreshes.
     */
    private void uploadPicAndVideoStates() {
        if (uploadVideo && uploadPic) {
            uploadPic = false;
            uploadVideo = false;
            EventBus.getDefault().post("ImageUploadOK");
        } else if (uploadPic && !uploadVideo) {
            uploadPic = false;
            EventBus.getDefault().post("ImageUploadOK");
        } else if (uploadVideo && !uploadPic) {
            uploadVideo = false;
            EventBus.getDefault().post("VideoUpLoadOK");
        }
        refreshView.autoRefresh();
        GetRedEnvelopeType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the picture page lets upload-state events reach the presenter again.
        stopRefresh = false;
        CL.e("UploadService", "onResume");
    }

    @Override
    public void initData() {
        // presenter.start runs first; the network load follows only when a connection is present.
        presenter.start();
        isDataLoaded = true;
        if (NetUtils.isConnected(getActivity())) {
            presenter.loadNetData();
        }

        CL.e("Test", "initData");
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showMessage(this, s);
    }

    /**
     * Shows the message with a reload button (index 2) that calls loadNetData again, and a cancel
     * button (index 0) with no action. It then stops the refresh spinner in its failed state.
     */
    @Override
    public void showLoadErrorDialog(String msg) {

        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.loadNetData();
            }
        });
        dialog.show();
        loadNetDataFinished(false);
    }

    @Override
    public void showVideoList(List<WorkSiteVideoResponse.VideoBean> videoList) {
        // Stops the pull spinner in its success state before the slots are bound.
        refreshView.refreshFinish(0);
        setVideoList(videoList);
    }

    @Override
    public void showMsg(String mag) {

    }

    /**
     * Reports the checked flag of the first video only; a null or empty list gives false. For
     * example, with videos [A unchecked, B checked] it returns false.
     */
    @Override
    public boolean getUplistNum() {
        boolean isChecked = false;
        if (!RuleUtils.isEmptyList(videoList)) {
            if (videoList.size() > 0) {
                isChecked = videoList.get(0).isChecked;
            }
        }
        return isChecked;
    }

    /**
     * Rebinds the three header slots from the list. A null or empty list returns before anything
     * is cleared, so the slots and the upload target keep their previous state.
     */
    private void setVideoList(List<WorkSiteVideoResponse.VideoBean> videoList) {
        if (RuleUtils.isEmptyList(videoList)) {
            return;
        }
        this.videoList = videoList;
        // The upload target is reset on each bind and chosen again from the slots in order. If two
        // slots were checked, the later one would win; setCheckBoxSelectLister keeps at most one
        // checked.
        uploadVideoBean = null;
        uploadProgressBar = null;
        uploadProgereebar_tv = null;
        uploadImageButton = null;
        progressBar_tv1.setText("");
        progressBar_tv2.setText("");
        progressBar_tv3.setText("");

        if (videoList.size() > 0) {
            progressBar1.setVisibility(View.GONE);
            //第一张
            WorkSiteVideoResponse.VideoBean v1 = videoList.get(0);
            pv_1_rl.setVisibility(View.VISIBLE);
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
            bean.type = v1.type;
            // Type 0 videos bind to smallImgUrl and hide the checkbox, so they can never become
            // the upload target. Any other type binds to imgUrl with a visible checkbox.
            if (bean.type == 0) {
                bean.smallImgUrl = v1.videoImg;
                cb_is_checked1_video.setVisibility(View.GONE);
            } else {
                bean.imgUrl = v1.videoImg;
                //复选框
                cb_is_checked1_video.setChecked(v1.isChecked);
                cb_is_checked1_video.setVisibility(View.VISIBLE);
                if (cb_is_checked1_video.isChecked()) {
                    uploadVideoBean = v1;
                    uploadProgressBar = progressBar1;
                    uploadProgereebar_tv = progressBar_tv1;
                    uploadImageButton = ib_video_1;
                }
            }
            ib_video_1.setVisibility(View.VISIBLE);
            pv_1_video.setStandardImg(bean);
            pv_1_video.setVideoTime(v1.VideoDuration);
            pv_1_video.setNum(0);
            // Tap plays the video; a long press offers to save it (see setPlayClickLister).
            setPlayClickLister(ib_video_1, v1);
            setShowClickLister(pv_1_video, v1);
            setCheckBoxSelectLister(cb_is_checked1_video, v1);
            // Long-pressing the thumbnail goes to the presenter, which may call
            // showOperationPopup.
            setLongClickListener(pv_1_video, v1);
        } else {
            pv_1_rl.setVisibility(View.INVISIBLE);
        }

        if (videoList.size() > 1) {
            //第二张
            progressBar2.setVisibility(View.GONE);
            pv_2_rl.setVisibility(View.VISIBLE);
            WorkSiteVideoResponse.VideoBean v2 = videoList.get(1);
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
            bean.type = v2.type;
            if (bean.type == 0) {
                bean.smallImgUrl = v2.videoImg;
                cb_is_checked2_video.setVisibility(View.GONE);
            } else {
                bean.imgUrl = v2.videoImg;
                cb_is_checked2_video.setVisibility(View.VISIBLE);
                cb_is_checked2_video.setChecked(v2.isChecked);
                if (cb_is_checked2_video.isChecked()) {
                    uploadVideoBean = v2;
                    uploadProgressBar = progressBar2;
                    uploadProgereebar_tv = progressBar_tv2;
                    uploadImageButton = ib_video_2;
                }
            }
            ib_video_2.setVisibility(View.VISIBLE);
            pv_2_video.setStandardImg(bean);
            pv_2_video.setNum(0);
            setPlayClickLister(ib_video_2, v2);
            setShowClickLister(pv_2_video, videoList.get(1));
            setCheckBoxSelectLister(cb_is_checked2_video, v2);
            setLongClickListener(pv_2_video, v2);
        } else {
            pv_2_rl.setVisibility(View.INVISIBLE);
        }

        if (videoList.size() > 2) {
            progressBar3.setVisibility(View.GONE);
            pv_3_rl.setVisibility(View.VISIBLE);
            WorkSiteVideoResponse.VideoBean v3 = videoList.get(2);
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
            bean.type = v3.type;
            if (bean.type == 0) {
                bean.smallImgUrl = v3.videoImg;
                cb_is_checked3_video.setVisibility(View.GONE);
            } else {
                bean.imgUrl = v3.videoImg;
                cb_is_checked3_video.setVisibility(View.VISIBLE);
                cb_is_checked3_video.setChecked(v3.isChecked);
                if (cb_is_checked3_video.isChecked()) {
                    uploadVideoBean = v3;
                    uploadProgressBar = progressBar3;
                    uploadProgereebar_tv = progressBar_tv3;
                    uploadImageButton = ib_video_3;
                }
            }
            ib_video_3.setVisibility(View.VISIBLE);
            pv_3_video.setStandardImg(bean);
            setPlayClickLister(ib_video_3, v3);
            setShowClickLister(pv_3_video, videoList.get(2));
            setCheckBoxSelectLister(cb_is_checked3_video, v3);
            setLongClickListener(pv_3_video, v3);
        } else {
            pv_3_rl.setVisibility(View.INVISIBLE);
        }
        CL.e(TAG, "需要上传的对象===" + uploadVideoBean);
        // Tells the presenter whether a checked, uploadable video exists, so it can decide on the
        // upload button.
        presenter.refreshUploadButton(uploadVideoBean != null ? true : false);
    }

    /**
     * Makes the checkboxes act like one choice. It clears every video, redraws, then sets b on the
     * entries whose videoUrl matches the tapped one, and redraws again. For example, ticking slot
     * 2 leaves only video 2 checked, and it becomes the upload target; unticking it leaves none
     * checked. videoUrl must be non-null for the equals call.
     */
    private void setCheckBoxSelectLister(CheckBox cbisChecked, final WorkSiteVideoResponse.VideoBean v) {
        cbisChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for (WorkSiteVideoResponse.VideoBean videoBean : videoList) {
                    videoBean.isChecked = false;
                }
                showVideoList(videoList);

                for (WorkSiteVideoResponse.VideoBean videoBean : videoList) {
                    if (videoBean.videoUrl.equals(v.videoUrl)) {
                        videoBean.isChecked = b;
                    }
                }
                showVideoList(videoList);
            }
        });
    }

    /**
     * Tap opens the player. A long press shows a one-item menu whose only entry downloads the file
     * with SaveVideoUtil and reports back through mHandler.
     */
    private void setPlayClickLister(View view, final WorkSiteVideoResponse.VideoBean videoBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoPlayer(videoBean);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setItems(new String[]{"保存"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SaveVideoUtil.downMp4(getActivity(), videoBean.videoUrl, mHandler);
                            }
                        }).show();
                // Returns true, so the press is consumed and no click follows the save menu.
                return true;
            }
        });
    }

    /**
     * Tapping a thumbnail opens ShowVideoListActivity with the step's bundle and type 1. The
     * tapped video itself is not passed.
     */
    private void setShowClickLister(View view, final WorkSiteVideoResponse.VideoBean videoBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowVideoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ShootPageBundle", shootPageBundle);
                intent.putExtra("Bundle", bundle);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    // 视频保存完成后提示
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(getContext(), "保存成功");
        }
    };


    /**
     * Header long-press goes to the presenter; returning true stops the click listener from also
     * firing.
     */
    private void setLongClickListener(View view, final WorkSiteVideoResponse.VideoBean video) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.onItemLongClick(video);
                return true;
            }
        });
    }

    //上传进度条
    @Override
    public void updateProgress(int progress) {
        CL.e(TAG, "视频上传进度===" + progress);
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.VISIBLE);
        }
        if (uploadImageButton != null) {
            uploadImageButton.setVisibility(View.GONE);
        }
        if (uploadProgereebar_tv != null) {
            uploadProgereebar_tv.setText(progress + "%");
        }
    }

    /**
     * Set when the confirm button starts a video upload; cleared by uploadPicAndVideoStates.
     */
    boolean uploadVideo;  //是否上传了视频

    @Override
    public void onUploadFinish(boolean success) {
        CL.e(TAG, "视频上传完成===" + success);
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
        }
        if (uploadImageButton != null) {
            uploadImageButton.setVisibility(View.VISIBLE);
        }
        if (uploadProgereebar_tv != null) {
            uploadProgereebar_tv.setText("");
        }
        uploadProgressBar = null;
        uploadImageButton = null;
        uploadVideoBean = null;
        uploadPicAndVideoStates();
    }

    @Subscribe
    public void uploadVideoResult(VideoUploadResultEvent event) {
        if (event == null) {
            return;
        }
        presenter.loadLocalVideos();
    }

    @Override
    public void enableUpload(boolean available) {
        ibUpload.setEnabled(available);
    }

    String pagestandard = "";

    @Override
    public void startVideoRecorder(String videoOutPath) {
        // Request code 0; onActivityResult reloads local videos on RESULT_OK.
        Intent intent1 = new Intent(getActivity(), VideoRecorderActivity.class);
        intent1.putExtra("outputPath", videoOutPath);
        intent1.putExtra("shootText", presenter.getShootText());
        startActivityForResult(intent1, 0);
    }

    @Override
    public void startVideoPlayer(WorkSiteVideoResponse.VideoBean video) {
        // Saves operation record 199 for this user and step before playback.
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 199);

        Bundle bundle1 = new Bundle();
        bundle1.putString("videoUrl", video.videoUrl);
        // The player title depends on isRemote: one label for uploaded videos and one for local
        // ones.
        if (video.isRemote()) {
            bundle1.putString("videoName", "已上传视频");
        } else {
            bundle1.putString("videoName", "未上传视频");
        }
        Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle1);
    }

    @Override
    public void showOperationPopup(final WorkSiteVideoResponse.VideoBean video) {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                EJAlertDialog ejAlertDialog = EJAlertDialog.buildAlert(getActivity(), "确定要删除该视频?"
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                presenter.deleteVideo(video);
                                            }
                                        });
                                ejAlertDialog.show();
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void openCamera(int position, String option1, String[] instandardIds, String[] instandardIntros, String[] knowledge, int[] instandardImagesNum, String PhotosName, String ParentPhotosName) {
        Intent intent = new Intent(getContext(), QualityCheckCameraActivity.class);
        String id = instandardIds[position];
        intent.putExtra("path", option1);
        intent.putExtra("option1", id);
        intent.putExtra("position", position);
        intent.putExtra("instandardIds", instandardIds);
        intent.putExtra("instandardIntros", instandardIntros);
        intent.putExtra("knowledge", knowledge);
        intent.putExtra("instandardImagesNum", instandardImagesNum);
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        intent.putExtra("PhotosName", PhotosName);
        intent.putExtra("ParentPhotosName", ParentPhotosName);
        intent.putExtra("stepId", stepId);
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK reloads local videos. Both the video recorder and the
        // picture preview use code 0, so an OK result from either lands here and is not forwarded
        // to the presenter.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter.loadLocalVideos();
        } else {
            // Every other request code, and any code 0 result that is not OK, is handled by the
            // presenter.
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> list) {
        llEmpty.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.VISIBLE);
        mQualityCheckAdapter.replaceData(list);
        presenter.refreshUploadButton(uploadVideoBean != null);
    }

    @Override
    public void refreshExplainText(String explainText) {
        et_content.setText(explainText);
    }

    public int AboutPhotosFolderId;
    public int AboutShootType;
    public int AboutPhotosFolderFun;
    public String PhotosName;
    public String ParentPhotosName;

    @Override
    public void refreshQianzhiView(int AboutPhotosFolderId, int AboutShootType, int AboutPhotosFolderFun, String PhotosName, String ParentPhotosName) {
        this.AboutPhotosFolderId = AboutPhotosFolderId;
        this.AboutShootType = AboutShootType;
        this.AboutPhotosFolderFun = AboutPhotosFolderFun;
        this.PhotosName = PhotosName;
        this.ParentPhotosName = ParentPhotosName;
        shootPageActivity.showQianzhiView();
    }

    @Override
    public void startQualityProblemOperation(QualityProblemOperationActivity.QualityProblemOperationBundle b) {
        Intent i = new Intent(getContext(), QualityProblemOperationActivity.class);
        i.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, b);
        if (!StringUtils.isEmpty(b.qualityProblemId)) {
            i.putExtra("status", 1);
        }
        startActivityForResult(i, REQUESTCODE);
    }

    @Override
    public void startPreviewPic(PicShowActivity.PicBundle picBundle) {
        Intent intent = new Intent(getContext(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void setResult(int resultCode) {
        if (getActivity() == null) {
            return;
        }
        getActivity().setResult(resultCode);
    }

    @Override
    public void showStandard(String standard) {
        if (StringUtils.isEmpty(standard)) {
            if ((getActivity() == null) || (!NetUtils.isConnected(getActivity()))) {
                standard = "[请联网获取]";
            } else {
                standard = "[未设置]";
            }
        }
        pagestandard = "拍摄标准：" + standard;
        tv_standard.setText(pagestandard);
        tv_standard.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUploadButtonEnabled(boolean enabled) {
        ibUpload.setEnabled(enabled);
    }

    @Override
    public void showLoadMsg(String msg) {
        llEmpty.setVisibility(View.VISIBLE);
        emptyTip.setText(msg);
    }

    @Override
    public void loadNetDataFinished(boolean success) {
        refreshView.refreshFinish(success ? 0 : 1);
    }

    @Override
    public void openPhotoSelector() {
        Intent intent = new Intent(getActivity(), MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * 删除本地图片
     *
     * @param standardBean item
     * @param imgId        图片id
     */
    public void deleteLocalPic(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean, String imgId) {
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean i : standardBean.imgList) {
            if (i.imgId.equals(imgId)) {
                standardBean.imgList.remove(i);
                File file = new File(i.imgUrl);
                file.delete();
                LocalQualityCheckService.deleteStandardImgById(imgId);
                break;
            }
        }
        mQualityCheckAdapter.notifyDataSetChanged();
    }

    /**
     * 删除远程图片
     *
     * @param standardBean item
     * @param imgId        图片id
     */
    public void deleteNetPic(final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean, final String imgId) {
        // Deletes the image on the server first. Only a status-1 reply removes it from the row and
        // the local record; the local file is not touched. Any other status returns with no
        // message. A network error shows a failure toast, and the loading dialog is hidden in
        // every case.
        showLoadingDialog();
        RemoteQualityCheckService.deleteStandardPic_new(imgId, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status != 1) {
                    return;
                }
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean i : standardBean.imgList) {
                    if (i.imgId.equals(imgId)) {
                        standardBean.imgList.remove(i);
                        LocalQualityCheckService.deleteStandardImgById(imgId);
                        break;
                    }
                }
                mQualityCheckAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(FailedReason errInfo, String message) {
                showToast("删除失败");
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    /**
     * Adapter for the standard rows. Each row shows up to three thumbnails, a count of shot and
     * not-yet-uploaded images, and buttons for problems, camera, gallery and a not-applicable
     * mark.
     */
    class QualityCheckAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> {

        public QualityCheckAdapter(Fragment fragment, List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> mDatas) {
            super(fragment, mDatas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            QualityCheckAdapter.ViewHolder viewHolder;
            // Standard ViewHolder reuse: the holder is stored on a new row and read back from
            // recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_quality_check, null);
                viewHolder = new QualityCheckAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (QualityCheckAdapter.ViewHolder) convertView.getTag();
            }

            final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = mDatas.get(position);
            //条目底部显示开关
            if (presenter.getFrom() == 520) {
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.switchButton.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked. Otherwise a recycled row's
                // listener would call setShowHome for the standard that row showed before.
                viewHolder.switchButton.setOnCheckedChangeListener(null);
                // The switch is on only when IsQualified reads "1". String.valueOf turns a null
                // into "null", which reads as off.
                viewHolder.switchButton.setChecked((String.valueOf(standardBean.IsQualified).equals("1") ? true : false));
                viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        presenter.setShowHome(standardBean.standardId, isChecked ? "1" : "0");
                    }
                });
            } else if (presenter.getFrom() == 521) {//条目底部隐藏开关
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.switchButton.setVisibility(View.GONE);
            }

            viewHolder.tvContent.setText(standardBean.standardIntro); //设置条目名字

            // A row with a quality problem id above 0 highlights the problem button; otherwise the
            // qualified button is highlighted.
            if (standardBean.qualityProblemId > 0) {//设置有无问题
                viewHolder.tvNoQualified.setTextColor(Color.WHITE);
                viewHolder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                viewHolder.tvQualified.setTextColor(Color.BLACK);
                viewHolder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            } else {
                viewHolder.tvQualified.setTextColor(Color.WHITE);
                viewHolder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                viewHolder.tvNoQualified.setTextColor(Color.BLACK);
                viewHolder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            }

            //点击有问题按钮
            viewHolder.tvNoQualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.startQualityProblemOperation(position);
                }
            });

            // A type-3 image in the first position is not counted. For example, 5 images starting
            // with a type-3 give realCount 4.
            int realCount = standardBean.imgList.size();
            // 第一张为类型3时不计入已拍摄数量
            if (standardBean.imgList.size() > 0 && standardBean.imgList.get(0).type == 3) {
                realCount = realCount - 1;
            }


            if (standardBean.imgList.size() > 0) {
                viewHolder.pv_1.setVisibility(View.VISIBLE);
                viewHolder.pv_1.setStandardImg(standardBean.imgList.get(0));
                viewHolder.pv_1.setNum(0);
                setClickLister(viewHolder.pv_1, standardBean);
                setLongClickListener(viewHolder.pv_1, standardBean, standardBean.imgList.get(0));
            } else {
                viewHolder.pv_1.setVisibility(View.INVISIBLE);
            }

            if (standardBean.imgList.size() > 1) {
                viewHolder.pv_2.setVisibility(View.VISIBLE);
                viewHolder.pv_2.setStandardImg(standardBean.imgList.get(1));
                viewHolder.pv_2.setNum(0);
                setClickLister(viewHolder.pv_2, standardBean);
                setLongClickListener(viewHolder.pv_2, standardBean, standardBean.imgList.get(1));
            } else {
                viewHolder.pv_2.setVisibility(View.INVISIBLE);
            }

            if (standardBean.imgList.size() > 2) {
                viewHolder.pv_3.setVisibility(View.VISIBLE);
                viewHolder.pv_3.setStandardImg(standardBean.imgList.get(2));
                // The third thumbnail shows a total badge only when more than three images count.
                // For example, realCount 5 shows 5, and realCount 3 shows no badge.
                if (realCount > 3) {
                    viewHolder.pv_3.setNum(realCount);
                } else {
                    viewHolder.pv_3.setNum(0);
                }
                setClickLister(viewHolder.pv_3, standardBean);
                setLongClickListener(viewHolder.pv_3, standardBean, standardBean.imgList.get(2));
            } else {
                viewHolder.pv_3.setVisibility(View.INVISIBLE);
            }

            //已拍摄+未上传数量显示
            viewHolder.tv_num_shoot.setText("已拍摄:" + realCount + "张");
            // Counts type-1 images as not uploaded. For example, types [0, 1, 1] give 2, and the
            // label changes to the not-uploaded text.
            int num_notupload = 0;
            //未上传
            if (!RuleUtils.isEmptyList(standardBean.imgList)) {
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean im : standardBean.imgList) {
                    if (im.type == 1) {
                        //未上传
                        num_notupload++;
                    }
                }
            }
            if (num_notupload > 0) {
                viewHolder.tv_not_upload.setVisibility(View.VISIBLE);
                viewHolder.tv_not_upload.setText(num_notupload + "");
                viewHolder.tv_not_upload_label.setText("张未上传");
            } else {
                viewHolder.tv_not_upload.setVisibility(View.GONE);
                viewHolder.tv_not_upload_label.setText("已全部上传");
            }

            /**
             * 点击进入质检图片展示界面
             */
            viewHolder.lly_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), QualityCheckPicsActivity.class);
                    i.putExtra("EXTRA_STEP_ID", standardBean.stepId);
                    i.putExtra("EXTRA_JJ_ID", standardBean.JJId);
                    i.putExtra("EXTRA_STANDARD_ID", StringUtils.parseInt(standardBean.standardId));
                    i.putExtra("EXTRA_STEP_NAME", presenter.getmJjParticularsName());
                    i.putExtra("EXTRA_JD_USER_ID", presenter.getUpUserId());
                    if (needUploadLocation) {
                        String mlocation = (String) SPUtils.get(getContext(), stepId + VWLHelper.getUser().ZUname + "_local", "");
                        i.putExtra("EXTRA_NEEDUPLOAD", needUploadLocation);
                        i.putExtra("EXTRA_LOCALTIONS", mlocation);
                    }
                    i.putExtra("EXTRA_FROM", 1);
                    startActivityForResult(i, REQUEST_PREVIEW_ALL_PIC);
                    // Upload-state events are ignored until onResume, after the full picture page
                    // returns.
                    stopRefresh = true;
                }
            });


            /**
             * 跳转到拍摄界面*
             */
            viewHolder.pv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Builds parallel arrays covering every standard so the camera can move
                        // between them. option4 counts existing images: the full size when
                        // standardImg is empty, otherwise one less (0 when there are none). For
                        // example, a non-empty standardImg with 4 images gives 3. String.valueOf
                        // turns a null standardImg into "null", which takes the size-minus-one
                        // branch.
                        String[] option1 = new String[mDatas.size()];
                        String[] option2 = new String[mDatas.size()];
                        String[] option3 = new String[mDatas.size()];
                        int[] option4 = new int[mDatas.size()];

                        int size = mDatas.size();

                        for (int i = 0; i < size; i++) {
                            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean item = mDatas.get(i);
                            option1[i] = item.standardId;
                            option2[i] = item.standardIntro;
                            option4[i] = String.valueOf(item.standardImg).equals("") ? item.imgList.size() :
                                    (item.imgList.size() == 0 ? 0 : item.imgList.size() - 1);
                            option3[i] = item.knowledge;
                        }
                        presenter.openCamera(position, option1, option2, option3, option4, PhotosName, ParentPhotosName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("启动相机失败，可能是贵公司未设置质量验收标准，请稍后再试。");
                    }
                }
            });

            //从本地选择图片
            if (standardBean.canPickLocalImg == 1
                    || VWLHelper.getUser().roleId == Role.COMPANY.getCode()
                    || VWLHelper.getUser().roleId == Role.SHOP.getCode()
                    || (VWLHelper.getUser().jlUserId == 0
                    && VWLHelper.getUser().roleId == Role.JIANLI_COMPANY.getCode())) {
                viewHolder.ivPickPhoto.setVisibility(View.VISIBLE);
                viewHolder.ivPickPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.selectPhoto(standardBean.standardId);
                    }
                });
            } else {
                viewHolder.ivPickPhoto.setVisibility(View.GONE);
            }

            //距要求张数还差的数量
            final int notstandardnum = (mDatas.get(position).PhotoNum - realCount);
            //标记无此工艺
            viewHolder.tvNotStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
                    ejAlertDialog.setTitle("温馨提示");
                    ejAlertDialog.setMessage("点击无此工艺后，系统会补充默认的图片，但管理层以及业主都会收到提醒");
                    ejAlertDialog.setButton(2, "取消", null);
                    ejAlertDialog.setButton(0, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks the standard as not applicable through the presenter, passing
                            // the assets and the shortfall computed at bind time.
                            presenter.notStandard(getActivity().getAssets(), standardBean.standardId, notstandardnum);
                        }
                    });
                    ejAlertDialog.show();
                }
            });
            return convertView;
        }

        /**
         * Opens the same full picture page as the row's picture area, with the same extras and
         * request code, and pauses upload-state handling.
         */
        void setClickLister(View view, final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), QualityCheckPicsActivity.class);
                    i.putExtra("EXTRA_STEP_ID", standardBean.stepId);
                    i.putExtra("EXTRA_JJ_ID", standardBean.JJId);
                    i.putExtra("EXTRA_STANDARD_ID", StringUtils.parseInt(standardBean.standardId));
                    i.putExtra("EXTRA_STEP_NAME", presenter.getmJjParticularsName());
                    i.putExtra("EXTRA_JD_USER_ID", presenter.getUpUserId());
                    if (needUploadLocation) {
                        String mlocation = (String) SPUtils.get(getContext(), stepId + VWLHelper.getUser().ZUname + "_local", "");
                        i.putExtra("EXTRA_NEEDUPLOAD", needUploadLocation);
                        i.putExtra("EXTRA_LOCALTIONS", mlocation);
                    }
                    i.putExtra("EXTRA_FROM", 1);
                    startActivityForResult(i, REQUEST_PREVIEW_ALL_PIC);
                    stopRefresh = true;
                }
            });
        }

        /**
         * Only type 0 (remote) and type 1 (local) images can be deleted. Other types consume the
         * long press without a menu. The confirm dialog replaces the fragment's shared
         * ejAlertDialog field.
         */
        void setLongClickListener(View view, final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean, final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (standardImgBean.type == 0 || standardImgBean.type == 1) {
                        CL.e(TAG, "======长按了=====" + standardImgBean.type);
                        ejAlertDialog = new EJAlertDialog(getActivity());
                        ejAlertDialog.setTitle("温馨提示");
                        ejAlertDialog.setMessage("是否要删除这张图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ejAlertDialog.dismiss();
                            }
                        });

                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type 1 is removed locally with its file; type 0 goes through the
                                // server delete.
                                if (standardImgBean.type == 1) {
                                    deleteLocalPic(standardBean, standardImgBean.imgId);
                                } else if (standardImgBean.type == 0) {
                                    presenter.getUpUserId();
                                    deleteNetPic(standardBean, standardImgBean.imgId);
                                }
                                ejAlertDialog.dismiss();
                            }
                        });
                        ejAlertDialog.show();
                    } else {
                        return true;
                    }

                    return true;
                }
            });
        }

        /**
         * Holds one row's views so a recycled row skips its findViewById lookups.
         */
        class ViewHolder {
            TextView tvContent;
            NoScrollGridView nsgvPhoto;
            TextView tvQualified, tvNoQualified;
            TextView tvNotStandard;
            ImageView ivPickPhoto;
            SwitchButton switchButton;
            LinearLayout bottomLayout;
            /**
             * 控件引用
             **/
            QualityCheckPicView pv_add, pv_1, pv_2, pv_3;
            TextView tv_num_shoot;
            TextView tv_not_upload;
            TextView tv_not_upload_label;
            View lly_pics;

            ViewHolder(View convertView) {
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                nsgvPhoto = (NoScrollGridView) convertView.findViewById(R.id.nsgv_photo);
                tvQualified = (TextView) convertView.findViewById(R.id.tv_qualified);
                tvNoQualified = (TextView) convertView.findViewById(R.id.tv_no_qualified);
                tvNotStandard = (TextView) convertView.findViewById(R.id.tv_not_standard);
                ivPickPhoto = (ImageView) convertView.findViewById(R.id.iv_pick_photo);
                lly_pics = convertView.findViewById(R.id.lly_pics);
                // The switch uses the tv_fine id and the bottom bar uses buttomLayout; these names
                // must match the row layout.
                switchButton = (SwitchButton) convertView.findViewById(R.id.tv_fine);
                bottomLayout = (LinearLayout) convertView.findViewById(R.id.buttomLayout);
                pv_add = (QualityCheckPicView) convertView.findViewById(R.id.pv_add);
                pv_1 = (QualityCheckPicView) convertView.findViewById(R.id.pv_1);
                pv_2 = (QualityCheckPicView) convertView.findViewById(R.id.pv_2);
                pv_3 = (QualityCheckPicView) convertView.findViewById(R.id.pv_3);
                pv_add.setImageResource(R.drawable.cz_add_pic_selector);
                tv_num_shoot = (TextView) convertView.findViewById(R.id.tv_num_shoot);
                tv_not_upload = (TextView) convertView.findViewById(R.id.tv_not_upload);
                tv_not_upload_label = (TextView) convertView.findViewById(R.id.tv_not_upload_label);
            }
        }
    }
}
