/*
 * Supervisor picker that loads a list from API.GET_JIANLI_LIST and maps each DesignerList entry to
 * a row with id, nickname, phone remark and avatar. Users can also search, add or edit entries.
 * Adding and editing both open AddJianLiActivity with REQUEST_CODE_JIANLI, and a RESULT_OK return
 * makes onActivityResult reload the list through refresh_view. Each search-text change is stored
 * in the inherited searchKey and passed straight to getDataFromNet. Whether rows may be edited
 * depends on the logged-in user's duty code.
 */
package com.selleto.module.addworksite.selector.jianli;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.add_person.add_jianli.AddJianLiActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择监理
 */
public class SelectJianLiActivity extends BaseSelectActivity<BaseSelectPresenter, JianLiResponse> {
    /**
     * Shared by the add button and onModify, so a single case in onActivityResult handles returns
     * from both.
     */
    public static final int REQUEST_CODE_JIANLI = 1;

    @Override
    protected List<SelectObject> parseData(JianLiResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // An empty DesignerList returns the empty list straight away.
        if (RuleUtils.isEmptyList(data.DesignerList))
            return list;
        for (JianLiResponse.DesignerListBean designer : data.DesignerList) {
            SelectObject object = new SelectObject();
            object.id = designer.userid;
            object.title = designer.UserNickName;
            // The phone number is appended after a fixed label; a null tel would appear as the
            // text null after that label.
            object.remark = "联系电话:" + designer.tel;
            object.iconUrl = designer.UserImg;
            list.add(object);
        }
        return list;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("监理");
        mTopBar.showLeftBtn();
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // Opens the add screen with no extras, unlike onModify, which passes a userId.
                Launcher.openActivity(SelectJianLiActivity.this, AddJianLiActivity.class, null, REQUEST_CODE_JIANLI);
            }
        });
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String text) {
                // Each text change starts a new request with the typed text, after keeping it in
                // searchKey.
                searchKey = text;
                getDataFromNet(searchKey);
            }
        });
    }

    @Override
    protected void onModify(SelectObject selectObject) {
        Intent it = new Intent(this, AddJianLiActivity.class);
        // The string id is converted to an int and sent under the key userId.
        it.putExtra("userId", StringUtils.parseInt(selectObject.id));
        startActivityForResult(it, REQUEST_CODE_JIANLI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are cancelled or not OK are ignored, so the list reloads only when the add
        // or edit screen reports success.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_JIANLI:
                // Reloads the list so a newly added or edited supervisor appears.
                refresh_view.autoRefresh();
                break;
        }
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public boolean isPaging() {
        return false;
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
        return null;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_JIANLI_LIST;
    }

    @Override
    public Class<JianLiResponse> getClazz() {
        return JianLiResponse.class;
    }

    @Override
    public boolean canModify() {
        // True only when the user's duty code matches the company, service-manager or shop role;
        // any other duty code returns false.
        return UserHelper.getUser().userDuty == Role.COMPANY.getCode()
                || UserHelper.getUser().userDuty == Role.SERVICE_MANAGER.getCode()
                || UserHelper.getUser().userDuty == Role.SHOP
                .getCode();
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }
}
