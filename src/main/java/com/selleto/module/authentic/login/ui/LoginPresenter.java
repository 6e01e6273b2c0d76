/*
 * Presenter that turns the view's login actions into AuthenticManager calls and maps the listener
 * outcomes back onto the view. Both login paths show the loading dialog first and rely on the
 * listener's onFinish to hide it. Failures and connection errors both go to loginError. It also
 * reloads the last saved user, decoding its stored name and password, to prefill the form.
 */
package com.selleto.module.authentic.login.ui;

import android.content.Context;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.authentic.login.utils.CryptoTools;

public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void login(Context mContext) {

        // Returns before the dialog is shown, so input that StringUtils.isEmpty rejects produces
        // neither a dialog nor a message.
        if (StringUtils.isEmpty(view.getAccount(), view.getPassword())) {
            return;
        }

        view.showLoadingDialog();

        /**
         * 通过 AuthenticManager 登录
         */
        AuthenticManager.loginByAccountWithSecret(mContext, view.getAccount(), view.getPassword(), view.getUmToken(), new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.loginSuccess();
            }

            // For account login an unbound result is ignored; only the WeChat path opens the bind
            // screen.
            @Override
            public void onNotBind() {

            }

            @Override
            public void onFailed(String message) {
                view.loginError(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onConnectFailed(String message) {
                view.loginError(message);
            }
        });
    }

    @Override
    public void WXLogin(final Context context, final String unicode, final String nickName, final String avatar) {
        view.showLoadingDialog();

        AuthenticManager.loginByWeChat(context, unicode, view.getUmToken(), new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.loginSuccess();
            }

            @Override
            public void onNotBind() {
                // The nickname and avatar come from the WeChat callback, captured through the
                // final parameters.
                view.start2BindWXActivity(unicode, nickName, avatar);
            }

            @Override
            public void onFailed(String message) {
                view.loginError(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onConnectFailed(String message) {
                view.loginError(message);
            }
        });
    }

    @Override
    public void getLastUserAccountInfo() {
        UserResponse.UserInfoBean userInfo = UserHelper.getUser();
        // With no saved user the form is left as it is.
        if (userInfo == null) {
            return;
        }
        // A decoding failure is printed and swallowed; the view is updated only after both the
        // name and the password decode.
        try {
            CryptoTools cryptoTools = new CryptoTools();
            String userName = cryptoTools.decode(userInfo.userName);
            String pwd = cryptoTools.decode(userInfo.pwd);
            view.showLastUserAccountInfo(userName, pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }
}
