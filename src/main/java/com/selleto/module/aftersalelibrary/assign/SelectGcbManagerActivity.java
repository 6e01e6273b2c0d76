/*
 * Lists company users from API.GET_COMPANY_USER_LIST so that one engineering department manager
 * can be picked. BaseSelectActivity drives loading and paging through the URL, parameter, class
 * and parsing hooks given here. A top-bar search stores its text and reloads, so every later
 * request carries that text. AssignPersonInfoAct reads the chosen SelectObject and parses its id
 * back to an int.
 */
package com.selleto.module.aftersalelibrary.assign;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Describe:售后选择工程部负责人
 */

public class SelectGcbManagerActivity extends BaseSelectActivity<BaseSelectPresenter, PersonListResponse> {


    /**
     * Request code whose OK result reloads the list.
     */
    private static final int ADD_CODE = 11;
    /**
     * Starts empty, so the first load sends an empty search name.
     */
    String searchKey = "";

    @Override
    protected List<SelectObject> parseData(PersonListResponse result) {
        List<SelectObject> list = new ArrayList<>();
        // Anything other than status 1 with a non-empty roleList gives an empty list rather than
        // null.
        if (result.status == 1 && !RuleUtils.isEmptyList(result.roleList)) {
            for (PersonListResponse.UserListBean userlist : result.userList) {
                SelectObject object = new SelectObject();
                // The numeric user id is stored as text, for example 42 becomes "42", and the
                // caller parses it back.
                object.id = String.valueOf(userlist.userId);
                object.title = userlist.userNickName;
                object.iconUrl = userlist.userImg;
                list.add(object);
            }
            return list;
        } else {
            return list;
        }
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected void onModify(SelectObject mData) {

    }

    @Override
    public RequestParams getParams(RequestParams mParams) {
        mParams.addParameter("searchname", searchKey);
        // The role filter and the current search key are sent with each request, including later
        // pages.
        mParams.addParameter("roleid", 17);
        return mParams;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String s) {
                searchKey = s;
                // initData reruns the request with the new key.
                initData();
            }
        });
    }

    @Override
    public String getRequestUrl() {
        return API.GET_COMPANY_USER_LIST;
    }

    @Override
    public Class<PersonListResponse> getClazz() {
        return PersonListResponse.class;
    }

    @Override
    protected void onLoadingCancel() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_CODE) {
                initData();
            }
        }
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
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
    public boolean canModify() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return true;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }
}
