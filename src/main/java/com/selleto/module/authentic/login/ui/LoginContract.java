/*
 * Defines how the login screen and its presenter talk to each other. The presenter reads the
 * account, password and push device token from the view. It reports back through loginSuccess or
 * loginError, or through start2BindWXActivity when a WeChat login has no bound account.
 * getLastUserAccountInfo lets the presenter refill the form through showLastUserAccountInfo.
 */
package com.selleto.module.authentic.login.ui;

import android.content.Context;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 登录：视图与presenter的约定
 */
public class LoginContract {

    public interface View extends BaseView {

        String getAccount();

        String getPassword();

        /**
         * 推送设备号，登录时上传
         */
        String getUmToken();

        void loginSuccess();

        void loginError(String message);

        /**
         * 显示上次登录的账号密码（已解密）
         */
        void showLastUserAccountInfo(String account, String password);

        /**
         * 微信未绑定账号，进入绑定页
         */
        void start2BindWXActivity(String unicode, String nickName, String avatar);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Takes a Context, unlike the owner contract's login(), which takes none.
         */
        public abstract void login(Context context);

        public abstract void WXLogin(Context context, String unicode, String nickName, String avatar);

        public abstract void getLastUserAccountInfo();
    }
}
