/*
 * Configures BaseSelectActivity to pick a decoration product from API.GET_ZHUANGXIU_PRODUCT_LIST.
 * The caller's request parameters are sent unchanged. Each GoodsList entry becomes a SelectObject
 * with GoodsId as its id and GoodsName as its title; no icon URL is set. Selection is single and
 * paging is off, with no head images, phone numbers or modify action.
 */
package com.selleto.module.addworksite.selector.product;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**选择装修产品
 *
 */
public class SelectProductActivity extends BaseSelectActivity<BaseSelectPresenter, ProductResponse> {
    @Override
    protected List<SelectObject> parseData(ProductResponse productResponse) {
        List<SelectObject> list = new ArrayList<>();
        // When RuleUtils.isEmptyList reports GoodsList as empty, an empty list is returned before
        // any entry is read.
        if(RuleUtils.isEmptyList(productResponse.GoodsList)) return list;
        ProductResponse.GoodsListBean bean;
        SelectObject product;

        for(int i = 0;i<productResponse.GoodsList.size();i++){
            bean = productResponse.GoodsList.get(i);
            product = new SelectObject();
            // GoodsId is assigned directly, without String.valueOf as in SelectModelAct.
            product.id = bean.GoodsId;
            product.title = bean.GoodsName;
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
     * Adds no parameters; the params object is returned as given.
     */
    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_ZHUANGXIU_PRODUCT_LIST;
    }

    @Override
    public Class<ProductResponse> getClazz() {
        return ProductResponse.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("装修产品");
    }

    @Override
    protected void onLoadingCancel() {

    }

    /**
     * Returns the activity itself as the BaseView, as SelectModelAct does.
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
