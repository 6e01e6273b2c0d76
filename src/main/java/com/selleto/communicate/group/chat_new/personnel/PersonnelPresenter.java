/*
 * Serves PersonnelActivity. getData only opens and closes the loading dialog, and deleteData sends
 * a delete request for one member of the chat given at construction. A reply with Code 0 shows a
 * toast and calls the view's showSuccess. Any other code goes through the same onError path as a
 * request failure, which shows a toast with the message. onFinish closes the loading dialog.
 */
package com.selleto.communicate.group.chat_new.personnel;

import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class PersonnelPresenter extends PersonnelContract.Presenter {

    /**
     * Set once in the constructor and sent with every delete request.
     */
    int chatSessionId;

    public PersonnelPresenter(PersonnelContract.View view, int chatSessionId) {
        super(view);
        this.chatSessionId = chatSessionId;
    }

    @Override
    public void getData() {
        view.showLoadingDialog();
        //TODO 直接从上个页面拿数据，不用再网络获取


        view.hindLoadingDialog();
    }

    @Override
    public void deleteData(String userId) {
        // The action is selected by the method=delete parameter on a GET request to
        // API.GET_CELUE_DETAILS. The same constant is also passed as the last argument of
        // XHttp.get.
        view.showLoadingDialog();
        //创建get请求的RequestParams
        RequestParams requestParams = new RequestParams(API.GET_CELUE_DETAILS);

        // The company id comes from the logged-in user, id is the user to remove and chatSessionId the chat.
        requestParams.addParameter("company_id", UserHelper.getUser().zUId);
        requestParams.addParameter("chatSessionId", chatSessionId);
        requestParams.addParameter("method", "delete");
        requestParams.addParameter("id", userId);

        XHttp.get(requestParams, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {

                if (result.Code == 0) {
                    view.showToast("移除成功");
                    view.showSuccess();
                } else {
                    // Failures the server reports are routed into onError with the server's
                    // Message, so both kinds of failure show the same toast.
                    onError(FailedReason.SERVER_REPROT_ERROR, result.Message);
                }

            }

            @Override
            public void onError(FailedReason failedReason, String errorMess) {
                view.showToast("数据加载失败：" + errorMess);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_CELUE_DETAILS);
    }

    @Override
    public void setData(String json, boolean isRefresh) {
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }
}
