/*
 * Full-screen launch screen base that shows the app version over a background supplied by each
 * subclass and leaves every startup decision to an OwnerLauncherPresenter. The presenter is
 * created in initVariable, started in initData and cancelled in onDestroy, so it must exist before
 * those later calls. Moves to the login or main screen come back through the contract's view
 * methods.
 */
package com.selleto.module.launcher.wellcome.owner;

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

public abstract class OwnerLauncherActivity extends BaseActivity implements OwnerLauncherContract.View {
    public String TAG = getClass().getName();

    protected OwnerLauncherContract.Presenter presenter;

    TextView tvVersionName;
    View viewDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API levels below 21 the title bar is removed and fullscreen is set here.
        // requestWindowFeature must be called before any content is added, which is why it comes
        // ahead of super.onCreate.
        if (Build.VERSION.SDK_INT < 21) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending delayed navigation and the tagged login requests, so no callback opens a
        // screen after this activity is gone.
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

    @Override
    public void initVariable() {
        presenter = new OwnerLauncherPresenter(this);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showVerName(String verName) {
        tvVersionName.setText("v" + verName);
    }

    @DrawableRes
    public abstract int getBackgroundRes();

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showMessage(this, errorMsg);
    }
}
