/*
 * Location picker that offers two fixed options from getLocalData, each with a title and a string
 * id of 0 or 1. getRequestUrl is empty and parseData returns null for any response. The screen is
 * single choice and unpaged, with no editing, no avatar and no phone.
 */
package com.selleto.module.addworksite.selector.location;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择位置
 */
public class SelectLocationActivity extends BaseSelectActivity<BaseSelectPresenter, BaseResponse> {
    @Override
    protected List<SelectObject> parseData(BaseResponse data) {
        // Returns null, not an empty list, whatever response is given.
        return null;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    protected void onModify(SelectObject selectObject) {

    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public List<SelectObject> getLocalData() {
        // Ids follow list order, so the first option carries id "0" and the second carries id "1".
        List<SelectObject> list = new ArrayList<>();

        SelectObject obj1 = new SelectObject();
        obj1.title = "三环以内";
        obj1.id = "0";

        SelectObject obj2 = new SelectObject();
        obj2.title = "三环以外";
        obj2.id = "1";

        list.add(obj1);
        list.add(obj2);

        return list;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("位置");
    }

    @Override
    public String getRequestUrl() {
        // Empty URL, since both options are built in getLocalData.
        return "";
    }

    @Override
    public Class<BaseResponse> getClazz() {
        return BaseResponse.class;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    public boolean isShowHead() {
        return false;
    }

    @Override
    public boolean isShowTel() {
        return false;
    }
}
