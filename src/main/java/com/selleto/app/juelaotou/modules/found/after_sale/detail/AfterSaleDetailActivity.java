/*
 * Shows the detail page for one after-sale record and routes every user action through a
 * presenter. The record's intro bean comes from the launch intent and is handed to
 * AfterSaleDetailPresenter. The presenter then calls back into the View methods here to fill the
 * page, open the picture viewer or video player, animate the sound icon, or start the shoot
 * screen. Each click handler only forwards to the presenter. The presenter is created in
 * initVariable and is used by initView's handlers, by initData and by onDestroy, so it must exist
 * before any of them run. displayImageList lays out up to four thumbnail slots, and
 * onWindowFocusChanged makes them square.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.after_sale.list.AfterSaleListResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.camera.video_play.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleDetailActivity extends BaseActivity implements AfterSaleDetailContract.View {

    /**
     * Key of the parcelable IntroBean extra. When it is absent, initVariable falls back to the
     * plain "PositionId" and "Intro" string extras.
     */
    public static final String EXTRA_AFTER_SALE = "EXTRA_AFTER_SALE";

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_contact)
    ImageView ivContact;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.rly_pic_1)
    RelativeLayout rlyPic1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.iv_pic_4)
    ImageView ivPic4;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.rly_pic_4)
    RelativeLayout rlyPic4;
    @BindView(R.id.lly_pics)
    LinearLayout llyPics;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_assess_avatar)
    ImageView ivAssessAvatar;
    @BindView(R.id.tv_assess_name)
    TextView tvAssessName;
    @BindView(R.id.tv_assess_time)
    TextView tvAssessTime;
    @BindView(R.id.tv_assess_intro)
    TextView tvAssessIntro;
    @BindView(R.id.lv_rate)
    NoScrollListView lvRate;
    @BindView(R.id.lly_assess)
    LinearLayout llyAssess;
    @BindView(R.id.tv_no_assess)
    TextView tvNoAssess;
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.iv_shoot)
    ImageView ivShoot;

    /**
     * Created in initVariable. Every click handler, initData and onDestroy dereference it.
     */
    AfterSaleDetailContract.Presenter presenter;
    /**
     * Reassigned from ivSound's background on each playSound and stopSound call, because stopSound
     * swaps that background for a new drawable.
     */
    private AnimationDrawable anim;
    MediaPlayer mediaPlayer;

    @Override
    public void initVariable() {
        AfterSaleListResponse.JLListBean.IntroBean parcelableExtra = getIntent().getParcelableExtra(EXTRA_AFTER_SALE);
        // A launch that passes only the two string extras still gets an IntroBean, so the
        // presenter is always constructed with a non-null bean.
        if (parcelableExtra == null) {
            parcelableExtra = new AfterSaleListResponse.JLListBean.IntroBean();
            parcelableExtra.PositionId = getIntent().getExtras().getString("PositionId");
            parcelableExtra.Intro = getIntent().getExtras().getString("Intro");
        }
        presenter = new AfterSaleDetailPresenter(this, parcelableExtra);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        initTitle();

        // Each thumbnail sends its fixed slot number, 0 to 3. This is not always an index into the
        // image list, because displayImageList shifts pictures by one slot when a video is
        // present.
        ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPics(0);
            }
        });
        ivPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPics(1);
            }
        });
        ivPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPics(2);
            }
        });
        ivPic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPics(3);
            }
        });

        ivSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getSound();
            }
        });
        ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever number the presenter returns, with no check here.
                Launcher.openDial(AfterSaleDetailActivity.this, presenter.getContact());
            }
        });
        ivShoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getShootParams();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("售后详情");
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showDetail(AfterSaleDetailResponse afterSaleDetailResponse) {
        // Empty fields hide their widgets rather than showing blank space. An empty Explain hides
        // the intro text, and an empty MP3Url hides the sound button, so getSound can only be
        // triggered when audio exists.
        AfterSaleDetailResponse.AfterInfoBean afterInfo = afterSaleDetailResponse.AfterInfo;
        ImageLoaderTools.loadIcon(afterInfo.UImg, ivAvatar);
        tvName.setText(afterInfo.UNickName);
        if (StringUtils.isEmpty(afterInfo.Explain)) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(afterInfo.Explain);
        }

        if (StringUtils.isEmpty(afterInfo.MP3Url)) {
            ivSound.setVisibility(View.GONE);
        } else {
            ivSound.setVisibility(View.VISIBLE);
        }

        displayImageList(afterInfo.videoUrl, afterInfo.ImgList);
        // The appointment time is shown after a fixed label prefix, as plain concatenation with no
        // formatting.
        tvTime.setText("预约时间：" + afterInfo.AppointTime);
        displayAssess(afterSaleDetailResponse);
    }

    @Override
    public void showPics(int selectPage, List<String> pics) {
        // Descriptions and voice are turned off in the viewer, and selectPage preselects the
        // tapped page. Each PhotoBean gets its list position as a string; for three URLs the
        // second values are "0", "1" and "2".
        PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
        picBundle.supportDesc = false;
        picBundle.supportVoice = false;
        picBundle.selectPage = selectPage;
        for (int i = 0; i < pics.size(); i++) {
            picBundle.photos.add(new PhotoBean(pics.get(i), i + ""));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_BUNDLE", picBundle);
        Launcher.openActivity(this, PicShowActivity.class, bundle);
    }

    @Override
    public void showVideo(String videoUrl) {
        Bundle bundle = new Bundle();
        // The URL is passed both as the video source and as its display name.
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("videoName", videoUrl);
        Launcher.openActivity(this, VideoPlayActivity.class, bundle);
    }

    @Override
    public void playSound() {
        // The cast requires ivSound's current background to be an AnimationDrawable, or it throws
        // ClassCastException. The isRunning check stops a second tap from restarting the animation
        // from frame one.
        anim = (AnimationDrawable) ivSound.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    @Override
    public void stopSound() {
        // The animation is stopped before the background is reset. The next playSound then casts
        // whatever play_sound_left resolves to, so that resource must also be an
        // AnimationDrawable.
        anim = (AnimationDrawable) ivSound.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        ivSound.setBackgroundResource(R.drawable.play_sound_left);
    }

    @Override
    public void startShoot(int jjId, int stepId, int userId) {
        // The three ids go out under the keys "JJId", "UserId" and "stepId", and "remind" is
        // always set to 1.
        Intent intent = new Intent(this, AFShootActivity.class);
        intent.putExtra("remind", 1);
        intent.putExtra("JJId", jjId);
        intent.putExtra("UserId", userId);
        intent.putExtra("stepId", stepId);
        startActivity(intent);
    }

    private void displayAssess(AfterSaleDetailResponse afterSaleDetailResponse) {
        AfterSaleDetailResponse.AfterInfoBean afterInfo = afterSaleDetailResponse.AfterInfo;
        // An assessment counts as present only when its CreateDate is non-empty. Otherwise the
        // whole assessment block is swapped for the placeholder text.
        if (StringUtils.isEmpty(afterInfo.Assess.CreateDate)) {//没有评价
            llyAssess.setVisibility(View.GONE);
            tvNoAssess.setVisibility(View.VISIBLE);
        } else {
            llyAssess.setVisibility(View.VISIBLE);
            tvNoAssess.setVisibility(View.GONE);
            // The assessment header reuses the after-sale user's avatar and nickname, not separate
            // fields from Assess.
            ImageLoaderTools.loadIcon(afterInfo.UImg, ivAssessAvatar);
            tvAssessName.setText(afterInfo.UNickName);
            // The date line is the response's week text, then two spaces, then CreateDate.
            tvAssessTime.setText(afterSaleDetailResponse.week + "  " + afterInfo.Assess.CreateDate);
            tvAssessIntro.setText(afterInfo.Assess.AssessCon);
            // Builds a new adapter on every showDetail call, replacing any previous list of rating
            // rows.
            RatingAdapter ratingAdapter = new RatingAdapter(this, afterInfo.Assess.AssessList);
            lvRate.setAdapter(ratingAdapter);
        }
    }

    /**
     * Binds each AssessListBean into an item_rating row, showing a name, the raw score as text,
     * and a star bar.
     */
    class RatingAdapter extends CommonAdapter<AfterSaleDetailResponse.AfterInfoBean.AssessBean.AssessListBean> {

        public RatingAdapter(Context context, List<AfterSaleDetailResponse.AfterInfoBean.AssessBean.AssessListBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, AfterSaleDetailResponse.AfterInfoBean.AssessBean.AssessListBean bean) {
            holder.setText(R.id.tv_rating_name, bean.AssessName);
            holder.setText(R.id.tv_score, bean.Score + "");
            RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating_bar);
            // The star bar shows half the score, and 2.0F forces float division. A score of 8
            // gives 4.0 stars and 7 gives 3.5, while tv_score still shows 8 or 7.
            ratingBar.setRating(bean.Score / 2.0F);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rating;
        }
    }

    /**
     * With a video, slot one shows the first picture as the video cover under the play overlay,
     * and slots two to four show pics[0..2], so the first picture appears twice. Without a video,
     * the slots show pics[0..3]. The count badge on slot four shows the total once pictures exceed
     * the visible slots: for a video plus 5 pictures it shows "5", and for 5 pictures alone it
     * also shows "5", but 4 pictures alone show no badge.
     */
    private void displayImageList(String videoUrl, List<String> pics) {
        // A null list is treated as empty, so the size checks below never dereference null.
        if (pics == null) {
            pics = new ArrayList<String>();
        }
        // With neither a video nor pictures, the whole thumbnail row is hidden and no slot is
        // touched.
        if (StringUtils.isEmpty(videoUrl) && RuleUtils.isEmptyList(pics)) {
            llyPics.setVisibility(View.GONE);
            return;
        }
        llyPics.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(videoUrl)) {
            ivVideoPlay.setVisibility(View.VISIBLE);

            if (pics.size() > 0) {
                ImageLoaderTools.loadImage(pics.get(0), ivPic1);
            } else {
                // With a video but no pictures, the image is cleared and a dark background sits
                // behind the play overlay.
                ivPic1.setImageResource(0);
                ivPic1.setBackgroundResource(R.color.common_superBlackText);
            }

            if (pics.size() > 0) {
                ivPic2.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(0), ivPic2);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // keep their positions in the row.
                ivPic2.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 1) {
                ivPic3.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(1), ivPic3);
            } else {
                ivPic3.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 2) {
                rlyPic4.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(2), ivPic4);

                // The badge appears only when a fourth picture exists beyond the three shown after
                // the cover.
                if (pics.size() > 3) {
                    tvPicNum.setVisibility(View.VISIBLE);
                    tvPicNum.setText(pics.size() + "");
                } else {
                    tvPicNum.setVisibility(View.GONE);
                }
            } else {
                rlyPic4.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a video the play overlay is removed and slot one shows an ordinary picture.
            ivVideoPlay.setVisibility(View.GONE);

            if (pics.size() > 0) {
                ivPic1.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(0), ivPic1);
            } else {
                ivPic1.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 1) {
                ivPic2.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(1), ivPic2);
            } else {
                ivPic2.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 2) {
                ivPic3.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(2), ivPic3);
            } else {
                ivPic3.setVisibility(View.INVISIBLE);
            }
            if (pics.size() > 3) {
                rlyPic4.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(pics.get(3), ivPic4);

                // The badge appears only when more than the four visible pictures exist.
                if (pics.size() > 4) {
                    tvPicNum.setVisibility(View.VISIBLE);
                    tvPicNum.setText(pics.size() + "");
                } else {
                    tvPicNum.setVisibility(View.GONE);
                }
            } else {
                rlyPic4.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int width = rlyPic1.getMeasuredWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlyPic1.getLayoutParams();
        layoutParams.height = width;
        rlyPic1.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) rlyPic4.getLayoutParams();
        layoutParams.height = width;
        rlyPic4.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) ivPic2.getLayoutParams();
        layoutParams.height = width;
        ivPic2.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) ivPic3.getLayoutParams();
        layoutParams.height = width;
        ivPic3.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped only after the base class's own teardown has run.
        presenter.stop();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_after_sale_detail;
    }

    @Override
    public void showToast(String msg) {

    }
}
