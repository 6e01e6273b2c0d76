package com.selleto.lib.common.mvp.frame;

/**
 * 描述：注册到Mvp的界面（MvpActivity、MvpFragment）
 */
public interface MvpView {
}
