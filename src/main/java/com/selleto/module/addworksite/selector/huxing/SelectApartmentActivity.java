/*
 * Apartment-layout picker that loads layouts from API.GET_APARTMENT_LIST. getClazz names
 * ApartmentResponse as the type the response is parsed into, and parseData maps each Apartment
 * entry to a SelectObject with an id and a title. The screen is single choice and unpaged, with no
 * local list, no editing, no avatar and no phone.
 */
package com.selleto.module.addworksite.selector.huxing;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 户型 选择
 */
public class SelectApartmentActivity extends BaseSelectActivity<BaseSelectPresenter, ApartmentResponse> {
    @Override
    protected List<SelectObject> parseData(ApartmentResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // An empty Apartment list returns the empty result at once instead of looping.
        if (RuleUtils.isEmptyList(data.Apartment))
            return list;

        for (ApartmentResponse.ApartmentBean object : data.Apartment){
            SelectObject obj = new SelectObject();
            // Concatenating with an empty string turns apartmentId into the string id SelectObject
            // holds, e.g. 12 becomes "12".
            obj.id = ""+object.apartmentId;
            obj.title = object.apartmentName;
            list.add(obj);
        }
        return list;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_APARTMENT_LIST;
    }

    @Override
    public Class<ApartmentResponse> getClazz() {
        return ApartmentResponse.class;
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
        // No local options here; the rows for this screen come from parseData.
        return null;
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        mTopBar.setText("装修户型");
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
