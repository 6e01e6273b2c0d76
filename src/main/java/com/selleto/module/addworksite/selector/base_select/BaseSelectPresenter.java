/*
 * Presenter for the selection screens; searchDatas is empty, so searching goes straight to the
 * activity's getDataFromNet.
 */
package com.selleto.module.addworksite.selector.base_select;

import com.selleto.lib.common.mvp.frame.MvpPresenter;

public class BaseSelectPresenter extends MvpPresenter<BaseSelectModle, BaseSelectContract.View> implements BaseSelectContract.Presenter {

    @Override
    public void searchDatas(String searchKey) {
    }


}
