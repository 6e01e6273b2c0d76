/*
 * Hosts an after-sale screen with three pages in a ViewPager: owner pictures, after-sale pictures
 * and after-sale video. A bottom radio group is kept in step with the pager, and both call
 * switchButton to set the title bar's right button. Page 0 gets no button, page 1 a camera button
 * that asks the presenter to open the camera, and page 2 a record button that starts the video
 * fragment's recorder. The presenter drives the one-time location upload through
 * showGetLocationButton and showLocation. ShootPageBundle carries the screen's parameters through
 * a Parcel.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture.AfterSalePictureFragment;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo.AfterSaleVideoFragment;
import com.selleto.module.aftersalelibrary.aftersaleshoot.ownerpicture.OwnerPictureFragment;
import com.selleto.module.camera.photo.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleShootActivity extends BaseActivity implements AfterSaleShootContract.View {

    /**
     * The order these fragments are added to the fragments list fixes the page indices 0, 1 and 2
     * used by switchTab, switchButton and the radio listener.
     */
    OwnerPictureFragment ownerPictureFragment = new OwnerPictureFragment();
    AfterSalePictureFragment afterSalePictureFragment = new AfterSalePictureFragment();
    AfterSaleVideoFragment afterSaleVideoFragment = new AfterSaleVideoFragment();
    LinearLayout btUploadPosition;
    TextView tvTime;
    TextView tvPosition;
    LinearLayout llGetMessage;
    LinearLayout llPositionShow;
    ViewPager vpContent;
    RadioButton rbPic;
    RadioButton rbPic2;
    RadioButton rbVideo;
    RadioGroup  rgBottom;
    private AfterSaleShootPresenter afterSaleShootPresent;
    private ShootPageFragmentAdapter shootPageFragmentAdapter;
    private ViewPager                viewPager;
    private List<Fragment> fragments;

    //页面跳转参数
    public static final String EXTRA_BUNDLE = "AfterSaleShootActivity";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_after_sale_shoot;
    }

    @Override
    public void initVariable() {

        afterSaleShootPresent = new AfterSaleShootPresenter(this);
        btUploadPosition = (LinearLayout) findView(R.id.bt_upload_position);
        tvTime = (TextView)findView(R.id.tv_time);
        tvPosition = (TextView)findView(R.id.tv_position);
        llGetMessage = (LinearLayout)findView(R.id.ll_get_message);
        llPositionShow = (LinearLayout) findView(R.id.ll_position_show);
        vpContent = (ViewPager)findView(R.id.vp_content);
        rbPic = (RadioButton)findView(R.id.rb_owner_pic);
        rbPic2 = (RadioButton)findView(R.id.rb_after_sale_pic);
        rbVideo = (RadioButton)findView(R.id.rb_after_sale_video);
        rgBottom = (RadioGroup)findView(R.id.rg_bottom);


        fragments = new ArrayList<>();
        fragments.add(ownerPictureFragment);
        fragments.add(afterSalePictureFragment);
        fragments.add(afterSaleVideoFragment);
        // The adapter is built here from the fixed fragment list so initView can attach it to the
        // pager.
        shootPageFragmentAdapter = new ShootPageFragmentAdapter(getSupportFragmentManager(), fragments, this);
    }

    @Override
    public void initView() {
        // Looked up by the same id as vpContent, which the radio listener uses to change pages.
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(shootPageFragmentAdapter);
        // The presenter's initView runs only after the adapter is attached.
        afterSaleShootPresent.initView();
        // With only three pages, a limit of 3 keeps every page's fragment alive, so the record
        // button can reach afterSaleVideoFragment from any page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching radio button, which also fires the radio listener
                // below, so switchButton runs from both listeners.
                switchTab(position);
                switchButton(position);
            }
        });

        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Example: checking rb_after_sale_video gives page 2, which scrolls the pager
                // there and shows the record button. An unknown id falls back to page 0.
                int page = 0;
                if (i == R.id.rb_owner_pic) {
                    page = 0;
                } else if (i == R.id.rb_after_sale_pic) {
                    page = 1;
                } else if (i == R.id.rb_after_sale_video) {
                    page = 2;
                }
                vpContent.setCurrentItem(page, true);
                switchButton(page);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("售后详情");
    }

    @Override
    public void setRightButton2Shoot() {
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_video, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterSaleVideoFragment.startRecorder();
            }
        });

    }

    /**
     * The given title is ignored; the bar always shows the fixed details title.
     */
    @Override
    public void setTitle(String title) {
        mTopBar.setText("售后详情");
    }

    @Override
    public void hideRightButton() {
        mTopBar.resetRightBtns();
    }

    /**
     * Pages outside 0 to 2 leave the radio group unchanged. switchButton below does the same for
     * the right button.
     */
    @Override
    public void switchTab(int page) {
        switch (page) {
            case 0:
                rgBottom.check(R.id.rb_owner_pic);
                break;
            case 1:
                rgBottom.check(R.id.rb_after_sale_pic);
                break;
            case 2:
                rgBottom.check(R.id.rb_after_sale_video);
                break;
        }
    }

    @Override
    public void switchButton(int page) {
        switch (page) {
            case 0:
                hideRightButton();
                break;
            case 1:
                setRightButton2Camera();
                break;
            case 2:
                setRightButton2Shoot();
                break;
        }
    }

    @Override
    public void showLocation(String location, String time) {
        // Once a location is shown, the upload button is hidden, matching the single upload the
        // dialog warns about.
        btUploadPosition.setVisibility(View.GONE);
        llGetMessage.setVisibility(View.VISIBLE);
        tvPosition.setText(location);
        tvTime.setText(time);
    }

    @Override
    public void setRightButton2Camera() {
        mTopBar.clearAndAddRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterSaleShootPresent.openCamera();
            }
        });
    }

    @Override
    public void showGetLocationButton() {
        btUploadPosition.setVisibility(View.VISIBLE);
        btUploadPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EJAlertDialog ejAlertDialog = new EJAlertDialog(AfterSaleShootActivity.this);
                ejAlertDialog.setTitle("温馨提示");
                ejAlertDialog.setMessage("只能进行一次位置上传，点击确认上传后，不能进行更改。");
                ejAlertDialog.setButton(1, "确认上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Without a connection the upload is skipped and the presenter is not
                        // called.
                        if (!NetUtils.isConnected(AfterSaleShootActivity.this, true)) {
                            return;
                        }
                        afterSaleShootPresent.uploadLocation();
                    }
                });
                // The cancel button gets no listener, so choosing it starts no upload.
                ejAlertDialog.setButton(0, "取消上传", null);
                ejAlertDialog.show();
            }
        });
        // The location row stays hidden until showLocation reveals it.
        llGetMessage.setVisibility(View.GONE);
    }

    @Override
    public void openCamera(String path, String id) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path",path);
        // The camera is started from the third fragment with request code 406, so the result is
        // delivered to that fragment's onActivityResult rather than to this activity's.
        fragments.get(2).startActivityForResult(intent, 406);
    }

    public boolean isLoadedLocation;

    /**
     * Adds nothing to the base adapter; the pages come straight from the list passed in.
     */
    public class ShootPageFragmentAdapter extends BaseFragmentPagerAdapter {

        public ShootPageFragmentAdapter(FragmentManager fm, List<Fragment> data, Context context) {
            super(fm, data, context);
        }

    }

    /**
     * Parcelable holder for the worksite id, the current stage id, the location-upload flag, the
     * shooting type and the user's group.
     */
    public static class ShootPageBundle implements Parcelable {

        /**
         * 工地ID
         */
        public String JJId;

        /**
         * 进行中阶段ID
         */
        public String stepId;

        /**
         * 是否上传位置
         */
        public boolean isUploadLocation;

        /**
         * 施工拍摄类型
         */
        public int shootType = 1;

        /**
         * 当前用户所属分组
         */
        public int userDuty = 0;

        /**
         * Fields keep their declared defaults here: shootType 1, userDuty 0, strings null and the
         * flag false.
         */
        public ShootPageBundle() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them. Reordering one side
         * misreads every field after it.
         */
        protected ShootPageBundle(Parcel in) {
            JJId = in.readString();
            stepId = in.readString();
            // The boolean travels as one byte: writeToParcel writes 1 for true, and any nonzero
            // byte reads back as true.
            isUploadLocation = in.readByte() != 0;
            shootType = in.readInt();
            userDuty = in.readInt();
        }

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

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JJId);
            dest.writeString(stepId);
            dest.writeByte((byte) (isUploadLocation ? 1 : 0));
            dest.writeInt(shootType);
            dest.writeInt(userDuty);
        }
    }
}
