/*
 * Supplies the base selection screen with a paged, single-choice list whose data comes from a
 * server request. getRequestUrl, getParams and getClazz tell the base class what to fetch and how
 * to parse it. parseData turns each entry of the parsed response into a SelectObject holding an
 * id, a title and an icon. The top-bar search stores the typed text in searchKey and reloads
 * through initData, so the next request carries that text. Editing, local data and phone display
 * are turned off here.
 */
package com.selleto.module.aftersalelibrary.create;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectJJActivity extends BaseSelectActivity<BaseSelectPresenter, WorksiteListResponse> {
    private static final int ADD_CODE = 0X0B;
    /**
     * Starts empty, so the first request sends an empty filter; each search from the top bar
     * replaces it.
     */
    String searchKey = "";

    @Override
    protected List<SelectObject> parseData(WorksiteListResponse response) {
        List<SelectObject> list = new ArrayList<>();
        // A list is built only when status is 1 and the data list is non-empty; any other response
        // gives an empty list, never null.
        if (response.status == 1 && !RuleUtils.isEmptyList(response.getDatas())) {
            for (WorksiteListResponse.DatasBean bean : response.getDatas()) {
                SelectObject object = new SelectObject();
                object.id = String.valueOf(bean.getJJId());
                // Plain concatenation with no separator, e.g. name "A" and room "101" give the
                // title "A101".
                object.title = bean.getListingsName() + bean.getRoomNumber();
                object.iconUrl = bean.getListingsImg();
                list.add(object);
            }
        }
        return list;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // pageCode is not declared here, so it comes from the base class; sending it with
        // searchKey lets paging and search work together.
        params.addParameter("ListingsNames", searchKey);
        params.addParameter("index", pageCode);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_MY_WORKSITE_LIST;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    protected void onModify(SelectObject object) {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String value) {
                // The key is stored before initData so that the reload's getParams already sends
                // the new text.
                searchKey = value;
                initData();
            }
        });
        isJJ = true;
    }

    @Override
    public boolean isPaging() {
        return true;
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
    public List<SelectObject> getLocalData() {
        return null;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public Class<WorksiteListResponse> getClazz() {
        return WorksiteListResponse.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }
}
