/*
 * Fills in the app-specific hooks of the shared LauncherActivity: the background image, the three
 * destination screens opened through Launcher.openActivity, and the push device token. The base
 * class and its presenter decide which hook runs and when.
 */
package com.selleto.app.juelaotou.modules.launch;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.module.launcher.wellcome.LauncherActivity;
import com.selleto.module.um.push.UmPushHelper;

/**
 * 启动页：首次运行进入引导页，否则由LauncherPresenter决定进入登录页或首页
 */
public class JLLauncherActivity extends LauncherActivity {

    @Override
    public int getBackgroundRes() {
        return R.mipmap.launcher_bg;
    }

    @Override
    public void onLoginSuccess() {
        // After login, the move to the home screen goes through the presenter's delay rather than
        // calling openMain directly.
        presenter.delayToMain();
    }

    @Override
    public void openLogin() {
        Launcher.openActivity(this, LoginActivity.class);
    }

    @Override
    public void openMain() {
        Launcher.openActivity(this, MainActivity.class);
    }

    @Override
    public void openGuide() {
        Launcher.openActivity(this, GuideActivity.class);
    }

    @Override
    public String getUmToken() {
        return UmPushHelper.deviceToken;
    }
}
