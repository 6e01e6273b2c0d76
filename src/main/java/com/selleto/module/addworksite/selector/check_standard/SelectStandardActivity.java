/*
 * Configures the shared selection screen for acceptance standards. It supplies the endpoint and
 * the response class, adds no extra request parameters, and maps each returned standard into a
 * SelectObject row. The list is single-select and unpaged. It is also read-only, since canModify
 * is false and onModify does nothing. It has no local data, so every row comes from the response
 * passed to parseData.
 */
package com.selleto.module.addworksite.selector.check_standard;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectStandardActivity extends BaseSelectActivity<BaseSelectPresenter, StandardResponse> {
    @Override
    protected List<SelectObject> parseData(StandardResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // A null or empty datas yields an empty list rather than null. No status field is checked
        // here, unlike the clerk selector.
        if (data.datas==null||data.datas.size()==0){
            return list;
        }

        for (StandardResponse.DatasBean item:data.datas){
            SelectObject node = new SelectObject();
            // Concatenation turns acceptanceId into its string form, e.g. 7 becomes "7".
            node.id = item.acceptanceId+"";
            node.title = item.typeName;
            // The remark is a fixed label followed by weekNum, shown alongside the typeName title.
            node.remark = "工艺节点："+item.weekNum;
            list.add(node);
        }
        return list;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_CHECK_STANDARD_LIST;
    }

    @Override
    public Class<StandardResponse> getClazz() {
        return StandardResponse.class;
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
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("验收标准");
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public boolean isShowHead() {
        return false;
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
