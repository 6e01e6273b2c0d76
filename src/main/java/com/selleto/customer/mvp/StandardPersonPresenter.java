/*
 * Loads a paged list of per-user records for a date range, optionally narrowed by one region
 * level, a role, jlUserId and a search key, and posts holiday settings for a single user. The
 * role, date, month, company and keyword setters each reset codePage to 0 and call getPersonData,
 * while loadMore advances one page. The province, city, zuid and mdId setters only change fields
 * for the next fetch. getPersonData sends page 0 to refreshList and later pages to loadMoreData,
 * and steps codePage back when a later page fails.
 */
package com.selleto.customer.mvp;

import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.customer.respone.KnotParagraphRole;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class StandardPersonPresenter extends StandardPersonContract.Presenter {

    public String roleId = "";
    public String jlUserId = "";
    public String year;
    public String month;
    public String startDate = "2016-11-9";
    public String endDate = "2016-12-9";
    /**
     * Each of the four region setters below stores its position as a string and clears the other
     * three, and a position of -1 clears its own level, so after any setter at most one level is
     * nonempty; none of them fetches.
     */
    public String provinceId;
    public String cityId;
    public String zuid;
    public String mdId;
    public String companyId;

    private String keyWords;
    /**
     * Zero-based page sent as code.
     */
    private int codePage;

    public StandardPersonPresenter(StandardPersonContract.View view) {
        super(view);
        companyId = "" + UserHelper.getUser().zUId;
    }


    @Override
    public void setRole(String roleId, String jlUserId) {
        this.roleId = roleId;
        this.jlUserId = jlUserId;
        codePage = 0;
        getPersonData();
    }

    public void setProvinceId(int position) {
        if (position == -1){
            provinceId = "";
        }else {
            provinceId = String.valueOf(position);
        }
        cityId = "";
        zuid = "";
        mdId = "";
    }

    public void setCityId(int position) {
        provinceId = "";
        if (position == -1){
            cityId = "";
        }else {
            cityId = String.valueOf(position);
        }
        zuid = "";
        mdId = "";
    }

    public void setZuid(int position) {
        provinceId = "";
        cityId = "";
        if (position == -1){
            zuid = "";
        }else {
            zuid = String.valueOf(position);
        }
        mdId = "";
    }

    public void setMdId(int position) {
        provinceId = "";
        cityId = "";
        zuid = "";
        if (position == -1){
            mdId = "";
        }else {
            mdId = String.valueOf(position);
        }
    }

    @Override
    public void setDate(String start, String end) {
        startDate = start;
        endDate = end;
        codePage = 0;
        getPersonData();
    }

    /**
     * Role options come from a separate request with no loading dialog; a failure only shows a
     * message.
     */
    public void getKnotParagraphRole() {
        RequestParams params = new RequestParams(API.GET_STANDARDPERSON_LIST);
        params.addParameter("typeId", "2");
        XHttp.get(params, KnotParagraphRole.class, new RequestCallBack<KnotParagraphRole>() {
            @Override
            public void onSuccess(KnotParagraphRole response) {
                if (response.status == 1) {
                    view.loadRoleData(response.datas);
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_STANDARDPERSON_LIST);

    }

    @Override
    public void setMonth(String year, String month) {
        // Day 1 is set before any getTime, so today's day of month cannot push the start into
        // another month. For 全部 the range runs from January 1 to the day before January 1 of the
        // next year. For month 12, MONTH 11 gives December 1, then MONTH 12 rolls into next
        // January and minus one day gives December 31. Any other month text must parse as an
        // integer, or Integer.parseInt throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        if (month.equals("全部")) {
            c.set(Calendar.YEAR, Integer.parseInt(year));
            c.set(Calendar.MONTH, 0);  // 0 is January
            c.set(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(c.getTime());
            c.set(Calendar.YEAR, Integer.parseInt(year) + 1);
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = sdf.format(c.getTime());
        } else {
            c.set(Calendar.YEAR, Integer.parseInt(year));
            c.set(Calendar.MONTH, Integer.parseInt(month) - 1);  // 0 is January
            c.set(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(c.getTime());
            // first day of the next month, minus one day
            c.set(Calendar.MONTH, Integer.parseInt(month));
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = sdf.format(c.getTime());
        }
        codePage = 0;
        getPersonData();
    }

    @Override
    public void setCompany(String position) {
        codePage = 0;
        getPersonData();
    }

    @Override
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        codePage = 0;
        getPersonData();
    }

    @Override
    public void loadMore() {
        // Advances before fetching; getPersonData steps back if this page fails.
        codePage++;
        getPersonData();
    }

    @Override
    public void setHoliday(boolean isExemption, GetStandardManagementBean.DatasBean datasBean,
                           String date, int id) {

        view.showLoadingDialog();

        RequestParams rp = new RequestParams(API.SET_HOLIDAY);
        rp.addParameter("apikey", "YOUR_API_KEY");
        rp.addParameter("userId", datasBean.UserId);
        rp.addParameter("date", date);
        // isExemption decides whether id is sent as exemption or as leave.
        if (isExemption){
            rp.addParameter("exemption", id);
        }else {
            rp.addParameter("leave", id);
        }
        XHttp.post(rp, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.loadChange();
                    view.showToast("设置成功");
                } else {
                    // A non-1 status takes the failure path: the toast joins reason and server
                    // message, and refreshList gets null.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString() + "_" + msg);
                view.refreshList(null);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void start() {
        codePage = 0;
        getPersonData();
    }

    @Override
    public void destroy() {

    }

    public void getPersonData() {
        view.showLoadingDialog();
        // keyWords is re-read from the view on every fetch, so the view's search text is what gets
        // sent.
        keyWords = view.getSearchKey();

        RequestParams params = new RequestParams(API.GETSTANDERMANAGEMENT);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("begin", startDate);
        params.addParameter("end", endDate);
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        params.addParameter("roleId", roleId);
        params.addParameter("jlUserId", jlUserId);
        params.addParameter("keywords", keyWords);
        params.addParameter("code", codePage);
        // Remembers the page this request asked for, since codePage may change before the reply.
        final int requestPage = codePage;


        XHttp.get(params, GetStandardManagementBean.class, new RequestCallBack<GetStandardManagementBean>() {
            @Override
            public void onSuccess(GetStandardManagementBean response) {

                if (response.status == 1) {
                    // The current codePage, not requestPage, decides between replacing and
                    // appending.
                    if (codePage == 0) {
                        view.refreshList(response.datas);
                    } else {
                        view.loadMoreData(response.datas);
                    }
                } else {
                    // Any non-1 status clears the shown list with an empty one, whatever page was
                    // asked for.
                    view.refreshList(response.datas = new ArrayList<GetStandardManagementBean.DatasBean>());
                    view.showMessage(response.msg);
                    // A failed later page is rolled back only if codePage is unchanged: loadMore
                    // moves 2 to 3 and the request fails, so it returns to 2. If setDate reset it
                    // to 0 in the meantime, it stays 0.
                    if (requestPage > 0 && codePage == requestPage) {
                        codePage--;
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
                if (requestPage > 0 && codePage == requestPage) {
                    codePage--;
                }
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Both the loading dialog and the refresh indicator end here on every outcome.
                view.stopRefresh();
            }
        }, API.GETSTANDERMANAGEMENT);

    }

}
