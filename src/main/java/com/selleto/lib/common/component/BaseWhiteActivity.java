/*
 * Base swipe-back activity that builds a white super layout with a TopWhiteBar and places the
 * subclass layout from getLayoutResId into rly_root. onCreate registers with BaseAPP and fixes the
 * orientation, then calls initBaseView before initVariable, initView and initData. That order lets
 * subclasses use mTopBar, the placeholders and the loading dialog from their init methods. Resume
 * and pause are reported to Umeng analytics, and getResources pins the font scale to 1.0.
 * onDestroy reverses the setup: it unregisters, dismisses and drops the dialog, then hides the
 * keyboard.
 */
package com.selleto.lib.common.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selleto.lib.common.R;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.lib.common.view.TopWhiteBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Implements Activity-procedure but no logic implement
 */
public abstract class BaseWhiteActivity extends SwipeBackActivity implements UIConvention {
    private View contentView;
    public TopWhiteBar mTopBar;
    private LoadingDialog mLoadingDialog;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds this same activity, set in onCreate.
     */
    public Activity context;
    /**
     * Assuming that initialize the activity and Ativity thread is the same thread Does not support switching threads to initialize the Activity
     */
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs each launch at error level with the concrete class name.
        Log.e("currentActivity::::::: ","launch("+this.getClass().getSimpleName()+".java:1)");
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with BaseAPP.removeActivity in onDestroy.
        BaseAPP.addActivity(this);
        // Overridable, and it runs before the layout is built; the default locks the screen to
        // portrait.
        setScreenOrientation();
        UiThreadId = Thread.currentThread().getId();
        // Must precede the init calls, which may use mTopBar, findView or the loading dialog.
        initBaseView();
        initVariable();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume report is matched by the onPause report below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initBaseView() {
        setContentView(R.layout.common_super_layout_white);
        contentView = View.inflate(this, getLayoutResId(), null);
        // View.inflate with a null parent discards the XML root's layout params, so full-size
        // params are set explicitly.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rlyRoot = (RelativeLayout) findViewById(R.id.rly_root);
        rlyRoot.addView(contentView);
        mTopBar = (TopWhiteBar) findViewById(R.id.topbar_super);
        mLoadingDialog = new LoadingDialog(this);
        // Cancelling the dialog, for example with the back key, is routed through onLoadingCancel
        // so subclasses can react; by default it only dismisses the dialog.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingCancel();
            }
        });
        // Bound after the content layout is added, so views from the subclass layout are found.
        ButterKnife.bind(this);
    }

    protected void initTitle() {
        // The left button goes through onBackPressed, so the keyboard is hidden too; the title
        // text is fixed.
        mTopBar.setLeftBtn(0, new TopWhiteBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mTopBar.setText("我的拍摄");
    }

    protected void hideTitle() {
        if (mTopBar != null) {
            mTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * 固定字体缩放比例为1.0，不随系统设置变化
     *
     * @return
     */

    @Override
    public Resources getResources() {
        // Each call sets the shared Resources configuration's fontScale to 1.0 before returning;
        // sp sizes then render like dp whatever the system text setting is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private View errorPage;
    private View emptyPage;

    public void showErrorPage() {
        contentView.setVisibility(View.GONE);
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
        if (errorPage == null) {
            // A ViewStub inflates only once, so the result is cached; tapping the page calls
            // initData as a retry.
            errorPage = ((ViewStub) findViewById(R.id.vs_error)).inflate();
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();

                }
            });
        }
        errorPage.setVisibility(View.VISIBLE);
    }

    public void showEmptyPage() {
        contentView.setVisibility(View.GONE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        if (emptyPage == null) {
            // Inflated on first use and then cached; the page gets no tap handler.
            emptyPage = ((ViewStub) findViewById(R.id.vs_empty)).inflate();
        }
        emptyPage.setVisibility(View.VISIBLE);
    }

    public void hideEmptyOrErrorPage() {
        // Both placeholders are null-checked, so this is harmless before either one is shown.
        contentView.setVisibility(View.VISIBLE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    protected void hideTopBar() {
        mTopBar.setVisibility(View.GONE);
    }


    public void showLoadingDialog() {
        if (Thread.currentThread().getId() == UiThreadId) {
            // The dialog is shown directly on the onCreate thread; from any other thread the call
            // is posted to the main looper.
            mLoadingDialog.show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.show();
                }
            });
        }
    }
    public void hindLoadingDialog() {
        if (Thread.currentThread().getId() == UiThreadId) {
            // The null check matters because onDestroy clears mLoadingDialog, and a posted dismiss
            // may run after that.
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        BaseAPP.removeActivity(this);
        // Runs before the field is cleared so the dismiss still reaches the dialog; a subclass
        // override of onLoadingCancel also runs at destroy.
        onLoadingCancel();
        mLoadingDialog = null;
        super.onDestroy();
        // Runs after super.onDestroy; it reads the window's decor view only if one already exists.
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        // Unlike getDecorView, peekDecorView does not create the decor, so a window that never got
        // one is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void onLoadingCancel() {
        hindLoadingDialog();
    }

    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the back navigation is handled.
        super.onBackPressed();
        hideKeyBoard();
    }

    /**
     * 定制EJAlertDialog
     */

    public void showErrorDialog(String title, String button3, String button2, String button1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3) {
        // Buttons map by index: button3 goes to index 0 with listener1, button2 to index 1 with
        // listener2, and button1 to index 2 with listener3. The title is fixed and the title
        // argument is the message.
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button3, listener1);
        dialog.setButton(1, button2, listener2);
        dialog.setButton(2, button1, listener3);
        dialog.show();
    }

    public void showErrorDialog(String title, String button2, String button1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Uses indexes 0 and 2 and leaves the middle slot empty.
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button2, listener1);
        dialog.setButton(2, button1, listener2);
        dialog.show();
    }

    public void showErrorDialog(String title, String button, DialogInterface.OnClickListener listener) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button, listener);
        dialog.show();
    }

}
