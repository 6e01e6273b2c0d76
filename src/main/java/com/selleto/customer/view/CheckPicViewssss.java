/*
 * Renders a single tile: a thumbnail with a state icon, an upload-progress label, a video-duration
 * label and a count badge, all from one inflated layout looked up once in initView. Setters then
 * fill it. The two setStandardImg overloads choose the image source and icon from the bean's type
 * and the progress text from uploadStatus. setVideoTime, setNum, setImageUrl and both
 * setImageResource overloads each update one part. Because each setter touches only its own views,
 * a recycled tile keeps earlier values in labels a later call does not reach.
 */
package com.selleto.customer.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.view.SquareLayout;

public class CheckPicViewssss extends SquareLayout
{
    /**
     * Looked up once in initView; the setters write to these views directly.
     */
    ImageView iv;
    TextView tvMore;
    TextView tvProgress;
    ImageView ivState;
    TextView tvViedeotime;

    public CheckPicViewssss(Context context)
    {
        super(context);
        initView(context);
    }

    public CheckPicViewssss(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public CheckPicViewssss(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. Inflating with this as parent attaches the children here,
     * so the findViewById calls that follow can find them.
     */
    private void initView(Context context)
    {
        inflate(context, R.layout.vwl_view_qualitly_check_pic, this);
        iv = (ImageView) findViewById(R.id.iv);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvViedeotime= (TextView) findViewById(R.id.tv_video_time);
        tvMore = (TextView) findViewById(R.id.tv_more_num);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        // The count badge starts hidden until setNum receives a non-zero value.
        setNum(0);
    }

    /**
     * Fills the tile from an image bean: type decides the image source and icon, and uploadStatus
     * decides the progress text; the badge and duration label stay unchanged.
     */
    public void setStandardImg(CeLueDetailsNodeInfoImgListBean bean){
        ivState.setVisibility(VISIBLE);
        if (bean.type==0) {
            ImageLoaderTools.loadImage(bean.SmallImgUrl, iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        }
        else if (bean.type==1){
            ImageLoaderTools.loadImage("file://" + bean.ImgUrl, iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);
        }else{
            // Types other than 0 and 1 load the remote SmallImgUrl as type 0 does, but show the
            // third icon.
            ImageLoaderTools.loadImage(bean.SmallImgUrl, iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }
        //上传进度
        if(bean.uploadStatus==3){
            // The number is appended to a percent sign unchanged, e.g. 7 becomes 7%.
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(bean.uploadProgress+"%");
        }
        //等待中
        else if(bean.uploadStatus==2){
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        }
        //上传失败
        else if(bean.uploadStatus==4){
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        }else{
            // Statuses outside 2, 3 and 4 hide the progress label.
            tvProgress.setVisibility(GONE);
        }
    }

    //视频时间
    public void setVideoTime(int time){
        // Zero hides the duration; any other value, including a negative one, goes through
        // DateUtils.secToTime and is shown.
        if(time==0){
            tvViedeotime.setVisibility(GONE);
        }else{
            //视频时长
            String timeStr= DateUtils.secToTime(time);
            tvViedeotime.setVisibility(VISIBLE);
            tvViedeotime.setText(timeStr);
        }
    }
    /**
     * Video variant of the image overload: the mapping is the same, but all types read VideoImg,
     * and type 1 loads it as a local file.
     */
    public void setStandardImg(CelueDetailsNodeInfoVideoBean bean){
        ivState.setVisibility(VISIBLE);
        if (bean.type==0) {
            ImageLoaderTools.loadImage(bean.VideoImg, iv);
            ivState.setImageResource(R.mipmap.new_upload_ok_big);
        }
        else if (bean.type==1){
            ImageLoaderTools.loadImage("file://" + bean.VideoImg, iv);
            ivState.setImageResource(R.mipmap.new_no_upload_big);
        }else{
            ImageLoaderTools.loadImage(bean.VideoImg, iv);
            ivState.setImageResource(R.mipmap.ic_standard);
        }

        //上传进度
        if(bean.uploadStatus==3){
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText(bean.uploadProgress+"%");
        }
        //等待中
        else if(bean.uploadStatus==2){
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("等待中");
        }
        //上传失败
        else if(bean.uploadStatus==4){
            tvProgress.setVisibility(VISIBLE);
            tvProgress.setText("上传失败");
        }else{
            tvProgress.setVisibility(GONE);
        }
    }
    /**
     * A null or empty string returns at once, so the image already shown stays.
     */
    public void setImageUrl(String url)
    {
        if (url == null || "".equals(url))
        {
            return;
        }
        ImageLoaderTools.loadImage(url, iv);
    }

    /**
     * Uses FIT_XY to stretch the drawable over the tile and hides the state icon; the progress and
     * badge labels keep their state.
     */
    public void setImageResource(@DrawableRes int resId)
    {
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(resId);
        ivState.setVisibility(GONE);
    }

    /**
     * 固定图片资源
     *
     * @param resId resId
     */
    public void setImageResource(@DrawableRes int resId, boolean show)
    {
        // Uses CENTER, so the drawable is drawn at its own size in the middle; the state icon is
        // hidden here too.
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(resId);
        ivState.setVisibility(GONE);
    }

    /**
     * 设置图片数量
     *
     * @param num num
     */
    public void setNum(int num)
    {
        if (num == 0)
        {
            tvMore.setVisibility(GONE);
        }
        else
        {
            tvMore.setVisibility(VISIBLE);
            // Anything over 99 shows as 99+, e.g. 120 shows 99+ while 42 shows 42; negative values
            // appear as written.
            if (num > 99)
            {
                tvMore.setText("99+");
            }
            else
            {
                tvMore.setText(num + "");
            }
        }
    }
}
