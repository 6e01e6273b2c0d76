/*
 * Drives a monthly statistics screen by keeping the filter state (year, month, strategy id,
 * searched user and one of four region ids) and turning it into paged GET requests whose results
 * go back to the contract's view. setMonth, setcelue_Id, setSearch_user_id, startSearch and start
 * all reset the page counter to 0 and reload at once. The region setters only store values, so
 * startSearch has to follow them before anything is fetched. loadCelue is a separate request that
 * fetches the strategy list for the same view.
 */
package com.selleto.found.fragments;

import com.selleto.customer.respone.DocumentaryListResponse;
import com.selleto.found.bean.MonthlyStatisticsBean;
import com.selleto.found.mvp.MonthlyStatisticsContract;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class MonthlyStatisticsPresenter extends MonthlyStatisticsContract.Presenter {
    /**
     * Region filters; each region setter sets its own field and zeroes the other three, so once
     * any of them has been called at most one region id is nonzero.
     */
    int CityId;
    int MdId;
    int ProvinceId;
    int Zuid;
    private String TAG = MonthlyStatisticsPresenter.class.getSimpleName();
    private String month;
    private String year;
    private int search_user_id = 0;
    private int celue_Id = 0;
    /**
     * Page counter: loadDate adds its argument to it and sends the sum as the page, and every
     * reset path sets it to 0 first so that request asks for page 0.
     */
    int Code = 0;

    public MonthlyStatisticsPresenter(MonthlyStatisticsContract.View view) {
        super(view);
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void setcelue_Id(int celue_Id) {
        this.celue_Id = celue_Id;
        Code = 0;
        loadDate(Code);
    }

    /**
     * Not marked as an override like its neighbours, but it resets and reloads in the same way; 0
     * means no user filter, because loadDate then leaves search_user_id out of the request.
     */
    public void setSearch_user_id(int search_user_id) {
        this.search_user_id = search_user_id;
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void loadCelue() {
        // Uses the logged-in user's zUId as company_id; no loading dialog is shown for this
        // request, though onFinish still asks the view to hide one.
        RequestParams requestParams = new RequestParams(API.GET_DOCUMENTARY_LIST);
        requestParams.addParameter("method", "select");
        requestParams.addParameter("company_id", UserHelper.getUser().zUId);

        CL.e(TAG, "策略的请求:" + requestParams.toString());
        XHttp.get(requestParams, DocumentaryListResponse.class, new RequestCallBack<DocumentaryListResponse>() {
            @Override
            public void onSuccess(DocumentaryListResponse data) {
                // A nonzero status is routed through onError, so the user sees the same toast as
                // for a network failure, with the server's msg attached.
                if (data.status != 0) {
                    onError(FailedReason.SERVER_REPROT_ERROR, data.msg);
                    return;
                }
                // A null list is swapped for an empty one so the view always receives a list.
                if (data.Data == null) {
                    data.Data = new ArrayList<>();
                }
                view.loadCelueResult(data.Data);
            }

            @Override
            public void onError(FailedReason failedReason, String errorMessage) {
                view.showToast("加载失败：" + failedReason + "_" + errorMessage);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_DOCUMENTARY_LIST);
    }

    @Override
    public void loadDate(int back) {
        // Example: Code 2 and loadDate(1) make Code 3 and request page 3, while loadDate(0) asks
        // for the current page again.
        Code = Code + back;
        final int page = Code;
        RequestParams requestParams = new RequestParams(API.GETSTATUS);
        requestParams.addParameter("method", "select");
        requestParams.addParameter("user_id", UserHelper.getUser().id);
        requestParams.addParameter("page", Code);
        requestParams.addParameter("year", year);
        // month must already be set by setMonth because equals is called on it; the all-months
        // label is replaced by 0 in the field itself, so later loads send 0 without checking
        // again.
        if (month.equals("全部")) {
            month = "0";
        }
        requestParams.addParameter("month", month);
        // search_user_id is sent only when nonzero, while celue_Id and the four region ids are
        // always sent, 0 included.
        if (search_user_id != 0) {
            requestParams.addParameter("search_user_id", search_user_id);
        }
        requestParams.addParameter("celue_Id", celue_Id);
        requestParams.addParameter("provinceId", ProvinceId);
        requestParams.addParameter("cityId", CityId);
        requestParams.addParameter("zuid", Zuid);
        requestParams.addParameter("mdId", MdId);
        CL.e(TAG, "获取最新记录的链接:" + requestParams.toString());
        view.showLoadingDialog();
        XHttp.get(requestParams, MonthlyStatisticsBean.class, new RequestCallBack<MonthlyStatisticsBean>() {
            @Override
            public void onSuccess(MonthlyStatisticsBean data) {
                if (data.Code == 0) {
                    // The page is taken from when the request was built, not when the reply arrives.
                    if (page == 0) {
                        view.loadRefreshDate(data.Data);
                    } else {
                        view.loadDate(data.Data);
                    }
                } else {
                    // A nonzero Code in the reply shows the server's Message, and no list is
                    // handed to the view.
                    view.showMessage(data.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMessage) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GETSTATUS);
    }


    /**
     * Does not reload; call startSearch afterwards to fetch with the new region.
     */
    @Override
    public void setProvinceId(int provinceId) {
        this.ProvinceId = provinceId;
        this.CityId = 0;
        this.Zuid = 0;
        this.MdId = 0;
    }

    @Override
    public void setCityId(int cityId) {
        this.CityId = cityId;
        this.ProvinceId = 0;
        this.Zuid = 0;
        this.MdId = 0;
    }

    @Override
    public void setZuid(int zuid) {
        this.Zuid = zuid;
        this.ProvinceId = 0;
        this.CityId = 0;
        this.MdId = 0;
    }

    @Override
    public void setMdId(int mdId) {
        this.MdId = mdId;
        this.ProvinceId = 0;
        this.CityId = 0;
        this.Zuid = 0;
    }

    @Override
    public void startSearch() {
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void start() {
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void destroy() {

    }
}
