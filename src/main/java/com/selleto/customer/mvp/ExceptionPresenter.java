/*
 * Shows a list of exceptions for the ids passed in a `Bundle`. `initVariable` has to store `DeIds`
 * before `refreshData` runs, because that request sends the stored value; `start` does nothing on
 * its own.
 */
package com.selleto.customer.mvp;

import android.os.Bundle;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;

import org.xutils.http.RequestParams;

public class ExceptionPresenter extends ExceptionContract.Presenter {

    private String DeIds;

    @Override
    public void initVariable(Bundle bundle) {
        // `getString` gives null when the key is absent, and then null is what `refreshData` sends
        // as `DeIds`.
        DeIds = bundle.getString("DeIds");
    }

    public ExceptionPresenter(ExceptionContract.View view) {
        super(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void refreshData() {
        RequestParams params = new RequestParams(API.GET_DURATION_EXCEPTION_LSIT);
        params.addParameter("DeIds", DeIds);
        XHttp.get(params, TimeLimitResponse.class, new RequestCallBack<TimeLimitResponse>() {
            @Override
            public void onSuccess(TimeLimitResponse data) {
                // A `status` of 1 means success. Any other status shows the server's `msg` as a
                // toast instead.
                if (data.status == 1) {
                    view.refreshList(data.datas);
                } else {
                    view.showToast(data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Ends the list's loading state after both success and error.
                view.listFinshLoad();
            }
        }, API.TODAY_EXCEPTION_LIST);
    }

    @Override
    public void destroy() {
    }
}
