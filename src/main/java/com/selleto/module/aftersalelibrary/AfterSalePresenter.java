/*
 * Loads the paged after-sale list and the after-sales staff list over HTTP and pushes the results
 * to the contract View. Filter setters that reload reset pageCode to 0 before calling loadData,
 * while loadMoreData advances it. loadData builds a statistics query when StatisticsKey is set,
 * and otherwise a full filter query from year, month, region ids and status fields. Replies for a
 * page that is no longer current are dropped. List and staff requests are tagged with their URLs
 * so that destroy can cancel them.
 */
package com.selleto.module.aftersalelibrary;

import android.text.TextUtils;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.aftersalelibrary.shoot.AfterSaleListResponse;
import com.selleto.module.api.API;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class AfterSalePresenter extends AfterSaleContract.Presenter {


    /**
     * When StatisticsKey is non-empty, loadData sends it with startDate and endDate and skips
     * every other filter; setRemindData sets all three.
     */
    public String  startDate,endDate;//时间段筛选
    public String StatisticsKey;//筛选的入口
    /**
     * Both start empty and are sent as they are until setMonth sets them. month may be "全部", which
     * the code treats as the whole year.
     */
    public String month = "", year = "";
    /**
     * After any of the four region setters runs, at most one of these ids is non-empty, and an
     * empty value means that level is not filtered.
     */
    public String provinceId = "", cityId = "", zuid = "", mdId = "";
    /**
     * 0 means no staff filter: loadData omits AfterSalesUserId in that case, and setMonth resets
     * it to 0.
     */
    int AfterSalesPerson_id = 0;//售后人员id

    private String TAG = AfterSalePresenter.class.getSimpleName();
    /**
     * pageCode is the page of the latest list request, with 0 as the first page. The three status
     * filters default to 0 and are sent with every filter query.
     */
    int pageCode, AssignStatus, CompleteStatus, BudgetStatus;
    int userId;
    Role role;

    public AfterSalePresenter(AfterSaleContract.View view, int userId, Role role) {
        super(view, userId, role);
        this.userId = userId;
        this.role = role;
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar targetTime = Calendar.getInstance();
        // month must be non-null, and year must parse as an integer in both branches. Outside
        // "全部", month must parse as well, or Integer.parseInt throws NumberFormatException before
        // any reload.
        if (month.equals("全部")) {//只查询年份
            targetTime.set(Calendar.YEAR, Integer.parseInt(year));
            targetTime.set(Calendar.MONTH, 0);
            targetTime.set(Calendar.DAY_OF_MONTH, 1);
            targetTime.set(Calendar.YEAR, Integer.parseInt(year) + 1);
            targetTime.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            targetTime.set(Calendar.YEAR, Integer.parseInt(year));
            // Month strings are 1-based, so "2" selects Calendar index 1. Moving to the next
            // month's first day and then back one day lands on the last day of month 2.
            targetTime.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            targetTime.set(Calendar.DAY_OF_MONTH, 1);
            targetTime.set(Calendar.MONTH, Integer.parseInt(month));
            targetTime.add(Calendar.DAY_OF_MONTH, -1);
        }
        // A new period invalidates the paging position and the chosen staff member, and the staff
        // list is reloaded for the new year and month right after.
        pageCode = 0;
        AfterSalesPerson_id = 0;
        loadData();
        loadAfterSalesPerson();
    }

    @Override
    public void setCompany(String s) {
        pageCode = 0;
        loadData();
    }

    private String keyWords;
    @Override
    public void setKeyWords(String s) {
        keyWords = s;
        pageCode = 0;
        loadData();
    }

    @Override
    public void refreshData() {
        pageCode = 0;
        loadData();
    }

    @Override
    public void loadMoreData() {
        pageCode++;
        loadData();
    }

    @Override
    public void start() {

    }


    /**
     * -1 clears the province filter, and any other id is stored as text; cityId, zuid and mdId are
     * cleared either way. None of the region setters reloads, so a refreshData call is needed to
     * apply them.
     */
    public void setProvinceId(int id) {
        if (id == -1)
            this.provinceId = "";
        else
            this.provinceId = String.valueOf(id);
        cityId = "";
        zuid = "";
        mdId = "";
    }

    /**
     * For example, setCityId(5) leaves cityId as "5" and provinceId, zuid and mdId empty.
     */
    public void setCityId(int id) {
        this.provinceId = "";
        if (id == -1)
            this.cityId = "";
        else
            this.cityId = String.valueOf(id);
        zuid = "";
        mdId = "";
    }

    public void setZuid(int id) {
        this.provinceId = "";
        this.cityId = "";
        if (id == -1)
            this.zuid = "";
        else
            this.zuid = String.valueOf(id);
        mdId = "";
    }

    public void setMdId(int id) {
        this.provinceId = "";
        this.cityId = "";
        this.zuid = "";
        if (id == -1)
            this.mdId = "";
        else
            this.mdId = String.valueOf(id);
    }

    @Override
    public void assignAfterSaleMan(int photosFolderId, int userId, int afterSalesUserId) {
        view.showLoadingDialog();

    }

    private void loadData() {
        RequestParams params = new RequestParams(API.GET_AFTER_MARKET_LIST);
        params.addParameter("UserId", userId);
        params.addParameter("Code", pageCode);
        params.addParameter("KeyWords", keyWords);
        // TextUtils.isEmpty treats null and "" alike, so statistics mode stays off until
        // setRemindData supplies a non-empty key.
        if(!TextUtils.isEmpty(StatisticsKey)){
            params.addParameter("statisticsKey", StatisticsKey);
            params.addParameter("startDate", startDate);
            params.addParameter("endDate", endDate);
        }else{
            if (FileConfig.appName.equals("juelaotou")) {
                params.addParameter("isSelf", 1);
            }
            params.addParameter("Year", year);
            params.addParameter("Month", month);
            params.addParameter("ProvinceId", provinceId);
            params.addParameter("CityId", cityId);
            params.addParameter("ZUid", zuid);
            params.addParameter("MDId", mdId);
            params.addParameter("AssignStatus", AssignStatus);
            params.addParameter("CompleteStatus", CompleteStatus);
            if (AfterSalesPerson_id != 0) {
                params.addParameter("AfterSalesUserId", AfterSalesPerson_id);
            }
            params.addParameter("BudgetStatus", BudgetStatus);
        }

        // The page is captured at send time so onSuccess can spot a stale reply. For example,
        // loadMoreData sends page 1, then refreshData sets pageCode to 0; the late page-1 reply
        // then fails requestPage != pageCode and is dropped.
        final int requestPage = pageCode;
        XHttp.get(params, AfterSaleListResponse.class, new RequestCallBack<AfterSaleListResponse>() {
            @Override
            public void onSuccess(AfterSaleListResponse response) {
                if (response.status == 1) {
                    if (requestPage != pageCode) {
                        return;
                    }
                    // Page 0 always replaces the View's list, even with an empty result. For later
                    // pages, an empty result means the end of the data.
                    if (pageCode == 0) {
                        if (RuleUtils.isEmptyList(response.datas)) {
                            view.refreshList(response.datas);
                        } else {
                            view.refreshList(response.datas);
                        }
                    } else {
                        if (RuleUtils.isEmptyList(response.datas)) {
                            view.noMoreData();
                        } else {
                            view.addDataToList(response.datas);
                        }
                    }
                } else {
                    // A status other than 1 goes through this callback's own onError, so server
                    // errors and transport failures end in the same toast.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString() + "_" + message);

            }

            @Override
            public void onFinish() {
                view.loadFinish();
            }
        }, API.GET_AFTER_MARKET_LIST);


    }

    @Override
    public void loadAfterSalesPerson() {
        RequestParams params = new RequestParams(API.GET_AFTER_SALES_USER_LIST);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("userId", userId);
        CL.e(TAG, "售后人员的请求:" + params.toString());
        XHttp.get(params, AfterSalesPersonListResponse.class, new RequestCallBack<AfterSalesPersonListResponse>() {
            @Override
            public void onSuccess(AfterSalesPersonListResponse response) {
                if (response.status == 1) {
                    // A null staff list is replaced with an empty one, so the View never receives
                    // null on success.
                    if (response.datas == null) {
                        response.datas = new ArrayList<>();
                    }
                    view.loadAfterSalesPersonResult(response.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast("加载失败：" + reason + "_" + message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_AFTER_SALES_USER_LIST);
    }

    /**
     * true is sent as status 1 and false as 0. The View gets confirmFinished with the same pos:
     * true on success, and false after a server refusal (with its msg) or a transport error (with
     * the reason).
     */
    @Override
    public void confirm(int afterSalesId, boolean status, int pos) {
        RequestParams params = new RequestParams(API.CONFIRM_AFTER_SALES);
        params.addParameter("AfterSalesId", afterSalesId);
        params.addParameter("status", status ? 1 : 0);
        // The dialog shown here is hidden in onFinish. This post carries no tag, so destroy does
        // not cancel it.
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    view.confirmFinished(pos, true);
                } else {
                    view.confirmFinished(pos, false);
                    view.showToast(baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
                view.confirmFinished(pos, false);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    /**
     * Each of the four setters from here down stores its value, restarts at page 0 and reloads at
     * once, unlike the region setters.
     */
    public void setAssignStatus(int assignStatus) {
        AssignStatus = assignStatus;
        pageCode = 0;
        loadData();
    }

    public void setCompleteStatus(int completeStatus) {
        CompleteStatus = completeStatus;
        pageCode = 0;
        loadData();
    }

    public void setBudgetNotStandard(int budgetStatus) {
        BudgetStatus = budgetStatus;
        pageCode = 0;
        loadData();
    }

    public void AfterSalesPersonID(int afterSalesPerson_id) {
        AfterSalesPerson_id = afterSalesPerson_id;
        pageCode = 0;
        loadData();
    }

    /**
     * 释放Http请求
     */
    @Override
    public void destroy() {
        // Requests tagged with the list URL and the person-list URL are cancelled here.
        XHttp.cancelByTag(API.GET_AFTER_MARKET_LIST);
        XHttp.cancelByTag(API.GET_AFTER_SALES_USER_LIST);
    }

    /**
     * Stores the statistics entry and its date range without reloading. A non-empty key switches
     * later loadData calls to statistics mode, and null or "" switches them back.
     */
    @Override
    public void setRemindData(String startDate, String endDate,String StatisticsKey) {
        this.startDate=startDate;
        this.endDate=endDate;
        this.StatisticsKey=StatisticsKey;
    }

    @Override
    public void setDate(String s1, String s2) {

    }
}
