/*
 * Builds a GET request to the personal-info endpoint with the user id and code as parameters, and
 * passes it to XHttp, which hands a parsed WorksiteResponse to the given callback.
 */
package com.selleto.module.aftersalelibrary.data;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class DataRepertory {

    /**
     * 获取符合条件的精家列表
     */
    public static void getWorksiteList(int userId, int code, RequestCallBack<WorksiteResponse> back){
        RequestParams params = new RequestParams(API.GET_MY_INFO);
        params.addParameter("userid", userId);
        params.addParameter("code", code);
        XHttp.get(params, WorksiteResponse.class, back, API.GET_MY_INFO);
    }
}
