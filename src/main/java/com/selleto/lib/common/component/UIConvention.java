package com.selleto.lib.common.component;

/**
 * 描述：界面约定。BaseActivity/BaseFragment在创建时依次调用
 * getLayoutResId() -> initVariable() -> initView() -> initData()
 */
public interface UIConvention {

    /**
     * @return 界面内容的布局id，放在公共布局的标题栏下面
     */
    int getLayoutResId();

    /**
     * 初始化变量（取Intent参数、创建presenter等）
     */
    void initVariable();

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 加载数据，错误页被点击时会再次调用
     */
    void initData();
}
