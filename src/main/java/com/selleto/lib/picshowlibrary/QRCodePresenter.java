/*
 * Loads project info for one jjid with a GET tagged by the endpoint constant, passes the parsed
 * Work to the view's hasData, or reports the failure through showToast and noData, and then calls
 * loadFinish. destroy cancels any pending request by the same tag.
 */
package com.selleto.lib.picshowlibrary;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class QRCodePresenter extends QRCodeContract.Presenter {
    String jjid;
    Work work;

    public QRCodePresenter(QRCodeContract.View view, String jjid, Work work) {
        super(view, jjid, work);
        this.jjid = jjid;
        this.work = work;
    }

    @Override
    public void destroy() {
        // Uses the same tag that LoadData attaches, so a load still in flight is dropped.
        XHttp.cancelByTag(API.GET_WORK_INFO);

    }

    @Override
    public void start() {
        LoadData();
    }

    private void LoadData() {
        RequestParams params = new RequestParams(API.GET_WORK_INFO);
        params.addParameter("jjid", jjid);
        XHttp.get(params, Work.class, new RequestCallBack<Work>() {
            @Override
            public void onSuccess(Work data) {
                view.hasData(data);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Joins the reason name and the message with an underscore.
                view.showToast(reason.toString() + "_" + msg);
                view.noData();
            }

            @Override
            public void onFinish() {
                view.loadFinish();
            }
        }, API.GET_WORK_INFO);
    }

}
