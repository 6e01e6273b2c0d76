/*
 * Hosts the shooting screen for one craft step: a ViewPager of four fragments (quality check,
 * video, photo, quality problem) kept in step with a bottom RadioGroup, and a top bar whose
 * right-hand buttons change with the selected page and with the entry the screen was opened from.
 * initVariable binds the views, creates the presenter, hands it the intent extras and starts it.
 * setPages builds the fragment adapter that initView later attaches to the pager, so setPages has
 * to run first. The presenter is kept per instance and in a static field that onResume and
 * onDestroy keep pointing at the live screen. Location upload and cancel, step reminders, delay
 * requests and materials notices go through dialogs and helper classes, whose callbacks lead back
 * to the presenter.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.chezi008.cz_style_lib.view.MsgBar;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.NeedConfirmStepNumResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.SelectPersonActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepLocationHistoryResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindDialogHelperNew;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.QualityProblemFragment;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.WorksitePhotoFragment;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import razerdp.view.DialogPopup;

public abstract class ShootPageActivity extends BaseActivity implements ShootPageContract.View {

    /**
     * Request code for SelectPersonActivity, opened from the delay dialog; onActivityResult
     * matches it to pass the chosen member back to stepDelayDialogHelper.
     */
    private static final int REQUEST_SELECT_PERSON = 17;

    /**
     * 拍摄模块主页。presenter。
     */
    public static ShootPagePresenter shootPagePresenter;
    /**
     * The presenter this instance created. onResume copies it back into the static field, and
     * onDestroy cancels its requests even when the static field already points at another shoot
     * page's presenter.
     */
    private ShootPagePresenter ownPresenter;

    public ShootPageActivity shootPageActivity;

    /**
     * 相册id。
     */
    private static int photosFolderId;

    /**
     * Views bound in initVariable. The first six form the location bar: the upload button, or the
     * status, time and locate/cancel label. The rest are the pager, its bottom tabs and the red
     * dots on the video and picture tabs.
     */
    LinearLayout btUploadPosition;
    TextView tv_upload_location;
    TextView tvTime;
    TextView tvPosition;
    LinearLayout llGetMessage;
    LinearLayout llPositionShow;
    ViewPager vpContent;
    RadioButton rbPic;
    RadioButton rbVideo;
    RadioButton rbQualityCheck;
    RadioButton rbQualityProblem;
    RadioGroup rgBottom;
    TextView tv_video_red_circle;
    TextView tv_picture_red_circle;

    //各个子Fragment
    private com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.QualityCheckFragment qualityCheckFragment = new com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.QualityCheckFragment();
    /**
     * The four fragments are created with the activity. Their order in setPages fixes the page
     * indices 0 quality check, 1 video, 2 photo and 3 quality problem, which switchTab,
     * switchButton, the tab listener and the fragments.get calls all rely on.
     */
    private QualityProblemFragment qualityProblemFragment = new QualityProblemFragment();
    private WorksitePhotoFragment worksitePhotoFragment = new WorksitePhotoFragment();
    private WorkSiteVideoFragment workSiteVideoFragment = new WorkSiteVideoFragment();

    /**
     * Built in setPages and null until then, so openCamera and startQualityProblemOperation need
     * setPages to have run first.
     */
    private List<Fragment> fragments;

    /**
     * One key serves two uses: reading the ShootPageBundle from the launching intent, and handing
     * that same bundle to every fragment as its arguments.
     */
    public static final String EXTRA_BUNDLE = "ShootPageBundle";

    /**
     * Copied from the bundle in setPages; it stays null when the bundle is null.
     */
    public String JJParticularsName;
    /**
     * Set through setPositionId. Sent with deleteLocation when the user confirms cancelling the
     * location in the history popup.
     */
    String positionId;
    /**
     * Parsed from the presenter's step id string in initVariable; it falls back to 0 when that
     * string is null or not a number.
     */
    int stepId;

    /**
     * The reminder helper is created once and reused. The delay and materials helpers are replaced
     * with new instances on each call that shows them.
     */
    MaterialsNotifyDialogHelper materialsNotifyDialogHelper;
    StepRemindDialogHelper stepRemindDialogHelper;
    StepRemindDialogHelperNew stepRemindDialogHelperNew;
    StepDelayDialogHelper stepDelayDialogHelper;

    /**
     * 物品类型。就门、墙纸之类。
     */
    private String goodTyepName;
    //用于提醒的type
    private String MaterialTemindTypeName;
    /**
     * Passed, with goodTyepName and MaterialTemindTypeName, into the MaterialsNotifyDialogHelper
     * built in refreshMaterialsNotify.
     */
    private String updateTime;

    /**
     * The history popup pieces are built once in initView. The adapter starts with an empty list,
     * the holder finds the list view in the inflated layout, and the popup shows that layout.
     * showLocationHistoryPopup clears the list and reloads it each time the popup opens.
     */
    private DialogAdapter locationHistoryAdapter;
    private DialogPopup locationHistoryDialog;
    private DialogHolder holder;
    private View contentView;
    /**
     * Kept so showGetLocationButton can refuse to stack a second confirm dialog while one is
     * showing, and so hindGetLocationButton can dismiss it.
     */
    private EJAlertDialog positionDialog;
    /**
     * Created lazily on the first showSetTimeDialog call and reused afterwards, with its holder
     * for the date wheel.
     */
    private DialogPopup setTimeDialog;
    private SetDateHolder setDateHolder;
    /**
     * Holds the year, month and day strings from the wheel, joined with hyphens with no padding
     * added. It is null until the wheel reports a date.
     */
    private String baoBeiDate;//报备日期
    private ShootPageFragmentAdapter shootPageFragmentAdapter;
    /**
     * Finds the date wheel in the set-time popup layout, so the listener can be attached to it.
     */
    public static class SetDateHolder {
        DatePickerView dpvDate;

        SetDateHolder(View view) {
            dpvDate = view.findViewById(R.id.dpv_date);
        }
    }

    /**
     * 拍摄页面的启动参数。
     */
    public static class ShootPageBundle implements Parcelable {

        /**
         * 拍摄页面启动类型。
         * 普通启动。
         */
        public static final int FROM_NORMAL = 0;
        /**
         * 拍摄页面启动类型。
         * 待办入口启动。
         */
        public static final int FROM_TODO = 1;
        /**
         * 拍摄页面启动类型。
         * 轮询入口启动。
         */
        public static final int FROM_POLLING = 2;
        /**
         * 拍摄页面启动类型。
         * 轮询列表入口启动。
         */
        public static final int FROM_POLLING_LIST = 3;
        /**
         * 拍摄页面启动类型。
         * 指派工人入口启动。
         */
        public static final int FROM_ASSIGN_WORKER = 4;

        /**
         * 工艺id。
         */
        public String JJId;

        /**
         * 位置id。
         */
        public String stepId;

        /**
         * 进度名称。
         * eg:开工前、开工造型...
         */
        public String JJParticularsName;

        /**
         * 是否上传位置。
         */
        public boolean isUploadLocation;

        /**
         * 拍摄模式。
         */
        public int shootType = 1;

        /**
         * 拍摄页面启动类型。
         * 0.普通启动。
         * 1.待办入口启动。
         * 2.轮询入口启动。
         * 3.轮询列表入口启动。
         * 4.指派工人入口启动。
         */
        public int from = FROM_NORMAL;

        /**
         * Leaves every field at its default: the ids and name null, no location upload, shootType
         * 1 and from FROM_NORMAL.
         */
        public ShootPageBundle() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so the two methods must
         * change together. The boolean travels as one byte, and any non-zero value reads back as
         * true.
         */
        protected ShootPageBundle(Parcel in) {
            JJId = in.readString();
            stepId = in.readString();
            JJParticularsName = in.readString();
            isUploadLocation = in.readByte() != 0;
            shootType = in.readInt();
            from = in.readInt();
        }

        /**
         * No file descriptors are carried, so the flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor above.
            dest.writeString(JJId);
            dest.writeString(stepId);
            dest.writeString(JJParticularsName);
            dest.writeByte((byte) (isUploadLocation ? 1 : 0));
            dest.writeInt(shootType);
            dest.writeInt(from);
        }

        /**
         * Required by Parcelable, so that getParcelableExtra and Bundle.getParcelable can rebuild
         * the bundle from the intent and the fragment arguments.
         */
        public static final Creator<ShootPageBundle> CREATOR = new Creator<ShootPageBundle>() {
            @Override
            public ShootPageBundle createFromParcel(Parcel in) {
                return new ShootPageBundle(in);
            }

            @Override
            public ShootPageBundle[] newArray(int size) {
                return new ShootPageBundle[size];
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shootpage;
    }

    @Override
    public void initData() {

    }

    /**
     * Runs the start-up steps in a fixed order. The views are bound, then the presenter is
     * created, given the extras and started, and only after that is the step id read from it.
     */
    @Override
    public void initVariable() {
        shootPageActivity = this;

        //上传位置
        btUploadPosition = findView(R.id.bt_upload_position);
        tv_upload_location = findView(R.id.tv_upload_location);
        tvTime = findView(R.id.tv_time);
        tvPosition = findView(R.id.tv_position);
        llGetMessage = findView(R.id.ll_get_message);
        llPositionShow = findView(R.id.ll_position_show);

        vpContent = findView(R.id.vp_content);
        rbPic = findView(R.id.rb_pic_s);
        rbVideo = findView(R.id.rb_video_s);
        rbQualityCheck = findView(R.id.rb_quality_check_s);
        rbQualityProblem = findView(R.id.rb_quality_problem_s);
        rgBottom = findView(R.id.rg_bottom_s);
        tv_video_red_circle = findView(R.id.tv_video_red_circle_s);
        tv_picture_red_circle = findView(R.id.tv_picture_red_circle_s);


        // The same presenter goes into the static field and into ownPresenter. The extras are
        // handed over before start() is called.
        shootPagePresenter = new ShootPagePresenter(this);
        ownPresenter = shootPagePresenter;
        shootPagePresenter.initVariable(getIntent().getExtras());
        shootPagePresenter.start();

        // For example, "12" gives 12, while null or "abc" throws and leaves stepId at 0.
        try {
            stepId = Integer.valueOf(shootPagePresenter.getStepId());
        } catch (Exception e) {
            e.printStackTrace();
            stepId = 0;
        }
    }

    /**
     * Each time the screen comes to the front, storage access is re-checked after a delay. The
     * unconfirmed count is refreshed only on builds whose package name lacks the consultant
     * marker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The static presenter is this screen's again, as onDestroy of another shoot page may
        // have cleared or replaced it.
        shootPagePresenter = ownPresenter;

        // 延迟 1秒 再去检查权限。
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 1000);

        //刷新未确认数
        if (!getPackageName().contains("com.salesman.app")) {//顾问端不查询未确认待办
            // The count is requested only when the presenter reports that this step belongs to the
            // current user.
            if (shootPagePresenter.isMineStep()) {
                shootPagePresenter.getNeedConfirmPhotosFolderTotal();
            }
        }
    }

    /**
     * 检查权限。
     */
    private void checkPermission() {
        //是否有存储的权限：尝试创建并删除测试目录。
        boolean isCanRead = false;
        // Probes write access with a "testPermission" directory under the user image path. If the
        // directory already exists, success is the delete. Otherwise success is mkdirs, and the
        // delete that follows only removes the probe.
        File testNote = new File(FileConfig.getUserImagePath() + File.separator + "testPermission");
        if (testNote.exists()) {
            isCanRead = testNote.delete();
        } else {
            isCanRead = testNote.mkdirs();
            testNote.delete();
        }
        // When the probe succeeds, the method returns without a prompt. When it fails, an alert
        // offers to open the system permission settings.
        if (isCanRead) {
            return;
        }
        EJAlertDialog.buildAlert(this,
                "缺少必要权限，请授予手机内存读写权限，否则将无法看到未上传的图片和视频。请在设置成功后重启APP。",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Launcher.gotoPermissionSetting(ShootPageActivity.this);
                    }
                }).show();
    }

    /**
     * Fills the fragment list in page-index order. All four fragments share one arguments Bundle
     * that holds the launch bundle; when that bundle is null, each fragment gets a Bundle with a
     * null entry and JJParticularsName stays null.
     */
    @Override
    public void setPages(ShootPageActivity.ShootPageBundle bundle) {
        fragments = new ArrayList<>();
        fragments.add(qualityCheckFragment);
        fragments.add(workSiteVideoFragment);
        fragments.add(worksitePhotoFragment);
        fragments.add(qualityProblemFragment);

        Bundle b = new Bundle();
        b.putParcelable(EXTRA_BUNDLE, bundle);
        JJParticularsName = bundle != null ? bundle.JJParticularsName : null;

        for (Fragment fragment : fragments) {
            fragment.setArguments(b);
        }

        // The adapter is only created here; initView attaches it to the pager.
        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments,this);
    }

    @Override
    public void initView() {
        initTitle();
        setSwipeBackEnable(false);

        shootPagePresenter.initView();
        vpContent.setAdapter(shootPageFragmentAdapter);
        // A limit of 3 with four pages keeps every fragment alive whichever page is shown, so
        // switching tabs never recreates one.
        vpContent.setOffscreenPageLimit(3);
        // Swipes drive the tabs and the top bar: onPageSelected checks the matching radio button
        // and swaps the right-hand button.
        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTab(position);
                switchButton(position);
            }
        });

        // Maps each tab to its page index, and an unknown id falls back to 0. Choosing the photo
        // or video tab also hides that tab's red dot. The onPageSelected that follows calls
        // switchTab on the button that is already checked, which RadioGroup ignores, so the two
        // listeners do not loop.
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int pos;
                if (checkedId == R.id.rb_quality_check_s) {
                    pos = 0;
                } else if (checkedId == R.id.rb_quality_problem_s) {
                    pos = 3;
                } else if (checkedId == R.id.rb_pic_s) {
                    pos = 2;
                    showPictureCircle(false);
                } else if (checkedId == R.id.rb_video_s) {
                    showVideoCircle(false);
                    pos = 1;
                } else {
                    pos = 0;
                }
                // 只设置是否平滑过渡动画，会执行viewpager的回调。
                vpContent.setCurrentItem(pos, true);
                // Called directly as well, because reselecting the current page fires no
                // page-change callback, and the right-hand button still has to be set.
                switchButton(pos);
            }
        });

        btUploadPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetLocationButton();
            }
        });

        // The label doubles as state. Only "取消定位", which showLocation sets for company and shop
        // users, leads to cancellation; a click while it reads "定位" does nothing.
        tv_upload_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("取消定位".equals(tv_upload_location.getText().toString())) {
                    showDeleteLocationData(positionId);
                }
            }
        });

        // Sets the entry-dependent right-hand side before any page change can replace it.
        setRightButtonToBaoBei();
        //根据启动入口判断
        ShootPageBundle from = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        if (from != null) {
            // Polling entries open on page 2, the photo page. The switch fires onPageSelected,
            // which updates the tab and the camera button.
            if (from.from == ShootPageBundle.FROM_POLLING || from.from == ShootPageBundle.FROM_POLLING_LIST) {
                vpContent.setCurrentItem(2);
            }
        }
        // These are built here, so showDeleteLocationData and refreshLocationHistory need initView
        // to have run first.
        locationHistoryAdapter = new DialogAdapter(this, new ArrayList<StepLocationHistoryResponse.StepLocationHistory>());
        locationHistoryDialog = new DialogPopup(this);
        contentView = View.inflate(this, R.layout.vwl_popup_worksite_list, null);
        holder = new DialogHolder(contentView);
        holder.lv_history.setAdapter(locationHistoryAdapter);
        locationHistoryDialog.setContentView(contentView);
    }


    @Override
    public void setTitle(String title) {
        mTopBar.setText(title);
    }

    @Override
    public void setRightButton2Camera() {
        // Each clearAndAddRightBtn call removes the previous page's button before adding its own.
        // The camera click is left to the presenter.
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.openCamera();
            }
        });
    }

    @Override
    public void setRightButton2Shoot() {
        // Recording starts directly in the video fragment, without going through the presenter.
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workSiteVideoFragment.startRecorder();
            }
        });
    }

    @Override
    public void setRightButton2Add() {
        // The add click asks the presenter, which supplies the step details for
        // startQualityProblemOperation.
        mTopBar.clearAndAddRightBtn(R.mipmap.common_btn_add_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.startQualityProblemOperation();
            }
        });
    }

    // 报备
    @Override
    public void setRightButtonToBaoBei() {
        // Clears whatever a previous page added. Without a launch bundle, the right side stays
        // empty.
        mTopBar.resetRightBtns();
        ShootPageBundle bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        if (bundle == null) {
            return;
        }

        if (bundle.from != ShootPageBundle.FROM_TODO && bundle.from != ShootPageBundle.FROM_POLLING_LIST && bundle.from != ShootPageBundle.FROM_ASSIGN_WORKER) {
            //非顾问端且是自己的步骤才能进入工期设置
            if (!getPackageName().contains("com.salesman.app") && shootPagePresenter.isMineStep()) {
                mTopBar.setRightText("工期设置", new TopBar.OnTitleClickListener() {
                    @Override
                    public void onClick() {
                        CL.e("next", "onClick");
                        shootPagePresenter.getNextSteps();
                    }
                });
            }
        } else {
            mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCraftStepPage(shootPagePresenter.getJJId());
                }
            });
            // A new badge is made on each call, and the field is updated to it, so the click
            // handler clears the count on the badge currently shown.
            msgBar = new MsgBar(this);
            mTopBar.addRightView(msgBar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgBar.setNum(0);
                    startChatActivity(shootPagePresenter.getJJId());
                }
            });
        }
    }

    /**
     * Empty here and called with the JJ id when the message badge is tapped; subclasses may
     * override it.
     */
    protected void startChatActivity(String jjid) {

    }

    /**
     * Empty here and called with the JJ id when the box icon is tapped; subclasses may override
     * it.
     */
    protected void startCraftStepPage(String jjId) {

    }

    private MsgBar msgBar;

    /**
     * Builds the popup on first use only. Its confirm button sends the current baoBeiDate to the
     * presenter and closes the popup.
     */
    private void showSetTimeDialog() {
        if (setTimeDialog == null) {
            setTimeDialog = new DialogPopup(this);
            View contentView = View.inflate(this, R.layout.vwl_popup_baobei_settime, null);
            setDateHolder = new SetDateHolder(contentView);

            setDateHolder.dpvDate.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
                @Override
                public void getScrolledData(String year, String month, String day) {
                    // The date the wheel shows, then each scrolled one.
                    baoBeiDate = year + "-" + month + "-" + day;
                }
            });
            setTimeDialog.setContentView(contentView);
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
     * Checks the radio button for a page index; indices outside 0 to 3 change nothing.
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
                rgBottom.check(R.id.rb_pic_s);
                break;
            case 3:
                rgBottom.check(R.id.rb_quality_problem_s);
                break;
        }
    }

    /**
     * Page 0 goes back to the entry-dependent right side. Pages 1 to 3 get the record, camera and
     * add buttons.
     */
    @Override
    public void switchButton(int position) {
        switch (position) {
            case 0:
                setRightButtonToBaoBei();
                break;
            case 1:
                setRightButton2Shoot();
                break;
            case 2:
                setRightButton2Camera();
                break;
            case 3:
                setRightButton2Add();
                break;
        }
    }

    @Override
    public void showVideoCircle(boolean isShow) {
        // INVISIBLE keeps the dot's space, so hiding it does not shift the tab layout.
        tv_video_red_circle.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPictureCircle(boolean isShow) {
        tv_picture_red_circle.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Swaps the upload button for the status and time. The label depends on the user's duty:
     * company and shop users get "取消定位", which the label's click handler acts on, and everyone
     * else gets "定位".
     */
    @Override
    public void showLocation(String status, String time) {
        btUploadPosition.setVisibility(View.GONE);
        llGetMessage.setVisibility(View.VISIBLE);
        tvPosition.setText(status);
        tvTime.setText(time);

        if (Role.COMPANY.getCode() == UserHelper.getUser().userDuty || Role.SHOP.getCode() == UserHelper.getUser().userDuty) {
            tv_upload_location.setText("取消定位");
        } else {
            tv_upload_location.setText("定位");
        }
    }

    @Override
    public void hideLocation() {
        // Restores the upload state and resets the label to "定位", so label clicks do nothing until
        // a location is shown again.
        btUploadPosition.setVisibility(View.VISIBLE);
        llGetMessage.setVisibility(View.GONE);
        tvPosition.setText("");
        tvTime.setText("");
        tv_upload_location.setText("定位");
    }

    @Override
    public void showGetLocationButton() {
        // Only one confirm dialog can be open at a time.
        if (positionDialog != null && positionDialog.isShowing()) {
            return;
        }
        positionDialog = new EJAlertDialog(this);
        positionDialog.setTitle("温馨提示");
        positionDialog.setMessage("每个工艺只能进行一次位置上传，点击确认上传后，不能进行更改。");
        positionDialog.setButton(1, "确认上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a connection, the click returns and nothing is uploaded.
                if (!NetUtils.isConnected(ShootPageActivity.this, true)) {
                    return;
                }
                // The current user's numeric id is sent as a string.
                shootPagePresenter.uploadLocation(UserHelper.getUser().id + "");
            }
        });
        // A null listener means this button only closes the dialog.
        positionDialog.setButton(0, "取消上传", null);
        positionDialog.show();
    }

    @Override
    public void showDeleteLocationData(String positionId) {
        // Only company and shop users can open the cancel popup. Its confirm button sends the
        // positionId field set through setPositionId.
        if (Role.COMPANY.getCode() != UserHelper.getUser().userDuty && Role.SHOP.getCode() != UserHelper.getUser().userDuty) {
            return;
        }
        showLocationHistoryPopup("是否取消工艺定位？");
    }

    @Override
    public void hindGetLocationButton() {
        if (positionDialog != null && positionDialog.isShowing()) {
            positionDialog.dismiss();
        }
    }

    @Override
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public void refreshLocationHistory(List<StepLocationHistoryResponse.StepLocationHistory> list) {
        // Fills the history popup opened by showLocationHistoryPopup.
        locationHistoryAdapter.replaceData(list);
    }

    @Override
    public void showNeedConfirmStepNum(NeedConfirmStepNumResponse response) {
        //显示未处理的进度项数量
        mTopBar.setRightTextMark(response.datas);
    }

    @Override
    public void showNextSteps(StepRemindResponse response) {
        // When the presenter reports no unconfirmed items, any open delay dialog is closed and
        // nothing is shown.
        if (shootPagePresenter.getNeedconfirmNum() == 0) {
            if (stepDelayDialogHelper != null) {
                stepDelayDialogHelper.dismiss();
            }
            return;
        }

        // The helper is built from the first response only, and later calls show it again.
        if (stepRemindDialogHelper == null) {
            stepRemindDialogHelper = new StepRemindDialogHelper(this, response);
            stepRemindDialogHelper.setOnItemClickListener(new StepRemindDialogHelper.OnItemClickListener() {
                @Override
                public void onConfirm(StepRemindResponse.StepRemind remind, boolean isConfirm) {
                    //完成确认

                    shootPagePresenter.confirm(remind, isConfirm);
                }

                @Override
                public void onDelay(boolean isConfirm, StepRemindResponse.StepRemind item) {
                    // Stored in the static field, where showDelayDialog's confirm and
                    // refreshMaterialsNotify read it later.
                    photosFolderId = item.PhotosFolderId;
                    shootPagePresenter.getDelayReason(isConfirm, item);
                }
            });
        }
        stepRemindDialogHelper.show();
    }

    @Override
    public void confirmFinish(StepRemindResponse.StepRemind remind, boolean isConfirm) {
        // Writes 1 or 0 into the item, then redraws the reminder list. This relies on
        // showNextSteps having created the helper.
        if (isConfirm) {
            remind.IsConfirm = 1;
        } else {
            remind.IsConfirm = 0;
        }
        stepRemindDialogHelper.notifyData();
    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean) {

        // A new helper is built on each call, from the stored folder id, the three type and time
        // fields, and the response's material details.
        materialsNotifyDialogHelper = new MaterialsNotifyDialogHelper(this, photosFolderId,
                goodTyepName, updateTime, datasBean.getMinShotDate(), MaterialTemindTypeName,
                datasBean.getMaterialItem(), datasBean.getMaterialStandard(),
                datasBean.getExecutionTime(), datasBean.getMaterialName(), datasBean.getTargetName(), datasBean.getTargetTel());
        materialsNotifyDialogHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(boolean isUploadMatch) {
                //请求下一条数据
                shootPagePresenter.start();
            }
        });
    }

    @Override
    public void showDelayDialog(boolean isConfirm, StepRemindResponse.StepRemind stepRemind, List<DelayReasonResponse.Reason> reasonList) {
        // A new helper is made for each delay request, holding the reminder item and the reasons
        // the presenter loaded.
        stepDelayDialogHelper = new StepDelayDialogHelper(this, stepRemind, reasonList);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onSelectPerson() {
                //选择人员
                Intent intent = new Intent(ShootPageActivity.this, SelectPersonActivity.class);
                // The JJ id goes through StringUtils.parseInt. The chosen member comes back
                // through onActivityResult under REQUEST_SELECT_PERSON.
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(shootPagePresenter.getJJId()));
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }

            @Override
            public void onConfirm(String text, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String person) {
                // The folder id stored in onDelay identifies the step being delayed.
                shootPagePresenter.delayStep(String.valueOf(photosFolderId), text, reason, member, person);
            }
        });
        stepDelayDialogHelper.show();
    }

    @Override
    public void delaySuccess() {
        // After a delay succeeds, the delay dialog closes, the reminders are reloaded, and
        // RESULT_OK tells the caller that something changed.
        stepDelayDialogHelper.dismiss();
        shootPagePresenter.getNextSteps();
        setResult(RESULT_OK);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showMessage(this, text);
    }

    @Override
    public void showLoadErrorDialog(String message) {
        // A fresh dialog is built on each call, with the presenter's message and a title.
        final EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setButton(0, "取消", null);
        dialog.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void openCamera(String path, String typeName) {
        // Launched through the photo fragment, index 2, with request code 406, so the result is
        // handed to that fragment. The user's display name is passed as the text for the
        // lower-left corner.
        Intent intent = new Intent(ShootPageActivity.this, CameraActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        fragments.get(2).startActivityForResult(intent, 406);
    }

    @Override
    public void startQualityProblemOperation(String stepId, int operation, String particularsName, String standardId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle qualityProblemOperationBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        // from is fixed at 1, and no problem id or standard id is set. The standardId argument is
        // stored as the bundle's JJId instead.
        qualityProblemOperationBundle.from = 1;
        qualityProblemOperationBundle.operation = operation;
        qualityProblemOperationBundle.qualityProblemId = null;
        qualityProblemOperationBundle.standardId = null;
        qualityProblemOperationBundle.stepId = stepId;
        qualityProblemOperationBundle.JJParticularsName = particularsName;
        qualityProblemOperationBundle.JJId = standardId;

        Intent intent = new Intent(this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, qualityProblemOperationBundle);

        // Launched through the quality problem fragment, index 3, with request code 202.
        fragments.get(3).startActivityForResult(intent, 202);
    }

    /**
     * Nothing is written to outState and super is not called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only this screen's own requests are cancelled, whichever presenter the static field
        // holds.
        ownPresenter.cancleAllRequest();
        // Cleared only when it is still this screen's, so another open shoot page keeps its own.
        if (shootPagePresenter == ownPresenter) {
            shootPagePresenter = null;
        }
    }

    /**
     * 定位记录的信息表。
     */
    public class DialogAdapter extends CommonAdapter<StepLocationHistoryResponse.StepLocationHistory> {

        public DialogAdapter(Context context, List<StepLocationHistoryResponse.StepLocationHistory> dataList) {
            super(context, dataList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_popup_worksite_list;
        }

        /**
         * Each row shows when the location was cancelled and, in brackets, who cancelled it.
         */
        @Override
        public void bindData(ViewHolder holder, StepLocationHistoryResponse.StepLocationHistory data) {
            holder.setText(R.id.tv_date, data.DelTime);
            holder.setText(R.id.tv_status, "已取消" + "(" + data.UserName + ")");
        }
    }

    /**
     * 定位記錄的弹框。
     */
    public class DialogHolder {
        private ListView lv_history;

        public DialogHolder(View view) {
            lv_history = view.findViewById(R.id.lv_history);
        }
    }

    /**
     * Old rows are cleared before the history is requested, so stale entries do not show while it
     * loads. refreshLocationHistory fills the list in.
     */
    private void showLocationHistoryPopup(String title) {
        locationHistoryAdapter.replaceData(new ArrayList<StepLocationHistoryResponse.StepLocationHistory>());
        locationHistoryDialog.setTitle(title);

        shootPagePresenter.getStepLocationHistory();
        // The confirm listener is set again each time the popup opens. It deletes the location
        // with the positionId field and the user's id, then closes the popup.
        locationHistoryDialog.setButton("确认取消",  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消定位
                shootPagePresenter.deleteLocation(positionId, UserHelper.getUser().id + "");//登陆人id
                locationHistoryDialog.dismiss();
            }
        });
        locationHistoryDialog.showPopupWindow();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes the results of fragment-launched requests, such as 406 and 202, on to those
        // fragments. The quality problem fragment also gets every result here, whatever its code
        // or outcome.
        super.onActivityResult(requestCode, resultCode, data);
        qualityProblemFragment.onActivityResult(requestCode, resultCode, data);
        // Only successful results go further. For the person picker, the chosen member goes to the
        // delay dialog that showDelayDialog created.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_PERSON:
                GroupMemberResponse.Member member = data.getParcelableExtra("SELECT_RESULT");
                stepDelayDialogHelper.setSelectPerson(member);
                break;
        }
    }

    /**
     * Adds nothing to BaseFragmentPagerAdapter; it just carries the page list built in setPages.
     */
    public class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {

        public ShootPageFragmentAdapter(FragmentManager fm, List<Fragment> datas, Context context) {
            super(fm, datas, context);
        }

    }

    /**
     * Keeps the default back behaviour, which closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
