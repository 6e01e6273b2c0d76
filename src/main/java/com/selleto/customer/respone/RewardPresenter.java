/*
 * Loads reward settings and reward roles for a selected role, and saves edited settings. start
 * fetches both roles and settings, while setRole changes the role and user id and then fetches
 * settings only. submitData posts the edited rows as JSON, and when the server reports status 1 it
 * reloads both settings and roles. Each request opens the view's loading dialog first and closes
 * it in its own onFinish.
 */
package com.selleto.customer.respone;

import com.selleto.customer.mvp.RewardContract;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;

public class RewardPresenter extends RewardContract.Presenter {

    /**
     * The role id sent with both reads; it starts at 14 until setRole replaces it.
     */
    private int RoleId = 14;
    /**
     * Sent only with the settings read, and 0 until setRole sets it.
     */
    private int jLUserId;

    public RewardPresenter(RewardContract.View view) {
        super(view);
    }

    @Override
    public void setRole(int roleId, int jLUserId) {
        this.RoleId = roleId;
        this.jLUserId = jLUserId;
        // Only the settings are reloaded here, so the role list keeps what was fetched earlier
        // even though RoleId has changed.
        getRewardData();
    }

    @Override
    public void start() {
        // The two reads start one after the other without waiting, so their callbacks can arrive
        // in either order.
        getRewardRoleData();
        getRewardData();
    }

    public void getRewardData() {
        RequestParams params = new RequestParams(API.GET_REWARD_SETTING);
        // The reads send getLastLoginUserId, while submitData sends getUser().id, so the two
        // requests take the user id from different UserHelper calls.
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        params.addParameter("RoleId", RoleId);
        params.addParameter("JlUserId", jLUserId);
        view.showLoadingDialog();
        XHttp.get(params, RewardResponse.class, new RequestCallBack<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse response) {
                // A status of 1 marks success; any other value shows the server's msg and leaves
                // the view's data as it was.
                if (response.status == 1)
                    view.refreshData(response.getDatas());
                else
                    view.showMessage(response.msg);
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                // Shows the failure reason's toString, and the error string s is not shown.
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_REWARD_SETTING);
    }

    @Override
    public void getRewardRoleData() {
        RequestParams params = new RequestParams(API.GET_REWARD_ROLE);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        // Sends RoleId but not JlUserId, so the role list depends only on the role.
        params.addParameter("RoleId", RoleId);
        view.showLoadingDialog();
        XHttp.get(params, RewardRoleResponse.class, new RequestCallBack<RewardRoleResponse>() {
            @Override
            public void onSuccess(RewardRoleResponse response) {
                if (response.status == 1)
                    view.refreshRoleData(response.getDatas());
                else
                    view.showMessage(response.msg);
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_REWARD_ROLE);
    }

    @Override
    public void submitData(List<RewardResponse.DatasBean> list) {
        RequestParams params = new RequestParams(API.POST_REWARD_SETTING);
        params.addParameter("userid", UserHelper.getUser().id);
        // Gson turns the whole list into one strJson parameter; two rows become a JSON array of
        // two objects keyed Id, Title, Value, Intro and Unit, matching the DatasBean field names.
        params.addParameter("strJson", new Gson().toJson(list));
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server message is shown whether the save succeeded or not.
                view.showMessage(response.msg);
                if (response.status == 1) {
                    // After a successful save both reads run again, so the view shows what the
                    // server now stores.
                    getRewardData();
                    getRewardRoleData();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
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
}
