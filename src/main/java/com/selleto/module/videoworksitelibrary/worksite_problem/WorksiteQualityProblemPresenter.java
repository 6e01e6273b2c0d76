/*
 * Loads a worksite's quality problem list into the view and posts confirmations for single
 * problems. `start` shows the locally cached list first, then runs one of two remote loads
 * depending on whether a step id was set. On a successful remote load the server list is written
 * to the local cache for `JJId` and re-read from it, so the view shows the cached copy rather than
 * the raw response. `initVariable` must run before `start` so that `JJId` and `stepId` are set.
 * `stepId` is a static field shared by every instance and read through `getStepId`.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem;

import android.content.Context;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.QualityProblemContract;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.RemoteQualityProblemService;

import java.util.List;

import org.xutils.http.RequestParams;

public class WorksiteQualityProblemPresenter extends QualityProblemContract.Presenter {

    /**
     * The last list handed to the view; `startQualityProblemOperation` indexes into it, so view
     * positions refer to this list.
     */
    private List<QualityProblemResponse.QualityProblem> qualityProblems;
    private String JJId;
    public Context mContext;

    public WorksiteQualityProblemPresenter(QualityProblemContract.View view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void initVariable(ShootPageBundle bundle) {
        JJId = bundle.JJId;
        // `stepId` is static, so this assignment also changes what `getStepId` returns and what
        // every other instance sees.
        stepId = bundle.stepId;
    }

    @Override
    public void loadNetData() {
        view.showLoadingDialog();
        RemoteQualityProblemService.getWorksiteQualityProblemList(JJId, new RequestCallBack<QualityProblemResponse>() {
            @Override
            public void onSuccess(QualityProblemResponse data) {
                // Status 1 and status 0 are handled the same way: the server list replaces the
                // cache for `JJId`, and the view shows what the cache then returns. Any other
                // status goes through `onError` with the server message.
                if (data.status == 1) {
                    LocalQualityProblemService.refreshWorksiteQualityProblemCached(data.qualityProblemList, JJId);
                    qualityProblems = LocalQualityProblemService.getAllWorksiteQualityProblem(JJId);
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);
                } else if (data.status == 0) {
                    LocalQualityProblemService.refreshWorksiteQualityProblemCached(data.qualityProblemList, JJId);
                    qualityProblems = LocalQualityProblemService.getAllWorksiteQualityProblem(JJId);
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);
                }else {
                    // This calls the callback's own `onError`, so a server-reported failure shows
                    // the same error dialog and `stopListRefresh(1)` as a failed request.
                    onError(FailedReason.SERVER_REPROT_ERROR, data.msg);
                }
            }
            @Override
            public void onError(FailedReason failedReason, String description) {
                // Only the `failedReason` text goes into the dialog; `description` is not shown.
                view.showLoadErrorDialog("数据加载失败，原因：“" + failedReason.toString() + "”。");
                view.stopListRefresh(1);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog opened at the start of `loadNetData`, whatever the
                // outcome.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {
        // The cached list is shown before any request, so the list is filled while the network
        // call runs. The offline toast appears only when the cache returned at least one item.
        loadLocalData();
        if (!NetUtils.isConnected(mContext) && qualityProblems != null && qualityProblems.size() > 0) {
            view.showToast("当前无网络连接，已加载本地数据");
        }
        // With no step id the whole worksite list is fetched by `JJId`; with a step id, `loadData`
        // queries by step and user instead.
        if (stepId == null) {
            loadNetData();
        } else {
            loadData();
        }
    }

    private void loadData() {
        String url = API.GET_QUALITYPROBLEM_LIST;
        RequestParams params = new RequestParams(url);
        // A retry count of 0 means a failed request is reported at once instead of being repeated.
        params.setMaxRetryCount(0);
        params.addBodyParameter("stepId", stepId);
        // The user id is that of the last logged-in user, sent as a string alongside the step id.
        params.addBodyParameter("userId", String.valueOf(UserHelper.getLastLoginUserId()));
        XHttp.get(params, QualityProblemResponse.class, new RequestCallBack<QualityProblemResponse>() {
            @Override
            public void onSuccess(QualityProblemResponse data) {
                if (data.status == 1) {
                    LocalQualityProblemService.refreshWorksiteQualityProblemCached(data.qualityProblemList, JJId);
                    qualityProblems = LocalQualityProblemService.getAllWorksiteQualityProblem(JJId);
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);
                }else if (data.status == 0) {
                   view.showEmptyPage();
                }else {
                    onError(FailedReason.SERVER_REPROT_ERROR, data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String description) {
                view.showLoadErrorDialog("数据加载失败，原因：“" + failedReason.toString() + "”。");
                view.stopListRefresh(1);
            }

            // `loadData` opens no loading dialog, so there is nothing to close here.
            @Override
            public void onFinish() {

            }

        }, API.GET_QUALITYPROBLEM_LIST);
    }

    /**
     * Reads the cache for the current `JJId`, so `initVariable` must have set it first.
     */
    public void loadLocalData() {
        qualityProblems = LocalQualityProblemService.getAllWorksiteQualityProblem(JJId);
        view.refreshList(qualityProblems);
    }

    public static String getStepId() {
        return stepId;
    }

    @Override
    public void startQualityProblemOperation(int actionType, final int positon) {
        // Position -1 starts an operation with no existing problem, passing the presenter's own
        // step id and `JJId`. Any other position takes the ids and name from that list item.
        if (positon == -1) {
            view.startQualityProblemOperation(null, null, stepId, actionType, null, JJId);
            return;
        }
        // The position must be a valid index into `qualityProblems` as last loaded, or `get`
        // throws.
        QualityProblemResponse.QualityProblem qualityProblem = qualityProblems.get(positon);
        view.startQualityProblemOperation(null, qualityProblem.qualityProblemId, qualityProblem.stepId, actionType, qualityProblem.JJParticularsName, qualityProblem.JJId);
    }

    @Override
    public void confirm(String qualityProblemId, boolean status, final int position) {


        String url = API.POST_CONFIRM_QUALITY_PROBLEM;
        RequestParams params = new RequestParams(url);
        params.addParameter("zlysid", qualityProblemId);
        // The boolean is sent as 1 for true and 0 for false; `zlysid` carries the problem id.
        params.addParameter("status", status ? 1 : 0);

        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The view is told per position whether the confirmation succeeded. On any status
                // other than 1 the server message is also shown.
                if (data.status == 1) {
                    view.confirmFinished(position, true);
                } else {
                    view.confirmFinished(position, false);
                    view.showToast(data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String description) {
                view.showToast(failedReason.toString());
                view.confirmFinished(position, false);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Being static, it keeps the last step id set by any instance and can be read without an
     * instance.
     */
    public static String stepId;


    @Override
    public void cancleAllRequest() {

    }
}
