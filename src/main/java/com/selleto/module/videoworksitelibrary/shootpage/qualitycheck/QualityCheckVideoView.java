/*
 * A square tile for a quality-check video, built like the picture tile but with a play button and
 * no duration label. setStandardImg sets the thumbnail, the state badge and the progress label
 * from one item. setProgressBar and setUploadState update the progress label during an upload and
 * toggle the play button between them. setImageResource shows a local drawable and hides the
 * badge, and setNum drives a count badge capped at "99+".
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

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
import com.selleto.module.videoworksitelibrary.R;

public class QualityCheckVideoView extends SquareLayout {

    ImageView iv;
    ImageView ivState;
    TextView tvMore;

    TextView tvProgress;
    ImageView ibVideoPlay;

    public QualityCheckVideoView(Context context) {
        super(context);
        initView(context);

    }

    public QualityCheckVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QualityCheckVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all constructors. Views are looked up only after inflating into this layout, and
     * setNum(0) starts with the count badge hidden.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.vwl_view_qualitly_check_video, this);
        iv = (ImageView) findViewById(R.id.iv);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvMore = (TextView) findViewById(R.id.tv_more_num);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        ibVideoPlay = (ImageView) findViewById(R.id.ib_videoplay);
        setNum(0);
    }

    /**
     * Dereferences the argument at once, so null throws. The badge is always shown, which reverses
     * setImageResource.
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
            // For example, uploadProgress 30 gives "30%". Statuses other than the three handled
            // here hide the label.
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
     * Hides the play button while a percentage is shown, e.g. 70 gives "70%". Only the text
     * changes, so the label's visibility stays as earlier calls left it.
     */
    public void setProgressBar(int progress) {
        ibVideoPlay.setVisibility(GONE);
        tvProgress.setText(progress + "%");
    }

    /**
     * Values 2 and 4 show their labels. Every other value, including 3, hides the progress label.
     * The play button is shown in every case, which reverses setProgressBar.
     */
    public void setUploadState(int state) {
        if (state == 2) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (state == 4) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(View.GONE);
        }

        ibVideoPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty input keeps the current image.
     */
    public void setImageUrl(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        ImageLoaderTools.loadImage(url, iv);
    }

    public void setImageResource(@DrawableRes int id) {
        // FIT_XY stretches the drawable to the square and stays set for later loads.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(id);
        ivState.setVisibility(GONE);
    }

    /**
     * 0 hides the badge, values above 99 show "99+", and any other value is shown as its number.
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
