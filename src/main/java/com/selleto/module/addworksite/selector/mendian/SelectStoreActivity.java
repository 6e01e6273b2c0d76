/*
 * Configures the generic BaseSelectActivity to pick a store. It names the list endpoint and the
 * response class, and adds a fixed TypeId parameter to the request. Each DesignerList entry of the
 * reply becomes a SelectObject. The other overrides return fixed values: single selection, paging
 * on, head images shown, phone hidden, no modify action and no local data.
 */
package com.selleto.module.addworksite.selector.mendian;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择门店
 */

public class SelectStoreActivity extends BaseSelectActivity<BaseSelectPresenter,StoreResponse>{

    /**
     * Maps each DesignerList entry to a selectable row, keeping the response order. When
     * DesignerList is absent, an empty list is returned.
     */
    @Override
    protected List<SelectObject> parseData(StoreResponse response) {
        List<SelectObject> list = new ArrayList<>();

        StoreResponse.DesignerListBean tmpBean;
        SelectObject selectObject;
        if(response.DesignerList == null){
            return list;
        }
        for(int i=0;i<response.DesignerList.size();i++){
            tmpBean = response.DesignerList.get(i);
            selectObject = new SelectObject();
            // Each entry gives exactly one row, with id, title and icon taken from userid,
            // UserNickName and UserImg. Entries are read without a null check, so each element
            // must be present.
            selectObject.id = tmpBean.userid;
            selectObject.title = tmpBean.UserNickName;
            selectObject.iconUrl = tmpBean.UserImg;
            list.add(selectObject);
        }
        return list;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // TypeId is always sent as 1. It is added to the params object the caller passes in, and
        // that same object is returned.
        params.addParameter("TypeId",1);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_STORE_LIST;
    }

    @Override
    public Class<StoreResponse> getClazz() {
        return StoreResponse.class;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return true;
    }

    @Override
    protected void onModify(SelectObject object) {

    }


    @Override
    public boolean isShowTel() {
        return false;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择门店");
    }

    @Override
    protected void onLoadingCancel() {
        
    }

    /**
     * Returns null as the BaseView, whereas SelectModelAct and SelectProductActivity return the
     * activity itself.
     */
    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    /**
     * No local rows are supplied; the list comes only from the request built by getRequestUrl and
     * getParams.
     */
    @Override
    public List<SelectObject> getLocalData() {
        return null;
    }

}
