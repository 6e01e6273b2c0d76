/*
 * Fetches the reward list for the last logged-in user and one settlement period, and passes the
 * result to the view. getPersonData reads the period at request time, so setSettlementTime must be
 * called before start(). Every request shows a loading dialog first and ends by hiding it and
 * stopping the refresh.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_reward;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class WageRewardPresenter extends WageRewardContract.Presenter {

    private String settlementTime;

    public WageRewardPresenter(WageRewardContract.View view) {
        super(view);
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    @Override
    public void start() {
        getPersonData();
    }

    public void getPersonData() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.REWARD_GETREWARDLIST);
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        params.addParameter("SettlementTime",settlementTime);
        XHttp.get(params, WageRewardResponse.class, new RequestCallBack<WageRewardResponse>() {

            @Override
            public void onSuccess(WageRewardResponse wageRewardResponse) {
                // Status 1 passes datas on as it is; if it is null, the activity keeps its current
                // rows. Any other status first replaces the list with an empty one and then shows
                // the server message, so old rewards do not stay on screen.
                if (wageRewardResponse.status == 1) {
                    view.refreshList(wageRewardResponse.datas);
                } else {
                    view.refreshList(new ArrayList<WageRewardResponse.DatasBean>());
                    view.showMessage(wageRewardResponse.msg);
                }

            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.REWARD_GETREWARDLIST);
    }

    @Override
    public void destroy() {

    }
}
