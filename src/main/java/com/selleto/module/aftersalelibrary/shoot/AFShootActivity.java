/*
 * Runs an after-sale shooting screen with four pages in a ViewPager: after-sale photos, after-sale
 * video, owner problem and owner evaluation. A bottom RadioGroup is kept in step with the pager.
 * initVariable builds or reads a ShootPageBundle and hands it to the presenter. setPages must run
 * before initView, since initView attaches the adapter and starting page index that only setPages
 * fills in. initData asks the presenter for the after-sale detail, which comes back through
 * showOwnerProblem, showOwnerEvaluate or showLoadErrorDialog. The shared isEvaluate flag decides
 * the evaluate button's label and enabled state across showOwnerEvaluate, checkUserRole and
 * switchButton.
 */
package com.selleto.module.aftersalelibrary.shoot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem.AfterSaleProblemFragment;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo.AfterSaleVideoFragment;
import com.selleto.module.aftersalelibrary.aftersaleshoot.ownerevaluate.ASOwnerEvaluateFragment;
import com.selleto.module.aftersalelibrary.aftersaleshoot.ownerproblem.ASOwnerProblemFragment;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;

import java.util.ArrayList;
import java.util.List;

public class AFShootActivity extends BaseActivity
        implements AFShootContract.View {

    private static final String KEY_REQUESTCODE_PIC_SF = "REQUESTCODE_PIC_SF";
    private static final String KEY_REQUESTCODE_PIC_OWNER = "REQUESTCODE_PIC_OWNER";

    /**
     * The same key is used for the incoming intent extra and for the argument Bundle given to each
     * fragment in setPages.
     */
    public static final String EXTRA_BUNDLE = "ShootPageBundle";

    @Override
    public int getLayoutResId () {
        return R.layout.activity_afshoot;
    }

    /**
     * Parcelable carrier for the ids and page state. writeToParcel and the Parcel constructor must
     * keep exactly the same field order and types, because Parcel values are read back by
     * position.
     */
    public static class ShootPageBundle implements Parcelable {

        public String JJId;
        public String stepId;
        public int AfterSalesId;
        public boolean isUploadLocation;
        /**
         * A bundle made with the no-arg constructor keeps these defaults, so on the remind path
         * pageIndex 0 opens the photo page.
         */
        public int shootType = 1;
        public int userDuty = 0;
        public int userId = 0;
        public int pageIndex = 0;
        public int step = 0;
        public int afimgsize = 0;
        public int afviedosize = 0;

        public ShootPageBundle() {
        }

        @Override
        public int describeContents () {
            return 0;
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            dest.writeString(this.JJId);
            dest.writeString(this.stepId);
            dest.writeInt(this.AfterSalesId);
            // The boolean travels as a byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.isUploadLocation ? (byte) 1 : (byte) 0);
            dest.writeInt(this.shootType);
            dest.writeInt(this.userDuty);
            dest.writeInt(this.userId);
            dest.writeInt(this.pageIndex);
            dest.writeInt(this.step);
            dest.writeInt(this.afimgsize);
            dest.writeInt(this.afviedosize);
        }

        protected ShootPageBundle (Parcel in) {
            this.JJId = in.readString();
            this.stepId = in.readString();
            this.AfterSalesId = in.readInt();
            this.isUploadLocation = in.readByte() != 0;
            this.shootType = in.readInt();
            this.userDuty = in.readInt();
            this.userId = in.readInt();
            this.pageIndex = in.readInt();
            this.step = in.readInt();
            this.afimgsize = in.readInt();
            this.afviedosize = in.readInt();
        }

        /**
         * Android needs this static CREATOR to rebuild the bundle from a Parcel, for example when
         * reading the intent extra.
         */
        public static final Creator<ShootPageBundle> CREATOR = new Creator<ShootPageBundle>() {
            @Override
            public ShootPageBundle createFromParcel (Parcel source) {
                return new ShootPageBundle(source);
            }

            @Override
            public ShootPageBundle[] newArray (int size) {
                return new ShootPageBundle[size];
            }
        };
    }

    ViewPager vpContent;

    @Override
    public void initVariable () {
        ll_location_show = (LinearLayout) findView(R.id.ll_location_show);
        ll_upload_location = (LinearLayout) findView(R.id.ll_upload_location);
        ll_get_location = (LinearLayout) findView(R.id.ll_get_location);
        tv_time = (TextView) findView(R.id.tv_time);
        tv_location = (TextView) findView(R.id.tv_location);
        vpContent = (ViewPager) findView(R.id.vp_content);

        rb_after_sale_pic = (RadioButton) findView(R.id.rb_after_sale_pic);
        rb_after_sale_video = (RadioButton) findView(R.id.rb_after_sale_video);
        rb_owner_problem = (RadioButton) findView(R.id.rb_owner_problem);
        rb_owner_evaluate = (RadioButton) findView(R.id.rb_owner_evaluate);
        rgBottom = (RadioGroup) findView(R.id.rg_after_sale_bottom);

        bt_evalueate = (Button) findView(R.id.bt_evalueate);

        // The presenter is created first because both branches below pass their bundle into it.
        shootPagePresenter = new AFShootPresenter(this);
        // Remind path: the ids arrive as int extras and are turned into strings, so JJId 42
        // becomes "42", and a missing extra becomes "0". Duty and user id come from the logged-in
        // user, not from the intent.
        if (getIntent().getIntExtra("remind", 0) == 1) {
            int JJId = getIntent().getIntExtra("JJId", 0);
            int stepId = getIntent().getIntExtra("stepId", 0);
            int UserId = getIntent().getIntExtra("UserId", 0);
            ShootPageBundle shootPageBundle = new ShootPageBundle();
            shootPageBundle.JJId = JJId + "";
            shootPageBundle.stepId = stepId + "";
            shootPageBundle.isUploadLocation = false;
            shootPageBundle.userDuty = UserHelper.getUser().userDuty;
            shootPageBundle.userId = UserHelper.getUser().id;
            shootPagePresenter.initVariable(shootPageBundle);

        } else {
            ShootPageBundle bundle = getIntent().getExtras().getParcelable(EXTRA_BUNDLE);
            shootPagePresenter.initVariable(bundle);
        }


        // The first click away from the evaluate tab only checks that radio button; its listener
        // then moves the pager. A click while already on the tab submits the evaluation.
        bt_evalueate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (rgBottom.getCheckedRadioButtonId() != R.id.rb_owner_evaluate)
                    rgBottom.check(R.id.rb_owner_evaluate);
                else {
                    ownerEvaluateFragment.submitOwnerEvaluate();
                }
            }
        });
    }


    private ShootPageFragmentAdapter shootPageFragmentAdapter;
    private List<Fragment> fragments;

    /**
     * The fragments are built eagerly as fields, so calls such as showOwnerProblem and
     * onBackPressed can reach them before or after the pager shows them.
     */
    private AfterSaleProblemFragment afterSalePictureFragment = new AfterSaleProblemFragment();
    private AfterSaleVideoFragment afterSaleVideoFragment = new AfterSaleVideoFragment();
    private ASOwnerProblemFragment ownerProblemFragment = new ASOwnerProblemFragment();
    private ASOwnerEvaluateFragment ownerEvaluateFragment = new ASOwnerEvaluateFragment();

    RadioGroup rgBottom;

    @Override
    public void setPages (ShootPageBundle bundle) {

        // The list order sets the pager positions 0 to 3, and it must match the radio-to-page
        // mapping in onCheckedChanged and in switchTab.
        fragments = new ArrayList<>();
        fragments.add(afterSalePictureFragment);
        fragments.add(afterSaleVideoFragment);
        fragments.add(ownerProblemFragment);
        fragments.add(ownerEvaluateFragment);

        // One Bundle instance is shared as the arguments of all four fragments.
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_BUNDLE, bundle);
        for (Fragment fragment : fragments) {
            fragment.setArguments(data);
        }

        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments, this);
        // The index is only stored here; initView applies it after the adapter is attached.
        pageIndex = bundle.pageIndex;
    }


    @Override
    public void showLoadErrorDialog (String message) {
        // Button slot 0 just closes the dialog, and slot 2 asks the presenter to load the detail
        // again.
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                shootPagePresenter.getAfterSaleDetail();
            }
        });

        dialog.show();

    }

    @Override
    public void showOwnerProblem (AfterSaleDetailResponse.AfterSale data) {
        ownerProblemFragment.showOwnerProblem(data);
    }

    /**
     * In the shown code this flag is only ever set to true, by showOwnerEvaluate once a non-empty
     * assessment text arrives.
     */
    boolean isEvaluate = false;

    @Override
    public void showOwnerEvaluate (AfterSaleDetailResponse.AfterSale data) {
        ownerEvaluateFragment.setLayoutValue(data);

        // Expects data.assessInfo to be present. An empty or null AssessCon leaves the flag
        // unchanged.
        if (!TextUtils.isEmpty(data.assessInfo.AssessCon)) {
            isEvaluate = true;
        }

        if (isEvaluate) {
            bt_evalueate.setText("已评价");
            bt_evalueate.setEnabled(false);
        } else {
            bt_evalueate.setText("立即评价");
            bt_evalueate.setEnabled(true);
        }
    }

    @Override
    public void initView () {
        initTitle();
        setSwipeBackEnable(false);

        vpContent.setAdapter(shootPageFragmentAdapter);
        // A limit of 3 keeps all four pages alive (current plus three), so fragment views and
        // state survive swipes between any tabs.
        vpContent.setOffscreenPageLimit(3);
        // A swipe checks the matching radio button, whose listener calls setCurrentItem on the
        // page already shown and then switchButton. switchButton then runs again here, so it must
        // give the same result when called twice.
        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected (int position) {
                switchTab(position);
                switchButton(position);
            }
        });

        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (RadioGroup group, int checkedId) {
                // A checked id outside the four buttons falls back to page 0.
                int page = 0;
                if (checkedId == R.id.rb_after_sale_pic) {
                    page = 0;
                } else if (checkedId == R.id.rb_after_sale_video) {
                    page = 1;
                } else if (checkedId == R.id.rb_owner_problem) {
                    page = 2;
                } else if (checkedId == R.id.rb_owner_evaluate) {
                    page = 3;
                }
                vpContent.setCurrentItem(page, true);
                switchButton(page);
            }
        });

        ll_upload_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // 每个售后只能上传一次位置，确认后上传当前位置
                EJAlertDialog.buildAlert(AFShootActivity.this, "每个售后只能进行一次位置上传，点击确认上传后，不能进行更改。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        shootPagePresenter.uploadLocation(shootPagePresenter.getUserId() + "");
                    }
                }).show();
            }
        });

        // The photo page's title is set up front, because the page-change listener does not fire
        // for the pager's initial page.
        setRightButton2Camera();

        // isEvaluate may still be false here if the detail has not loaded yet; showOwnerEvaluate
        // corrects the button when it does.
        checkUserRole();

        // With pageIndex 0 the pager is already on that item, so onPageSelected does not fire and
        // the defaults set above stay in place.
        vpContent.setCurrentItem(pageIndex);
    }

    int pageIndex = 0;

    /**
     * Owners see the evaluate button, while company and after-sale roles have it hidden. Any other
     * duty keeps the visibility set by the layout.
     */
    private void checkUserRole () {
        int userDuty = shootPagePresenter.getUserDuty();

        if (userDuty == Role.OWNER.getCode()) {
            bt_evalueate.setVisibility(View.VISIBLE);
            // In the evaluated case only the label changes here; the enabled state is left as it
            // was.
            if (isEvaluate) {
                bt_evalueate.setText("已评价");
            } else {
                bt_evalueate.setText("立即评价");
                bt_evalueate.setEnabled(true);
            }
        } else if (userDuty == Role.COMPANY.getCode() || userDuty == Role.AFTER_SALE.getCode()) {
            bt_evalueate.setVisibility(View.GONE);
        }
    }

    LinearLayout ll_location_show;
    LinearLayout ll_upload_location;
    LinearLayout ll_get_location;
    TextView tv_location;
    TextView tv_time;


    RadioButton rb_after_sale_pic;
    RadioButton rb_after_sale_video;
    RadioButton rb_owner_problem;
    RadioButton rb_owner_evaluate;

    Button bt_evalueate;

    @Override
    public void setTitle (String title) {
        mTopBar.setText(title);
    }

    @Override
    public void setRightButton2Camera () {
        mTopBar.setText("售后图片");
        mTopBar.resetRightBtns();
    }

    /**
     * Converts the string id to an int with StringUtils.parseInt and opens the page that VWLHelper
     * names, passing it under "JJId".
     */
    protected void startCraftStepPage (String JJId) {
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", StringUtils.parseInt(JJId));
        Launcher.openActivity(this, VWLHelper.getCraftStepPage(), bundle);
    }


    /**
     * Swaps the location area to the upload row and hides the row that shows the address and time.
     */
    @Override
    public void showGetLocationButton () {
        ll_upload_location.setVisibility(View.VISIBLE);
        ll_get_location.setVisibility(View.GONE);
    }

    /**
     * Shows the owner's location and time from the presenter in place of the upload row.
     */
    private void showOwnerLocation () {
        ll_upload_location.setVisibility(View.GONE);
        ll_get_location.setVisibility(View.VISIBLE);

        tv_location.setText(shootPagePresenter.getOwnerLocation());
        tv_time.setText(shootPagePresenter.getOwnerLocationTime());
    }

    /**
     * The upload row is hidden first. On the photo and video tabs it comes back when the presenter
     * has no after-sale location; otherwise the after-sale location is shown. The owner tabs
     * always show the owner's location.
     */
    @Override
    public void showLocation () {
        ll_upload_location.setVisibility(View.GONE);
        ll_get_location.setVisibility(View.VISIBLE);
        int tabId = rgBottom.getCheckedRadioButtonId();
        if (tabId == R.id.rb_after_sale_pic || tabId == R.id.rb_after_sale_video) {
            if (!shootPagePresenter.hasLocation) {
                showGetLocationButton();
            } else {
                tv_location.setText(shootPagePresenter.getAfterSaleLocation());
                tv_time.setText(shootPagePresenter.getAfterSaleLocationTime());
            }
        } else if (tabId == R.id.rb_owner_problem || tabId == R.id.rb_owner_evaluate) {
            tv_location.setText(shootPagePresenter.getOwnerLocation());
            tv_time.setText(shootPagePresenter.getOwnerLocationTime());
        } else {
            tv_location.setText(shootPagePresenter.getAfterSaleLocation());
            tv_time.setText(shootPagePresenter.getAfterSaleLocationTime());
        }
    }

    @Override
    public void setRightButton2Shoot () {
        mTopBar.setText("售后视频");
        // A record button is added only when FileConfig.appName is one of these two values, and it
        // starts recording in the video fragment. Every other app value gets a bare top bar.
        if (FileConfig.appName.equals("salesman") || FileConfig.appName.equals("juelaotou")) {
            mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    afterSaleVideoFragment.startRecorder();
                }
            });
        } else {
            mTopBar.resetRightBtns();
        }
    }

    @Override
    public void setOwnerProblemTitle () {
        mTopBar.setText("业主问题");
        mTopBar.resetRightBtns();
    }

    @Override
    public void setOwnerEvaluateTitle () {
        mTopBar.setText("业主评价");
        mTopBar.resetRightBtns();
    }


    /**
     * Maps pager positions to radio buttons. Positions outside 0 to 3 change nothing.
     */
    @Override
    public void switchTab (int position) {
        switch (position) {
            case 0:
                rgBottom.check(R.id.rb_after_sale_pic);
                break;
            case 1:
                rgBottom.check(R.id.rb_after_sale_video);
                break;
            case 2:
                rgBottom.check(R.id.rb_owner_problem);
                break;
            case 3:
                rgBottom.check(R.id.rb_owner_evaluate);
                break;
        }
    }

    /**
     * Tabs 0 to 2 only relabel the button from isEvaluate. Only tab 3 changes its enabled state,
     * so a state set there carries over after leaving the tab.
     */
    @Override
    public void switchButton (int position) {
        switch (position) {
            case 0:
                setRightButton2Camera();
                bt_evalueate.setText(isEvaluate ? "已评价" : "立即评价");
                showLocation();
                break;
            case 1:
                setRightButton2Shoot();
                bt_evalueate.setText(isEvaluate ? "已评价" : "立即评价");
                showLocation();
                break;
            case 2:
                setOwnerProblemTitle();
                bt_evalueate.setText(isEvaluate ? "已评价" : "立即评价");
                showLocation();
                break;
            case 3:
                setOwnerEvaluateTitle();
                // This placeholder label stays only while no evaluation exists; the branch below
                // replaces it when isEvaluate is true.
                bt_evalueate.setText("发表评价");
                showLocation();
                if (isEvaluate) {
                    bt_evalueate.setText("已评价");
                    bt_evalueate.setEnabled(false);
                } else {
                    bt_evalueate.setEnabled(true);
                }
                break;
        }
    }


    /**
     * A thin subclass that passes the fragment list and context through to
     * BaseFragmentPagerAdapter unchanged.
     */
    public class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {
        public ShootPageFragmentAdapter (FragmentManager fm, List<Fragment> fragments, Context context) {
            super(fm, fragments, context);
        }
    }

    @Override
    public void openCamera (String path, String fileName) {
        // The camera gets the save path and the user's true name as its bottom-left text.
        Intent startCustomCameraIntent = new Intent(this, CameraActivity.class);
        startCustomCameraIntent.putExtra("path", path);
        startCustomCameraIntent.putExtra("leftBottomText", UserHelper.getUser().trueName);

        // The camera is started from the photo fragment, so the result with request code 406 is
        // routed back to that fragment rather than handled here.
        fragments.get(0).startActivityForResult(startCustomCameraIntent, 406);
    }

    public int step;
    public AFShootPresenter shootPagePresenter;

    @Override
    public void initData () {
        // Starts the detail load, which fills the owner pages and the evaluate state through the
        // view callbacks.
        shootPagePresenter.getAfterSaleDetail();

    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Cancels the presenter's outstanding requests when the screen goes away.
        shootPagePresenter.cancleAllRequest();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Only delegates to super, which in the support library forwards results to fragments that
        // started their own requests, such as the camera launch above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
    }


    @Override
    public void onBackPressed () {
        // While the photo fragment reports an upload in progress, back only shows a notice whose
        // button closes it, and the screen stays open.
        if (afterSalePictureFragment != null && afterSalePictureFragment.isUploading()) {
            EJAlertDialog.buildAlert(this, "照片上传中请不要离开此页面。", "朕知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }
}
