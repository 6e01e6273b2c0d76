/*
 * Loads a site's schedule for the view and saves its construction dates. start() fetches the
 * schedule and, by reply status, fills the list and header, asks for dates to be set, or shows the
 * server message. checkSetDate validates the picked dates before setDate posts them and reloads.
 * Each request shows the view's loading dialog and hides it in onFinish.
 */
package com.selleto.module.assignworker.main;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class AssignWorkerPresenter extends AssignWorkerContract.Presenter {

    private int jjId;
    /**
     * Reply status 0 means no dates are set yet; 1 means the schedule came back.
     */
    public int STATE_NOT_SET_TIME = 0;
    public int STATE_SET_TIME = 1;

    public AssignWorkerPresenter(AssignWorkerContract.View view, int jjId) {
        super(view);
        this.jjId = jjId;
    }

    @Override
    public void start() {
        getDataFromHttp();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getDataFromHttp() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_SCHEDULING_LIST_RUL);
        params.addParameter("jjid", jjId);
        params.addParameter("userid", UserHelper.getUser().id);
        XHttp.get(params, AssignWorkerResponse.class, new RequestCallBack<AssignWorkerResponse>() {
            @Override
            public void onSuccess(AssignWorkerResponse response) {
                // Any status other than 0 or 1 only shows the server message.
                if (response.status == STATE_SET_TIME) {
                    view.refreshList(response.getSchedulingDate());
                    view.refreshHeadDate(response.getStartDate(),response.getEndDate(),response.getDay());
                } else if (response.status == STATE_NOT_SET_TIME) {
                    view.showTipsDiaolog();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String orgMsg) {
                // Errors show the FailedReason's text, not orgMsg as setDate does.
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_SCHEDULING_LIST_RUL);
    }

    @Override
    public void setDate(String startDate, String endDate) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_SET_WORK_TIME_URL);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("jjid", jjId);
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            // Set in onSuccess and read in onFinish, so the reload starts only after this
            // request's loading dialog has been hidden.
            private boolean saved;

            @Override
            public void onSuccess(BaseResponse response) {
                // Reloads once the request finishes, without checking response.status, so the
                // server decides through the reload whether the dates were stored.
                saved = true;
            }

            @Override
            public void onError(FailedReason reason, String orgMsg) {
                view.showMessage(orgMsg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                if (saved) {
                    getDataFromHttp();
                }
            }
        });
    }

    @Override
    public void checkSetDate(String startDate, String endDate) {
        // Default lenient parsing also accepts unpadded parts such as a one-digit month from the
        // wheels.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date start = sdf.parse(startDate);
            Date end = sdf.parse(endDate);
            // The end must fall strictly after the start; the same day or an earlier end shows an
            // error and closes the screen.
            if (start.after(end)||start.equals(end)){
                view.showMessage("设置时间错误");
                view.finish();
            }else {
                setDate(startDate,endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            view.showMessage("时间转换异常");
            view.finish();
        }
    }

}
