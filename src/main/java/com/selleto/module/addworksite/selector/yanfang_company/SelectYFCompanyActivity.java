/*
 * Configures the BaseSelectActivity selection screen so the user can pick one company from the
 * list at API.GET_YANG_FANG_LIST. A successful response is mapped entry by entry from its ZList
 * into SelectObjects carrying a user id, an avatar and a nickname, and any other status is shown
 * as a toast. No request parameters are added. Results are paged and show avatars, items cannot be
 * modified, and cancelling the loading does nothing here.
 */
package com.selleto.module.addworksite.selector.yanfang_company;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择验房公司 Activity
 */
public class SelectYFCompanyActivity extends BaseSelectActivity<BaseSelectPresenter, YFCompanyResponse> {
    /**
     * Status 1 is the only success case. In that case each ZList entry becomes one SelectObject in
     * order, UserId is assigned directly because it is already a string, and remark gets the same
     * fixed label for every item.
     */
    @Override
    protected List<SelectObject> parseData(YFCompanyResponse response) {
        List<SelectObject> datas = new ArrayList<>();
        if (response.status != 1) {
            ToastUtil.showMessage(this, response.msg);
        } else {
            for (YFCompanyResponse.ZListBean person : response.ZList) {
                SelectObject selectObject = new SelectObject();
                selectObject.id = person.UserId;
                selectObject.iconUrl = person.UserImg;
                selectObject.title = person.UserNickName;
                selectObject.remark="联系电话：";
                datas.add(selectObject);
            }
        }
        return datas;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_YANG_FANG_LIST;
    }

    @Override
    public Class<YFCompanyResponse> getClazz() {
        return YFCompanyResponse.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择验房公司");
    }

    @Override
    protected void onLoadingCancel() {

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
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        return requestParams;
    }

    @Override
    public boolean isPaging() {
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
