/*
 * Shows an after-sale job's owner evaluation, and lets a user with the owner role submit one when
 * none exists yet. initVariable registers with EventBus and builds the presenter from the
 * "ShootPageBundle" argument. initData asks the presenter to load the detail, and the result
 * returns through setLayoutValue, which fills the views and decides what is visible. On submit,
 * checkEmpty validates the choice, the five ratings and the text; the ratings are then packed into
 * an id:score string and posted through the presenter. On success the host AFShootActivity reloads
 * its detail. isEvaluate and assessType are state shared by the layout logic and the submit path.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerevaluate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ASOwnerEvaluateFragment extends BaseFragment implements ASOwnerEvaluateContract.View {
    /**
     * Created in initVariable. Besides handling requests, it exposes userDuty and JJId, which this
     * fragment reads directly.
     */
    ASOwnerEvalutatePresenter asOwnerEvalutatePresenter;

    ImageView iv_user_logo;
    TextView tv_user_name;
    LinearLayout ll_owner_address;
    TextView tv_owner_address;
    RelativeLayout relativeLayout1;
    TextView tv_evaluate_score;
    RadioGroup rg_assess_level;
    RadioButton rb_assess_nice;
    RadioButton rb_assess_medium;
    RadioButton rb_assess_bad;
    TextView tv_give_score;
    TextView tv_owner_evaluate_content;
    TextView tv_owner_evaluate;
    RatingBar rb_evaluate1;
    RatingBar rb_evaluate2;
    RatingBar rb_evaluate3;
    RatingBar rb_evaluate4;
    RatingBar rb_evaluate5;
    EditText et_evaluate;

    /**
     * Set in initVariable by casting the host activity; submitOwnerEvaluateSuccess calls through
     * it, so this fragment must be hosted by AFShootActivity.
     */
    AFShootActivity afShootActivity;
    // 好评 6, 中评 7, 差评 8
    String assessType = "6";

    /**
     * True once the loaded assessInfo has non-empty AssessCon. setLayoutShow uses it to switch
     * between input controls and the read-only saved evaluation.
     */
    boolean isEvaluate = false;
    private AfterSaleDetailResponse.AfterSale afterSale;
    /**
     * True only when the loaded record has a non-empty afVideo and at least one afImg; only
     * submitOwnerEvaluate reads it.
     */
    boolean isCamEvaluate = false;

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_after_sale_evaluete;
    }

    @Override
    public void initVariable() {
        // Throws ClassCastException if the host is not an AFShootActivity.
        afShootActivity = (AFShootActivity) getActivity();
        // EventBus throws when the same subscriber is registered twice, so the check keeps
        // repeated initVariable calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        asOwnerEvalutatePresenter = new ASOwnerEvalutatePresenter(this);
        // Requires arguments holding a parcelable under "ShootPageBundle"; a null arguments bundle
        // throws a NullPointerException here. The presenter needs these ids before any request is
        // made.
        asOwnerEvalutatePresenter.initVariable((AFShootActivity.ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));

    }

    @Override
    public void initData() {
        super.initData();
        // Asynchronous: the result arrives later through setLayoutValue, or through
        // showLoadErrorDialog on failure.
        asOwnerEvalutatePresenter.getOwnerEvaluate();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initVariable, so EventBus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every UploadStateChangedEvent posted on the default bus is passed on to the presenter's
     * onSubmitEvaluate.
     */
    @Subscribe
    public void onEventBus(UploadStateChangedEvent event) {
        if (event == null) {
            return;
        }
        asOwnerEvalutatePresenter.onSubmitEvaluate(event);
    }


    @Override
    public void initView() {
        iv_user_logo = (ImageView) findView(R.id.iv_user_logo);
        tv_user_name = (TextView) findView(R.id.tv_user_name);
        ll_owner_address = (LinearLayout) findView(R.id.ll_owner_address);
        tv_owner_address = (TextView) findView(R.id.tv_owner_address);
        relativeLayout1 = (RelativeLayout) findView(R.id.relativeLayout1);
        tv_evaluate_score = (TextView) findView(R.id.tv_evaluate_score);
        rg_assess_level = (RadioGroup) findView(R.id.rg_assess_level);
        rb_assess_nice = (RadioButton) findView(R.id.rb_assess_nice);
        rb_assess_medium = (RadioButton) findView(R.id.rb_assess_medium);
        rb_assess_bad = (RadioButton) findView(R.id.rb_assess_bad);
        tv_give_score = (TextView) findView(R.id.tv_give_score);
        tv_owner_evaluate_content = (TextView) findView(R.id.tv_owner_evaluate_content);
        tv_owner_evaluate = (TextView) findView(R.id.tv_owner_evaluate);
        rb_evaluate1 = (RatingBar) findView(R.id.rb_evaluate1);
        rb_evaluate2 = (RatingBar) findView(R.id.rb_evaluate2);
        rb_evaluate3 = (RatingBar) findView(R.id.rb_evaluate3);
        rb_evaluate4 = (RatingBar) findView(R.id.rb_evaluate4);
        rb_evaluate5 = (RatingBar) findView(R.id.rb_evaluate5);
        et_evaluate = (EditText) findView(R.id.et_evaluate);

        // Each listener acts only when its button becomes checked, so the most recently checked
        // level sets assessType; unchecking never resets it. The default "6" never reaches the
        // server unchecked, because checkEmpty rejects an empty group.
        rb_assess_nice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    assessType = "6";
                }
            }
        });
        rb_assess_medium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    assessType = "7";
                }
            }
        });
        rb_assess_bad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    assessType = "8";
                }
            }
        });


        // Runs before any data has loaded, so isEvaluate is still false and the layout starts in
        // its not-yet-evaluated state for the user's role.
        setLayoutShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void stopListRefresh(int type) {

    }

    /**
     * This no-argument version always shows the same fixed submit-failure message.
     */
    @Override
    public void showToast() {
        ToastUtil.showMessage(getActivity(), "数据提交失败。");
    }

    /**
     * The presenter uses this for both the success and the failure message after a submit.
     */
    @Override
    public void showDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "确定", null);
        ejAlertDialog.show();
    }

    /**
     * Shown when loading the detail fails. The button at index 2 calls the presenter's start().
     */
    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                asOwnerEvalutatePresenter.start();
            }
        });
        ejAlertDialog.show();

        stopListRefresh(1);
    }

    /**
     * Visibility depends on two inputs: the role and isEvaluate. An owner always gets the score
     * header and no address. Before evaluating, the owner sees the level group, score label, text
     * box and enabled ratings; after evaluating, these give way to the saved text and disabled
     * ratings. Other roles never get input controls. They see the address, and the saved text only
     * once it exists.
     */
    @Override
    public void setLayoutShow() {


        // userDuty comes straight from the presenter field set in initVariable, so initVariable
        // must run before this method.
        if (asOwnerEvalutatePresenter.userDuty == Role.OWNER.getCode()) {
            ll_owner_address.setVisibility(android.view.View.GONE);
            relativeLayout1.setVisibility(android.view.View.VISIBLE);
            if (isEvaluate) {
                tv_owner_evaluate_content.setVisibility(android.view.View.VISIBLE);
                tv_owner_evaluate.setVisibility(android.view.View.VISIBLE);
                rg_assess_level.setVisibility(android.view.View.GONE);
                tv_give_score.setVisibility(android.view.View.GONE);
                et_evaluate.setVisibility(android.view.View.GONE);
                setRatingBarEnable(false);
            } else {
                rg_assess_level.setVisibility(android.view.View.VISIBLE);
                tv_give_score.setVisibility(android.view.View.VISIBLE);
                et_evaluate.setVisibility(android.view.View.VISIBLE);
                tv_owner_evaluate_content.setVisibility(android.view.View.GONE);
                tv_owner_evaluate.setVisibility(android.view.View.GONE);
                setRatingBarEnable(true);
            }


        } else {
            ll_owner_address.setVisibility(android.view.View.VISIBLE);
            relativeLayout1.setVisibility(android.view.View.GONE);

            rg_assess_level.setVisibility(android.view.View.GONE);
            tv_give_score.setVisibility(android.view.View.GONE);
            setRatingBarEnable(false);
            et_evaluate.setVisibility(android.view.View.GONE);
            if (isEvaluate) {
                tv_owner_evaluate_content.setVisibility(android.view.View.VISIBLE);
                tv_owner_evaluate.setVisibility(android.view.View.VISIBLE);
            } else {
                tv_owner_evaluate_content.setVisibility(android.view.View.GONE);
                tv_owner_evaluate.setVisibility(android.view.View.GONE);
            }


        }


    }

    /**
     * All five bars switch together. Disabling them keeps a saved evaluation read-only.
     */
    private void setRatingBarEnable(boolean isEnable) {
        rb_evaluate1.setEnabled(isEnable);
        rb_evaluate2.setEnabled(isEnable);
        rb_evaluate3.setEnabled(isEnable);
        rb_evaluate4.setEnabled(isEnable);
        rb_evaluate5.setEnabled(isEnable);
    }

    /**
     * Called by the presenter with the loaded record. It stores the record, works out
     * isCamEvaluate and isEvaluate, sets the level text, reruns setLayoutShow, and then fills the
     * name, score, content and ratings. assessInfo, afImg and AssessList are read without checks,
     * so they must be non-null.
     */
    @Override
    public void setLayoutValue(AfterSaleDetailResponse.AfterSale afterSale) {

        this.afterSale = afterSale;
        //判断是否拍摄完成、是否评价了
        if (!TextUtils.isEmpty(afterSale.afVideo) && afterSale.afImg.size() > 0) {
            isCamEvaluate = true;
        } else {
            isCamEvaluate = false;
        }
        if (!TextUtils.isEmpty(afterSale.assessInfo.AssessCon)) {
            isEvaluate = true;
        } else {
            isEvaluate = false;
        }

        // For ids other than 6, 7 and 8 the result is empty, and tv_owner_evaluate keeps whatever
        // text it already had.
        String assessText = getAssessText(afterSale.assessInfo.AssessId);
        if (!TextUtils.isEmpty(assessText)) {
            tv_owner_evaluate.setText(assessText);
        }

        // Must come after both flags are set, because setLayoutShow reads isEvaluate.
        setLayoutShow();

        if (afterSale != null) {
            if (asOwnerEvalutatePresenter.userDuty == Role.OWNER.getCode()) {
                tv_user_name.setText(afterSale.afName);
                tv_evaluate_score.setText(afterSale.afAverageScore + "分");
            } else {
                // For non-owners, the name and address are filled only when FileConfig.appName is
                // one of these two values; otherwise the views keep their layout text.
                if (FileConfig.appName.equals("salesman") || FileConfig.appName.equals("juelaotou")) {
                    tv_user_name.setText(afterSale.yezhuName);
                    tv_owner_address.setText(afterSale.address);
                }
            }
            tv_owner_evaluate_content.setText(afterSale.assessInfo.AssessCon);

            // Ids 21 to 25 map to the five bars in order; other ids are ignored, and a repeated id
            // overwrites the earlier one. Scores are stored at twice the star count, so dividing
            // by 2f turns a score of 7 into 3.5 stars.
            for (AfterSaleDetailResponse.AfterSale.AssessInfoBean.AssessListBean assessList : afterSale.assessInfo.AssessList) {
                if (assessList.AssessId == 21) {
                    rb_evaluate1.setRating(assessList.Score / 2f);
                } else if (assessList.AssessId == 22) {
                    rb_evaluate2.setRating(assessList.Score / 2f);
                } else if (assessList.AssessId == 23) {
                    rb_evaluate3.setRating(assessList.Score / 2f);
                } else if (assessList.AssessId == 24) {
                    rb_evaluate4.setRating(assessList.Score / 2f);
                } else if (assessList.AssessId == 25) {
                    rb_evaluate5.setRating(assessList.Score / 2f);
                }
            }
        }
    }

    /**
     * The capture check only shows a toast. Whether the request is sent depends only on
     * checkEmpty.
     */
    @Override
    public void submitOwnerEvaluate() {

        if (!isCamEvaluate) {
            ToastUtil.showMessage(getActivity(), "师傅拍摄售后没有完成");
        }

        // checkEmpty returns true when something is missing, so the negation means all inputs
        // passed.
        if (!checkEmpty()) {
            StringBuffer assessScore = new StringBuffer();

            // The rating is doubled before the cast, so 3.5 stars is sent as 7. The full string
            // looks like "21:8|22:6|23:10|24:4|25:2|", including the trailing pipe.
            assessScore.append("21").append(":").append((int) (rb_evaluate1.getRating() * 2)).append("|");
            assessScore.append("22").append(":").append((int) (rb_evaluate2.getRating() * 2)).append("|");
            assessScore.append("23").append(":").append((int) (rb_evaluate3.getRating() * 2)).append("|");
            assessScore.append("24").append(":").append((int) (rb_evaluate4.getRating() * 2)).append("|");
            assessScore.append("25").append(":").append((int) (rb_evaluate5.getRating() * 2)).append("|");

            // pid is the same JJId that the presenter also sends as "jjid".
            String pid = asOwnerEvalutatePresenter.JJId;
            // Already known to be non-empty, because checkEmpty tests this text.
            String content = et_evaluate.getText().toString();
            asOwnerEvalutatePresenter.submitOwnerEvaluate(assessScore.toString(), assessType, pid, content);

        }


    }

    /**
     * Asks the host's presenter to fetch the after-sale detail again, so the page reflects the new
     * evaluation.
     */
    @Override
    public void submitOwnerEvaluateSuccess() {
        afShootActivity.shootPagePresenter.getAfterSaleDetail();
    }

    /**
     * Returns true when an input is missing and shows a toast for the first failing check only.
     * The order is: level group, ratings one to five, then the text. getCheckedRadioButtonId gives
     * -1 when nothing is checked, so "<= 0" catches that case. A rating below 1, such as 0.5,
     * fails; 1.0 passes.
     */
    private boolean checkEmpty() {

        if (rg_assess_level.getCheckedRadioButtonId() <= 0) {
            showToast("请选择评价类型(好、中、差).");
            return true;
        }
        if (rb_evaluate1.getRating() < 1) {
            showToast("请对售后技术作出评价(1~5星).");
            return true;
        }
        if (rb_evaluate2.getRating() < 1) {
            showToast("请对时间观念作出评价(1~5星).");
            return true;
        }
        if (rb_evaluate3.getRating() < 1) {
            showToast("请对热心程度作出评价(1~5星).");
            return true;
        }
        if (rb_evaluate4.getRating() < 1) {
            showToast("请对照片上传作出评价(1~5星).");
            return true;
        }
        if (rb_evaluate5.getRating() < 1) {
            showToast("请对沟通能力作出评价(1~5星).");
            return true;
        }
        if (StringUtils.isEmpty(et_evaluate.getText().toString())) {
            showToast("请填写售后服务评价内容");
            return true;
        }


        return false;
    }


    /**
     * Reverses the level codes used by assessType: 6, 7 and 8 each map to their label, and any
     * other id, including 0, gives "".
     */
    private String getAssessText(int assessId) {

        if (assessId == 6) {
            return "好评";
        }
        if (assessId == 7) {
            return "中评";
        }
        if (assessId == 8) {
            return "差评";
        }


        return "";
    }
}
