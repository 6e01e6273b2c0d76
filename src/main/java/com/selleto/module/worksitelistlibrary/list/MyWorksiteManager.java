/*
 * Queues worksite ids and syncs them one at a time through CraftStepHelper, using one shared
 * instance. addDownLoadTask appends new ids to a static queue and starts the chain when it is
 * idle. Each finish callback drops the finished id and starts the next head; an empty queue marks
 * the manager idle and posts CODE_LOAD_FINISH on EventBus. getWorkSiteById syncs one worksite
 * outside the queue and, on success, posts EventGetWorkSite, which the worksite list fragment
 * answers by reloading from local data.
 */
package com.selleto.module.worksitelistlibrary.list;

import android.util.Log;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.helper.EventGetWorkSite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyWorksiteManager {
    public String TAG = getClass().getName();
    /**
     * Static queue of worksite ids waiting for sync; its head is the one being synced.
     */
    public static List<Integer> taskIds = new ArrayList<>();
    /**
     * True when no sync chain is running; addDownLoadTask starts a chain only then.
     */
    private boolean isTaskFinish = true;
    private List<Integer> restartList = new ArrayList<>();
    private CraftStepHelper craftStepHelper = new CraftStepHelper();

    private static MyWorksiteManager myWorksiteManager;

    private MyWorksiteManager() {
    }

    public static synchronized MyWorksiteManager getInstance() {
        if (myWorksiteManager == null) {
            myWorksiteManager = new MyWorksiteManager();
        }
        return myWorksiteManager;
    }

    /**
     * Starts the chain with the head of the shared queue, then advances it under the manager's
     * lock in the finish callback. Returns early on an empty queue.
     */
    public void syncAllWorksite(List<Integer> taskIds) {

        if (RuleUtils.isEmptyList(this.taskIds)) return;

        CraftStepHelper.syncWorkSite(this.taskIds.get(0));
        Log.d(TAG, "start____taskIds: " + String.valueOf(this.taskIds.get(0)));
        craftStepHelper.setOnWorksiteChanged(new CraftStepHelper.OnWorksiteChanged() {
            @Override
            public void finish(int currentTaskId) {
                synchronized (MyWorksiteManager.this) {

                    // Removes by value rather than index, hence the Integer.valueOf.
                    MyWorksiteManager.this.taskIds.remove(Integer.valueOf(currentTaskId));

                    if (MyWorksiteManager.this.taskIds.size() > 0) {
                        CraftStepHelper.syncWorkSite(MyWorksiteManager.this.taskIds.get(0));
                        Log.d(TAG, "taskIds: " + String.valueOf(MyWorksiteManager.this.taskIds.get(0)));
                    } else {
                        Log.d(TAG, "EventBus: finish");
                        isTaskFinish = true;
                        MyWorksiteManager.this.taskIds.clear();
                        EventBus.getDefault().post(CODE_LOAD_FINISH);
                    }
                }
            }
        });
    }

    /**
     * Appends ids that aren't already queued; for example, queue [3] plus [3, 5] gives [3, 5].
     * Syncing starts only if no chain is running.
     */
    public synchronized void addDownLoadTask(List<Integer> taskIds) {

        for (Integer taskId : taskIds) {
            if (MyWorksiteManager.this.taskIds.contains(taskId)) {
                continue;
            }
            MyWorksiteManager.this.taskIds.add(taskId);
        }

        if (MyWorksiteManager.this.taskIds.size() == 0) return;

        if (isTaskFinish) {
            syncAllWorksite(taskIds);
            isTaskFinish = false;
        }

    }

    /**
     * Drops an id by value. If that id is the head being synced, its finish callback finds nothing
     * to remove and moves on to the next head.
     */
    public void removeWorksite(int taskId) {
        if (taskIds.contains(taskId)) {
            taskIds.remove(Integer.valueOf(taskId));
        }
    }

    /**
     * Empties the queue; the next finish callback then finds it empty and marks the manager idle.
     */
    public void cancleSync() {
        taskIds.clear();
    }

    private CraftStepHelper.OnCraftStepChanged listener;

    /**
     * One-off sync of a single worksite. The listener removes itself on success or error, and only
     * success posts EventGetWorkSite.
     */
    public void getWorkSiteById(int id) {
        listener = new CraftStepHelper.OnCraftStepChanged() {
            @Override
            public void onSyncCraftStep(WorkSiteResponse.JJListBean data) {
                CraftStepHelper.removeListener(this);
                EventBus.getDefault().post(new EventGetWorkSite());
            }

            @Override
            public void onError(FailedReason result, String info) {
                CraftStepHelper.removeListener(this);
            }

            @Override
            public void onLocalChanged() {

            }
        };
        CraftStepHelper.getInstance().addListener(listener);
        CraftStepHelper.syncWorkSite(id);
    }


    /**
     * String posted on EventBus when the queue drains.
     */
    public static final String CODE_LOAD_FINISH = "loadFinish";
}
