/*
 * Selection screen for counselors, built on BaseSelectActivity: it fetches a list from the
 * counselor URL and maps each entry to a SelectObject with id, nickname, a phone remark and an
 * avatar URL. Users in three roles may open an entry in the add/edit screen, and a RESULT_OK
 * return from that screen reloads the list through initData. If a non-empty "title" extra is
 * passed, only that title is shown. Otherwise it shows a fixed heading, an add button and a search
 * field that refetches on every text change.
 */
package com.selleto.module.addworksite.selector.counselor;

import android.content.Intent;
import android.text.TextUtils;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.add_person.add_counsulor.AddCounsulorActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectCounselorActivity extends BaseSelectActivity<BaseSelectPresenter, CounselorResponse> {
    /**
     * One request code serves both the edit launch and the add-button launch, so onActivityResult
     * reloads after either.
     */
    public static final int COUNSULOR_REQUEST_CODE = 1000;
    /**
     * Holds the same key that initTitle reads as a literal, so callers can use this constant to
     * pick the plain-title mode.
     */
    public static final String ACTIVITY_TITLE = "title";

    @Override
    protected List<SelectObject> parseData(CounselorResponse response) {
        List<SelectObject> objectList = new ArrayList<>();
        // A null or empty list gives an empty list rather than null.
        if (response.DesignerList == null || response.DesignerList.size() == 0)
            return objectList;
        for (CounselorResponse.DesignerListBean bean : response.DesignerList) {
            SelectObject object = new SelectObject();
            object.id = bean.userid;
            object.title = bean.UserNickName;
            object.remark = "联系电话:" + bean.tel;
            object.iconUrl = bean.UserImg;
            objectList.add(object);
        }
        return objectList;
    }


    @Override
    public String getRequestUrl() {
        return API.GET_COUNSELOR_LIST;
    }

    @Override
    public Class<CounselorResponse> getClazz() {
        return CounselorResponse.class;
    }

    @Override
    public boolean canModify() {
        // Only company, service-manager and shop duties may edit; every other duty gets false.
        return (UserHelper.getUser().userDuty == Role.COMPANY.getCode()
                || UserHelper.getUser().userDuty == Role.SERVICE_MANAGER.getCode() || UserHelper.getUser().userDuty == Role.SHOP.getCode());
    }

    @Override
    protected void onModify(SelectObject object) {
        Intent intent = new Intent(this, AddCounsulorActivity.class);
        // The string id is passed to the edit screen as an int under "userId".
        intent.putExtra("userId", StringUtils.parseInt(object.id));
        startActivityForResult(intent, COUNSULOR_REQUEST_CODE);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        String title = getIntent().getStringExtra("title");
        // Both null and "" count as empty, so either one selects the full mode with add and
        // search.
        if (TextUtils.isEmpty(title)) {
            mTopBar.setText("装修顾问");
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    Launcher.openActivity(SelectCounselorActivity.this, AddCounsulorActivity.class, null,COUNSULOR_REQUEST_CODE);
                }
            });
            mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
                @Override
                public void onChanged(String content) {
                    // Each keystroke stores the key and passes it straight to getDataFromNet, so
                    // typing "ab" triggers two fetches.
                    searchKey = content;
                    getDataFromNet(searchKey);
                }
            });
        }else {
            mTopBar.setText(title);
        }
    }

    @Override
    protected void onLoadingCancel() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the current list as it is; only a successful return
        // with this screen's code reloads it.
        if (resultCode == RESULT_OK) {
            if (requestCode == COUNSULOR_REQUEST_CODE) {
                initData();
            }
        }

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
        // No keyword parameter is added here, because search passes the key directly to
        // getDataFromNet.
        return urlParams;
    }


}
