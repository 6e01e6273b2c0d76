/*
 * Builds the HTTP requests for quality problems: fetching a step's list, fetching one problem, and
 * uploading a new or edited problem with its image files. Each method fills xUtils RequestParams
 * and hands them to XHttp with the expected response type and the caller's callback, so results
 * arrive only through that callback. The current user's id, or their upload URL, comes from
 * UserHelper at call time.
 */
package com.selleto.module.materialchecklibrary.shoot.qualityproblem;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemSubmitResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.Map;

import org.xutils.http.RequestParams;

public class RemoteQualityProblemService {

    /**
     * 获取质量问题列表
     *
     * @param callback
     */
    public static void getQualityProblemList(String photosFolderId, RequestCallBack<QualityProblemResponse> callback) {
        RequestParams params = new RequestParams(API.GET_QUALITYPROBLEM_LIST);
        params.addBodyParameter("PhotosFolderId", photosFolderId);
        // The id of the user who last logged in is sent as text.
        params.addBodyParameter("userId", UserHelper.getLastLoginUserId()+"");
        // The API address is passed again as the last argument of XHttp.get.
        XHttp.get(params, QualityProblemResponse.class, callback, API.GET_QUALITYPROBLEM_LIST);
    }

    /**
     * 获取质量问题
     *
     * @param callback
     */
    public static void getQualityProblem(String qualityProblemId, RequestCallBack<QualityProblemResponse> callback) {
        RequestParams params = new RequestParams(API.GET_QUALITYPROBLEM_INFO);
        params.addBodyParameter("qualityProblemId", qualityProblemId);
        params.addBodyParameter("userId", UserHelper.getLastLoginUserId() + "");
        XHttp.get(params, QualityProblemResponse.class, callback, API.GET_QUALITYPROBLEM_INFO);
    }

    /**
     * 提交质量问题
     *
     * @param callback
     */
    public static void submitQualityProblemList(ProgressCallback<QualityProblemSubmitResponse> callback,
                                                String userId, String qualityContent, String resolveStatus, String resolveMesure, String problemYinhuan,
                                                String shiGongFangMesure, String selletoMesure, String openType, String problemStandard, String stepId,
                                                String standardId, String qualityProblemId, Map<String, File> files) {
        String imgupUrl = UserHelper.getUser().imgupUrl;
        // Uploads go to the user's own imgupUrl when it is set and non-empty, and otherwise to the
        // default quality-problem endpoint.
        String url = imgupUrl == null || "".equals(imgupUrl) ? API.POST_QUALITYPROBLEM : imgupUrl;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("apiKey", "YOUR_API_KEY");
        params.addBodyParameter("userId", userId);
        // UpType is added with addParameter, unlike the other fields, which are added as body
        // parameters.
        params.addParameter("UpType", "problem");
        params.addBodyParameter("qualityContent", qualityContent);
        params.addBodyParameter("resolveStatus", resolveStatus);
        params.addBodyParameter("resolveMesure", resolveMesure);
        params.addBodyParameter("problemYinhuan", problemYinhuan);
        params.addBodyParameter("shiGongFangMesure", shiGongFangMesure);
        params.addBodyParameter("selletoMesure", selletoMesure);
        params.addBodyParameter("openType", openType);
        params.addBodyParameter("problemStandard", problemStandard);
        params.addBodyParameter("stepId", stepId);
        // standardId and qualityProblemId are sent only when non-null, so a new problem is
        // submitted without a problem id and an edit carries the existing one.
        if (null != standardId)
            params.addBodyParameter("standardId", standardId);
        if (null != qualityProblemId)
            params.addBodyParameter("qualityProblemId", qualityProblemId);
        // Each map entry becomes a file part named by its key; files must not be null, though an
        // empty map uploads no files.
        for (Map.Entry<String, File> entry : files.entrySet())
            params.addBodyParameter(entry.getKey(), entry.getValue());
        XHttp.uploadFile(params, QualityProblemSubmitResponse.class, callback);
    }

}
