/*
 * Loads the settlement details for one user, year and month and pushes them to the view. The
 * activity sets year, month, user id and from through the setters, then start sends a single GET
 * request. A from value of 1 adds an isQualified filter. On status 1 the rows go to loadMoreData,
 * while any other status or an error shows a message. onFinish hides the loading dialog and calls
 * stopRefresh.
 */
package com.selleto.app.juelaotou.modules.found.me.knot.knot_details;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class KnotDetailsPresenter extends KnotDetailsContract.Presenter {

    public String year;
    public String month;
    public String userId;
    public int from;

    public void setFrom(int from) {
        this.from = from;
    }

    public KnotDetailsPresenter(KnotDetailsContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getKnotDetailsData();
    }

    @Override
    public void destroy() {

    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void getKnotDetailsData() {

        RequestParams params = new RequestParams(API.GET_SETTLEMET_DETAILS);
        params.addParameter("UserId", userId);
        params.addParameter("year", year);
        params.addParameter("month", month);
        // Any from other than 1, including the default 0, sends no isQualified parameter.
        if(from == 1){
            params.addParameter("isQualified","1");
        }
        view.showLoadingDialog();
        XHttp.get(params, KnotDetailsResponse.class, new RequestCallBack<KnotDetailsResponse>() {
            @Override
            public void onSuccess(KnotDetailsResponse response) {
                if (response.status == 1) {
                    // Rows are appended rather than replaced, so a second start adds the rows
                    // again after the existing ones.
                    view.loadMoreData(response.datas);
                    view.hindLoadingDialog();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String failedReasonDetail) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.STANDARD_PERSON_LIST );
    }

}
