/*
 * Presenter base bound to its screen by initPresenter. The same call then creates its Model by
 * reflection from the first generic argument, found through Mvp.getGenericType. destory clears
 * both references, so getIView returns null once the screen is gone.
 */
package com.selleto.lib.common.mvp.frame;

import com.selleto.lib.common.mvp.base.BaseView;

import java.lang.reflect.Modifier;

/**
 * 描述：MVP中的Presenter基类。M为Model类型，由第一个泛型参数创建；V为界面类型
 */
public abstract class MvpPresenter<M extends MvpModel, V> {

    protected M mModel;
    private V mView;

    /**
     * 绑定界面并创建Model，由MvpActivity/MvpFragment在initMvp中调用
     */
    @SuppressWarnings("unchecked")
    public void initPresenter(BaseView view) {
        // The unchecked cast does not check the view against V here, so a mismatch only surfaces
        // later where V is used.
        mView = (V) view;
        Class<?> modelClass = Mvp.getGenericType(this, 0);
        // A model is created only for a concrete MvpModel subclass. When the argument resolves to
        // an abstract class, plain MvpModel for instance, mModel stays null.
        if (modelClass != null && MvpModel.class.isAssignableFrom(modelClass)
                && !Modifier.isAbstract(modelClass.getModifiers())) {
            try {
                mModel = (M) modelClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("无法创建Model：" + modelClass.getName(), e);
            }
        }
    }

    public V getIView() {
        return mView;
    }

    /**
     * 界面销毁时调用，解除与界面和Model的关联
     */
    public void destory() {
        mView = null;
        mModel = null;
    }
}
