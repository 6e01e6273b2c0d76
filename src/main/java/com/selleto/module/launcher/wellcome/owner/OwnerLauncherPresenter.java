/*
 * Drives the launch screen: it shows the version, then either logs in automatically with stored
 * credentials or schedules a move to the login screen. Every scheduled move is timed from
 * startTime, so the launch screen stays up about four seconds in total however long the checks
 * took. The isCancel flag is shared by cancel and the delayed runnables; a runnable that sees it
 * set clears it and skips navigation. Login results arrive through an OnLoginListener, and
 * failures fall back to the delayed login screen.
 */
package com.selleto.module.launcher.wellcome.owner;

import android.os.Handler;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;

import org.xutils.x;

public class OwnerLauncherPresenter extends OwnerLauncherContract.Presenter {
    private long startTime;//启动页面开始显示的时间
    private boolean isCancel = false;
    private static final long DELAY = 4000;//4.0秒后启动页面消失，进入主页面

    public static final String SP_FIRST_RUN = "firstRun";

    public OwnerLauncherPresenter(OwnerLauncherContract.View view) {
        super(view);
    }

    @Override
    public void cancel() {
        isCancel = true;
        XHttp.cancelByTag(API.OWNER_LOGIN);
        XHttp.cancelByTag(API.OWNER_WECHAT_LOGIN);
    }

    @Override
    public void start() {
        // 获取版本名给引导页用
        view.showVerName(StringUtils.getVersionName(BaseAPP.app));
        // Recorded before any check so getDelayTime counts all the time spent since the screen
        // started.
        startTime = System.currentTimeMillis();
        if (!OwnerUserHelper.isAutoLogin()) {
            delayToLogin();
            return;
        }
        long lastUserId = OwnerUserHelper.getLastLoginUserId();
        if (lastUserId <= 0) {
            //用户ID小于等于0，表示本地没有登录过
            delayToLogin();
            return;
        }
        OwnerResponse.UserInfoBean ownerUser = OwnerUserHelper.getUser();
        // Auto-login needs a positive id and a non-empty stored user name and password; if any of
        // these is missing, the user goes to the login screen instead.
        if (ownerUser != null &&
                ownerUser.id > 0 &&
                !StringUtils.isEmpty(ownerUser.userName) &&
                !StringUtils.isEmpty(ownerUser.pwd)) {
            //用户信息不为空，认为用户之前登录过
            autoLogin(ownerUser.userName, ownerUser.pwd, UserHelper.isSavePwd(), ownerUser.WeiBind);
        } else {
            delayToLogin();
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin(String userName, String pwd, boolean fromQq, String weChatBind) {
        AuthenticManager.OnLoginListener loginListener = new AuthenticManager.OnLoginListener() {

            @Override
            public void onSuccess() {
                view.onLoginSuccess();
            }

            @Override
            public void onNotBind() {
                view.showError("授权已失效，请重新登录");
                delayToLogin();
            }

            @Override
            public void onFailed(String errorMsg) {
                delayToLogin();
                view.showError(errorMsg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onConnectFailed(String msg) {
                delayToLogin();
                view.showError(msg);
            }
        };
        // The decoded values default to empty, so if decoding throws, the password stays empty and
        // the WeChat branch below is taken when a bind value exists.
        String userNameDecode = "";
        String pwdDecode = "";
        try {
            CryptoTools cryptoTools = new CryptoTools();
            userNameDecode = cryptoTools.decode(userName);
            pwdDecode = cryptoTools.decode(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty decoded password together with a WeChat bind value means a WeChat login;
        // otherwise the decoded name and password are sent.
        if (StringUtils.isEmpty(pwdDecode) && !StringUtils.isEmpty(weChatBind)) {
            AuthenticManager.ownerLoginByWeChat(weChatBind, view.getUmToken(), loginListener);
        } else {
            AuthenticManager.ownerLogin(userNameDecode, pwdDecode, view.getUmToken(), loginListener);
        }
    }

    private void delayToLogin() {
        // Handler() attaches to the calling thread's Looper, so the runnable runs on the thread
        // that called start.
        new Handler().postDelayed(new Runnable() {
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
        // The delayed check runs through the xUtils task controller, and opening the main screen
        // is then posted through it again before the activity finishes.
        x.task().postDelayed(new Runnable() {
            public void run() {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                //进入主界面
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

    //延时引导界面！
    private void delayToGuide() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                //进入引导页面！
                view.openGuide();
                view.finish();
            }
        }, getDelayTime());
    }

    private long getDelayTime() {
        // The remaining wait is DELAY minus the elapsed time, floored at zero: after 1500 ms it is
        // 2500 ms, and after 5000 ms it is 0.
        long passTime = System.currentTimeMillis() - startTime;//已经经过的时间
        long delay = DELAY - passTime;
        delay = (delay >= 0) ? delay : 0;
        return delay;
    }

    @Override
    public void destroy() {
    }
}
