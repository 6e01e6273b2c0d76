/*
 * Drives a delay list screen: it holds a location filter set through four setters that clear one
 * another, and sends the view's arguments to GET endpoints for a total and for a page of delays.
 * It also loads delay reasons, either as a plain list or for the delay dialog of one item, and
 * posts a delay for a step. A counter orders overlapping list loads so only the latest answer is
 * shown. A status other than 1 counts as failure and brings up the server message as a toast.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;

import org.xutils.http.RequestParams;

public class TimeLimitContractPresenter extends TimeLimitContract.Presenter {
    /**
     * Location filter used by loadList. After any setter, at most one holds an id and the rest are
     * empty strings. All four stay null until a setter runs.
     */
    public String provinceId;
    public String cityId;
    public String zuid;
    public String mdId;
    /**
     * Count of list loads started. Each loadList increments it and keeps its own number to
     * recognise stale answers.
     */
    private int listRequest;

    public TimeLimitContractPresenter(TimeLimitContract.View view) {
        super(view);

    }

    @Override
    public void start() {

    }

    /**
     * Choosing one level clears the other three, so a single location is sent. -1 clears the
     * chosen level as well.
     */
    @Override
    public void setProvinceId(int id) {
        if (id == -1) provinceId = "";
        else provinceId = String.valueOf(id);
        cityId = "";
        zuid = "";
        mdId = "";
    }

    @Override
    public void setCityId(int id) {
        provinceId = "";
        if (id == -1) cityId = "";
        else cityId = String.valueOf(id);
        zuid = "";
        mdId = "";
    }

    @Override
    public void setZuid(int id) {
        provinceId = "";
        cityId = "";
        if (id == -1) zuid = "";
        else zuid = String.valueOf(id);
        mdId = "";
    }

    /**
     * setMdId(8) gives mdId "8" and empties provinceId, cityId and zuid.
     */
    @Override
    public void setMdId(int id) {
        provinceId = "";
        cityId = "";
        zuid = "";
        if (id == -1) mdId = "";
        else mdId = String.valueOf(id);
    }

    /**
     * This request sends its own mdId argument, not the field, and sends no province, city or
     * zuid. The location setters therefore have no effect on this total.
     */
    @Override
    public void getDurationExceptionTotal(int delayAttribute, int delayTypeId, int delayUserId, String mdId, int year, int month, int standardId) {
        RequestParams params = new RequestParams(API.GET_DURATION_EXCEPTION_TOTAL);
        params.addParameter("delayAttribute", delayAttribute);
        params.addParameter("delayTypeId", delayTypeId);
        params.addParameter("delayUserId", delayUserId);
        params.addParameter("mdId", mdId);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("standardId", standardId);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, TotalResponse.class, new RequestCallBack<TotalResponse>() {
            @Override
            public void onSuccess(TotalResponse response) {
                // The totals are shown even when status is not 1, and the message follows as a
                // toast.
                view.showTotal(response.datas);
                if (response.status != 1) {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }
        }, API.GET_DURATION_EXCEPTION_TOTAL);
    }

    @Override
    public void loadList(int code, int year, int month, int delayAttribute, int delayTypeId, int standardId, String unused,
                         String keyWords, int delayUserId, String startTime, String endTime, int type) {
        view.showLoadingDialog();
        // Pre-increment, so the first load gets number 1. If loads 1 and 2 are both in flight, the
        // success check below lets only the answer to load 2 reach the view.
        final int request = ++listRequest;
        RequestParams params = new RequestParams(API.GET_DURATION_EXCEPTION_PAGE);
        params.addParameter("code", code);
        params.addParameter("page", 10);
        params.addParameter("delayAttribute", delayAttribute);
        params.addParameter("delayTypeId", delayTypeId);
        params.addParameter("delayUserId", delayUserId);
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("standardId", standardId);
        params.addParameter("keyWords", keyWords);
        params.addParameter("UserId", UserHelper.getUser().id);
        // startTime and endTime go out as startDate and endDate, and type goes out as jjId.
        params.addParameter("startDate", startTime);
        params.addParameter("endDate", endTime);
        params.addParameter("jjId", type);
        XHttp.get(params, TimeLimitResponse.class, new RequestCallBack<TimeLimitResponse>() {
            @Override
            public void onSuccess(TimeLimitResponse response) {
                // A newer request was sent meanwhile (the reason spinner reloads while the first page is on its
                // way): only its answer is shown, else a first page would be added after the first page.
                if (request != listRequest) {
                    return;
                }
                view.showDataList(response.datas);
                if (response.status != 1) {
                    view.showToast(response.msg);
                }
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // An error is shown whatever the request number, and the view is also told to stop
                // refreshing.
                view.showToast(reason.toString());
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_DURATION_EXCEPTION_PAGE);

    }

    /**
     * Loads the reason list with TypeId 1. With a null item the reasons go to showDelayReasonList;
     * otherwise showDelayDialog opens for that item with the reasons.
     */
    @Override
    public void getDelayReason(final TimeLimitResponse.TimeLimit item) {
        RequestParams params = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
        params.addParameter("TypeId", 1);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, DelayReasonResponse.class, new RequestCallBack<DelayReasonResponse>() {
            @Override
            public void onSuccess(DelayReasonResponse response) {
                if (item == null) {
                    view.showDelayReasonList(response.datas);
                } else {
                    view.showDelayDialog(item, response.datas);
                }
                if (response.status != 1)
                    view.showToast(response.msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }
        }, API.GET_QUALITY_STANDARD_LIST);
    }

    /**
     * Posts a delay for one step. Only status 1 counts as success and reaches the view through
     * delaySuccess; any other status shows the server message instead.
     */
    @Override
    public void delayStep(int photosFolderId, int deid, String delayTimes, DelayReasonResponse.Reason reason, GroupMemberResponse.Member person, String reasonText) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", delayTimes);
        // The person and the reason are optional and their ids are added only when given.
        // reasonText and DEID are always sent.
        if (person != null) {
            params.addParameter("aboutUserId", person.UserId);
        }
        if (reason != null) {
            params.addParameter("standardId", reason.Id);
        }
        params.addParameter("reason", reasonText);
        params.addParameter("DEID", deid);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.delaySuccess();
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened at the start of delayStep.
                view.hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }
        });
    }

    @Override
    public void destroy() {

    }

}
