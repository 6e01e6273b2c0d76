/*
 * Loads the same worker-list endpoint as the role picker but hands the view the worker list. start
 * both issues the request and increments the static WorkerListActivity.opratedCount, which
 * AddWorkerListActivity resets to 0 when it is set up.
 */
package com.selleto.module.assignworkerlibrary.add_worker_list;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListActivity;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListResponse;

import org.xutils.http.RequestParams;

public class AddWorkerListPresenter extends AddWorkerListContract.Present {

    private int JJId;
    private String WokersiteDate;

    public AddWorkerListPresenter(AddWorkerListContract.View view, int JJId, String WokersiteDate) {
        super(view);
        this.JJId = JJId;
        this.WokersiteDate = WokersiteDate;
    }

    @Override
    public void getListDataFromHttp() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WORKER_LIST_URL);
        // Sent as an int here, unlike the role picker, which sends the raw string.
        params.addParameter("jjid", JJId);
        params.addParameter("Dates", WokersiteDate);
        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse response) {
                // Status 1 counts as success; otherwise the server's msg is shown and the list is
                // kept.
                if (response.getStatus() == 1) {
                    view.refreshListView(response.getWorkerList());
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failed, String info) {
                // Shows the FailedReason's string form; the info text is not displayed.
                view.showMessage(failed.toString());
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog shown at the start of this method once the request
                // ends.
                view.hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST_URL);
    }

    @Override
    public void start() {
        getListDataFromHttp();
        // The counter rises on every start whatever the request's outcome, since it is not tied to
        // the callback.
        WorkerListActivity.opratedCount++;
    }

    @Override
    public void destroy() {

    }
}
