/*
 * Product detail screen with three pages (detail, photos and video) in a ViewPager driven by a
 * bottom radio group. Swiping checks the matching radio button, and checking a button scrolls to
 * the matching page, so the two stay in step. Each check also relabels the single commit button
 * and points it at that page's fragment action. Intent extras are copied into the DetailFragment
 * arguments, and that fragment reports through onChange whether the commit button belongs on the
 * detail page. initVariable has to run before initView, which sets the adapter that initVariable
 * builds.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.CustomRadioGroup;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.detail.DetailFragment;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo.PhotoFragment;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.video.VideoFragment;

/**
 * Module Describe：材料、设置、详情
 */

public class StandDetailAct extends BaseActivity implements DetailFragment.onPriceChange {

    /**
     * Intent key for the product id, which is forwarded to DetailFragment as MaterialId. Every
     * extra read in initVariable defaults to 0 when absent.
     */
    public static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    public static final String BUDGETID = "BudgetId";
    ViewPager vpContent;
    RadioButton rbProductDetail;
    RadioButton rbProductPhoto;
    RadioButton rbProductVideo;
    CustomRadioGroup rgBottom;
    Button btnCommit;

    BaseFragmentPagerAdapter fragmentPagerAdapter;
    DetailFragment detailFragment;
    PhotoFragment photoFragment;
    VideoFragment videoFragment;


    private int productId;
    private int BudgetId;
    private int roomId;

    /**
     * Last value reported through onChange; it decides commit visibility each time the detail tab
     * is checked.
     */
    private boolean detailStatus = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyboard pans the window rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), this);
        detailFragment = new DetailFragment();
        photoFragment = new PhotoFragment();
        videoFragment = new VideoFragment();
        productId = getIntent().getIntExtra(EXTRA_PRODUCT_ID, 0);
        BudgetId = getIntent().getIntExtra(BUDGETID, 0);
        roomId = getIntent().getIntExtra("roomId", 0);
        int BrandModelId = getIntent().getIntExtra("BrandModelId", 0);

        // Only the detail page gets arguments; the photo and video fragments are created without
        // any.
        Bundle bundle = new Bundle();
        bundle.putInt("MaterialId", productId);
        bundle.putInt("BudgetId", BudgetId);
        bundle.putInt("roomId", roomId);
        bundle.putInt("BrandModelId", BrandModelId);

        detailFragment.setArguments(bundle);
        // The order of addFragment fixes the page indices used below: 0 detail, 1 photos, 2 video.
        fragmentPagerAdapter.addFragment(detailFragment);
        fragmentPagerAdapter.addFragment(photoFragment);
        fragmentPagerAdapter.addFragment(videoFragment);


    }

    /**
     * Saves nothing and skips super, so no fragment state is kept and a recreated activity builds
     * fresh fragments in initVariable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void initView() {
        initTitle();
        vpContent = (ViewPager) findView(R.id.vp_content);
        rbProductDetail = (RadioButton) findView(R.id.rb_product_detail);
        rbProductPhoto = (RadioButton) findView(R.id.rb_product_photo);
        rbProductVideo = (RadioButton) findView(R.id.rb_product_video);
        rgBottom = (CustomRadioGroup) findView(R.id.rg_bottom);
        btnCommit = (Button) findView(R.id.btn_commit);

        // The initial action matches the detail page, which is shown first.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailFragment.chanerInfo();
            }
        });
        // With three pages, a limit of 2 keeps every fragment alive, so the commit and top-bar
        // buttons always call into fragments that are still attached.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setAdapter(fragmentPagerAdapter);
        // A swipe checks the matching radio button so the tab bar follows the pager.
        vpContent.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChange(position);
            }
        });

        rgBottom.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Stays 0 for an unrecognised id, which sends the pager to the detail page.
                int index = 0;
                if (checkedId == R.id.rb_product_detail) {
                    index = 0;
                    // The detail page shows commit only after DetailFragment has reported true
                    // through onChange.
                    if (detailStatus) {
                        btnCommit.setVisibility(View.VISIBLE);
                    } else {
                        btnCommit.setVisibility(View.GONE);
                    }

                    btnCommit.setText("确认更改");
                    // Each check replaces the previous click listener, so the button always acts
                    // on the page just chosen.
                    btnCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            detailFragment.chanerInfo();
                        }
                    });
                } else if (checkedId == R.id.rb_product_photo) {
                    index = 1;
                    btnCommit.setVisibility(View.VISIBLE);
                    btnCommit.setText("确认上传");
                    btnCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoFragment.uploadPhoto();
                        }
                    });
                } else if (checkedId == R.id.rb_product_video) {
                    index = 2;
                    btnCommit.setVisibility(View.VISIBLE);
                    btnCommit.setText("确认上传");
                    btnCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoFragment.uploadVideo();
                        }
                    });
                }
                // Smooth-scrolls to the page; the pager's page listener then checks the same radio
                // button.
                vpContent.setCurrentItem(index, true);
            }
        });


    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("产品详情");

    }


    /**
     * Clears the top bar's right buttons first, so only the current page's capture button remains.
     * The detail page gets none, the photo page a photo button, the video page a video button.
     */
    private void onPageChange(int position) {
        mTopBar.resetRightBtns();
        switch (position) {
            case 0:
                rbProductDetail.setChecked(true);
                break;
            case 1:
                rbProductPhoto.setChecked(true);
                mTopBar.addRightBtn(R.mipmap.icon_detail_photo_normal, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoFragment.startTakePhoto();
                    }
                });

                break;
            case 2:
                rbProductVideo.setChecked(true);
                mTopBar.addRightBtn(R.mipmap.icon_detail_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoFragment.startTakeVideo();
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Callback from DetailFragment. The flag is kept for later tab switches, and the visibility
     * change applies at once, whatever page is showing.
     */
    @Override
    public void onChange(boolean show) {
        detailStatus = show;
        if (show) {
            btnCommit.setVisibility(View.VISIBLE);
        } else {
            btnCommit.setVisibility(View.GONE);

        }
    }
}
