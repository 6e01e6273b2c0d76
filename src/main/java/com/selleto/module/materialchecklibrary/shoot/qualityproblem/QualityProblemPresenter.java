/*
 * Presents one step's quality problems: it fetches the list through RemoteQualityProblemService,
 * keeps the last loaded list so a tapped row position can be turned into a problem id, and posts
 * pass/unpass confirmations to the server. initVariable must run before the other methods, because
 * it stores the step id and the JJId and JJParticularsName values used by loading and by opening
 * the edit screen. Each request ends by hiding the loading dialog, whatever the outcome.
 */
package com.selleto.module.materialchecklibrary.shoot.qualityproblem;

import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.api.API;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.util.List;

import org.xutils.http.RequestParams;

public class QualityProblemPresenter extends QualityProblemContract.Presenter {
    private String TAG = QualityProblemPresenter.class.getSimpleName();
    private String basePath;
    private String mJjParticularsName;
    private String JJId;
    private String mStepId;
    /**
     * Last successfully loaded list; startQualityProblemOperation indexes into it, so edit taps
     * rely on a load having succeeded.
     */
    private List<QualityProblemResponse.QualityProblem> qualityProblems;

    public QualityProblemPresenter(QualityProblemContract.View view) {
        super(view);
    }

    @Override
    public void initVariable(ShootPageActivity.ShootPageBundle bundle) {
        JJId = bundle.JJId;
        mStepId = bundle.stepId;
        mJjParticularsName = bundle.JJParticularsName;
        // Path is the quality-problem base folder followed by the JJId and step id, for example
        // base + "/J1/S1" when JJId is "J1" and stepId is "S1".
        basePath = FileConfig.getQualityProblemBasePath() + "/" + JJId + "/" + mStepId;
    }

    @Override
    public void confirm(String qualityProblemId, boolean isSelect, final int position) {
        RequestParams requestParams = new RequestParams(API.POST_CONFIRM_QUALITY_PROBLEM);
        requestParams.addParameter("zlysid", qualityProblemId);
        // The switch state is sent as status 1 when checked and 0 when not.
        requestParams.addParameter("status", isSelect ? 1 : 0);
        view.showLoadingDialog();
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only status 1 counts as success; any other status reports failure to the view so
                // the row's switch reverts, then shows the server's message.
                if (baseResponse.status == 1) {
                    view.confirmFinished(position, true);
                } else {
                    view.confirmFinished(position, false);
                    view.showToast(baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showToast(failedReason.toString());
                view.confirmFinished(position, false);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void loadNetData() {
        // The step id is sent as the PhotosFolderId of the request.
        RemoteQualityProblemService.getQualityProblemList(mStepId, new RequestCallBack<QualityProblemResponse>() {
            @Override
            public void onSuccess(QualityProblemResponse qualityProblemResponse) {
                if (qualityProblemResponse.status == 1) {
                    // The list is saved before the view is refreshed so that row taps after this
                    // load resolve against the same data the list shows.
                    qualityProblems = qualityProblemResponse.qualityProblemList;
                    view.refreshList(qualityProblems);
                    view.stopListRefresh(0);
                } else {
                    // A non-1 status is routed through onError, so server-side failures get the
                    // same retry dialog as network failures.
                    onError(FailedReason.SERVER_REPROT_ERROR, qualityProblemResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showLoadErrorDialog("数据加载失败，原因：“" + failedReason.toString() + "”。");
            }

            @Override
            public void onFinish() {
                // Runs after pull-to-refresh too, where no dialog was shown by start.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void startQualityProblemOperation(int operation, int position) {
        // Position -1 is the add button; any other value is a row index into qualityProblems.
        if (position == -1) {// 新建问题
            view.startQualityProblemOperation(null, null, mStepId, operation, mJjParticularsName, JJId);
        } else {// 编辑问题
            view.startQualityProblemOperation(null, qualityProblems.get(position).qualityProblemId, mStepId, operation, mJjParticularsName, JJId);
        }
    }

    @Override
    public void cancleAllRequest() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void start() {
        // Only the first load shows the loading dialog; later reloads come from pull-to-refresh,
        // retry or a returning edit screen.
        view.showLoadingDialog();
        loadNetData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the edit screen started with REQUESTCODE returns result code 11; any
        // other result leaves the list as it is.
        if (requestCode == QualityProblemFragment.REQUESTCODE && resultCode == 11) {
            loadNetData();
        }
    }

    @Override
    public void destroy() {

    }
}
