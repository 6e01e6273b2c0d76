/*
 * Shows a rating dialog for one worker. The incoming "bean" extra fills in the name, site, three
 * counts, earlier remarks, avatar and any earlier grade. The user then picks one of three grades
 * and types or dictates an opinion. The radio group listener keeps the grade field in step with
 * the checked button, and the recorder listener writes the speech transcription into the opinion
 * box. Commit checks both inputs and posts them with the logged-in user id and the "jjid" extra.
 * On a status of 1 it returns, as RESULT_OK, a new bean that holds only the grade and remark.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.mp3recorder.view.AudioRecorderButtonRed;
import com.selleto.module.api.API;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.RatingWorkerListBean;

import org.xutils.http.RequestParams;

public class RatingDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means no grade has been chosen yet; the radio listener sets 1 to 3, and commit refuses to
     * send while the grade is still 0.
     */
    private int grade = 0;
    private int userid;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_dialog_rating;
    }

    @Override
    public void initVariable() {
        // Views must be bound before the bean is read, because every following line writes into
        // them; the "bean" extra has to be present or the first dereference of bean fails.
        initView();
        bean = getIntent().getParcelableExtra("bean");
        tvRatingName.setText("评价对象 : " + bean.getUserNickName() + "(" + bean.getRoleName() + ")");
        tvRatingAddress.setText(bean.getJJName());
        tvUnfinishShoot.setText("" + bean.getCompleteTotal());
        tvUntreatedMessage.setText(bean.getComplaintTotal() + "");
        tvNotCorrected.setText(bean.getProblemTotal() + "");
        etOpinion.setText(bean.getRemarks());
        ImageLoaderTools.displayImage(bean.getUserImg(), ivHead, ImageLoaderTools.getDisplayImageOptions());
        // The saved grade is used as an index, so it must be 1 to 3: grade 2 picks ids[1] and
        // checks rb_2, and the checked-change listener then sets the grade field to 2 as well.
        if (bean.getGrade() > 0) {
            // restore the previously given grade
            int[] ids = {R.id.rb_1, R.id.rb_2, R.id.rb_3};
            radioGroup.check(ids[bean.getGrade() - 1]);
        }
    }

    @Override
    public void initView() {
        ivClose = findView(R.id.ivClose);
        tvUnfinishShoot = findView(R.id.tv_unfinish_shoot);
        tvUntreatedMessage = findView(R.id.tv_untreated_message);
        tvNotCorrected = findView(R.id.tv_not_corrected);
        radioGroup = findView(R.id.radioGroup);
        rb_1 = findView(R.id.rb_1);
        rb_2 = findView(R.id.rb_2);
        rb_3 = findView(R.id.rb_3);
        etOpinion = findView(R.id.et_opinion);
        audioButton = findView(R.id.audioButton);
        tvCancel = findView(R.id.tv_cancel);
        tvCommit = findView(R.id.tv_commit);
        tvRatingName = findView(R.id.tv_rating_name);
        tvRatingAddress = findView(R.id.tv_rating_address);
        tvCommit = findView(R.id.tv_commit);
        ivHead = findView(R.id.tv_rating_img);

        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than checkedId; an id other than the
                // three buttons leaves the previous grade in place.
                int rbId = group.getCheckedRadioButtonId();
                if (rbId == R.id.rb_1) {
                    grade = 1;
                } else if (rbId == R.id.rb_2) {
                    grade = 2;
                } else if (rbId == R.id.rb_3) {
                    grade = 3;
                }
            }
        });
        audioButton.setOnRecordFinishListener(new AudioRecorderButtonRed.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(int seconds, String filePath, String translate) {
                // A non-empty transcription replaces whatever opinion text was typed; a blank or
                // null one only shows a toast and keeps the existing text.
                if (!("".equals(translate)) && translate != null) {
                    etOpinion.setText(translate);
                } else {
                    Toast.makeText(RatingDialogActivity.this, "未收到语音消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private OwnerResponse.UserInfoBean user;
    private EditText etOpinion;
    private RatingWorkerListBean bean;
    private RadioGroup radioGroup;
    private RadioButton rb_2, rb_3, rb_1;
    private RoundImageView ivHead;
    private AudioRecorderButtonRed audioButton;
    private TextView tvRatingName;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close and cancel both finish without setting a result, so the caller keeps its previous
        // rating.
        if (i == R.id.ivClose) {
            finish();

        } else if (i == R.id.tv_cancel) {
            finish();

        } else if (i == R.id.tv_commit) {
            CommitRating();

        }
    }

    private void CommitRating() {
        user = OwnerUserHelper.getUser();
        // The grade is checked before the opinion, so when both are missing only the grade prompt
        // appears; an opinion of only whitespace counts as empty.
        if (grade == 0) {
            ToastUtil.showMessage(this, "请评级");

        } else if ("".equals(etOpinion.getText().toString().trim())) {
            ToastUtil.showMessage(this, "请输入您的看法");
        } else {
            // With no logged-in user the request still goes out, with userId 0.
            if (OwnerUserHelper.getUser() != null) {
                userid = user.id;
            } else {
                userid = 0;
            }
            RequestParams params = new RequestParams(API.UserRating);
            params.addParameter("userId", userid);//当前登录用户id
            params.addParameter("targetUserId", bean.getUserId());//对方用户id
            // The "jjid" extra arrives as a string and is parsed here, so it must hold a decimal
            // integer or parseInt throws before the request is sent.
            params.addParameter("jjid", Integer.parseInt(getIntent().getStringExtra("jjid")));
            params.addParameter("grade", grade);//评级
            params.addParameter("remarks", etOpinion.getText().toString().trim());//备注

            // This local bean hides the field of the same name and carries only the grade and the
            // trimmed remark back to the caller.
            final RatingWorkerListBean bean = new RatingWorkerListBean();
            bean.setGrade(grade);
            bean.setRemark(etOpinion.getText().toString().trim());
            XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Any status other than 1 shows the server message and sets no result.
                    if (1 != response.status) {
                        ToastUtil.showMessage(RatingDialogActivity.this, response.msg);
                        return;
                    }
                    ToastUtil.showMessage(RatingDialogActivity.this, "提交成功");
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void onError(FailedReason reason, String message) {
                    ToastUtil.showMessage(RatingDialogActivity.this, message);
                }

                @Override
                public void onFinish() {
                    // The activity finishes here rather than in onSuccess, so it closes once the
                    // request ends, and RESULT_OK is present only when the status was 1.
                    finish();
                }


            });
        }
    }

    private TextView tvRatingAddress;
    private TextView tvUnfinishShoot, tvUntreatedMessage, tvNotCorrected;
    private TextView tvCancel, tvCommit;
    private ImageView ivClose;

    @Override
    public void initData() {

    }
}
