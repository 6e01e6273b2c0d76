/*
 * Shows one after-sale record and lets the current user act on it. initVariable works out the
 * user's role, reads the record id from the intent and creates the presenter with this activity as
 * its view. initData asks the presenter for the detail, and the View methods fill the worksite,
 * owner photo, appointment time, service person, assessment and after-sale media sections. Most
 * sections branch on whether the role is OWNER: owners get the assess and contact controls, while
 * other roles get call-owner and assign. A person chosen in AssignASPersonActivity comes back
 * through onActivityResult and goes to the presenter for assignment.
 */
package com.selleto.module.aftersalelibrary.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.common.view.SquareImageView;
import com.selleto.lib.common.view.SquareLayout;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.assign.AssignASPersonActivity;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 售后详情Activity
 */
public class AfterSaleDetailActivity extends BaseActivity implements AfterSaleDetailContract.View {

    /**
     * Intent extra key for the after-sale record id, stored as an int; a missing value or any
     * value of 0 or below is treated as a bad parameter.
     */
    public static final String EXTRA_AFTER_SALE_ID = "EXTRA_AFTER_SALE_ID";
    /**
     * Request code for the assign-person picker, matched again in onActivityResult.
     */
    private static final int ASSIGN_PERSON = 0;
    private ImageView ivHouses;
    private TextView tvJJName;
    private TextView tvHouseAddress;
    private ImageView ivCallOwner;
    private TextView tvOwnerSay;
    private LinearLayout llyOwnerPics;
    private SquareImageView ivOwnerPic1;
    private SquareImageView ivOwnerPic2;
    private SquareImageView ivOwnerPic3;
    private SquareImageView ivOwnerPic4;
    private SquareLayout rlyOwnerPic4;
    private TextView tvOwnerPicNum;
    private TextView tvTime;
    private ImageView ivAfterSaleMan;
    private TextView tvAfterSaleName;
    private TextView tvToAssign;
    private TextView tvAfterSalesManScore;
    private TextView tvToAssessAfterSalesMan;
    private ImageView ivToContactAfterSalesMan;
    private View tvAfNotShoot;
    private LinearLayout llySalePic;
    private SquareLayout rlySalesPic1;
    private ImageView ivSaleVideoPlay;
    private SquareImageView ivSalePic1;
    private SquareImageView ivSalePic2;
    private SquareImageView ivSalePic3;
    private SquareImageView ivSalePic4;
    private SquareLayout rlySalesPic4;
    private TextView tvSalePicNum;
    private TextView tvNotAssess;
    private LinearLayout lly_assess;
    private TextView tvToAssess;
    private TextView tvAssessIntro;
    private NoScrollListView lvAssess;
    private TextView tvOwnerNotShoot;
    private LinearLayout llyNotAssess;

    /**
     * Set once in initVariable and read by most show methods, so it must be resolved before the
     * detail data is displayed.
     */
    private Role currentRole;
    private AfterSaleDetailContract.Presenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.as_activity_after_sale_detail;
    }

    @Override
    public void initVariable() {
        // An owner session takes precedence: if an owner user exists, its UserDuty decides the
        // role; otherwise the staff user's userDuty does.
        currentRole = Role.getRole(OwnerUserHelper.getUser() == null
                ? UserHelper.getUser().userDuty : OwnerUserHelper.getUser().UserDuty);
        // A missing extra defaults to 0, which the check below rejects with an error toast.
        int id = getIntent().getIntExtra(EXTRA_AFTER_SALE_ID, 0);
        if(id <= 0) {
            ToastUtil.showMessage(this, "参数错误");
            finish();
        }
        presenter = new AfterSaleDetailPresenter(this, id);
    }

    @Override
    public void initView() {
        initTitle();

        // Every view field is looked up here, because the show methods write straight into these
        // fields.
        ivHouses = (ImageView) findView(R.id.iv_houses);
        tvJJName = (TextView) findView(R.id.tv_jjname);
        tvHouseAddress = (TextView) findView(R.id.tv_houses_address);
        ivCallOwner = (ImageView) findView(R.id.iv_call_owner);
        tvOwnerSay = (TextView) findView(R.id.tv_owner_say);
        tvOwnerNotShoot = (TextView) findView(R.id.tv_owner_not_shoot);
        llyOwnerPics = (LinearLayout) findView(R.id.lly_owner_pics);
        ivOwnerPic1 = (SquareImageView) findView(R.id.iv_owner_pic_1);
        ivOwnerPic2 = (SquareImageView) findView(R.id.iv_owner_pic_2);
        ivOwnerPic3 = (SquareImageView) findView(R.id.iv_owner_pic_3);
        ivOwnerPic4 = (SquareImageView) findView(R.id.iv_owner_pic_4);
        rlyOwnerPic4 = (SquareLayout) findView(R.id.rly_owner_pic_4);
        tvOwnerPicNum = (TextView) findView(R.id.tv_owner_pic_num);
        tvTime = (TextView) findView(R.id.tv_time);
        ivAfterSaleMan = (ImageView) findView(R.id.iv_after_salesman);
        tvAfterSaleName = (TextView) findView(R.id.tv_after_sale_name);
        tvAfterSalesManScore = (TextView) findView(R.id.tv_after_sales_man_score);
        tvToAssessAfterSalesMan = (TextView) findView(R.id.tv_to_assess_after_sales_man);
        ivToContactAfterSalesMan = (ImageView) findView(R.id.iv_to_contact_after_sales_man);
        tvToAssign = (TextView) findView(R.id.tv_assign);
        tvAfNotShoot = findView(R.id.tv_af_not_shoot);
        llySalePic = (LinearLayout) findView(R.id.lly_sale_pic);
        rlySalesPic1 = (SquareLayout) findView(R.id.rly_sale_pic_1);
        ivSaleVideoPlay = (ImageView) findView(R.id.iv_sale_ideo_play);
        ivSalePic1 = (SquareImageView) findView(R.id.iv_sale_pic_1);
        ivSalePic2 = (SquareImageView) findView(R.id.iv_sale_pic_2);
        ivSalePic3 = (SquareImageView) findView(R.id.iv_sale_pic_3);
        ivSalePic4 = (SquareImageView) findView(R.id.iv_sale_pic_4);
        rlySalesPic4 = (SquareLayout) findView(R.id.rly_sale_pic_4);
        tvSalePicNum = (TextView) findView(R.id.tv_sale_pic_num);
        tvNotAssess = (TextView) findView(R.id.tv_not_assess);
        llyNotAssess = (LinearLayout) findView(R.id.ly_not_assess);
        lly_assess = (LinearLayout) findView(R.id.lly_assess);
        tvToAssess = (TextView) findView(R.id.tv_to_assess);
        tvAssessIntro = (TextView) findView(R.id.tv_assess_intro);
        lvAssess = (NoScrollListView) findView(R.id.lv_assess);

        // 联系售后人员
        ivToContactAfterSalesMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter holds the loaded record, so the click only delegates and passes no
                // data of its own.
                presenter.callAfterSaleMan();
            }
        });

        // 服务人员评价
        tvToAssessAfterSalesMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 指派售后服务人员
        tvToAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with ASSIGN_PERSON as the request code and no extras; the
                // chosen person arrives later in onActivityResult.
                Launcher.openActivity(AfterSaleDetailActivity.this, AssignASPersonActivity.class, null, ASSIGN_PERSON);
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
        presenter.getDetail();
    }

    @Override
    public void showWorksiteInfo(String imgUrl, String buildingName, String roomNumber, String area, String address, final String yezhuTel) {
        ImageLoaderTools.loadImage(imgUrl, ivHouses);
        // The title joins the parts in a fixed format, e.g. building "B1", room "1203" and area
        // "88" give "B1-1203 (88)".
        tvJJName.setText(buildingName + "-" + roomNumber + " (" + area + ")");
        tvHouseAddress.setText(address);
        // Owners never see the call button. For other roles the listener captures yezhuTel, which
        // is why that parameter is final, and it dials the number or shows a toast when the number
        // is empty.
        if(currentRole == Role.OWNER) {
            ivCallOwner.setVisibility(View.GONE);
        } else {
            ivCallOwner.setVisibility(View.VISIBLE);
            ivCallOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtils.isEmpty(yezhuTel)) {
                        showToast("没有业主的联系方式");
                    } else {
                        Launcher.openDial(AfterSaleDetailActivity.this, yezhuTel);
                    }
                }
            });
        }
    }

    @Override
    public void showOwnerPics(String ownerSay, List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> imgUrl) {
        // An empty description is replaced by placeholder text, so the field never shows blank.
        if(StringUtils.isEmpty(ownerSay)) {
            tvOwnerSay.setText("业主未添加描述");
        } else {
            tvOwnerSay.setText(ownerSay);
        }

        if(RuleUtils.isEmptyList(imgUrl)) {
            // With no photos, an owner sees slot 1 with an add-picture image and the other three
            // slots INVISIBLE, which keeps their space in the row. Other roles see the not-shot
            // text in place of the strip.
            if(currentRole == Role.OWNER) {
                tvOwnerNotShoot.setVisibility(View.GONE);
                llyOwnerPics.setVisibility(View.VISIBLE);
                ivOwnerPic1.setVisibility(View.VISIBLE);
                ivOwnerPic2.setVisibility(View.INVISIBLE);
                ivOwnerPic3.setVisibility(View.INVISIBLE);
                rlyOwnerPic4.setVisibility(View.INVISIBLE);
                ivOwnerPic1.setImageResource(R.mipmap.defalt_add_pic);
            } else {
                tvOwnerNotShoot.setVisibility(View.VISIBLE);
                llyOwnerPics.setVisibility(View.GONE);
            }
        } else {
            // The strip has four slots. Slot 4 is toggled through its container rlyOwnerPic4, not
            // through ivOwnerPic4 itself.
            tvOwnerNotShoot.setVisibility(View.GONE);
            llyOwnerPics.setVisibility(View.VISIBLE);
            // All slots are made visible first, then each one whose index is past the list is
            // hidden again. For example, 2 photos load slots 1 and 2, make slots 3 and 4 INVISIBLE
            // and hide the count badge.
            ivOwnerPic2.setVisibility(View.VISIBLE);
            ivOwnerPic3.setVisibility(View.VISIBLE);
            rlyOwnerPic4.setVisibility(View.VISIBLE);
            ivOwnerPic1.setVisibility(View.VISIBLE);
            ImageLoaderTools.loadImage(imgUrl.get(0).imgUrl, ivOwnerPic1);
            if(imgUrl.size() > 1) {
                ivOwnerPic2.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(imgUrl.get(1).imgUrl, ivOwnerPic2);
            } else {
                ivOwnerPic2.setVisibility(View.INVISIBLE);
            }
            if(imgUrl.size() > 2) {
                ivOwnerPic3.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(imgUrl.get(2).imgUrl, ivOwnerPic3);
            } else {
                ivOwnerPic3.setVisibility(View.INVISIBLE);
            }
            if(imgUrl.size() > 3) {
                rlyOwnerPic4.setVisibility(View.VISIBLE);
                ImageLoaderTools.loadImage(imgUrl.get(3).imgUrl, ivOwnerPic4);
            } else {
                rlyOwnerPic4.setVisibility(View.INVISIBLE);
            }
            // The count badge shows the total only beyond four photos; 7 photos show the first
            // four images and the text "7".
            if(imgUrl.size() > 4) {
                tvOwnerPicNum.setVisibility(View.VISIBLE);
                tvOwnerPicNum.setText("" + imgUrl.size());
            } else {
                tvOwnerPicNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOrderTime(String time) {
        tvTime.setText("预约时间：" + time);
    }

    @Override
    public void showAfterSaleManInfo(int id, String afterSaleManUucl, String name, float score) {
        // The avatar is loaded whatever the role or assignment state.
        ImageLoaderTools.loadImage(afterSaleManUucl, ivAfterSaleMan);
        // Owner view: the name is always shown and assign is hidden. An id of 0 means nobody is
        // assigned yet, so a placeholder name and a score of 0 appear, and assess and contact are
        // hidden.
        if(currentRole == Role.OWNER) {
            tvAfterSaleName.setVisibility(View.VISIBLE);
            tvToAssign.setVisibility(View.GONE);
            if (id == 0) {
                tvAfterSaleName.setText("未指派");
                tvAfterSalesManScore.setText("0分");
                tvToAssessAfterSalesMan.setVisibility(View.GONE);
                ivToContactAfterSalesMan.setVisibility(View.GONE);
            } else {
                tvAfterSaleName.setText(name);
                // The float score is concatenated as is, e.g. 4.5f gives "4.5分".
                tvAfterSalesManScore.setText(score + "分");
                tvToAssessAfterSalesMan.setVisibility(View.VISIBLE);
                ivToContactAfterSalesMan.setVisibility(View.VISIBLE);
            }
        } else {
            // Other roles never get assess or contact. An unassigned record (id 0) hides the name
            // and offers the assign button in its place.
            tvToAssessAfterSalesMan.setVisibility(View.GONE);
            ivToContactAfterSalesMan.setVisibility(View.GONE);
            if (id == 0) {
                tvAfterSaleName.setVisibility(View.GONE);
                tvToAssign.setVisibility(View.VISIBLE);
                tvAfterSalesManScore.setText("0分");
            } else {
                tvAfterSaleName.setVisibility(View.VISIBLE);
                tvToAssign.setVisibility(View.GONE);
                tvAfterSaleName.setText(name);
                tvAfterSalesManScore.setText(score + "分");
            }
        }
    }

    @Override
    public void showAssessInfo(AfterSaleDetailResponse.AfterSale.AssessInfoBean assessInfo) {
        // The record counts as not yet assessed only when both the content and the date are empty;
        // one non-empty field is enough for the assessed branch. assessInfo is dereferenced
        // directly, so it must not be null.
        if(StringUtils.isEmpty(assessInfo.AssessCon) && StringUtils.isEmpty(assessInfo.CreateDate)) {
            // Owners get the assessment entry area, while other roles see only the not-assessed
            // text.
            if (currentRole == Role.OWNER) {
                llyNotAssess.setVisibility(View.VISIBLE);
                lly_assess.setVisibility(View.VISIBLE);
                tvNotAssess.setVisibility(View.GONE);
            } else {
                llyNotAssess.setVisibility(View.GONE);
                tvNotAssess.setVisibility(View.VISIBLE);
                lly_assess.setVisibility(View.GONE);
            }
        } else {
            tvAssessIntro.setText(assessInfo.AssessCon);
            // A new adapter is made on each call, so a repeated call replaces the earlier list.
            AssessAdapter adapter = new AssessAdapter(AfterSaleDetailActivity.this, assessInfo.AssessList);
            lvAssess.setAdapter(adapter);
        }
    }

    @Override
    public void showAfterSalePics(final String videoUrl, List<AfterSaleDetailResponse.AfterSale.AfImgBean> afterSalePics) {
        // afterSalePics has size() called on it directly, so it must not be null. With neither
        // video nor photos, owners see the not-shot text, and other roles see the strip with slot
        // 1 as an add-picture placeholder and the video overlay hidden.
        if(StringUtils.isEmpty(videoUrl) && afterSalePics.size() == 0) {
            if (currentRole == Role.OWNER) {
                tvAfNotShoot.setVisibility(View.VISIBLE);
                llySalePic.setVisibility(View.GONE);
            } else {
                tvAfNotShoot.setVisibility(View.GONE);
                llySalePic.setVisibility(View.VISIBLE);
                ivSaleVideoPlay.setVisibility(View.GONE);
                ivSalePic2.setVisibility(View.INVISIBLE);
                ivSalePic3.setVisibility(View.INVISIBLE);
                rlySalesPic4.setVisibility(View.INVISIBLE);
                ivSalePic1.setImageResource(R.mipmap.defalt_add_pic);
            }
        } else {
            tvAfNotShoot.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(videoUrl)) {
                ivSaleVideoPlay.setVisibility(View.VISIBLE);
                // The video thumbnail is extracted on an xUtils background task, and the bitmap is
                // posted back to the main thread before it is set on slot 1.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoUrl, 1);
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                // createVideoThumbnail can return null when extraction fails, and
                                // in that case slot 1 keeps whatever it already showed.
                                if (ivSalePic1 != null && videoThumbnail != null) {
                                    ivSalePic1.setImageBitmap(videoThumbnail);
                                }
                            }
                        });
                    }
                });
                // With a video, slot 1 holds the thumbnail and the photos shift by one: photo 1
                // goes to slot 2, photo 2 to slot 3 and photo 3 to slot 4. The badge therefore
                // appears above three photos, e.g. a video plus 5 photos shows "5".
                if (afterSalePics.size() == 0) {
                    ivSalePic2.setVisibility(View.INVISIBLE);
                    ivSalePic3.setVisibility(View.INVISIBLE);
                    rlySalesPic4.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoaderTools.loadImage(afterSalePics.get(0).imgUrl, ivSalePic2);
                    if (afterSalePics.size() > 1) {
                        ivSalePic3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.loadImage(afterSalePics.get(1).imgUrl, ivSalePic3);
                    } else {
                        ivSalePic3.setVisibility(View.INVISIBLE);
                    }
                    if (afterSalePics.size() > 2) {
                        ivSalePic4.setVisibility(View.VISIBLE);
                        ImageLoaderTools.loadImage(afterSalePics.get(2).imgUrl, ivSalePic4);
                    } else {
                        ivSalePic4.setVisibility(View.INVISIBLE);
                    }
                    if (afterSalePics.size() > 3) {
                        tvSalePicNum.setVisibility(View.VISIBLE);
                        tvSalePicNum.setText("" + afterSalePics.size());
                    } else {
                        tvSalePicNum.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a video, the photos fill slots 1 to 4 in order, and the badge appears
                // only above four photos, as in showOwnerPics.
                ivSaleVideoPlay.setVisibility(View.GONE);
                if (afterSalePics.size() == 0) {
                    ivSalePic2.setVisibility(View.INVISIBLE);
                    ivSalePic3.setVisibility(View.INVISIBLE);
                    rlySalesPic4.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoaderTools.loadImage(afterSalePics.get(0).imgUrl, ivSalePic1);
                    if (afterSalePics.size() > 1) {
                        ivSalePic2.setVisibility(View.VISIBLE);
                        ImageLoaderTools.loadImage(afterSalePics.get(1).imgUrl, ivSalePic2);
                    } else {
                        ivSalePic2.setVisibility(View.INVISIBLE);
                    }
                    if (afterSalePics.size() > 2) {
                        ivSalePic3.setVisibility(View.VISIBLE);
                        ImageLoaderTools.loadImage(afterSalePics.get(2).imgUrl, ivSalePic3);
                    } else {
                        ivSalePic3.setVisibility(View.INVISIBLE);
                    }
                    if (afterSalePics.size() > 3) {
                        rlySalesPic4.setVisibility(View.VISIBLE);
                        ImageLoaderTools.loadImage(afterSalePics.get(3).imgUrl, ivSalePic4);
                    } else {
                        rlySalesPic4.setVisibility(View.INVISIBLE);
                    }
                    if (afterSalePics.size() > 4) {
                        tvSalePicNum.setVisibility(View.VISIBLE);
                        tvSalePicNum.setText("" + afterSalePics.size());
                    } else {
                        tvSalePicNum.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Binds each assessment item to a row with its name, a rating bar and the raw score text.
     */
    static class AssessAdapter extends CommonAdapter<AfterSaleDetailResponse.AfterSale.AssessInfoBean.AssessListBean> {

        public AssessAdapter(Context context, List<AfterSaleDetailResponse.AfterSale.AssessInfoBean.AssessListBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, AfterSaleDetailResponse.AfterSale.AssessInfoBean.AssessListBean item) {
            holder.setText(R.id.tv_assess_name, item.AssessName);
            RatingBar ratingBar = (RatingBar) holder.getView(R.id.rb_bar);
            // The bar shows half the score, e.g. a Score of 8 sets the rating to 4.
            ratingBar.setRating(item.Score / 2f);
            holder.setText(R.id.tv_score, "" + item.Score);
        }

        @Override
        public int getLayoutId() {
            return R.layout.as_item_assess;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns at once, before data is touched, since data may be
        // null then.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 指派售后服务人员
            case ASSIGN_PERSON:
                // The picker returns a parcelable list under EXTRA_RESULT_USER. Only its first
                // entry is used, and an empty or missing list does nothing.
                ArrayList<PersonListResponse.UserListBean> datas = data.getParcelableArrayListExtra("EXTRA_RESULT_USER");
                if (RuleUtils.isEmptyList(datas)) {
                    return;
                }
                PersonListResponse.UserListBean user = datas.get(0);
                // 执行指派
                presenter.assignAfterSaleMan(user.userId);
                break;
        }
    }
}
