/*
 * Wraps the single request that fetches an item's material list. It sends a GET to the
 * dispatch-list endpoint with the id as the JJID parameter, parses the reply into
 * MaterialCheckResponse, and hands it to the caller's callback.
 */
package com.selleto.module.materialchecklibrary.list;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class RemoteMaterialCheckService {
    public static void getMaterialCheckList(RequestCallBack<MaterialCheckResponse> callBack, String JJId) {
        RequestParams params = new RequestParams(API.GET_MATERIAL_DISPATCH_LIST);
        params.addBodyParameter("JJID", JJId);
        XHttp.get(params, MaterialCheckResponse.class, callBack, API.GET_MATERIAL_DISPATCH_LIST);
    }
}
