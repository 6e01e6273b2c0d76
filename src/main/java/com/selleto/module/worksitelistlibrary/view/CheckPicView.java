/*
 * Square thumbnail view that inflates its own layout and is driven by three setters.
 * setStandardImg shows an ImgListBean with an upload badge and progress text. setImageResource
 * turns the tile into a fixed icon with no badge. setNum shows or hides the count overlay. The
 * four child views are looked up once in initView, which every constructor calls, so the setters
 * rely on that layout containing those ids.
 */
package com.selleto.module.worksitelistlibrary.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.view.SquareLayout;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;

/**
 * 工地日志的一张缩略图：图片、上传状态、上传进度和“更多”数量。
 */
public class CheckPicView extends SquareLayout {
    ImageView iv;
    TextView tvMore;
    TextView tvProgress;
    ImageView ivState;

    public CheckPicView(Context context) {
        super(context);
        initView(context);
    }

    public CheckPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckPicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.vwl_view_qualitly_check_pic, this);
        iv = (ImageView) findViewById(R.id.iv);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvMore = (TextView) findViewById(R.id.tv_more_num);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        // Starts with the count overlay hidden, since setNum(0) sets it GONE.
        setNum(0);
    }

    /**
     * type 0 服务器图片（小图），1 本地待上传图片，其他为标准图。
     */
    public void setStandardImg(ImgListBean bean) {
        // Made visible again here because setImageResource hides it. Without this, a tile that
        // showed an icon and then an image would lack its badge.
        ivState.setVisibility(VISIBLE);
        if (bean.type == 0) {
            ImageLoaderTools.loadImage(bean.SmallImg, iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        } else if (bean.type == 1) {
            ImageLoaderTools.loadImage("file://" + bean.ImgUrl, iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);
        } else {
            ImageLoaderTools.loadImage(bean.SmallImg, iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }
        //上传进度
        if (bean.uploadStatus == 3) {
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(bean.uploadProgress + "%");
        } else if (bean.uploadStatus == 2) {//等待中
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        } else if (bean.uploadStatus == 4) {//上传失败
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        } else {
            tvProgress.setVisibility(GONE);
        }
    }

    /**
     * 固定图片（如添加按钮），不显示上传状态
     */
    public void setImageResource(@DrawableRes int resId) {
        // FIT_XY stretches the resource over the whole tile. setStandardImg does not reset the
        // scale type, so a reused tile keeps FIT_XY for later images.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(resId);
        ivState.setVisibility(GONE);
    }

    /**
     * 图片数量，0 不显示，超过 99 显示 99+
     */
    public void setNum(int num) {
        if (num == 0) {
            tvMore.setVisibility(GONE);
        } else {
            tvMore.setVisibility(VISIBLE);
            // For example, 5 shows "5" and 150 shows "99+". Any non-zero value makes the overlay
            // visible, and a negative number is shown as it is.
            tvMore.setText(num > 99 ? "99+" : num + "");
        }
    }
}
