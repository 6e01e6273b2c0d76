/*
 * Fetches one page of reminder details from API.REMIND_DETAILS for the logged-in user and routes
 * the result to the view. A non-empty page 0 replaces the list, and later non-empty pages are
 * appended with a flag that marks the last page. Empty results and request errors both go to
 * loadNodata. start and destroy do nothing, so the presenter keeps no state between calls.
 */
package com.selleto.customer.activity.phone;

import android.content.Context;

import com.selleto.customer.cache.TodayRemindResponseLocalCache;
import com.selleto.customer.mvp.TodayRemindPresenter;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class PastDaysDidNotCallPresenter extends PastDaysDidNotCallContract.Presenter {
    private String TAG = TodayRemindPresenter.class.getSimpleName();
    private Context mContext;
    //缓存实体类
    private TodayRemindResponseLocalCache todayRemindResponseLocalCache;

    public PastDaysDidNotCallPresenter(PastDaysDidNotCallContract.View view, Context context) {
        super(view);
        mContext = context;
    }


    @Override
    public void start() {

    }


    @Override
    public void destroy() {

    }

    @Override
    public void getPastDaysDidNotCall(String startDate, String endDate, String userStatisticsId, final int page, final int pagesize, String searchUserId) {
        RequestParams requestParams = new RequestParams(API.REMIND_DETAILS);
        requestParams.addParameter("method","select");
        // The logged-in user's id is always sent, separately from the searchUserId filter added
        // below.
        requestParams.addParameter("user_id", UserHelper.getUser().id);
        requestParams.addParameter("startdate", startDate);
        requestParams.addParameter("enddate", endDate);
        requestParams.addParameter("StatisticsKey", userStatisticsId);
        // The zero-based page number is sent under the parameter name "code".
        requestParams.addParameter("code", page);
        requestParams.addParameter("pagesize", pagesize);
        requestParams.addParameter("SearchUserId",searchUserId);
        XHttp.get(requestParams, DidNotCallBean.class, new RequestCallBack<DidNotCallBean>() {

            @Override
            public void onSuccess(DidNotCallBean data) {
                // getData() must not be null. With pagesize 10: page 0 with any rows calls
                // refreshList and sets no last-page flag; page 2 with 4 rows calls
                // loadMoreList(rows, true); page 2 with 10 rows calls loadMoreList(rows, false).
                if (data.getData().size() > 0) {
                    if (page == 0) {
                        view.refreshList(data.getData());

                    } else if (data.getData().size() < pagesize) {
                        view.loadMoreList(data.getData(), true);
                    } else {
                        view.loadMoreList(data.getData(), false);
                    }
                } else {
                    view.loadNodata();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exception) {
                // A failure is reported to the view the same way as an empty page, and the failure
                // reason is not passed on.
                view.loadNodata();
            }

            @Override
            public void onFinish() {
            }
        }, API.REMIND_DETAILS);
    }



}
