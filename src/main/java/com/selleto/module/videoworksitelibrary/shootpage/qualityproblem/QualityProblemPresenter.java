/*
 * Loads, caches and confirms the quality problems of one step for the list view. initVariable must
 * be called first: it stores the step id, JJId and name that every request and cache lookup uses.
 * start shows the cached list through LocalQualityProblemService and then fetches from the server;
 * on success the cache is replaced and reread, so the view always shows cache contents. The
 * qualityProblems field holds the list last given to the view, and startQualityProblemOperation
 * indexes into it by row position.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

import org.xutils.http.RequestParams;

public class QualityProblemPresenter extends QualityProblemContract.Presenter {
    private String basePath;
    private String JJId;
    private String mStepId;
    private String mJjParticularsName;
    private List<QualityProblemResponse.QualityProblem> qualityProblems;

    public QualityProblemPresenter(QualityProblemContract.View view) {
        super(view);
    }
    @Override
    public void initVariable(ShootPageBundle shootPageBundle) {
        JJId = shootPageBundle.JJId;
        mStepId = shootPageBundle.stepId;
        mJjParticularsName = shootPageBundle.JJParticularsName;
        // Example: JJId "12" and stepId "3" give the base path followed by "/12/3".
        basePath= FileConfig.getQualityProblemBasePath() +  "/"+JJId+"/"+mStepId;

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadNetData() {
        RemoteQualityProblemService.getQualityProblemList(mStepId, new RequestCallBack<QualityProblemResponse>() {
            @Override
            public void onSuccess(QualityProblemResponse response) {
                // Status 1 replaces the step's cache with the server list and rereads it from the
                // cache; status 0 reshows the current list; any other status goes to onError.
                if (response.status == 1) {
                    List<QualityProblemResponse.QualityProblem> qps = response.qualityProblemList;
                    LocalQualityProblemService.refreshQualityProblemCached(qps, mStepId,JJId);
                    qualityProblems = LocalQualityProblemService.getAllQualityProblem(mStepId);
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);

                } else if (response.status == 0) {
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                // Only the failure reason is shown; errorMsg, including the server message passed
                // for an unknown status, is not included in the text.
                view.showLoadErrorDialog("数据加载失败，原因：“" + reason.toString() + "”。");
            }


            @Override
            public void onFinish() {
                // Hides the loading dialog that start shows, on success and failure alike.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void startQualityProblemOperation(int operatonType, int position) {
        // Position -1 means a new problem; any other position must be a valid index into
        // qualityProblems.
        if (position == -1) {//新增
            view.startQualityProblemOperation(null, null, mStepId, operatonType, mJjParticularsName,JJId);
        } else {//跳转到一个已存在的质量问题中
            view.startQualityProblemOperation(null, qualityProblems.get(position).qualityProblemId, mStepId, operatonType, mJjParticularsName,JJId);
        }
    }

    @Override
    public void confirm(String qualityProblemId, boolean isConfirm, final int position) {
        RequestParams params = new RequestParams(API.POST_CONFIRM_QUALITY_PROBLEM);
        params.addParameter("zlysid", qualityProblemId);
        // The server takes the problem id as "zlysid" and the checked state as 1 or 0.
        params.addParameter("status", isConfirm ? 1 : 0);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    view.confirmFinished(position, true);
                } else {
                    view.confirmFinished(position, false);
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(reason.toString());
                // After a failure the toast comes first, then confirmFinished resets the switch.
                view.confirmFinished(position, false);

            }


            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void start() {
        //展示缓存数据
        loadLocalData();
        //加载网络数据
        view.showLoadingDialog();
        loadNetData();
    }

    /**
     * Public so the fragment's event handler can reread the cache without a network request.
     */
    public void loadLocalData() {
        qualityProblems = LocalQualityProblemService.getAllQualityProblem(mStepId);
        view.refreshList(qualityProblems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //数据发生变量，重新加载缓存
        loadLocalData();

    }

    @Override
    public void cancleAllRequest() {

    }

    @Override
    public void destroy() {

    }


}
