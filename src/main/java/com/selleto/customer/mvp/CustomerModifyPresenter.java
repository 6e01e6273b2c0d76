/*
 * Loads and saves one customer's record for an edit screen through a view contract. start() sends
 * four GET requests: the customer's current fields, the option lists for the form, the budget
 * templates and the company's strategies. Each request feeds its own view callback.
 * setCustomerData later sends every form field back to the same customer-info URL with method
 * "update" and closes the screen on success. The lookup and the update both identify the customer
 * by the customer_id field, so setCustomer_id has to run before start().
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.CustomerInfoBean;
import com.selleto.customer.respone.BudgetResponse;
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

public class CustomerModifyPresenter extends CustomerModifyContrat.Presenter {
    /**
     * TAG only labels the log line written before the update request.
     */
    private String TAG = CustomerModifyPresenter.class.getSimpleName();
    /**
     * Holds 0, Java's int default, until setCustomer_id is called; the select and update requests
     * send whatever value it holds when they are built.
     */
    private int customer_id;

    @Override
    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public CustomerModifyPresenter(CustomerModifyContrat.View view) {
        super(view);
    }

    @Override
    public void start() {
        // These three calls do not wait on each other's callbacks. Each request shows the loading
        // dialog and hides it in its own onFinish, so several shows and hides can interleave.
        getCustomerInfo();
        getData();
        getCustomerStrategyData();
    }

    @Override
    public void destroy() {
    }

    public void getCustomerInfo() {
        RequestParams params = new RequestParams(API.GET_CUSTOMER_INFO);
        params.addParameter("method", "select");
        params.addParameter("customer_id", customer_id);
        // The lookup sends the customer id together with the current user's id and method
        // "select".
        params.addParameter("user_id", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, CustomerInfoBean.class, new RequestCallBack<CustomerInfoBean>() {
            @Override
            public void onSuccess(CustomerInfoBean response) {
                // Code 0 means success for this response. Any other code reaches the user only as
                // its bare number, e.g. a code of 3 shows the toast "3".
                if (response.Code == 0) {
                    view.showCustomerInfo(response.Data);
                } else {
                    view.showToast(String.valueOf(response.Code));
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                // The transport error text is shown after the prefix "数据加载失败：" (data loading
                // failed), as a message rather than a toast.
                view.showMessage("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                // Hides the dialog that was shown just before this request was sent.
                view.hindLoadingDialog();
            }

        }, API.GET_CUSTOMER_INFO);
    }

    @Override
    public void getData() {
        // getData makes two independent requests: first the option lists for the form, then the
        // budget templates for the current user.
        RequestParams params = new RequestParams(API.GET_ADD_USER_DATA);
        params.addParameter("method", "select");
        view.showLoadingDialog();
        XHttp.get(params, CustomerAddResponse.class, new RequestCallBack<CustomerAddResponse>() {
            @Override
            public void onSuccess(CustomerAddResponse response) {
                if (response.Code == 0) {
                    view.showData(response.Data);
                } else {
                    view.showToast(String.valueOf(response.Code));
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showMessage("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        }, API.GET_ADD_USER_DATA);
        // The budget endpoint uses a different convention: success is status == 1 rather than Code
        // == 0, and the list is read through getDatas().
        RequestParams params1=new RequestParams(API.GetBudgetTemplate);
        // The key here is "userid", not the "user_id" used by the customer requests.
        params1.addParameter("userid",UserHelper.getUser().id);
        // This is a second show within the same getData call; each of the two requests hides the
        // dialog once in its own onFinish.
        view.showLoadingDialog();
        XHttp.get(params1, BudgetResponse.class, new RequestCallBack<BudgetResponse>() {
            @Override
            public void onSuccess(BudgetResponse response) {
                if (response.status==1){
                    view.showBudget(response.getDatas());
                }else {
                    view.showToast(String.valueOf(response.status));
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showMessage("数据加载失败：" + error);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GetBudgetTemplate);
    }

    @Override
    public void setCustomerData(String name, String tel, String qq, String xiaoqu, String fanghao, String huxing, String mianji, String fengge, String leixing, String yusuan, String shijian, String weichat, String source, String listingsId, String celue,String budgetId) {
        // The update goes to the same URL as the select in getCustomerInfo and is also sent with
        // XHttp.get. Only method "update" and the extra form fields set it apart.
        RequestParams params = new RequestParams(API.GET_CUSTOMER_INFO);
        params.addParameter("method", "update");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id", customer_id);
        params.addParameter("name", name);
        params.addParameter("tel", tel);
        params.addParameter("qq", qq);
        params.addParameter("xiaoqu", xiaoqu);
        params.addParameter("fanghao", fanghao);
        params.addParameter("huxing", huxing);
        params.addParameter("mianji", mianji);
        params.addParameter("fengge", fengge);
        params.addParameter("leixing", leixing);
        params.addParameter("yusuan", yusuan);
        params.addParameter("shijian", shijian);
        params.addParameter("weichat", weichat);
        params.addParameter("source", source);
        // Request keys do not always match the parameter names: listingsId is sent as
        // "listings_id" and budgetId as "budgetid".
        params.addParameter("listings_id", listingsId);
        params.addParameter("celue", celue);
        params.addParameter("budgetid",budgetId);
        // Logs the full parameter set, including the contact fields.
        CL.e(TAG, "修改的链接==" + params.toString());
        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                // On success the toast "修改成功" (modified successfully) is shown and the view is
                // asked to close, so the record is not reloaded.
                if (response.Code == 0) {
                    view.showToast("修改成功");
                    view.activityClose();
                } else {
                    view.showToast(String.valueOf(response.Code));
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                // Unlike the loading requests, this failure toast shows the FailedReason's string
                // form, not the error text.
                view.showToast("数据加载失败：" + reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        }, API.GET_CUSTOMER_INFO);
    }

    @Override
    public void getCustomerStrategyData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CELUE);
        params.addParameter("method", "select");
        // Strategies are scoped to the company, whose company_id is taken from the user's zUId
        // field.
        params.addParameter("company_id", UserHelper.getUser().zUId);
        XHttp.get(params, CustomerStrategyResponse.class, new RequestCallBack<CustomerStrategyResponse>() {
            @Override
            public void onSuccess(CustomerStrategyResponse response) {
                if (response.Code == 0) {
                    view.showCustomerStrategyData(response.Data);
                } else {
                    // Here a failure shows the server's Message rather than the numeric Code.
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

        }, API.GET_CELUE);
    }
}
