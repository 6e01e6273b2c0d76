/*
 * Fetches evaluation pages from API.GET_INTERNAL_EVALUATION_LIST through XHttp and hands them to
 * the view. Both request methods send the same parameters: key, the page index, the last logged-in
 * user id, and u1 only when flag is "1". A reply with status 1 goes to the view. Any other status
 * is passed to onError with the server's message, so server rejections and request failures share
 * one path, which shows a toast and delivers an empty result. onFinish hides the loading dialog
 * either way.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.owner;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class OwnerEvaluationPresenter extends OwnerEvaluationContract.Presenter {
    int jjId;

    public OwnerEvaluationPresenter(OwnerEvaluationContract.View view, int jjId) {
        super(view);
        this.jjId = jjId;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getEvaluationDatas(int index, String flag, int userId) {
        RequestParams params = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);
        params.addParameter("key", "yzpl");
        params.addParameter("index", index);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        // Any other flag, including the empty string the fragment passes, leaves u1 out, and
        // userId is then unused.
        if("1".equals(flag)){
            params.addParameter("u1", userId);
        }
        XHttp.get(params, EvaluationResponse.class, new RequestCallBack<EvaluationResponse>() {
            @Override
            public void onSuccess(EvaluationResponse response) {
                if (1 == response.status) {
                    view.refreshEvaluationList(response);
                } else {
                    // A non-1 status is sent here so it gets the same toast and empty-list result
                    // as a failed request.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast("数据加载失败：" + errorMsg);
                // A new response has null datas, which refreshEvaluationList turns into an empty
                // list, so a failed refresh clears what was shown.
                view.refreshEvaluationList(new EvaluationResponse());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_INTERNAL_EVALUATION_LIST);
    }

    @Override
    public void loadMoreEvaluationDatas(int index, String flag, int userId) {
        RequestParams params = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);
        params.addParameter("key", "yzpl");
        params.addParameter("index", index);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        // Same rule as in getEvaluationDatas: u1 is only sent when flag is "1".
        if("1".equals(flag)){
            params.addParameter("u1", userId);
        }
        XHttp.get(params, EvaluationResponse.class, new RequestCallBack<EvaluationResponse>() {
            @Override
            public void onSuccess(EvaluationResponse response) {
                if (1 == response.status) {
                    view.loadMoreEvaluationList(response);
                } else {
                    // Sent to onError so a rejected page takes the same empty-page path as a
                    // failed request.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast("数据加载失败：" + errorMsg);
                // A failed page load goes through loadMoreEvaluationList with an empty page, so
                // only the new page is empty and the loaded list stays.
                EvaluationResponse empty = new EvaluationResponse();
                empty.datas = new EvaluationResponse.AllEvaluation();
                view.loadMoreEvaluationList(empty);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_INTERNAL_EVALUATION_LIST);
    }

}
