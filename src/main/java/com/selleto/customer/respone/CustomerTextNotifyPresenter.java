/*
 * Reads and updates the text reminder settings for one celue id through a single endpoint, and the
 * method parameter picks select or update. Before each request the view shows a loading dialog,
 * and onFinish hides it. getData hands the response data to the view's list, and setData posts an
 * update and tells the view when it succeeds. setCelueId has to run before start or either
 * request, because both send the stored id.
 */
package com.selleto.customer.respone;

import com.selleto.customer.mvp.CustomerTextNotifyContract;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class CustomerTextNotifyPresenter extends CustomerTextNotifyContract.Presenter {

    /**
     * Package-private, and null until setCelueId runs.
     */
    String celueId;

    @Override

    public void setCelueId(String celueId) {
        this.celueId = celueId;
    }

    public CustomerTextNotifyPresenter(CustomerTextNotifyContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getData();
    }

    @Override
    public void getData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_TEXTREMIND);
        params.addParameter("method", "select");
        // The company id comes from the current user's zUId field, read again on every request.
        params.addParameter("company_id", UserHelper.getUser().zUId);
        params.addParameter("celue_id", celueId);
        XHttp.get(params, CustomerTextNotifyResponse.class, new RequestCallBack<CustomerTextNotifyResponse>() {
            @Override
            public void onSuccess(CustomerTextNotifyResponse response) {
                // A Code of 0 marks success; any other code shows the server message as a toast
                // and leaves the list as it was.
                if (response.Code == 0) {
                    view.refreshList(response.Data);
                } else
                    view.showToast(response.Message);
            }

            @Override
            public void onError(FailedReason reason, String error) {
                // The error text from the transport is appended to a fixed load-failure prefix.
                view.showToast("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                // Hides the dialog opened at the start of this request.
                view.hindLoadingDialog();
            }
        }, API.GET_TEXTREMIND);
    }

    @Override
    public void setData(String data) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_TEXTREMIND);
        // Uses the same endpoint as getData, and the method parameter switches it from select to
        // update.
        params.addParameter("method", "update");
        params.addParameter("company_id", UserHelper.getUser().zUId);
        params.addParameter("celue_id", celueId);
        // The data string is sent exactly as the caller passes it, with no encoding or check here.
        params.addParameter("data", data);
        XHttp.post(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (response.Code == 0) {
                    // The view only learns of success; nothing here reloads the list afterwards.
                    view.editSuccess();
                } else
                    view.showToast("数据加载失败：" + response.Message);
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

    /**
     * There is nothing to release, and any request still pending is not cancelled here.
     */
    @Override
    public void destroy() {

    }
}
