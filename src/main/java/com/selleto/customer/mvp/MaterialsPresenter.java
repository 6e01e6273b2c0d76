/*
 * Loads a paged materials list and its counts over HTTP and pushes the results into the view. Each
 * filter setter stores its value, resets code to page 0 and reloads. loadMore advances code and
 * fetches the next page, which the view appends instead of replacing. listGeneration ties each
 * list reply to the refresh it belongs to, so pages from an earlier filter are dropped. When from
 * is set, the list is fetched by DistributionIds alone and the count request is skipped.
 */
package com.selleto.customer.mvp;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsCountResponse;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsResponse;

import org.xutils.http.RequestParams;

public class MaterialsPresenter extends MaterialsContract.Presenter {

    public String status = "1";
    public String qualifiedType = "0";
    public String year;
    public String month;
    private String keyWords;
    /**
     * Page index sent with the list request; 0 means a fresh first page whose result replaces the
     * whole list.
     */
    public int code;
    public int datas;
    public int pageSize = 10;
    public String userId;
    public String jlUserId;
    public String msg;
    private int ExamineStatus, AssignStatus, FinishStatus;
    private String from;
    /**
     * Incremented whenever a page-0 list request is sent. Example: start sends page 0 in
     * generation 1, and loadMore sends page 1 in generation 1. Then setKeyWords sends page 0 in
     * generation 2. When the page-1 reply arrives, its generation 1 no longer matches 2, so it is
     * ignored.
     */
    private int listGeneration;

    public MaterialsPresenter(MaterialsContract.View view) {
        super(view);
    }

    public void setQualifiedType(String qualifiedType) {
        this.qualifiedType = qualifiedType;
        code = 0;
        getMaterialsListCount();
        getMaterialsData();
    }

    public void setExamineAssignStatus(int AssignStatus, int ExamineStatus, int FinishStatus) {
        this.ExamineStatus = ExamineStatus;
        this.AssignStatus = AssignStatus;
        this.FinishStatus = FinishStatus;
        code = 0;
        // Only the list is reloaded here, because the count request sends none of these status
        // filters.
        getMaterialsData();
    }

    @Override
    public void setRole(String status) {
        this.status = status;
        code = 0;
        getMaterialsListCount();
        getMaterialsData();
    }

    @Override
    public void setDate(String start, String end) {
        code = 0;
        getMaterialsListCount();
        getMaterialsData();
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        code = 0;
        getMaterialsListCount();
        getMaterialsData();
    }

    @Override
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        code = 0;
        getMaterialsListCount();
        getMaterialsData();
    }

    @Override
    public void loadMore() {
        // The next page keeps the current generation, so it is appended unless a page-0 refresh is
        // sent before it returns.
        code++;
        getMaterialsData();
    }

    @Override
    public void start() {
        code = 0;
        getData();
    }

    @Override
    public void destroy() {

    }

    private void getData() {
        getMaterialsListCount();
        getMaterialsData();
    }

    public void getMaterialsData() {
        view.showLoadingDialog();
        if (code == 0) {
            listGeneration++;
        }
        // Captured now because code and listGeneration can change before the callback runs.
        final int requestCode = code;
        final int requestGeneration = listGeneration;
        // The search key is read from the view on every list request and stored, so later count
        // requests send this value too.
        keyWords = view.getSearchKey();
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_LIST);
        // In distribution mode, this one parameter replaces all user, date, paging, keyword and
        // status parameters.
        if (!StringUtils.isEmpty(from)) {
            requestParams.addParameter("DistributionIds", from);
        } else {
            requestParams.addParameter("UserId", UserHelper.getUser().id);
            requestParams.addParameter("year", year);
            requestParams.addParameter("month", month);
            requestParams.addParameter("code", code);
            requestParams.addParameter("pageSize", pageSize);
            requestParams.addParameter("keyWords", keyWords);
            requestParams.addParameter("ExamineStatus", ExamineStatus);
            requestParams.addParameter("AssignStatus", AssignStatus);
            requestParams.addParameter("FinishStatus", FinishStatus);
        }
        XHttp.get(requestParams, MaterialsResponse.class, new RequestCallBack<MaterialsResponse>() {
            @Override
            public void onSuccess(MaterialsResponse response) {
                if (response.status == 1) {

                    // code is taken from when the request was sent; results of an older list are dropped.
                    if (requestGeneration != listGeneration) {
                        return;
                    }
                    if (requestCode == 0) {
                        view.refreshList(response.datas);
                    } else {
                        view.loadMoreData(response.datas);
                    }
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errMsg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Both requests hide the dialog and stop the refresh when they finish, so
                // whichever finishes first ends the indicator.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_SHOW_HOME_YGK_LIST);
    }

    @Override
    public void getMaterialsListCount() {
        // In distribution mode refreshCountList is never called.
        if (!StringUtils.isEmpty(from)) {
            return;
        }
        RequestParams requestParams = new RequestParams(API.GET_MATERIALS_LIST_COUNT);
        requestParams.addParameter("UserId", UserHelper.getUser().id);
        requestParams.addParameter("year", year);
        requestParams.addParameter("month", month);
        requestParams.addParameter("keyWords", keyWords);
        view.showLoadingDialog();
        XHttp.get(requestParams, MaterialsCountResponse.class, new RequestCallBack<MaterialsCountResponse>() {
            @Override
            public void onSuccess(MaterialsCountResponse response) {
                if (response.status == 1) {
                    view.refreshCountList(response.datas);
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errMsg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MATERIALS_LIST_COUNT);
    }

    @Override
    public void setFrom(String from) {
        // Takes effect on the next request and does not trigger a reload by itself.
        this.from = from;
    }
}
