/*
 * Password reset screen: the user enters a phone number, requests a verification code, then
 * submits that code with a new password typed twice. Both actions validate the form locally first
 * and show a toast for the first problem found, then post to the server through XHttp and report
 * the outcome by toast. A shared CountDownTimer helper, checked with type 1, throttles the code
 * button and can also be resumed when the view is built. A successful reset closes the screen.
 */
package com.selleto.module.authentic.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.R;

import org.xutils.http.RequestParams;

public class ForgetActivity extends BaseActivity {
    EditText edNum;
    Button btnGetvcode;
    EditText edInputNum;
    Button btnCommit;
    EditText edInputPwd;
    EditText edInputPwdAgain;

    @Override
    public void initVariable() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_layout;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        mTopBar.setVisibility(View.GONE);

        edNum = (EditText) findViewById(R.id.ed_num);
        btnGetvcode = (Button) findViewById(R.id.btn_getvcode);
        edInputNum = (EditText) findViewById(R.id.ed_input_num);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        edInputPwd = (EditText) findViewById(R.id.ed_input_pwd);
        edInputPwdAgain = (EditText) findViewById(R.id.ed_input_pwd_again);

        // When the helper's check for type 1 returns true as the view is built, the countdown is
        // restarted on the code button.
        if (CountDownTimer.check(1, true)) {
            CountDownTimer.startCountdown(btnGetvcode);
        }

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        btnGetvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

    }



    /**
     * Checks run in order and stop at the first failure, so only one toast appears; the request is
     * sent only when all of them pass.
     */
    private void commit(){
        if (TextUtils.isEmpty(edNum.getText().toString())) {
            ToastUtil.showMessage(this, "请输入手机号");
        } else if (edNum.length() < 11) {
            ToastUtil.showMessage(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(edInputNum.getText().toString())) {
            ToastUtil.showMessage(this, "请输入验证码");
        } else if (TextUtils.isEmpty(edInputPwd.getText().toString())) {
            ToastUtil.showMessage(this, "请输入密码");
        } else if (TextUtils.isEmpty(edInputPwdAgain.getText().toString())) {
            ToastUtil.showMessage(this, "请确认密码");
        } else if (!edInputPwd.getText().toString().equals(edInputPwdAgain.getText().toString())) {
            ToastUtil.showMessage(this, "两次输入的密码不一致");
        } else {
            RequestParams params = new RequestParams(API.ChangePwd);

            params.addParameter("tel",edNum.getText().toString());
            params.addParameter("code",edInputNum.getText().toString());
            params.addParameter("passWord",edInputPwd.getText().toString());

            XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // Only status 1 shows the success toast and finishes; any other status leaves
                    // the screen open with no message.
                    if (baseResponse.status == 1) {
                        ToastUtil.showMessage(ForgetActivity.this, "修改成功");
                        finish();
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String s) {
                    // The server's error text is shown as it arrives, unlike getCode, which always
                    // shows a fixed message.
                    ToastUtil.showMessage(ForgetActivity.this, s);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void getCode(){
        if (TextUtils.isEmpty(edNum.getText().toString())) {
            ToastUtil.showMessage(this, "请输入手机号");
        } else if (edNum.length() < 11) {
            ToastUtil.showMessage(this, "请输入正确的手机号");
        } else {
            //防止按钮频繁点击
            CountDownTimer.check(1, false);
            // The countdown starts before the request is sent, so it runs whether or not the code
            // is actually delivered.
            CountDownTimer.startCountdown(btnGetvcode);

            RequestParams params = new RequestParams(API.SendCode);

            params.addParameter("tel",edNum.getText().toString());
            params.addParameter("typeId",1);
            XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if (baseResponse.status == 1) {
                                ToastUtil.showMessage(ForgetActivity.this, "发送成功");
                            }
                        }

                        @Override
                        public void onError(FailedReason failedReason, String s) {
                            // The error text passed to the callback is ignored here in favour of a
                            // fixed failure message.
                            ToastUtil.showMessage(ForgetActivity.this, "发送失败");
                        }

                        @Override
                        public void onFinish() {

                        }

            });
        }
    }


    @Override
    public void initData() {

    }
}
