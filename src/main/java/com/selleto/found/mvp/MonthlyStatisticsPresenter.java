/*
 * Loads a customer list for one statistics screen, page by page, using filters carried in the
 * launching Intent. setIntent must be called before start, since loadData reads the stored year
 * and month, plus either the customer ids or the StatisticsKey with its date range. The page
 * counter is shared state: start resets it to 0 so the view refreshes its list, and each later
 * loadData call adds its argument so the results are appended.
 */
package com.selleto.found.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.customer.respone.CustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class MonthlyStatisticsPresenter extends MonthlystatisticsActivityContract.Presenter {
    private String TAG = MonthlyStatisticsPresenter.class.getSimpleName();
    /**
     * Running page number; loadData adds its argument to it instead of replacing it.
     */
    private int page = 0;

    String title = "";
    String year = "";
    String month = "";
    String ids = "";
    String StatisticsKey = "";
    String startDate = "";
    String endDate = "";

    public MonthlyStatisticsPresenter(MonthlystatisticsActivityContract.View view) {
        super(view);
    }

    @Override
    public void setIntent(Intent data) {
        Bundle mBundle = data.getExtras();//getExtras 得到intent所附带的额外数据
        // Without extras, every filter stays an empty string; with extras, a missing key yields
        // null from Bundle.getString.
        if(mBundle != null) {
            title = mBundle.getString("title");
            year = mBundle.getString("year");
            month = mBundle.getString("month");
            ids = mBundle.getString("ids");

            StatisticsKey = mBundle.getString("StatisticsKey");
            startDate = mBundle.getString("startDate");
            endDate = mBundle.getString("endDate");
        }
    }

    @Override
    public void start() {
        page = 0;
        loadData(page);
    }

    @Override
    public void loadData(int pageIndex) {
        // Example: after start, page is 0 and refreshList gets the data; loadData(1) then asks for
        // page 1 and loadMore receives it.
        page += pageIndex;

        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getLastLoginUserId());
        params.addParameter("role_id", UserHelper.getUser().userDuty);
        params.addParameter("page", page);
        params.addParameter("year", year);
        params.addParameter("month", month);
        // An empty StatisticsKey selects filtering by the customer id list; otherwise the key and
        // its start and end dates are sent instead of the ids.
        if(StringUtils.isEmpty(StatisticsKey)) {
            params.addParameter("customer_ids", ids);
        } else {
            params.addParameter("StatisticsKey", StatisticsKey);
            params.addParameter("startDate", startDate);
            params.addParameter("endDate", endDate);
        }

        view.showLoadingDialog();
        CL.e(TAG, "请求我的客户页面数据===" + params.toString());
        XHttp.get(params, CustomerResponse.class, new RequestCallBack<CustomerResponse>() {
            @Override
            public void onSuccess(CustomerResponse result) {
                // A non-zero Code shows a message; onFinish still hides the dialog and calls
                // loadSuccess.
                if (result.Code == 0) {
                    // Page 0 replaces the view's list, and any later page is appended to it.
                    if (page == 0) {
                        view.refreshList(result.Data);
                    } else {
                        view.loadMore(result.Data);
                    }
                } else {
                    view.showMessage("获取客户数据失败，错误码为：“" + result.Code + "”。");
                }
            }

            @Override
            public void onError(FailedReason errorType, String msg) {
                view.showMessage("获取客户数据失败，错误码为：“" + errorType.toString() + "”。");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.loadSuccess();
            }
        }, API.GET_CUSTOMER);

    }


    @Override
    public void destroy() {

    }
}
