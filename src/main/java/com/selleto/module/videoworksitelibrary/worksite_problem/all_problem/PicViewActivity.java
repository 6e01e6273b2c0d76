package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.picshowlibrary.adapter.BasePagerAdapter;
import com.selleto.lib.picshowlibrary.adapter.PicViewPager;
import com.selleto.lib.picshowlibrary.photoview.PhotoView;
import com.selleto.lib.shootcommonlibrary.worksite.BudgetFileResponse;
import com.selleto.module.videoworksitelibrary.R;

import java.util.List;

public class PicViewActivity extends BaseActivity {
    PicViewPager vpPager;
    private String TAG = PicViewActivity.class.getSimpleName();
    List<BudgetFileResponse.BudgetFile.ItemDTO> list;

    int _postion;
    PicShowPagerAdapter picShowPagerAdapter;
    public String imgurl = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_newpicshow;
    }


    @Override
    public void initVariable() {
        // The size is read right away and again in initData, so the extra must be present.
        list = (List<BudgetFileResponse.BudgetFile.ItemDTO>) getIntent().getSerializableExtra("DATAS");
        CL.e(TAG, "logListBean的图片有===" + list.size());
        _postion = getIntent().getIntExtra("Postion", 0);
    }


    /**
     * Turns the 0-based position into a 1-based count: position 2 of 5 images shows 3 of 5.
     */
    public void updateTitle(int total, int postion) {
        int index = postion + 1;
        mTopBar.setText("第" + index + "张/共" + total + "张");
    }

    @Override
    public void initView() {
        vpPager = (PicViewPager) findView(R.id.vp_pager);


    }

    @Override
    public void initData() {
        picShowPagerAdapter = new PicShowPagerAdapter(this, list);

        vpPager.setAdapter(picShowPagerAdapter);
        // The start page is set before the title, and the title uses the same index.
        vpPager.setCurrentItem(_postion);
        updateTitle(list.size(), _postion);
    }


    class PicShowPagerAdapter extends BasePagerAdapter<BudgetFileResponse.BudgetFile.ItemDTO> {
        private PhotoView photoView;
        private Context mContext;

        public PicShowPagerAdapter(Context context, List<BudgetFileResponse.BudgetFile.ItemDTO> list) {
            super(context, list);
            this.mContext = context;
        }

        /**
         * Builds a new PhotoView for each page. The pager also builds neighbouring pages, so
         * imgurl ends up holding the URL of the most recently built page, which need not be the
         * one on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            photoView = new PhotoView(mContext);
            imgurl = mDatas.get(position).getUrl();
            if (mDatas.get(position).getType() == 1) {
                //本地图片
                imgurl = "file://" + imgurl;
            }
            CL.e(TAG, "imgurl===" + imgurl);

            ImageLoaderTools.displayImage(imgurl, photoView, ImageLoaderTools.getDisplayImageOptions());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return photoView;
        }


    }

}
