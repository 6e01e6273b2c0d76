/*
 * Two static helpers that build xUtils RequestParams and hand them to XHttp. uploadPic sends files
 * to the photo upload endpoint with the progress callback. getAfterSalePhoto fetches material
 * photos for a folder and a role.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class AfterSalePictureService {

    /**
     * Every file is added under the same key, "a_" plus picId, and PhotosFolderId is sent
     * alongside, so all files go in a single request.
     */
    public static void uploadPic(ProgressCallback callBack, List<File> files, String PhotosFolderId, String picId) {

        RequestParams params = new RequestParams(API.UPLOAD_PHOTO_CLPS);
        for (File file : files) params.addBodyParameter("a_" + picId, file);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("PhotosFolderId", PhotosFolderId);
        XHttp.uploadFile(params, BaseResponse.class, callBack);
    }

    /**
     * refId is sent as PhotosFolderId and type as RoleId. The response is parsed into
     * AfterSalePictureResponse.
     */
    public static void getAfterSalePhoto(RequestCallBack<AfterSalePictureResponse> callBack, String refId, String type) {
        RequestParams params = new RequestParams(API.GET_MATERIAL_PHOTOS);
        params.addBodyParameter("PhotosFolderId", refId);
        params.addBodyParameter("RoleId", type);
        XHttp.get(params, AfterSalePictureResponse.class, callBack,API.GET_MATERIAL_PHOTOS);
    }
}
