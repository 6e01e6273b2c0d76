/*
 * Configures the BaseSelectActivity selection screen so the user can pick one project supervisor.
 * It names the endpoint and response class, sends the current search text as a request parameter,
 * and maps each supervisor in a successful response to a SelectObject with an id, an avatar URL
 * and a nickname. Searching from either the top bar's search field or its search button stores the
 * text in searchKey and fetches again. Selection is single and paged, shows avatars, and
 * cancelling the loading closes the screen.
 */
package com.selleto.module.addworksite.selector.project_supervisor;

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

/**
 * 选择项目主管 Activity
 */
public class SelectSupervisorActivity extends BaseSelectActivity<BaseSelectPresenter, SupervisorResponse> {

    /**
     * A response whose status is not 1 shows its msg as a toast and yields an empty list.
     * Otherwise entries keep their response order, and a numeric user id such as 42 becomes the
     * string "42" by concatenation with an empty string.
     */
    @Override
    protected List<SelectObject> parseData(SupervisorResponse response) {
        List<SelectObject> datas = new ArrayList<>();
        if (response.status != 1) {
            ToastUtil.showMessage(this, response.msg);
        } else {
            for (SupervisorResponse.DatasBean supervisor : response.getDatas()) {
                SelectObject selectObject = new SelectObject();
                selectObject.id = supervisor.getUserId() + "";
                selectObject.iconUrl = supervisor.getUserImg();
                selectObject.title = supervisor.getUserNickName();
                datas.add(selectObject);
            }
        }
        return datas;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        // searchKey holds the text that the two search handlers in initTitle store, and it is sent
        // as keyWord.
        requestParams.addParameter("keyWord", searchKey);
        return requestParams;
    }


    @Override
    public String getRequestUrl() {
        return API.GET_PROJECT_SUPERVISOR;
    }

    @Override
    public Class<SupervisorResponse> getClazz() {
        return SupervisorResponse.class;
    }

    @Override
    protected void onLoadingCancel() {
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择项目主管");
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String text) {
                // searchKey is assigned before getDataFromNet so that the keyWord sent by
                // getParams carries the newly entered text.
                searchKey = text;
                getDataFromNet();
            }
        });
        mTopBar.addRightBtn(R.drawable.common_btn_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button path reads the text straight from the full search view instead of
                // receiving it as an argument.
                searchKey = mTopBar.getFullSearchText();
                getDataFromNet();
            }
        });
    }
    @Override
    protected void onModify(SelectObject selectObject) {
        // 不可修改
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
