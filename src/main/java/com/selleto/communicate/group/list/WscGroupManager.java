package com.selleto.communicate.group.list;

import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.communicate.push.EventReadMsg;
import com.selleto.communicate.remote.WscGroupService;
import com.selleto.communicate.utils.WscGroupType;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ThreadPoolUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description:群组的管理
 * 处理对群组的所有网络请求
 * </p>
 */

public class WscGroupManager {

    /**
     * Created on the first getInstance call and reused after that. The constructor is public, so
     * other instances can still exist.
     */
    private static WscGroupManager sInstence;
    private WscGroupService wscGroupService;
    private OnSyncGroupsListener onSyncGroupsListener;
    /**
     * This is a static queue of type ids that are still waiting to sync, shared by every instance.
     * The head of the queue is always the next type to request.
     */
    private static ArrayList<Integer> taskIds = new ArrayList<>();

    public static WscGroupManager getInstance() {
        if (null == sInstence) {
            sInstence = new WscGroupManager();
        }
        return sInstence;
    }


    public WscGroupManager() {
        wscGroupService = WscGroupService.getInstance();
    }

    public void addListener(OnSyncGroupsListener onSyncGroupsListener) {
        // The listener is stored on the shared instance, so each call replaces the previous
        // listener. Only one listener receives results.
        this.getInstance().onSyncGroupsListener = onSyncGroupsListener;
    }

    public void removeListener(OnSyncGroupsListener onSyncGroupsListener) {
        // Only the listener still stored is cleared, so a later listener keeps its results.
        if (this.getInstance().onSyncGroupsListener == onSyncGroupsListener) {
            this.getInstance().onSyncGroupsListener = null;
        }
    }


    /**
     * 同步所有的群组数据
     */
    public void syncAllGroups(int currentUser, int code) {
        if (null == this.getInstance().wscGroupService)
            return;
        for (int typeId : WscGroupType.TYPES) {
            // Each id is inserted at index 0, so the queue ends up in reverse order. For example,
            // TYPES {1, 2, 4} gives [4, 2, 1], and type 4 is requested first.
            taskIds.add(0, typeId);
        }
        syncGroupByType(taskIds.get(0), currentUser, code, "", "", "", "", "");
    }

    /**
     * 根据群组的类型同步群组（多线程）
     * 所以返回的群组有工作群、项目群
     *
     * @param typeId:WscGroupType
     */
    public void syncGroupByType(final int typeId, final int currentUser, final int code, String searchName, String provinceId, String cityId, String zuid, String mdId) {
        wscGroupService.loadGroupsByType(typeId, currentUser, code, searchName, provinceId, cityId, zuid, mdId, new WscGroupService.OnLoadGroupsListener() {

            @Override
            public void onSuccess(final WscGroupResponse result) {
                // The database writes and the listener call run on a pool thread, not on the
                // caller's thread.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The response is tagged with the type it was requested for, because
                        // listeners filter results by this value.
                        result.type = typeId;
                        for (WscGroupResponse.WscGroup group : result.groups) {
                            group.classId = typeId;
                        }
                        WscGroupSqlManager.getInstance().synsGroups(result.groups, typeId);//群组
                        WscGroupSqlManager.getInstance().synsGroupTypes(result.types);//类型
                        ALog.d("saveGroupsType=" + typeId);
                        if (null != onSyncGroupsListener) {
                            onSyncGroupsListener.onSuccess(result);
                        }
                    }
                });

                // Requests are chained: the finished type is removed by value (the Integer cast
                // avoids remove(int index)), then the new head is requested. A failure ends the
                // chain and leaves the remaining ids queued.
                if (!RuleUtils.isEmptyList(taskIds)) {
                    taskIds.remove((Integer) typeId);
                    if (!RuleUtils.isEmptyList(taskIds)) {
                        syncGroupByType(taskIds.get(0), currentUser, code, searchName, provinceId, cityId, zuid, mdId);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != onSyncGroupsListener) {
                    onSyncGroupsListener.onFailed(msg);
                }
            }
        });
    }

    public void updateUnReadNum(WscGroupResponse.WscGroup group) {
        // Store the count on the group's type first, then zero the group's unread count, then post
        // the event.
        WscGroupSqlManager.getInstance().setTypesUnReadNum(group.classId, group.messageNum);
        WscGroupSqlManager.getInstance().setUnReadNum(group.groupId, 0);
        EventBus.getDefault().post(new EventReadMsg(group.groupId, group.messageNum - 0));
    }

    public interface OnSyncGroupsListener {
        void onSuccess(WscGroupResponse result);

        void onFailed(String msg);
    }
}
