/*
 * Builds GET requests to API.PROJECT_MANAGER_LSIT for the project manager list and hands the
 * parsed ProjectManagerResponse to the caller's callback through XHttp. Both methods send UserId,
 * a fixed roleid of "35", type, price and the page index code. getDatas also sends keywords.
 * ProjectManagerPresenter.loadData calls getDatas, and loadDataOld calls getDataOld.
 */
package com.selleto.module.addworksite.selector.project_manager;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class ProjectManagerModle extends MvpModel {
    //旧的接口,不带搜索关键字
    public void getDataOld(String userId, String type, String price, int code,
                           RequestCallBack<ProjectManagerResponse> callBack) {
        RequestParams params = new RequestParams(API.PROJECT_MANAGER_LSIT);
        // userId arrives as text; the presenter builds it by prefixing "" to the user's id.
        params.addParameter("UserId", userId);
        params.addParameter("roleid", "35");
        params.addParameter("code", code);
        params.addParameter("type", type);
        params.addParameter("price", price);
        XHttp.get(params, ProjectManagerResponse.class, callBack, API.PROJECT_MANAGER_LSIT);
    }

    /**
     * 获取数据(该接口支持搜索关键字)
     *
     * @param userId
     * @param type
     * @param price
     * @param code
     * @param keywords
     * @param callBack
     */
    public void getDatas(String userId, String type, String price, int code,
                         String keywords, RequestCallBack<ProjectManagerResponse> callBack) {
        RequestParams params = new RequestParams(API.PROJECT_MANAGER_LSIT);
        params.addParameter("UserId", userId);
        params.addParameter("roleid", "35");
        params.addParameter("type", type);
        params.addParameter("code", code);
        params.addParameter("price", price);
        // keywords is null until the user types a search, because the activity passes its
        // uninitialised field.
        params.addParameter("keywords", keywords);
        XHttp.get(params, ProjectManagerResponse.class, callBack, API.PROJECT_MANAGER_LSIT);
    }

}
