/*
 * Configures the shared selection screen to pick one client manager from an unpaged list read as a
 * CounselorResponse. Each request carries a fixed JlUserId of 1. Each text change reported by the
 * search bar stores the key in searchKey and passes it straight to getDataFromNet. parseData maps
 * DesignerList entries to rows with an id, a nickname, an image, and a remark built from the phone
 * number. The list is single-select and cannot be edited.
 */
package com.selleto.module.addworksite.selector.client_manager;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.addworksite.selector.counselor.CounselorResponse;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectClientManagerActivity extends BaseSelectActivity<BaseSelectPresenter,CounselorResponse> {
    @Override
    public RequestParams getParams(RequestParams params) {
        // The same fixed value is sent on every request, whatever was typed in the search bar.
        params.addParameter("JlUserId",1);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_COUNSELOR_LIST;
    }

    @Override
    public Class<CounselorResponse> getClazz() {
        return CounselorResponse.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("客户经理");
        // Uses the text-change listener and calls getDataFromNet with the key, rather than
        // reloading through initData as the clerk selector does.
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String key) {
                searchKey = key;
                getDataFromNet(searchKey);
            }
        });
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected List<SelectObject> parseData(CounselorResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // A null or empty DesignerList yields an empty list rather than null.
        if (data.DesignerList==null||data.DesignerList.size()==0){
            return list;
        }

        for (CounselorResponse.DesignerListBean item:data.DesignerList){
            SelectObject node = new SelectObject();
            node.id = item.userid;
            node.title = item.UserNickName;
            // The remark is a fixed label followed by the tel value, e.g. a tel of 12345 gives the
            // label and then 12345.
            node.remark = "联系电话:"+item.tel;
            node.iconUrl = item.UserImg;
            list.add(node);
        }
        return list;
    }

    @Override
    protected void onModify(SelectObject selectObject) {

    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    protected void onLoadingCancel() {

    }
}
