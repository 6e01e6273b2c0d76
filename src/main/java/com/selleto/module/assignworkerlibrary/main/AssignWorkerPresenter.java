/*
 * Fetches one job site's worker schedule over HTTP and pushes it to the view, and checks and posts
 * a new start and end date range. getDataFromHttp sends jjid and the current user id, then
 * branches on response.status: 1 fills the list and header dates, 0 shows a tips dialog, and any
 * other value shows the server message. checkSetDate parses both dates as yyyy-MM-dd and calls
 * setDate only when start is strictly earlier than end; otherwise, or on a parse failure, it shows
 * a message and calls view.finish(). setDate reloads the schedule from onFinish only when
 * onSuccess has set its flag, so the reload depends on onFinish running after onSuccess.
 */
package com.selleto.module.assignworkerlibrary.main;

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
    /**
     * Compared with response.status in getDataFromHttp: 0 leads to the tips dialog instead of the
     * list, and 1 leads to the list.
     */
    public int STATE_NOT_SET_TIME = 0;
    public int STATE_SET_TIME = 1;
    /**
     * Job-site id given at construction and sent as "jjid" with both the fetch and the save
     * request.
     */
    private int jjId;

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
        // onFinish closes this dialog, so it is hidden whether the request succeeds or fails.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_SCHEDULING_LIST_RUL);
        params.addParameter("jjid", jjId);
        params.addParameter("userid", UserHelper.getUser().id);
        XHttp.get(params, AssignWorkerResponse.class, new RequestCallBack<AssignWorkerResponse>() {
            @Override
            public void onSuccess(AssignWorkerResponse response) {
                // Example: status 1 refreshes the list and header, status 0 opens the tips dialog,
                // and status 2 shows response.msg.
                if(response.status == STATE_SET_TIME){
                    view.refreshList(response.getSchedulingDate());
                    view.refreshHeadDate(response.getStartDate(),response.getEndDate(),response.getDay());
                }else if(response.status == STATE_NOT_SET_TIME){
                    view.showTipsDiaolog();
                }else{
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // The failure reason's text is shown here, not msg.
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
            // Flag that belongs to this one request, so a save only triggers its own reload.
            private boolean saved;

            @Override
            public void onSuccess(BaseResponse response) {
                // Any successful post reloads the whole schedule from the server, once the request
                // finishes, instead of updating the view locally. The body is not looked at.
                saved = true;
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // After an error saved is still false, so only the error message appears and the
                // schedule is not reloaded.
                if (saved) {
                    getDataFromHttp();
                }
            }
        });
    }

    @Override
    public void checkSetDate(String startDate, String endDate) {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date pstartDate;
        Date pendDate;
        try {
            pstartDate=format.parse(startDate);
            pendDate=format.parse(endDate);
            // Equal dates also count as an error, so a range whose start and end are the same day
            // is rejected.
            if(pstartDate.after(pendDate) || pstartDate.equals(pendDate)){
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
