/*
 * Abstract splash screen that sets up a LauncherPresenter and cancels it on destroy. It shows the
 * version name the presenter reports, applies a background drawable chosen by the subclass, and
 * hides the top bar. initData starts the presenter, which then drives navigation and errors
 * through the view callbacks.
 */
package com.selleto.module.launcher.wellcome;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.launcher.R;

public abstract class LauncherActivity extends BaseActivity implements LauncherContract.View {

    public String TAG = getClass().getName();

    TextView tvVersionName;//版本号
    View viewDev;//开发标识

    protected LauncherContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Below API 21 the title bar is removed and the window made full-screen before
        // super.onCreate; on 21 and above the window is left as configured.
        if (Build.VERSION.SDK_INT < 21) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        presenter = new LauncherPresenter(LauncherActivity.this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel marks pending delayed navigation to be skipped and cancels the login request
        // tagged API.LOGIN.
        presenter.cancel();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        tvVersionName = (TextView) findView(R.id.tv_version_name);
        viewDev = findView(R.id.view_dev);
        RelativeLayout rlyWellcomeRoot = (RelativeLayout) findView(R.id.rly_wellcome_root);
        rlyWellcomeRoot.setBackgroundResource(getBackgroundRes());
        hideTopBar();
    }



    /**
     * Returned drawable becomes the background of the root layout in initView.
     */
    public abstract
    @DrawableRes
    int getBackgroundRes();

    @Override
    public void initVariable() {
        presenter = new LauncherPresenter(this);
    }

    @Override
    public void initData() {
        // Begins the launch decision; the presenter reports the version name before choosing
        // guide, login or auto-login.
        presenter.start(LauncherActivity.this);
    }

    @Override
    public void showVerName(String versionName) {
        // Prefixed with "v", so "1.2.0" is shown as "v1.2.0".
        tvVersionName.setText("v" + versionName);

    }

    @Override
    public void showError(String error) {
        ToastUtil.showMessage(this, error);
    }

}
