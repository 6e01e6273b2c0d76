/*
 * Uploads worksite photos and fetches photo and quality-check lists for a step. uploadPic does not
 * post directly. It wraps each file in its own PhotoUpload and queues it on the controller from
 * VWLHelper, to be run by UploadPicService. The two getters are plain XHttp GETs that send a
 * stepId and deliver a parsed response to the callback.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class RemoteWorksitePhotoService {

    private static String TAG = RemoteWorksitePhotoService.class.getSimpleName();

    public static void uploadPic(List<File> list, String photosFolderId) {
        for (File file : list) {
            // The file name serves as both the multipart field key and the upload's name, and each
            // file gets a separate request.
            String key = file.getName();
            RequestParams requestParams = new RequestParams(API.UPLOAD_PHOTO_CLPS);
            requestParams.addBodyParameter(key, file);
            requestParams.addBodyParameter("apikey", "YOUR_API_KEY");
            requestParams.addBodyParameter("PhotosFolderId", photosFolderId);
            PhotoUpload photoUpload = new PhotoUpload();
            photoUpload.setParams(requestParams);
            photoUpload.setNeedDelete(true);
            photoUpload.setName(file.getName());
            // One upload is queued per file, so an empty list queues nothing; results are not
            // returned to the caller here.
            VWLHelper.getmPhotoController().addUpload(photoUpload, UploadPicService.class);
        }
    }

    public static void getWorksitePhoto(RequestCallBack<WorkSitePhotoResponse> requestCallBack, String stepId) {
        RequestParams params = new RequestParams(API.URL_GET_WORK_PIC);
        params.addBodyParameter("stepId", stepId);
        // The response is parsed as WorkSitePhotoResponse and passed to requestCallBack.
        XHttp.get(params, WorkSitePhotoResponse.class, requestCallBack, API.URL_GET_WORK_PIC);
    }

    public static void getWorksitePhoto1(RequestCallBack<QualityListResponse> requestCallBack, String stepId) {
        // This queries the quality-check list endpoint rather than the photo endpoint and parses
        // the reply as QualityListResponse.
        RequestParams params = new RequestParams(API.GET_QUALITYCHECK_LIST);
        params.addBodyParameter("stepId", stepId);
        XHttp.get(params, QualityListResponse.class, requestCallBack, API.URL_GET_WORK_PIC);
    }

}
