/*
 * Loads a worksite list into the view, either from the local store or page by page over HTTP, and
 * keeps the local worksite data current. Local loads run on a thread pool, store the converted
 * list in dataList and then post a message to the Handler, which hands that list to the view. HTTP
 * loads use code as the page index: start, 强制刷新, searchDatas and setUserId reset it to 0, and
 * loadMore advances it unless the last request failed. After each successful page, a background
 * task queues detail downloads for worksites that are stale or forced. It also fetches operation
 * history, posts a completion toggle and mirrors one worksite into the local database.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.os.Handler;
import android.os.Message;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ThreadPoolUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListDBHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListHelper;
import com.selleto.module.worksitelistlibrary.list.MyWorksiteContract;
import com.selleto.module.worksitelistlibrary.list.MyWorksiteManager;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;
import com.selleto.module.worksitelistlibrary.list.operate_history.OperateHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWorksitePresenter extends MyWorksiteContract.Presenter {
    private String TAG = MyWorksitePresenter.class.getSimpleName();
    private String userId;
    /**
     * isEnd1 and poor are filters sent as IsEnd1 and Poor on every list request. 关键字 is read by
     * parseLocalRunnable only when it runs.
     */
    private String isEnd1;
    private String poor;
    private String 关键字;
    //工地基本信息的过期时间
    private static int timeOut = 60 * 60 * 24;
    private Handler handler;
    /**
     * Reused by each loadWorksiteInfo call, which clears it first.
     */
    private ArrayList<Integer> taskIds = new ArrayList<>();
    /**
     * Written on a pool thread by parseLocalRunnable and read on the Handler's thread after the
     * message is sent.
     */
    private List<WorksiteListResponse.DatasBean> dataList;
    /**
     * Page index sent as "index". At 0 a response replaces the view's list; above 0 it is
     * appended.
     */
    private int code;
    // 上次请求失败时为true，下次加载更多时重新请求这一页
    private boolean isLoadFailed;
    private String listingsName = "";

    public MyWorksitePresenter(MyWorksiteContract.View view,
                               String userId) {
        super(view);
        // The no-argument Handler binds to the Looper of the thread that builds the presenter, so
        // handleMessage runs on that thread and may update the view.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both branches pass dataList, so the view gets the list even when it is empty,
                // which clears it when the local store has no match.
                if (!RuleUtils.isEmptyList(dataList)) {
                    view.notifyListView(dataList);
                } else {
                    view.notifyListView(dataList);
                }
            }
        };
        this.userId = userId;
    }

    @Override
    public void getDataFromLocal() {
        ThreadPoolUtils.execute(parseLocalRunnable);
    }

    @Override
    public void getDataFromLocal(String 关键字) {
        // The keyword is kept in the field, so a later getDataFromLocal() without an argument
        // filters by the last keyword given.
        this.关键字 = 关键字;
        ThreadPoolUtils.execute(parseLocalRunnable);
    }

    private Runnable parseLocalRunnable = new Runnable() {
        @Override
        public void run() {
            // The message is sent only after dataList is assigned, so the Handler always sees the
            // finished list.
            List<WorkSiteResponse.JJListBean> list = WorkSiteListHelper.getInstance().getLocalWorkSiteList(关键字);
            dataList = parseDataList(list);
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Returns an empty list, never null, for null or empty input.
     */
    private List<WorksiteListResponse.DatasBean> parseDataList(List<WorkSiteResponse.JJListBean> workSiteBeen) {
        List<WorksiteListResponse.DatasBean> datasBeen = new ArrayList<>();
        if (RuleUtils.isEmptyList(workSiteBeen)) {
            return datasBeen;
        }
        for (WorkSiteResponse.JJListBean workSiteBean : workSiteBeen) {
            datasBeen.add(parseDataBean(workSiteBean));
        }
        return datasBeen;
    }

    private WorksiteListResponse.DatasBean parseDataBean(WorkSiteResponse.JJListBean workSiteBean) {
        WorksiteListResponse.DatasBean datasBean = new WorksiteListResponse.DatasBean();
        datasBean.setStartDate(workSiteBean.strDate);
        datasBean.setPbDateTime(workSiteBean.lastDate);
        datasBean.setJJId(workSiteBean.JJId);
        datasBean.setListingsImg(workSiteBean.JJImg);
        datasBean.setListingsName(workSiteBean.JJName);
        datasBean.setWeek(workSiteBean.decorationProcedure);
        datasBean.setSAddress(workSiteBean.SAddress);
        datasBean.setRoomNumber(workSiteBean.RoomNumber);
        datasBean.setIsEnd(workSiteBean.IsEnd);
        // startDays must be a decimal integer string. Otherwise Integer.parseInt throws and the
        // runnable ends before sending its message.
        datasBean.setDuration(Integer.parseInt(workSiteBean.startDays));
        datasBean.setNum(workSiteBean.num);
        datasBean.setZlysunm(workSiteBean.zlysunm);
        datasBean.setPoornum(workSiteBean.Poornum);
        // Missing nick and foreman names become "" so the view never gets null for them.
        datasBean.setUserNickName(StringUtils.isEmpty(workSiteBean.UserNickName)?"":workSiteBean.UserNickName);
        datasBean.setForemanName(StringUtils.isEmpty(workSiteBean.ForemanName)?"":workSiteBean.ForemanName);
        return datasBean;
    }

    @Override
    public void getDataFromHttp(final boolean froceRefresh) {
        RequestParams requestParams = new RequestParams(API.GET_MY_WORKSITE_LIST);
        requestParams.addParameter("UserId", userId);
        requestParams.addParameter("index", code);
        requestParams.addParameter("ListingsNames", listingsName);
        requestParams.addParameter("IsEnd1", isEnd1);
        requestParams.addParameter("Poor", poor);

        // newIntencent is a static field of ConstructionListActivity. When set, its date range and
        // statistics key are added and a loading dialog is shown, which onFinish hides under the
        // same check.
        if (ConstructionListActivity.newIntencent != null) {
            requestParams.addParameter("startDate", ConstructionListActivity.newIntencent.startDate);
            requestParams.addParameter("endDate", ConstructionListActivity.newIntencent.endDate);
            requestParams.addParameter("statisticsKey", ConstructionListActivity.newIntencent.StatisticsKey);
            view.showLoadingDialog();
        }
        XHttp.get(requestParams, WorksiteListResponse.class, new RequestCallBack<WorksiteListResponse>() {
            @Override
            public void onSuccess(final WorksiteListResponse response) {
                // Pull-up is re-enabled on any response, including one with a failing status.
                view.setCanPullUp(true);
                if (response.status == 1) {
                    isLoadFailed = false;
                    // The detail check does per-item database lookups, so it runs on an xUtils
                    // task thread. It reads only JJId, so the name rewrite below does not affect
                    // it.
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            loadWorksiteInfo(response.getDatas(), froceRefresh);
                        }
                    });
                    if (!RuleUtils.isEmptyList(response.getDatas())) {
                        for (WorksiteListResponse.DatasBean bean : response.getDatas()) {
                            // For example, name "A" and room "302" become "A 302".
                            bean.setListingsName(bean.getListingsName() + " " + bean.getRoomNumber());
                        }
                    }
                    if (code > 0) {
                        view.addDatas(response.getDatas());
                    } else {
                        view.notifyListView(response.getDatas());
                    }
                } else {
                    // With isLoadFailed set, the next loadMore keeps code unchanged and asks for
                    // the same page again.
                    isLoadFailed = true;
                    view.showLoadErrorDialog(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                isLoadFailed = true;
                view.showLoadErrorDialog("获取工地数据失败，错误码为：“" + failedReason.toString() + "”。");
            }

            @Override
            public void onFinish() {
                if (ConstructionListActivity.newIntencent != null) {
                    view.hindLoadingDialog();
                }
                // Runs after success or error, so the load-more footer always stops.
                view.stopLoadMore();
            }
        }, API.GET_MY_WORKSITE_LIST);
    }

    /**
     * Synchronized because several responses can start this check on background threads while they
     * share taskIds.
     */
    private synchronized void loadWorksiteInfo(List<WorksiteListResponse.DatasBean> datas, boolean froceRefresh) {
        if (datas == null) {
            return;
        }
        taskIds.clear();
        for (WorksiteListResponse.DatasBean data : datas) {
            long fromLastTime = WorkSiteListDBHelper.getWorksitePassedUpdateTime(StringUtils.parseInt(data.getJJId()));
            boolean isFinished = WorkSiteListDBHelper.getWorksiteIsEnd(StringUtils.parseInt(data.getJJId()));
            ALog.d("上次刷新距离现在的时间：" + fromLastTime + "s，请求方式：" + (froceRefresh ? "强制刷新" : "不强制刷新"));
            // && binds tighter than ||, so this reads froceRefresh || (stale && not finished). For
            // example, 90000 s > 86400 on an unfinished site queues it, while a finished site is
            // queued only when forced.
            if (froceRefresh || fromLastTime > timeOut && !isFinished) {
                taskIds.add(Integer.parseInt(data.getJJId()));
                ALog.d("强制刷新工地：" + data.getJJId());
            }
        }
        // The list is handed over even when empty.
        MyWorksiteManager.getInstance().addDownLoadTask(taskIds);
    }


    @Override
    public void loadMore() {
        // The index is increased before the request, so the first loadMore asks for page 1. After
        // a failed request the same page is asked for again.
        if (!isLoadFailed) code++;
        getDataFromHttp(false);
    }

    @Override
    public void setLoadType(String isEnd1, String Poor) {
        // Only stores the filters. The reload is left to the view through autoRefresh.
        this.isEnd1 = isEnd1;
        this.poor = Poor;
        view.autoRefresh();
    }

    @Override
    public void searchDatas(String listingsName) {
        // Resetting code makes the search result replace the list rather than append to it.
        code = 0;
        this.listingsName = listingsName;
        getDataFromHttp(false);
    }

    @Override
    public void setUserId(String userId) {
        // The new user's list starts again from page 0.
        code = 0;
        this.userId = userId;
        getDataFromHttp(false);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void getOperateHistory(String jjId) {
        RequestParams requestParams = new RequestParams(API.GET_OPERATE_HISTORY);
        requestParams.addParameter("jjid", jjId);
        // The dialog is hidden in onFinish whether the request succeeds or fails.
        view.showLoadingDialog();
        XHttp.get(requestParams, OperateHistoryResponse.class, new RequestCallBack<OperateHistoryResponse>() {
            @Override
            public void onSuccess(OperateHistoryResponse response) {
                if (response.status == 1) {
                    view.refreshOperateList(response.getDatas());
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_OPERATE_HISTORY);
    }

    @Override
    public void changeCompletedOperation(String jjId) {
        RequestParams requestParams = new RequestParams(API.CHANGE_COMPLETED_OPERATION);
        requestParams.addParameter("apiKey", "YOUR_API_KEY");
        requestParams.addParameter("jjid", jjId);
        // Uses the logged-in user's id, not the userId field used for the list.
        requestParams.addParameter("userid", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    // The view flips its switch only on status 1. Otherwise the server message is
                    // shown.
                    view.changeSwitchStatus();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }


    @Override
    public void start() {
        // Resets to the first page without forcing detail downloads. Only stale, unfinished
        // worksites are queued.
        code = 0;
        getDataFromHttp(false);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void 强制刷新() {
        // Passing true queues every worksite on the first page for a detail download, whatever its
        // age.
        code = 0;
        getDataFromHttp(true);
    }

    /**
     * Fetches one worksite with isweek set to 1. An empty list, a null first entry or status 3
     * deletes the local row, and status 1 with data saves the first entry. Any other status leaves
     * the database untouched.
     */
    public void syncWorkSite(final int jjId) {
        RequestParams requestParams = new RequestParams(API.GET_WORKSITE_LIST);
        requestParams.addParameter("UserID", "" + UserHelper.getUser().id);
        requestParams.addParameter("jjid", "" + jjId);
        requestParams.addParameter("isweek", "1");
        XHttp.get(requestParams, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {
            @Override
            public void onSuccess(WorkSiteResponse response) {
                if (response.status == 1) {
                    if (RuleUtils.isEmptyList(response.JJList) || response.JJList.get(0) == null) {
                        WorkSiteListDBHelper.deleteWorkSiteById("" + jjId);
                    } else {
                        try {
                            WorkSiteListDBHelper.saveWorkSite(response.JJList.get(0));
                        } catch (DbException e) {
                            // A save failure is only printed, so the local row keeps its previous
                            // contents.
                            e.printStackTrace();
                        }
                    }
                } else if (response.status == 3) {
                    WorkSiteListDBHelper.deleteWorkSiteById("" + jjId);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WORKSITE_LIST);
    }
}
