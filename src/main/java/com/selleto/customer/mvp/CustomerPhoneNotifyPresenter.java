/*
 * Reads and updates the phone reminder settings for one strategy, identified by celueId together
 * with the current user's company. start() loads the list with a "select" GET and passes it to
 * view.refreshList. setData sends an "update" POST with a data string built by the caller, and
 * calls view.editSuccess when the server returns Code 0. setCelueId must be called before either
 * request, since both read the field when they are built.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerPhoneNotifyResponse;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class CustomerPhoneNotifyPresenter extends CustomerPhoneNotifyContract.Presenter {
    /**
     * Null until setCelueId runs; both requests send its current value as "celue_id".
     */
    String celueId;

    @Override
    public void setCelueId(String celueId) {
        this.celueId = celueId;
    }

    public CustomerPhoneNotifyPresenter(CustomerPhoneNotifyContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_TELREMIND);
        params.addParameter("method", "select");
        params.addParameter("company_id", UserHelper.getUser().zUId);
        // setData sends the same company_id and celue_id pair, so a select and a later update
        // address the same settings.
        params.addParameter("celue_id", celueId);

        XHttp.get(params, CustomerPhoneNotifyResponse.class, new RequestCallBack<CustomerPhoneNotifyResponse>() {
            @Override
            public void onSuccess(CustomerPhoneNotifyResponse response) {
                if (0==response.Code) {
                    view.refreshList(response.Data);
                } else {
                    view.showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showToast("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        }, API.GET_TELREMIND);
    }

    @Override
    public void setData(String data) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_TELREMIND);
        params.addParameter("method", "update");
        params.addParameter("company_id", UserHelper.getUser().zUId);
        params.addParameter("celue_id", celueId);
        // The caller's string is passed through unchanged as the single "data" parameter.
        params.addParameter("data", data);

        // This is the only request here sent as POST. It is called without the trailing argument
        // that the GET call passes.
        XHttp.post(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (0==response.Code) {
                    // On success the view is only notified through editSuccess; the list is not
                    // reloaded here.
                    view.editSuccess();
                } else {
                    view.showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showToast("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        });
    }
}
