/*
 * Drives the add-customer screen by turning view actions into xUtils GET requests and sending the
 * results back to the view. start fires two loads at once: the form's option data and the
 * company's customer strategies. setCustomerData sends an insert with the logged-in user's id,
 * duty and zUId, and closes the screen once the server reports Code 0. CheckTel asks whether a
 * phone number is already registered. Each request reports failure through the view. Most requests
 * show the loading dialog before sending, and every callback's onFinish hides it.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CusTelRsponse;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class CustomerAddPresenter extends CustomerAddContrat.Presenter {

    private String TAG = CustomerAddPresenter.class.getSimpleName();

    public CustomerAddPresenter(CustomerAddContrat.View view) {
        super(view);
    }

    @Override
    public void start() {
        // Both requests run at the same time, and each one shows and hides the loading dialog on
        // its own.
        getData();
        getCustomerStrategyData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getData() {
        RequestParams params = new RequestParams(API.GET_ADD_USER_DATA);
        params.addParameter("method", "select");
        view.showLoadingDialog();
        XHttp.get(params, CustomerAddResponse.class, new RequestCallBack<CustomerAddResponse>() {
            @Override
            public void onSuccess(CustomerAddResponse response) {
                // A nonzero Code is shown as a toast of the bare number, not the server message.
                if (response.Code == 0) {
                    view.showData(response.Data);
                } else
                    view.showToast(String.valueOf(response.Code));


            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showMessage("数据加载失败：" + desc);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();

            }
        }, API.GET_ADD_USER_DATA);
    }

    /**
     * The parameters are passed straight through in order under the server's field names, and
     * identity fields come from UserHelper.getUser() rather than from the caller.
     */
    @Override
    public void setCustomerData(String name, String tel,

                                String qq, String xiaoqu, String fanghao,

                                String huxing, String mianji, String fengge,

                                String leixing, String yusuan, String shijian,

                                String celue, int signUserId, String weichat, String source, String listingsId) {
        RequestParams params = new RequestParams(API.POST_ADD_USER);
        params.addParameter("method", "insert");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("role_id", UserHelper.getUser().userDuty);
        params.addParameter("company_id", UserHelper.getUser().zUId);
        params.addParameter("name", name);
        params.addParameter("tel", tel);
        params.addParameter("QQ", qq);
        params.addParameter("xiaoqu", xiaoqu);
        params.addParameter("fanghao", fanghao);
        params.addParameter("huxing", huxing);
        params.addParameter("mianji", mianji);
        params.addParameter("fengge", fengge);
        params.addParameter("leixing", leixing);
        params.addParameter("yusuan", yusuan);
        params.addParameter("shijian", shijian);
        params.addParameter("celue", celue);
        params.addParameter("weichat", weichat);
        params.addParameter("sign_userid", signUserId);
        params.addParameter("source", source);
        params.addParameter("listings_id", listingsId);

        // Logs the full parameter set for the save request.
        CL.e(TAG, "保存的链接==" + params.toString());


        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                // Only Code 0 counts as saved; the toast shows and the activity closes, while any
                // other code shows the server's Message.
                if (response.Code == 0) {
                    view.showToast("添加成功");
                    view.activityClose();
                } else {
                    view.showMessage(response.Message);
                }

            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showMessage("数据加载失败：" + desc.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();

            }
        }, API.POST_ADD_USER);
    }

    /**
     * 获取客户策略数据
     */
    @Override
    public void getCustomerStrategyData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CELUE);
        params.addParameter("method", "select");
        // Strategies are fetched per company, keyed by the logged-in user's zUId.
        params.addParameter("company_id", UserHelper.getUser().zUId);
        XHttp.get(params, CustomerStrategyResponse.class, new RequestCallBack<CustomerStrategyResponse>() {
            @Override
            public void onSuccess(CustomerStrategyResponse response) {
                if (response.Code == 0) {
                    view.showCustomerStrategyData(response.Data);
                } else {
                    view.showToast(response.Message);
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



        }, API.GET_CELUE);
    }

    @Override
    public void CheckTel(String tel) {
        // Unlike the other requests this one does not show the loading dialog, although its
        // onFinish still hides it.
        RequestParams params = new RequestParams(API.CheckCustomerTel);
        params.addParameter("tel", tel);
        params.addParameter("company_id", UserHelper.getUser().zUId);
        XHttp.get(params, CusTelRsponse.class, new RequestCallBack<CusTelRsponse>() {
            @Override
            public void onSuccess(CusTelRsponse rsponse) {
                if (rsponse.getCode() == 0) {
                    // A message is shown only when isAdd is 0; when the number is free, or Code is
                    // nonzero, the view hears nothing.
                    if (rsponse.getData().getIsAdd() == 0)//0已注册   1可用
                        view.showCheck("此号码已注册");
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.CheckCustomerTel);
    }


}
