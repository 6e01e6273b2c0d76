/*
 * Renders one square thumbnail tile for a photo or video entry: the main image, a corner icon
 * telling whether the item is on the server, only on the device, or a standard reference, an
 * upload-progress label, and an optional count badge. Each of the three constructors inflates the
 * layout and binds the child views through initView, so every setter can rely on those fields
 * being set. The three set...Img methods share one pattern: pick the image source and corner icon
 * from a type code, then map an upload status code to the label text or hide the label.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.SquareLayout;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.standDetail.video.VideoBean;

public class QualityCheckPicView extends SquareLayout {

    /**
     * These fields are bound once in initView, and the constructors are its only callers.
     */
    ImageView iv;
    ImageView ivState;
    TextView tvMore;
    TextView tvProgress;

    public QualityCheckPicView(Context context) {
        super(context);
        initView(context);
    }

    public QualityCheckPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QualityCheckPicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        inflate(context, R.layout.vwl_view_qualitly_check_pic, this);
        iv = (ImageView) findViewById(R.id.iv);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvMore = (TextView) findViewById(R.id.tv_more_num);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        // The count badge starts hidden.
        setNum(0);
    }

    public void setStandardImg(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean) {
        // Made visible again here because setImageResource hides it.
        ivState.setVisibility(View.VISIBLE);
        // type 0 loads the remote small image with the uploaded icon; type 1 loads the local
        // imgUrl as a file URI with the not-uploaded icon; any other value loads the remote small
        // image with the standard icon.
        if (standardImgBean.type == 0)//网络
        {
            ImageLoaderTools.loadImage(standardImgBean.smallImgUrl, iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        } else if (standardImgBean.type == 1)//本地
        {
            ImageLoaderTools.loadImage("file://" + standardImgBean.imgUrl, iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);

        } else{
            ImageLoaderTools.loadImage(standardImgBean.smallImgUrl, iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }

        // Status 3 shows the percentage, so progress 45 gives "45%"; 2 shows a waiting label; 4
        // shows an upload-failed label; any other value hides the label.
        if (standardImgBean.uploadStatus == 3) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(standardImgBean.uploadProgress + "%");

        } else if (standardImgBean.uploadStatus == 2) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (standardImgBean.uploadStatus == 4) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(GONE);
        }
    }

    /**
     * Same type and status mapping as setStandardImg, read through the bean's getters.
     */
    public void setBudgetImg(BudgetImglistBean budgetImglistBean) {
        ivState.setVisibility(View.VISIBLE);
        if (budgetImglistBean.getType() == 0)//网络
        {
            ImageLoaderTools.loadImage(budgetImglistBean.getSmallImg(), iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        } else if (budgetImglistBean.getType() == 1)//本地
        {
            ImageLoaderTools.loadImage("file://" + budgetImglistBean.getImgUrl(), iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);

        } else{
            ImageLoaderTools.loadImage(budgetImglistBean.getSmallImg(), iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }

        if (budgetImglistBean.getUploadStatus() == 3) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(budgetImglistBean.getUploadProgress() + "%");

        } else if (budgetImglistBean.getUploadStatus() == 2) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (budgetImglistBean.getUploadStatus() == 4) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(GONE);
        }
    }
    public void setBudgetVideoImg(VideoBean videoBean) {
        ivState.setVisibility(View.VISIBLE);
        // The video codes differ: 2 means remote and 1 means local, and the remote and fallback
        // branches both load imgUrl as given because the bean has no separate small image.
        if (videoBean.getIsLoacl() == 2)//网络
        {
            ImageLoaderTools.loadImage(videoBean.getImgUrl(), iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        } else if (videoBean.getIsLoacl() == 1)//本地
        {
            ImageLoaderTools.loadImage("file://" + videoBean.getImgUrl(), iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);

        } else{
            ImageLoaderTools.loadImage(videoBean.getImgUrl(), iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }

        if (videoBean.getUploadStatus() == 3) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(videoBean.getUploadProgress() + "%");

        } else if (videoBean.getUploadStatus() == 2) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (videoBean.getUploadStatus() == 4) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(GONE);
        }
    }

    /**
     * A null or empty url returns early and leaves the previous image in place.
     */
    public void setImageUrl(String url) {
        if (null == url || "".equals(url)) {
            return;
        }
        ImageLoaderTools.loadImage(url, iv);

    }

    public void setImageResource(@DrawableRes int res) {
        // FIT_XY stretches the drawable to fill the square; nothing in this class resets the scale
        // type, so later loads into iv keep it.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(res);
        ivState.setVisibility(GONE);
    }

    /**
     * 0 hides the badge, 1 to 99 show the number and anything above 99 shows "99+", so 150 gives
     * "99+" and 7 gives "7"; a negative value is shown as is.
     */
    public void setNum(int num) {
        if (num == 0) {
            tvMore.setVisibility(GONE);
        } else {
            tvMore.setVisibility(VISIBLE);
            if (num > 99) {
                tvMore.setText("99+");
            } else {
                tvMore.setText(num + "");
            }
        }
    }
}
