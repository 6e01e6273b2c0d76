/*
 * Single-choice selector for a material main class, built on BaseSelectActivity. It supplies the
 * request URL, the reply class and a set of display switches, and turns the reply into
 * SelectObject items. The goods-type list is requested with no extra parameters, and it is neither
 * paged nor editable. ReplenishmentActivity reads the chosen item from the result as a
 * SelectObject extra.
 */
package com.selleto.module.videoworksitelibrary.craft_step.replenishment;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.craft_step.replenishment.resopnes.MainClassInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 补货设置   主材类
 */
public class SelectMainClassActivity extends BaseSelectActivity<BaseSelectPresenter,MainClassInfoResponse> {

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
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
    public boolean isPaging() {
        return false;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    protected void onModify(SelectObject object) {

    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    /**
     * Copies each entry's numeric Id as a string id and its Name as the title. A null or empty
     * datas list gives an empty list, never null.
     */
    @Override
    protected List<SelectObject> parseData(MainClassInfoResponse response) {
        List<SelectObject> mData = new ArrayList<>();
        if (response.datas != null && response.datas.size() != 0) {
            for (MainClassInfoResponse.DatasBean data : response.datas) {
                SelectObject item = new SelectObject();
                item.id = data.Id +"";
                item.title = data.Name;
                mData.add(item);
            }
            return mData;
        }
        return mData;
    }


    @Override
    protected void onLoadingCancel() {

    }

    /**
     * This is the same URL the subclass screen uses; only the parentId parameter tells the two
     * lists apart.
     */
    @Override
    public String getRequestUrl() {
        return API.GET_GOODS_TYPE_LIST;
    }

    @Override
    public Class<MainClassInfoResponse> getClazz() {
        return MainClassInfoResponse.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("材料主类");
    }


}
