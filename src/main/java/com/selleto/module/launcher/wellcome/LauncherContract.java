/*
 * Splash-screen contract: start(context) begins the launch flow, and the presenter steers the view
 * to openGuide, openLogin or openMain, or reports a problem through showError. After
 * onLoginSuccess the view decides when to move on, and delayToMain waits out the rest of the
 * splash time before the main page opens.
 */
package com.selleto.module.launcher.wellcome;

import android.content.Context;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 启动页：视图与presenter的约定
 */
public class LauncherContract {

    public interface View extends BaseView {

        /**
         * 显示版本号
         */
        void showVerName(String versionName);

        void showError(String error);

        /**
         * 自动登录成功（或离线进入），由子类决定何时进入首页
         */
        void onLoginSuccess();

        void openLogin();

        void openMain();

        void openGuide();

        /**
         * 推送设备号，登录时上传
         */
        String getUmToken();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 开始启动流程：引导页、登录、离线或自动登录
         */
        public abstract void start(Context context);

        public abstract void cancel();

        /**
         * 等待启动页剩余时间后进入首页
         */
        public abstract void delayToMain();
    }
}
