/*
 * MVP version of the base screen, built on MvpActivity with presenter type P, with the same framed
 * layout, lazy error and empty pages and thread-aware loading dialog. onCreate builds the frame,
 * binds views, then runs initVariable, initView and initData. Unlike BaseActivity, it does not
 * register with BaseAPP, lock orientation or pin the font scale, and onLoadingCancel is abstract.
 * A touch-down can hide the soft keyboard and swallow that touch.
 */
package com.selleto.lib.common.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selleto.lib.common.R;
import com.selleto.lib.common.mvp.frame.MvpActivity;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.lib.common.view.TopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：基础activity
 */
public abstract class BaseActivityOld<P extends MvpPresenter> extends MvpActivity<P> implements UIConvention {

    protected View contentView;
    private View errorPage;
    private View emptyPage;
    private LoadingDialog mLoadingDialog;
    protected TopBar mTopBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
        // Binds after initBaseView adds the getLayoutResId layout, like BaseActivity.
        ButterKnife.bind(this);
        initVariable();
        initView();
        initData();
    }

    /**
     * 描述：友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /***************************
     * 初始化基础布局文件
     ********************************/
    private void initBaseView() {
        setContentView(R.layout.common_super_layout);
        contentView = View.inflate(this, getLayoutResId(), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rlyRoot = (RelativeLayout) findViewById(R.id.rly_root);
        rlyRoot.addView(contentView);
        mTopBar = (TopBar) findViewById(R.id.topbar_super);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // onLoadingCancel is abstract here, so each subclass decides what a cancel does,
                // including whether the dialog gets dismissed.
                onLoadingCancel();
            }
        });
    }

    /**
     * Only the back action is wired here; unlike BaseActivity, no title text is set.
     */
    protected void initTitle() {
        mTopBar.setLeftBtn(0, new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }


    protected void hideTitle() {
        if (mTopBar != null)
            mTopBar.setVisibility(View.GONE);
    }

    protected void showErrorPage() {
        contentView.setVisibility(View.GONE);
        if (emptyPage != null)
            emptyPage.setVisibility(View.GONE);
        if (errorPage == null) {
            // The stub can inflate only once, so later calls reuse errorPage.
            errorPage = ((ViewStub) findViewById(R.id.vs_error)).inflate();
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error page runs initData again as a retry.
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

    protected void hideEmptyOrErrorPage() {
        contentView.setVisibility(View.VISIBLE);
        if (errorPage != null)
            errorPage.setVisibility(View.GONE);
        if (emptyPage != null)
            emptyPage.setVisibility(View.GONE);
    }

    protected void hideTopBar() {
        mTopBar.setVisibility(View.GONE);
    }

    protected void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument asks whether the input method is active at all.
        // HIDE_NOT_ALWAYS keeps a keyboard open if it was shown with SHOW_FORCED.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected abstract void onLoadingCancel();

    public void showLoadingDialog() {
        if (Thread.currentThread().getId() == UiThreadId) {
            // There is no null check here: this class never clears mLoadingDialog, so the field
            // stays set after onDestroy.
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
            mLoadingDialog.dismiss();
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // The subclass's onLoadingCancel runs before super.onDestroy, while the window still
        // exists.
        onLoadingCancel();
        super.onDestroy();
    }

    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 描述：按下时若焦点控件需要隐藏键盘，则隐藏键盘并消费该事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = null;
        // Only a press-down starts the check; moves and releases go straight to the normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            view = getCurrentFocus();
            // KeyBoardUtil decides from the focused view and the touch point. If hideInputMethod
            // reports true, the down event is consumed, so the tap does not reach any view in the
            // window.
            if (KeyBoardUtil.isShouldHideInput(view, ev)) {
                if (KeyBoardUtil.hideInputMethod(this, view)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
