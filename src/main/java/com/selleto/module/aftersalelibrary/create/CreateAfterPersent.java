/*
 * Sends the after-sales requests for the create/edit screen and reports results back to its View.
 * getAfterSaleData loads one existing record and passes its data object to view.setAfterSaleData.
 * assignAfterSaleMan posts a new record and changeAfterSaleMan posts changes to an existing one.
 * Both posting methods show the loading dialog before sending and hide it in onFinish; on status 1
 * they toast and call view.setResult. A status other than 1 is sent into the callback's own
 * onError with the server's msg, so server refusals and transport failures share one toast path.
 */
package com.selleto.module.aftersalelibrary.create;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.aftersalelibrary.shoot.AfterSalesInfoResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

/**
 * Keeps no state of its own; every callback reaches the screen through the view handed to the
 * super constructor.
 */
public class CreateAfterPersent extends CreateAfterContract.Presenter {

    public CreateAfterPersent(CreateAfterContract.View view) {
        super(view);
    }

    /**
     * Lifecycle hooks required by the contract; nothing is set up here, so destroy has nothing to
     * release.
     */
    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getAfterSaleData(int afterSalesId) {
        // Fetches by record id only; when the screen found no id in its intent it sends 0
        // unchanged.
        RequestParams requestParams = new RequestParams(API.GET_AFTER_SALES_INFO);
        requestParams.addParameter("afterSalesId",afterSalesId);
        CL.e("CreateAfterPersent","售后人员的请求:"+requestParams.toString());
        XHttp.get(requestParams, AfterSalesInfoResponse.class, new RequestCallBack<AfterSalesInfoResponse>() {
            @Override
            public void onSuccess(AfterSalesInfoResponse response) {
                // Status 1 is the only success value. Anything else becomes SERVER_REPROT_ERROR
                // with the server's msg, so the toast shows the reason and the text joined by an
                // underscore.
                if (response.status!=1){
                    onError(FailedReason.SERVER_REPROT_ERROR,response.msg);
                    return;
                }

                // A successful reply with null datas leaves the screen unchanged and shows no
                // toast.
                if (response.datas!=null)
                    view.setAfterSaleData(response.datas);
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast("加载失败："+reason+"_"+message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_AFTER_SALES_INFO);

    }

    //新建售后
    @Override
    public void assignAfterSaleMan(int afterSalesUserId, int gcbUserId, int price, String assignDate, String intro, int jjId, String userTel, String jjName, String responsible, int rectifyDay, int afterSalesClerkUserId) {
        view.showLoadingDialog();

        RequestParams params = new RequestParams(API.CreateAfterSales);
        // The requesting user's id comes from UserHelper.getUser() rather than from this method's
        // arguments.
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("afterSalesUserId", afterSalesUserId);
        params.addParameter("gcbUserId", gcbUserId);
        params.addParameter("price", price);
        params.addParameter("assignDate", assignDate);
        params.addParameter("intro", intro);
        params.addParameter("jjId", jjId);
        params.addParameter("userTel", userTel);
        params.addParameter("jjName", jjName);

        // These three keys start with capitals, unlike the rest of this request; parameter names
        // go out exactly as written, so keep each spelling.
        params.addParameter("Responsible",responsible);
        params.addParameter("RectifyDay",rectifyDay);
        params.addParameter("afterSalesClerkUserId",afterSalesClerkUserId);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Any status other than 1 goes through onError and the screen stays open.
                if (response.status == 1) {
                    view.showToast("发布成功");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                    return;
                }
                view.setResult();
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Only the message is shown here, while the load path also prints the failure
                // reason.
                view.showToast(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    //更新售后人员
    @Override
    public void changeAfterSaleMan(int afterSalesId, int afterSalesUserId, String afterSalesUserName, int gcbUserId, String gcbUserName, int price, String intro,String responsible,int rectifyDay,int afterSalesClerkUserId,String afterSalesClerkUserName) {
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.UPDATE_AFTER_SALES_INFO);
        // The update sends the record id and the display names next to each id, but no date, site
        // id, phone or site name.
        requestParams.addParameter("AfterSalesId",afterSalesId);
        requestParams.addParameter("Price",price);
        requestParams.addParameter("AfterSalesUserId",afterSalesUserId);
        requestParams.addParameter("AfterSalesUserName",afterSalesUserName);
        requestParams.addParameter("GcbUserId",gcbUserId);
        requestParams.addParameter("GcbUserName",gcbUserName);

        requestParams.addParameter("AfterSalesClerkUserId", afterSalesClerkUserId);
        requestParams.addParameter("AfterSalesClerkUserName", afterSalesClerkUserName);
        requestParams.addParameter("Responsible", responsible);
        requestParams.addParameter("RectifyDay", rectifyDay);
        requestParams.addParameter("intro", intro);
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1){
                    view.showToast("修改成功");
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                    return;
                }
                // The screen is closed only on status 1, matching the create path.
                view.setResult();
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }
}
