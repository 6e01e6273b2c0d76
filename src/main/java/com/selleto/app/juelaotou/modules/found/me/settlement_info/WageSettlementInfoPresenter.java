/*
 * Loads the settlement figures for the current user and hands them to the view. start() sends one
 * GET carrying the user's id. Status 1 goes to refreshList. Any other status, or a transport
 * error, goes to showMessage. onFinish hides the loading dialog that was shown before the request.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class WageSettlementInfoPresenter extends WageSettlementInfoContract.Presenter {


    public WageSettlementInfoPresenter(WageSettlementInfoContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getMoneyInfo();
    }

    /**
     * The dialog is shown before the request is sent, so that onFinish can hide it. onFinish runs
     * after both success and error.
     */
    public void getMoneyInfo() {
        RequestParams params = new RequestParams(API.GET_SETTLEMET_ROLE);
        params.addParameter("UserId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, WageSettlementInfoResponse.class, new RequestCallBack<WageSettlementInfoResponse>() {

            @Override
            public void onSuccess(WageSettlementInfoResponse response) {
                // Only status 1 counts as success. On any other value the list is left as it was
                // and the server message is shown.
                if (response.status == 1) {
                    view.refreshList(response.datas);
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_SETTLEMET_ROLE);
    }

    @Override
    public void destroy() {

    }
}
