/*
 * Keeps the ranking query's filters and paging state, and turns each change into a request to
 * API.STANDARD_PERSON_LIST. Every setter and start reset the page to 0 before calling
 * getPersonData, while loadMore advances the page. Page-0 requests bump a generation counter that
 * each callback captures, so responses from before a later reset are dropped, and a failed later
 * page rolls the page number back. Results go to the view's refreshList or loadMoreData, and the
 * view's loading dialog is shown before each request.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.score_ranking;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class ScoreRankingPresenter extends ScoreRankingContract.Presenter {

    public String roleId = "";//角色ID
    public String startDate = "2016-11-9";//开始时间yyyy-MM-dd
    public String endDate = "2016-12-9";//结束时间yyyy-MM-dd
    /**
     * Read from the logged-in user once, when the presenter is built. setCompany replaces it.
     */
    public String companyId = UserHelper.getUser().zUId + "";//公司ID
    private String keyWords;
    private int codePage;// 当前页面（默认从0开始）
    private int pageGeneration;// 每次请求第一页时递增

    public ScoreRankingPresenter(ScoreRankingContract.View view) {
        super(view);
    }

    @Override
    public void setRole(String roleId) {
        this.roleId = roleId;
        codePage = 0;
        getPersonData();
    }
    @Override
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        codePage = 0;
        getPersonData();
    }

    @Override
    public void setMonth(String year, String month) {
        // Builds the inclusive first and last day of the month, or of the whole year when month is
        // 全部. It sets day 1, then steps one day back from the first day of the following period.
        // For example, month 2 gives the 1st of February, and the 1st of March minus one day gives
        // the 28th or 29th.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cd = Calendar.getInstance();
        // year must parse as an integer, and so must month unless it is 全部. Any other text throws
        // NumberFormatException.
        if(month.equals("全部")){
            cd.set(Calendar.YEAR,Integer.parseInt(year));
            cd.set(Calendar.MONTH,0);
            cd.set(Calendar.DATE,1);//把日期设置为当年第一天
            startDate = simpleDateFormat.format(cd.getTime());

            cd.set(Calendar.YEAR, Integer.parseInt(year) + 1);
            cd.add(Calendar.DATE, -1);//把日期设置为当年最后一天
            endDate = simpleDateFormat.format(cd.getTime());
        }else {
            cd.set(Calendar.YEAR, Integer.parseInt(year));
            cd.set(Calendar.MONTH, Integer.parseInt(month)-1);
            cd.set(Calendar.DATE, 1);//把日期设置为当月第一天
            startDate = simpleDateFormat.format(cd.getTime());

            // For month 12, MONTH becomes 12, which the lenient Calendar rolls into January of the
            // next year, so the end date is still the 31st of December.
            cd.set(Calendar.MONTH, Integer.parseInt(month));
            cd.add(Calendar.DATE, -1);//把日期设置为当月最后一天
            endDate = simpleDateFormat.format(cd.getTime());
        }
        codePage = 0;
        getPersonData();
    }
    @Override
    public void setCompany(String company) {
        this.companyId = company;
        codePage = 0;
        getPersonData();
    }
    @Override
    public void setKeyWords(String key) {
        this.keyWords = key;
        codePage = 0;
        getPersonData();
    }
    @Override
    public void loadMore() {
        // The page number advances before the request, and a failed request steps it back.
        codePage++;
        getPersonData();
    }

    @Override
    public void start() {
        codePage = 0;
        getPersonData();
    }
    @Override
    public void destroy() {

    }
    /**
     * -----------网络请求
     */

    public void getPersonData() {
        // keyWords is reread from the view on every request, so a value set through setKeyWords
        // lasts only until here. This fragment's getSearchKey returns null.
        keyWords = view.getSearchKey();
        RequestParams params = new RequestParams(API.STANDARD_PERSON_LIST);
        params.addParameter("comid", companyId);//公司ID
        params.addParameter("role", roleId);//角色ID
        params.addParameter("begin", startDate);//开始时间yyyy-MM-dd
        params.addParameter("end", endDate);//结束时间yyyy-MM-dd
        params.addParameter("keywords", keyWords);//关键字
        params.addParameter("code", codePage);//页码，0表示第一页
        // Only first-page requests start a new generation, so loadMore responses stay valid until
        // the next reset.
        if (codePage == 0) {
            pageGeneration++;
        }
        final int requestPage = codePage;
        final int requestGeneration = pageGeneration;
        view.showLoadingDialog();
        XHttp.get(params, ScoreRankingResponse.class, new RequestCallBack<ScoreRankingResponse>() {
            @Override
            public void onSuccess(ScoreRankingResponse result) {
                if (requestGeneration != pageGeneration) {
                    return;
                }
                // Only status 1 counts as success. Any other status shows the server's msg.
                if (result.status == 1) {
                    for (ScoreRankingResponse.DatasBean bean : result.datas) {
                        bean.itemList = bean.getItemList(bean);
                    }
                    // The page is the one the request was sent with; responses from before a
                    // later first-page request are ignored.
                    // Page 0 replaces the list; any later page is appended.
                    if (requestPage == 0) {
                        view.refreshList(result.datas);
                    } else {
                        view.loadMoreData(result.datas);
                    }
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String result) {
                // The page steps back only if no reset happened and no later loadMore has moved
                // it. For example, a failed page 1 turns codePage back to 0, so the next loadMore
                // asks for page 1 again.
                if (requestGeneration == pageGeneration && requestPage > 0 && codePage == requestPage) {
                    codePage--;
                }
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        },API.STANDARD_PERSON_LIST);
    }
}
