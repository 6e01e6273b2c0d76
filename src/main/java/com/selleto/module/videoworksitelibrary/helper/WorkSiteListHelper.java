/*
 * Requests pages of work sites from the server and passes the results to registered listeners,
 * caching pages fetched without a search key in the local database through WorkSiteListDBHelper.
 * There is one shared instance, while the listener list is static and holds weak references, so
 * listeners that get collected are skipped instead of being kept alive. Listeners get
 * onSyncWorkSiteList before the database write, and onError for server, network or database
 * failures. Local reads fall back to a network sync of page 0 when the query throws.
 */
package com.selleto.module.videoworksitelibrary.helper;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

// 工地列表请求
public class WorkSiteListHelper {
    public static final int pageSize = 15;
    private String TAG = WorkSiteListHelper.class.getSimpleName();
    private static WorkSiteListHelper mInstance = new WorkSiteListHelper();

    public static WorkSiteListHelper getInstance() {
        return mInstance;
    }

    private boolean syncWorkSiteList = false;

    //加载工地列表数据（首页工地列表、附近工地列表）
    public void syncWorkSiteList(final String searchKey, final int pageCode) {
        CL.e("workList", "syncWorkSiteList");

        RequestParams params = new RequestParams(API.GET_WORKSITE_LIST);
        params.addQueryStringParameter("UserID", UserHelper.getUser().id + "");
        // The page number is sent as "code". On success, page 0 clears the local cache before its
        // rows are saved.
        params.addQueryStringParameter("code", pageCode + "");
        params.addQueryStringParameter("keywords", searchKey);
        // The page size of 15 is sent under the codeType key.
        params.addQueryStringParameter("codeType", pageSize + ""); //每页数量
        params.addQueryStringParameter("isCache", "1"); //缓存本地
        params.addParameter("isweek", "1");

        CL.e(TAG, "请求工地列表数据===" + params);
        XHttp.get(params, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {
                    @Override
                    public void onSuccess(WorkSiteResponse response) {
                        // On status 1, listeners are notified first and only unsearched results
                        // are saved; page 0 replaces the cache and later pages add to it.
                        if (response.status == 1) {
                            try {
                                notifySyncCompleted(response.JJList);
                                //只有工地列表才会缓存列表到本地（搜索结果不会更新本地数据）
                                if (StringUtils.isEmpty(searchKey)) {
                                    WorkSiteListDBHelper.saveWorkSiteList(response.JJList,
                                            pageCode == 0);
                                }

                            } catch (DbException e) {
                                e.printStackTrace();
                                // A database failure reaches listeners as an error after they have
                                // already received the data.
                                notifyError(FailedReason.SQL_ERROR, "数据同步失败");
                            }
                        } else if (response.status == 3) {
                            // Status 3 also delivers the list, but local data is cleared only when
                            // pageCode is -1.
                            notifySyncCompleted(response.JJList);
                            if (pageCode == -1) {
                                //清空全部
                                WorkSiteListDBHelper.deleteAllWorkSite();
                            }
                        } else {
                            // Any other status passes the server's msg to onError.
                            notifyError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                        }
                    }

                    @Override
                    public void onError(FailedReason error, String strResult) {
                        notifyError(error, "");
                    }

                    @Override
                    public void onFinish() {

                    }
                }
                , API.GET_WORKSITE_LIST
        );
    }

    /**
     * If the query throws, the result stays an empty list and a page-0 sync starts. An empty table
     * makes the helper return null, so callers can get either null or an empty list.
     */
    public List<WorkSiteResponse.JJListBean> getLocalWorkSiteList() {
        List<WorkSiteResponse.JJListBean> workSites = new ArrayList<>();
        try {
            workSites = WorkSiteListDBHelper.getWorkSiteList();
        } catch (DbException e) {
            e.printStackTrace();
            notifyError(FailedReason.SQL_ERROR, "获取本地数据失败,正在加载网络数据");
            syncWorkSiteList("", 0);
        }
        return workSites;
    }

    public List<WorkSiteResponse.JJListBean> getLocalWorkSiteList(String text) {
        List<WorkSiteResponse.JJListBean> workSites = new ArrayList<>();
        try {
            workSites = WorkSiteListDBHelper.getWorkSiteList(text);
        } catch (DbException e) {
            e.printStackTrace();
            notifyError(FailedReason.SQL_ERROR, "获取本地数据失败,正在加载网络数据");
            syncWorkSiteList("", 0);
        }
        return workSites;
    }


    /**
     * Listeners are called newest first, because addListener inserts at the head of the list.
     */
    private void notifySyncCompleted(List<WorkSiteResponse.JJListBean> data) {
        if (sCallbacks == null) {
            return;
        }
        for (WeakReference<? extends OnWorkSiteChanged> callback : sCallbacks) {
            // Cleared references are skipped but are not removed from the list.
            if (callback == null || callback.get() == null) {
                continue;
            }
            callback.get().onSyncWorkSiteList(data);
        }
    }

    private void notifyError(FailedReason error, String msg) {
        if (sCallbacks == null) {
            return;
        }
        for (WeakReference<? extends OnWorkSiteChanged> callback : sCallbacks) {
            if (callback == null || callback.get() == null) {
                continue;
            }
            callback.get().onError(error, msg);
        }
    }

    private static LinkedList<WeakReference<? extends OnWorkSiteChanged>> sCallbacks = new LinkedList<>();

    public void addListener(OnWorkSiteChanged callback) {
        if (callback == null) {
            return;
        }
        WeakReference<OnWorkSiteChanged> weakReference = new WeakReference<>(callback);
        // A callback added twice is registered twice and gets every event twice.
        sCallbacks.add(0, weakReference);
    }

    public static void removeListener(OnWorkSiteChanged callback) {
        if (callback == null) {
            return;
        }
        // Each index is added at the front, so indices end up in descending order. Removing the
        // highest first keeps the lower ones valid: matches at 1 and 3 give [3, 1].
        LinkedList<Integer> removeList = new LinkedList<>();
        for (int i = 0; i < sCallbacks.size(); i++) {
            // Matching is by identity, not by equals.
            if (callback == sCallbacks.get(i).get()) {
                removeList.add(0, i);
            }
        }

        for (Integer index : removeList) {
            // intValue makes this the remove(int) overload, which removes by position and not by
            // value.
            sCallbacks.remove(index.intValue());
        }
    }

    public static void removeAllListener() {
        // Removing the list's own contents leaves it empty.
        sCallbacks.removeAll(sCallbacks);
    }

    public interface OnWorkSiteChanged {
        void onSyncWorkSiteList(List<WorkSiteResponse.JJListBean> data);

        void onError(FailedReason error, String msg);
    }
}
