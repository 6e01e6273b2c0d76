/*
 * Contract for a generic selection list whose presenter only takes a search key.
 */
package com.selleto.module.addworksite.selector.base_select;

import com.selleto.lib.common.mvp.base.BaseView;

/**
 * 通用选择列表
 */
public interface BaseSelectContract {

    interface View extends BaseView {
    }

    interface Presenter {
        void searchDatas(String searchKey);
    }
}
