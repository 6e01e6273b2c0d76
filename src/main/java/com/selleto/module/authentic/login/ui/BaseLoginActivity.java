/*
 * Login screen base that wires an account/password form and a WeChat login button to a
 * LoginPresenter, leaving the logo and the WeChat bind screen to subclasses. initVariable builds
 * the presenter and a WXBindManager whose success callback hands the WeChat identity to that
 * presenter. initView then binds the buttons to both, and initData asks the presenter to refill
 * the form from the last saved user. The presenter calls back through the LoginContract.View
 * methods here to read the inputs, show errors or the saved account, and open the bind screen.
 */
package com.selleto.module.authentic.login.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.R;
import com.selleto.module.authentic.login.core.WXBindManager;

public abstract class BaseLoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Holds the most recently initialised login screen so other code can reach it; onDestroy
     * clears it only while it still points at this instance.
     */
    public static BaseLoginActivity content;

    protected static final int REQUEST_BIND = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.auth_activity_login;
    }

    private int test = 0;

    private LoginContract.Presenter mPresenter;

    @Override
    public void initVariable() {
        content = this;

        requestPermission();

        // The presenter must exist before the WeChat manager, because the manager's success
        // callback calls straight into it.
        mPresenter = new LoginPresenter(this);
        wxLoginManager = new WXBindManager(this, new WXBindManager.WXCallBackListener() {
            @Override
            public void onSuccess(String unicode, String nickName, String avatar) {
                ALog.d("weixin: login to server: unicode = " + unicode + " nickName = " + nickName + " avatar = " + avatar);
                mPresenter.WXLogin(BaseLoginActivity.this, unicode, nickName, avatar);
            }

            @Override
            public void onFailed(String reason) {
                ALog.d("weixin: login failed");
                // A WeChat failure uses the same toast path as a failed account login.
                loginError(reason);
            }
        });
    }

    //检测是否有读写权限
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有权限
            Log.e("requestPermission", "No_requestPermission");
            // Request code 1 here must match the case handled in onRequestPermissionsResult, or
            // the result toast is never shown.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is cancelled, falls to the denied
                // branch; only the first entry is read because just one permission is requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限申请成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "权限被拒绝了", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {

        setSwipeBackEnable(false);

        initTitle();

        ivAppLogo = findView(R.id.iv_app_logo);
        etAccount = findView(R.id.et_account);
        etPwd = findView(R.id.et_pwd);
        tvLogin = findView(R.id.tv_login);
        rlyWxlogin = findView(R.id.rly_wxlogin);

        // The drawable comes from the subclass through getAppLogo.
        ivAppLogo.setImageResource(getAppLogo());

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.login(BaseLoginActivity.this);
            }
        });

        rlyWxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLoginManager.Login();
            }
        });
        rlyWxlogin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so it does nothing and no click
                // fires after it.
                return true;
            }
        });

    }

    @Override
    protected void initTitle() {
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mPresenter.getLastUserAccountInfo();
    }

    ImageView ivAppLogo;
    EditText etAccount;
    EditText etPwd;
    TextView tvLogin;
    RelativeLayout rlyWxlogin;

    @Override
    public String getAccount() {
        return etAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }

    @Override
    public void loginError(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showLastUserAccountInfo(String account, String password) {
        etAccount.setText(account);
        // Selecting the restored account lets the user replace it simply by typing.
        etAccount.selectAll();
        etPwd.setText(password);
    }

    @DrawableRes
    public abstract int getAppLogo();

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    protected void onDestroy() {
        // Stops an older instance that is destroyed after a newer one has started from nulling out
        // the live reference.
        if (content == this) {
            content = null;
        }
        super.onDestroy();
    }

    private WXBindManager wxLoginManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.d("wexin:onActivityResult");
        // Every result is passed on whatever its request code, so the WeChat manager must already
        // have been created in initVariable.
        wxLoginManager.WxOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the presenter when WeChat login reports the account is not yet bound, with the
     * identity the WeChat callback delivered.
     */
    @Override
    public abstract void start2BindWXActivity(String unicode, String nickName, String avatar);

}
