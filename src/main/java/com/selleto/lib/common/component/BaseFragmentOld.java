/*
 * Older MVP base fragment on MvpFragment<P> that inflates the subclass layout directly, without
 * the super layout or placeholder pages. It keeps the same init order and thread-aware loading
 * dialog as BaseFragment, but its lazy loading differs. onViewCreated checks the stored visibility
 * hint, so a fragment that is visible from the start loads at once. onFragmentResume fires only on
 * visible hints after the first load. onDestroyView resets both flags, so a recreated view loads
 * again.
 */
package com.selleto.lib.common.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selleto.lib.common.mvp.frame.MvpFragment;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.lib.common.view.LoadingDialog;

/**
 * Implements Fragment-procedure but no logic implement
 */
public abstract class BaseFragmentOld<P extends MvpPresenter> extends MvpFragment<P> implements UIConvention  {
    public final String TAG = this.getClass().getSimpleName();
    protected boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    protected boolean isDataLoaded;  //标识已经触发过懒加载数据

    protected LoadingDialog mLoadingDialog;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 假设初始化这个fragment的也是创建这个fragment的Activity的主线程 暂时不支持切换线程去初始化Fragment
     */
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        super.onCreateView(inflater, parent, bundle);
        mLoadingDialog = new LoadingDialog(getActivity());
        // Full-size params are not set here, so the XML root's layout_ attributes are dropped
        // because the parent is null.
        return View.inflate(getActivity(), getLayoutResId(), null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        isViewPrepared = true;
        initVariable();
        initView();
        initData();
        // Catches a visible hint that arrived before the view existed; for example, the first tab
        // of a pager gets hint true early and loads here.
        if (getUserVisibleHint() && !isDataLoaded) {
            onLazyLoad();
            isDataLoaded = true;
        }
    }

    /**
     * fragment可见状态的改变，实现fragment的懒加载。抽象方法“onLazyLoad“，只有在fragment视图初始化完毕，并且是第一次被viewpager切换出来的才会触发加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is stored by super and checked in
        // onViewCreated.
        if (!isViewPrepared) {
            return;
        }
        // Visible hints are handled in one of two ways: the first one loads data, and each later
        // one calls onFragmentResume instead, never both.
        if (isVisibleToUser) {
            if (!isDataLoaded) {
                onLazyLoad();
                isDataLoaded = true;
            } else {
                onFragmentResume();
            }
        }
    }

    @Override
    public void onResume() {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags reset together, so after the view is recreated the next visible hint or
        // onViewCreated runs onLazyLoad again.
        isViewPrepared = false;
        isDataLoaded = false;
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
        // The dialog is shown directly on the construction thread; from any other thread the call
        // is posted to the main looper, the same as in BaseFragment.
        if (Thread.currentThread().getId() == UiThreadId) {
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
    /**
     * Here finish does nothing, unlike BaseFragment, which finishes the host activity.
     */
    public void finish() {

    }

    /**
     * The default is empty; it is called once per view creation, before any lazy load.
     */
    @Override
    public void initData() {

    }

    /**
     * 懒加载完成后，fragment再次变为可见时调用
     */
    protected void onFragmentResume() {
    }

    /**
     * 懒加载,只会在viewpager接下来的tab被触发
     */
    protected abstract void onLazyLoad();
}
