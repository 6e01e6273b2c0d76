/*
 * Drives the screen for adding or editing a worksite quality problem: before- and
 * after-rectification photo grids, standard text, construction measures, a four-stop status bar,
 * fine person and amount, open type and a rectification deadline. The activity is the view half of
 * a presenter pair. The presenter pushes data in through the set and refresh callbacks and reads
 * the form back through the get methods when submitting. Camera, gallery, standard, person and
 * doodle results are all forwarded to the presenter's onActivityResult. The submit button is
 * enabled by setUpdate after user edits, and verifyUpdate re-derives its state from whether any
 * grid still holds images of type 1, which the grid labels as not uploaded. A construction step
 * must be known first: a step id of "0" makes submit open the step popup when online, and onResume
 * asks the presenter to check the step 500 ms after resuming.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.setp_dialog.SelectStepPopup;
import com.selleto.module.videoworksitelibrary.setp_dialog.StepListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list.QualityStandardListActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set.QualityStandardResponse;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements the presenter's view contract; the overrides of getLayoutResId, initVariable,
 * initView and initData are the hooks through which the base activity builds the screen.
 */
public class QualityProblemOperationActivity extends BaseActivity implements QualityProblemOperationContract.View {
    private String TAG = QualityProblemOperationActivity.class.getSimpleName();

    public static final int OFFLINE_ADD = 10;
    public static final int ONLINE_ADD = 11;
    /**
     * Intent key for the image path that getPath hands to the presenter.
     */
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";
    public static final String EXTRA_IS_SPECIAL = "EXTRA_IS_SPECIAL";
    /**
     * Request code shared by the standard chooser in startChooseStandard and the camera in
     * startCamera; MyReceiver reuses it so a saved doodle image reaches the presenter as a camera
     * result.
     */
    public static final int REQUESTCODE = 405;
    /**
     * Request code for the fine person picker; onActivityResult compares the returned NAME with
     * the current label for request code 0 and drops a reselection of the same person.
     */
    public static final int REQUEST_PERSON = 0;
    /**
     * Request code for the standard list; its result replaces selectedStandards and rewrites the
     * standard text and the fine amount.
     */
    private static final int REQUEST_SELECT_STANDARD = 17;

    /**
     * Key under which the QualityProblemOperationBundle is read in initView and forwarded to the
     * picture preview.
     */
    public static final String EXTRA_BUNDLE = QualityProblemOperationActivity.class.getSimpleName();
    /**
     * Request code for the multi-photo selector opened by startChoicePhoto.
     */
    public static final int REQUEST_SELECT_PICTURE = 1;

    /**
     * Created in initView only after every view is bound, because its callbacks write straight
     * into those views; anything that calls it earlier, such as refreshDate, would find it null.
     */
    private QualityProblemOperationPresenter qualityProblemOperationPresenter;

    /**
     * The four measure buttons, in the same order as the measure texts matched by setMesure and
     * disableEdit.
     */
    RadioButton cbMesureFirst;
    RadioButton cbMesureSecond;
    RadioButton cbMesureThird;
    RadioButton cbMesureForth;

    RadioGroup rgMesure;


    /**
     * Static handle to the newest instance, set in initView and onResume and cleared in onDestroy
     * only when it still points at this activity, so an older instance being destroyed cannot
     * clear a newer one.
     */
    public static QualityProblemOperationActivity intence;
    TextView tv_standard;
    SeekBar skbDraw;
    /**
     * Holds QualityProblemOperationBundle.OPERATION_ADD (0) or OPERATION_EDIT (1) from the bundle,
     * and stays 0 without one; it picks the deadline default in setRectificationDay and the
     * deadline wording in updateRectificationDate.
     */
    int operation; // 判断是新增还是编辑

    /**
     * Four progress dots for the status stages, gathered into imgMessage in stage order.
     */
    ImageView imgDraw01, imgDraw02, imgDraw03, imgDraw04;

    // 状态
    TextView tvstatus;
    // 未更改的质量问题
    RelativeLayout tvproblemImg;

    TextView qUnchangeDate;

    TextView qUsername;

    TextView qCreateDate;

    RelativeLayout rlUnchangeMessage;

    EditText etQualityContent;//质量问题内容
    EditText etYinHuan;
    EditText etShogongfangMesure;
    EditText etSelletoMesure;
    TextView chooseStandard;
    EditText edstandard;
    /**
     * Step id from the bundle or from the step popup; null or empty makes selectStep and
     * showStepPopup ask the user for a step before the presenter rebuilds the form.
     */
    String stepId;
    LinearLayout ll_fakuan;//被隐藏部分的 整改前图片，内容。。。
//===================================================

    // 已更改的质量问题
    RelativeLayout tvproblemImg2;

    TextView hChangeDate;

    TextView hUsername;

    TextView hCreateDate;

    RelativeLayout rlChangeMessage;
    LinearLayout llShowimg;
    LinearLayout buttonGroup;
    RelativeLayout buttonGrop1;
    TextView txtMess01;
    TextView txtMess02;
    TextView txtMess03;
    TextView txtMess04;
    LinearLayout llMessage;
    RadioButton cbFirst;
    RadioButton cbSecond;
    RadioButton cbThird;
    RadioGroup rgOpenType;

    /**
     * Grids for the before (nsgQImg) and after (nsgHImg) images, backed by qAdapter and hAdapter.
     */
    NoScrollGridView nsgQImg, nsgHImg;

    /**
     * Permission roles last passed to showPermissions, used to preselect the permission dialog
     * each time it opens.
     */
    List<Role> selectRoles = new ArrayList<>();
    /**
     * Created lazily by refreshBeforeImages and refreshAfterImages; qAdapter serves the before
     * grid (time 0, flag true) and hAdapter the after grid (time 1, flag false).
     */
    private AddProblemAdapter qAdapter, hAdapter;

    /**
     * Grid adapter for one image list, with a trailing add tile while editing is enabled; time
     * tells the presenter which grid a camera, gallery or preview request came from, and flag
     * chooses whether a deletion updates qSize or hSize.
     */
    public class AddProblemAdapter extends BaseListAdapter<QualityProblemResponse.QualityProblem.QualitiyProblemImg> {
        /**
         * 0 for the before grid, 1 for the after grid; passed to every presenter call and used for
         * the cell label.
         */
        private final int time;

        public AddProblemAdapter(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> datas, int time, boolean flag) {
            super(QualityProblemOperationActivity.this, datas);
            this.time = time;
            this.flag = flag;
        }

        private boolean flag;

        /**
         * True until disableEdit; while true the extra add tile is counted and drawn.
         */
        private boolean enableEdit = true;

        @Override
        public int getCount() {
            // Example: three images while editable give four cells, the last being the add tile;
            // after disableEdit the count is three.
            return mDatas.size() + (enableEdit ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Drops the add tile and redraws; only the before grid is switched off this way, from the
         * activity's disableEdit.
         */
        public void disableEdit() {
            enableEdit = false;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh cell and a fresh holder instead of reusing convertView,
            // so no listener or label carries over between positions.
            View inflate = View.inflate(mContext, R.layout.item_gv_add_pic, null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            // The last position is the add tile only while editing; it shows the add icon, clears
            // the background and hides the stage label.
            if (enableEdit && position == getCount() - 1) {
                viewHolder.image.setImageResource(R.mipmap.cz_add_pic_normal);
                viewHolder.image.setBackgroundColor(0);
                viewHolder.tvZgqOrZgh.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectDialog(true);
                    }
                });
            } else {
                final QualityProblemResponse.QualityProblem.QualitiyProblemImg qualitiyProblemImg = mDatas.get(position);
                if (qualitiyProblemImg.type == 1) {
                    ImageLoaderTools.loadImage("file://" + qualitiyProblemImg.imgUrl, viewHolder.image);
                    viewHolder.tvZgqOrZgh.setVisibility(View.VISIBLE);
                    viewHolder.tvZgqOrZgh.setText("未上传");
                    viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setMessage("是否要删除本图片,请谨慎操作")
                                    .setNegativeButton("取消删除", null)
                                    .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirmed deletion removes the file from disk and
                                            // the entry from the list, then rescans the remaining
                                            // items so this grid's pending flag is true only if
                                            // another type-1 image is left; example: two local
                                            // images, delete one, the flag stays true; delete the
                                            // last, it becomes false and verifyUpdate may grey out
                                            // submit.
                                            File file = new File(mDatas.get(position).imgUrl);
                                            file.delete();
                                            mDatas.remove(position);
                                            refresh();
                                            if (flag) {
                                                qSize = false;
                                            } else {
                                                hSize = false;
                                            }
                                            for (int i = 0; i < mDatas.size(); i++) {

                                                if (mDatas.get(i).type == 1) {
                                                    if (flag) {
                                                        qSize = true;
                                                    } else {
                                                        hSize = true;
                                                    }
                                                }
                                            }
                                            CL.e(TAG, "==== setOnLongClickListener====");
                                            verifyUpdate();
                                        }
                                    })
                                    .show();
                            return true;
                        }
                    });
                } else {
                    // Uploaded images cannot be deleted here; they load from their URL and are
                    // labelled by grid, before for time 0 and after otherwise.
                    viewHolder.image.setOnLongClickListener(null);
                    ImageLoaderTools.loadImage(qualitiyProblemImg.imgUrl, viewHolder.image);
                    viewHolder.tvZgqOrZgh.setVisibility(View.VISIBLE);
                    if (time == 0) {
                        viewHolder.tvZgqOrZgh.setText("整改前");
                    } else {
                        viewHolder.tvZgqOrZgh.setText("整改后");
                    }
                }
                // Any image cell opens the presenter's preview with its position and grid.
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qualityProblemOperationPresenter.startPreviewPic(position, time);
                    }
                });
            }
            return inflate;
        }

        /**
         * With true the user picks between shooting and choosing from the gallery; with false the
         * camera opens directly. The add tile always passes true.
         */
        private void showSelectDialog(boolean cameraOrPhoto) {
            if (cameraOrPhoto) {
                final String[] items = {"拍摄", "选择照片"};
                new android.support.v7.app.AlertDialog.Builder(mContext)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Item 0 is the camera and item 1 the gallery, each routed through
                                // the presenter with this grid's time so the result lands in the
                                // right list.
                                switch (which) {
                                    case 0://拍摄
                                        qualityProblemOperationPresenter.startCamera(time);
                                        break;
                                    case 1://选择照片
                                        qualityProblemOperationPresenter.startChoicePhoto(time);
                                        break;
                                }
                            }
                        }).show();
            } else {
                qualityProblemOperationPresenter.startCamera(time);
            }
        }

        /**
         * Looks up the image and its stage label in one inflated cell.
         */
        class ViewHolder {
            ImageView image;
            TextView tvZgqOrZgh;

            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.image);
                tvZgqOrZgh = (TextView) view.findViewById(R.id.tv_zgq_or_zgh);
            }
        }
    }

    /**
     * Permission dialog built on the first showPermissionPopup call and reused afterwards.
     */
    private PermissionSettingDialog dialog;

    // 是否有未上传的图片
    // 整改前
    boolean qSize;
    // 整改后
    boolean hSize;
    View lly_fine_view;
    View llyOutOfDateSetting;
    TextView tvOutOfDateDesc;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_quality_problem_operation;
    }

    /**
     * Enables submit without any check; used by radio clicks, the status bar, amount changes and
     * standard edits, so any touch of those fields makes submit available until verifyUpdate next
     * runs.
     */
    public void setUpdate() {
        addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_blue));
        addproblemSubmit.setEnabled(true);
    }


    /**
     * Blue and enabled when verifyUpdateData passes, grey and disabled otherwise.
     */
    public void verifyUpdate() {
        if (verifyUpdateData()) {
            addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_blue));
            addproblemSubmit.setEnabled(true);
        } else {
            addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_gray));
            addproblemSubmit.setEnabled(false);
        }
    }

    /**
     * Passes only for pending uploads: no loaded problem fails, a set qSize or hSize passes, then
     * the problem's own before and after lists are scanned for a type-1 image; example: a problem
     * whose images are all uploaded and no pending flag gives false and a grey button.
     */
    private boolean verifyUpdateData() {
        if (null == qualityProblem) {
            CL.e(TAG, "qualityProblem====null");
            return false;
        }

        if (qSize) {
            return true;
        }
        if (hSize) {
            return true;
        }

        if (qualityProblem.qImgList != null) {
            for (QualityProblemResponse.QualityProblem.QualitiyProblemImg q : qualityProblem.qImgList) {
                CL.e(TAG, "整改前的图片类型:" + q.type);
                if (q.type == 1) {
                    return true;
                }
            }
        }

        if (qualityProblem.hImgList != null) {
            for (QualityProblemResponse.QualityProblem.QualitiyProblemImg h : qualityProblem.hImgList) {
                CL.e(TAG, "整改后的图片类型:" + h.type);
                if (h.type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds this instance's submit button, set in initView.
     */
    Button addproblemSubmit;

    /**
     * Its tag carries the chosen person id from setFinePerson; tapping it asks the presenter for
     * the worksite persons.
     */
    TextView tvFinePerson;
    AmountView amountView;
    TextView tv_fine_person_view;
    TextView tv_fine_num_view;
    /**
     * Entry point code from the bundle; a value of 8 hides the more-problems link in initTitle,
     * and that link itself opens the list with 8.
     */
    int from;
    ProgressDialog progressDialog;
    String JJParticularsName;
    /**
     * Taken first from the serialized problem, overridden by the bundle when one is present, and
     * reset again by refreshDate.
     */
    String JJID;
    /**
     * Records the step id last sent to the standard chooser; separate from stepId.
     */
    String stepid;
    RelativeLayout rEdstandard;
    int selectStandardFine;
    /**
     * Text after the full-width colon in the standard field, captured before the standard list
     * opens so showSelectedStandards can keep it after the newly chosen titles.
     */
    private String C_standard;
    //整改期限
    AmountView av_date_overtime;
    TextView tv_date_overtime;

    MyReceiver myReceiver;
    /**
     * The problem being edited, a clone of the intent's object or a new empty one;
     * verifyUpdateData and the more-problems link both require it to be non-null.
     */
    QualityProblemResponse.QualityProblem qualityProblem;
    QuaNotifyResponse.DatasBean quaNotify;
    NotifyPopup notifyPopup;

    /**
     * Registers for the local doodle-save broadcast before any view exists; onDestroy unregisters
     * the same receiver. The desc extra is kept for getDesc.
     */
    @Override
    public void initVariable() {
        CL.e(TAG, "-=-=-=-=-=-=-=-");
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("savetuyaimg");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);

        desc = getIntent().getStringExtra("desc");
    }

    /**
     * Presenter callback with a loaded problem; JJID uses the string JJId and falls back to the
     * numeric JJid, so JJId null with JJid 123 gives "123". The presenter is then re-initialized
     * from the intent and asked to rebuild the form.
     */
    @Override
    public void refreshDate(QualityProblemResponse.QualityProblem qualityProblem) {
        this.qualityProblem = qualityProblem;
        JJID = qualityProblem.JJId != null ? qualityProblem.JJId : "" + qualityProblem.JJid;
        CL.e(TAG, "refreshDate JJID===" + JJID);
        qualityProblemOperationPresenter.initVariable(getIntent());
        qualityProblemOperationPresenter.initView();
    }

    /**
     * A popup appears only for TypeId 0, 1 or 2, and the unread badge only for a non-zero
     * untreated count; a response without datas shows neither.
     */
    @Override
    public void refreshNotify(QuaNotifyResponse quaNotifyResponse) {
        quaNotify = quaNotifyResponse.datas;
        if (quaNotify != null) {
            if (quaNotify.TypeId == 0 || quaNotify.TypeId == 1 || quaNotify.TypeId == 2) {
                notifyPopup = new NotifyPopup(this, "温馨提示", "", quaNotify);
                notifyPopup.showPopupWindow();
            }
        }

        int untreated = quaNotify != null ? quaNotify.UntreatedTotal : 0;
        if (untreated != 0) {
            mTopBar.setRightTextMark(untreated);
        }
    }

    /**
     * Order matters: the problem and bundle are read first because initTitle branches on from and
     * the role, the views are bound next, then the presenter is created so its callbacks find
     * them.
     */
    @Override
    public void initView() {
        // Shared listener for the open-type and measure buttons; a click only enables submit.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CL.e(TAG, "====onClick====");
                setUpdate();
            }
        };
        intence = this;
        QualityProblemResponse.QualityProblem qualityProblem1 = (QualityProblemResponse.QualityProblem) getIntent().getSerializableExtra("qualityProblem");
        if (null != qualityProblem1) {
            // A clone is edited so the object passed in the intent is not written to directly.
            this.qualityProblem = (QualityProblemResponse.QualityProblem) qualityProblem1.clone();
            JJID = this.qualityProblem.JJId;
            CL.e(TAG, "qualityProblem 不为空时jjid：" + JJID);
        } else {
            this.qualityProblem = new QualityProblemResponse.QualityProblem();
        }

        // Bundle values win over those of the serialized problem, JJID included.
        QualityProblemOperationBundle operationBundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        if (null != operationBundle) {
            stepId = operationBundle.stepId;
            JJParticularsName = operationBundle.JJParticularsName;
            from = operationBundle.from;
            JJID = operationBundle.JJId;
            operation = operationBundle.operation;
            CL.e(TAG, "QualityProblemOperationBundle 不为空时jjid：" + JJID + ",operation:" + operation);
        }
        // Needs from from the bundle, which is why it runs only after the bundle is read.
        initTitle();
        setSwipeBackEnable(false);

        cbFirst = (RadioButton) findView(R.id.cb_first);
        cbSecond = (RadioButton) findView(R.id.cb_second);
        cbThird = (RadioButton) findView(R.id.cb_third);

        cbFirst.setOnClickListener(onClickListener);
        cbSecond.setOnClickListener(onClickListener);
        cbThird.setOnClickListener(onClickListener);
        rgOpenType = (RadioGroup) findView(R.id.rg_open_type);
//======================未更改质量问题===============================
        qUnchangeDate = (TextView) findView(R.id.q_unchange_date);
        qUsername = (TextView) findView(R.id.q_username);
        qCreateDate = (TextView) findView(R.id.q_create_date);
        rlUnchangeMessage = (RelativeLayout) findView(R.id.rl_unchange_message);

        tvproblemImg = (RelativeLayout) findView(R.id.tvproblem_img);
        nsgQImg = (NoScrollGridView) findView(R.id.nsg_q_img);


        chooseStandard = (TextView) findView(R.id.chooseStandard);//选择标准
        edstandard = (EditText) findView(R.id.edstandard);//标准内容

        rEdstandard = (RelativeLayout) findView(R.id.r_edstandard);
        //====================================
        hChangeDate = (TextView) findView(R.id.h_change_date);
        hUsername = (TextView) findView(R.id.h_username);
        hCreateDate = (TextView) findView(R.id.h_create_date);
        rlChangeMessage = (RelativeLayout) findView(R.id.rl_change_message);

        tvproblemImg2 = (RelativeLayout) findView(R.id.tvproblem_img2);
        nsgHImg = (NoScrollGridView) findView(R.id.nsg_h_img);
        //========================================
        buttonGroup = (LinearLayout) findView(R.id.buttonGroup);
        // 状态
        tvstatus = (TextView) findView(R.id.tvstatus);
        imgDraw01 = (ImageView) findView(R.id.img_draw01);
        imgDraw02 = (ImageView) findView(R.id.img_draw02);
        imgDraw03 = (ImageView) findView(R.id.img_draw03);
        imgDraw04 = (ImageView) findView(R.id.img_draw04);
        llShowimg = (LinearLayout) findView(R.id.ll_showimg);
        skbDraw = (SeekBar) findView(R.id.skb_draw); // SeekBar

        txtMess01 = (TextView) findView(R.id.txt_mess01);
        txtMess02 = (TextView) findView(R.id.txt_mess02);
        txtMess03 = (TextView) findView(R.id.txt_mess03);
        txtMess04 = (TextView) findView(R.id.txt_mess04);
        llMessage = (LinearLayout) findView(R.id.ll_message);

        buttonGrop1 = (RelativeLayout) findView(R.id.buttonGrop1);

        cbMesureFirst = (RadioButton) findView(R.id.cb_mesure_first);
        cbMesureSecond = (RadioButton) findView(R.id.cb_mesure_second);
        cbMesureThird = (RadioButton) findView(R.id.cb_mesure_third);
        cbMesureForth = (RadioButton) findView(R.id.cb_mesure_forth);

        cbMesureFirst.setOnClickListener(onClickListener);
        cbMesureSecond.setOnClickListener(onClickListener);
        cbMesureThird.setOnClickListener(onClickListener);
        cbMesureForth.setOnClickListener(onClickListener);


        rgMesure = (RadioGroup) findView(R.id.rg_mesure);

        // 输入编辑框
        etQualityContent = (EditText) findView(R.id.et_quality_content);
        etYinHuan = (EditText) findView(R.id.et_yin_huan);
        etShogongfangMesure = (EditText) findView(R.id.et_shogongfang_mesure);
        etSelletoMesure = (EditText) findView(R.id.et_selleto_mesure);


        addproblemSubmit = (Button) findView(R.id.addproblem_submit);// 提交

        //===============================
        viewFineSetting = findView(R.id.lly_fine_setting);
        tvFinePerson = (TextView) findView(R.id.tv_fine_person);
        amountView = (AmountView) findView(R.id.amountView);
        // Fine amount starts editable with a minimum of 0 and steps of 5; disableEdit later sets
        // the step to 0.
        amountView.setMinNum(0);
        amountView.setStepNum(5);
        amountView.setEnabled(true);
        amountView.setEditEnabled(true);

        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_date_overtime = (TextView) findViewById(R.id.tv_date_overtime);
        av_date_overtime = (AmountView) findViewById(R.id.av_date_overtime);
        // Default deadline of 2 days; setRectificationDay keeps this value on the first call in
        // add mode.
        av_date_overtime.setNum(2);
//==============================================
        txtMessage.add(txtMess01);
        txtMessage.add(txtMess02);
        txtMessage.add(txtMess03);
        txtMessage.add(txtMess04);

        imgMessage.add(imgDraw01);
        imgMessage.add(imgDraw02);
        imgMessage.add(imgDraw03);
        imgMessage.add(imgDraw04);

        // The presenter reads its inputs from the intent right after creation.
        qualityProblemOperationPresenter = new QualityProblemOperationPresenter(QualityProblemOperationActivity.this);
        qualityProblemOperationPresenter.initVariable(getIntent());
        // Horizontal, non-cancelable upload dialog driven by showUploadProgress, setUploadProgress
        // and hideUploadProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.orange_horizontal_progressbar));
        progressDialog.setCancelable(false);
        progressDialog.setCancelable(false);
        //选择罚款人员
        tvFinePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityProblemOperationPresenter.getWorksitePerson();
            }
        });
        //如果用户是业主，隐藏公开方式并默认选中第二项
        if (VWLHelper.getUser().roleId == Role.OWNER.getCode()) {
            rgOpenType.setVisibility(View.GONE);
            rgOpenType.check(R.id.cb_second);
        }

        //===================================================================================================

        skbDraw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Example: releasing at 40 snaps to 33, at 50 to 66, at 85 to 100 and at 15 to 0,
            // keeping the bar on one of the four values getStatusProgress understands.
            @Override // 停止拖放进度条时回调该方法，吸附到最近的档位
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 接收SeekBar对象
                int p = seekBar.getProgress();
                if (p < 16) {
                    seekBar.setProgress(0);
                } else if (p >= 16 && p < 49) {
                    seekBar.setProgress(33);
                } else if (p >= 49 && p < 82) {
                    seekBar.setProgress(66);
                } else if (p >= 82) {
                    seekBar.setProgress(100);
                }
                CL.e(TAG, "====onStopTrackingTouch====");
                setUpdate();
            }

            @Override // 进度条开始拖放时回调该方法
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // 进度条进度发生改变时，回调该方法
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 判断是否是触摸SeekBar来改变进度
                if (!fromUser) {
                    return;// 如果不是直接退出方法
                }
                // 获取拖放后的进度值
                int p = seekBar.getProgress();
                if (p >= 0 && p < 16) {
                    setMessageVisible(0);
                } else if (p >= 16 && p < 49) {
                    // 显示文字
                    // 显示图标
                    setMessageVisible(1);
                    seImageGone(p);
                } else if (p >= 49 && p < 82) {
                    setMessageVisible(2);
                    seImageGone(p);
                } else if (p >= 82) {
                    setMessageVisible(3);
                    seImageGone(p);
                }

            }

        });

        // A step id of "0" while online opens the step popup instead of submitting; offline the
        // presenter submits at once and is told the connection state.
        addproblemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (("0".equals(qualityProblemOperationPresenter.getStepId())) && (NetUtils.isConnected(QualityProblemOperationActivity.this))) {
                    showSelectStepPopup(JJID);
                    return;
                }
                qualityProblemOperationPresenter.submitData(NetUtils.isConnected(QualityProblemOperationActivity.this));
            }
        });

        // The presenter decides which step and name to pass, and calls back startChooseStandard.
        chooseStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualityProblemOperationPresenter.startChoiceStandard();

            }
        });
//问题标准后面的选择按钮的点击
        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: "A，B：cracks" keeps "cracks"; text without the full-width colon is kept
                // whole; an empty field leaves the previous value.
                String edit = edstandard.getText().toString();
                if (!StringUtils.isEmpty(edit)) {
                    if (edit.contains("：")) {
                        C_standard = cuttingBetween(edit, "：", null);
                    } else {
                        C_standard = edit;
                    }
                }
                // The current selection is passed so the list opens with those standards already
                // chosen.
                QualityStandardListActivity.launch(QualityProblemOperationActivity.this, selectedStandards, REQUEST_SELECT_STANDARD);
            }
        });

        //===========================================
        lly_fine_view = findView(R.id.lly_fine_view);
        llyOutOfDateSetting = findView(R.id.llyOutOfDateSetting);
        tvOutOfDateDesc = (TextView) findView(R.id.tvOutOfDateDesc);
        tv_fine_person_view = (TextView) findView(R.id.tv_fine_person_view);
        tv_fine_num_view = (TextView) findView(R.id.tv_fine_num_view);
        ll_fakuan = (LinearLayout) findView(R.id.ll_fakuan);
        llyOutOfDateSetting = findView(R.id.llyOutOfDateSetting);
        //===========================================
        rbMesures = new ArrayList<>();
        rbMesures.add(cbMesureFirst);
        rbMesures.add(cbMesureSecond);
        rbMesures.add(cbMesureThird);
        rbMesures.add(cbMesureForth);

        // 状态为 0 时由 presenter 初始化界面
        if (getIntent().getIntExtra("status", 0) == 0) {
            qualityProblemOperationPresenter.initView();
        }

    }

    /**
     * Returns the part of str between two markers: both given cuts between their first
     * occurrences, only str2 keeps the start up to it, only str1 keeps everything after it;
     * example: "A：cracks" with "：" and null gives "cracks". With neither marker str comes back
     * unchanged.
     */
    private String cuttingBetween(String str, String str1, String str2) {
        if (!StringUtils.isEmpty(str1) || !StringUtils.isEmpty(str2)) {//如果其中一个不为空
            if (!StringUtils.isEmpty(str1) && !StringUtils.isEmpty(str2)) {//如果两个都不为空
                return str.substring(str.indexOf(str1) + str1.length(), str.indexOf(str2));
            } else if (StringUtils.isEmpty(str1) && !StringUtils.isEmpty(str2)) {//如果前为空后不为空
                return str.substring(0, str.indexOf(str2));
            } else if (!StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {//如果前不为空后为空
                return str.substring(str.indexOf(str1) + str1.length(), str.length());
            }
            return null;
        }
        return str;
    }


    ArrayList<RadioButton> rbMesures;

    /**
     * Re-runs verifyUpdate on every keystroke, so typed text alone can grey out submit again when
     * no image is pending.
     */
    TextWatcher textViewLinsener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CL.e(TAG, "====onTextChanged====");
            verifyUpdate();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hooks textViewLinsener onto the five text fields and the fine person label.
     */
    private void setListener() {
        edstandard.addTextChangedListener(textViewLinsener);
        etSelletoMesure.addTextChangedListener(textViewLinsener);
        etShogongfangMesure.addTextChangedListener(textViewLinsener);
        etYinHuan.addTextChangedListener(textViewLinsener);
        etQualityContent.addTextChangedListener(textViewLinsener);
        tvFinePerson.addTextChangedListener(textViewLinsener);
    }

    /**
     * Owners get an all-problems link handled by the presenter; other users get a more-problems
     * link unless from is 8, and it opens the list only once a problem exists.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        if (VWLHelper.getUser().roleId == Role.OWNER.getCode()) {
            mTopBar.setRightText("全部问题", new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    qualityProblemOperationPresenter.openProblemList();
                }
            });
        } else if (from != 8) {
            mTopBar.setRightText("更多问题", new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    if (qualityProblem != null) {
                        Intent intent = new Intent(QualityProblemOperationActivity.this, WorksiteQualityProblemActivity.class);
                        ShootPageBundle shootPageBundle = new ShootPageBundle();
                        CL.e(TAG, "JJID====" + JJID);
                        shootPageBundle.JJId = JJID;
                        shootPageBundle.from = 8;
                        intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, shootPageBundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Confirms submitting again for an image already used; button 0 cancels and button 2 submits
     * with the current connection state.
     */
    private void showSubmitDialog() {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage("　　此图片已经添加过质量问题，是否重新添加一条质量问题？");
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                qualityProblemOperationPresenter.submitData(NetUtils.isConnected(QualityProblemOperationActivity.this));
            }
        });
        ejAlertDialog.show();
    }

    /**
     * Opens the craft step page for the given id and closes this screen.
     */
    protected void startCraftStepPage(int mCurrentJJId) {
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", StringUtils.parseInt(mCurrentJJId));
        Launcher.openActivity(this, VWLHelper.getCraftStepPage(), bundle);
        finish();
    }

    /**
     * The first call builds, shows and wires the dialog so a commit goes to the presenter; later
     * calls reapply selectRoles and show the same dialog.
     */
    private void showPermissionPopup() {

        if (null == dialog) {
            dialog = new PermissionSettingDialog(this);
            View view = View.inflate(this, R.layout.dialog_permission, null);
            dialog.setView(view);
            dialog.show();
            dialog.setSelect(selectRoles);
            dialog.setOnCommitListener(new PermissionSettingDialog.OnCommitListener() {
                @Override
                public void onCommit(List<Role> list) {
                    qualityProblemOperationPresenter.setPermissions(list);
                }
            });
        } else {
            dialog.setSelect(selectRoles);
            dialog.show();
        }

    }

    /**
     * Stores the roles and, when the dialog already exists, reselects them in it.
     */
    @Override
    public void showPermissions(List<Role> selects) {
        this.selectRoles = selects;
        if (null != dialog) {
            dialog.setSelect(selects);
        }
    }

    /**
     * Retry repeats the permission request that initData starts; cancel just closes the dialog.
     */
    @Override
    public void showGetRoleFailedDilog(FailedReason reason) {
        EJAlertDialog dialog = EJAlertDialog.buildAlert(
                this
                , "权限获取失败，您将无法设置罚款人员和金额，请重试。"
                , "取消"
                , "重试"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qualityProblemOperationPresenter.getSelectPermission();
                    }
                }
        );
        dialog.show();
    }

    View viewFineSetting;

    /**
     * The editable fine section; disableEdit hides it and shows the read-only fine view instead.
     */
    @Override
    public void showFineSettingView() {
        viewFineSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFineSettingView() {
        viewFineSetting.setVisibility(View.GONE);
    }

    /**
     * An empty name shows the selection prompt; onActivityResult compares a returned name with
     * this label.
     */
    @Override
    public void setFinePerson(int personId, String personName) {
        tvFinePerson.setTag(personId);
        if (StringUtils.isEmpty(personName)) {
            personName = "选择罚款人员";
        }
        tvFinePerson.setText(personName);
    }

    /**
     * The value is set before the listener is attached, and later changes only enable submit.
     */
    @Override
    public void setFineMoney(int num) {
        amountView.setNum(num);
        amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
            @Override
            public void onChanged(int amount) {
                CL.e(TAG, "====onChanged====");
                setUpdate();
            }
        });
    }

    /**
     * Opens the person picker with TYPEID 1; its result arrives under REQUEST_PERSON.
     */
    @Override
    public void showWorkSitePersonList(int jjid) {
        Intent intent = new Intent(QualityProblemOperationActivity.this, FinePersonActivity.class);
        intent.putExtra("EXTRA_JJ_ID", jjid);
        intent.putExtra("TYPEID", 1);
        startActivityForResult(intent, REQUEST_PERSON);
    }

    @Override
    public int getFineMoney() {
        return amountView.getNum();
    }


    @Override
    public void startChoicePhoto() {
        Intent intent = new Intent(this, MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    @Override
    public String getDesc() {
        return desc;
    }

    String desc;

    @Override
    public String getPath() {
        return getIntent().getStringExtra(EXTRA_IMG_URL);
    }

    /**
     * Add mode forces 2 days on the first call and keeps the user's value later; edit mode takes
     * the given day. Example: add mode with 7 first shows 2, edit mode with 5 shows 5. The label
     * is refreshed afterwards.
     */
    @Override
    public void setRectificationDay(int rectificationDay) {
        CL.e(TAG, "===setRectificationDay===" + rectificationDay);
        if (operation == 0 && isFirstAssignment) {
            av_date_overtime.setNum(2);
            isFirstAssignment = false;
        } else if (operation == 0) {
            av_date_overtime.setNum(av_date_overtime.getNum());
        } else {
            av_date_overtime.setNum(rectificationDay);
        }

        av_date_overtime.setEditEnabled(true);
        av_date_overtime.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
            @Override
            public void onChanged(int amount) {
                CL.e(TAG, "==== av_date_overtime onChanged====");
                setUpdate();
            }
        });
        updateRectificationDate();
    }

    @Override
    public int getRectificationDay() {
        return av_date_overtime.getNum();
    }

    // 非编辑模式，禁用各输入项
    @Override
    public void disableEdit(QualityProblemResponse.QualityProblem orderDetialInfo) {
        if ("0".equals(orderDetialInfo.stepId)) {
            return;
        }
        viewFineSetting.setVisibility(View.GONE);
        lly_fine_view.setVisibility(View.VISIBLE);
        tv_fine_person_view.setText(StringUtils.isEmpty(orderDetialInfo.PunishedUserName) ? "无" : orderDetialInfo.PunishedUserName);
        //隐藏罚款时
        if (orderDetialInfo.IsProblemHideFine == 1) {
            ll_fakuan.setVisibility(View.GONE);
        } else {
            ll_fakuan.setVisibility(View.VISIBLE);
            tv_fine_num_view.setText(orderDetialInfo.PunishedMoney + "");
        }


        // 不能编辑按钮
        tvFinePerson.setEnabled(false);

        tv_standard.setEnabled(false);
        amountView.setEditEnabled(false);
        amountView.setStepNum(0);

        cbFirst.setEnabled(false);
        cbSecond.setEnabled(false);
        cbThird.setEnabled(false);
        // Only the chosen open type keeps its icon; "2" and "3" are matched, and any other value,
        // "1" included, keeps the first.
        switch (orderDetialInfo.openType) {
            default:
                cbThird.setCompoundDrawables(null, null, null, null);
                cbSecond.setCompoundDrawables(null, null, null, null);
                break;
            case "2":
                cbFirst.setCompoundDrawables(null, null, null, null);
                cbThird.setCompoundDrawables(null, null, null, null);
                break;
            case "3":
                cbFirst.setCompoundDrawables(null, null, null, null);
                cbSecond.setCompoundDrawables(null, null, null, null);
                break;
        }


        llyOutOfDateSetting.setVisibility(View.GONE);
        tvOutOfDateDesc.setVisibility(View.VISIBLE);
        // The deadline editor gives way to an HTML tip so the per-overdue fine shows in colour.
        tvOutOfDateDesc.setText(Html.fromHtml(getTips()));

        edstandard.setEnabled(false);
        chooseStandard.setClickable(false);

        qAdapter.disableEdit();
        skbDraw.setEnabled(false);

        // In read-only mode this area only shows a permission toast.
        buttonGrop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QualityProblemOperationActivity.this, "对不起，该整改状态，只有拍摄该问题的示例应用账号可以操作，您没有操作权限！", Toast.LENGTH_SHORT).show();
            }
        });
        rgMesure.setEnabled(false);
        // Only a recognized measure text locks the buttons, and only the matching button keeps its
        // icon.
        if (orderDetialInfo.resolveMesure.equals("施工方同意整改")) {
            disableButtonWithout(rbMesures, cbMesureFirst);
        } else if (orderDetialInfo.resolveMesure.equals("施工方不同意整改")) {
            disableButtonWithout(rbMesures, cbMesureSecond);
        } else if (orderDetialInfo.resolveMesure.equals("施工方已与业主协商不整改")) {
            disableButtonWithout(rbMesures, cbMesureThird);
        } else if (orderDetialInfo.resolveMesure.equals("已不能整改，以其它方式赔偿业主")) {
            disableButtonWithout(rbMesures, cbMesureForth);
        }


        etSelletoMesure.setEnabled(false);
        etShogongfangMesure.setEnabled(false);
        etYinHuan.setEnabled(false);
        etQualityContent.setEnabled(false);
    }

    /**
     * Deadline is now plus the chosen days; the 24L keeps the product in long arithmetic, since 25
     * days is 2,160,000,000 ms, above the int limit. Example: 3 days adds 259,200,000 ms. The
     * overdue count and fine are those set before the call.
     */
    private String getTips() {
        int rectificationDay = av_date_overtime.getNum();
        long cutoffTimestamp = System.currentTimeMillis() + rectificationDay * 24L * 60 * 60 * 1000;


        int month = DateUtils.formatMonth(cutoffTimestamp);
        int day = DateUtils.formatDay(cutoffTimestamp);
        StringBuilder builder = new StringBuilder();

        builder.append("整改截至日期：").append(month + "月" + day + "日").append("。已逾期").append(Overdue).append("次，每次逾期罚款<font color=#f25722>").append(OverdueFine).append("</font>元。");

        return builder.toString();
    }

    /**
     * Disables every button in the list and strips icons from all but rb.
     */
    private void disableButtonWithout(List<RadioButton> all, RadioButton rb) {
        for (RadioButton radioButton : all) {
            radioButton.setEnabled(false);
            if (!radioButton.equals(rb)) {
                radioButton.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Overdue count and per-overdue fine, 0 until the presenter sets them; the deadline texts read
     * them when built.
     */
    private int Overdue = 0;
    private int OverdueFine = 0;

    @Override
    public void setOverdue(int overdue) {
        this.Overdue = overdue;
    }

    @Override
    public void setOverdueFine(int overdueFine) {
        this.OverdueFine = overdueFine;
    }

    /**
     * Lets setRectificationDay apply the 2-day default only once in add mode.
     */
    boolean isFirstAssignment = true;

    /**
     * Edit mode shows month and day with overdue count and fine; any other mode shows year, month
     * and day as the acceptance deadline.
     */
    private void updateRectificationDate() {
        int rectificationDay = av_date_overtime.getNum();
        long cutoffTimestamp = System.currentTimeMillis() + rectificationDay * 24L * 60 * 60 * 1000;

        StringBuilder stringBuilder = new StringBuilder();
        if (operation == QualityProblemOperationBundle.OPERATION_EDIT) {
            stringBuilder.append(DateUtils.formatMonth(cutoffTimestamp)).append("月")
                    .append(DateUtils.formatDay(cutoffTimestamp)).append("日");
            tv_date_overtime.setText("整改截至日期：" + stringBuilder.toString() + "。已逾期" + Overdue + "次，每次逾期罚款" + OverdueFine + "元。");

        } else {
            stringBuilder.append(DateUtils.formatYear(cutoffTimestamp)).append("年")
                    .append(DateUtils.formatMonth(cutoffTimestamp)).append("月")
                    .append(DateUtils.formatDay(cutoffTimestamp)).append("日");
            tv_date_overtime.setText("整改验收截止日期：" + stringBuilder.toString());
        }
    }


    @Override
    public void openProblemList(ShootPageBundle bundle) {
        Intent intent = new Intent(this, WorksiteQualityProblemActivity.class);
        intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, bundle);
        startActivity(intent);
    }


    /**
     * Loading starts with the permission request; its failure path is showGetRoleFailedDilog.
     */
    @Override
    public void initData() {
        qualityProblemOperationPresenter.getSelectPermission();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void setTitle(String title) {
        mTopBar.setText(title);
    }

    /**
     * Values "1", "2", "3" pick the matching button; anything else falls back to the first.
     */
    @Override
    public void setOpenType(String openType) {
        switch (openType) {
            case "1":
                rgOpenType.check(R.id.cb_first);
                break;
            case "2":
                rgOpenType.check(R.id.cb_second);
                break;
            case "3":
                rgOpenType.check(R.id.cb_third);
                break;
            default:
                rgOpenType.check(R.id.cb_first);
                break;
        }
    }

    /**
     * Reverse of setOpenType; nothing checked also gives "1".
     */
    @Override
    public String getOpenType() {
        if (rgOpenType.getCheckedRadioButtonId() == R.id.cb_second) {
            return "2";
        } else if (rgOpenType.getCheckedRadioButtonId() == R.id.cb_third) {
            return "3";
        }
        return "1";
    }

    /**
     * Non-empty names are shown in parentheses, empty ones clear the label.
     */
    @Override
    public void setUsername(String xuan, String zheng) {
        if (TextUtils.isEmpty(xuan)) {
            qUsername.setText("");
        } else {
            qUsername.setText("(" + xuan + ")");
        }
        if (TextUtils.isEmpty(zheng)) {
            hUsername.setText("");
        } else {
            hUsername.setText("(" + zheng + ")");
        }
    }

    @Override
    public void setCreateData(String xuan, String zheng) {
        qCreateDate.setText(xuan);
        hCreateDate.setText(zheng);
    }

    /**
     * The text is set before the watcher is attached, so this call's own assignment does not reach
     * the new watcher; later edits enable submit.
     */
    @Override
    public void setStandard(String standard) {
        edstandard.setText(standard);
        edstandard.addTextChangedListener(new TextWatcher() {//监听输入框内内容是否有变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setUpdate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public String getStandard() {
        return edstandard.getText().toString();
    }

    /**
     * The first call builds the before adapter, later calls swap its data; qSize is then
     * recomputed from the list. Example: two items, one of type 1, give qSize true and an enabled
     * submit.
     */
    @Override
    public void refreshBeforeImages(final List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> qImgList) {
        if (null == qAdapter) {
            qAdapter = new AddProblemAdapter(qImgList, 0, true);
            nsgQImg.setAdapter(qAdapter);
        } else {
            qAdapter.replaceData(qImgList);
        }

        qSize = false;
        for (int i = 0; i < qImgList.size(); i++) {
            CL.e(TAG, "q imgs.get(i).type:" + qImgList.get(i).type);
            if (qImgList.get(i).type == 1) {
                qSize = true;
            }
        }
        verifyUpdate();
    }

    /**
     * Same as the before grid for the after images, recomputing hSize.
     */
    @Override
    public void refreshAfterImages(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> hImgList) {
        if (null == hAdapter) {
            hAdapter = new AddProblemAdapter(hImgList, 1, false);
            nsgHImg.setAdapter(hAdapter);
        } else {
            hAdapter.replaceData(hImgList);
        }
        hSize = false;
        for (int i = 0; i < hImgList.size(); i++) {
            CL.e(TAG, "h imgs.get(i).type:" + hImgList.get(i).type);
            if (hImgList.get(i).type == 1) {
                hSize = true;
            }
        }
        CL.e(TAG, "====refreshAfterImages====");
        verifyUpdate();
    }

    @Override
    public void hideUploadProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showUploadProgress() {
        progressDialog.show();
    }

    @Override
    public void setUploadProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    /**
     * Maps a status to its stop, 33, 66 or 100, and lights the stages up to it; any other status
     * returns to 0 and lights only the first.
     */
    @Override
    public void setStatusProgress(String status) {
        skbDraw.setMax(100);
        switch (status) {
            case "待审核":
                skbDraw.setProgress(33);
                setMessageVisible(1);
                break;
            case "整改不合格":
                skbDraw.setProgress(66);
                setMessageVisible(2);
                break;
            case "整改合格":
                skbDraw.setProgress(100);
                setMessageVisible(3);
                break;
            default:
                skbDraw.setProgress(0);
                setMessageVisible(0);
                break;
        }
    }

    /**
     * Only exact stop values map to a status; anything else falls through to the first status,
     * which is why drags snap to a stop.
     */
    @Override
    public String getStatusProgress() {
        int position = skbDraw.getProgress();
        switch (position) {
            default:
            case 0:
                return "未整改";
            case 33:
                return "待审核";
            case 66:
                return "整改不合格";
            case 100:
                return "整改合格";
        }
    }

    /**
     * An unrecognized or empty measure leaves the current selection unchanged.
     */
    @Override
    public void setMesure(String mesure) {
        if (mesure.equals("施工方同意整改")) {
            rgMesure.check(R.id.cb_mesure_first);
        } else if (mesure.equals("施工方不同意整改")) {
            rgMesure.check(R.id.cb_mesure_second);
        } else if (mesure.equals("施工方已与业主协商不整改")) {
            rgMesure.check(R.id.cb_mesure_third);
        } else if (mesure.equals("已不能整改，以其它方式赔偿业主")) {
            rgMesure.check(R.id.cb_mesure_forth);
        }
    }

    /**
     * Returns the checked button's label, so the labels must match the texts setMesure and
     * disableEdit compare against; nothing checked gives an empty string.
     */
    @Override
    public String getMesure() {
        if (rgMesure.getCheckedRadioButtonId() == R.id.cb_mesure_first) {
            return cbMesureFirst.getText().toString();
        } else if (rgMesure.getCheckedRadioButtonId() == R.id.cb_mesure_second) {
            return cbMesureSecond.getText().toString();
        } else if (rgMesure.getCheckedRadioButtonId() == R.id.cb_mesure_third) {
            return cbMesureThird.getText().toString();
        } else if (rgMesure.getCheckedRadioButtonId() == R.id.cb_mesure_forth) {
            return cbMesureForth.getText().toString();
        }
        return "";
    }


    @Override
    public void setProblenContent(String qualityContent) {
        etQualityContent.setText(qualityContent);
    }

    @Override
    public String getProblenContent() {
        return etQualityContent.getText().toString();
    }

    @Override
    public void setHideProblen(String yinHuan) {
        etYinHuan.setText(yinHuan);
    }

    @Override
    public String getHideProblen() {
        return etYinHuan.getText().toString();
    }

    @Override
    public void setWorkMesure(String meshi) {
        etShogongfangMesure.setText(meshi);
    }

    @Override
    public String getWorkMesure() {
        return etShogongfangMesure.getText().toString();
    }

    @Override
    public void setEjMesure(String misurein) {
        etSelletoMesure.setText(misurein);
    }

    @Override
    public String getEjMesure() {
        return etSelletoMesure.getText().toString();
    }

    /**
     * The step id is recorded in stepid before the chooser opens; the answer arrives under
     * REQUESTCODE with the chooser's SUCCESS code.
     */
    @Override
    public void startChooseStandard(String stepId, String JJParticularsName) {
        Intent intent = new Intent(QualityProblemOperationActivity.this, QualityProblemStandardActivity.class);
        QualityProblemStandardActivity.QualityProblemStandardBundle qualityProblemStandardBundle = new QualityProblemStandardActivity.QualityProblemStandardBundle();
        qualityProblemStandardBundle.JJParticularsName = JJParticularsName;
        qualityProblemStandardBundle.stepId = stepId;
        stepid = stepId;
        intent.putExtra(QualityProblemStandardActivity.EXTRA, qualityProblemStandardBundle);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void setActivityResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    /**
     * Camera result returns under REQUESTCODE; the standard id travels as option1 and the user's
     * nickname and ZUname as extras.
     */
    @Override
    public void startCamera(String path, String standardid, String time) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("option1", standardid);
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    /**
     * Stage labels and dots in stage order, filled in initView.
     */
    private ArrayList<TextView> txtMessage = new ArrayList<>();
    private ArrayList<ImageView> imgMessage = new ArrayList<>();

    /**
     * Missing step or name shows a non-cancelable alert: confirm goes to showStepPopup, the other
     * button closes the screen. With both present, the presenter gets the step and rebuilds.
     */
    @Override
    public void selectStep(String jjId) {
        if (stepId == null || JJParticularsName == null || ("".equals(stepId)) || ("".equals(JJParticularsName))) {
            EJAlertDialog ejAlertDialog = EJAlertDialog.buildAlert(this, "请先选择工艺标准", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showStepPopup(jjId);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    QualityProblemOperationActivity.this.finish();
                }
            });
            ejAlertDialog.setCancelable(false);
            ejAlertDialog.show();
            return;
        }

        qualityProblemOperationPresenter.setStep(stepId, JJParticularsName);
        qualityProblemOperationPresenter.initVariable(getIntent());
        qualityProblemOperationPresenter.initView();

    }

    /**
     * Checks the same condition again: offline it does nothing, online it opens the step list; a
     * known step just rebuilds the form.
     */
    @Override
    public void showStepPopup(String jjId) {
        if (stepId == null || JJParticularsName == null || ("".equals(stepId)) || ("".equals(JJParticularsName))) {
            if (!NetUtils.isConnected(this)) {
                return;
            }
            showSelectStepPopup(jjId);
        } else {
            qualityProblemOperationPresenter.setStep(stepId, JJParticularsName);
            qualityProblemOperationPresenter.initVariable(getIntent());
            qualityProblemOperationPresenter.initView();
        }
    }

    /**
     * A missing user sends id 0; picking a step rebuilds the form through the presenter, and any
     * dismissal, with or without a pick, asks the presenter to recheck the step.
     */
    private void showSelectStepPopup(String jjId) {
        SelectStepPopup stepPopup = new SelectStepPopup(this, StringUtils.parseInt(jjId), UserHelper.getUser() == null ? 0 : UserHelper.getUser().id);
        stepPopup.setOnStepSelectListener(new SelectStepPopup.OnStepSelectListener() {
            @Override
            public void onSelect(StepListResponse.DatasBean datasBean) {
                stepId = datasBean.PhotosFolderId;
                qualityProblemOperationPresenter.setStep(datasBean.PhotosFolderId, datasBean.PhotosName);
                qualityProblemOperationPresenter.initVariable(getIntent());
                qualityProblemOperationPresenter.initView();
            }
        });
        stepPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                qualityProblemOperationPresenter.reCheckStepId();
            }
        });
        stepPopup.showPopupWindow();
    }

    /**
     * Reclaims the static handle and, 500 ms later on the task runner, lets the presenter check
     * whether a step is still needed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        intence = this;
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                qualityProblemOperationPresenter.checkStepId();
            }
        }, 500);


    }

    /**
     * Preview gets the presenter's ids, this screen's original bundle, the grid's time and the
     * picture bundle, and is started with request code 0.
     */
    @Override
    public void startPicPreview(PicShowActivity.PicBundle picBundle, String time) {
        Intent intent = new Intent(this, QualityPicShowActivity.class);
        intent.putExtra("jjid", "" + qualityProblemOperationPresenter.getJJId());
        intent.putExtra("jjParticularsName", qualityProblemOperationPresenter.getJJParticularsName());
        intent.putExtra("stepid", qualityProblemOperationPresenter.getStepId());
        intent.putExtra("standardid", qualityProblemOperationPresenter.getStandardId());
        intent.putExtra("qualityProblemId", qualityProblemOperationPresenter.getQualityProblemId());

        intent.putExtra("from", "1");
        QualityProblemOperationBundle bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        intent.putExtra("quality", bundle);
        intent.putExtra("time", time);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Stages up to index are dark with blue dots, later ones grey with white dots; example: index
     * 1 lights stages 0 and 1 and greys 2 and 3.
     */
    @Override
    public void setMessageVisible(int index) {
        for (int i = 0; i < txtMessage.size(); i++) {
            if (i > index) {
                txtMessage.get(i).setTextColor(0xffcccccc);
                imgMessage.get(i).setBackgroundResource(R.drawable.progress_dot_white);
            } else {
                txtMessage.get(i).setTextColor(0xff696969);
                imgMessage.get(i).setBackgroundResource(R.drawable.progress_dot_blue);
            }
        }
    }

    /**
     * While dragging, whitens the dot of the stop the thumb has not reached yet; example: p 30
     * lights stage 1's text but whitens its dot, p 55 whitens stage 2's dot, and 100 changes
     * nothing.
     */
    private void seImageGone(int p) {
        if (p <= 33) {
            imgMessage.get(1).setBackgroundResource(R.drawable.progress_dot_white);
        } else if (p <= 66) {
            imgMessage.get(2).setBackgroundResource(R.drawable.progress_dot_white);
        } else if (p <= 99) {
            imgMessage.get(3).setBackgroundResource(R.drawable.progress_dot_white);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CL.e(TAG, "onActivityResult requestCode===" + requestCode + ",resultCode===" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results never reach the presenter; the standard picker answers with its own SUCCESS.
        if (resultCode != RESULT_OK && resultCode != QualityProblemStandardActivity.SUCCESS) {
            return;
        }
        //如果是选择了同一个人不处理。
        if (requestCode == 0 && data.getStringExtra("NAME").equals(tvFinePerson.getText().toString())) {
            return;
        }

        // The presenter handles every accepted result; the standard list result also updates the
        // local selection and text.
        qualityProblemOperationPresenter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_STANDARD) {
            selectedStandards = data.getParcelableArrayListExtra("selectedDatas");
            showSelectedStandards(selectedStandards);
        }
    }

    /**
     * Standards chosen in the list, sent back to it on the next opening.
     */
    ArrayList<QualityStandardResponse.DatasBean> selectedStandards = new ArrayList<>();

    /**
     * Sums each Fine into the amount, replacing any manual value, and joins each Intro with
     * full-width commas before the saved C_standard. Example: fines 50 and 20, intros A and B,
     * C_standard "cracks" give 70 and "A，B：cracks"; an empty selection gives 0 and just the colon
     * part.
     */
    private void showSelectedStandards(ArrayList<QualityStandardResponse.DatasBean> selectedDatas) {
        int fine = 0;
        StringBuilder sb = new StringBuilder();
        for (QualityStandardResponse.DatasBean dataBean : selectedDatas) {
            fine += dataBean.Fine;
            sb.append(dataBean.Intro);
            sb.append("，");
        }
        amountView.setNum(fine);
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        edstandard.setText(sb + "：" + (StringUtils.isEmpty(C_standard) ? "" : C_standard));//选择问题后对内容进行赋值
        edstandard.addTextChangedListener(new TextWatcher() {//监听输入框内内容是否有变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setUpdate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Unregisters the receiver registered in initVariable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        if (intence == this) {
            intence = null;
        }
    }

    /**
     * Listens only on the local broadcast manager for the doodle-save action registered in
     * initVariable.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 涂鸦保存的图片（resultfile）当作拍照结果；只改描述的广播（select、desc）与本页无关
            if (intent.getAction().equals("savetuyaimg") && intent.hasExtra("resultfile")) {
                qualityProblemOperationPresenter.onActivityResult(QualityProblemOperationActivity.REQUESTCODE, RESULT_OK, intent);
            }
        }
    }

    /**
     * Parcelable arguments for this screen; from uses FROM_CHECK or FROM_NONE and operation uses
     * OPERATION_ADD or OPERATION_EDIT, and the string fields start empty.
     */
    public static class QualityProblemOperationBundle implements Parcelable {
        public static final int FROM_CHECK = 0;
        public static final int FROM_NONE = 1;
        public int from;
        public int operation;
        public static final int OPERATION_ADD = 0;
        public static final int OPERATION_EDIT = 1;

        public String standardId = "";
        public String qualityProblemId = "";
        public String stepId = "";
        public String JJId = "";
        public String JJParticularsName = "";
        public String problemStandard = "";

        public String getQualityProblemId() {
            return qualityProblemId;
        }

        public void setQualityProblemId(String qualityProblemId) {
            this.qualityProblemId = qualityProblemId;
        }

        public QualityProblemOperationBundle() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the read order in the parcel constructor; a new field has to be
         * added to both in the same place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.from);
            dest.writeInt(this.operation);
            dest.writeString(this.standardId);
            dest.writeString(this.qualityProblemId);
            dest.writeString(this.stepId);
            dest.writeString(this.JJId);
            dest.writeString(this.JJParticularsName);
            dest.writeString(this.problemStandard);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them.
         */
        protected QualityProblemOperationBundle(Parcel in) {
            this.from = in.readInt();
            this.operation = in.readInt();
            this.standardId = in.readString();
            this.qualityProblemId = in.readString();
            this.stepId = in.readString();
            this.JJId = in.readString();
            this.JJParticularsName = in.readString();
            this.problemStandard = in.readString();
        }

        /**
         * Lets Android recreate the bundle from a parcel when the intent is delivered.
         */
        public static final Parcelable.Creator<QualityProblemOperationBundle> CREATOR = new Parcelable.Creator<QualityProblemOperationBundle>() {
            @Override
            public QualityProblemOperationBundle createFromParcel(Parcel source) {
                return new QualityProblemOperationBundle(source);
            }

            @Override
            public QualityProblemOperationBundle[] newArray(int size) {
                return new QualityProblemOperationBundle[size];
            }
        };
    }

}
