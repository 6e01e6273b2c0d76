/*
 * Presenter for the paged list of a user's worksites. It fetches pages from the server, turns
 * locally cached worksites into the same row type, and queues downloads for worksites whose local
 * copy is stale. start, 强制刷新, searchDatas and setUserId reset the page index to 0 before calling
 * getDataFromHttp, while loadMore advances it. A successful page replaces or extends the view's
 * list, and a background task then picks which worksites to pass to MyWorksiteManager. The local
 * path reads the database on a pool thread and hands the rows back through a Handler.
 */
package com.selleto.module.worksitelistlibrary.list;

import android.os.Handler;
import android.os.Message;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ThreadPoolUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListDBHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListHelper;
import com.selleto.module.worksitelistlibrary.list.operate_history.OperateHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWorksitePresenter extends MyWorksiteContract.Presenter {
    /**
     * Page index sent as the "index" parameter. At 0 a successful reply replaces the view's list;
     * at any higher value it is appended.
     */
    private int code;
    /**
     * Set when the last page request failed, so the next loadMore asks for that page again.
     */
    private boolean isLoadFailed;
    private String TAG = MyWorksitePresenter.class.getSimpleName();
    /**
     * Written by parseLocalRunnable on a pool thread and read later in handler, so the message is
     * sent only after the field is set.
     */
    private List<WorksiteListResponse.DatasBean> dataList;
    /**
     * Reused across calls, because loadWorksiteInfo clears and refills it on every run; that
     * method is synchronized so two background runs don't interleave on it.
     */
    private ArrayList<Integer> taskIds = new ArrayList<>();
    private String userId;
    /**
     * Sent as the ListingsNames filter and stays empty until searchDatas sets it.
     */
    private String listingsName = "";
    /**
     * Filter passed to getLocalWorkSiteList. The no-argument getDataFromLocal reuses whatever the
     * last keyword call left here, or null if there was none.
     */
    private String 关键字;
    /**
     * Stays null until setLoadType stores it, and is sent as IsEnd1 on every list request (poor
     * likewise as Poor).
     */
    private String isEnd1;
    private String poor;

    public MyWorksitePresenter(MyWorksiteContract.View view, String userId) {
        super(view);
        this.userId = userId;
    }

    @Override
    public void getDataFromLocal() {
        ThreadPoolUtils.execute(parseLocalRunnable);
    }

    @Override
    public void getDataFromLocal(String keyword) {
        关键字 = keyword;
        ThreadPoolUtils.execute(parseLocalRunnable);
    }

    /**
     * Reads cached worksites on a ThreadPoolUtils thread and converts them to list rows. It then
     * posts message 0 so the view is updated through handler rather than from the pool thread.
     */
    private Runnable parseLocalRunnable = new Runnable() {
        @Override
        public void run() {
            List<WorkSiteResponse.JJListBean> worksiteDatas = WorkSiteListHelper.getInstance().getLocalWorkSiteList(关键字);
            dataList = parseDataList(worksiteDatas);
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Threshold compared with the seconds since a worksite's last local update. Without a forced
     * refresh, only worksites past it that are not ended are queued again.
     */
    private static int timeOut = 86400;
    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the Looper of the
     * thread that created the presenter. Both branches hand dataList, possibly empty, to the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!RuleUtils.isEmptyList(dataList)) {
                view.notifyListView(dataList);
            } else {
                view.notifyListView(dataList);
            }
        }
    };

    /**
     * Returns a new list in input order, and a null or empty input gives an empty list, not null.
     */
    private List<WorksiteListResponse.DatasBean> parseDataList(List<WorkSiteResponse.JJListBean> list) {
        List<WorksiteListResponse.DatasBean> datasBeen = new ArrayList<>();
        if (RuleUtils.isEmptyList(list)) return datasBeen;
        for (WorkSiteResponse.JJListBean jjListBean : list) {
            datasBeen.add(parseDataBean(jjListBean));
        }
        return datasBeen;
    }

    /**
     * Copies cache fields onto a row, some under other names: strDate becomes StartDate, lastDate
     * becomes PbDateTime and decorationProcedure becomes Week. A null or empty nickname or foreman
     * becomes "". startDays must hold a decimal integer, or Integer.parseInt throws and handler
     * never gets its message.
     */
    private WorksiteListResponse.DatasBean parseDataBean(WorkSiteResponse.JJListBean bean) {
        WorksiteListResponse.DatasBean datasBean = new WorksiteListResponse.DatasBean();
        datasBean.setStartDate(bean.strDate);
        datasBean.setPbDateTime(bean.lastDate);
        datasBean.setJJId(bean.JJId);
        datasBean.setListingsImg(bean.JJImg);
        datasBean.setListingsName(bean.JJName);
        datasBean.setWeek(bean.decorationProcedure);
        datasBean.setSAddress(bean.SAddress);
        datasBean.setRoomNumber(bean.RoomNumber);
        datasBean.setIsEnd(bean.IsEnd);
        datasBean.setDuration(Integer.parseInt(bean.startDays));
        datasBean.setNum(bean.num);
        datasBean.setZlysunm(bean.zlysunm);
        datasBean.setPoornum(bean.Poornum);
        datasBean.setUserNickName(StringUtils.isEmpty(bean.UserNickName) ? "" : bean.UserNickName);
        datasBean.setForemanName(StringUtils.isEmpty(bean.ForemanName) ? "" : bean.ForemanName);
        return datasBean;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getDataFromHttp(final boolean froceRefresh) {
        RequestParams params = new RequestParams(API.GET_MY_WORKSITE_LIST);
        params.addParameter("UserId", userId);
        params.addParameter("index", code);
        params.addParameter("ListingsNames", listingsName);
        params.addParameter("IsEnd1", isEnd1);
        params.addParameter("Poor", poor);
        CL.e(TAG, "BudPhotosFolder/listdet请求的接口=" + params.toString());
        XHttp.get(params, WorksiteListResponse.class, new RequestCallBack<WorksiteListResponse>() {
            @Override
            public void onSuccess(final WorksiteListResponse result) {
                view.hindLoadingDialog();
                view.setCanPullUp(true);
                // On status 1 the page is accepted: a cache refresh is queued on an x.task()
                // thread, and each name gets its room number appended (name "A" with room "12"
                // becomes "A 12"). The rows are then appended when code > 0 or replace the list
                // when code is 0.
                if (result.status == 1) {
                    isLoadFailed = false;
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            loadWorksiteInfo(result.getDatas(), froceRefresh);
                        }
                    });
                    if (!RuleUtils.isEmptyList(result.getDatas())) {
                        for (WorksiteListResponse.DatasBean bean : result.getDatas()) {
                            bean.setListingsName(bean.getListingsName() + " " + bean.getRoomNumber());
                        }
                    }
                    if (code > 0) {
                        view.addDatas(result.getDatas());
                    } else {
                        view.notifyListView(result.getDatas());
                    }
                } else {
                    // Both a non-1 status and onError mark the page as failed, so the next
                    // loadMore requests the same index again.
                    isLoadFailed = true;
                    view.showLoadErrorDialog(result.msg);
                }
            }

            @Override
            public void onError(FailedReason type, String error) {
                isLoadFailed = true;
                view.showLoadErrorDialog("获取工地数据失败，错误码为：“" + type.toString() + "”。");
            }

            @Override
            public void onFinish() {
                // Stops the load-more indicator once the request finishes, whether it succeeded or
                // not.
                view.stopLoadMore();
            }
        }, API.GET_MY_WORKSITE_LIST);
    }

    /**
     * Chooses which worksites in a page to queue for download. With froceRefresh every row is
     * added. Otherwise a row is added only if it is older than timeOut and not ended: time 90000
     * with isEnd false is added, but time 90000 with isEnd true, or time 3600, is not.
     */
    private synchronized void loadWorksiteInfo(List<WorksiteListResponse.DatasBean> data1, boolean froceRefresh) {
        if (data1 == null) {
            return;
        }
        // Cleared first so that ids from an earlier page are not queued again.
        taskIds.clear();
        for (WorksiteListResponse.DatasBean bean : data1) {

            long time = WorkSiteListDBHelper.getWorksitePassedUpdateTime(StringUtils.parseInt(bean.getJJId()));
            boolean isEnd = WorkSiteListDBHelper.getWorksiteIsEnd(StringUtils.parseInt(bean.getJJId()));
            ALog.d("上次刷新距离现在的时间：" + time + "s，请求方式：" + (froceRefresh ? "强制刷新" : "不强制刷新"));
            if (froceRefresh || (time > timeOut && !isEnd)) {
                // JJId must be a decimal integer here, since Integer.parseInt throws otherwise.
                taskIds.add(Integer.parseInt(bean.getJJId()));
                ALog.d("强制刷新工地：" + bean.getJJId());
            }
        }
        // The whole list, even when empty, is handed on once per page.
        MyWorksiteManager.getInstance().addDownLoadTask(taskIds);
    }

    @Override
    public void loadMore() {
        // The page index advances before the request, unless the last request failed: then the
        // same page is asked for again.
        if (!isLoadFailed) code++;
        getDataFromHttp(false);
    }


    @Override
    public void setLoadType(String isEnd1, String poor) {
        this.isEnd1 = isEnd1;
        this.poor = poor;
        view.autoRefresh();
    }

    @Override
    public void searchDatas(String listingsName) {
        // A new search starts at page 0 so its reply replaces the list instead of being appended.
        code = 0;
        this.listingsName = listingsName;
        getDataFromHttp(false);
    }

    @Override
    public void setUserId(String userId) {
        // Reloads the new user's list from the first page.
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
        RequestParams params = new RequestParams(API.GET_OPERATE_HISTORY);
        params.addParameter("jjid", jjId);
        // The dialog shown here is hidden in onFinish after either outcome.
        view.showLoadingDialog();
        XHttp.get(params, OperateHistoryResponse.class, new RequestCallBack<OperateHistoryResponse>() {
            @Override
            public void onSuccess(OperateHistoryResponse response) {
                if (response.status == 1) {
                    view.refreshOperateList(response.getDatas());
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason type, String error) {
                view.showMessage(type.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_OPERATE_HISTORY);
    }

    @Override
    public void changeCompletedOperation(String jjId) {
        RequestParams params = new RequestParams(API.CHANGE_COMPLETED_OPERATION);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("jjid", jjId);
        // Sends the logged-in user's id, not the userId field whose list this presenter shows.
        params.addParameter("userid", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    // On status 1 the view flips its switch; any other status shows the server's
                    // message.
                    view.changeSwitchStatus();
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason type, String error) {
                view.showMessage(type.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void start() {
        // Initial load of the first page, without forcing every worksite to be downloaded again.
        code = 0;
        getDataFromHttp(false);
    }

    @Override
    public void 强制刷新() {
        // Same as start except for getDataFromHttp(true), which makes loadWorksiteInfo queue every
        // worksite on the first page.
        code = 0;
        getDataFromHttp(true);
    }

    /**
     * @param jjId 同步某个工地的本地缓存与服务器的数据一致性
     */
    public void syncWorkSite(final int jjId) {
        CL.e("workList", "syncWorkSitejj");
        // Asks the worksite endpoint for this single id; the first entry of JJList, if present, is
        // taken as its current state.
        RequestParams params = new RequestParams(API.GET_WORKSITE_LIST);
        params.addParameter("UserID", UserHelper.getUser().id + "");
        params.addParameter("jjid", jjId + "");
        params.addParameter("isweek", "1");
        XHttp.get(params, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {
            @Override
            public void onSuccess(WorkSiteResponse response) {

                // Status 1 with no entry, or with a null first entry, deletes the local record;
                // otherwise the first entry overwrites the cache. Status 3 also deletes, and any
                // other status leaves the cache as it is.
                if (response.status == 1) {
                    if (RuleUtils.isEmptyList(response.JJList) || response.JJList.get(0) == null) {
                        WorkSiteListDBHelper.deleteWorkSiteById("" + jjId);
                        return;
                    }
                    try {
                        WorkSiteListDBHelper.saveWorkSite(response.JJList.get(0));
                    } catch (DbException e) {
                        // A failed save is only printed, so the cache keeps its previous row.
                        e.printStackTrace();
                    }
                }
                else if(response.status == 3){
                    WorkSiteListDBHelper.deleteWorkSiteById("" + jjId);
                }
            }

            @Override
            public void onError(FailedReason type, String error) {
                view.showMessage(type.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_WORKSITE_LIST);
    }
}
