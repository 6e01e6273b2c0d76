/*
 * Base screen that puts the subclass layout inside a shared frame with a top bar and lazily
 * inflated error and empty pages, then runs the UIConvention hooks initVariable, initView and
 * initData in that order. It keeps itself in BaseAPP's activity list from onCreate to onDestroy,
 * locks portrait orientation, reports resume and pause to Umeng analytics, and holds font scale at
 * 1. The loading dialog can be shown or hidden from any thread, because calls from other threads
 * are posted to the main looper. The content, error and empty views are switched so that one of
 * them is visible at a time.
 */
package com.selleto.lib.common.component;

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
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements UIConvention {

    public static long costTime;

    public Context context;
    private View contentView;
    private View errorPage;
    private View emptyPage;
    private LoadingDialog mLoadingDialog;
    public TopBar mTopBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set again in onCreate; the loading dialog methods compare the calling thread against it to
     * decide whether to post.
     */
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("currentActivity::::::: ", "launch(" + this.getClass().getSimpleName() + ".java:1)");

        super.onCreate(savedInstanceState);
        context = this;
        // Registration is undone in onDestroy, so BaseAPP.exit and isHasActivity see only
        // activities that are still alive.
        BaseAPP.addActivity(this);
        //设置竖屏
        setScreenOrientation();
        UiThreadId = Thread.currentThread().getId();
        // The order matters: initBaseView builds the frame and runs ButterKnife binding, so bound
        // fields exist before initVariable, initView and initData use them.
        initBaseView();
        initVariable();
        initView();
        initData();
    }



    /**
     * 描述：友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 描述：初始化屏幕方向
     */
    protected void setScreenOrientation(){
        // Subclasses can override setScreenOrientation to allow another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
    }

    /***************************
     * 初始化基础布局文件
     ********************************/
    private void initBaseView() {
        setContentView(R.layout.common_super_layout);
        // getLayoutResId supplies the subclass layout. It is inflated without a parent and given
        // MATCH_PARENT in both directions before it is added to rly_root.
        contentView = View.inflate(this, getLayoutResId(), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rlyRoot = (RelativeLayout) findViewById(R.id.rly_root);
        rlyRoot.addView(contentView);
        mTopBar = (TopBar) findViewById(R.id.topbar_super);
        mLoadingDialog = new LoadingDialog(BaseActivity.this);
        // Cancelling the dialog, for example with back, calls onLoadingCancel, which by default
        // just hides the dialog.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingCancel();
            }
        });
        // Binding comes after the subclass layout is attached, so ButterKnife can find both frame
        // views and subclass views.
        ButterKnife.bind(this);
    }

    protected void initTitle() {
        mTopBar.setLeftBtn(0, new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mTopBar.setText("我的拍摄");
    }

    protected void hideTitle() {
        if (mTopBar != null)
            mTopBar.setVisibility(View.GONE);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Unlike BaseAPP, this applies a new Configuration with fontScale 1 on every call, not
        // only when the current scale differs.
        Configuration config = new Configuration();
        config.fontScale = 1.0f;//1为标准字体,大家可以根据不同情况更改,0.85-1.3倍之间
        //根据字体大小的缩放比例，以及实际尺寸(dp:像素/dpi)重新计算缩放
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showErrorPage() {
        contentView.setVisibility(View.GONE);
        if (emptyPage != null)
            emptyPage.setVisibility(View.GONE);
        if (errorPage == null) {
            // A ViewStub can inflate only once, so the page is inflated on first use and the field
            // is reused after that.
            errorPage = ((ViewStub) findViewById(R.id.vs_error)).inflate();
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error page runs initData again as a retry. The content stays
                    // hidden until the subclass calls hideEmptyOrErrorPage.
                    initData();
                }
            });
        }
        errorPage.setVisibility(View.VISIBLE);
    }

    public void showEmptyPage() {
        contentView.setVisibility(View.GONE);
        if (errorPage != null)
            errorPage.setVisibility(View.GONE);
        if (emptyPage == null) {
            // Inflated once on first use, like the error page, but with no click handler.
            emptyPage = ((ViewStub) findViewById(R.id.vs_empty)).inflate();
        }
        emptyPage.setVisibility(View.VISIBLE);
    }

    public void hideEmptyOrErrorPage() {
        contentView.setVisibility(View.VISIBLE);
        if (errorPage != null)
            errorPage.setVisibility(View.GONE);
        if (emptyPage != null)
            emptyPage.setVisibility(View.GONE);
    }

    protected void hideTopBar() {
        mTopBar.setVisibility(View.GONE);
    }

    public void showLoadingDialog() {
        // A call on the recorded UI thread acts at once. A call from any other thread, such as a
        // network callback on a worker thread, is queued on the main looper.
        if (Thread.currentThread().getId() == UiThreadId) {
            if (mLoadingDialog != null)
                mLoadingDialog.show();
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The null check matters inside the posted task, because onDestroy clears
                    // mLoadingDialog and the task may run after that.
                    if (mLoadingDialog != null)
                        mLoadingDialog.show();
                }
            });
        }

    }

    public void hindLoadingDialog() {
        if (Thread.currentThread().getId() == UiThreadId) {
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
        // By default this dismisses the dialog before the reference is dropped on the next line.
        onLoadingCancel();
        mLoadingDialog = null;
        super.onDestroy();
        // Runs after super.onDestroy. peekDecorView returns null if no decor view was ever
        // created, and then nothing is hidden.
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        View view = getWindow().peekDecorView();//获取当前窗体的DecorView
        if (view != null) {//如果不为空
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);//调用系统服务获取输入法管理器
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏软键盘，不管开着还是关着都隐藏
        }
    }

    protected void onLoadingCancel() {
        hindLoadingDialog();
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast: the type the caller assigns to must match the real view class.
        return (T) findViewById(id);
    }

    public void showToast(String text) {

        ToastUtil.showMessage(BaseActivity.this, text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyBoard();
    }

    public void showErrorDialog(String message, String text1, String text2, String text3, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        // Slots 0, 1 and 2 are EJAlertDialog button indices. The two-button overload below uses 0
        // and 2 and leaves slot 1 empty.
        dialog.setButton(0, text1, listener1);
        dialog.setButton(1, text2, listener2);
        dialog.setButton(2, text3, listener3);
        dialog.show();
    }

    public void showErrorDialog(String message, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setButton(0, text1, listener1);
        dialog.setButton(2, text2, listener2);
        dialog.show();
    }

    public void showErrorDialog(String message, String text, DialogInterface.OnClickListener listener) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setButton(0, text, listener);
        dialog.show();
    }

}
