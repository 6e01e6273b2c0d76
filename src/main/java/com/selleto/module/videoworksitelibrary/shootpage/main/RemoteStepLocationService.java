/*
 * Static helpers that read, save and delete the photo positions of a photo folder. Each one builds
 * xUtils RequestParams for its API URL, adds the form fields and hands them to XHttp together with
 * the caller's callback, which receives the parsed response.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 拍照步骤Service
 */

public class RemoteStepLocationService {
    @Deprecated
    public static List<Callback.Cancelable> requestList = new ArrayList<>();

    /**
     * 获取拍照位置
     * @param callback
     * @param photosFolderId
     */
    public static void getStepLocation(RequestCallBack<StepLocationResponse> callback, String photosFolderId) {
        // A GET keyed by PhotosFolderId; the reply is parsed as StepLocationResponse and delivered
        // to the given callback.
        RequestParams params = new RequestParams(API.URL_GET_LOCATION);
        params.addBodyParameter("PhotosFolderId", photosFolderId);
        XHttp.get(params, StepLocationResponse.class, callback, API.URL_GET_LOCATION);
    }

    /**
     * 保存拍照位置
     * @param callback
     * @param intro
     * @param photosFolderId
     * @param userId
     */
    public static void postStepLocation(RequestCallBack<BaseResponse> callback,String intro, String photosFolderId,String userId) {
        RequestParams params = new RequestParams(API.URL_UPLOAD_LOCATION);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        // The keys here are PhotosFolderId, Intro and userId, while the delete call spells its
        // user key UserId, so each key must match what its own endpoint reads.
        params.addBodyParameter("PhotosFolderId", photosFolderId);
        params.addBodyParameter("Intro", intro);
        params.addBodyParameter("userId", userId);
        XHttp.post(params, BaseResponse.class, callback);
    }

    /**
     * 删除拍照位置
     * @param callback
     * @param positionId
     * @param userId
     */
    public static void deleteStepLocation(RequestCallBack<BaseResponse> callback, String positionId,String userId) {
        // Removes one position by PositionId and the user id, sent as a GET like the read call and
        // answered with a plain BaseResponse.
        RequestParams params = new RequestParams(API.URL_DELETE_LOCATION);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("PositionId", positionId);
        params.addBodyParameter("UserId", userId);
        XHttp.get(params, BaseResponse.class, callback, API.URL_DELETE_LOCATION);
    }
}
