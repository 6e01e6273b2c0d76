/*
 * Static request helpers for quality-check pictures, holding no state. The list fetch and both
 * deletes send one request through XHttp and report to the caller's callback. Uploads take no
 * callback: each file becomes a PhotoUpload queued on the photo controller for UploadPicService.
 * The logged-in user from UserHelper supplies the user id in deleteStandardPic_new and the upload
 * URL.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.text.TextUtils;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class RemoteQualityCheckService {

    public static void getQualityCheckList(RequestCallBack<QualityListResponse> back, String stepId) {
        // stepId goes in as a body parameter on a GET, and the reply is parsed into
        // QualityListResponse and delivered to back.
        RequestParams params = new RequestParams(API.GET_QUALITYCHECK_LIST);
        params.addBodyParameter("stepId", stepId);
        XHttp.get(params, QualityListResponse.class, back, API.GET_QUALITYCHECK_LIST);
    }

    /**
     * 删除质检图片
     *
     * @param standardImgId
     * @param back
     */
    public static void deleteStandardPic(String standardImgId, RequestCallBack<BaseResponse> back) {
        RequestParams params = new RequestParams(API.URL_DELETE_STANDARD_PIC);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("StandardImgId", standardImgId);
        XHttp.post(params, BaseResponse.class, back);
    }

    public static void deleteStandardPic_new(String imgId, RequestCallBack<BaseResponse> back) {
        // Unlike deleteStandardPic, this uses addParameter and also sends the current user's id.
        RequestParams params = new RequestParams(API.DELETEIMG);
        params.addParameter("imgId", imgId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, back);
    }

    /**
     * 上传质检照片
     *
     * @param userId   用户ID
     * @param stepId   步骤ID
     * @param stepName 步骤名称
     */
    public static void uploadStandardImg(Map<String, List<File>> map, String userId,
                                         String stepId, String stepName, String jjId) {

        // One upload is queued per file, so {"a_7": [f1, f2]} queues two uploads, both with
        // standardId "7". An empty map or empty lists queue nothing.
        for (Map.Entry<String, List<File>> entry : map.entrySet()) {

            for (File file : entry.getValue()) {
                // Read again for each file. A null or empty imgupUrl falls back to the fixed
                // upload endpoint.
                String url = UserHelper.getUser().imgupUrl;
                if (url == null || "".equals(url)) {
                    url = API.URL_UPLOAD_STANDARD_PIC;
                }

                RequestParams params = new RequestParams(url);
                params.addParameter("UpType","img");
                params.addBodyParameter("UserId", userId);
                params.addQueryStringParameter("stepId", stepId);
                params.addBodyParameter("apikey", "YOUR_API_KEY");
                params.addQueryStringParameter("JJId", jjId);

                params.addBodyParameter("stepName", stepName);

                // The map key is used as the form field name for the file.
                params.addBodyParameter(entry.getKey(), file);

                // Files whose path contains "vwl_not_standard" are flagged with IsNotImg=1.
                if (file != null && !TextUtils.isEmpty(file.getPath()) && file.getPath().contains("vwl_not_standard")) {
                    params.addBodyParameter("IsNotImg", "1");
                }

                // replace removes every occurrence of "a_", not only a leading one, e.g. "a_12"
                // gives "12".
                params.addQueryStringParameter("standardId", entry.getKey().replace("a_", ""));
                PhotoUpload photoUpload = new PhotoUpload();
                photoUpload.setParams(params);

                photoUpload.setNeedDelete(true);
                photoUpload.setName(file.getName());
                // The upload is queued, not sent here, and the file name is the one recorded for
                // it.
                VWLHelper.getmPhotoController().addUpload(photoUpload, UploadPicService.class);
            }
        }
    }
}
