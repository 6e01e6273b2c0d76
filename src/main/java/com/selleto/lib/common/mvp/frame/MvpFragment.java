/*
 * Fragment counterpart of the Mvp wiring: the presenter is created and bound to getBaseView inside
 * onCreateView, then unregistered and destroyed in onDestroy. Because initMvp runs from
 * onCreateView, a subclass that overrides it has to call super or mPresenter stays null.
 */
package com.selleto.lib.common.mvp.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selleto.lib.common.mvp.base.BaseView;

/**
 * <pre>
 *     function : fragment用的
 *     warn : 所有的View的实现类都必须实现BaseView这个接口
 * </pre>
 */
public abstract class MvpFragment<P extends MvpPresenter> extends Fragment implements MvpView {


    public P mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initMvp();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initMvp(){
        Mvp mvp = Mvp.getInstance();
        mvp.registerView(getClass(),this);//页面的class baseView的实现类
        mPresenter = (P) mvp.getPresenter(Mvp.getGenericType(this,0));
        mPresenter.initPresenter(getBaseView());//泛型类型和v的实现类
    }

    /**
     *
     * BaseView presenter要使用的View
     * */
    public abstract BaseView getBaseView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same runtime class used at registration, before the presenter is
        // destroyed.
        Mvp.getInstance().unRegister(getClass());
        mPresenter.destory();
    }

}
