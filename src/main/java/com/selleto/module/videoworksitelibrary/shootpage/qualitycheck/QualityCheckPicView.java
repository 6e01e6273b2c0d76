/*
 * A square tile that shows one quality-check thumbnail, with a state badge, a count badge, a
 * video-duration label and an upload-progress label laid over it. Construction inflates the layout
 * and caches the child views. After that, callers push data in through setters. setStandardImg
 * picks the image source and badge from the item's type and sets the progress label from its
 * uploadStatus. setImageResource swaps in a local drawable and hides the badge, and setNum and
 * setVideoTime drive the count and duration labels.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.view.SquareLayout;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.R;

public class QualityCheckPicView extends SquareLayout {

    ImageView iv;
    ImageView ivState;
    TextView tvMore;
    TextView tvViedeotime;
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

    /**
     * Every constructor calls this, so the layout is inflated and the fields are bound whichever
     * constructor the inflater uses. findViewById only works after inflate has attached the
     * children to this view. setNum(0) hides the count badge until a caller sets a value.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.vwl_view_qualitly_check_pic, this);
        iv = (ImageView) findViewById(R.id.iv);
        tvViedeotime = (TextView) findViewById(R.id.tv_video_time);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvMore = (TextView) findViewById(R.id.tv_more_num);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        setNum(0);
    }


    /**
     * A null argument throws NullPointerException on the first field read. The badge is made
     * visible here, which undoes setImageResource hiding it.
     */
    public void setStandardImg(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean imgUrl) {

        ivState.setVisibility(VISIBLE);

        // type: 0 = uploaded, 1 = local (not yet uploaded), other = standard sample
        if (imgUrl.type == 0) {

            ImageLoaderTools.loadImage(imgUrl.smallImgUrl, iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);

        } else if (imgUrl.type == 1) {

            ImageLoaderTools.loadImage("file://" + imgUrl.imgUrl, iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);

        } else {
            ImageLoaderTools.loadImage(imgUrl.smallImgUrl, iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }

        // uploadStatus: 3 = uploading, 2 = waiting, 4 = failed
        if (imgUrl.uploadStatus == 3) {
            tvProgress.setVisibility(VISIBLE);
            // For example, an uploadProgress of 45 shows "45%". Any status not listed in the chain
            // hides the label.
            tvProgress.setText(imgUrl.uploadProgress + "%");
        } else if (imgUrl.uploadStatus == 2) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (imgUrl.uploadStatus == 4) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Returns without touching anything if the view is null or the path is null or empty. The tag
     * is cleared before the Glide request starts and set to the path afterwards, so it ends up
     * holding the last requested path.
     */
    private void loadimg(ImageView imageView, String path) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        imageView.setTag(null);
        Glide.with(getContext()).load(path).into(imageView);
        imageView.setTag(path);
    }

    /**
     * Zero hides the label. Any other value, negatives included, is formatted by
     * DateUtils.secToTime and shown.
     */
    public void setVideoTime(int seconds) {
        if (seconds != 0) {
            String ss = DateUtils.secToTime(seconds);
            tvViedeotime.setVisibility(View.VISIBLE);
            tvViedeotime.setText(ss);
        } else {
            tvViedeotime.setVisibility(View.GONE);

        }

    }

    /**
     * A null or empty URL leaves the current image in place.
     */
    public void setImageUrl(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        ImageLoaderTools.loadImage(url, iv);
    }

    public void setImageResource(@DrawableRes int id) {
        // FIT_XY stretches the drawable to fill the square. Nothing in this class resets the scale
        // type, so it also applies to later loads into the same view.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(id);
        ivState.setVisibility(GONE);
    }

    /**
     * 0 hides the badge, 1 to 99 show the number, and anything above 99 shows "99+" (150 gives
     * "99+"). Negative values are shown as they are, e.g. "-3".
     */
    public void setNum(int num) {
        if (num == 0) {
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            if (num > 99) {
                tvMore.setText("99+");
            } else {
                tvMore.setText("" + num);
            }
        }
    }
}
