/*
 * Selection screen for engineering departments: it fetches a paged list, adds the current search
 * keyword to each request and maps user id, avatar and nickname into SelectObjects. If the
 * response status is not 1, the screen shows the server message as a toast and the list is empty.
 * Search runs on submit or on the right-hand search button, and both set searchKey before calling
 * getDataFromNet with no argument. Cancelling the load closes the screen.
 */
package com.selleto.module.addworksite.selector.engineering;

import android.view.View;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectEngineeringActivity extends BaseSelectActivity<BaseSelectPresenter, EngineeringResponse> {

    @Override
    protected List<SelectObject> parseData(EngineeringResponse response) {
        List<SelectObject> list = new ArrayList<>();
        // Any status other than 1, such as 0, means failure here: the server's msg is shown and an
        // empty list is returned.
        if (response.status != 1) {
            ToastUtil.showMessage(this, response.msg);
            return list;
        }
        List<EngineeringResponse.DatasBean> datas = response.getDatas();
        for (EngineeringResponse.DatasBean data : datas) {
            SelectObject object = new SelectObject();
            // Appending "" turns the id into text, so 42 becomes "42".
            object.id = data.getUserId() + "";
            object.iconUrl = data.getUserImg();
            object.title = data.getUserNickName();
            list.add(object);
        }

        return list;
    }

    @Override
    public RequestParams getParams(RequestParams urlParams) {
        // The keyword travels as a request parameter, read from the searchKey field that the
        // search listeners set.
        urlParams.addParameter("keyWord", searchKey);
        return urlParams;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_ENGINEERING;
    }

    @Override
    public Class<EngineeringResponse> getClazz() {
        return EngineeringResponse.class;
    }

    @Override
    protected void onLoadingCancel() {
        // Unlike the other selectors, cancelling the load finishes the activity.
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择工程部");

        // This listener fires on search submit, not on each text change, so typing alone does not
        // trigger a fetch.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {

            @Override
            public void onSearch(String content) {
                searchKey = content;
                getDataFromNet();
            }
        });

        mTopBar.addRightBtn(R.drawable.common_btn_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reads whatever is in the search field, so tapping it is the same as
                // submitting the search.
                searchKey = mTopBar.getFullSearchText();
                getDataFromNet();
            }
        });

    }


    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    protected void onModify(SelectObject object) {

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
        // This is the only selector here that enables paging.
        return true;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return false;
    }
}
