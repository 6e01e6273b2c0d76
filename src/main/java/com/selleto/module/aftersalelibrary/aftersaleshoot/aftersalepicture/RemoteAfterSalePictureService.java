/*
 * Talks to the server for a step's pictures. uploadPicture does not send anything itself: it
 * queues one PhotoUpload per file on the shared photo controller, which UploadPicService runs. The
 * progress events then reach the presenter's onUploadChange. getAfterSalePicture fetches the
 * step's work pictures.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class RemoteAfterSalePictureService {

    public static void uploadPicture(List<File> fileList, String stepId) {

        for (File file : fileList) {

            RequestParams params = new RequestParams(API.UPLOAD_PHOTO_CLPS);
            params.addBodyParameter("apikey", "YOUR_API_KEY");
            // The file's own name is its body key, and the step id is sent as PhotosFolderId.
            params.addBodyParameter(file.getName(), file);
            params.addBodyParameter("PhotosFolderId", stepId);
            PhotoUpload photoUpload = new PhotoUpload();
            photoUpload.setParams(params);
            photoUpload.setNeedDelete(true);
            // The presenter matches upload events to list entries by this name, so it must equal
            // the bean's file name.
            photoUpload.setName(file.getName());
            VWLHelper.getmPhotoController().addUpload(photoUpload, UploadPicService.class);
        }
    }

    /**
     * Sends stepId to the work-picture endpoint, and the result reaches the presenter's callback.
     */
    public static void getAfterSalePicture(RequestCallBack<AfterSalePictureResponse> callBack, String stepId) {
        RequestParams params = new RequestParams(API.URL_GET_WORK_PIC);
        params.addBodyParameter("stepId", stepId);
        XHttp.get(params, AfterSalePictureResponse.class, callBack, API.URL_GET_WORK_PIC);

    }

}
