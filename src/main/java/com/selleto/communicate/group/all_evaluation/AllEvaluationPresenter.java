/*
 * Sends the evaluation-list GET request for the screen and routes each reply back to the view.
 * jjId is fixed at construction, while the page index, filter and user id are passed on each call.
 * Only status 1 counts as success; any other status is sent on to onError with the server's
 * message. onError shows a toast and passes a freshly built response, whose datas is null, so the
 * view takes its no-data branch. onFinish hides the loading dialog.
 */
package com.selleto.communicate.group.all_evaluation;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

/**
 * Both loads build the same request. They differ only in whether a result replaces or appends the
 * list.
 */
public class AllEvaluationPresenter extends AllEvaluationContract.Presenter {
    /**
     * Set once by the constructor and sent as "jjid" with every request.
     */
    int jjId;

    public AllEvaluationPresenter(AllEvaluationContract.View view, int jjId) {
        super(view);
        this.jjId = jjId;
    }

    @Override
    public void loadNetData(int index, String type, int userId) {
        RequestParams requestParams = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);
        requestParams.addParameter("key", "cklist");
        requestParams.addParameter("jjid", jjId);
        requestParams.addParameter("index", index);
        // The filter string goes out under "userid". Only the "1" filter also sends the caller's
        // id: type "1" with userId 42 adds u1=42, while type "" adds nothing.
        requestParams.addParameter("userid", type);
        if ("1".equals(type)) {
            requestParams.addParameter("u1", userId);
        }
        XHttp.get(requestParams, AllEvaluationResponse.class,
                new RequestCallBack<AllEvaluationResponse>() {
                    @Override
                    public void onSuccess(AllEvaluationResponse response) {
                        if (1 == response.status) {
                            view.showDatas(response);
                        } else {
                            // A non-1 status reuses the error path, so a server-reported failure
                            // and a transport failure look the same to the view.
                            onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                        }
                    }

                    @Override
                    public void onError(FailedReason ex, String msg) {
                        view.showToast("数据加载失败：" + msg);
                        // A new AllEvaluationResponse leaves datas at its default of null, so
                        // showDatas clears the list and shows the empty page.
                        view.showDatas(new AllEvaluationResponse());
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, API.GET_INTERNAL_EVALUATION_LIST);
    }

    @Override
    public void loadMoreData(int index, String type, int userId) {
        RequestParams requestParams = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);
        requestParams.addParameter("key", "cklist");
        requestParams.addParameter("jjid", jjId);
        requestParams.addParameter("index", index);
        requestParams.addParameter("userid", type);
        if ("1".equals(type)) {
            requestParams.addParameter("u1", userId);
        }
        XHttp.get(requestParams, AllEvaluationResponse.class,
                new RequestCallBack<AllEvaluationResponse>() {
                    @Override
                    public void onSuccess(AllEvaluationResponse response) {
                        if (1 == response.status) {
                            view.showMoreDatas(response);
                        } else {
                            // As in loadNetData, a non-1 status is handled by the same onError as
                            // a failed request.
                            onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                        }
                    }

                    // A failed next page goes to showMoreDatas with an empty response, so the rows
                    // already shown are kept.
                    @Override
                    public void onError(FailedReason ex, String msg) {
                        view.showToast("数据加载失败：" + msg);
                        view.showMoreDatas(new AllEvaluationResponse());
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, API.GET_INTERNAL_EVALUATION_LIST);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
