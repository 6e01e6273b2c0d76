/*
 * Loads a paged sales ranking from the statistics endpoint and a role list from the company-user
 * endpoint, and hands the results to the contract's view. The presenter holds every filter: year,
 * month, role, searched user, range, type and one location level. Most filter setters reset the
 * page counter and reload at once. The location setters only store the id, and startSearch does
 * the reload. A sequence number taken when a first-page request is built lets ranking replies from
 * superseded loads be dropped.
 */
package com.selleto.module.worksitelistlibrary.ranking.presenter;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.worksitelistlibrary.ranking.bean.RankingDataBean;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class RankingPresenter extends RankingContract.Presenter {
    private String TAG = RankingPresenter.class.getSimpleName();
    private String year;
    private String month;

    /**
     * Zero means no user is searched, and the search_user_id parameter is then left out of the
     * request.
     */
    private int search_user_id = 0;
    /**
     * Unlike the searched user, the role id is always sent, zero included.
     */
    private int roleId = 0;

    public RankingPresenter(RankingContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void destroy() {

    }

    /**
     * Like the other filter setters, this clears Code to 0 before reloading so the results start
     * again from the first page.
     */
    public void setRankingRange(int code) {
        RankingRange = code;
        Code = 0;
        loadDate(Code);
    }

    public void setRankingType(int code) {
        RankingType = code;
        Code = 0;
        loadDate(Code);
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        Code = 0;
        loadDate(Code);
    }


    @Override
    public void setcelue_Id(int code) {//角色
        roleId = code;
        Code = 0;
        loadDate(Code);
    }

    public void setSearch_user_id(int search_user_id) {
        this.search_user_id = search_user_id;
        Code = 0;
        loadDate(Code);
    }


    @Override
    public void loadCelue() {
        // Fetches the roles for the current user and passes the list to view.loadCelueResult.
        RequestParams requestParams = new RequestParams(API.GET_COMPANY_USER_LIST);
        requestParams.addParameter("type", "role");
        requestParams.addParameter("userId", UserHelper.getUser().id);

        CL.e(TAG, "角色:" + requestParams.toString());

        XHttp.get(requestParams, PersonListResponse.class, new RequestCallBack<PersonListResponse>() {
            @Override
            public void onSuccess(PersonListResponse response) {
                // A status of 0 is routed through this callback's own onError, so it gives the
                // same failure toast as a transport error.
                if (response.status == 0) {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                } else {
                    if (response.roleList == null) {
                        response.roleList = new ArrayList<>();
                    }
                    // The first entry is dropped only when there are at least two, so a single
                    // role is kept; a null list becomes an empty one.
                    if (response.roleList.size() > 1) {
                        response.roleList.remove(0);
                    }
                    view.loadCelueResult(response.roleList);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showToast("加载失败：" + failedReason + "_" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();

            }
        }, API.GET_COMPANY_USER_LIST);

    }

    /**
     * Code is a running total of the increments passed to loadDate and is sent to the server as
     * "code".
     */
    int Code = 0;
    /**
     * refreshSeq is raised on each first-page request and stamped on every request built after it.
     */
    private int refreshSeq = 0;
    int RankingRange = 2;
    int RankingType  = 1;


    @Override
    public void loadDate(int code) {
        // Example: loadDate(0) leaves Code at 0, counts as a first page and bumps refreshSeq; a
        // later loadDate(1) makes Code 1 and keeps the same sequence number.
        Code += code;
        final int page = Code;
        // A first-page request starts a new load, so replies to requests made before it are ignored.
        if (page == 0) {
            refreshSeq++;
        }
        final int seq = refreshSeq;
        RequestParams requestParams = new RequestParams(API.GETSTATISTICS);
        requestParams.addParameter("method", "select");
        requestParams.addParameter("user_id", UserHelper.getUser().id);
        requestParams.addParameter("code", Code);
        requestParams.addParameter("pageSize", 15);
        requestParams.addParameter("year", year);
        // The 全部 value is rewritten to "0" in the field itself, so later calls send "0" directly;
        // month must be set before the first load.
        if (month.equals("全部")) {//全部改为0
            month = "0";
        }
        requestParams.addParameter("month", month);
        if (search_user_id != 0) {
            requestParams.addParameter("search_user_id", search_user_id);
        }
        requestParams.addParameter("provinceId", ProvinceId);
        requestParams.addParameter("cityId", CityId);
        requestParams.addParameter("zuid", Zuid);
        requestParams.addParameter("mdId", MdId);

        requestParams.addParameter("RankingRange", RankingRange);
        requestParams.addParameter("RankingType", RankingType);
        requestParams.addParameter("RoleId", roleId);
        CL.e(TAG, "获取排名的链接:" + requestParams.toString());
        view.showLoadingDialog();
        XHttp.get(requestParams, RankingDataBean.class, new RequestCallBack<RankingDataBean>() {
            @Override
            public void onSuccess(RankingDataBean t) {
                // A reply stamped with an older sequence number belongs to a load that a newer
                // first-page request replaced, so it is discarded.
                if (seq != refreshSeq) {
                    return;
                }
                if (t.Code == 0) {
                    // The page is taken from when the request was built, not when the response
                    // arrives. Zero hands the data to loadRefreshDate, and any other value to loadDate.
                    if (page == 0) {
                        view.loadRefreshDate(t.Data);
                    } else {
                        view.loadDate(t.Data);
                    }
                } else {
                    view.showMessage(t.Message);
                }


            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GETSTATISTICS);


    }

    /**
     * The four location ids are all sent on every ranking request; the setters below keep at most
     * one of them nonzero.
     */
    int ProvinceId = 0;//省id
    int CityId = 0;//市id
    int Zuid = 0;//组id
    int MdId = 0;//门店id

    @Override
    public void setProvinceId(int id) {
        this.ProvinceId = id;
        CityId = 0;//市id
        Zuid = 0;//组id
        MdId = 0;//门店id
    }

    @Override
    public void setCityId(int id) {
        this.CityId = id;
        ProvinceId = 0;//省id
        Zuid = 0;//组id
        MdId = 0;//门店id
    }

    @Override
    public void setZuid(int id) {
        this.Zuid = id;
        ProvinceId = 0;//省id
        CityId = 0;//市id
        MdId = 0;//门店id
    }

    @Override
    public void setMdId(int id) {
        this.MdId = id;
        ProvinceId = 0;//省id
        CityId = 0;//市id
        Zuid = 0;//组id
    }

    @Override
    public void startSearch() {
        Code = 0;
        loadDate(Code);
    }
}
