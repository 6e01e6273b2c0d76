/*
 * Base fragment that places the subclass layout from getLayoutResId into a shared super layout,
 * shows lazily inflated empty and error pages, shows alert dialogs, and runs a loading dialog from
 * any thread. onCreateView builds rootView with its top bar hidden and contentView inside
 * rly_root. onViewCreated then binds ButterKnife, marks the view prepared and calls initVariable,
 * initView and initData in that order. After that, setUserVisibleHint drives visibility: each true
 * hint calls onFragmentResume, and the first one also calls onLazyLoad. This class never resets
 * isDataLoaded, so onLazyLoad runs at most once per instance.
 */
package com.selleto.lib.common.component;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selleto.lib.common.R;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.lib.ejdialog.view.EJAlertDialog;

public abstract class BaseFragment extends Fragment implements UIConvention {
    /**
     * Resolved on the runtime subclass, so log lines from setUserVisibleHint carry the concrete
     * fragment's name.
     */
    public final String TAG = this.getClass().getSimpleName();
    private View contentView;
    private View emptyPage;
    private View errorPage;
    /**
     * Set in onCreateView; findView and the placeholder methods read it, so they must not be
     * called before then.
     */
    private View rootView; // super layout

    protected boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    protected boolean isDataLoaded;  //标识已经触发过懒加载数据
    /**
     * Updated on every hint, even before the view is prepared, unlike the lazy-load logic that
     * depends on it.
     */
    public boolean isVisibleToUser; //最近一次setUserVisibleHint传入的可见状态

    protected LoadingDialog mLoadingDialog;
    /**
     * Bound to the main looper, so runnables posted by the dialog methods run on the main thread
     * whatever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 假设初始化这个fragment的也是创建这个fragment的Activity的主线程 暂时不支持切换线程去初始化Fragment
     */
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mLoadingDialog = new LoadingDialog(getActivity());
        // Cleared on every view creation so the placeholders are inflated again from the new
        // rootView's stubs and never point into a discarded hierarchy.
        errorPage = null;
        emptyPage = null;
        rootView = View.inflate(getContext(), R.layout.common_super_layout, null);
        // findView searches rootView, so this must follow the inflate above; fragments never show
        // the shared top bar.
        View title = findView(R.id.topbar_super);
        title.setVisibility(View.GONE);
        contentView = View.inflate(getContext(), getLayoutResId(), null);
        // View.inflate with a null parent drops the XML root's layout params, so full-size params
        // are set explicitly before adding.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rlyRoot = (RelativeLayout) rootView.findViewById(R.id.rly_root);
        rlyRoot.addView(contentView);
        // The super layout is returned, so onViewCreated and ButterKnife receive rootView, which
        // still contains the subclass views.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Set before the init calls, so a visibility hint that arrives during them already takes
        // the prepared path.
        isViewPrepared = true;
        initVariable();
        initView();
        initData();
    }

    /**
     * fragment可见状态的改变，实现fragment的懒加载。抽象方法“onLazyLoad“，只有在fragment视图初始化完毕，并且是第一次被viewpager切换出来的才会触发加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A hint that comes before onViewCreated is only stored; onViewCreated does not check it,
        // so the first load waits for the next true hint.
        if (!isViewPrepared) {
            return;
        }
        CL.e(TAG, "isVisibleToUser==" + isVisibleToUser + ",isDataLoaded==" + isDataLoaded);
        if (isVisibleToUser) {
            // Runs on every visible hint, and on the first one it runs before onLazyLoad.
            onFragmentResume();
            if (!isDataLoaded) {
                onLazyLoad();
                // Set only after onLazyLoad returns; if it throws, the flag stays false and the
                // next visible hint tries again.
                isDataLoaded = true;
            }
        }
    }

    @Override
    public void onResume() {
        // onCreateView normally assigns mLoadingDialog before onResume, so OnAppRecycled runs only
        // when this instance reaches onResume without it.
        if (mLoadingDialog == null) {
            OnAppRecycled();
        }
        super.onResume();
    }

    /**
     * 子类实现的Resume方法都要先调用super.onResume() 之后在Resume里面写逻辑 否则当APP被回收后
     * OnAppRecycled()这个方法不会被调用 在回调子类的resume方法
     */
    protected void OnAppRecycled() {
        //当APP被回收时调用，子类可重写
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        // The loading dialog is shown directly on the thread that built the fragment; from any
        // other thread the call is posted to the main looper.
        if (Thread.currentThread().getId() == UiThreadId) {
            mLoadingDialog.show();
        } else {
            // The runnable reads the field when it runs, not when it is posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.show();
                }
            });
        }
    }

    public void hindLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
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

    protected void showErrorPage() {
        // Needs contentView, so it is valid only after onCreateView; the empty page is hidden
        // first so that only one placeholder is visible.
        contentView.setVisibility(View.GONE);
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
        if (errorPage == null) {
            // A ViewStub can be inflated only once, so the result is cached in errorPage for this
            // view. Tapping the page calls initData to retry.
            errorPage = ((ViewStub) rootView.findViewById(R.id.vs_error)).inflate();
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
            // Unlike the error page, the empty page gets no click handler, so tapping it does
            // nothing here.
            emptyPage = ((ViewStub) rootView.findViewById(R.id.vs_empty)).inflate();
        }
        emptyPage.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyOrErrorPage() {
        // Safe to call when neither placeholder was ever inflated, since both are null-checked.
        contentView.setVisibility(View.VISIBLE);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    //在super layout的rootView中查找View
    protected <T extends View> T findView(int id) {
        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) rootView.findViewById(id);
    }

    public void finish() {
        // Dereferences getActivity, so the fragment must be attached.
        getActivity().finish();
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * 定制EJAlertDialog
     */
    public void showErrorDialog(String title, String button, DialogInterface.OnClickListener listener) {
        // The dialog title is a fixed string, while the title argument becomes the message body;
        // one button at index 0.
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button, listener);
        dialog.show();
    }

    /**
     * Buttons map by index, not by name: button3 goes to index 0 with listener1, button2 to index
     * 1 with listener2, and button1 to index 2 with listener3.
     */
    public void showErrorDialog(String title, String button3, String button2, String button1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3) {
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button3, listener1);
        dialog.setButton(1, button2, listener2);
        dialog.setButton(2, button1, listener3);
        dialog.show();
    }

    /**
     * Uses indexes 0 and 2 and leaves index 1 empty.
     */
    public void showErrorDialog(String title, String button2, String button1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(title);
        dialog.setButton(0, button2, listener1);
        dialog.setButton(2, button1, listener2);
        dialog.show();
    }

    /**
     * The default does nothing; the error page's tap handler also calls this as a retry.
     */
    @Override
    public void initData() {

    }

    /**
     * 视图初始化完毕后，fragment每次变为可见时调用，在懒加载之前
     */
    protected void onFragmentResume() {
    }

    /**
     * 懒加载,只会在viewpager接下来的tab被触发
     */
    protected abstract void onLazyLoad();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
