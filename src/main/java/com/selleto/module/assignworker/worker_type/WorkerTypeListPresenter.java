/*
 * Loads the worker-list endpoint for one job id and date and hands only the role list to the view.
 * start runs a single fetch, and the add-type dialog's callback calls getTypeFromHttp again to
 * refresh.
 */
package com.selleto.module.assignworker.worker_type;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.assignworker.worker_list.WorkerListResponse;

import org.xutils.http.RequestParams;

public class WorkerTypeListPresenter extends WorkerTypeListContract.Present {

    private String JJId;
    private String WokersiteDate;

    public WorkerTypeListPresenter(WorkerTypeListContract.View view, String JJId, String WokersiteDate) {
        super(view);
        this.JJId = JJId;
        this.WokersiteDate = WokersiteDate;
    }

    @Override
    public void getTypeFromHttp() {
        // The loading dialog shown here is hidden in onFinish, so both paths below end without
        // leaving it on screen.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WORKER_LIST_URL);
        params.addParameter("jjid", JJId);
        params.addParameter("Dates", WokersiteDate);

        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse response) {
                // Status 1 counts as success; any other value shows the server's msg and leaves
                // the list as it was.
                if (response.getStatus() == 1) {
                    view.RefreshListView(response.getWorkerRole());

                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failed, String info) {
                // Shows the info text from the failed request rather than the FailedReason.
                view.showMessage(info);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST_URL);
    }

    @Override
    public void start() {
        getTypeFromHttp();

    }

    @Override
    public void destroy() {

    }
}
