/*
 * Fetches fine detail entries one page at a time for one user and one category key. The results
 * are filtered either by year and month or by a date range. The filters come from setIntent.
 * refreshData resets the page counter to 0 and loadMoreData advances it, and both then call
 * getNetData. In the callback, the page number decides whether the view replaces its rows or
 * appends to them.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import android.content.Intent;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class ZenreLiaPresenter extends ZenreLiaContract.Presenter {

    private String jjlist;
    private String key;
    private int year;
    private int month;
    private String startDate;
    private String endDate;
    private int searchID;
    /**
     * Zero-based page index, sent to the server as code. A value of 0 means the first page.
     */
    private int pageCode;//页码

    public ZenreLiaPresenter(ZenreLiaContract.View view) {
        super(view);
    }

    @Override
    public void refreshData() {
        pageCode = 0;
        getNetData();
    }

    @Override
    public void loadMoreData() {
        // The counter is increased before the request is sent. If the request fails, onError steps
        // it back, so a retry asks for the same page.
        pageCode++;
        getNetData();
    }

    @Override
    public void setIntent(Intent intent) {
        key = intent.getStringExtra("key");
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

    @Override
    public void destroy() {

    }

    public void getNetData() {
        RequestParams params = new RequestParams(API.GET_FINE_DETAIL_LIST);
        params.addParameter("code", pageCode + "");
        params.addParameter("key", this.key);
        params.addParameter("UserId", searchID);
        // A nonzero year sends year and month as the filter. A year of 0, which is the default
        // when the extra is absent, sends startDate and endDate as begin and end instead.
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
                if (response.status == 1) {
                    if (pageCode == 0) {
                        view.refreshList(response.datas);
                    } else {
                        view.addListData(response.datas);
                    }
                    // The empty page is shown only when the first page comes back empty. An empty
                    // later page appends nothing, so, for example, page 2 with 0 rows keeps the
                    // rows already shown.
                    view.showEmptyPage(pageCode == 0 && response.datas != null && response.datas.size() == 0);
                } else {
                    view.showMessage(response.msg);
                    view.showEmptyPage(true);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Undoes the increment made by loadMoreData, without going below 0.
                if (pageCode > 0) {
                    pageCode--;
                }
                view.showMessage(reason.toString());
                view.showEmptyPage(true);
            }

            @Override
            public void onFinish() {
                // Only the loading dialog is closed here. The view stops the refresh animation
                // itself in refreshList and addListData.
                view.hindLoadingDialog();
            }
        }, API.GET_FINE_TODO_LIST);
    }
}
