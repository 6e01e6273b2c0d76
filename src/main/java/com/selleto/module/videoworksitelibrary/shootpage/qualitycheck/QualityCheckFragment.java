/*
 * Shows a pull-to-refresh list of quality-check standards, where each row has up to three
 * thumbnails, counts of shot and not-yet-uploaded pictures, and actions to shoot, pick, preview,
 * delete or mark a standard unqualified. The fragment is the passive view of a presenter:
 * initVariable creates the presenter and the adapter, initData starts loading, and the presenter
 * pushes results back through contract methods such as refreshQualityCheckList, showLoadMsg and
 * loadNetDataFinished. Every activity result is passed to the presenter unchanged. Upload progress
 * arrives over EventBus and is muted by the stopRefresh flag while the pictures screen is open,
 * and an all-finished event starts a refresh.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.adapter.BaseFragmentList;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean.StandardBean;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.QualityCheckCameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.pic_page.QualityCheckPicsActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of QualityCheckContract, so the presenter drives every list, dialog and
 * navigation change through the overridden methods below.
 */
public class QualityCheckFragment extends BaseFragment implements QualityCheckContract.View {
    /**
     * Request codes for the screens this fragment starts; their results are not handled here but
     * go straight to the presenter through onActivityResult, which tells them apart by these
     * values.
     */
    public static final int REQUESTCODE = 404;
    public static final int REQUESTCODE_CAMERA = 405;
    public static final int REQUEST_SELECT_PICTURE = 406;
    public static final int REQUEST_PREVIEW_ALL_PIC = 407;
    /**
     * View references bound in onViewCreated; the list and empty-state views are toggled against
     * each other by refreshQualityCheckList and showLoadMsg.
     */
    ImageView pullIcon;
    ProgressBar refreshingIcon;
    TextView stateTv;
    ImageView stateIv;
    RelativeLayout headView;
    PullableListView contentView;
    ImageButton ibUpload;
    RelativeLayout rlContent;
    TextView emptyTip;
    LinearLayout llEmpty;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    private QualityCheckPresenter qualityCheckPresenter;
    private QualityCheckAdapter mQualityCheckAdapter;
    /**
     * Shared confirmation dialog; initView builds it for the upload prompt, and a long press on a
     * thumbnail replaces it with a new delete dialog.
     */
    private EJAlertDialog ejAlertDialog;
    /**
     * Set when a row opens the full pictures screen and cleared in onResume, so upload-state
     * events are ignored while that screen is in front.
     */
    private boolean stopRefresh = false;
    /**
     * Horizontal upload progress dialog that cannot be cancelled; its progress is set through
     * setProgressDialog and it is closed through hideProgressDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before calling super, so they are already bound if the base class
        // goes on to run the init hooks from its own onViewCreated.
        pullIcon=findView(R.id.pull_icon);
        refreshingIcon=findView(R.id.refreshing_icon);
        stateTv=findView(R.id.state_tv);
        stateIv=findView(R.id.state_iv);
        headView=findView(R.id.head_view);
        contentView=findView(R.id.content_view);
        ibUpload=findView(R.id.ib_upload);
        rlContent=findView(R.id.rl_content);
        emptyTip=findView(R.id.empty_tip);
        llEmpty=findView(R.id.ll_empty);
        prlContent=findView(R.id.prl_content);
        refreshView=findView(R.id.refresh_view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quality_check;
    }

    @Override
    public void initView() {
        // The adapter must already exist here because initVariable creates it; if this ran first,
        // the list would get a null adapter.
        contentView.setAdapter(mQualityCheckAdapter);
        // Only pull-down refresh is used, so pull-up is turned off and onLoadMore is left empty.
        prlContent.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                qualityCheckPresenter.loadNetData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // The upload button first checks connectivity, passing true, and then asks for
        // confirmation before the presenter uploads every selected picture.
        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnected(getActivity(), true)) {
                    return;
                }
                ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qualityCheckPresenter.uploadAllPic();
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });
        // The dialog is built after the click listener is set, but that is fine because the
        // listener only reads the field when the button is tapped.
        ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });
        // The container allows a pull-down gesture only when the list itself can be pulled down,
        // so scrolling inside the list is not taken as a refresh.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return contentView.canPullDown();
            }
        });
        // The upload button starts disabled, and the presenter turns it on through
        // setUploadButtonEnabled once there is something to upload.
        ibUpload.setEnabled(false);
    }

    @Override
    public void initVariable() {
        // Registering here pairs with the unregister in onDestroy, so events reach this fragment
        // for the whole time between those two calls.
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
        progressDialog.setCancelable(false);
        qualityCheckPresenter = new QualityCheckPresenter(this);
        // The arguments must contain a ShootPageBundle parcelable under this key; getArguments is
        // dereferenced directly, so a fragment created without arguments fails here.
        qualityCheckPresenter.initVariable((ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));
        // The adapter starts with an empty list, and refreshQualityCheckList later replaces its
        // contents.
        mQualityCheckAdapter = new QualityCheckAdapter(this, new ArrayList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean>());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on a background thread, so the presenter's onUploadChange is called off the main thread
     * and any UI work it does must be posted back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBus(UploadStateChangedEvent event) {
        if (event == null) {
            return;
        }
        if (stopRefresh) {
            return;
        }
        qualityCheckPresenter.onUploadChange(event);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread; autoRefresh then reloads
     * the list so the rows show the uploaded state.
     */
    @Subscribe
    public void onUploadAllFinish(UploadAllFinishedEvent uploadAllFinishedEvent) {
        if (uploadAllFinishedEvent == null) {
            return;
        }
        refreshView.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the mute set when the pictures screen was opened, so returning to this fragment
        // turns upload-state events back on.
        stopRefresh = false;
    }

    @Override
    public void initData() {
        qualityCheckPresenter.start();
        // The list is loaded at most once per start, and only when the device is online. Offline,
        // the presenter's start call is the only source of rows.
        isDataLoaded = true;
        if (NetUtils.isConnected(getActivity())) {
            qualityCheckPresenter.loadNetData();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Builds its own dialog rather than reusing the shared one, so a load error does not overwrite
     * an open upload or delete prompt. It also ends the refresh animation as failed.
     */
    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog1 = new EJAlertDialog(getActivity());
        ejAlertDialog1.setTitle("温馨提示");
        ejAlertDialog1.setMessage(msg);
        ejAlertDialog1.setButton(0, "取消", null);
        ejAlertDialog1.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                qualityCheckPresenter.loadNetData();
            }
        });
        ejAlertDialog1.show();
        loadNetDataFinished(false);
    }

    @Override
    public void openCamera(int position, String instandardId, String[] instandardIds, String[] instandardIntros, int[] instandardImagesNum) {
        Intent intent = new Intent(getContext(), QualityCheckCameraActivity.class);
        String instandardIntro = instandardIds[position];
        intent.putExtra("path", instandardId);
        intent.putExtra("option1", instandardIntro);
        intent.putExtra("position", position);
        intent.putExtra("instandardIds", instandardIds);
        intent.putExtra("instandardIntros", instandardIntros);
        intent.putExtra("instandardImagesNum", instandardImagesNum);
        // The user's nickname and the user's ZUname are passed along, under the keys
        // leftBottomText and cName_key, for the camera screen to use.
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qualityCheckPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> list) {
        llEmpty.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.VISIBLE);
        // The rows are replaced first, and then the presenter recomputes whether the upload button
        // should be enabled for the new data.
        mQualityCheckAdapter.replaceData(list);
        qualityCheckPresenter.refreshUploadButton();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void setProgressDialog(int allImgCount) {
        // The maximum is fixed at 100, so the value passed in is shown as a percentage. For
        // example, passing 40 fills the bar to 40 of 100.
        progressDialog.setMax(100);
        progressDialog.setProgress(allImgCount);
    }

    @Override
    public void startQualityProblemOperation(QualityProblemOperationActivity.QualityProblemOperationBundle bundle) {
        Intent intent = new Intent(getContext(), QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        // The problem-operation screen is opened with status 1, and its result comes back under
        // REQUESTCODE.
        intent.putExtra("status", 1);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void startPreviewPic(PicShowActivity.PicBundle bundle) {
        Intent intent = new Intent(getContext(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", bundle);
        // Preview is started with request code 0, which none of this fragment's constants use.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    @Override
    public void setUploadButtonEnabled(boolean enable) {
        ibUpload.setEnabled(enable);
    }

    @Override
    public void showLoadMsg(String msg) {
        // Shows the empty state with the given message. It hides both the list and the upload
        // button, and ends the refresh as failed.
        loadNetDataFinished(false);
        llEmpty.setVisibility(View.VISIBLE);
        ibUpload.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        emptyTip.setText(msg);
    }

    @Override
    public void loadNetDataFinished(boolean isSuccess) {
        // The pull-to-refresh layout takes 0 for success and 1 for failure.
        refreshView.refreshFinish(isSuccess ? 0 : 1);
    }

    @Override
    public void openPhotoSelector() {
        Intent intent = new Intent(getActivity(), MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Removes a picture that was never uploaded. It takes it out of the in-memory list, deletes
     * the file at imgUrl, and removes its local record. The break right after the removal is
     * required: going on with the for-each loop after changing the list would throw
     * ConcurrentModificationException.
     */
    public void deleteLocalPic(StandardBean standardBean, String id) {
        for (StandardImgBean imgBean : standardBean.imgList) {
            if (imgBean.imgId.equals(id)) {
                standardBean.imgList.remove(imgBean);
                new File(imgBean.imgUrl).delete();
                LocalQualityCheckService.deleteStandardImgById(id);
                break;
            }
        }

        mQualityCheckAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes an uploaded picture on the server. The in-memory entry and the local record are
     * removed only when the response status is 1, and the loading dialog is closed in onFinish
     * whether the call succeeds or fails.
     */
    public void deleteNetPic(final StandardBean standardBean, final String id) {
        showLoadingDialog();
        RemoteQualityCheckService.deleteStandardPic_new(id, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (t.status == 1) {
                    for (StandardImgBean imgBean : standardBean.imgList) {
                        if (imgBean.imgId.equals(id)) {
                            standardBean.imgList.remove(imgBean);
                            LocalQualityCheckService.deleteStandardImgById(id);
                            break;
                        }
                    }
                    mQualityCheckAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                showToast("删除失败");
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });

    }

    /**
     * Row adapter over the standards list. It reads the fragment's presenter and state directly,
     * which is why it is an inner class and not a static one.
     */
    class QualityCheckAdapter extends BaseFragmentList<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> {

        public QualityCheckAdapter(Fragment fragment, List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> data) {
            super(fragment, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are inflated once and reused through the ViewHolder kept in the view tag,
                // so every branch below must set each view's visibility and listeners again, or a
                // recycled row keeps the previous standard's state.
                convertView = View.inflate(QualityCheckFragment.this.getContext(), R.layout.item_quality_check, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StandardBean standardBean = mDatas.get(position);
            // The presenter's from value picks the layout. At 520 the bottom buttons are hidden
            // and a switch is shown; at 521 both are hidden; any other value leaves them as the
            // row was inflated or last used.
            if (qualityCheckPresenter.getFrom() == 520) {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so binding a recycled row does
                // not fire a setShowHome call for the standard that used this row before.
                holder.switchButton.setOnCheckedChangeListener(null);
                holder.switchButton.setChecked(String.valueOf(standardBean.IsQualified).equals("1"));
                holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        qualityCheckPresenter.setShowHome(standardBean.standardId, isChecked ? "1" : "0");
                    }
                });

            } else if (qualityCheckPresenter.getFrom() == 521) {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.GONE);
            }
            holder.tvContent.setText(standardBean.standardIntro);
            // A positive qualityProblemId highlights the unqualified button, and zero or less
            // highlights the qualified one.
            if (standardBean.qualityProblemId > 0) {
                holder.tvNoQualified.setTextColor(Color.WHITE);
                holder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                holder.tvQualified.setTextColor(Color.BLACK);
                holder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            } else {
                holder.tvQualified.setTextColor(Color.WHITE);
                holder.tvQualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
                holder.tvNoQualified.setTextColor(Color.BLACK);
                holder.tvNoQualified.setBackgroundResource(R.mipmap.btn_bg_border);
            }

            holder.tvNoQualified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qualityCheckPresenter.startQualityProblemOperation(position);
                }
            });
            // The count leaves out a leading picture of type 3. For example, five pictures with
            // the first of type 3 give imgNum 4, and four picture entries with no leading type 3
            // give imgNum 4 as well.
            int imgNum = standardBean.imgList.size();
            if (standardBean.imgList.size() > 0 && standardBean.imgList.get(0).type == 3) {
                imgNum = imgNum - 1;
            }
            if (standardBean.imgList.size() > 0) {
                holder.pv_1.setVisibility(View.VISIBLE);
                holder.pv_1.setStandardImg(standardBean.imgList.get(0));
                holder.pv_1.setNum(0);
                setClickLister(holder.pv_1, standardBean);
                setLongClickListener(holder.pv_1, standardBean, standardBean.imgList.get(0));
            } else {
                holder.pv_1.setVisibility(View.INVISIBLE);
            }
            if (standardBean.imgList.size() > 1) {
                holder.pv_2.setVisibility(View.VISIBLE);
                holder.pv_2.setStandardImg(standardBean.imgList.get(1));
                holder.pv_2.setNum(0);
                setClickLister(holder.pv_2, standardBean);
                setLongClickListener(holder.pv_2, standardBean, standardBean.imgList.get(1));
            } else {
                holder.pv_2.setVisibility(View.INVISIBLE);
            }
            if (standardBean.imgList.size() > 2) {
                holder.pv_3.setVisibility(View.VISIBLE);
                holder.pv_3.setStandardImg(standardBean.imgList.get(2));
                // The third thumbnail shows a count badge only when more than three pictures are
                // counted. With imgNum 4 it shows 4; with imgNum 3 it shows none.
                if (imgNum > 3) {
                    holder.pv_3.setNum(imgNum);
                } else {
                    holder.pv_3.setNum(0);
                }
                setClickLister(holder.pv_3, standardBean);
                setLongClickListener(holder.pv_3, standardBean, standardBean.imgList.get(2));
            } else {
                holder.pv_3.setVisibility(View.INVISIBLE);
            }
            holder.tv_num_shoot.setText("已拍摄:" + imgNum + "张");
            // Type 1 marks a picture that has not been uploaded yet. Three such pictures show 3
            // next to the not-uploaded label, and none shows the all-uploaded label instead.
            int not_upload = 0;
            if (!RuleUtils.isEmptyList(standardBean.imgList)) {
                for (StandardImgBean img : standardBean.imgList) {
                    if (img.type == 1) {
                        not_upload++;
                    }
                }
            }
            if (not_upload > 0) {
                holder.tv_not_upload.setVisibility(View.VISIBLE);
                holder.tv_not_upload.setText(not_upload + "");
                holder.tv_not_upload_label.setText("张未上传");
            } else {
                holder.tv_not_upload.setVisibility(View.GONE);
                holder.tv_not_upload_label.setText("已全部上传");
            }
            // Opens the full pictures screen for this standard and sets stopRefresh, so upload
            // events are ignored until onResume runs again.
            holder.lly_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QualityCheckPicsActivity.class);
                    intent.putExtra("EXTRA_STEP_ID", standardBean.stepId);
                    intent.putExtra("EXTRA_JJ_ID", standardBean.JJId);
                    intent.putExtra("EXTRA_STANDARD_ID", StringUtils.parseInt(standardBean.standardId));
                    intent.putExtra("EXTRA_STEP_NAME", qualityCheckPresenter.getmJjParticularsName());
                    intent.putExtra("EXTRA_FROM", 1);
                    startActivityForResult(intent, REQUEST_PREVIEW_ALL_PIC);
                    stopRefresh = true;
                }
            });
            holder.pv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds parallel arrays that share their index with mDatas. Any exception
                        // while building them or opening the camera is caught and shown as a
                        // failure to start the camera.
                        String[] instandardIds = new String[mDatas.size()];
                        String[] instandardIntros = new String[mDatas.size()];
                        int[] instandardImagesNum = new int[mDatas.size()];
                        int count = mDatas.size();
                        for (int i = 0; i < count; i++) {
                            instandardIds[i] = mDatas.get(i).standardId;
                            instandardIntros[i] = mDatas.get(i).standardIntro;
                            // When standardImg is the empty string, the full list size is used;
                            // otherwise one entry is left out. For example, a non-empty
                            // standardImg with 4 pictures gives 3, and with no pictures gives 0
                            // rather than -1. A null standardImg turns into the text null, so it
                            // counts as non-empty.
                            instandardImagesNum[i] = String.valueOf(mDatas.get(i).standardImg).equals("") ?
                                    mDatas.get(i).imgList.size() : mDatas.get(i).imgList.size() == 0 ? 0 : mDatas.get(i).imgList.size() - 1;

                        }
                        qualityCheckPresenter.openCamera(position, instandardIds, instandardIntros, instandardImagesNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("启动相机失败，可能是贵公司未设置质量验收标准，请稍后再试。");
                    }
                }
            });
            // Picking local photos is allowed when the standard permits it, for company and shop
            // roles, and for the JIANLI_COMPANY role when jlUserId is 0.
            if (standardBean.canPickLocalImg == 1 || VWLHelper.getUser().roleId == Role.COMPANY.getCode() ||
                    VWLHelper.getUser().roleId == Role.SHOP.getCode() || (VWLHelper.getUser().jlUserId == 0 && VWLHelper.getUser().roleId == Role.JIANLI_COMPANY.getCode())) {
                holder.ivPickPhoto.setVisibility(View.VISIBLE);
                holder.ivPickPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qualityCheckPresenter.selectPhoto(standardBean.standardId);
                    }
                });
            } else {
                holder.ivPickPhoto.setVisibility(View.GONE);
            }
            // The number of photos still missing against the required PhotoNum. For example,
            // PhotoNum 5 with imgNum 3 gives 2, and the value can go negative when more pictures
            // were taken than required.
            final int desc = standardBean.PhotoNum - imgNum;
            holder.tvNotStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qualityCheckPresenter.notStandard(getActivity().getAssets(), standardBean.standardId, desc);
                }
            });
            // Only the last row shows the blank spacer.
            if (position == getCount() - 1) {
                holder.view_blank.setVisibility(View.VISIBLE);
            } else {
                holder.view_blank.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Opens the same pictures screen as tapping the picture strip, and sets the same mute
         * flag.
         */
        void setClickLister(View view, final StandardBean standardBean) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QualityCheckPicsActivity.class);
                    intent.putExtra("EXTRA_STEP_ID", standardBean.stepId);
                    intent.putExtra("EXTRA_JJ_ID", standardBean.JJId);
                    intent.putExtra("EXTRA_STANDARD_ID", StringUtils.parseInt(standardBean.standardId));
                    intent.putExtra("EXTRA_STEP_NAME", qualityCheckPresenter.getmJjParticularsName());
                    intent.putExtra("EXTRA_FROM", 1);
                    startActivityForResult(intent, REQUEST_PREVIEW_ALL_PIC);
                    stopRefresh = true;
                }
            });
        }

        void setLongClickListener(View view, final StandardBean standardBean, final StandardImgBean standardImgBean) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only pictures of type 0 or 1 can be deleted. Other types do nothing on a
                    // long press, and the press is still reported as handled.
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
                                // Type 1 is deleted locally with no check. Type 0 is deleted on
                                // the server only when the user's duty is 16 or 31; otherwise a
                                // no-permission toast is shown.
                                if (standardImgBean.type == 1) {
                                    deleteLocalPic(standardBean, standardImgBean.imgId);
                                } else if (standardImgBean.type == 0) {
                                    if (!(UserHelper.getUser().userDuty == 16 || UserHelper.getUser().userDuty == 31)) {
                                        Toast.makeText(getActivity(), "您无此权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        deleteNetPic(standardBean, standardImgBean.imgId);
                                    }
                                }
                                ejAlertDialog.dismiss();
                            }
                        });
                        ejAlertDialog.show();
                    }
                    return true;
                }
            });
        }

        /**
         * Caches the row's child views once per inflated row, so reused rows avoid looking them up
         * again.
         */
        class ViewHolder {
            TextView tvContent;
            NoScrollGridView nsgvPhoto;
            TextView tvQualified;
            TextView tvNoQualified;
            TextView tvNotStandard;
            ImageView ivPickPhoto;
            View view_blank; //底部空视图，仅最后一项显示

            View lly_pics;
            QualityCheckPicView pv_add, pv_1, pv_2, pv_3;
            TextView tv_num_shoot;
            TextView tv_not_upload;
            TextView tv_not_upload_label;
            SwitchButton switchButton;
            LinearLayout bottomLayout;

            ViewHolder(View itemView) {
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                nsgvPhoto = (NoScrollGridView) itemView.findViewById(R.id.nsgv_photo);
                tvQualified = (TextView) itemView.findViewById(R.id.tv_qualified);
                tvNoQualified = (TextView) itemView.findViewById(R.id.tv_no_qualified);
                tvNotStandard = (TextView) itemView.findViewById(R.id.tv_not_standard);
                ivPickPhoto = (ImageView) itemView.findViewById(R.id.iv_pick_photo);
                view_blank = itemView.findViewById(R.id.view_blank);
                lly_pics = itemView.findViewById(R.id.lly_pics);
                // The switch is bound to the view with id tv_fine, and the bottom layout to the
                // view with id buttomLayout.
                switchButton = (SwitchButton) itemView.findViewById(R.id.tv_fine);
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.buttomLayout);
                pv_add = (QualityCheckPicView) itemView.findViewById(R.id.pv_add);
                pv_1 = (QualityCheckPicView) itemView.findViewById(R.id.pv_1);
                pv_2 = (QualityCheckPicView) itemView.findViewById(R.id.pv_2);
                pv_3 = (QualityCheckPicView) itemView.findViewById(R.id.pv_3);
                // The add tile always shows the add-picture drawable. It is set once here because
                // binding a row never changes it.
                pv_add.setImageResource(R.drawable.cz_add_pic_selector);
                tv_num_shoot = (TextView) itemView.findViewById(R.id.tv_num_shoot);
                tv_not_upload = (TextView) itemView.findViewById(R.id.tv_not_upload);
                tv_not_upload_label = (TextView) itemView.findViewById(R.id.tv_not_upload_label);
            }
        }
    }
}
