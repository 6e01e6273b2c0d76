/*
 * Presenter base that keeps the view passed at construction. Subclasses load data in start and may
 * release work in destroy, which does nothing by default.
 */
package com.selleto.lib.common.component;

/**
 * 描述：MVP中Presenter的基类，持有界面view
 */
public abstract class BasePresenter<V> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * 开始加载界面数据
     */
    public abstract void start();

    /**
     * 界面销毁时调用，子类在这里取消请求、释放资源
     */
    public void destroy() {
    }
}
