/*
 * Builds and sends the two network requests for worksite photos: a multipart upload of photo files
 * into a folder and a fetch of a folder's photo list for a role. Both are static and keep no
 * state, so callers get results only through the callback they pass in.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_photo;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.module.api.API;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class RemoteWorksitePhotoService {
    /**
     * Every file in the list goes under the same body key, "a_" plus the index; index "3" gives
     * "a_3" for each file. The progress callback is handed straight to the upload call.
     */
    public static void uploadPic(ProgressCallback progressCallback, List<File> mPhotPathList, String photoFlowId, String index) {
        RequestParams requestParams = new RequestParams(API.UPLOAD_PHOTO_CLPS);
        for (File mPhotoPath : mPhotPathList) {
            requestParams.addBodyParameter("a_" + index, mPhotoPath);
        }
        requestParams.addBodyParameter("apikey", "YOUR_API_KEY");
        requestParams.addBodyParameter("PhotosFolderId", photoFlowId);
        XHttp.uploadFile(requestParams, BaseResponse.class, progressCallback);
    }

    /**
     * The response is parsed as WorkSitePhotoResponse and handed to the callback. The endpoint
     * constant is passed again as the last argument of the get call.
     */
    public static void getWorksitePhoto(RequestCallBack<WorkSitePhotoResponse> requestCallBack, String photoFlowId, String roleId) {
        RequestParams requestParams = new RequestParams(API.GET_MATERIAL_PHOTOS);
        requestParams.addBodyParameter("PhotosFolderId", photoFlowId);
        requestParams.addBodyParameter("RoleId", roleId);
        XHttp.get(requestParams, WorkSitePhotoResponse.class, requestCallBack, API.GET_MATERIAL_PHOTOS);
    }
}
