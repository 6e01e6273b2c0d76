/*
 * Hosts the shooting screen: four fragments in a ViewPager kept in step with a bottom RadioGroup,
 * plus a top bar whose right button changes with the page. It implements ShootPageContract.View
 * for ShootPagePresenter, which sets the title, reads and uploads the site location, and triggers
 * the camera or the quality problem editor through the view methods here. The ShootPageBundle from
 * the launching intent is passed as arguments to every fragment. On the first resume the user is
 * asked to upload the location if the bundle says it is not yet uploaded.
 */
package com.selleto.module.materialchecklibrary.shoot.main;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.materialchecklibrary.shoot.qualitycheck.QualityCheckFragment;
import com.selleto.module.materialchecklibrary.shoot.qualityproblem.QualityProblemFragment;
import com.selleto.module.materialchecklibrary.shoot.worksite_photo.WorksitePhotoFragment;
import com.selleto.module.materialchecklibrary.shoot.worksite_video.WorkSiteVideoFragment;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;

import java.util.ArrayList;
import java.util.List;

public class ShootPageActivity extends BaseActivity implements ShootPageContract.View {

    /**
     * Key for the ShootPageBundle, both in the launching intent and in each fragment's arguments.
     */
    public static final String EXTRA_BUNDLE = ShootPageActivity.class.getSimpleName();

    LinearLayout btUploadPosition;
    TextView     tvTime;
    TextView     tvPosition;
    LinearLayout llGetMessage;
    LinearLayout llPositionShow;
    ViewPager    vpContent;

    RadioButton rbPic;
    RadioButton rbVideo;
    RadioButton rbQualityCheck;
    RadioButton rbQualityProblem;
    RadioGroup  rgBottom;

    private ShootPagePresenter     shootPagePresenter;
    private List<Fragment>         fragments;

    /**
     * Fragments are created as fields so the activity can call them directly, as
     * setRightButton2Shoot and onActivityResult do.
     */
    private QualityCheckFragment   qualityCheckFragment   = new QualityCheckFragment();
    private QualityProblemFragment qualityProblemFragment = new QualityProblemFragment();
    private WorksitePhotoFragment  worksitePhotoFragment  = new WorksitePhotoFragment();
    private WorkSiteVideoFragment  workSiteVideoFragment  = new WorkSiteVideoFragment();

    private ShootPageFragmentAdapter shootPageFragmentAdapter;
    /**
     * Set after the first onResume so the location prompt shows at most once per activity
     * instance.
     */
    private boolean                  isLoadedLocation;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shootpage;
    }

    @Override
    public void initVariable() {
        btUploadPosition = (LinearLayout) findView(R.id.bt_upload_position);
        tvTime = (TextView) findView(R.id.tv_time);
        tvPosition = (TextView) findView(R.id.tv_position);
        llGetMessage = (LinearLayout) findView(R.id.ll_get_message);
        llPositionShow = (LinearLayout) findView(R.id.ll_position_show);
        vpContent = (ViewPager) findView(R.id.vp_content);

        rbPic = (RadioButton) findView(R.id.rb_pic_s);
        rbVideo = (RadioButton) findView(R.id.rb_video_s);
        rbQualityCheck = (RadioButton) findView(R.id.rb_quality_check_s);
        rbQualityProblem = (RadioButton) findView(R.id.rb_quality_problem_s);
        rgBottom = (RadioGroup) findView(R.id.rg_bottom_s);

        shootPagePresenter = new ShootPagePresenter(this);
        // The presenter reads the launching extras here, before initView asks it to fill the title
        // and location views.
        shootPagePresenter.initVariable(getIntent().getExtras());

        // List order fixes the page positions: 0 quality check, 1 video, 2 photo, 3 quality
        // problem. switchTab, switchButton, the radio listener, openCamera and
        // startQualityProblemOperation all hard-code these indices.
        fragments = new ArrayList<>();
        fragments.add(qualityCheckFragment);
        fragments.add(workSiteVideoFragment);
        fragments.add(worksitePhotoFragment);
        fragments.add(qualityProblemFragment);

        ShootPageBundle arg = getIntent().getParcelableExtra(EXTRA_BUNDLE);
        // One Bundle instance is shared as the arguments of all four fragments, so each reads the
        // same ShootPageBundle under EXTRA_BUNDLE.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_BUNDLE, arg);
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }

        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments, this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initTitle();

        setSwipeBackEnable(false);

        shootPagePresenter.initView();

        vpContent.setAdapter(shootPageFragmentAdapter);
        // With four pages, a limit of 3 keeps every page attached, so switching tabs never
        // destroys a fragment's view.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the radio button also fires the radio listener below, which sets the
                // same page again and repeats switchButton; both calls settle on the same state.
                switchTab(position);
                switchButton(position);
            }
        });

        if (rgBottom != null) {
            rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An unknown id falls back to page 0.
                    int position = 0;
                    if (checkedId == R.id.rb_quality_check_s) {
                        position = 0;
                    } else if (checkedId == R.id.rb_quality_problem_s) {
                        position = 3;
                    } else if (checkedId == R.id.rb_pic_s) {
                        position = 2;
                    } else if (checkedId == R.id.rb_video_s) {
                        position = 1;
                    }

                    vpContent.setCurrentItem(position, true);
                    // Called here as well because setCurrentItem does not fire onPageSelected when
                    // the page is already current.
                    switchButton(position);
                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        mTopBar.setText(title);
    }

    @Override
    public void setRightButton2Camera() {
        // clearAndAddRightBtn replaces whatever right button the previous page set, so the top bar
        // shows only the current page's action.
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
                // Recording goes straight to the video fragment rather than through the presenter.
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
    public void hideRightButton() {
        // 重置右侧按钮
        mTopBar.resetRightBtns();
    }

    @Override
    public void switchTab(int position) {
        // Positions outside 0 to 3 change nothing; the mapping must match the fragment order in
        // initVariable.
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

    @Override
    public void switchButton(int position) {
        // Page 0 has no action, so its right button is removed; pages 1 to 3 get record, camera
        // and add.
        switch (position) {
            case 0:
                hideRightButton();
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
    public void showLocation(String position, String time) {
        // Once a location exists, the upload button is hidden and the stored place and time are
        // shown instead.
        btUploadPosition.setVisibility(View.GONE);
        llGetMessage.setVisibility(View.VISIBLE);
        this.tvPosition.setText(position);
        this.tvTime.setText(time);
    }

    @Override
    public void showGetLocationButton() {
        btUploadPosition.setVisibility(View.VISIBLE);
        // Tapping opens a confirmation warning that the location can be uploaded only once per
        // step; only the confirm button uploads, and only when a network is available.
        btUploadPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EJAlertDialog ejAlertDialog = new EJAlertDialog(ShootPageActivity.this);
                ejAlertDialog.setTitle("温馨提示");
                ejAlertDialog.setMessage("每个工艺只能进行一次位置上传，点击确认上传后，不能进行更改。");
                ejAlertDialog.setButton(1, "确认上传", new
                        DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (!NetUtils.isConnected(ShootPageActivity.this, true)) {
                                    return;
                                }

                                shootPagePresenter.uploadLocation();

                            }
                        });
                ejAlertDialog.setButton(0, "取消上传", null);
                ejAlertDialog.show();
            }
        });
        // Hides the location row while the upload button is shown, the reverse of showLocation.
        llGetMessage.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void openCamera(String path, String stepId) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path", path);
        // Started from the photo fragment so the result goes to that fragment.
        fragments.get(2).startActivityForResult(intent, WorksitePhotoFragment.REQUESTCODE);
    }

    @Override
    public void startQualityProblemOperation(String stepId, int operation, String JJParticularsName, String JJId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.operation = operation;
        bundle.qualityProblemId = null;
        bundle.standardId = null;
        bundle.stepId = stepId;
        bundle.JJParticularsName = JJParticularsName;
        bundle.JJId = JJId;
        Intent intent = new Intent(this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        // Started from the quality problem fragment. bundle.from = 1 and the
        // null ids signal a new problem rather than an edit.
        fragments.get(3).startActivityForResult(intent, QualityProblemFragment.REQUESTCODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume, so returning from the camera or the editor does not
        // prompt again.
        if (isLoadedLocation) return;

        // Reads the same bundle the fragments got; a launch without it throws at the next line.
        ShootPageBundle bundle = getIntent().getParcelableExtra(EXTRA_BUNDLE);

        // Prompts only when the location is not yet uploaded and a network is up; either way the
        // flag set below stops later checks.
        if (!bundle.isUploadLocation && NetUtils.isConnected(this)) {
            EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
            // Not cancelable, so the user must choose either upload or skip.
            ejAlertDialog.setCancelable(false);
            ejAlertDialog.setTitle("温馨提示");
            ejAlertDialog.setMessage("请上传位置，如未上传位置，公司管理后台以及您的工地上传中心 将不能显示您所拍的图片以及视频。");
            ejAlertDialog.setButton(1, "上传位置", new
                    DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Uploading needs a second confirmation, the same one-time warning
                            // dialog that the upload button uses.
                            final EJAlertDialog ejAlertDialog = new EJAlertDialog(ShootPageActivity.this);
                            ejAlertDialog.setTitle("温馨提示");
                            ejAlertDialog.setMessage("每个工艺只能进行一次位置上传，点击确认上传后，不能进行更改。");
                            ejAlertDialog.setButton(1, "确认上传", new
                                    DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Rechecks the network at confirm time, since it may
                                            // have dropped while the dialogs were open.
                                            if (!NetUtils.isConnected(ShootPageActivity.this, true)) {
                                                return;
                                            }

                                            shootPagePresenter.uploadLocation();

                                        }
                                    });
                            ejAlertDialog.setButton(0, "取消上传", null);
                            ejAlertDialog.show();

                        }
                    });
            ejAlertDialog.setButton(0, "跳过", null);
            ejAlertDialog.show();
        }
        isLoadedLocation = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存实例状态
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the quality problem fragment whatever its request code, so that
        // fragment must check the code itself.
        qualityProblemFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its outstanding requests once the activity is being
        // destroyed.
        shootPagePresenter.cancleAllRequest();

    }

    /**
     * 拍摄页面bundle，用于将数据传递给fragment
     */
    public static class ShootPageBundle implements Parcelable {

        /**
         * Fields are public so the code that launches the screen and the fragments can set and
         * read them directly.
         */
        public String  JJId;
        public String  stepId;
        public String  JJParticularsName;
        public boolean isUploadLocation;
        public int     roleId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor. isUploadLocation travels as one
            // byte, 1 for true and 0 for false, and any non-zero byte reads back as true.
            dest.writeString(this.JJId);
            dest.writeString(this.stepId);
            dest.writeString(this.JJParticularsName);
            dest.writeByte(this.isUploadLocation ? (byte) 1 : (byte) 0);
            dest.writeInt(this.roleId);
        }

        public ShootPageBundle() {
        }

        protected ShootPageBundle(Parcel in) {
            this.JJId = in.readString();
            this.stepId = in.readString();
            this.JJParticularsName = in.readString();
            this.isUploadLocation = in.readByte() != 0;
            this.roleId = in.readInt();
        }

        /**
         * Rebuilds the bundle wherever it is unpacked from an Intent or a Bundle.
         */
        public static final Creator<ShootPageBundle> CREATOR = new Creator<ShootPageBundle>() {
            @Override
            public ShootPageBundle createFromParcel(Parcel source) {
                return new ShootPageBundle(source);
            }

            @Override
            public ShootPageBundle[] newArray(int size) {
                return new ShootPageBundle[size];
            }
        };
    }

    /**
     * 适配器
     */
    class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {

        /**
         * The pages are the fragments list built in initVariable, passed unchanged to the base
         * adapter.
         */
        public ShootPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
            super(fm, fragments, context);
        }

    }
}
