/*
 * Configures BaseSelectActivity to pick a project manager from API.GET_USER_LIST. The request is
 * filtered by the project manager role code. Each user in a status 1 reply becomes a SelectObject
 * with UserId, UserNickName and UserImg. Paging is on and both phone numbers and head images are
 * shown. Selection is single, with no modify action and no local data.
 */
package com.selleto.module.addworksite.selector.project_manager;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * description: 选择项目经理
 */
public class SelectManagerActivity extends BaseSelectActivity<BaseSelectPresenter, UserResponse> {

    @Override
    protected List<SelectObject> parseData(UserResponse response) {
        List<SelectObject> list = new ArrayList<>();
        // A status other than 1 and an empty UserList are treated alike, yielding an empty list
        // and no rows.
        if (response.status != 1 || RuleUtils.isEmptyList(response.UserList)) {
            return list;
        }

        SelectObject selectObject;
        for (UserResponse.UserListBean tmpBean : response.UserList) {
            selectObject = new SelectObject();
            selectObject.id = tmpBean.UserId;
            selectObject.title = tmpBean.UserNickName;
            selectObject.iconUrl = tmpBean.UserImg;
            list.add(selectObject);
        }
        return list;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The role code comes from Role.PROJECT_MANAGER rather than a literal, unlike the fixed
        // "35" in ProjectManagerModle.
        params.addParameter("roleId", Role.PROJECT_MANAGER.getCode());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_USER_LIST;
    }

    @Override
    public Class<UserResponse> getClazz() {
        return UserResponse.class;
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
    protected void onModify(SelectObject object) {

    }


    /**
     * Of the selectors here, only this one returns true.
     */
    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("项目经理");
    }

    @Override
    protected void onLoadingCancel() {

    }

    /**
     * Returns null as the BaseView, as SelectStoreActivity does.
     */
    @Override
    public BaseView getBaseView() {
        return null;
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
