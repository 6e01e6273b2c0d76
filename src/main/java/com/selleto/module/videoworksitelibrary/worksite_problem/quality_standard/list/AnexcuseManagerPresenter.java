/*
 * Fetches the role mute list and posts single changes for the mute-settings activity. start()
 * loads the list into view.refreshList. updateAnexcuse posts one role's new IsShield value. On a
 * failed update it reloads the list so the screen shows server state again. Both requests check
 * connectivity first, show the loading dialog, treat status 1 as success and hide the dialog in
 * onFinish.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class AnexcuseManagerPresenter extends AnexcuseManagerContract.Presenter {
    public AnexcuseManagerPresenter(AnexcuseManagerContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        getStandardList();
    }

    @Override
    public void updateAnexcuse(String roleId, String JLId, String IsShield) {
        // When offline, returns without a request or a reload, so the switch the user flipped
        // keeps its new position.
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_UPDATE_ANEXCUSE);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("RoleId", roleId);
        params.addParameter("JlUserId", JLId);
        params.addParameter("IsShield", IsShield);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // On success the view reloads through editSuccess, and any other status falls into
                // onError below.
                if (1 == result.status) {
                    view.editSuccess();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("设置失败：" + message);
                // Reloading here puts a switch that the user flipped back to the value the server
                // still holds.
                getStandardList();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void destroy() {

    }


    /**
     * Shared by start() and the error path of updateAnexcuse.
     */
    private void getStandardList() {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_ANEXCUSE_LIST);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, AnexcuseManagerResponse.class, new RequestCallBack<AnexcuseManagerResponse>() {
            @Override
            public void onSuccess(AnexcuseManagerResponse result) {
                // Status 1 passes the whole datas list to the view, and any other status shows the
                // server message as a load failure.
                if (1 == result.status) {
                    view.refreshList(result.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("加载失败：" + message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, getClass().getName());
    }
}
