/*
 * Loads and saves the after-sales reward and penalty settings for the list activity. start()
 * fetches one DatasBean and passes it to view.refreshList. updateStandardFine posts the six values
 * from the view's rows by position. Each request first checks connectivity and returns early if it
 * is offline. Otherwise it shows the loading dialog, treats status 1 as success, routes any other
 * status to onError with the server message, and hides the dialog in onFinish.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds its view through the contract base class, and all results go back through that view.
 */
public class AfterSalesPrizePenaltyManagerPresenter extends AfterSalesPrizePenaltyManagerContract.Presenter {
    public AfterSalesPrizePenaltyManagerPresenter(AfterSalesPrizePenaltyManagerContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getStandardList();
    }

    @Override
    public void updateStandardIntro(int standardId, String intro) {
        // When offline, returns before showLoadingDialog, so no dialog is opened that onFinish
        // would need to close.
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_UPDATE_SUPERSITION_STANDARD);
        // Only the user id is attached to this request.
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Any status other than 1 reuses onError, so server-reported failures and
                // transport failures end in the same toast.
                if (1 == result.status) {
                    view.editSuccess();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("加载失败：" + message);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened before the request, on both the success and the error
                // outcome.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void updateStandardFine(List<AfterSalesPrizePenaltyListActivity.AfterSalesSettingItem> items) {
        if (items == null) {
            return;
        }
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.UPDATE_AFTER_SALES);
        params.addParameter("userId", UserHelper.getUser().id);
        // Index 0 to 5 map one-to-one onto the server field names, matching the DatasBean field
        // each row was built from.
        params.addParameter("AfterSaleFine",  items.get(0).Value);
        params.addParameter("AfterSalePrice", items.get(1).Value);
        params.addParameter("AfterSaleBudgetDay", items.get(2).Value);
        params.addParameter("AfterSaleBudgetFine", items.get(3).Value);
        params.addParameter("AfterSaleConfirmDay", items.get(4).Value);
        params.addParameter("AfterSaleConfirmFine", items.get(5).Value);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (1 == result.status) {
                    view.editSuccess();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("加载失败：" + message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void destroy() {

    }

    private void getStandardList() {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        // The query key here is "UserId", while the two POST requests use "userId".
        RequestParams params = new RequestParams(API.GET_UPDATE_AFTER_SALESET);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, AfterSalesPrizePenaltyResponse.class, new RequestCallBack<AfterSalesPrizePenaltyResponse>() {
            @Override
            public void onSuccess(AfterSalesPrizePenaltyResponse result) {
                // Logs the payload as JSON before the status check, so failed responses are logged
                // as well.
                Log.d("tester", new Gson().toJson(result.datas));
                if (1 == result.status) {
                    AfterSalesPrizePenaltyResponse.DatasBean list = result.datas;
                    // Passes a single settings object, which the activity expands into six rows.
                    view.refreshList(list);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("加载失败：" + message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, getClass().getName());
    }

    @Override
    public void createStandard(String intro) {

    }
}
