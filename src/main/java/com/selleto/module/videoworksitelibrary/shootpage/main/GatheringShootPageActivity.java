/*
 * Hosts a photo page and a video page in a ViewPager with bottom radio buttons and acts as the
 * view for a ShootPagePresenter. initVariable finds the views and creates the presenter, which
 * initView then uses, so initVariable must run first. setPages builds the fragment list and the
 * adapter, and it must have run before initView attaches that adapter, or the field is still null.
 * Swiping pages and checking radios keep each other and the top-bar right button in step: the
 * camera button on page 0 and the recorder button on page 1. Location upload goes through a
 * confirm dialog, and back is blocked while the photo fragment reports an upload in progress.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.StepRemindResponseNew;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.WorksitePhotoFragment;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoFragment;

import java.util.ArrayList;
import java.util.List;

import razerdp.view.DialogPopup;

public class GatheringShootPageActivity extends BaseActivity implements ShootPageContract.View {

    /**
     * Key under which each page fragment finds the ShootPageBundle in its arguments.
     */
    public static final String EXTRA_BUNDLE = "ShootPageBundle";
    ViewPager vpContent;
    RadioGroup rgBottom;
    RadioButton rbPic;
    RadioButton rbVideo;
    /**
     * Both fragments exist from construction, so the recorder button and onBackPressed can reach
     * them without going through the fragments list.
     */
    private WorksitePhotoFragment worksitePhotoFragment = new WorksitePhotoFragment();
    private WorkSiteVideoFragment workSiteVideoFragment = new WorkSiteVideoFragment();
    private List<Fragment> fragments;

    private ShootPageFragmentAdapter shootPageFragmentAdapter;


    private DialogPopup setTimeDialog;
    /**
     * Built lazily by showSetTimeDialog from the popup's inflated content.
     */
    private ShootPageActivity.SetDateHolder setDateHolder;

    private ShootPagePresenter shootPagePresenter;

    /**
     * Stays null until the date wheel reports a date.
     */
    private String baoBeiDate;
    TextView tvTime;
    TextView tvPosition;
    LinearLayout llGetMessage;
    LinearLayout llPositionShow;
    LinearLayout btUploadPosition;




    @Override
    public int getLayoutResId() {
        return R.layout.activity_gathering_shoot_page;
    }

    @Override
    public void initVariable() {
        btUploadPosition = (LinearLayout) findView(R.id.bt_upload_position);
        tvTime = (TextView) findView(R.id.tv_time);
        tvPosition = (TextView) findView(R.id.tv_position);
        llGetMessage = (LinearLayout) findView(R.id.ll_get_message);
        llPositionShow = (LinearLayout) findView(R.id.ll_position_show);
        vpContent = (ViewPager) findView(R.id.vp_content);
        rbPic = (RadioButton) findView(R.id.rb_pic);
        rbVideo = (RadioButton) findView(R.id.rb_video);
        rgBottom = (RadioGroup) findView(R.id.rg_bottom);
        shootPagePresenter = new ShootPagePresenter(this);
        // Passes all of the intent's extras to the presenter, which may be null when none were
        // given.
        shootPagePresenter.initVariable(getIntent().getExtras());
    }


    /**
     * The order of the list fixes the page indexes: 0 is photos and 1 is video, matching
     * switchTab, switchButton and openCamera's fragments.get(0). Both fragments receive the same
     * Bundle instance.
     */
    @Override
    public void setPages(ShootPageBundle bundle) {
        fragments = new ArrayList<>();
        fragments.add(worksitePhotoFragment);
        fragments.add(workSiteVideoFragment);
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable(EXTRA_BUNDLE, bundle);
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle1);
        }
        // Only created here; initView attaches it to the pager.
        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments, this);
    }

    @Override
    public void initData() {
        // 数据由 presenter 在 initVariable/initView 中加载
    }

    @Override
    public void initView() {
        initTitle();
        setSwipeBackEnable(false);

        //初始化界面
        shootPagePresenter.initView();
        vpContent.setAdapter(shootPageFragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the other page is
        // shown.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the radio also fires the group's listener, so the right button is set a
                // second time for the same page.
                switchTab(position);
                switchButton(position);
            }
        });
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown checked id falls back to page 0.
                int currentPage = 0;
                if (checkedId == R.id.rb_pic) {
                    currentPage = 0;
                } else if (checkedId == R.id.rb_video) {
                    currentPage = 1;
                }
                vpContent.setCurrentItem(currentPage, true);
                switchButton(currentPage);
            }
        });
        btUploadPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetLocationButton(true);

            }
        });


        // Starts with the camera button to match page 0, the first page shown.
        setRightButton2Camera();
    }


    @Override
    public void setTitle(String titleString) {
        mTopBar.setText(titleString);
    }

    @Override
    public void clearRightButton() {

    }

    @Override
    public void setRightButton2Camera() {
        // clearAndAddRightBtn replaces whatever right button was there, so each page switch
        // rebinds it.
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.openCamera();
            }
        });
    }

    @Override
    public void setRightButton2Shoot() {
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is started on the video fragment directly, not through the
                // presenter.
                workSiteVideoFragment.startRecorder();
            }
        });
    }

    @Override
    public void setRightButton2Add() {
        mTopBar.clearAndAddRightBtn(R.mipmap.common_btn_add_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shootPagePresenter.startQualityProblemOperation();
            }
        });
    }

    @Override
    public void setRightButtonToBaoBei() {

    }

    /**
     * The popup and its holder are built on the first call and reused afterwards, so baoBeiDate
     * keeps the last date reported across openings.
     */
    private void showSetTimeDialog() {
        if (setTimeDialog == null) {
            setTimeDialog = new DialogPopup(GatheringShootPageActivity.this);
            View content = View.inflate(GatheringShootPageActivity.this, R.layout.vwl_popup_baobei_settime, null);
            setDateHolder = new ShootPageActivity.SetDateHolder(content);
            setDateHolder.dpvDate.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
                @Override
                public void getScrolledData(String year, String month, String day) {
                    // baoBeiDate is the date the wheel shows, then each scrolled one. The confirm
                    // button passes on whatever it holds at that moment.
                    baoBeiDate = year + "-" + month + "-" + day;
                }
            });

            setTimeDialog.setContentView(content);
            setTimeDialog.setTitle("设置报备时间");
            setTimeDialog.setButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null to the presenter if the wheel has never reported a date.
                    shootPagePresenter.addBaoBei(baoBeiDate);
                    setTimeDialog.dismiss();
                }
            });
        }
        setTimeDialog.showPopupWindow();
    }

    /**
     * Only pages 0 and 1 have radio buttons; any other index leaves the check unchanged.
     */
    @Override
    public void switchTab(int currentPage) {
        switch (currentPage) {
            case 0:
                rgBottom.check(R.id.rb_pic);
                break;
            case 1:
                rgBottom.check(R.id.rb_video);
                break;
            default:
                break;
        }
    }

    @Override
    public void switchButton(int currentPage) {
        switch (currentPage) {
            case 0:
                setRightButton2Camera();
                break;
            case 1:
                setRightButton2Shoot();
                break;
            default:
                break;
        }
    }


    @Override
    public void showLocation(String address, String locationTime) {
        // Swaps the upload button for the row that shows the address and time.
        btUploadPosition.setVisibility(View.GONE);
        llGetMessage.setVisibility(View.VISIBLE);
        tvPosition.setText(address);
        tvTime.setText(locationTime);
    }

    @Override
    public void hideLocation() {

    }

    /**
     * 位置提醒
     *
     * @param isFirstTime
     */
    @Override
    public void showGetLocationButton(boolean isFirstTime) {
        // Keeps a second dialog from opening while one is visible; otherwise a new dialog is built
        // each time.
        if (null != positionDialog && positionDialog.isShowing()) {
            return;
        }
        positionDialog = new EJAlertDialog(this);
        positionDialog.setTitle("温馨提示");
        positionDialog.setMessage("每个工艺只能进行一次位置上传，点击确认上传后，不能进行更改。");
        positionDialog.setButton(1, "确认上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a connection the confirm button does nothing more.
                if (!NetUtils.isConnected(GatheringShootPageActivity.this, true)) return;

                // The logged-in user's id is sent as a string, so VWLHelper.getUser() must not
                // return null at this point.
                shootPagePresenter.uploadLocation("" + VWLHelper.getUser().id);
            }
        });
        positionDialog.setButton(0, "取消上传", null);
        positionDialog.show();
    }

    @Override
    public void hindGetLocationButton() {

    }

    /**
     * Holds the most recently built location dialog and is read only by the isShowing check.
     */
    private EJAlertDialog positionDialog;

    @Override
    public void showToast(String string) {
        ToastUtil.showMessage(this, string);
    }

    @Override
    public void showDeleteLocationData(String id) {

    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean) {

    }

    @Override
    public void setPositionId(String locationId) {

    }

    @Override
    public void delaySuccess() {

    }

    @Override
    public void confirmFinish(final StepRemindResponse.StepRemind stepRemind, final boolean needRefresh) {

    }

    @Override
    public void showLoadErrorDialog(String string) {

    }

    @Override
    public void startWorkProblemOperation(String sign, String categoryID, String id) {

    }

    @Override
    public void startQualityProblemOperation(String workTakeID, int type, String categoryID, String mobileID) {

    }

    /**
     * Started from the photo fragment with request code 406, so the result is delivered to that
     * fragment rather than handled here.
     */
    @Override
    public void openCamera(String locationID, String categoryID) {
        Intent intent = new Intent(GatheringShootPageActivity.this, CameraActivity.class);
        intent.putExtra("path", locationID);
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        fragments.get(0).startActivityForResult(intent, 406);
    }


    @Override
    public void showPictureCircle(boolean circle) {

    }

    @Override
    public void showVideoCircle(boolean circle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests when the activity is destroyed.
        shootPagePresenter.cancleAllRequest();
    }

    @Override
    public void showNeedConfirmStepNum(NeedConfirmStepNumResponse response) {

    }

    @Override
    public void refreshLocationHistory(List<StepLocationHistoryResponse.StepLocationHistory> locationHistorys) {

    }

    @Override
    public void showDelayDialog(StepRemindResponse.StepRemind stepRemind, List<DelayReasonResponse.Reason> reasons) {

    }

    @Override
    public void showNextSteps(StepRemindResponse stepRemindResponse) {

    }

    @Override
    public void showNextStepsNew(StepRemindResponseNew stepRemindResponse) {

    }


    /**
     * Pages come straight from the list given, in the order set by setPages.
     */
    public class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {

        public ShootPageFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, Context ctx) {
            super(fragmentManager, fragments, ctx);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The call to super is what passes results on to fragments, including the camera's request
        // 406.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // While the photo fragment is uploading, back shows a notice and the page stays open.
        if (null != worksitePhotoFragment && worksitePhotoFragment.isUploading()) {
            EJAlertDialog.buildAlert(this, "照片上传中请不要离开此页面。", "朕知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        super.onBackPressed();
    }
}
