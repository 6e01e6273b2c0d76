/*
 * Decides where the splash screen goes next. First run goes to the guide. Login is chosen when
 * auto-login is off or the stored user data is incomplete. With no network the user enters offline
 * mode as logged in; otherwise an automatic login runs. Each navigation is delayed so the splash
 * lasts at least DELAY ms from startTime. cancel sets isCancel so the next delayed navigation is
 * dropped.
 */
package com.selleto.module.launcher.wellcome;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.authentic.login.ui.UserResponse;

import org.xutils.x;

public class LauncherPresenter extends LauncherContract.Presenter {


    public static final String SP_FIRST_RUN = "firstRun";
    /**
     * Minimum splash duration in milliseconds, counted from startTime.
     */
    private static final long DELAY = 4000;
    private long startTime;
    /**
     * Set by cancel, then checked and reset by whichever delayed runnable fires first, so exactly
     * one pending navigation is skipped.
     */
    private boolean isCancel = false;

    public LauncherPresenter(LauncherContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        view.showToast("sss");
    }


    @Override
    public void cancel() {
        isCancel = true;
        XHttp.cancelByTag(API.LOGIN);
    }

    @Override
    public void start(Context context) {

        view.showVerName(StringUtils.getVersionName(BaseAPP.app));
        // Recorded before any checks, so time spent on them or on the network login counts toward
        // the 4000 ms.
        startTime = System.currentTimeMillis();
        //isFirstRun
        boolean firstRun = (boolean) SPUtils.get(BaseAPP.app, SP_FIRST_RUN, true);
        if (firstRun) {
            delayToGuide();
            return;
        }

        boolean isAutoLogin = UserHelper.isAutoLogin();
        if (!isAutoLogin) {
            delayToLogin();
            return;
        }
        //无本地用户信息
        int lastLoginUserId = (int) SPUtils.get(BaseAPP.app, "lastLoginUserId", 0);
        String imgUrl = "";
        UserResponse.UserInfoBean userInfoBean = UserHelper.getUser();
        if (userInfoBean != null) {
            imgUrl = userInfoBean.imgupUrl;
        }
        Log.e("YKTest010", "用户登录的imgUrl====" + imgUrl);
        // Needs a positive lastLoginUserId (default 0) and a non-empty imgupUrl; a null user
        // leaves imgUrl as "" and also leads to login.
        if (lastLoginUserId <= 0 || imgUrl == null || imgUrl.equals("")) {
            delayToLogin();
            return;
        }

        UserResponse.UserInfoBean userInfo = UserHelper.getUser();
        if (userInfo == null || userInfo.id <= 0 || StringUtils.isEmpty(userInfo.userName) || StringUtils.isEmpty(userInfo.pwd)) {
            delayToLogin();
            return;
        }

        // Without a connection the stored credentials are not checked, and the user is treated as
        // logged in.
        if (!NetUtils.isConnected(BaseAPP.app)) {
            view.showError("当前无网络连接，已进入离线模式");
            view.onLoginSuccess();
            return;
        }
        autoLogin(context, userInfo.userName, userInfo.pwd, UserHelper.isSavePwd(), userInfo.weiBind);


    }


    private void autoLogin(Context context, String username, String pwd, boolean isSavePwd, String weiBindId) {
        AuthenticManager.OnLoginListener onLoginListener = new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.onLoginSuccess();
            }

            @Override
            public void onNotBind() {

                view.showError("登录已失效，请重新登录");
                delayToLogin();
            }

            @Override
            public void onFailed(String errorMsg) {

                delayToLogin();
                view.showError(errorMsg);
            }

            @Override
            public void onConnectFailed(String errorMsg) {
                // Offline mode is entered only when a stored user has a positive id; otherwise
                // this callback neither navigates nor shows an error.
                if (UserHelper.getUser() != null && UserHelper.getUser().id > 0) {
                    view.showError("网络连接失败，已进入离线模式");
                    view.onLoginSuccess();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        // WeChat login is used only when the password is empty and a weiBindId exists; otherwise
        // account login is used.
        if ((StringUtils.isEmpty(pwd) && !StringUtils.isEmpty(weiBindId))) {
            AuthenticManager.loginByWeChat(context, weiBindId, view.getUmToken(), onLoginListener);

        } else {
            AuthenticManager.loginByAccount(context, username, pwd, view.getUmToken(), onLoginListener);
        }
    }


    private void delayToLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                view.openLogin();
                view.finish();
            }
        }, getDelayTime());
    }

    @Override
    public void delayToMain() {
        // The cancel check runs when the delay ends, and the navigation is then posted as a
        // separate task.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        view.openMain();
                        view.finish();
                    }
                });
            }
        }, getDelayTime());
    }


    private void delayToGuide() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                view.openGuide();
            }
        }, getDelayTime());
    }

    /**
     * For example, 1500 ms after startTime the delay is 2500 ms; after 5000 ms the result would be
     * -1000 and is clamped to 0.
     */
    private long getDelayTime() {
        long delay = DELAY - (System.currentTimeMillis() - startTime);
        return delay >= 0 ? delay : 0;
    }

    @Override
    public void destroy() {

    }
}
