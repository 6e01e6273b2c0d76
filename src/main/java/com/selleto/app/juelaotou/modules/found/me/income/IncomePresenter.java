/*
 * Loads one year's monthly income for the last logged-in user and reports it to the view. Each
 * call to setYear stores the year and fetches at once, and start fetches again for the stored
 * year. A request shows the loading dialog, and onFinish hides it and stops the refresh on success
 * and on error alike.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 类描述：我的收入
 */
public class IncomePresenter extends IncomeContract.Presenter {
    public String startDate = "2016-11-9";
    public String endDate = "2016-12-9";
    private String settlementTime;
    /**
     * Null until setYear is called; the activity's header sets it before start runs.
     */
    public String year;

    public IncomePresenter(IncomeContract.View mView) {
        super(mView);
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    @Override
    public void start() {
        getPersonData();
    }

    @Override
    public void destroy() {

    }

    public void getPersonData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WAGES_GETYEARWAGES);
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        params.addParameter("year", year);
        XHttp.get(params, IncomeResponse.class, new RequestCallBack<IncomeResponse>() {
            @Override
            public void onSuccess(IncomeResponse object) {
                // Status 1 passes datas on as is, possibly null. Any other status clears the list
                // with an empty one and shows the server message.
                if (object.status == 1) {
                    view.refreshList(object.datas);
                } else {
                    view.refreshList(new ArrayList<IncomeResponse.DatasBean>());
                    view.showMessage(object.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errMsg) {
                // Only the failure reason is shown, and the list keeps its current rows.
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_WAGES_GETYEARWAGES);
    }

    public void setYear(String year) {
        this.year = year;
        getPersonData();
    }

    public String getYear() {
        return year;
    }
}
