/*
 * Building picker that pages through API.GET_HOUSE_AREA_LIST, sending the current search text as
 * the searchname parameter. For a successful response, each ListingsList entry becomes a row with
 * an id, a name and an image. A top-bar search stores the text in searchKey and calls initData to
 * reload. The add button opens AddBuildingActivity with ADD_CODE, and a RESULT_OK return reloads
 * in the same way. Rows show avatars but no phone and cannot be edited.
 */
package com.selleto.module.addworksite.selector.loupan;

import android.app.Activity;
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

/**
 * 选择楼盘
 */
public class SelectHouseAreaActivity extends BaseSelectActivity<BaseSelectPresenter, HouseAreaResponse> {
    /**
     * Request code for AddBuildingActivity, matched in onActivityResult.
     */
    private static final int ADD_CODE = 0X0B;

    @Override
    protected List<SelectObject> parseData(HouseAreaResponse data) {
        List<SelectObject> objectList = new ArrayList<>();
        // Rows are built only when status is 1 and the list has entries; any other status, e.g. 0,
        // gives an empty list even if ListingsList is filled.
        if (data.status == 1 && !RuleUtils.isEmptyList(data.ListingsList)) {
            for (HouseAreaResponse.ListingsListBean listingsListBean : data.ListingsList) {
                SelectObject object = new SelectObject();
                object.id = listingsListBean.ListingsID;
                object.title = listingsListBean.ListingsName;
                object.iconUrl = listingsListBean.ListingsImg;
                objectList.add(object);
            }
            return objectList;
        } else {
            return objectList;
        }
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return true;
    }

    @Override
    protected void onModify(SelectObject selectObject) {

    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Added on every request, including the first, when searchKey still holds its initial
        // value.
        params.addParameter("searchname", searchKey);
        return params;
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
    protected void initTitle() {
        super.initTitle();
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String str) {
                // Stores the text before initData so that getParams sends it with the reload.
                searchKey = str;
                initData();
            }
        });

        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                start2AddBuding();
            }
        });
    }

    /**
     * This class's own search field, set by the search callback and read by getParams.
     */
    String searchKey = "";

    @Override
    public String getRequestUrl() {
        return API.GET_HOUSE_AREA_LIST;
    }

    @Override
    public Class<HouseAreaResponse> getClazz() {
        return HouseAreaResponse.class;
    }

    @Override
    public boolean canModify() {
        return false;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ADD_CODE is handled here; results for other request codes go only to the base class
        // through the super call.
        switch (requestCode) {
            case ADD_CODE:
                // A cancelled or failed add screen causes no reload.
                if (resultCode == Activity.RESULT_OK) {
                    initData();
                }
        }
    }

    /**
     * Opens the add-building screen for a result so a successful add can trigger initData.
     */
    private void start2AddBuding() {
        Intent intent = new Intent();
        intent.setClass(this, AddBuildingActivity.class);
        startActivityForResult(intent, ADD_CODE);
    }
}
