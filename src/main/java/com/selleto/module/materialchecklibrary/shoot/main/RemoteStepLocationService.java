/*
 * Builds xUtils requests for a step's site location. A GET reads the stored location for a photos
 * folder and role, and a POST uploads a location as a JSON string; both hand the parsed response
 * to the caller's callback.
 */
package com.selleto.module.materialchecklibrary.shoot.main;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.materialchecklibrary.shoot.StepLocationResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RemoteStepLocationService {

    @Deprecated
    public static List<Callback.Cancelable> requestList = new ArrayList<>();

    /**
     * Sends workProcedureId as PhotosFolderId and roleId as RoleId; the reply is parsed into
     * StepLocationResponse.
     */
    public static void getStepLocation(RequestCallBack<StepLocationResponse> requestCallBack, String workProcedureId, int roleId) {
        RequestParams params = new RequestParams(API.URL_GET__MATERIAL_LOCATION);
        params.addParameter("PhotosFolderId", workProcedureId);
        params.addParameter("RoleId", roleId);
        XHttp.get(params, StepLocationResponse.class, requestCallBack, API.URL_GET__MATERIAL_LOCATION);

    }

    /**
     * Fields go in the request body; the Cancelable returned by XHttp.post is kept in requestList
     * so the request can be cancelled later.
     */
    public static void postStepLocation(RequestCallBack<BaseResponse> requestCallBack, String jsonsite, String workProcedureId, String accountId) {
        RequestParams params = new RequestParams(API.URL_UPLOAD_LOCATION);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("PhotosFolderId", workProcedureId);
        params.addBodyParameter("Intro", jsonsite);
        params.addBodyParameter("userId", accountId);
        params.addBodyParameter("meth", "clps");
        requestList.add(XHttp.post(params, BaseResponse.class, requestCallBack));
    }
}
