/*
 * Declares the toast, loading dialog and finish calls that presenters make on their screen.
 */
package com.selleto.lib.common.component;

/**
 * 描述：MVP中View的公共部分，BaseActivity和BaseFragment已经实现
 */
public interface BaseView {

    void showToast(String msg);

    void showLoadingDialog();

    void hindLoadingDialog();

    void finish();
}
