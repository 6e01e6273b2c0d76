/*
 * Selection screen for designers that mirrors the counselor screen. It fetches designers and maps
 * id, nickname, avatar URL and a phone remark into SelectObjects. Unlike the counselor screen, it
 * always shows the heading, the add button and a live search. Company, service-manager and shop
 * users may edit an entry. A RESULT_OK return from the add or edit screen reloads the list.
 */
package com.selleto.module.addworksite.selector.designer;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.add_person.add_designer.AddDesignerActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectDesignerActivity extends BaseSelectActivity<BaseSelectPresenter, DesignerResponse> {

    /**
     * Differs from the counselor code 1000, so each screen reacts only to its own add/edit
     * results.
     */
    public static final int DESIGNER_REQUEST_CODE = 1001;


    @Override
    protected List<SelectObject> parseData(DesignerResponse response) {
        List<SelectObject> objectList = new ArrayList<>();
        // A null or empty designer list gives an empty list rather than null.
        if (response.DesignerList == null || response.DesignerList.size() == 0)
            return objectList;
        for (DesignerResponse.DesignerListBean bean : response.DesignerList) {
            SelectObject object = new SelectObject();
            object.id = bean.userid;
            object.title = bean.UserNickName;
            object.iconUrl = bean.UserImg;
            // The remark is the phone label joined with tel, and isShowTel returning true lets it
            // appear as a phone line.
            object.remark = "联系电话:" + bean.tel;
            objectList.add(object);
        }
        return objectList;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_DESIGNER_LIST;
    }

    @Override
    public Class<DesignerResponse> getClazz() {
        return DesignerResponse.class;
    }

    @Override
    public boolean canModify() {
        // The role check matches the counselor screen, and any duty outside these three gets
        // false.
        return (UserHelper.getUser().userDuty == Role.COMPANY.getCode()
                || UserHelper.getUser().userDuty == Role.SERVICE_MANAGER.getCode() || UserHelper.getUser().userDuty == Role.SHOP.getCode());
    }

    @Override
    protected void onModify(SelectObject object) {
        Intent intent = new Intent(this, AddDesignerActivity.class);
        // The selected string id is converted to an int and passed as "userId" so the add screen
        // opens in edit mode for that designer.
        intent.putExtra("userId", StringUtils.parseInt(object.id));
        startActivityForResult(intent, DESIGNER_REQUEST_CODE);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("设计师");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // The add button uses the same request code as editing, so a saved new designer
                // also triggers a reload.
                Launcher.openActivity(SelectDesignerActivity.this, AddDesignerActivity.class, null, DESIGNER_REQUEST_CODE);
            }
        });
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String content) {
                // Each text change stores the key and fetches immediately with it.
                searchKey = content;
                getDataFromNet(searchKey);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with DESIGNER_REQUEST_CODE reinitialises data, and any other
        // result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == DESIGNER_REQUEST_CODE) {
                initData();
            }
        }

    }

    @Override
    protected void onLoadingCancel() {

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
        return false;
    }

    @Override
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    public RequestParams getParams(RequestParams urlParams) {
        // Params go out unchanged, because the search key reaches the request through
        // getDataFromNet's argument.
        return urlParams;
    }

}
