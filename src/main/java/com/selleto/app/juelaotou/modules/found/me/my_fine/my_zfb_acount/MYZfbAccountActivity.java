/*
 * Screen where the signed-in user requests an SMS code and then submits the code, a real name and
 * a payment account number through the presenter. On setup it shows the stored phone number and
 * asks the presenter for the saved account. If that comes back with both values empty, a blocking
 * dialog sends the user to ID card upload instead. A code request starts a 60-second resend
 * countdown only once the presenter calls showPhoneCode. Ticks from a static Timer are relayed
 * through a main-thread Handler before the button label is touched.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.my_zfb_acount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.IdCardUploadActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingContract;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingPresenter;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.UserHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MYZfbAccountActivity extends BaseActivity implements MeSettingContract.View {
    @BindView(R.id.PhoneNumber)
    TextView PhoneNumber;
    @BindView(R.id.ll_phoneNumber)
    LinearLayout llPhoneNumber;
    @BindView(R.id.et_VerificationCode)
    EditText etVerificationCode;

    @BindView(R.id.et_RealName)
    EditText etRealName;
    @BindView(R.id.ll_RealName)
    LinearLayout llRealName;
    @BindView(R.id.et_AliCount)
    EditText etAliCount;
    @BindView(R.id.ll_AliCount)
    LinearLayout llAliCount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    private String VALUE_TITLE = "支付宝账号";
    private MeSettingContract.Presenter presenter;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    /**
     * Static, so one timer thread is shared by every instance of this screen and outlives each
     * one; onDestroy cancels only the current task.
     */
    private static Timer timer = new Timer();
    /**
     * Seconds left before another code may be requested, with 0 meaning a request is allowed;
     * codeTime sets it to 60 and the handler counts it down.
     */
    private int yzmTime = 0;
    /**
     * The running countdown task, kept so the handler can stop it at zero and onDestroy can stop
     * it early.
     */
    private TimerTask task;

    @Override
    public void initVariable() {
        // The click handlers, initData and onResume all call into this presenter, so it must exist
        // before any of them runs.
        presenter = new MeSettingPresenter(this);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showPhoneCode(String msg) {
        codeTime();
    }

    @Override
    public void initView() {
        initTitle();
        // The annotated view fields stay null until a bind has run, so this must come before the
        // phone field is read below.
        ButterKnife.bind(this);
        // The phone is shown only when the stored user has one, and it is made non-focusable; the
        // code request below reads this same text back.
        if (UserHelper.getUser().userTel != null) {
            PhoneNumber.setText(UserHelper.getUser().userTel + "");
            PhoneNumber.setFocusable(false);
        }

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a countdown runs, the request is refused with the seconds left, e.g.
                // yzmTime 42 yields a prompt to wait 42 seconds.
                if (yzmTime > 0) {
                    ToastUtil.showMessage(MYZfbAccountActivity.this, "请" + yzmTime + "秒后获取验证码");
                    tvSendCode.setEnabled(true);
                    return;
                }
                String phone = PhoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(MYZfbAccountActivity.this, "请输入手机号码");
                    tvSendCode.setEnabled(true);
                    return;
                }
                // Accepts exactly 11 digits starting with 1, e.g. 13800000000 passes, while
                // 1380000000 (10 digits) or 23800000000 fails.
                if (!Pattern.compile("^1\\d{10}$").matcher(phone).matches()) {
                    ToastUtil.showMessage(MYZfbAccountActivity.this, "手机号码格式不正确");
                    tvSendCode.setEnabled(true);
                    return;
                }
                // The literal 4 is passed through unchanged; the countdown does not start here,
                // only when showPhoneCode is called back.
                presenter.sendCode(4, PhoneNumber.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_zfb_account;
    }

    protected void codeTime() {
        // Disables the button, then schedules a task every 1000 ms after a 100 ms delay. Each run
        // only posts message 1, so the label is updated on the handler's main thread and not on
        // the timer thread.
        tvSendCode.setEnabled(false);
        yzmTime = 60;
        tvSendCode.setText("(" + yzmTime + ")" + "重新获取");
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(task, 100, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops further ticks and drops queued messages so the handler does not update views after
        // the screen is gone.
        if (task != null) {
            task.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void showUserAccount(MyFineResponse.AlipayInfo alipayInfo) {
        // Null info or null datas leaves the form unchanged. Both values empty is treated as
        // identity not yet verified and opens the dialog. Otherwise both fields are prefilled,
        // even if one of them is empty.
        if (alipayInfo != null) {
            if (alipayInfo.getDatas() == null) {
                return;
            } else {
                String alipayNo = alipayInfo.getDatas().getAlipayNo();
                String nickName = alipayInfo.getDatas().getNickName();
                if (TextUtils.isEmpty(alipayNo) && TextUtils.isEmpty(nickName)) {
                    showDialog();
                } else {
                    etAliCount.setText(alipayNo);
                    etRealName.setText(nickName);
                }
            }
        }
    }

    @Override
    public void showIdcardInfo(MyFineResponse.IdcardInfo idcardInfo) {

    }

    private void showDialog() {
        // Not cancelable, so the only way out is the button, which opens ID card upload and
        // finishes this screen.
        new AlertDialog.Builder(this).setMessage("您未完成身份认证，完成身份认证后填写账户信息。").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MYZfbAccountActivity.this, IdCardUploadActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    @Override
    public void initData() {
        mTopBar.setText(VALUE_TITLE);
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yzm = etVerificationCode.getText().toString().trim();
                String realName = etRealName.getText().toString().trim();
                String aliCount = etAliCount.getText().toString().trim();
                // All three fields are required after trimming, so input made only of whitespace
                // counts as empty.
                if (TextUtils.isEmpty(yzm) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(aliCount)) {
                    ToastUtil.showMessage(MYZfbAccountActivity.this, "请填写完整信息");
                    return;
                }
                // The first argument is always an empty string; only the code, name and account
                // number come from the form.
                presenter.updateAccount("", yzm, realName, aliCount);
            }
        });
        // Requests the saved account; the result arrives through showUserAccount.
        presenter.getUserAccount();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }


    // Ticks the resend countdown once per second until it reaches zero
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label shows the value before it is decremented. codeTime shows 60, the first
            // tick shows 60 again and leaves 59, and the 60th tick shows 1 and leaves 0. At that
            // point the task is cancelled and the button is re-enabled with its original label,
            // about 60.1 seconds after codeTime.
            tvSendCode.setText("(" + yzmTime + ")" + "重新获取");
            yzmTime--;
            Log.i("test", "倒计时" + yzmTime);
            if (yzmTime == 0) {
                task.cancel();
                tvSendCode.setEnabled(true);
                tvSendCode.setText("获取验证码");
            }
        }
    };

    @Override
    public void toggleWorkSiteCommunicate(boolean show) {

    }

    /**
     * 显示吐丝
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just on first creation.
        presenter.initWorkSiteCommunicateNotification();
    }


    @Override
    public void startLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included,
        // so login starts on an empty back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
