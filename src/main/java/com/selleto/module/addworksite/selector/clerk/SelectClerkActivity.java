/*
 * Configures the shared selection screen to pick a single user from a paged, searchable server
 * list. The search bar stores the typed key in searchKey and calls initData. getParams sends that
 * key as searchname, along with a fixed roleid. Responses become rows only when status equals 1
 * and the list is non-empty, and each row shows the user's name and image. A RESULT_OK return for
 * the ADD_CODE request also calls initData.
 */
package com.selleto.module.addworksite.selector.clerk;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.add.add_building.AddBuildingActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectClerkActivity extends BaseSelectActivity<BaseSelectPresenter,ClerkResponse>{
    /**
     * Request code used when opening AddBuildingActivity, and checked again in onActivityResult.
     */
    private static final int ADD_CODE= 11;

    @Override
    protected List<SelectObject> parseData(ClerkResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // Any status other than 1, for example 0, gives an empty list even if datas holds entries.
        if (data.status!=1){
            return list;
        }
        if (RuleUtils.isEmptyList(data.datas)){
            return list;
        }

        for (ClerkResponse.ListingsListBean item:data.datas){
            SelectObject node  = new SelectObject();
            node.id = item.getListingsID();
            node.title = item.getListingsName();
            node.iconUrl = item.getListingsImg();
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
        return null;
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // searchKey starts as an empty string, so requests send an empty searchname until a search
        // is made.
        params.addParameter("searchname",searchKey);
        params.addParameter("roleid",42);
        return params;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_CLERK;
    }

    @Override
    public Class<ClerkResponse> getClazz() {
        return ClerkResponse.class;
    }
    /**
     * Written by the search listener in initTitle and read by getParams when request parameters
     * are built.
     */
    String searchKey = "";

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String key) {
                // The key is stored before initData is called, so any parameters built during that
                // call already carry it.
                searchKey = key;
                initData();
            }
        });
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    /**
     * Opens AddBuildingActivity for a result under ADD_CODE. A RESULT_OK return then triggers
     * initData in onActivityResult.
     */
    private void start2AddBuding() {
        Intent intent = new Intent();
        intent.setClass(SelectClerkActivity.this, AddBuildingActivity.class);
        startActivityForResult(intent, ADD_CODE);
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. A return with a different result code, or one for another
        // request code, leaves the list untouched.
        if (resultCode == RESULT_OK)
            if (requestCode == ADD_CODE) {
                initData();
            }
    }
}
