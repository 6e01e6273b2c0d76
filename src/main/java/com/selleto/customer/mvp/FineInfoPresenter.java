/*
 * Shows fine details for one date range and one searched user. `getParams` must read these from
 * the `Intent` before `start`, because `refreshData` sends the stored fields. The range is also
 * formatted into a label for the view.
 */
package com.selleto.customer.mvp;

import android.content.Intent;

import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class FineInfoPresenter extends FineInfoContract.Presenter {

    private String startDate;
    private String endDate;
    private int searchID;

    public FineInfoPresenter(FineInfoContract.View view) {
        super(view);
    }

    /**
     * 获取时间
     */
    @Override
    public void getParams(Intent intent) {
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        // Defaults to 0 when the `Intent` has no `searchId` extra.
        searchID = intent.getIntExtra("searchId", 0);
        if (startDate != null && endDate != null) {
            // Both dates go through `DateUtils.getDateAfterAdd` with an offset of 0 and the
            // pattern yyyy年MM月dd日, then are joined with a hyphen.
            String begionTime = DateUtils.getDateAfterAdd(startDate, 0, "yyyy年MM月dd日");
            String endTime = DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日");
            view.setTimeData(begionTime + "-" + endTime);
        } else {
            // If either date is missing, the label is cleared. The request still runs with the
            // missing value.
            view.setTimeData("");
        }

    }

    /**
     * 顶部刷新请求
     */
    @Override
    public void refreshData() {
        RequestParams params = new RequestParams(API.GETSTANDERMANAGEMENT);
        params.addParameter("role", "");
        params.addParameter("begin", startDate);
        params.addParameter("end", endDate);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("searchUserId", searchID);
        view.showLoadingDialog();
        XHttp.get(params, GetStandardManagementBean.class, new RequestCallBack<GetStandardManagementBean>() {
            @Override
            public void onSuccess(GetStandardManagementBean response) {
                if (response.status == 1) {
                    // Only the first record is shown. A successful reply with no records leaves
                    // the shown data as it was but still hides the empty page.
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
            public void onError(FailedReason failedReason, String msg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the dialog and the refresh indicator are
                // always cleared.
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
