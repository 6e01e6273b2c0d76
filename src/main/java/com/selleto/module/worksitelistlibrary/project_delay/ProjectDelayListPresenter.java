/*
 * Presenter for a paged list of project delays, plus actions to post a delay or toggle a project's
 * finish flag. getDelayList sends the current page index and the view's filters; the reply either
 * replaces the list (page 0) or is appended, and pageCode advances only after a non-empty page.
 * refresh resets the page to 0 and bumps loadGeneration, so replies to earlier requests are
 * dropped. delayDate reloads the list through refresh when it succeeds, while doFinish changes the
 * given item's is_finish field in place.
 */
package com.selleto.module.worksitelistlibrary.project_delay;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class ProjectDelayListPresenter extends ProjectDelayListContract.Presenter {

    /**
     * Zero-based page index sent as "index". An empty page does not advance it, so the next load
     * asks for that same page again.
     */
    int pageCode;

    /**
     * Bumped on every refresh so list replies requested before it are ignored.
     */
    private int loadGeneration;

    public ProjectDelayListPresenter(ProjectDelayListContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    /**
     * 该方法获取列表 并对重要数字进行赋值
     */
    @Override
    public void getDelayList() {
        RequestParams params = new RequestParams(API.GET_PROJECT_DELAY_LIST);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("yanqi", view.getYanQiType());
        params.addParameter("yanqidays", view.getYnaQiDays());
        params.addParameter("index", pageCode);
        params.addParameter("isend", view.getIsSend());
        params.addParameter("date", view.getDate());
        params.addParameter("isdelay", view.getIsDelay());
        // The generation is captured when the request is built. For example, a load is sent at
        // generation 2, then refresh raises it to 3; the old reply compares 2 with 3 and returns
        // without touching the view.
        final int generation = loadGeneration;
        XHttp.get(params, ProjectDelayResponse.class, new RequestCallBack<ProjectDelayResponse>() {
            @Override
            public void onSuccess(ProjectDelayResponse projectDelayResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                if (projectDelayResponse.status == 1) {
                    if (projectDelayResponse.datas == null) {
                        view.showToast("数据为空");
                        return;
                    }
                    view.showStatistics(projectDelayResponse.datas.statistics);
                    // On page 0 an empty result still goes through refreshList, so rows from an
                    // earlier load are replaced by the empty list. On later pages the rows already
                    // shown stay, and noData is signalled.
                    if (RuleUtils.isEmptyList(projectDelayResponse.datas.gongqi)) {
                        if (pageCode == 0)
                            view.refreshList(projectDelayResponse.datas.gongqi);
                        view.showToast("数据为空");
                        view.noData();
                    } else {
                        if (pageCode == 0)
                            view.refreshList(projectDelayResponse.datas.gongqi);
                        else
                            view.showMoreList(projectDelayResponse.datas.gongqi);
                        // Incremented only after rows were delivered, so after page 0 succeeds the
                        // next call requests index 1.
                        pageCode++;
                    }
                } else {
                    // A status other than 1 reuses the error path, so the toast shows the reason
                    // joined to the server's msg with "_".
                    onError(FailedReason.SERVER_REPROT_ERROR, projectDelayResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exceptionMsg) {
                view.showToast(failedReason.toString() + "_" + exceptionMsg);
            }

            @Override
            public void onFinish() {
                view.loadFinish();
            }
        }, API.GET_PROJECT_DELAY_LIST);
    }

    @Override
    public void refresh() {
        // The page is reset and the generation raised before the request is built, so the new
        // request carries index 0 and the new generation value.
        pageCode = 0;
        loadGeneration++;
        getDelayList();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_DATE);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        params.addParameter("influenceDay", influenceDay);
        params.addParameter("reason", reason);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.showToast(baseResponse.msg);
                // Any reply reaching onSuccess, whatever its status, reloads the list from page 0.
                refresh();
            }

            @Override
            public void onError(FailedReason failedReason, String exceptionMsg) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void doFinish(final ProjectDelayResponse.DatasBean.GongqiBean item) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DO_FINISH);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", item.photos_folder_id);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.showToast(baseResponse.msg);
                if (baseResponse.status == 1) {
                    // Only on status 1: "1" becomes "0", and any other value, including null,
                    // becomes "1".
                    item.is_finish = "1".equals(item.is_finish) ? "0" : "1";
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exceptionMsg) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Called from onFinish next to hiding the dialog, so the view is notified whether
                // or not the toggle happened.
                view.setCompleteFinish();
            }
        });
    }
}
