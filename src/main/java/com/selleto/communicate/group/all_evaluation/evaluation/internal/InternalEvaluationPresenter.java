/*
 * Fetches pages of internal evaluations over HTTP and reports them to the view. getEvaluationDatas
 * feeds refreshEvaluationList, and loadMoreEvaluationDatas feeds loadMoreEvaluationList. Both
 * build the same request and treat only status 1 as success. Other statuses are routed into
 * onError with the server message, and onFinish hides the loading dialog.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.internal;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class InternalEvaluationPresenter extends InternalEvaluationContract.Presenter {
    int jjId;

    public InternalEvaluationPresenter(InternalEvaluationContract.View view, int jjId) {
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
    public void getEvaluationDatas(int index, String atttype, int u1) {
        // The userid sent is the last logged-in user's, not the u1 argument. u1 is added only when
        // atttype is "1".
        RequestParams params = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);

        params.addParameter("key", "nbpl");
        params.addParameter("index", index);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        if ("1".equals(atttype)) {
            params.addParameter("u1", u1);
        }
        XHttp.get(params, EvaluationResponse.class, new RequestCallBack<EvaluationResponse>() {
            @Override
            public void onSuccess(EvaluationResponse result) {
                if (1 == result.status) {
                    view.refreshEvaluationList(result);
                } else {
                    // Reuses the failure path, so a non-1 status shows the server's msg in the
                    // toast.
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String ex) {
                view.showToast("数据加载失败：" + ex);
                // An empty response has null datas, so the view finishes its refresh without
                // replacing the rows.
                view.refreshEvaluationList(new EvaluationResponse());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_INTERNAL_EVALUATION_LIST);
    }

    @Override
    public void loadMoreEvaluationDatas(int index, String atttype, int u1) {
        RequestParams params = new RequestParams(API.GET_INTERNAL_EVALUATION_LIST);

        params.addParameter("key", "nbpl");
        params.addParameter("index", index);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        if ("1".equals(atttype)) {
            params.addParameter("u1", u1);
        }
        XHttp.get(params, EvaluationResponse.class, new RequestCallBack<EvaluationResponse>() {
            @Override
            public void onSuccess(EvaluationResponse result) {
                if (1 == result.status) {
                    // A successful page goes to the append path, so earlier rows stay in the list.
                    view.loadMoreEvaluationList(result);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String ex) {
                view.showToast("数据加载失败：" + ex);
                // A failed load-more also goes through refreshEvaluationList with an empty
                // response. Because datas is null, the rows already shown stay unchanged.
                view.refreshEvaluationList(new EvaluationResponse());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_INTERNAL_EVALUATION_LIST);
    }
}
