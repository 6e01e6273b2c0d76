/*
 * Budget-clerk picker built on BaseSelectActivity. It loads one unpaged list from
 * API.GET_BUDGET_CLERK_LIST with state=1, maps each DesignerResponse entry to a single-select row,
 * and refetches on every change to the top bar's search text. Users with the company,
 * service-manager or shop role can edit a clerk from a row, while any user can open the add screen
 * from the top bar. An OK result from either screen reloads the list.
 */
package com.selleto.module.addworksite.selector.budget_clerk;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.add_person.add_budget_clerk.AddBudgetClerkActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.addworksite.selector.designer.DesignerResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectBudgetClerkActivity extends BaseSelectActivity<BaseSelectPresenter, DesignerResponse> {
    /**
     * One request code is shared by the add and modify launches, so onActivityResult reloads after
     * either one.
     */
    public static final int BUDGET_CLERK_REQUEST_CODE = 1009;

    public BaseView getBaseView() {
        return this;
    }

    public List<SelectObject> getLocalData() {
        return null;
    }

    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected void onModify(SelectObject item) {
        Intent intent = new Intent(this, AddBudgetClerkActivity.class);
        // The row id is a string and is converted to an int for the edit screen.
        intent.putExtra("userId", StringUtils.parseInt(item.id));
        startActivityForResult(intent, BUDGET_CLERK_REQUEST_CODE);
    }

    protected void onLoadingCancel() {
    }

    public RequestParams getParams(RequestParams params) {
        return params;
    }

    protected List<SelectObject> parseData(DesignerResponse response) {
        List<SelectObject> list = new ArrayList<>();
        // A missing or empty list yields an empty list, which showList uses to replace and clear
        // the rows.
        if (response.DesignerList == null || response.DesignerList.size() == 0)
            return list;
        for (DesignerResponse.DesignerListBean item : response.DesignerList) {
            SelectObject so = new SelectObject();
            so.id = item.userid;
            so.title = item.UserNickName;
            so.iconUrl = item.UserImg;
            // Because of this prefix the remark is never empty, so the phone line is always shown.
            so.remark = "联系电话:" + item.tel;
            list.add(so);
        }
        return list;
    }

    public void initVariable() {
        super.initVariable();
        // Set after super so that every later request carries state=1.
        isBudgetClerk = true;
    }

    public boolean isShowHead() {
        return true;
    }

    public boolean isShowTel() {
        return true;
    }

    public boolean isPaging() {
        return false;
    }

    public String getRequestUrl() {
        return API.GET_BUDGET_CLERK_LIST;
    }

    public Class<DesignerResponse> getClazz() {
        return DesignerResponse.class;
    }

    public boolean canModify() {
        // Only these three roles get the per-row modify button.
        return UserHelper.getUser().userDuty == (Role.COMPANY.getCode()) || UserHelper.getUser().userDuty == (Role.SERVICE_MANAGER.getCode()) || UserHelper.getUser().userDuty == (Role.SHOP.getCode());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("预算员");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                Launcher.openActivity(SelectBudgetClerkActivity.this, AddBudgetClerkActivity.class, null, BUDGET_CLERK_REQUEST_CODE);
            }
        });
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String content) {
                // Each keystroke fires a new request, and because paging is off, the result
                // replaces the list.
                searchKey = content;
                getDataFromNet(searchKey);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == BUDGET_CLERK_REQUEST_CODE) {
            // initData reloads from the network, because getLocalData returns null here.
            initData();
        }
    }
}
