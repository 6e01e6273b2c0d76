/*
 * Configures BaseSelectActivity to pick a budget template. It requests API.GetBudgetTemplate with
 * the caller's parameters unchanged. Each entry of ModelRsp.datas is mapped to a SelectObject
 * whose id is the text form of Id and whose title is Title. Selection is single and paging is off,
 * with no head images, phone numbers or modify action.
 */
package com.selleto.module.addworksite.selector.model;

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
 * 选择预算模板
 *
 */
public class SelectModelAct extends BaseSelectActivity<BaseSelectPresenter, ModelRsp> {

    @Override
    protected List<SelectObject> parseData(ModelRsp modelRsp) {
        List<SelectObject> list = new ArrayList<>();
        // When RuleUtils.isEmptyList reports datas as empty, an empty list is returned and the
        // loop is skipped.
        if(RuleUtils.isEmptyList(modelRsp.datas)) return list;
        ModelRsp.ModelListBean bean;
        SelectObject product;

        for(int i = 0;i<modelRsp.datas.size();i++){
            bean = modelRsp.datas.get(i);
            product = new SelectObject();
            // String.valueOf turns Id into its text form, so an Id of 12 becomes the id "12".
            product.id = String.valueOf(bean.Id);
            product.title = bean.Title;
            list.add(product);
        }
        return list;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return false;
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
        return false;
    }

    /**
     * No extra query parameters are added; the params object passes through as received.
     */
    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GetBudgetTemplate;
    }

    @Override
    public Class getClazz() {
        return ModelRsp.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("预算模板");
    }

    @Override
    protected void onLoadingCancel() {

    }

    /**
     * Returns the activity itself as the BaseView.
     */
    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
    }
}
