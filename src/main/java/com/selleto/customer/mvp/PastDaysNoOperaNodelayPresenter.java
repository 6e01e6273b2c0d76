/*
 * Fetches one page of remind details for the logged-in user over a date range and passes the rows
 * to a paging view. Nothing loads on its own, because start and destroy are empty and the view
 * drives every request through getPastDaysNoOpera.
 */
package com.selleto.customer.mvp;

import android.content.Context;

import com.selleto.customer.cache.TodayRemindResponseLocalCache;
import com.selleto.customer.respone.CustomerNoOperaResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class PastDaysNoOperaNodelayPresenter extends PastDaysNoOperaNodelayContract.Presenter {

    private String TAG = TodayRemindPresenter.class.getSimpleName();
    private Context mContext;
    private TodayRemindResponseLocalCache todayRemindResponseLocalCache;

    public PastDaysNoOperaNodelayPresenter(PastDaysNoOperaNodelayContract.View view, Context context) {
        super(view);
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * code 0 asks for the first page and replaces the list; any other code appends. A page shorter
     * than pagesize marks the end: with pagesize 20 and 7 rows, the call is loadMoreList(rows,
     * true). An empty page or an error calls loadNodata, even while paging.
     */
    @Override
    public void getPastDaysNoOpera(String startdate, String enddate, String StatisticsKey, int code, int pagesize, String searchUserId) {
        // user_id comes from the logged-in user, not from the caller, and searchUserId goes out
        // under the name SearchUserId.
        RequestParams params = new RequestParams(API.POST_REMIND_DETAILS);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("startdate", startdate);
        params.addParameter("enddate", enddate);
        params.addParameter("StatisticsKey", StatisticsKey);
        params.addParameter("code", code);
        params.addParameter("pagesize", pagesize);
        params.addParameter("SearchUserId", searchUserId);
        XHttp.get(params, CustomerNoOperaResponse.class, new RequestCallBack<CustomerNoOperaResponse>() {
            @Override
            public void onSuccess(CustomerNoOperaResponse responseInfo) {
                if (responseInfo.getData().size() > 0) {
                    // The first page replaces the list without any end-of-data check, so a short
                    // first page does not tell the view that paging has finished.
                    if (code == 0) {
                        view.refreshList(responseInfo.getData());
                    } else {
                        if (responseInfo.getData().size() < pagesize){
                            view.loadMoreList(responseInfo.getData(),true);
                        } else {
                            view.loadMoreList(responseInfo.getData(),false);
                        }
                    }
                } else {
                    view.loadNodata();
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                view.loadNodata();
            }

            @Override
            public void onFinish() {

            }
        }, API.POST_REMIND_DETAILS);
    }
}
