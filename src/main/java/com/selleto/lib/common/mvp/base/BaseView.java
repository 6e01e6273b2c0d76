/*
 * Declares the loading dialog show and hide calls that presenters make on their screen.
 */
package com.selleto.lib.common.mvp.base;

/**
 * 描述：交给MvpPresenter使用的View，BaseActivityOld已经实现
 */
public interface BaseView {

    void showLoadingDialog();

    void hindLoadingDialog();
}
