/*
 * Sends the add-building request: it builds a POST to API.POST_ADD_BUILDING carrying the logged-in
 * user's id and the given building fields. XHttp parses the reply as BaseResponse and passes it to
 * the caller's callback.
 */
package com.selleto.module.addworksite.add.add_building;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class AddBuildingModle extends MvpModel {

    public void addBuilding(String listingsName, String category, String picStream, String longitude, String latitude, RequestCallBack<BaseResponse> requestCallBack) {
        RequestParams requestParams = new RequestParams(API.POST_ADD_BUILDING);
        requestParams.addParameter("apikey", "YOUR_API_KEY");
        // UserHelper.getUser() has to return the logged-in user here, because its id is read
        // without a check.
        requestParams.addParameter("UserId", UserHelper.getUser().id);
        requestParams.addParameter("ListingsName", listingsName);
        requestParams.addParameter("Category", category);
        // picStream is the image string that the activity produces with
        // BitmapUtil.bitmapConvertString.
        requestParams.addParameter("PicStream", picStream);
        requestParams.addParameter("longitude", longitude);
        requestParams.addParameter("latitude", latitude);
        XHttp.post(requestParams, BaseResponse.class, requestCallBack);
    }
}
