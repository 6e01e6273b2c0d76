/*
 * Loads one person's fine summary for a given year and month and passes it to the fine-info view.
 * getParams must run before start or refreshData, because those read the title, year, month and
 * search id that getParams copies from the launching Intent. refreshData sends a GET with these
 * values and the signed-in user's id, and shows a loading dialog while it waits. When the call
 * succeeds it hands only the first returned record to the view. onFinish closes the dialog and the
 * refresh spinner whether the call succeeded or failed.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info;

import android.content.Intent;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class FineInfoPresenter extends FineInfoContract.Presenter {

    private String title;
    private int year;
    private int month = 0;
    private int searchID;

    public FineInfoPresenter(FineInfoContract.View view) {
        super(view);
    }

    @Override
    public void getParams(Intent intent) {
        title = intent.getStringExtra("title");
        // If the year extra is absent it falls back to 2018. If the month extra is absent it falls
        // back to 0.
        year = intent.getIntExtra("year", 2018);
        month = intent.getIntExtra("month", 0);
        searchID = intent.getIntExtra("searchId", 0);
    }

    @Override
    public void refreshData() {
        RequestParams params = new RequestParams(API.GETSTANDERMANAGEMENT);
        params.addParameter("role", "");
        params.addParameter("month", month);
        params.addParameter("year", year);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("searchUserId", searchID);
        view.showLoadingDialog();
        XHttp.get(params, GetStandardManagementBean.class, new RequestCallBack<GetStandardManagementBean>() {
            @Override
            public void onSuccess(GetStandardManagementBean response) {
                // A status of 1 counts as success. If datas is null or empty, the view is not
                // refreshed, but the empty page is still hidden, so whatever was shown before
                // stays on screen.
                if (response.status == 1) {
                    if (response.datas != null && response.datas.size() > 0) {
                        view.refreshData(response.datas.get(0));
                    }
                    view.showEmptyPage(false);
                } else {
                    view.showEmptyPage(true);
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GETSTANDERMANAGEMENT);
    }


    @Override
    public void start() {
        refreshData();
    }

    @Override
    public void destroy() {

    }
}
