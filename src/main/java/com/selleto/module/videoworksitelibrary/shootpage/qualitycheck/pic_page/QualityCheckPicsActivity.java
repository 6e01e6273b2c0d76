/*
 * Shows one quality-check standard's pictures: a header with the standard's text, its qualified or
 * unqualified state, and controls for marking "no such craft" and picking local photos, above a
 * grid of uploaded, local and standard images. All data work goes to the presenter built in
 * initVariable, which calls back through the View contract to fill the screen, toggle the upload
 * button and open other screens. Data is reloaded over the network on every onResume, locally on a
 * "savetuyaimg" local broadcast, and upload progress arrives through EventBus. The results of the
 * camera, photo selector, problem and preview screens are all handed to the presenter.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.pic_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;
import com.selleto.module.videoworksitelibrary.view.HeaderGridView;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 质检标准界面中的图片界面
 */
public class QualityCheckPicsActivity extends BaseActivity implements QualityCheckPicsContract.View {
    /**
     * Intent extra keys that initVariable reads into the fields below.
     */
    public static final String EXTRA_JJ_ID = "EXTRA_JJ_ID";
    public static final String EXTRA_STEP_ID = "EXTRA_STEP_ID";
    public static final String EXTRA_STEP_NAME = "EXTRA_STEP_NAME";
    public static final String EXTRA_STANDARD_ID = "EXTRA_STANDARD_ID";
    //用于删除已上传图片时权限判断的用户id
    public static final String EXTRA_JD_USER_ID = "EXTRA_JD_USER_ID";
    //定位地址
    public static final String EXTRA_LOCALTIONS = "EXTRA_LOCALTIONS";
    //是否需要上传定位信息
    public static final String EXTRA_NEEDUPLOAD = "EXTRA_NEEDUPLOAD";
    //跳转类型，1>为从拍摄页面进此页面
    public static final String EXTRA_FROM = "EXTRA_FROM";
    /**
     * headerHolder.view is added as the grid's header; the adapter is created on the first
     * showData and reused after that.
     */
    HeaderGridView headerGridView;
    HeaderHolder headerHolder;
    QualityCheckPicAdapter adapter;
    /**
     * Request codes for the screens opened here; the preview screen uses a literal 4, and every
     * result goes to the presenter unfiltered.
     */
    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_ADD_PROBLEM = 1;
    public static final int REQUEST_SELECT_PICTURE = 3;
    QualityCheckPicsContract.Presenter mPresenter;

    /**
     * Starts disabled and is only switched through setUploadButtonEnabled, which the presenter
     * drives from refreshUploadButton.
     */
    ImageButton ibUpload;

    /**
     * Set from EXTRA_FROM; only the value 1 lets a long press on an uploaded image offer deletion.
     */
    int from = 0;
    String locationAddress; // 定位地址
    boolean needUploadLocation; // 是否需要上传定位信息
    String stepId, jjId, jjParticularsName;
    /**
     * Compared with the current user's id to allow deleting uploaded images.
     */
    String UpUserId = "";
    int standardId;
    MyReceiver myReceiver;
    /**
     * One dialog shared by the upload and delete flows: its "think again" button is set once in
     * initView, while each flow overwrites its message and confirm button before use.
     */
    EJAlertDialog ejAlertDialog;


    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_check_pics;
    }

    @Override
    public void initVariable() {
        // Both registrations here are undone in onDestroy, so this screen stops receiving events
        // once it is destroyed.
        EventBus.getDefault().register(this);
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("savetuyaimg");
        // The "savetuyaimg" broadcast makes MyReceiver refresh the list through loadDatas(1).
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        stepId = getIntent().getStringExtra(EXTRA_STEP_ID);
        jjId = getIntent().getStringExtra(EXTRA_JJ_ID);
        standardId = getIntent().getIntExtra(EXTRA_STANDARD_ID, 0);
        jjParticularsName = getIntent().getStringExtra(EXTRA_STEP_NAME);
        UpUserId = getIntent().getStringExtra(EXTRA_JD_USER_ID);
        needUploadLocation = getIntent().getBooleanExtra(EXTRA_NEEDUPLOAD, false);
        locationAddress = getIntent().getStringExtra(EXTRA_LOCALTIONS);
        from = getIntent().getIntExtra(EXTRA_FROM, 0);
        mPresenter = new QualityCheckPicsPresenter(this, standardId, jjParticularsName, stepId, jjId);
        // The result is set to OK up front, so the caller receives RESULT_OK whenever this screen
        // finishes, whatever the user did here.
        setResult(RESULT_OK);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * BACKGROUND mode runs this handler off the main thread, so the presenter must not touch views
     * directly from onUploadChange.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUploadStateChanged(UploadStateChangedEvent event) {
        if (event == null) return;
        mPresenter.onUploadChange(event);
    }

    @Override
    public void initView() {
        initTitle();
        ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        // Button slot 2 only dismisses; slot 0 is filled in later by whichever flow opens the
        // dialog.
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });
        headerGridView = (HeaderGridView) findView(R.id.headerGridView);
        headerHolder = new HeaderHolder(this);
        headerGridView.addHeaderView(headerHolder.view);
        ibUpload = (ImageButton) findView(R.id.ib_upload);
        ibUpload.setEnabled(false);

        ibUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no connection the click ends here and no dialog is shown.
                if (!NetUtils.isConnected(QualityCheckPicsActivity.this, true)) {
                    return;
                }
                ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.uploadAllPic();
                        // The location is sent only when this screen was asked to, the shoot
                        // page's static presenter exists, and an address was passed in.
                        if (needUploadLocation && ShootPageActivity.shootPagePresenter != null && !TextUtils.isEmpty(locationAddress)) {
                            ShootPageActivity.shootPagePresenter.uploadLocation(UserHelper.getUser().id + "", locationAddress);
                        }
                        ejAlertDialog.dismiss();
                    }
                });
                ejAlertDialog.show();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("验收标准");
        mTopBar.addRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter prepares the target path and type, then calls back
                // openCamera(path, type).
                mPresenter.openCamera();
            }
        });
    }

    @Override
    public void initData() {
        // Type 0 is the first load; the broadcast receiver uses type 1 for refreshes.
        mPresenter.loadDatas(0);
    }

    @Override
    public void showData(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean resultListBean) {
        headerHolder.tv_content.setText(resultListBean.standardIntro);
        // A positive qualityProblemId highlights "not qualified" in blue; otherwise "qualified" is
        // highlighted. Only the "not qualified" button gets a click action.
        if (resultListBean.qualityProblemId > 0) {
            headerHolder.tv_no_qualified.setTextColor(Color.WHITE);
            headerHolder.tv_no_qualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
            headerHolder.tv_qualified.setTextColor(Color.BLACK);
            headerHolder.tv_qualified.setBackgroundResource(R.mipmap.btn_bg_border);
        } else {
            headerHolder.tv_qualified.setTextColor(Color.WHITE);
            headerHolder.tv_qualified.setBackgroundResource(R.mipmap.btn_bg_blue_border);
            headerHolder.tv_no_qualified.setTextColor(Color.BLACK);
            headerHolder.tv_no_qualified.setBackgroundResource(R.mipmap.btn_bg_border);
        }
        headerHolder.tv_no_qualified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.startQualityProblemOperation();
            }
        });
        // The pick-photo icon appears when the standard allows local images, when the user's role
        // is company or shop, or when the role is supervising company with jlUserId 0.
        if (resultListBean.canPickLocalImg == 1 ||
                VWLHelper.getUser().roleId == Role.COMPANY.getCode() ||
                VWLHelper.getUser().roleId == Role.SHOP.getCode() ||
                (VWLHelper.getUser().jlUserId == 0 && VWLHelper.getUser().roleId == Role.JIANLI_COMPANY
                        .getCode())) {
            headerHolder.iv_pick_photo.setVisibility(View.VISIBLE);
            headerHolder.iv_pick_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.selectPhoto();
                }
            });
        } else {
            headerHolder.iv_pick_photo.setVisibility(View.GONE);
        }
        // Fixed when showData runs: with PhotoNum 6 and 4 images the dialog passes 2 to
        // notStandard; with more images than PhotoNum the value is negative.
        final int photoNum = resultListBean.PhotoNum - resultListBean.imgList.size();
        headerHolder.tv_not_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EJAlertDialog dialog = new EJAlertDialog(QualityCheckPicsActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("点击无此工艺后，系统会补充默认的图片，但管理层以及业主都会收到提醒");
                // A null listener leaves "cancel" to the dialog's default handling.
                dialog.setButton(2, "取消", null);
                dialog.setButton(0, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The asset manager is passed so the presenter can supply the default
                        // pictures described in the message.
                        mPresenter.notStandard(getAssets(), photoNum);
                    }
                });
                dialog.show();
            }
        });

        // The first call builds the adapter; later calls only swap its data, so the grid keeps its
        // adapter.
        if (adapter == null) {
            adapter = new QualityCheckPicAdapter(this, resultListBean.imgList);
            headerGridView.setAdapter(adapter);
        } else {
            adapter.replaceData(resultListBean.imgList);
        }
        // After the list is replaced, the upload button's state is recomputed from the new items.
        mPresenter.refreshUploadButton();
    }

    @Override
    public void openCamera(String newPicUrl, int type) {
        // The camera receives the target path, the type as "option1", and the user's nickname and
        // ZUname as overlay text.
        Intent intent = new Intent(QualityCheckPicsActivity.this, CameraActivity.class);
        intent.putExtra("path", newPicUrl);
        intent.putExtra("option1", type);
        //左下角文字
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void openPhotoSelector() {
        Intent i = new Intent(this, MutiPhotoSelectorActivity.class);
        startActivityForResult(i, REQUEST_SELECT_PICTURE);
    }

    @Override
    public void startPreviewPic(PicShowActivity.PicBundle picBundle) {
        // Records an operation entry for this step before the preview opens.
        OperationRecordUtils.saveOperationRecord(VWLHelper.getUser().id, stepId, 189);
        Intent i = new Intent(this, QualityPicShowActivity.class);
        i.putExtra("EXTRA_STANDARD_ID", "" + standardId);
        i.putExtra("EXTRA_BUNDLE", picBundle);
        i.putExtra("jjid", jjId);
        i.putExtra("stepid", stepId);
        i.putExtra("jjParticularsName", jjParticularsName);
        // Takes the URL of the photo at selectPage, so selectPage must be a valid index into
        // photos.
        String largePicUrl = picBundle.photos.get(picBundle.selectPage).largePicUrl;
        QualityProblemOperationActivity.QualityProblemOperationBundle problemBundle = mPresenter
                .getBundle(largePicUrl);
        i.putExtra("EXTRA_PROBLEM_BUNDLE", problemBundle);
        // Opened with request code 4; its result also goes to the presenter.
        startActivityForResult(i, 4);
    }

    @Override
    public void setUploadButtonEnabled(boolean enable) {
        ibUpload.setEnabled(enable);
    }

    @Override
    public void startQualityProblemOperation(QualityProblemOperationActivity
                                                     .QualityProblemOperationBundle bundle) {
        Intent i = new Intent(QualityCheckPicsActivity.this, QualityProblemOperationActivity.class);
        i.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        startActivityForResult(i, REQUEST_ADD_PROBLEM);
    }

    /**
     * Has no body; showLoadErrorDialog and showLoadMsg call it with false.
     */
    @Override
    public void loadNetDataFinished(boolean isSuccess) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to this screen, including the first start and the return from the
        // camera or another screen, so the list reflects the server each time.
        mPresenter.loadNetData();
    }

    /**
     * Grid adapter whose data list is what previewPic receives, and whose items hold the check
     * state used for one-tap upload.
     */
    class QualityCheckPicAdapter extends CommonAdapter<WorkSiteResponse.JJListBean.CraftStepBean
            .StandardBean.StandardImgBean> {

        public QualityCheckPicAdapter(Context context, List<WorkSiteResponse.JJListBean
                .CraftStepBean.StandardBean.StandardImgBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_media_file;
        }

        @Override
        public void bindData(final ViewHolder holder, final WorkSiteResponse.JJListBean
                .CraftStepBean.StandardBean.StandardImgBean item) {
            ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
            ImageView ivIsUploaded = (ImageView) holder.getView(R.id.iv_is_uploaded);
            final CheckBox cbIsChecked = (CheckBox) holder.getView(R.id.cb_is_checked);
            TextView tvProgress = (TextView) holder.getView(R.id.tv_progress);
            // Type 0 is uploaded, type 1 is local and unuploaded, and any other type shows the
            // standard's icon; only type 1 can be checked for upload.
            ivIsUploaded.setVisibility(View.VISIBLE);
            // type 0：已上传的图片，type 1：未上传的本地图片
            if (item.type == 0) {
                cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(item.smallImgUrl, ivContent);
                ivIsUploaded.setImageResource(R.mipmap.new_upload_ok_big);
            } else if (item.type == 1) {
                ivIsUploaded.setImageResource(R.mipmap.new_no_upload_big);
                cbIsChecked.setVisibility(View.VISIBLE);
                cbIsChecked.setChecked(item.isChecked);
                ImageLoaderTools.loadImage("file://" + item.imgUrl, ivContent);
            } else {
                cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(item.smallImgUrl, ivContent);
                ivIsUploaded.setImageResource(R.mipmap.ic_standard);
            }

            ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole data list and the clicked position so the preview can page
                    // through all images.
                    mPresenter.previewPic(mDatas, holder.getmPosition());
                }
            });
            ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Type 0 is deletable only when from is 1, type 1 always, and other types
                    // never; the press is consumed in every case.
                    if (item.type == 0) {
                        //判断是否从shootpageactivity进来的， 是则可以删除
                        if (from == 1) {
                            // The shared dialog is shown first and then given this action's
                            // message and confirm button.
                            ejAlertDialog.show();
                            ejAlertDialog.setMessage("是否要删除这张已上传的图片,本操作不可逆,请谨慎操作");
                            ejAlertDialog.setButton(0, "确认删除", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion is allowed for userDuty 16 or 31, or when the
                                    // current user's id matches UpUserId; anyone else gets a
                                    // toast.
                                    if (UserHelper.getUser().userDuty == 16
                                            || UserHelper.getUser().userDuty == 31 || UpUserId
                                            .equals("" + UserHelper.getUser().id)) {
                                        mPresenter.deleteRemotePic(item.imgId);
                                    } else {
                                        Toast.makeText(QualityCheckPicsActivity.this,
                                                "您无此权限", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    ejAlertDialog.dismiss();
                                }
                            });
                        }
                    } else if (item.type == 1) {
                        ejAlertDialog.show();
                        ejAlertDialog.setMessage("是否要删除这张未上传的图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.deleteLocalPic(item.imgId);
                                ejAlertDialog.dismiss();
                            }
                        });
                    }
                    return true;
                }
            });
            cbIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check state is stored on the item itself, and the presenter then
                    // re-evaluates the upload button.
                    item.isChecked = cbIsChecked.isChecked();
                    mPresenter.refreshUploadButton();
                }
            });
            // Status 3 shows the percentage (progress 45 shows "45%"), 2 shows waiting, 4 shows
            // failure, and any other status hides the label.
            if (item.uploadStatus == 3) {
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(item.uploadProgress + "%");
            } else if (item.uploadStatus == 2) {
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText("等待中");
            } else if (item.uploadStatus == 4) {
                tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText("上传失败");
            } else {
                tvProgress.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Inflates the grid header once and keeps references to its views for showData.
     */
    static class HeaderHolder {
        public TextView tv_content, tv_not_standard, tv_qualified,
                tv_no_qualified;
        public ImageView iv_pick_photo;
        public View view;

        public HeaderHolder(Context context) {
            view = View.inflate(context, R.layout.vwl_header_quality_check_pics, null);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_not_standard = (TextView) view.findViewById(R.id.tv_not_standard);
            tv_qualified = (TextView) view.findViewById(R.id.tv_qualified);
            tv_no_qualified = (TextView) view.findViewById(R.id.tv_no_qualified);
            iv_pick_photo = (ImageView) view.findViewById(R.id.iv_pick_photo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including the preview's 4, is forwarded without filtering.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadErrorDialog(String content) {
        // A new local dialog separate from the shared field; its "reload" button calls loadNetData
        // again.
        final EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(content);
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.loadNetData();
            }
        });
        ejAlertDialog.show();
        loadNetDataFinished(false);
    }

    @Override
    public void showLoadMsg(String content) {
        // The message is not shown; the call only reports the load as unsuccessful.
        loadNetDataFinished(false);
    }

    /**
     * Refreshes the list with loadDatas(1) on each "savetuyaimg" broadcast, whatever the intent
     * carries.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.loadDatas(1);
        }
    }
}
