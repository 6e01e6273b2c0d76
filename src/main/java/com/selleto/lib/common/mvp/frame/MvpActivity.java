/*
 * Base Activity that wires a page into the Mvp registry. onCreate registers the concrete class,
 * gets a presenter for the first generic argument P and binds it to the view from getBaseView.
 * onDestroy undoes both steps, and swipe-back behaviour comes from SwipeBackActivity.
 */
package com.selleto.lib.common.mvp.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selleto.lib.common.mvp.base.BaseView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * <pre>
 *     function : Activity 用的
 *     warn : 所有的View的实现类都必须实现BaseView这个派生出去的接口
 * </pre>
 */
public abstract class MvpActivity<P extends MvpPresenter> extends SwipeBackActivity implements MvpView {


    /**
     * Assigned in initMvp during onCreate, so any use before that sees null.
     */
    public P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMvp();
    }

    /**
     * 注册View并创建对应的presenter
     * */
    public void initMvp(){
        Mvp mvp = Mvp.getInstance();
        //将View注册到Mvp
        mvp.registerView(getClass(),this);//页面的class
        //由Mvp.getGenericType获得泛型类型P，取得对应的presenter实例
        mPresenter = (P) mvp.getPresenter(Mvp.getGenericType(this,0));
        mPresenter.initPresenter(getBaseView());//presenter里的V使用的是baseView的实现类
    }

    /**
     *
     * BaseView presenter注册要使用的View
     * */
    public abstract BaseView getBaseView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.getInstance().unRegister(getClass());
        mPresenter.destory();
    }


}
