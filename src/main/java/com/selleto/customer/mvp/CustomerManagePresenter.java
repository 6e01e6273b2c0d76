/*
 * Loads and edits per-user settings for the customer-management screen. getData and setData both
 * call API.GET_ROLE, using method select or update to pick the operation. getRoleData reads a
 * separate role list that judges success by status 1 rather than Code 0. mdId starts as "0" and is
 * sent with every select. Changing it through setMdId reloads the list at once. Server-side
 * failures are passed to each callback's own onError, so they show the same toast as network
 * errors.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerManageResponse;
import com.selleto.customer.respone.InsideEvaluationRoleResponse;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class CustomerManagePresenter extends CustomerManageContract.Presenter {
    /**
     * The filter value sent as the mdId parameter of each select request.
     */
    String mdId = "0";

    public CustomerManagePresenter(CustomerManageContract.View view) {
        super(view);
    }

    @Override
    public void setMdId(String mdId) {
        this.mdId = mdId;
        // Reloads right away, so the list always matches the newly chosen mdId.
        getData(false);
    }

    @Override
    public void start() {
        getData(true);
        getRoleData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getData(boolean first) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_ROLE);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getLastLoginUserId());
        params.addParameter("mdId", mdId);
        XHttp.get(params, CustomerManageResponse.class, new RequestCallBack<CustomerManageResponse>() {
            @Override
            public void onSuccess(CustomerManageResponse rponse) {
                if (rponse.Code == 0) {
                    view.refreshList(rponse.Data);
                } else {
                    // Sends a nonzero Code through onError so the user sees one "load failed"
                    // toast format for both cases.
                    onError(FailedReason.SERVER_REPROT_ERROR, rponse.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast("数据加载失败：" + desc);

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_ROLE);

    }

    @Override
    public void setData(String uid, String checked) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_ROLE);
        // Same endpoint as the list load, but method "update" sets the checked value for one uid.
        params.addParameter("method", "update");
        params.addParameter("uid", uid);
        params.addParameter("checked", checked);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (response.Code == 0)
                    view.editSuccess();
                else
                    onError(FailedReason.SERVER_REPROT_ERROR, response.Message);
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast("数据加载失败：" + desc);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_ROLE);


    }

    @Override
    public void getRoleData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_INSIDE_MANAGE_SELECT);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        XHttp.get(params, InsideEvaluationRoleResponse.class, new RequestCallBack<InsideEvaluationRoleResponse>() {
            @Override
            public void onSuccess(InsideEvaluationRoleResponse response) {
                // This endpoint reports success as status 1 with its payload in datas, unlike the
                // Code 0 and Data used above.
                if (1 == response.status) {
                    view.refreshRoleList(response.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast("数据加载失败：" + desc);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_INSIDE_MANAGE_SELECT);
    }


}
