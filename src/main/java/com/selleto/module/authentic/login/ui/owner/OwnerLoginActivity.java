/*
 * Shows the owner login screen and hands user actions to an OwnerLoginPresenter that it creates in
 * initVariable. The presenter reads the typed credentials back through getAccount and getPassword.
 * It reports back through loginError, showToast and showLastUserAccountInfo. The initData prefill
 * ends in showLastUserAccountInfo, which writes into the EditTexts looked up in initView, so those
 * lookups must already have happened. Subclasses choose the logo through getAppLogo.
 */
package com.selleto.module.authentic.login.ui.owner;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.R;
import com.selleto.module.authentic.login.ui.ForgetActivity;

public abstract class OwnerLoginActivity extends BaseActivity implements OwnerLoginContract.View {

    /**
     * Created in initVariable; both click handlers and initData call it, so initVariable has to
     * run before any of them.
     */
    private OwnerLoginContract.Presenter mPresenter;
    EditText etAccount;
    EditText etPwd;
    TextView tvLogin;
    ImageView ivAppLogo;
    Button Button01;

    @Override
    public int getLayoutResId() {
        return R.layout.auth_activity_owner_login;
    }

    @Override
    public void initVariable() {
        mPresenter = new OwnerLoginPresenter(this);
    }

    @Override
    public void initView() {

        setSwipeBackEnable(false);
        mTopBar.setVisibility(View.GONE);

        initTitle();

        ivAppLogo = (ImageView) findView(R.id.iv_app_logo);
        etAccount = (EditText) findView(R.id.et_account);
        etPwd = (EditText) findView(R.id.et_pwd);
        tvLogin = (TextView) findView(R.id.tv_login);
        Button01 = (Button) findView(R.id.Button01);

        // getAppLogo is abstract, so each subclass decides which drawable appears here.
        ivAppLogo.setImageResource(getAppLogo());

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter pulls both fields through getAccount and getPassword; if either is
                // empty it returns with no message.
                mPresenter.login();
            }
        });
        Button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ForgetActivity opens on top, and this screen is not finished, so Back returns
                // here.
                startActivity(new Intent(OwnerLoginActivity.this, ForgetActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // When a user was saved earlier, the presenter decodes it and calls
        // showLastUserAccountInfo; otherwise the fields stay as they are.
        mPresenter.getLastUserAccountInfo();
    }

    /**
     * Must return a drawable resource id; it is applied once, in initView.
     */
    public abstract @DrawableRes
    int getAppLogo();

    @Override
    public String getAccount() {
        // Returned untrimmed, so spaces typed around the account are passed on to login.
        return etAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }

    @Override
    public void loginError(String info) {
        // Both server failures and connection failures arrive here and appear as a plain toast.
        showToast(info);
    }

    @Override
    public void showLastUserAccountInfo(String account, String password) {
        etAccount.setText(account);
        // Selecting the whole prefilled account lets the user replace it just by typing.
        etAccount.selectAll();
        etPwd.setText(password);
    }

    @Override
    public void showToast(String info) {
        ToastUtil.showMessage(this, info);
    }
}
