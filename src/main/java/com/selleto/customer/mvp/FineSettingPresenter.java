/*
 * Loads the current user's fine settings into the view when it starts. `submitData` later posts
 * the edited `DatasBean` back. Each request shows a loading dialog that `onFinish` hides. A submit
 * that returns status 1 closes the screen.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.FineSettingResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class FineSettingPresenter extends FineSettingContract.Presenter {

    public FineSettingPresenter(FineSettingContract.View view) {
        super(view);
    }

    @Override
    public void submitData(FineSettingResponse.DatasBean item) {
        RequestParams params = new RequestParams(API.POST_FINE_SETTING);
        // Each field of `item` is sent under its own parameter name. One name differs from its
        // field: `unupload` is sent as `noUpload`.
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("chapin", item.chapin);
        params.addParameter("tousu", item.tousu);
        params.addParameter("noZGImg", item.noZGImg);
        params.addParameter("noVideo", item.noVideo);
        params.addParameter("noImg", item.noImg);
        params.addParameter("fewImg", item.fewImg);
        params.addParameter("fewGongDi", item.fewGongDi);
        params.addParameter("yanqi", item.yanqi);
        params.addParameter("gongdi", item.gongdi);
        params.addParameter("noUpload", item.unupload);
        params.addParameter("belowStandard", item.belowStandard);
        params.addParameter("noVideoAndImg",item.noVideoAndImg);
        params.addParameter("videoTimes", item.videoTimes);
        params.addParameter("lctxwcz", item.lctxwcz);
        params.addParameter("gdyq", item.gdyq);
        params.addParameter("wqzyq", item.wqzyq);
        params.addParameter("wysqianyq", item.wysqianyq);
        params.addParameter("wyshouyq", item.wyshouyq);
        params.addParameter("ConfirmPhotosFolder", item.ConfirmPhotosFolder);
        params.addParameter("ProblemConfirmTime", item.ProblemConfirmTime);
        params.addParameter("ProblemConfirmMoney", item.ProblemConfirmMoney);
        params.addParameter("ShootingAudit", item.ShootingAudit);
        params.addParameter("OtherMaterialAudit", item.OtherMaterialAudit);

        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The server message is shown whatever the outcome. Only a `status` of 1 closes
                // the screen, so after a failure the user keeps their edits.
                view.showMessage(data.msg);
                if (data.status == 1) {
                    view.closeActivity();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void start() {
        getNetData();
    }

    /**
     * This is public, so the view can reload the settings at any time and not only through
     * `start`.
     */
    public void getNetData() {
        RequestParams params = new RequestParams(API.GET_FINE_SETTING);
        params.addParameter("userid", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, FineSettingResponse.class, new RequestCallBack<FineSettingResponse>() {
            @Override
            public void onSuccess(FineSettingResponse data) {
                if (data.status == 1) {
                    // With `status` 1, the returned settings fill the form. Otherwise only the
                    // server's `msg` is shown.
                    view.refreshData(data.datas);
                } else {
                    view.showMessage(data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_FINE_SETTING);
    }

    @Override
    public void destroy() {

    }
}
