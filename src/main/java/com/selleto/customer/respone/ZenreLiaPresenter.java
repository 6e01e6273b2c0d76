/*
 * Fetches a paged list of fine detail records filtered by a key, a user id and either a month or a
 * date range. setIntent copies these filters from the launching intent and must run before start,
 * or the request goes out with default values. refreshData restarts at page 0 and replaces the
 * list, while loadMoreData moves to the next page and appends. When loading a later page fails,
 * the page counter steps back, so the next loadMoreData asks for that same page again.
 */
package com.selleto.customer.respone;

import android.content.Intent;

import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite.NewZenreLiaResponse;
import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite.ZenreLiaContract;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class ZenreLiaPresenter extends ZenreLiaContract.Presenter {

    private String key;
    private int year;
    private int month;
    private String startDate;
    private String endDate;
    /**
     * The current page, starting at 0; the success callback reads it to choose between replacing
     * and appending.
     */
    private int pageCode;
    /**
     * Sent as UserId, and 0 when the intent carried no searchId extra.
     */
    private int searchID;
    private String jjlist;

    public ZenreLiaPresenter(ZenreLiaContract.View view) {
        super(view);
    }

    @Override
    public void refreshData() {
        // Page 0 makes the success callback replace the list instead of appending to it.
        pageCode = 0;
        getNetData();
    }

    @Override
    public void loadMoreData() {
        // Raised before the request is sent, and onError lowers it again if the load fails.
        pageCode++;
        getNetData();
    }

    @Override
    public void setIntent(Intent intent) {
        key = intent.getStringExtra("key");
        // Missing year, month or searchId extras default to 0, and a year of 0 makes getNetData
        // send the date range instead of the month.
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        searchID = intent.getIntExtra("searchId", 0);
    }

    @Override
    public void setJJList(String jjlist) {
        this.jjlist = jjlist;
    }

    @Override
    public void start() {
        getNetData();
    }

    public void getNetData() {
        RequestParams params = new RequestParams(API.GET_FINE_DETAIL_LIST);
        // The page number goes out as a string, so page 2 is sent as "2".
        params.addParameter("code", "" + pageCode);
        params.addParameter("key", key);
        params.addParameter("UserId", searchID);
        // a set year selects by month, otherwise by date range
        if (year != 0) {
            params.addParameter("year", year);
            params.addParameter("month", month);
        } else {
            params.addParameter("begin", startDate);
            params.addParameter("end", endDate);
        }

        view.showLoadingDialog();
        XHttp.get(params, NewZenreLiaResponse.class, new RequestCallBack<NewZenreLiaResponse>() {
            @Override
            public void onSuccess(NewZenreLiaResponse response) {
                // A status other than 1 shows the message and the empty page and keeps the current
                // page number.
                if (response.status != 1) {
                    view.showMessage(response.msg);
                    view.showEmptyPage(true);
                    return;
                }
                if (pageCode == 0)
                    view.refreshList(response.datas);
                else
                    view.addListData(response.datas);
                // The empty page shows only for page 0 with a non-null empty list; a null list on
                // page 0, or any later page, hides it.
                view.showEmptyPage(pageCode == 0 && response.datas != null && response.datas.size() == 0);
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                // Steps back only above 0, so a failed first page stays at 0 instead of dropping
                // to -1.
                if (pageCode > 0) {
                    pageCode--;
                }
                view.showMessage(failedReason.toString());
                view.showEmptyPage(true);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_FINE_TODO_LIST);
    }

    /**
     * There is nothing to release, and a request still pending is not cancelled here.
     */
    @Override
    public void destroy() {

    }
}
