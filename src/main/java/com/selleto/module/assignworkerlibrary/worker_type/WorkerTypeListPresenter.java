/*
 * Loads the role list for the type-list screen. start and the add dialog's reload both go through
 * getTypeFromHttp, which shows a loading dialog, sends a GET with jjid and Dates, and passes the
 * response's roles to the view when status is 1 or its msg otherwise.
 */
package com.selleto.module.assignworkerlibrary.worker_type;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListResponse;

import org.xutils.http.RequestParams;

public class WorkerTypeListPresenter extends WorkerTypeListContract.Present {
    private String JJId;
    private String WokersiteDate;

    public WorkerTypeListPresenter(WorkerTypeListContract.View view, String jjid, String wokersiteDate) {
        super(view);
        this.JJId = jjid;
        this.WokersiteDate = wokersiteDate;
    }

    @Override
    public void start() {
        getTypeFromHttp();
    }

    @Override
    public void getTypeFromHttp() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_WORKER_LIST_URL);
        params.addParameter("jjid",JJId);
        params.addParameter("Dates",WokersiteDate);
        XHttp.get(params, WorkerListResponse.class, new RequestCallBack<WorkerListResponse>() {
            @Override
            public void onSuccess(WorkerListResponse result) {
                // Only status 1 counts as success; the workerList part of the response is ignored
                // here.
                if (result.getStatus()== 1){
                    view.RefreshListView(result.getWorkerRole());
                }else {
                    view.showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorInfo) {
                // Transport errors show errorInfo, while server-side failures above show the
                // response msg.
                view.showMessage(errorInfo);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog that getTypeFromHttp showed before sending.
                view.hindLoadingDialog();
            }
        },API.GET_WORKER_LIST_URL);
    }

    /**
     * Nothing to release; no request is cancelled when the view goes away.
     */
    @Override
    public void destroy() {

    }

}
