/*
 * Static HTTP helpers for a step's location. getStepLocation sends a GET for saved positions and
 * parses an AfterSaleShootResponse; postStepLocation sends a new address as form body fields and
 * parses a BaseResponse.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RemoteStepLocationService {


    /**
     * Holds the Cancelable of each post request; GET requests are not added here.
     */
    @Deprecated
    public static List<Callback.Cancelable> requestList = new ArrayList<>();

    public static void getStepLocation(RequestCallBack<AfterSaleShootResponse> callBack, String stepId, int roleId) {
        RequestParams params = new RequestParams(API.URL_GET__MATERIAL_LOCATION);
        // The step id goes out as PhotosFolderId, the same name the upload uses, so reads and
        // writes address the same folder.
        params.addParameter("PhotosFolderId", stepId);
        params.addParameter("RoleId", roleId);
        XHttp.get(params, AfterSaleShootResponse.class, callBack, API.URL_GET__MATERIAL_LOCATION);

    }

    /**
     * butlerIdOrRoleId is sent as the userId field; the shoot presenter passes roleId converted to
     * a string.
     */
    public static void postStepLocation(RequestCallBack<BaseResponse> callBack, String location, String stepId, String butlerIdOrRoleId) {
        RequestParams params = new RequestParams(API.URL_UPLOAD_LOCATION);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("PhotosFolderId", stepId);
        params.addBodyParameter("Intro", location);
        params.addBodyParameter("userId", butlerIdOrRoleId);
        params.addBodyParameter("meth", "clps");
        requestList.add(XHttp.post(params, BaseResponse.class, callBack));
    }

}
