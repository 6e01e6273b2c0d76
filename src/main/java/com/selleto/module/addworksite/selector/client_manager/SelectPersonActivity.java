/*
 * Configures the shared selection screen to pick one company user, using filters taken from the
 * launching Intent. getParams replaces the lowercase userid parameter with a camel-case userId
 * from UserHelper.getUser(). It also adds the roleId and jluser extras plus a fixed type of user.
 * Typing in the search bar stores the key and calls getDataFromNet with it. parseData turns each
 * userList entry into a row with an id, a nickname, an image and a blank remark.
 */
package com.selleto.module.addworksite.selector.client_manager;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectPersonActivity extends BaseSelectActivity<BaseSelectPresenter,PersonListResponse> {

    @Override
    public RequestParams getParams(RequestParams params) {
        // Removes any userid already in params, so the request carries only the userId added on
        // the next line.
        params.removeParameter("userid");
        params.addParameter("userId", UserHelper.getUser().id);
        // Both extras are read as strings from the Intent that started this screen. The caller
        // must put them under the keys roleId and jluser.
        params.addParameter("roleId",getIntent().getStringExtra("roleId"));
        params.addParameter("jluserId",getIntent().getStringExtra("jluser"));
        params.addParameter("type","user");
        return params;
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
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("客户经理");
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String key) {
                searchKey = key;
                getDataFromNet(searchKey);
            }
        });
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    protected List<SelectObject> parseData(PersonListResponse data) {
        List<SelectObject> list = new ArrayList<>();
        // A null or empty userList yields an empty list rather than null.
        if (data.userList==null||data.userList.size()==0){
            return list;
        }

        for (PersonListResponse.UserListBean item:data.userList){
            SelectObject node = new SelectObject();
            // Concatenation gives the string form of userId, e.g. 15 becomes "15".
            node.id = item.userId+"";
            node.title = item.userNickName;
            // The remark is left empty here, unlike the client manager rows, which carry a phone
            // label.
            node.remark = "";
            node.iconUrl = item.userImg;
            list.add(node);
        }
        return list;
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
    public boolean isShowHead() {
        return true;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    protected void onLoadingCancel() {

    }
}
