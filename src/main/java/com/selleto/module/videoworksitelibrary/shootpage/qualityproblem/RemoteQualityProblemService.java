/*
 * Builds xUtils request parameters for the quality-problem endpoints and hands them to XHttp,
 * which reports results through the caller's callback. Both list queries go to the same list URL
 * and add the last logged-in user's id. They differ only in the filter they send: a step id or a
 * worksite id. The submit method builds a multipart upload from the problem fields, optional ids
 * and a map of files, and reports progress through a ProgressCallback. The methods share no state
 * apart from the log tag.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemSubmitResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

public class RemoteQualityProblemService {

    private static String TAG = RemoteQualityProblemService.class.getSimpleName();

    public static void getQualityProblemList(String stepId, RequestCallBack<QualityProblemResponse> requestCallBack) {
        RequestParams requestParams = new RequestParams(API.GET_QUALITYPROBLEM_LIST);
        // A retry count of zero makes xUtils issue the GET once, so a failure reaches the callback
        // directly.
        requestParams.setMaxRetryCount(0);
        requestParams.addBodyParameter("stepId", stepId);
        requestParams.addBodyParameter("userId", String.valueOf(UserHelper.getLastLoginUserId()));
        XHttp.get(requestParams, QualityProblemResponse.class,
                requestCallBack, API.GET_QUALITYPROBLEM_LIST);
    }
    public static void getWorksiteQualityProblemList(String workSiteId, RequestCallBack<QualityProblemResponse> requestCallBack) {
        RequestParams requestParams = new RequestParams(API.GET_QUALITYPROBLEM_LIST);
        requestParams.setMaxRetryCount(0);
        // This takes the same URL as the step query but filters by worksite, using the
        // "DecorationAddrID" key instead of "stepId".
        requestParams.addBodyParameter("DecorationAddrID", workSiteId);
        requestParams.addBodyParameter("userId", String.valueOf(UserHelper.getLastLoginUserId()));
        XHttp.get(requestParams, QualityProblemResponse.class,
                requestCallBack, API.GET_QUALITYPROBLEM_LIST);
    }

    public static void submitQualityProblemList(ProgressCallback<QualityProblemSubmitResponse> callback, String userId,
                                                String qualityId, String resolveStatus, String resolveMesure,
                                                String problemYinhuan, String shiGongFangMesure, String selletoMesure, String openType,
                                                String problemStandard, String stepId,
                                                String standardId, String qualityProblemId, Map<String, File> map, int PunishedUserId
            , String PunishedUserName, int PunishedMoney, int state, int rectificationDay) {
        // The upload target is the current user's imgupUrl. It falls back to
        // API.POST_QUALITYPROBLEM only when that value is null or empty.
        String url = UserHelper.getUser().imgupUrl;
        if (url == null || "".equals(url)) {
            url = API.POST_QUALITYPROBLEM;
        }
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("apiKey", "YOUR_API_KEY");
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("UpType", "problem");
        requestParams.addParameter("qualityContent", qualityId);
        requestParams.addParameter("resolveStatus", resolveStatus);
        requestParams.addParameter("resolveMesure", resolveMesure);
        requestParams.addParameter("problemYinhuan", problemYinhuan);
        requestParams.addParameter("shiGongFangMesure", shiGongFangMesure);
        requestParams.addParameter("selletoMesure", selletoMesure);
        requestParams.addParameter("openType", openType);
        requestParams.addParameter("problemStandard", problemStandard);
        requestParams.addParameter("stepId", stepId);
        // The int fields are always added, so a value of 0 reaches the server as 0 and is never
        // omitted.
        requestParams.addParameter("PunishedUserId", PunishedUserId);
        requestParams.addParameter("PunishedUserName", PunishedUserName);
        requestParams.addParameter("PunishedMoney", PunishedMoney);
        requestParams.addParameter("rectificationDay", rectificationDay);
        // When standardId is null the field is left out entirely rather than sent empty.
        if (standardId != null) {
            requestParams.addBodyParameter("standardId", standardId);
        }
        // ids starting with "a_" are local-only and are not sent
        if (qualityProblemId != null && !qualityProblemId.startsWith("a_")) {
            // For example, "123" is sent, while "a_7" and a null id both leave the field out.
            requestParams.addBodyParameter("qualityProblemId", qualityProblemId);
        }
        requestParams.addParameter("state", state);
        // The map must be non-null. Each key becomes a multipart field name with its file as the
        // value, and an empty map submits the form with no files.
        Set<Map.Entry<String, File>> entries = map.entrySet();
        for (Map.Entry<String, File> entry : entries) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        CL.e(TAG, "提交质量问题的stepId===" + stepId);
        // Upload progress and the parsed QualityProblemSubmitResponse go to the caller's
        // ProgressCallback.
        XHttp.uploadFile(requestParams, QualityProblemSubmitResponse.class, callback);
    }
}
