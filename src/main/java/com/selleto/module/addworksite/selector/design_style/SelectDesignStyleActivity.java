/*
 * Selection screen for design styles: it fetches the style list and maps each entry's BrandId and
 * BrandName to a SelectObject's id and title, with no remark or icon. It shows a fixed heading
 * with no add button and no search. Editing is off, there is no paging, selection is single, and
 * rows show no avatar or phone.
 */
package com.selleto.module.addworksite.selector.design_style;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectDesignStyleActivity extends BaseSelectActivity<BaseSelectPresenter, DesignStyleResponse> {
    @Override
    protected List<SelectObject> parseData(DesignStyleResponse response) {
        List<SelectObject> objectList = new ArrayList<>();
        // A null or empty style list gives an empty list rather than null.
        if (response.StyleList == null || response.StyleList.size() == 0)
            return objectList;
        for (DesignStyleResponse.StyleListBean bean : response.StyleList) {
            SelectObject object = new SelectObject();
            // The id and title come from the Brand* fields of each style entry.
            object.id = bean.BrandId;
            object.title = bean.BrandName;
            objectList.add(object);
        }
        return objectList;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_DESIGNER_STYLE_LIST;
    }

    @Override
    public Class<DesignStyleResponse> getClazz() {
        return DesignStyleResponse.class;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("设计风格");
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
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public boolean isPaging() {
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

    @Override
    public RequestParams getParams(RequestParams urlParams) {
        return urlParams;
    }


    @Override
    public boolean canModify() {
        // Because editing is always refused, the empty onModify below has nothing to handle.
        return false;
    }

    @Override
    protected void onModify(SelectObject object) {

    }

    /**
     * Cancelling the load does nothing here, so the screen stays open.
     */
    @Override
    protected void onLoadingCancel() {

    }
}
