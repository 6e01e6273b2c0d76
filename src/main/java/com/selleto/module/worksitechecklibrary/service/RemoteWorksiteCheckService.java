/*
 * Builds xUtils RequestParams for three worksite check endpoints and passes them to XHttp. XHttp
 * parses the reply into the given response class and delivers it to the caller's RequestCallBack.
 * The two fetches use GET and pass their endpoint constant again as a final argument. The upload
 * uses POST without it.
 */
package com.selleto.module.worksitechecklibrary.service;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.worksitechecklibrary.WorksiteAddResponse;
import com.selleto.module.worksitechecklibrary.WorksiteCheckOptionResponse;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckResponse;

import org.xutils.http.RequestParams;

public class RemoteWorksiteCheckService {
    public static void getWorksiteCheckOption(RequestCallBack<WorksiteCheckOptionResponse> callBack, String uid) {
        RequestParams params = new RequestParams(API.GET_WORKSITECHECK_OPTION);
        params.addBodyParameter("userId", uid);
        XHttp.get(params, WorksiteCheckOptionResponse.class, callBack, API.GET_WORKSITECHECK_OPTION);
    }

    public static void getWorksiteCheckList(RequestCallBack<WorksiteCheckResponse> callBack, String JJId,String userId,String code) {
        RequestParams params = new RequestParams(API.GET_WORKSITECHECK);
        params.addBodyParameter("UserId",userId);
        params.addBodyParameter("code", code);
        // TypeId is always sent as an empty string, whatever the caller passes.
        params.addBodyParameter("TypeId", "");
        params.addBodyParameter("jjid", JJId);
        XHttp.get(params, WorksiteCheckResponse.class, callBack, API.GET_WORKSITECHECK);
    }

    public static void uploadWorksiteCheck(RequestCallBack<WorksiteAddResponse> callBack,String weekId, String uid, String jjid) {
        RequestParams params = new RequestParams(API.UPLOAD_WORKSITECHECK);
        params.addBodyParameter("UserId", uid);
        params.addBodyParameter("apikey","YOUR_API_KEY");
        params.addBodyParameter("Week", weekId);
        params.addBodyParameter("JJId", jjid);
        // Unlike the two GET calls, no endpoint constant is passed as a trailing argument here.
        XHttp.post(params, WorksiteAddResponse.class, callBack);
    }
}
