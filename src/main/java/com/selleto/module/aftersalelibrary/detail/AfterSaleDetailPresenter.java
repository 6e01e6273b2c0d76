/*
 * Loads one after-sale record for a photos folder and feeds its parts to the view. getDetail shows
 * a loading dialog and sends a GET with the folder id. On a status of 1 it hands the response to
 * handleData, which keeps the record and its jjId in fields and fills each view section. Any other
 * status takes the same toast-and-error-page path as a failed request. assignAfterSaleMan relies
 * on the stored jjId, so it only proceeds after a detail load has succeeded.
 */
package com.selleto.module.aftersalelibrary.detail;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class AfterSaleDetailPresenter extends AfterSaleDetailContract.Presenter {
    /**
     * Stays 0 until handleData runs; assignAfterSaleMan checks it to tell whether data has loaded.
     */
    int jjId;
    AfterSaleDetailResponse.AfterSale info;
    int photosFolderId;

    public AfterSaleDetailPresenter(AfterSaleDetailContract.View view, int photosFolderId) {
        super(view);
        this.photosFolderId = photosFolderId;
    }

    @Override
    public void getDetail() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.AFTER_SALE_INFO);
        params.addParameter("photosFolderId", photosFolderId);
        XHttp.get(params, AfterSaleDetailResponse.class, new RequestCallBack<AfterSaleDetailResponse>() {
            @Override
            public void onSuccess(AfterSaleDetailResponse afterSaleDetailResponse) {
                if (afterSaleDetailResponse.status == 1) {
                    handleData(afterSaleDetailResponse);
                } else {
                    // Sends a server-reported failure through onError, so the toast and error page
                    // match those of a failed request.
                    onError(FailedReason.SERVER_REPROT_ERROR, afterSaleDetailResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showToast(failedReason.toString() + "_" + msg);
                view.showErrorPage();
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of getDetail.
                view.hindLoadingDialog();
            }
        }, API.AFTER_SALE_INFO);
    }

    /**
     * Keeps the record before filling the view, so later calls such as assignAfterSaleMan can use
     * jjId.
     */
    private void handleData(AfterSaleDetailResponse afterSaleDetailResponse) {
        jjId = afterSaleDetailResponse.info.jjId;
        info = afterSaleDetailResponse.info;
        view.hideEmptyOrErrorPage();
        view.showWorksiteInfo(info.listingsImg, info.jjName, info.roomNumber, info.yezhuName, info.address, info.yezhuTel);
        view.showOwnerPics(info.yezhuSay,info.yezhuImg);
        view.showOrderTime(info.yezhuAddDate);
        view.showAfterSaleManInfo(info.afUserId, info.afUserImg, info.afName, info.afAverageScore);
        view.showAfterSalePics(info.afVideo ,info.afImg);
        view.showAssessInfo(info.assessInfo);
    }

    @Override
    public void callAfterSaleMan() {

    }

    @Override
    public void assignAfterSaleMan(int userId) {
        if (jjId == 0) {
            view.showToast("当前页面数据未加载完成，请稍后操作");
            return;
        }
        view.showLoadingDialog();

    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
