/*
 * Static helpers that build xUtils `RequestParams` for three quality-check endpoints and hand them
 * to `XHttp`: a GET for a step's standards, a POST that deletes one image, and a file upload. Each
 * callback is passed through untouched, so results and errors go straight back to the caller.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.module.api.API;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * 远程的验收标准
 */

public class RemoteQualityCheckService {
    /**
     * 获取验收标准信息
     */
    public static void getQualityCheckList(RequestCallBack<QualityListResponse> callBack, String stepId) {
        RequestParams params = new RequestParams(API.GET_MATERIAL_QUALITY_CHECK);
        // The step id is sent under the name `PhotosFolderId`.
        params.addParameter("PhotosFolderId", stepId);
        XHttp.get(params, QualityListResponse.class, callBack, API.GET_MATERIAL_QUALITY_CHECK);
    }

    /**
     * 删除标准的远程图片
     */
    public static void deleteStandardPic(String StandardImgId, RequestCallBack<BaseResponse> callBack) {
        RequestParams params = new RequestParams(API.URL_DELETE_STANDARD_PIC);
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        // Identifies the server image to delete by its id.
        params.addBodyParameter("StandardImgId", StandardImgId);
        XHttp.post(params, BaseResponse.class, callBack);
    }

    /**
     * 上传照片
     *
     * @param param          key为：a_标准ID    value为：File列表
     * @param photosFolderId 阶段的ID
     */
    public static void uploadStandardImg(Map<String, List<File>> param,
                                         String loginUserId,
                                         String photosFolderId,
                                         String photosFolderId2,
                                         String jj_id,
                                         ProgressCallback<BaseResponse> callBack) {
        RequestParams params = new RequestParams(API.POST_MATERIAL_UPLOAD_QUALITY_CHECK_PIC);
        params.addBodyParameter("loginUserId", loginUserId);
        params.addBodyParameter("photosFolderId", photosFolderId);
        params.addBodyParameter("apikey", "YOUR_API_KEY");

        // Each file becomes its own body part under its standard's key. A standard with two photos
        // therefore sends the same key twice.
        Set<Map.Entry<String, List<File>>> entrySet = param.entrySet();
        for (Map.Entry<String, List<File>> item : entrySet) {
            for (File file : item.getValue()) {
                params.addBodyParameter(item.getKey(), file);
            }
        }
        // The upload goes through a `ProgressCallback`, so the caller receives progress updates as
        // well as the final response.
        XHttp.uploadFile(params, BaseResponse.class, callBack);
    }
}
