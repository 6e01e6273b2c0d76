/*
 * Loads the worker list for one site id and date and reports the outcome to the view. A loading
 * dialog is shown before the GET request and hidden in onFinish. A status of 1 pushes the list to
 * the view, and any other status or an error shows a message instead.
 */
package com.selleto.module.assignworker.add_worker_list;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.assignworker.worker_list.WorkerListActivity;
import com.selleto.module.assignworker.worker_list.WorkerListResponse;

import org.xutils.http.RequestParams;

public class AddWorkerListPresenter extends AddWorkerListContract.Present {
    private int JJId;
    private String WokersiteDate;

    public AddWorkerListPresenter(AddWorkerListContract.View view, int JJId, String WorkSiteDate) {
        super(view);
        this.JJId = JJId;
        this.WokersiteDate = WorkSiteDate;
    }

    @Override
    public void start() {
        getListDataFromHttp();
        // Raised as soon as the request is sent, not when it succeeds, so it counts load attempts,
        // including failed ones.
        WorkerListActivity.opratedCount ++;
    }

    @Override
    public void getListDataFromHttp() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WORKER_LIST_URL);
        params.addParameter("jjid", JJId);
        params.addParameter("Dates", WokersiteDate);
        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse workerListResponse) {
                // Only status 1 counts as success; otherwise the server's msg text is shown and
                // the list stays as it was.
                if (workerListResponse.getStatus() == 1) {
                    view.refreshListView(workerListResponse.getWorkerList());
                } else {
                    view.showMessage(workerListResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading dialog is closed on every
                // path.
                view.hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST_URL);
    }

    @Override
    public void destroy() {

    }
}
