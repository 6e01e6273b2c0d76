package com.selleto.module.addworksite.selector.base_select;

import com.selleto.lib.common.mvp.frame.MvpModel;

/**
 * 通用选择列表的 Model：列表由页面自己请求，这里没有数据操作
 */
public class BaseSelectModle extends MvpModel {
}
