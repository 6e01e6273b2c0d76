/*
 * Fitment-way picker that fills the shared single-choice selection screen from a fixed in-memory
 * list of four titled options. getLocalData builds the options, getRequestUrl is empty and
 * parseData yields an empty list for any response. Editing, paging, avatars and phone numbers are
 * all switched off.
 */
package com.selleto.module.addworksite.selector.fitment_way;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.addworksite.selector.product.ProductResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectFitmentWayActivity extends BaseSelectActivity<BaseSelectPresenter, ProductResponse> {
    @Override
    protected List<SelectObject> parseData(ProductResponse data) {
        return new ArrayList<>();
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
        // Only titles are set and no id is given, unlike the location picker, so the title is the
        // one value that tells these options apart.
        List<SelectObject> list = new ArrayList<>();
        SelectObject obj1 = new SelectObject();
        obj1.title = "全包";

        SelectObject obj2 = new SelectObject();
        obj2.title = "半包";

        SelectObject obj3 = new SelectObject();
        obj3.title = "清包";

        SelectObject obj4 = new SelectObject();
        obj4.title = "整装";

        list.add(obj1);
        list.add(obj2);
        list.add(obj3);
        list.add(obj4);

        return list;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Runs after the base setup so this label is applied last and replaces whatever title the
        // base set.
        mTopBar.setText("装修方式");
    }

    @Override
    public String getRequestUrl() {
        // Empty URL, since the options for this screen are built in getLocalData rather than
        // requested.
        return "";
    }

    @Override
    public Class<ProductResponse> getClazz() {
        return ProductResponse.class;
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
