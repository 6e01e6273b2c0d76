/*
 * Hosts a four-page shooting screen whose pager and bottom radio group are kept in step, and swaps
 * the top-bar buttons to match the visible page. A ShootPagePresenter drives the screen: the
 * activity builds it in initVariable, the presenter calls back through the View methods here
 * (setPages, showLocation, showNextStepsNew, confirmFinish and others), and the activity forwards
 * user actions to it. String events from EventBus, received only between onResume and onPause,
 * trigger count refreshes and, once both image and video are reported, the step-remind dialog.
 * Confirm and delay actions chain through that dialog's fields: c_item and c_isChecked, and the
 * folder fields filled by getDelayReason, are read by later callbacks that arrive asynchronously.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.chezi008.cz_style_lib.view.MsgBar;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.NextPhotosFolderListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.PhotosfolderDelayIntroResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.RatingWorkerListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.StepRemindResponseNew;
import com.selleto.module.videoworksitelibrary.shootpage.mna.MNAFragment;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.NewPicAndVideoFragment;
import com.selleto.module.videoworksitelibrary.shootpage.projectsetting.ProjectSettingFragment;
import com.selleto.module.videoworksitelibrary.shootpage.projectsetting.ReasonDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.QualityProblemFragment;
import com.selleto.module.videoworksitelibrary.view.CustomViewPager;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;
import org.xutils.x;

import razerdp.view.DialogPopup;

/**
 * 任务：
 * 1、初始化viewpager
 * 2、初始化底部的tab控件
 * 3、处理fragment之间的交互
 * 4、判断有没有需要确认的提醒
 */
public abstract class ShootPageActivity extends BaseActivity implements ShootPageContract.View {
    /**
     * Key under which the ShootPageBundle is read from the launching intent and also stored in
     * every page fragment's arguments.
     */
    public static final String EXTRA_BUNDLE = "ShootPageBundle";
    /**
     * Request code for SelectPersonActivity; its result is handled in onActivityResult and handed
     * to the delay dialog.
     */
    private static final int REQUEST_SELECT_PERSON = 17;
    /**
     * Static, so it is shared by every instance of this activity; getDelayReason sets it and both
     * refreshMaterialsNotify and the delay confirm read it later.
     */
    private static int photosFolderId = 0;
    private                  String    TAG                     = ShootPageActivity.class.getSimpleName();
    private                  String    goodTyepName;
    private                  String    MaterialTemindTypeName;
    private                   String    updateTime;
    /**
     * The four page fragments are created with the activity; setPages puts them in pager order 0
     * to 3 as pictures/video, project settings, MNA, then quality problems.
     */
    private NewPicAndVideoFragment newPicAndVideoFragment = new NewPicAndVideoFragment();
    private MNAFragment            mnaFragment            = new MNAFragment();
    private QualityProblemFragment  qualityProblemFragment  = new QualityProblemFragment();
    private ProjectSettingFragment  projectSettingFragment  = new ProjectSettingFragment();

    private List<Fragment> fragments;
    private ShootPageFragmentAdapter shootPageFragmentAdapter;

    /**
     * Static and shared across instances; onResume points it back at ownPresenter so that calls
     * made through it go to the presenter of the activity now in front.
     */
    public static ShootPagePresenter shootPagePresenter;
    /**
     * This instance's own presenter, kept so the static field can be restored and so onDestroy
     * cancels this activity's requests, not those of whichever instance the static field points
     * at.
     */
    private ShootPagePresenter ownPresenter;
    MaterialsNotifyDialogHelper materialsNotifyDialogHelper;
    ShootPageBundle bundle;
    StepDelayDialogHelper stepDelayDialogHelper;
    StepRemindDialogHelperNew stepRemindDialogHelperNew;
    private EJAlertDialog positionDialog;
    /**
     * Both flags are set by getUpLoadState and are never cleared, so the remind dialog condition
     * stays met for the rest of the activity's life.
     */
    private boolean ServiceHasImage, ServiceHasVideo;


    private boolean status = true;
    private boolean isKaiGongJinChang;

    private MsgBar msgBar;//消息条
    private LinearLayout buttonLayout;

    private SetDateHolder setDateHolder;
    private DialogPopup setTimeDialog;
    private ReasonDialogHelper reasonDialogHelper;
    private DialogPopup locationHistoryDialog;
    private DialogHolder holder;
    private DialogAdapter locationHistoryAdapter;
    private View contentView;
    /**
     * Copied from the bundle in setPages; stays 0 until setPages runs.
     */
    private int from;
    private String baoBeiDate;
    public String JJParticularsName;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shootpage;
    }

    /**
     * Location record id supplied by the presenter through setPositionId; the cancel-location flow
     * sends it to deleteLocation.
     */
    String positionId;
//第一个真实的Activity生命周期方法，里面需要去初始化页面布局用到的变量
    @Override
    public void initVariable() {
        CL.e("Test", "ShootPageActivity initVariable1");
        btUploadPosition = (LinearLayout) findView(R.id.bt_upload_position);
        tv_upload_location = (TextView) findView(R.id.tv_upload_location);
        tvTime = (TextView) findView(R.id.tv_time);
        tvPosition = (TextView) findView(R.id.tv_position);
        llGetMessage = (LinearLayout) findView(R.id.ll_get_message);
        llPositionShow = (LinearLayout) findView(R.id.ll_position_show);
        vpContent = (CustomViewPager) findView(R.id.vp_content);

        rbPic = (RadioButton) findView(R.id.rb_pic_s);
        rbVideo = (RadioButton) findView(R.id.rb_video_s);
        rbQualityCheck = (RadioButton) findView(R.id.rb_quality_check_s);
        rbQualityProblem = (RadioButton) findView(R.id.rb_quality_problem_s);
        rb_mna = (RadioButton) findView(R.id.rb_mna_s);


        rgBottom = (RadioGroup) findView(R.id.rg_bottom_s);

        tv_video_red_circle = (TextView) findView(R.id.tv_video_red_circle_s);
        tv_picture_red_circle = (TextView) findView(R.id.tv_picture_red_circle_s);

        // The presenter is created and started before the step id is read, because getStepId and
        // the pages depend on what initVariable pulls from the intent extras.
        shootPagePresenter = new ShootPagePresenter(this);
        ownPresenter = shootPagePresenter;
        shootPagePresenter.initVariable(getIntent().getExtras());
        shootPagePresenter.start();
        // Defaults to 0 when the extra is missing; initView opens page 1 only when this is 1.
        photoremind = getIntent().getIntExtra("photoremind", 0);
        try {
            // Any parse failure, including a non-numeric or null id, falls back to 0; for example
            // "12" gives 12 and "abc" gives 0.
            stepId = Integer.valueOf(shootPagePresenter.getStepId());
        }catch (Exception e){
            e.printStackTrace();
            stepId = 0;
        }


        // from is only assigned in setPages, so this test sees the bundle's value only if the
        // presenter called setPages during initVariable or start above.
        if (from == 521 || from == 520) {
            findView(R.id.rg_bottom_s).setVisibility(View.GONE);
        }


        CL.e("Test", "ShootPageActivity initVariable2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have replaced the static presenter while this one was in the
        // background, so it is restored each time this activity resumes.
        shootPagePresenter = ownPresenter;
        // Registration is paired with the unregister in onPause, so getUpLoadState only receives
        // events while this screen is resumed.
        EventBus.getDefault().register(this);
        // The storage check runs one second after resume on the xUtils task queue instead of
        // inside onResume itself.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 1000);
    }

    /**
     * Tests storage access by writing, not by asking the permission API: if the test path exists,
     * success means deleting it worked; otherwise success means mkdirs created it, and it is then
     * removed again.
     */
    private void checkPermission() {
        //通过创建并删除测试文件检查存储读写权限
        File mFile = new File(FileConfig.getUserImagePath() + File.separator + "testPermission");
        boolean result;
        if (mFile.exists()) {
            result = mFile.delete();
        } else {
            result = mFile.mkdirs();
            mFile.delete();
        }

        // On failure an alert explains the need for storage access and its button opens the system
        // permission settings.
        if (result) return;
        EJAlertDialog.buildAlert(this, "缺少必要权限，请授予手机内存读写权限，否则将无法看到未上传的图片和视频。请在设置成功后重启APP。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Launcher.gotoPermissionSetting(ShootPageActivity.this);
            }
        }).show();
    }

    @Override
    public void setPages(ShootPageBundle bundle) {
        CL.e("Test", "ShootPageActivity setPages1");
        fragments = new ArrayList<>();
        fragments.add(newPicAndVideoFragment);
        fragments.add(projectSettingFragment);
        fragments.add(mnaFragment);
        fragments.add(qualityProblemFragment);
        from = bundle.from;
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(EXTRA_BUNDLE, bundle);
        JJParticularsName = bundle.JJParticularsName;
        // All four fragments share the same arguments Bundle, so each reads the same
        // ShootPageBundle under EXTRA_BUNDLE.
        for (Fragment f : fragments) {
            f.setArguments(mBundle);
        }
        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments, this);
        CL.e("Test", "ShootPageActivity setPage2");
    }

    CustomViewPager vpContent;
    RadioButton rbPic, rbVideo, rbQualityCheck, rbQualityProblem, rb_mna;
    TextView tv_video_red_circle, tv_picture_red_circle;
    RadioGroup rgBottom;

//在initVariable后执行，初始化view
    @Override
    public void initView() {

        CL.e("Test", "ShootPageActivity initView1");
        // Order matters: the title and presenter view setup run first, then the pager gets the
        // adapter built in setPages.
        initTitle();
        /***************禁止左滑返回******************/
        setSwipeBackEnable(false);
        shootPagePresenter.initView();

        vpContent.setAdapter(shootPageFragmentAdapter);
        // A limit of 3 keeps every one of the four pages alive while any one is shown.
        vpContent.setOffscreenPageLimit(3);
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping updates the radio group and the top-bar buttons; RadioGroup.check
                // ignores an id that is already checked, so this and the radio listener do not
                // call each other without end.
                switchTab(position);
                switchButton(position);
                llPositionShow.setVisibility(View.VISIBLE);
                // Page 2 is the MNA page, which hides the location bar; every other page shows it.
                if (position == 2) {
                    llPositionShow.setVisibility(View.GONE);
                }
            }
        });

        if (rgBottom != null) {
            rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Maps the checked radio id to a page index: video to 1, MNA to 2, quality
                    // problem to 3, and anything else, including the quality-check button, to 0.
                    int index = 0;

                    if (checkedId == R.id.rb_video_s) {
                        index = 1;
                    } else if (checkedId == R.id.rb_quality_problem_s) {
                        index = 3;
                    } else if (checkedId == R.id.rb_mna_s) {
                        index = 2;
                    }
                    llPositionShow.setVisibility(View.VISIBLE);
                    if (index == 2) {
                        llPositionShow.setVisibility(View.GONE);
                    }

                    // Selecting a radio button moves the pager with animation, which fires
                    // onPageSelected and runs switchButton and switchTab a second time with the
                    // same index.
                    vpContent.setCurrentItem(index, true);
                    switchButton(index);
                    switchTab(index);
                }
            });
        }




        btUploadPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload-location button always opens the confirmation dialog, as long as the
                // network is available.
                showGetLocationButton(true);
            }
        });

        tv_upload_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as a mode flag: showLocation sets "取消定位" only for company and
                // shop roles, so only they reach the cancel flow from here.
                if ("取消定位".equals(tv_upload_location.getText().toString())) {
                    showDeleteLocationData(positionId);
                }
            }
        });

        // Sets up the page-0 top-bar buttons before any page change has happened.
        setRightButtonToBaoBei();
        // isKaiGongJinChang becomes true only in the com.selleto.jianli package when the bundle is
        // absent or from is neither 2 nor 3. It gates the step-remind dialog in getUpLoadState.
        bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        if (getPackageName() != null && getPackageName().equals("com.selleto.jianli")) {
            if (bundle != null && (bundle.from == 2 || bundle.from == 3)) {
            } else {
                isKaiGongJinChang = true;
            }
        }

        // The location-history popup, its list and its adapter are built once here and reused by
        // each showLocationHistoryPopup call.
        locationHistoryAdapter = new DialogAdapter(this, new ArrayList<>());
        locationHistoryDialog = new DialogPopup(this);
        contentView = View.inflate(this, R.layout.vwl_popup_worksite_list, null);
        holder = new DialogHolder(contentView);
        holder.lv_history.setAdapter(locationHistoryAdapter);

        locationHistoryDialog.setContentView(contentView);
        CL.e("Test", "ShootPageActivity initView2");


        // Opening with photoremind 1 jumps straight to the project-settings page and gives that
        // fragment the parsed step id as a string.
        if (photoremind == 1) {
            switchButton(1);
            switchTab(1);
            projectSettingFragment.stepId = stepId + "";
            vpContent.setCurrentItem(1, true);
        }

        // Reads the bundle loaded above; when hideBottomOperation is 1 the bottom radio group is
        // hidden and false is passed to the pager's setScanScroll.
        if (bundle.hideBottomOperation == 1) {
            rgBottom.setVisibility(View.GONE);
            vpContent.setScanScroll(false);
        }

    }
    int photoremind;
    public int stepId;

    @Override
    public void initData() {
        // Asks the presenter for the count of folders needing confirmation; showNeedConfirmStepNum
        // receives the result.
        shootPagePresenter.getNeedConfirmPhotosFolderTotal(false);
    }

    @Override
    public void setTitle(String title) {
        mTopBar.setText(title);
    }


    @Override
    public void setRightButton2Camera() {
        //右上方的按钮设置为拍照
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.openCamera();
            }
        });
    }

    @Override
    public void clearRightButton() {
        mTopBar.resetRightBtns();
    }

    @Override
    public void setRightButton2Add() {
        // Quality-problem page button; the presenter answers by calling
        // startQualityProblemOperation.
        mTopBar.clearAndAddRightBtn(R.mipmap.common_btn_add_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.startQualityProblemOperation();
            }
        });
    }

    @Subscribe
    public void getUpLoadState(String msg) {
        CL.e(TAG, "getUpLoadState====" + msg + ",isKaiGongJinChang====" + isKaiGongJinChang);
        if (msg.equals("VideoUpLoadOK") || msg.equals("ImageUploadOK")) {
            shootPagePresenter.getNeedConfirmPhotosFolderTotal(false);
        } else if (msg.equals("ServiceHasImage")) {
            ServiceHasImage = true;
            if (ServiceHasImage && ServiceHasVideo) {
                // If the dialog is already showing the event is dropped, so a second server event
                // does not stack another show or request.
                if(stepRemindDialogHelperNew != null && stepRemindDialogHelperNew.isShow()){
                    return ;
                }
                if (isKaiGongJinChang) {
                    CL.e("Test", "请求了一次1");
                    // The helper is created and wired only once; later events reuse it, show it
                    // and ask the presenter for fresh step data, which arrives in
                    // showNextStepsNew.
                    if (stepRemindDialogHelperNew == null) {
                        stepRemindDialogHelperNew = new StepRemindDialogHelperNew(ShootPageActivity.this);
                        stepRemindDialogHelperNew.getJJid(shootPagePresenter.getJJId());
                        stepRemindDialogHelperNew.getphotosFolderId(shootPagePresenter.getStepId());
                        stepRemindDialogHelperNew.setOnItemClickListener(new StepRemindDialogHelperNew.OnItemClickListener() {
                            @Override
                            public void onConfirm(NextPhotosFolderListBean item, boolean isChecked) {
                                // Kept in fields because getReason's network callback and
                                // confirmFinish need the item and choice after this method
                                // returns.
                                c_item = item;
                                c_isChecked = isChecked;
                                String now = DateUtil.getCurrentTimeStr();
                                // An item already confirmed skips the date check. Otherwise, if
                                // the day of its shot date is earlier than today's and its shoot
                                // type is not 3, a warning is shown and nothing is sent.
                                if (c_item.getIsConfirm() == 1) {

                                } else if ((DateUtil.getChooseDayTime(item.getShotDate()) < DateUtil.getChooseDayTime(now)) && item.getShootType() != 3) {
                                    showMsgDialog();
                                    return;
                                }
                                // A checked confirmation first fetches explanatory text and asks
                                // for a reason before confirming; an unchecked one is sent to the
                                // presenter at once.
                                if (c_isChecked) {
                                    getReason();
                                } else {
                                    shootPagePresenter.confirm(item, isChecked);
                                }
                            }

                            @Override
                            public void onDelay(boolean status, NextPhotosFolderListBean item) {
                                CL.e(TAG, "延期在这里点击1111" + status);
                                // Delay starts by saving the item's folder fields and asking the
                                // presenter for delay reasons, which come back in showDelayDialog.
                                getDelayReason(status, item);
                            }
                        });
                    }
                    stepRemindDialogHelperNew.show();
                    CL.e("next","stepRemindDialogHelper");
                    shootPagePresenter.getNextStepsNew();

                }
            }
        } else if (msg.equals("ServiceHasVideo")) {
            // Same handling as the image branch; whichever of the two events arrives second opens
            // the dialog.
            ServiceHasVideo = true;
            if (ServiceHasImage && ServiceHasVideo) {

                if(stepRemindDialogHelperNew != null && stepRemindDialogHelperNew.isShow()){
                    return ;
                }

                // The confirm and delay listeners, JJ id and folder id are attached when the helper
                // is created, in this branch as in the image branch above.
                if (isKaiGongJinChang) {
                    if (stepRemindDialogHelperNew == null) {
                        stepRemindDialogHelperNew = new StepRemindDialogHelperNew(ShootPageActivity.this);
                        stepRemindDialogHelperNew.getJJid(shootPagePresenter.getJJId());
                        stepRemindDialogHelperNew.getphotosFolderId(shootPagePresenter.getStepId());
                        stepRemindDialogHelperNew.setOnItemClickListener(new StepRemindDialogHelperNew.OnItemClickListener() {
                            @Override
                            public void onConfirm(NextPhotosFolderListBean item, boolean isChecked) {
                                c_item = item;
                                c_isChecked = isChecked;
                                String now = DateUtil.getCurrentTimeStr();
                                // Same rule as above: unconfirmed items dated before today, other
                                // than shoot type 3, are blocked with a warning.
                                if (c_item.getIsConfirm() == 1) {

                                } else if ((DateUtil.getChooseDayTime(item.getShotDate()) < DateUtil.getChooseDayTime(now)) && item.getShootType() != 3) {
                                    showMsgDialog();
                                    return;
                                }
                                if (c_isChecked) {
                                    getReason();
                                } else {
                                    shootPagePresenter.confirm(item, isChecked);
                                }
                            }

                            @Override
                            public void onDelay(boolean status, NextPhotosFolderListBean item) {
                                CL.e(TAG, "延期在这里点击1111" + status);
                                getDelayReason(status, item);
                            }
                        });
                    }
                    CL.e("Test", "请求了一次2");
                    stepRemindDialogHelperNew.show();
                    CL.e("next","stepRemindDialogHelper2");
                    shootPagePresenter.getNextStepsNew();
                }
            }
        } else if (msg.equals("VideoUpLoadOKAndImageUploadOK")) {
            // Both uploads finished: refetch the next steps so an open remind dialog gets fresh
            // data.
            shootPagePresenter.getNextStepsNew();
        }
    }

    /**
     * Saves the chosen item's folder id, name, type and shot date for the later materials and
     * delay dialogs, then copies it into the StepRemind shape the presenter takes.
     */
    private void getDelayReason(boolean isChecked, NextPhotosFolderListBean itemBean) {
        photosFolderId = itemBean.getPhotosFolderId();
        goodTyepName = itemBean.getPhotosName();
        MaterialTemindTypeName = itemBean.getTypeName();
        updateTime = itemBean.getShotDate();
        StepRemindResponse.StepRemind bean = new StepRemindResponse.StepRemind();
        bean.TypeName = itemBean.getTypeName();
        bean.AutoDispatchingDay = itemBean.getAutoDispatchingDay();
        bean.IsConfirm = itemBean.getIsConfirm();
        bean.PhotosFolderId = itemBean.getPhotosFolderId();
        bean.ShootType = itemBean.getShootType();
        bean.PhotosName = itemBean.getPhotosName();
        bean.ShotDate = itemBean.getShotDate();
        shootPagePresenter.getDelayReason(isChecked, bean);

    }

    /**
     * Sets the title from the first page's PhotosName and, only when AboutPhotosFolderId is above
     * 0, adds the "强" button: gray when AboutPhotosFolderFun is 0, orange otherwise.
     */
    public void showQianzhiView() {
        //显示强制执行
        setTitle(newPicAndVideoFragment.PhotosName);
        if (newPicAndVideoFragment.AboutPhotosFolderId > 0) {
            mTopBar.setRightBgText("强", newPicAndVideoFragment.AboutPhotosFolderFun == 0 ? R.drawable.common_btn_gray_selector : R.drawable.common_btn_orange_selector, new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    // Shoot type 3 opens the chat for this JJ id; any other type opens the shoot
                    // page for the related folder.
                    if (newPicAndVideoFragment.AboutShootType==3) {
                        startChatActivity(shootPagePresenter.getJJId());
                    }else{
                        startShootPage(newPicAndVideoFragment.AboutPhotosFolderId);
                    }


                }
            });
            mTopBar.setRightTextSquare();
        }
    }

    /**
     * Does nothing here; a subclass can override it to open the chat for the given JJ id.
     */
    protected void startChatActivity(String jjid){

    }

    /**
     * Does nothing here; a subclass can override it to open another shoot page for the folder id.
     */
    protected void startShootPage(int photosFolderId){

    }


    @Override
    public void setRightButtonToBaoBei() {
        // Resets first so repeated calls, from every switch back to page 0, do not pile up
        // buttons.
        mTopBar.resetRightBtns();
           showQianzhiView();

        // Reads the bundle from the intent again rather than the bundle field, which initView sets
        // only after its first call to this method.
        ShootPageBundle bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        if (bundle == null) return;
        // The com.torralio.app package gets no extra buttons. From 1, 3 and 4 get the craft box and a
        // message bar; from 7 gets only the box.
        if (getPackageName().equals("com.torralio.app")) {
        } else {

            if ((bundle.from == 1) || (bundle.from == 3) || (bundle.from == 4)) {
                mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCraftStepPage(shootPagePresenter.getJJId());
                    }
                });

                // The message bar's count is reset to 0 when it is tapped, before the chat opens.
                msgBar = new MsgBar(this);
                mTopBar.addRightView(msgBar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgBar.setNum(0);
                        startChatActivity(shootPagePresenter.getJJId());
                    }
                });


            } else if (bundle.from == 7) {

                mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCraftStepPage(shootPagePresenter.getJJId());
                    }
                });


            } else if (getPackageName().contains("com.salesman.app")) {

                if (getPackageName().contains("com.salesman.app")) {
                }
            }
        }
    }




    /**
     * Lets the user pick a report date on a wheel; confirming passes that date to the presenter's
     * addBaoBei and closes the popup.
     */
    private void showSetTimeDialog() {
        // Built once and reused. baoBeiDate is the date the wheel shows, then the last scrolled
        // date.
        if (setTimeDialog == null) {
            setTimeDialog = new DialogPopup(this);
            View view = View.inflate(this, R.layout.vwl_popup_baobei_settime, null);
            setDateHolder = new SetDateHolder(view);
            setDateHolder.dpvDate.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
                @Override
                public void getScrolledData(String year, String month, String day) {
                    // Joins the wheel's year, month and day strings with hyphens in that order; if
                    // the wheel is never scrolled, this stays at its earlier value, which starts
                    // as null.
                    baoBeiDate = year + "-" + month + "-" + day;
                }
            });
            setTimeDialog.setContentView(view);
            setTimeDialog.setTitle("设置报备时间");
            setTimeDialog.setButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shootPagePresenter.addBaoBei(baoBeiDate);
                    setTimeDialog.dismiss();
                }
            });
        }
        setTimeDialog.showPopupWindow();
    }

    /**
     * 根据position切换tab的对应关系
     */
    @Override
    public void switchTab(int position) {
        switch (position) {
            case 0:
                rgBottom.check(R.id.rb_quality_check_s);
                break;
            case 1:
                rgBottom.check(R.id.rb_video_s);
                break;
            case 2:
                rgBottom.check(R.id.rb_mna_s);
                break;
            case 3:
                rgBottom.check(R.id.rb_quality_problem_s);
                break;
            default:
                break;
        }
    }

    @Override
    public void switchButton(int index) {

        switch (index) {
            case 0:
                setRightButtonToBaoBei();
                break;
            case 1:
                setRightButton2Shoot();
                break;
            case 2://该页面不显示按钮
                clearRightButton();
                break;
            case 3:
                setRightButton2Add();
                break;
            default:
                break;
        }
    }


    LinearLayout
            btUploadPosition,
            llGetMessage,
            llPositionShow;
    TextView
            tv_upload_location,
            tvTime,
            tvPosition;

    @Override
    public void showLocation(String position, String time) {
        btUploadPosition.setVisibility(View.GONE);
        llGetMessage.setVisibility(View.VISIBLE);
        tvPosition.setText(position);
        tvTime.setText(time);
        newPicAndVideoFragment.setNeedUploadLocation(false);
        // Only company and shop roles get the cancel label that enables the cancel-location click.
        if (Role.COMPANY.getCode() == UserHelper.getUser().userDuty ||
                Role.SHOP.getCode() == UserHelper.getUser().userDuty) {
            tv_upload_location.setText("取消定位");
        } else {
            tv_upload_location.setText("定位");
        }

    }

    @Override
    public void hideLocation() {
        btUploadPosition.setVisibility(View.VISIBLE);
        llGetMessage.setVisibility(View.GONE);
        tvPosition.setText("");
        tvTime.setText("");
        tv_upload_location.setText("定位");
    }

    @Override
    public void showGetLocationButton(boolean show) {
        // Without a network connection, only a toast is shown and no dialog is built.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "当前无网络，您可先进行图片视频拍摄，之后，可在小区周边有网区域进行定位自己上传");
            return;
        }

        // Avoids opening a second dialog over one already showing.
        if (positionDialog != null && positionDialog.isShowing()) {
            return;
        }

        positionDialog = new EJAlertDialog(this);

        positionDialog.setTitle("温馨提示");
        positionDialog.setMessage("每个工艺只能进行一次位置上传，点击确认上传后，不能进行更改。");
        positionDialog.setButton(2, "确认上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The connection is checked again at click time because it may have dropped while
                // the dialog was open.
                if (!NetUtils.isConnected(ShootPageActivity.this, true)) {
                    return;
                }
                shootPagePresenter.uploadLocation(UserHelper.getUser().id + "");
            }
        });
        positionDialog.setButton(0, "取消上传", null);
        // With show false the dialog is built but not shown; the first page is told a location
        // upload is still needed.
        if (show) {
            positionDialog.show();
        } else {
            newPicAndVideoFragment.setNeedUploadLocation(true);
        }
    }

    @Override
    public void showDeleteLocationData(String positionId) {
        // Roles other than company and shop leave without showing anything.
        if (Role.COMPANY.getCode() == UserHelper.getUser().userDuty || Role.SHOP.getCode() == UserHelper.getUser().userDuty) {

        } else {
            return;
        }
        showLocationHistoryPopup("是否取消工艺定位？");
    }

    @Override
    public void hindGetLocationButton() {
        // Closes the upload-confirmation dialog if it is showing, for example once the presenter
        // has handled the upload.
        if (positionDialog != null && positionDialog.isShowing()) {
            positionDialog.dismiss();
        }
    }

    @Override
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public void refreshLocationHistory(List<StepLocationHistoryResponse.StepLocationHistory> datas) {
        // Fills the history popup after getStepLocationHistory returns; showLocationHistoryPopup
        // clears the list first so stale rows do not show while loading.
        locationHistoryAdapter.replaceData(datas);
    }

    @Override
    public void showNeedConfirmStepNum(NeedConfirmStepNumResponse response) {
        // Shows the number of folders waiting for confirmation as a mark on the top bar.
        mTopBar.setRightTextMark(response.datas);
    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean bean) {
        // A new helper is built for each response, combining the folder fields saved by
        // getDelayReason with the material data in the bean.
        materialsNotifyDialogHelper = new MaterialsNotifyDialogHelper(this,photosFolderId,goodTyepName,updateTime,bean.getMinShotDate(),MaterialTemindTypeName,
                bean.getMaterialItem(),bean.getMaterialStandard(),bean.getExecutionTime(),
                bean.getMaterialName(),bean.getTargetName(),bean.getTargetTel());

        materialsNotifyDialogHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(boolean status) {
                // Confirming closes both the materials dialog and the remind dialog, then
                // refetches the next steps.
                materialsNotifyDialogHelper.dismiss();
                stepRemindDialogHelperNew.dismiss();
                CL.e("next","onConfirm");
                shootPagePresenter.getNextStepsNew();
            }
        });

        // The helper is still kept in the field when the count is 0, so onActivityResult keeps
        // forwarding to it even though it is not shown.
        if (shootPagePresenter.needconfirmNum() == 0) {
            return;
        }
        materialsNotifyDialogHelper.show();
    }

    @Override
    public void showNextStepsNew(StepRemindResponseNew srrn) {
        // A status other than 1 shows the server message as a toast and leaves any open dialog as
        // it is.
        if (srrn.getStatus() != 1) {
            Toast.makeText(this, srrn.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper is created with the response the first time and reused afterwards; both
        // branches push the new data and show the dialog.
        if (stepRemindDialogHelperNew == null) {
            stepRemindDialogHelperNew = new StepRemindDialogHelperNew(ShootPageActivity.this, srrn);
            stepRemindDialogHelperNew.getJJid(shootPagePresenter.getJJId());
            stepRemindDialogHelperNew.getphotosFolderId(shootPagePresenter.getStepId());
            stepRemindDialogHelperNew.setOnItemClickListener(new StepRemindDialogHelperNew.OnItemClickListener() {
                @Override
                public void onConfirm(NextPhotosFolderListBean item, boolean isChecked) {
                    c_item = item;
                    c_isChecked = isChecked;
                    String now = DateUtil.getCurrentTimeStr();
                    if (c_item.getIsConfirm() == 1) {

                    } else if ((DateUtil.getChooseDayTime(item.getShotDate()) < DateUtil.getChooseDayTime(now)) && item.getShootType() != 3) {
                        showMsgDialog();
                        return;
                    }
                    if (c_isChecked) {
                        getReason();
                    } else {
                        shootPagePresenter.confirm(item, isChecked);
                    }
                }

                @Override
                public void onDelay(boolean status, NextPhotosFolderListBean item) {
                    CL.e(TAG, "延期在这里点击2222" + status);
                    getDelayReason(status, item);
                }
            });
            stepRemindDialogHelperNew.notifyData(srrn);
            stepRemindDialogHelperNew.show();
        } else {
            stepRemindDialogHelperNew.notifyData(srrn);
            stepRemindDialogHelperNew.show();
        }
    }

    private void showMsgDialog() {
        // Only dismisses; the user must use the delay action to move the date to today or later.
        EJAlertDialog ejAlertDialog = EJAlertDialog.buildPositiveAlert(this, "对不起，您确认的提醒时间在当天前，违规，请点击延期，将时间安排到今天或者今天以后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ejAlertDialog.setTitle("提示");
        ejAlertDialog.show();
    }

    private void getReason() {
        // Posts the folder id of c_item; only status 1 opens the reason dialog, and errors or
        // other statuses show nothing, so the confirm is not sent.
        RequestParams params = new RequestParams(API.GET_PHOTOSFOLDER_DELAY_INTRO);
        params.addParameter("photosFolderId", c_item.getPhotosFolderId());
        XHttp.post(params, PhotosfolderDelayIntroResponse.class, new RequestCallBack<PhotosfolderDelayIntroResponse>() {
            @Override
            public void onSuccess(PhotosfolderDelayIntroResponse response) {
                if (response.status == 1) {
                    showReasonDialogHelperDialog(response.datas);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showReasonDialogHelperDialog(String datas) {
        // A new dialog is built each time; on submit the typed text is not passed on, and the
        // presenter confirms the saved c_item with c_isChecked.
        reasonDialogHelper = new ReasonDialogHelper(this);
        reasonDialogHelper.setOnSubmitClick(new ReasonDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String msg) {
                reasonDialogHelper.dismiss();
                shootPagePresenter.confirm(c_item, c_isChecked);
            }
        });
        reasonDialogHelper.show(datas);
    }


    private NextPhotosFolderListBean c_item;
    private boolean c_isChecked;

    @Override
    public void confirmFinish(StepRemindResponse.StepRemind bean, boolean isConfirm) {
        // c_item takes the bean's IsConfirm after the bean is updated from isConfirm below.
        if (isConfirm) {
            bean.IsConfirm = 1;
        } else {
            bean.IsConfirm = 0;
        }
        // Marks the stored item so a later confirm on it skips the date check, then redraws the
        // remind dialog.
        c_item.setIsConfirm(bean.IsConfirm);
        if (getPackageName().equals("com.selleto.jianli")) {

        }
        stepRemindDialogHelperNew.notifyData();
    }

    @Override
    public void showDelayDialog(StepRemindResponse.StepRemind bean, List<DelayReasonResponse.Reason> reasonList) {
        // Built on each call with the presenter's reasons; the chosen person comes back through
        // onActivityResult with REQUEST_SELECT_PERSON.
        stepDelayDialogHelper = new StepDelayDialogHelper(this, bean, reasonList);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onSelectPerson() {
                Intent intent = new Intent(ShootPageActivity.this, SelectPersonActivity.class);
                // The JJ id is passed as an int through StringUtils.parseInt.
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(shootPagePresenter.getJJId()));
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }

            @Override
            public void onConfirm(String content, DelayReasonResponse.Reason reason, GroupMemberResponse.Member transmitPerson, String other) {
                // Uses the static photosFolderId saved by the last getDelayReason call, not a
                // value from the dialog.
                shootPagePresenter.delayStep(photosFolderId + "", content, reason, transmitPerson, other);
            }
        });
        // With no steps needing confirmation the dialog is kept in the field but not shown.
        if (shootPagePresenter.needconfirmNum() == 0) return;
        stepDelayDialogHelper.show();
    }

    @Override
    public void delaySuccess() {
        // After a delay the dialog closes, the steps are fetched again and RESULT_OK is set for
        // the caller.
        stepDelayDialogHelper.dismiss();
        CL.e("next","delaySuccess");
        shootPagePresenter.getNextStepsNew();
        setResult(RESULT_OK);
    }




    @Override
    public void showToast(String string) {
        ToastUtil.showMessage(this, string);
    }

    @Override
    public void showLoadErrorDialog(String string) {
        // Shows the given message with a cancel button at slot 0 and a reload button at slot 1.
        EJAlertDialog alertDialog = new EJAlertDialog(ShootPageActivity.this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setButton(0, "取消", null);
        alertDialog.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        alertDialog.setMessage(string);
        alertDialog.show();
    }

    @Override
    public void openCamera(String path, String uploadWorksellerId) {
        // The camera receives the save path and the user's real name as its bottom-left text.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        // Started from the page at index 2, the MNA fragment, so that fragment receives request
        // code 406 in its own onActivityResult.
        fragments.get(2).startActivityForResult(intent, 406);
    }

    @Override
    public void startQualityProblemOperation(String stepId, int operation, String JJParticularsName, String JJid) {
        // Opens the problem editor with from 1 and no problem or standard id; its result comes
        // back under request code 202.
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.operation = operation;
        bundle.qualityProblemId = null;
        bundle.standardId = null;
        bundle.stepId = stepId;
        bundle.JJParticularsName = JJParticularsName;
        bundle.JJId = JJid;
        Intent intent = new Intent(this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        startActivityForResult(intent, 202);
    }

    @Override
    public void startWorkProblemOperation(String stepId, String JJParticularsName, String JJid) {
        Intent intent = new Intent(this, WorksiteQualityProblemActivity.class);
        // Reuses ShootPageBundle with from 6 for the worksite problem page, which is started
        // without waiting for a result.
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.stepId = stepId;
        bundle.JJId = JJid;
        bundle.from = 6;
        bundle.JJParticularsName = JJParticularsName;
        intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels through ownPresenter because the static field may by now belong to another
        // instance.
        ownPresenter.cancleAllRequest();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always ends the screen with RESULT_OK before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does nothing here; a subclass can override it to open the craft step page for the JJ id.
     */
    protected void startCraftStepPage(String jjid){

    }



    @Override
    public void setRightButton2Shoot() {
    }


    @Override
    public void showNextSteps(StepRemindResponse response) {
    }

    @Override
    public void showPictureCircle(boolean isShow) {
    }

    @Override
    public void showVideoCircle(boolean isShow) {
    }


    /**
     * Clears the list, sets the title and asks the presenter for location history, then shows the
     * popup; the rows arrive later in refreshLocationHistory.
     */
    private void showLocationHistoryPopup(String title) {
        locationHistoryAdapter.replaceData(new ArrayList<StepLocationHistoryResponse.StepLocationHistory>());
        locationHistoryDialog.setTitle(title);
        shootPagePresenter.getStepLocationHistory();

        locationHistoryDialog.setButton("确认取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming cancels the location given by positionId in the current user's name
                // and closes the popup.
                shootPagePresenter.deleteLocation(positionId, UserHelper.getUser().id + "");
                locationHistoryDialog.dismiss();
            }
        });
        locationHistoryDialog.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored entirely, including for the person picker and
        // the rating list.
        if (resultCode != RESULT_OK) return;
        // Every OK result is passed to the materials dialog and to the project-settings fragment
        // before the request code is checked.
        if (materialsNotifyDialogHelper != null) {
            materialsNotifyDialogHelper.onActivityResult(requestCode, resultCode, data);

        }
        if (projectSettingFragment != null) {
            projectSettingFragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_SELECT_PERSON:
                GroupMemberResponse.Member member = data.getParcelableExtra("SELECT_RESULT");
                stepDelayDialogHelper.setSelectPerson(member);
                break;
            // Request code 1234 carries a RatingWorkerListBean, which is applied only while a
            // remind dialog helper exists.
            case 1234:
                if(stepRemindDialogHelperNew != null){

                    final RatingWorkerListBean bean = (RatingWorkerListBean) data.getParcelableExtra("bean");
                    stepRemindDialogHelperNew.setRatingWorkerList(bean);

                }

                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the list view from the location-history popup layout.
     */
    public class DialogHolder {
        private ListView lv_history;

        public DialogHolder(View view) {
            lv_history = ((ListView) view.findViewById(R.id.lv_history));
        }
    }

    /**
     * Rows show each cancelled location's deletion time and the name of the user who cancelled it.
     */
    public class DialogAdapter extends CommonAdapter<StepLocationHistoryResponse.StepLocationHistory> {

        public DialogAdapter(Context context, List<StepLocationHistoryResponse.StepLocationHistory> mData) {
            super(context, mData);
        }

        @Override
        public void bindData(ViewHolder holder, StepLocationHistoryResponse.StepLocationHistory t) {
            holder.setText(R.id.tv_date, t.DelTime);
            holder.setText(R.id.tv_status, "已取消(" + t.UserName + ")");
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_popup_worksite_list;
        }
    }

    /**
     * Holds the date wheel from the report-time popup layout.
     */
    public static class SetDateHolder {
        DatePickerView dpvDate;

        SetDateHolder(View view) {
            dpvDate = (DatePickerView) view.findViewById(R.id.dpv_date);
        }
    }

    /**
     * Passes the four page fragments and the fragment manager straight to the shared pager
     * adapter.
     */
    public class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {
        public ShootPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
            super(fm, fragments, context);
        }
    }
}
