/*
 * Keeps local craft-step and worksite records in line with the server and tells registered screens
 * about changes. Upload flags and location text for a step are written to the CraftStepBean table
 * by stepId, and each successful write is followed by notifyLocalChanged. syncWorkSite requests
 * one worksite, saves or deletes the local copy depending on the response status, and reports
 * through notifySyncCompleted or notifyError; its finish callback passes the jjId to the single
 * OnWorksiteChanged listener. Listeners are held in static fields, so they are shared across the
 * whole process.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.helper.WorkSiteListDBHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class CraftStepHelper {
    private String TAG = CraftStepHelper.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static CraftStepHelper mInstance = new CraftStepHelper();

    public static CraftStepHelper getInstance() {
        return mInstance;
    }

    /**
     * Static but set through an instance method: there is one slot for the whole process, and each
     * call replaces the previous listener.
     */
    private static OnWorksiteChanged onWorksiteChanged;

    public void setOnWorksiteChanged(OnWorksiteChanged onWorksiteChanged) {
        this.onWorksiteChanged = onWorksiteChanged;
    }

    /**
     * 更新指定流程数据的状态
     *
     * @param stepId 流程ID
     * @param status 0位置上传成功  1工地照片上传成功 2视频上传成功
     */
    public void updateCraftStep(String stepId, int status) {
        KeyValue keyValue;
        // Picks the flag column from status; for example, status 1 sets isUploadPic to "1" on rows
        // whose stepId matches, and any status outside 0 to 2 returns without touching the
        // database or notifying.
        switch (status) {
            case 0:
                keyValue = new KeyValue("isUploadLocation", "1");
                break;
            case 1:
                keyValue = new KeyValue("isUploadPic", "1");
                break;
            case 2:
                keyValue = new KeyValue("isUploadVideo", "1");
                break;
            default:
                return;
        }

        try {
            // update holds the number of rows changed; listeners are notified even when it is 0.
            int update = DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class,
                    WhereBuilder.b("stepId", "=", stepId), keyValue);
            CL.e("工艺更改为已上传图片：" + update);
            notifyLocalChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新指定流程数据的状态
     *
     * @param stepId 流程ID
     * @param addr   地址
     */
    public void updateLocationAddress(String stepId, String addr) {
        KeyValue locationAddress = new KeyValue("locationAddress", addr);
        try {
            int update = DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class,
                    WhereBuilder.b("stepId", "=", stepId), locationAddress);
            ALog.d("工艺更改为已上传位置：" + update);
            notifyLocalChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs after the address write, even if that write threw, and sets isUploadLocation;
        // listeners therefore get onLocalChanged twice for one successful call.
        updateCraftStep(stepId, 0);
    }

    /**
     * 清除位置
     *
     * @param stepId 流程ID
     */
    public void deleteLocationAddress(String stepId) {
        // Only the address and date text are blanked; the isUploadLocation flag set by
        // updateCraftStep is left unchanged.
        KeyValue locationAddress = new KeyValue("locationAddress", "");
        KeyValue locationDate = new KeyValue("locationDate", "");
        try {
            DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class,
                    WhereBuilder.b("stepId", "=", stepId), locationAddress, locationDate);
            notifyLocalChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地工地
     */
    public static WorkSiteResponse.JJListBean getLocalWorkSite(int jjId) {
        // Only starts syncWorkSite and always returns null; the worksite reaches listeners through
        // onSyncCraftStep from the request callback.
        try {
            syncWorkSite(jjId);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(FailedReason.SQL_ERROR, "获取网络数据失败，请检查网络。");
        }
        return null;
    }

    public static WorkSiteResponse.JJListBean getLocalWorkSite1(int jjId) {
        try {
            // Reads the stored copy directly; if reading throws, listeners get SQL_ERROR, a sync
            // is started and null is returned.
            return WorkSiteListDBHelper.getWorkSiteById(jjId);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(FailedReason.SQL_ERROR, "获取网络数据失败，请检查网络。");
            syncWorkSite(jjId);
        }
        return null;
    }

    /**
     * 获取指定的数据
     *
     * @param stepId 工艺流程ID
     */
    public WorkSiteResponse.JJListBean.CraftStepBean getCraftStepById(String stepId) {
        try {
            return DBHelper.db.findById(WorkSiteResponse.JJListBean.CraftStepBean.class, stepId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步工地数据
     *
     * @param jjId 工地ID
     */
    public static void syncWorkSite(final int jjId) {
        // Without a logged-in user nothing is requested, and no listener, including
        // OnWorksiteChanged, is called.
        if (VWLHelper.getUser() == null) return;
        CL.e("workList", "syncWorkSite");
        RequestParams params = new RequestParams(API.GET_WORKSITE_LIST);
        params.addParameter("UserID", VWLHelper.getUser().id + "");
        params.addParameter("jjid", jjId + "");
        params.addParameter("isweek", "1");
        CL.e("CraftStepHelper", "syncWorkSite在这里请求===" + params.toString());
        XHttp.get(params, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {
            @Override
            public void onSuccess(WorkSiteResponse response) {
                // Status 1 with a non-empty list saves and broadcasts only the first entry; an
                // empty list or a null first entry, like status 3, reports EMPTY_DATA and deletes
                // the local worksite; any other status reports SERVER_REPROT_ERROR with the server
                // message.
                if (response.status == 1) {
                    if (RuleUtils.isEmptyList(response.JJList) || response.JJList.get(0) == null) {
                        notifyError(FailedReason.EMPTY_DATA, response.msg);
                        WorkSiteListDBHelper.deleteWorkSiteById(jjId + "");
                        return;
                    }
                    try {
                        WorkSiteListDBHelper.saveWorkSite(response.JJList.get(0));
                        notifySyncCompleted(response.JJList.get(0));
                    } catch (DbException e) {
                        e.printStackTrace();
                        notifyError(FailedReason.SQL_ERROR, "数据同步失败");
                    }
                } else if (response.status == 3) {
                    notifyError(FailedReason.EMPTY_DATA, response.msg);
                    WorkSiteListDBHelper.deleteWorkSiteById(jjId + "");
                } else {
                    notifyError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Transport failures pass the reason with an empty message, so listeners must word
                // their own text.
                notifyError(reason, "");
            }

            @Override
            public void onFinish() {
                if (onWorksiteChanged != null) {
                    onWorksiteChanged.finish(jjId);
                }
            }
        }, API.GET_WORKSITE_LIST);
    }

    /**
     * Weak references let a screen be collected without unregistering; cleared entries are skipped
     * when notifying but stay in the list until removed.
     */
    private static LinkedList<WeakReference<? extends OnCraftStepChanged>> sCallbacks;

    static {
        sCallbacks = new LinkedList<>();
    }

    private static void notifySyncCompleted(WorkSiteResponse.JJListBean sourceData) {
        if (sCallbacks == null) return;
        // Listeners must not call addListener or removeListener from inside a callback, here or in
        // the two notify methods below: changing the LinkedList during the for-each loop throws
        // ConcurrentModificationException.
        for (WeakReference<? extends OnCraftStepChanged> callback : sCallbacks) {
            if (callback == null || callback.get() == null)
                continue;
            callback.get().onSyncCraftStep(sourceData);
        }
    }

    private static void notifyLocalChanged() {
        if (sCallbacks == null) return;
        for (WeakReference<? extends OnCraftStepChanged> callback : sCallbacks) {
            if (callback == null || callback.get() == null)
                continue;
            callback.get().onLocalChanged();
        }
    }

    private static void notifyError(FailedReason reason, String message) {
        if (sCallbacks == null) return;
        for (WeakReference<? extends OnCraftStepChanged> callback : sCallbacks) {
            if (callback == null || callback.get() == null)
                continue;
            callback.get().onError(reason, message);
        }
    }

    public interface OnCraftStepChanged {
        void onSyncCraftStep(WorkSiteResponse.JJListBean craftStepBean);

        void onLocalChanged();

        void onError(FailedReason reason, String message);
    }

    public interface OnWorksiteChanged {
        void finish(int jjId);
    }

    public void addListener(OnCraftStepChanged l) {
        if (l == null) return;
        // Inserted at the head, so the newest listener is notified first; adding the same listener
        // twice makes it be called twice.
        WeakReference<OnCraftStepChanged> onCraftStepChangedWeakReference = new WeakReference<>(l);
        sCallbacks.add(0, onCraftStepChangedWeakReference);
    }

    public static void removeListener(OnCraftStepChanged l) {
        int size = sCallbacks.size();
        if (l == null) return;

        LinkedList<Integer> index = new LinkedList<>();
        for (int i = 0; i < sCallbacks.size(); i++) {
            if (l != sCallbacks.get(i).get()) {
                continue;
            }
            // Indexes are stored in descending order, so removing a higher one never shifts a
            // lower one still waiting; for example, matches at 1 and 3 give [3, 1].
            index.add(0, i);
        }

        for (Integer integer : index) {
            // The int cast selects remove(int index) instead of remove(Object).
            WeakReference<? extends OnCraftStepChanged> remove = sCallbacks.remove((int) integer);
        }
    }

    public static void removeAllListener() {
        // Removing the list's own elements from itself empties it, while the list object stays for
        // later addListener calls.
        sCallbacks.removeAll(sCallbacks);
    }
}
