/*
 * Shows the images of one log entry in a swipeable full-screen pager, starting at the index passed
 * in the intent. initVariable reads the entry and start index, initView finds the pager, and
 * initData builds the adapter and selects the start page, so it depends on both running first. A
 * page-change listener keeps the title counter in step with the visible image, and tapping any
 * image closes the screen.
 */
package com.selleto.module.worksitelistlibrary.seepics;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.picshowlibrary.ChatPhotoBean;
import com.selleto.lib.picshowlibrary.adapter.BasePagerAdapter;
import com.selleto.lib.picshowlibrary.adapter.PicViewPager;
import com.selleto.lib.picshowlibrary.photoview.PhotoView;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;

import java.util.ArrayList;
import java.util.List;

public class NewPicShowActivity extends BaseActivity {
    private String TAG = NewPicShowActivity.class.getSimpleName();

    PicViewPager vpPager;
    PicShowPagerAdapter picShowPagerAdapter;

    LogListBean logListBean;

    List<ImgListBean> imgListBeanList;
    public String imgurl = "";

    @Override
    public int getLayoutResId() {
        return R.layout.ac_newpicshow;
    }

    @Override
    public void initVariable() {
        // The entry comes from the "DATAS" extra; its ImgList is the data source for both the
        // adapter and the title count.
        logListBean = (LogListBean) getIntent().getSerializableExtra("DATAS");
        imgListBeanList = logListBean.ImgList;
        CL.e(TAG, "logListBean的图片有===" + imgListBeanList.size());
        // If the "Postion" extra is missing, the pager opens on the first image.
        _postion = getIntent().getIntExtra("Postion", 0);

    }

    /**
     * position is zero-based and shown one-based; position 0 of 5 images gives "第1张/共5张".
     */
    public void updateTitle(int count, int position) {
        mTopBar.setText("第" + (position + 1) + "张/共" + count + "张");
    }

    @Override
    public void initView() {
        vpPager = (PicViewPager) findView(R.id.vp_pager);
    }

    @Override
    public void initData() {
        CL.e(TAG, "");
        picShowPagerAdapter = new PicShowPagerAdapter(this, imgListBeanList);
        vpPager.setAdapter(picShowPagerAdapter);
        // The title is set by hand here because the listener below is registered afterwards and
        // does not report the starting page.
        vpPager.setCurrentItem(_postion);
        updateTitle(imgListBeanList.size(), _postion);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(imgListBeanList.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public List<ChatPhotoBean> bitmaps = new ArrayList<>();

    /**
     * Builds one PhotoView per page from the ImgListBean at that index and adds it to the pager
     * container.
     */
    class PicShowPagerAdapter extends BasePagerAdapter<ImgListBean> {

        private Context mContext;
        private PhotoView photoView;

        public PicShowPagerAdapter(Context context, List<ImgListBean> data) {
            super(context, data);
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            photoView = new PhotoView(mContext);
            // The imgurl field is overwritten on each page build, so it holds the URL of the page
            // built last, which is not always the visible one.
            imgurl = mDatas.get(position).ImgUrl;
            if (mDatas.get(position).type == 1) {
                imgurl = "file://" + imgurl;
            }
            CL.e("PicTest2", "imgurl===" + imgurl);

            ImageLoaderTools.displayImage(imgurl, photoView, ImageLoaderTools.getDisplayImageOptions());
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.gravity = Gravity.CENTER;
            container.addView(photoView, params);
            // Each page closes the whole activity when tapped.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return photoView;
        }
    }


    int _postion;
}
