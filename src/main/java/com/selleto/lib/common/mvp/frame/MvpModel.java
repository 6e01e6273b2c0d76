package com.selleto.lib.common.mvp.frame;

/**
 * 描述：MVP中的Model基类，由MvpPresenter按泛型类型创建
 */
public abstract class MvpModel {
}
