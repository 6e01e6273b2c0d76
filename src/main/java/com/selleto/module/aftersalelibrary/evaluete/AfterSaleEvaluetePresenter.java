/*
 * Fetches a set of suggested comments for the evaluation screen and passes it to the view when the
 * status is 1. Other statuses and failed requests end with nothing shown and no message.
 */
package com.selleto.module.aftersalelibrary.evaluete;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class AfterSaleEvaluetePresenter extends AfterSaleEvalueteContract.Presenter {
    public AfterSaleEvaluetePresenter(AfterSaleEvalueteContract.View view) {
        super(view);
    }

    @Override
    public void getDetail() {
        RequestParams params = new RequestParams(API.AFTER_SALE_EVALUETE);
        // Gets the type by casting the view to AfterSaleEvalueteActivity, so this presenter only
        // works with that activity as its view. Each call draws a new type.
        params.addBodyParameter("type", "" + ((AfterSaleEvalueteActivity) view).getType());
        XHttp.get(params, AfterSaleEvalueteResponse.class, new RequestCallBack<AfterSaleEvalueteResponse>() {
            @Override
            public void onSuccess(AfterSaleEvalueteResponse afterSaleEvalueteResponse) {
                if (afterSaleEvalueteResponse.status != 1) {
                    // Returns without touching the view, so the suggestions shown before stay in
                    // place.
                    return;
                }
                view.showDetail(afterSaleEvalueteResponse);
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {

            }

            @Override
            public void onFinish() {

            }
        }, API.AFTER_SALE_EVALUETE);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
