/*
 * Configures the BaseSelectActivity selection screen so the user can pick one entry from
 * API.GET_GETFULFILBUDGETLIST, scoped by a listingsId taken from the launching Intent. initTitle
 * reads that extra, getParams sends it with each request, and parseData turns each entry of datas
 * into a SelectObject with an id and a name. The list loads unpaged, without avatars or phone
 * numbers, and entries cannot be modified.
 */
package com.selleto.module.addworksite.selector.yusuan;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectYusuanActivity extends BaseSelectActivity<BaseSelectPresenter,YusuanResponse> {
    /**
     * Stays null when the launching Intent carries no "listingsId" string extra.
     */
    private String listingsId;
    /**
     * Unlike the other selectors, this parser does not check status. A datas list that isEmptyList
     * reports as empty yields an empty result; otherwise a numeric Id such as 7 becomes "7".
     */
    @Override
    protected List<SelectObject> parseData(YusuanResponse response) {
        List<SelectObject> datas=new ArrayList<>();
        if(RuleUtils.isEmptyList(response.datas)){
            return datas;
        }else {
            for (YusuanResponse.YusuanBean yusuan:response.datas){
                SelectObject selectObject = new SelectObject();
                selectObject.id=yusuan.Id+"";
                selectObject.title=yusuan.Name;
                datas.add(selectObject);
            }
        }
        return datas;
    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        requestParams.addParameter("listingsId",listingsId);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_GETFULFILBUDGETLIST;
    }


    @Override
    public Class<YusuanResponse> getClazz() {
        return YusuanResponse.class;
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择预算");
        // Because the extra is read here, listingsId is only filled once initTitle has run.
        listingsId=getIntent().getStringExtra("listingsId");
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
    public boolean isPaging() {
        return false;
    }

    @Override
    public boolean isShowHead() {
        return false;
    }

    @Override
    public boolean isShowTel() {
        return false;
    }
}
