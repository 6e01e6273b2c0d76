/*
 * Multi-choice selector for the subclasses of one material main class, built on
 * BaseSelectActivity. It reads MainClassId from the intent and adds it as parentId to the same
 * goods-type request the main-class screen uses. The reply is turned into SelectObject items, and
 * a submit button added to the top bar calls onMultiSelectSubmit. ReplenishmentActivity reads the
 * picks as an ArrayList under SelectObjectArray.
 */
package com.selleto.module.videoworksitelibrary.craft_step.replenishment;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.craft_step.replenishment.resopnes.MainClassInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 补货设置  子列  多选
 */
public class SelectSubClassActivity extends BaseSelectActivity<BaseSelectPresenter, MainClassInfoResponse> {
    /**
     * Set in initTitle and sent by getParams as parentId, so it is null if the request is built
     * before initTitle runs.
     */
    private String MainClassId;

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addParameter("parentId", MainClassId);
        return params;
    }

    @Override
    public List<SelectObject> getLocalData() {
        return null;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    public boolean isShowHead() {
        return false;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public boolean isShowTel() {
        return true;
    }

    @Override
    protected void onModify(SelectObject object) {

    }

    /**
     * Returning true allows several picks, which is why initTitle adds a submit button to confirm
     * them.
     */
    @Override
    protected boolean getMultiSelect() {
        return true;
    }

    @Override
    protected List<SelectObject> parseData(MainClassInfoResponse response) {
        // Same conversion as the main-class screen: the numeric Id becomes a string id and Name
        // becomes the title. A null or empty datas list yields an empty list.
        List<SelectObject> mData = new ArrayList<>();

        if (response.datas != null && response.datas.size() != 0) {
            for (MainClassInfoResponse.DatasBean data : response.datas) {
                SelectObject item = new SelectObject();
                item.id = data.Id +"";
                item.title = data.Name;
                mData.add(item);
            }
            return mData;
        }
        return mData;
    }

    @Override
    protected void onLoadingCancel() {
    }

    @Override
    public String getRequestUrl() {
        return API.GET_GOODS_TYPE_LIST;
    }

    @Override
    public Class<MainClassInfoResponse> getClazz() {
        return MainClassInfoResponse.class;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The parent id comes from the MainClassId extra that ReplenishmentActivity puts in the
        // bundle when it opens this screen.
        MainClassId = getIntent().getStringExtra("MainClassId");
        mTopBar.setText("材料子类");
        mTopBar.setRightText("提交", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onMultiSelectSubmit();
            }
        });
    }


}
