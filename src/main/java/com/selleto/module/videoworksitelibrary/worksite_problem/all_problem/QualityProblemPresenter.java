/*
 * Loads paged quality-problem lists, step options and search items over HTTP and hands each result
 * to the view. Filter state lives in fields. The set* methods only store values, and
 * getDatasFromNet reads them each time it builds a list request, so setters must run before start,
 * refreshDatas, loadMoreData or setMonth to take effect. codeIndex is the page index: start and
 * refreshDatas reset it to 0 so the view's list is replaced, and loadMoreData increments it so the
 * next page is appended. confirm posts one problem's confirmation and reports the outcome for that
 * list position.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.text.TextUtils;
import android.util.Log;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 所有问题的Presenter
 */

public class QualityProblemPresenter extends QualityProblemContract.Presenter {

    private String TAG = QualityProblemPresenter.class.getSimpleName();
    /**
     * Page index sent as "code". A value of 0 is the first page, whose result replaces the list
     * instead of being appended.
     */
    private int codeIndex;

    private String gyid = "";
    private String open = "";
    private String reform = "";
    private String purpose = "";
    private String companyId = "";
    private String keyWords = "";
    public int jjid;
    /**
     * These defaults of 1, 1 and 0 are what gets sent when from is not 1 and setFilter has never
     * been called.
     */
    private int SearchStatusId = 1;
    private int SearchOverdueId = 1;
    private int SearchRectifyId = 0;
    /**
     * Chooses which extra parameters a list request carries. A value of 1 sends the statistics
     * key, date range and jjId. Any other value sends the three Search*Id fields.
     */
    public int from;
    private String status = "";
    public String provinceId = "";
    public String cityId = "";
    public String zuid = "";
    public String mdId = "";
    public String year = "";
    public String month = "";
    public String StatisticsKey = "";
    public String startDate;
    public String endDate;

    public QualityProblemPresenter(QualityProblemContract.View view) {
        super(view);
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setData(String provinceId, String cityId, String zuid, String mdId, String year, String month, String StatisticsKey,int from, String startDate, String endDate, int jjid) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.zuid = zuid;
        this.mdId = mdId;
        this.year = year;
        this.month = month;
        this.StatisticsKey = StatisticsKey;
        this.from = from;
        this.startDate = startDate;
        this.endDate = endDate;
        this.jjid = jjid;
    }

    @Override
    public void setProvinceId(int provinceId) {
        if (provinceId == -1){
            this.provinceId = "";
        }else {
            this.provinceId = String.valueOf(provinceId);
        }
        this.cityId = "";
        this.zuid = "";
        this.mdId = "";
    }

    @Override
    public void setCityId(int cityId) {
        provinceId = "";
        if (cityId == -1){
            this.cityId = "";
        }else {
            this.cityId = String.valueOf(cityId);
        }
        this.zuid = "";
        this.mdId = "";
    }

    @Override
    public void setZuid(int zuid) {
        provinceId = "";
        cityId = "";
        if (zuid == -1){
            this.zuid = "";
        }else {
            this.zuid = String.valueOf(zuid);
        }
        this.mdId = "";
    }

    @Override
    public void setMdId(int mdId) {
        provinceId = "";
        cityId = "";
        zuid = "";
        if (mdId == -1){
            this.mdId = "";
        }else {
            this.mdId = String.valueOf(mdId);
        }
    }

    @Override
    public void setDate(String year, String month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public void setSearchRectifyId(int infoId) {
        this.SearchRectifyId = infoId;

    }

    @Override
    public void setFilter(String gyid, String open, String reform, String purpose, String keyWords, String companyId, int SearchOverdueId, int statusId, int rectifyId) {
        if (!TextUtils.isEmpty(gyid))
            this.gyid = gyid;
        if (TextUtils.isEmpty(open))
            this.open = "";
        else
            this.open = open;
        if (TextUtils.isEmpty(reform))
            this.reform = "";
        else
            this.reform = reform;
        if (TextUtils.isEmpty(purpose))
            this.purpose = "";
        else
            this.purpose = purpose;
        if (!TextUtils.isEmpty(companyId))
            this.companyId = companyId;
        if (TextUtils.isEmpty(keyWords))
            this.keyWords = "";
        else
            this.keyWords = keyWords;
        this.SearchOverdueId = SearchOverdueId;
        this.SearchStatusId = statusId;
        this.SearchRectifyId = rectifyId;
    }

    @Override
    public void setMonth(String year, String month, String searchStatusId) {
        this.year = year;
        this.month = month;
        getDatasFromNet();
        getProblemSearchItem(searchStatusId);
    }

    private void getDatasFromNet() {
        /**
         * 传递状态，月份是否等于0
         */

        RequestParams params = new RequestParams(API.QUALITY_PROBLEM_LIST);

        // A non-empty status other than the literal text "null" turns the request into a lookup by
        // ids. Only zlysids, type 2 and UserId are sent, and every filter, date and page field is
        // ignored.
        if (!StringUtils.isEmpty(status) && !status.equals("null")) {
            params.addParameter("zlysids", status);
            params.addParameter("type",2);
            params.addParameter("UserId", UserHelper.getUser().id);
        }else {
            params.addParameter("year", year);
            // This writes back to the field, so later requests also send "0". For example, month
            // "全部" becomes "0" here, and getProblemSearchItem then sends "0" as well.
            if (month == null || "全部".equals(month))
                month = "0";
            params.addParameter("month", month);
            params.addParameter("gyjd", gyid);
            params.addParameter("gkqk", open);
            params.addParameter("zgqk", reform);
            params.addParameter("zgyx", purpose);
            params.addParameter("provinceId", provinceId);
            params.addParameter("cityId", cityId);
            params.addParameter("zuid", zuid);
            params.addParameter("mdId", mdId);
            params.addParameter("companyId", companyId);
            params.addParameter("UserId", UserHelper.getUser().id);
            params.addParameter("keywords", keyWords);
            params.addParameter("code", codeIndex);
            if (from == 1){
                params.addParameter("StatisticsKey", StatisticsKey);
                params.addParameter("startDate", startDate);
                params.addParameter("endDate", endDate);
                params.addParameter("jjId", jjid);
            }else {
                params.addParameter("SearchOverdueId", SearchOverdueId);
                params.addParameter("SearchStatusId", SearchStatusId);
                params.addParameter("SearchRectifyId", SearchRectifyId);
            }
        }
        Log.e(TAG,"========在这里获取质量问题的数据=========="+params.toString());
        XHttp.get(params, QualityProblemResponse.class, new RequestCallBack<QualityProblemResponse>() {
            @Override
            public void onSuccess(QualityProblemResponse result) {
                // Status 1 on page 0 replaces the list even when the list is empty or null. On
                // later pages an empty or null page is dropped and the shown rows stay. Status 2
                // hands the view an empty list to append.
                if (result.status == 1) {

                    if (codeIndex == 0)
                        view.refreshListView(result.qualityProblemList);
                    else {
                        if (result.qualityProblemList != null && result.qualityProblemList.size() > 0)
                            view.loadDatas2List(result.qualityProblemList);
                    }
                } else if (result.status == 2) {
                    view.loadDatas2List(new ArrayList<>());
                } else {
                    view.showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String e) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the refresh or load-more indicator always
                // stops.
                view.stopListRefresh(0);
            }
        }, API.QUALITY_PROBLEM_LIST);

    }

    @Override
    public void getStepDatsFromNet() {
        RequestParams params = new RequestParams(API.QUALITY_PROBLEM_STEP_LIST);
        params.addParameter("userId", UserHelper.getUser().id);
        // Shown here and hidden in onFinish, which runs whether the request succeeds or fails.
        view.showLoadingDialog();
        XHttp.get(params, StepPopupResponse.class, new RequestCallBack<StepPopupResponse>() {
            @Override
            public void onSuccess(StepPopupResponse result) {
                if (result.status == 1) {
                    if (result.getAttribute() != null) {
                        result.getAttribute().size();
                    }
                    // The attribute list may be null, and it is passed to the view unchanged.
                    view.setStepDatas(result.getAttribute());
                } else {
                    view.showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String e) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.QUALITY_PROBLEM_STEP_LIST);
    }


    @Override
    public void destroy() {

    }

    @Override
    public void start() {
        codeIndex = 0;
        getDatasFromNet();
    }

    @Override
    public void loadMoreData() {
        // Incremented before the request, so the first loadMoreData after start asks for page 1.
        codeIndex++;
        getDatasFromNet();
    }

    @Override
    public void refreshDatas() {
        codeIndex = 0;
        getDatasFromNet();
    }

    @Override
    public void setKeyWords(String query) {
        // Resets paging but sends no request. The new keywords take effect at the next fetch, and
        // a refreshDatas then starts again from page 0.
        this.keyWords = query;
        codeIndex = 0;
    }

    /***
     * 设置是否确认问题
     * */

    @Override
    public void confirm(String id, boolean status, final int position) {

        RequestParams params = new RequestParams(API.POST_CONFIRM_QUALITY_PROBLEM);
        params.addParameter("zlysid", id);
        // The server receives 1 for true and 0 for false.
        params.addParameter("status", status == true ? 1 : 0);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Every outcome reports confirmFinished with the given position. It is true only
                // for status 1, and error and non-1 status both report false, so the view can
                // update or restore that row.
                if (result.status == 1)
                    view.confirmFinished(position,true);
                else{
                    view.confirmFinished(position,false);
                    view.showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String e) {
                view.showMessage(reason.toString());
                view.confirmFinished(position,false);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /***
     * 获取筛选问题数据
     *
     * @param searchStatusId 筛选状态
     * */

    @Override
    public void getProblemSearchItem(final String searchStatusId) {
        // Year and month come from the fields, not from arguments. They reflect the last setMonth,
        // setDate or setData, including a month that getDatasFromNet rewrote to "0".
        RequestParams params = new RequestParams(API.GET_PROBLEM_SEARCH_ITEM);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("year",year);
        params.addParameter("month",month);
        params.addParameter("searchStatusId",searchStatusId);
        XHttp.get(params, SearchItemResponse.class, new RequestCallBack<SearchItemResponse>() {
            @Override
            public void onSuccess(SearchItemResponse result) {
                if (result.status == 1) {

                    view.showSearchItems(result.datas);

                } else {
                    view.showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String e) {
                view.showMessage(reason.toString());
            }

            // Nothing to hide here, since this request never shows a loading dialog.
            @Override
            public void onFinish() {

            }
        }, API.GET_PROBLEM_SEARCH_ITEM);
    }
}
