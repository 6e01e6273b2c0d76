/*
 * Keeps group-chat messages in step between the remote chat and group services, the local message
 * and group database managers, and EventBus listeners. Each server result gets its groupId set,
 * its images, user data and standard beans stored, and is written to the message table before an
 * event is posted, so listeners read data already saved. Outgoing messages are saved to the send
 * box first, sent, and then fetched again by their server id to overwrite the pending row. One
 * lazily built instance holds the flage counter that limits those fetches, and all sends share it.
 */
package com.selleto.communicate.group.chat;

import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.communicate.db.WscMsgSqlManager;
import com.selleto.communicate.group.chat.MessageResponse.WscMessage;
import com.selleto.communicate.group.list.WscGroupResponse;
import com.selleto.communicate.group.list.WscGroupResponse.WscGroup;
import com.selleto.communicate.push.EventGroupChange;
import com.selleto.communicate.push.EventNewMsgArrived;
import com.selleto.communicate.push.EventRefreshMsg;
import com.selleto.communicate.push.EventSendMsg;
import com.selleto.communicate.push.EventSyncRoamMsg;
import com.selleto.communicate.remote.WscChatService;
import com.selleto.communicate.remote.WscGroupService;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 真正操作数据的地方！只做实现
 */
public class WscChatManager {

    /**
     * Created on the first getInstance call and reused afterwards; the static helpers at the end
     * of the class reach the services and database managers directly, not through this instance.
     */
    private static WscChatManager sInstence;

    public static WscChatManager getInstance() {
        if (sInstence == null) {
            sInstence = new WscChatManager();
        }
        return sInstence;
    }

    private String TAG = WscChatManager.class.getSimpleName();
    /**
     * Counts failed getMsgById requests. sendMsgToServer sets it to 0 before the first fetch, and
     * a successful fetch sets it to 3, which stops further retries.
     */
    private int flage = 0;

    /**
     * 获取最新消息
     *
     * @param groupId   群id
     * @param messageId 消息id
     */
    public void getNewMsg(final int groupId, final int groupType, final int messageId) {
        // The load is asynchronous, so the group check below runs before this callback and does
        // not wait for the message to be stored. A failed load posts nothing.
        WscChatService.getInstance().loadMsgById(messageId, new WscChatService.OnSyncMsgListener() {
            @Override
            public void onSuccess(WscMessage msg) {
                CL.e(TAG, "===获取到了新消息121===" + msg);
                // The server copy is stamped with the caller's groupId before the three store
                // calls, so the message and its related rows are saved under that group.
                msg.groupId = groupId;
                //存储消息中的图片
                msg.setImages2Db();
                //存储数据库
                msg.setBTSUser2Db();
                //存储操作中的图片标准
                msg.setStandardBeanDb();
                //添加到数据库消息表中
                WscMsgSqlManager.getInstance().insertOrUpdateMessage(msg);

                //更新群信息表中最后一条消息和时间
                List<Integer> list = WscGroupSqlManager.getInstance().addLastMsg(msg, groupType);
                // addLastMsg returns the ids of the affected groups, and the group change event is
                // posted with them before the new-message event.
                EventBus.getDefault().post(new EventGroupChange(list));
                //通知新消息到达
                EventBus.getDefault().post(new EventNewMsgArrived(msg));
            }

            @Override
            public void onFailed(String msg) {

            }
        });

        // Runs only when no group matches both the id and the type. A group stored under another
        // type is copied with the new classId. With no stored group at all, the group is loaded
        // from the server.
        if (WscGroupSqlManager.getInstance().getGroupsByIdAndType(groupId, groupType) == null) {
            List<WscGroup> list = WscGroupSqlManager.getInstance().getGroupsById(groupId);
            if (!RuleUtils.isEmptyList(list)) {
                final WscGroup wscGroup = list.get(0);
                wscGroup.classId = groupType;
                // The copy gets the current time as CreateDate. saveGroup then stores it as a
                // separate group entry for this type.
                wscGroup.CreateDate = DateUtils.formatDateAndTime(System.currentTimeMillis());
                WscGroupSqlManager.getInstance().saveGroup(wscGroup);
                EventBus.getDefault().post(new EventGroupChange(groupType));
            } else {
                // On success the server groups are synced for this id and a change is posted for
                // groupType. A failed load leaves the group missing and posts nothing.
                WscGroupService.getInstance().loadGroupsById(groupId, new WscGroupService.OnLoadGroupsListener() {
                    @Override
                    public void onSuccess(WscGroupResponse response) {
                        WscGroupSqlManager.getInstance().synsGroupsById(response.groups, groupId);
                        EventBus.getDefault().post(new EventGroupChange(groupType));
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }
        }
    }


    /**
     * 获取对应群的消息
     *
     * @param groupId 群Id
     */
    public List<WscMessage> getMessages(int groupId) {
        return WscMsgSqlManager.getInstance().getMessagesByGroupId(groupId);
    }

    /**
     * 获取数据库中消息
     *
     * @param groupId
     * @param pageSize
     */
    public List<WscMessage> getMessages(int groupId, boolean onlyShowAssMsg, int pageSize) {
        // Paged read. onlyShowAssMsg and pageSize go to the database manager unchanged, which
        // filters the messages and limits the count.
        return WscMsgSqlManager.getInstance().getMessagesByGroupId(groupId, onlyShowAssMsg, pageSize);
    }

    /**
     * Same arguments as the paged list read, but the manager returns a single message.
     */
    public WscMessage getMessage(int groupId, boolean onlyShowAssMsg, int pageSize) {
        return WscMsgSqlManager.getInstance().getMessageByGroupId(groupId, onlyShowAssMsg, pageSize);
    }

    /**
     * 下拉获取漫游消息
     *
     * @param groupId      群Id
     * @param messageId    消息Id
     * @param onlyShowAssMsg 隐藏消息标示
     * @param pageSize     分页读取的条目数量
     */
    public void syncRoamMessage(final int groupId, String messageId, final boolean onlyShowAssMsg, int pageSize) {
        CL.e("BaseC", "===========下拉获取漫游消息============");
        // Loads older server messages before messageId. Each result is prepared and stored, then
        // the whole batch is posted as EventSyncRoamMsg.
        WscChatService.getInstance().loadRoamMsg(groupId, messageId, onlyShowAssMsg, pageSize, new WscChatService.OnLoadRoamMsgListener() {
            @Override
            public void onSuccess(List<WscMessage> msgList) {
                for (WscMessage msg : msgList) {
                    msg.groupId = groupId;
                    //存储消息中的图片
                    msg.setImages2Db();
                    //存储数据库
                    msg.setBTSUser2Db();
                    //存储操作中的图片标准
                    msg.setStandardBeanDb();
                }
                CL.e("BaseC", "下拉获取到了漫游消息尺寸==" + msgList.size());
                //添加到数据库消息表中
                WscMsgSqlManager.getInstance().insertOrUpdateMessages(msgList);
                CL.e("BaseC", "下拉获取到了漫游消息发送事件");
                EventBus.getDefault().post(new EventSyncRoamMsg(msgList));
            }

            @Override
            public void onFailed(String msg) {
                // A failure still posts EventSyncRoamMsg, with an empty list, so listeners always
                // get a reply for each request.
                EventBus.getDefault().post(new EventSyncRoamMsg(new ArrayList<WscMessage>()));
            }
        });
    }

    /**
     * 下拉获取漫游本地消息
     *
     * @param groupId        群Id
     * @param messageId      消息Id
     * @param onlyShowAssMsg 隐藏消息标示
     * @param pageSize       分页读取的条目数量
     * @param time
     */
    public void syncRoamLocalMessage(final int groupId, String messageId, final boolean onlyShowAssMsg, String time, int pageSize) {
        CL.e("BaseC", "下拉获取本地漫游消息");
        // Integer.parseInt throws NumberFormatException when messageId is not a decimal integer,
        // including an empty string. The query result is posted as is, even when it is empty.
        List<WscMessage> localMessages = WscMsgSqlManager.getInstance().getLocalMessagesByGroupIdAndMessageID(groupId, Integer.parseInt(messageId), onlyShowAssMsg, time, pageSize, 10);
        EventBus.getDefault().post(new EventSyncRoamMsg(localMessages));
    }

    public void syncRoamLocalMessageNew(final int groupId, String messageId, final boolean onlyShowAssMsg, String time, int pageSize) {
        CL.e("BaseC", "下拉获取本地漫游消息");
        List<WscMessage> localMessages = WscMsgSqlManager.getInstance().getLocalMessagesByGroupIdAndMessageID(groupId, Integer.parseInt(messageId), onlyShowAssMsg, time, pageSize, 10);
        // Exactly 10 local messages, the same 10 passed to the query, counts as a full page and is
        // posted. Fewer, for example 4, means the local history ran short.
        if (localMessages.size() == 10) {
            EventBus.getDefault().post(new EventSyncRoamMsg(localMessages));
        } else {
            // When the device is online, syncRoamMessage posts the EventSyncRoamMsg instead, so
            // only one event is sent on each path. When offline, the short local page is posted.
            if (NetUtils.isConnected(BaseAPP.app, true))
                getInstance().syncRoamMessage(groupId, messageId, onlyShowAssMsg, pageSize);
            else
                EventBus.getDefault().post(new EventSyncRoamMsg(localMessages));

        }

    }

    /**
     * 获取服务器最新消息
     *
     * @param groupId
     * @param onlyShowAssMsg
     * @param pageSize
     */
    public void refreshMessage(final int groupId, final boolean onlyShowAssMsg, int pageSize) {
        CL.e("BaseC", "获取服务器数据");
        // The empty messageId asks the server for the newest page. refreshMessages replaces this
        // group's stored messages with the result. Failures post no EventRefreshMsg.
        WscChatService.getInstance().loadRoamMsg(groupId, "", onlyShowAssMsg, pageSize, new WscChatService.OnLoadRoamMsgListener() {
            @Override
            public void onSuccess(List<WscMessage> msgList) {
                CL.e("BaseC", "获取到了漫游数据==" + onlyShowAssMsg);
                for (WscMessage msg : msgList) {
                    msg.groupId = groupId;
                    //存储消息中的图片
                    msg.setImages2Db();
                    //存储数据库
                    msg.setBTSUser2Db();
                    //存储操作中的图片标准
                    msg.setStandardBeanDb();
                }
                //将消息保存到数据库中
                WscMsgSqlManager.getInstance().refreshMessages(groupId, msgList);
                CL.e("BaseC", "获取到的漫游消息长度===" + msgList.size());
                EventBus.getDefault().post(new EventRefreshMsg(msgList));
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 获取第一条
     *
     * @param groupId
     * @param onlyShowAssMsg
     * @param pageSize
     * @param messageId
     */
    public void refreshFirstMessage(final int groupId, final boolean onlyShowAssMsg, int pageSize, String messageId) {
        CL.e("BaseC", "有messageid获取服务器数据  messageId===" + messageId);
        // Same save-and-post flow as refreshMessage, but it calls loadRoamFirstMsg with the given
        // messageId. Failures are silent.
        WscChatService.getInstance().loadRoamFirstMsg(groupId, messageId, onlyShowAssMsg, pageSize, new WscChatService.OnLoadRoamMsgListener() {
            @Override
            public void onSuccess(List<WscMessage> msgList) {
                CL.e("BaseC", "有messageid获取到了漫游数据==" + onlyShowAssMsg);
                for (WscMessage msg : msgList) {
                    msg.groupId = groupId;
                    //存储消息中的图片
                    msg.setImages2Db();
                    //存储数据库
                    msg.setBTSUser2Db();
                    //存储操作中的图片标准
                    msg.setStandardBeanDb();
                }
                //将消息保存到数据库中
                WscMsgSqlManager.getInstance().refreshMessages(groupId, msgList);
                CL.e("BaseC", "有messageid获取到的漫游消息长度===" + msgList.size());
                EventBus.getDefault().post(new EventRefreshMsg(msgList));
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * 获取服务器最新消息
     *
     * @param groupId
     * @param onlyShowAssMsg
     * @param pageSize
     */
    public void refreshMessage(final int groupId, final boolean onlyShowAssMsg, int pageSize, String messageId) {
        CL.e("BaseC", "有messageid获取服务器数据  messageId===" + messageId);
        // Overload of the newest-page refresh that passes messageId to loadRoamMsg in place of the
        // empty string. Failures are silent.
        WscChatService.getInstance().loadRoamMsg(groupId, messageId, onlyShowAssMsg, pageSize, new WscChatService.OnLoadRoamMsgListener() {
            @Override
            public void onSuccess(List<WscMessage> msgList) {
                CL.e("BaseC", "有messageid获取到了漫游数据==" + onlyShowAssMsg);
                for (WscMessage msg : msgList) {
                    msg.groupId = groupId;
                    //存储消息中的图片
                    msg.setImages2Db();
                    //存储数据库
                    msg.setBTSUser2Db();
                    //存储操作中的图片标准
                    msg.setStandardBeanDb();
                }
                //将消息保存到数据库中
                WscMsgSqlManager.getInstance().refreshMessages(groupId, msgList);
                CL.e("BaseC", "有messageid获取到的漫游消息长度===" + msgList.size());
                EventBus.getDefault().post(new EventRefreshMsg(msgList));
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 发送新消息
     *
     * @param msg
     * @param groupId
     */
    public void sendNewMsg(WscMessage msg, final int groupId) {
        //将消息保存到数据库中待发送消息的位置
        msg.id = WscMsgSqlManager.getInstance().saveToSendBox(msg);
        // Until the server answers, the local row id also serves as msgId, so the message can be
        // shown and updated before it has a server id.
        msg.msgId = msg.id;
        //头像
        WscMsgSqlManager.getInstance().setMsgsImage(msg);
        //用户资料
        WscMsgSqlManager.getInstance().setMsgBTSUser(msg);
        // The type -1 is passed in place of a real group type. The group change is then posted
        // with the groupId alone.
        WscGroupSqlManager.getInstance().addLastMsg(msg, -1);
        EventBus.getDefault().post(new EventGroupChange(groupId));

        // The message is saved and announced first, so the send box keeps a row for it even if the
        // send fails.
        sendMsgToServer(msg);
    }

    /**
     * 客户专员发送新消息
     *
     * @param msg
     * @param groupId
     */
    public void sendDesignerMsg(WscMessage msg, final int groupId) {
        // Designer messages go straight to the server with no local row and no events. groupId is
        // not read, and the send result is ignored.
        sendDesignerMsgToServer(msg);
    }

    /**
     * 客户专员发送消息
     *
     * @param msg
     */
    private void sendDesignerMsgToServer(final WscMessage msg) {

        WscChatService.getInstance().sendDesignerMessage(msg, new WscChatService.OnSendMsgListener() {
            @Override
            public void onSuccess(int messageId) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 重发消息
     *
     * @param msg
     */
    public void reSendMsg(WscMessage msg) {
        // The message's current fields are written to its existing row before the send, and the
        // send updates that same row again on success or failure.
        WscMsgSqlManager.getInstance().updateMessageById(msg);
        sendMsgToServer(msg);
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    private void sendMsgToServer(final WscMessage msg) {
        // The callbacks need a final reference to the message, and the failure callback's own msg
        // parameter hides the outer name.
        final WscMessage localMsg = msg;
        WscChatService.getInstance().sendMessage(msg, new WscChatService.OnSendMsgListener() {
            @Override
            public void onSuccess(int msgId) {
                //设置消息发送状态为正常
                localMsg.sendStatus = 0;
                WscMsgSqlManager.getInstance().updateMessageById(localMsg);
                //清空数据库中的消息图片数据
                WscMsgSqlManager.getInstance().deleteMsgImage(localMsg);
                WscMsgSqlManager.getInstance().deleteMsgBTSUser(localMsg);
                // Resets the shared retry counter before the fetch that replaces the pending row.
                flage = 0;
                // Fetches the full server copy under msgId. The local row id travels with
                // localMsg, so the update hits the row that saveToSendBox created.
                getMsgById(msgId, localMsg);
                CL.e(TAG, "localMsg.panelTypeId===" + localMsg.panelTypeId);
                // Local image files are removed only for panel type 178 with a non-empty image
                // list. The files are deleted right away.
                if (localMsg.panelTypeId == 178 && !RuleUtils.isEmptyList(localMsg.imgList)) {
                    for (String url : localMsg.imgList) {
                        File file = new File(url);
                        file.delete();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Send status 3 is written to the row, and the failed local copy is posted as
                // EventSendMsg. No retry happens here, and reSendMsg must be called to send again.
                localMsg.sendStatus = 3;
                WscMsgSqlManager.getInstance().updateMessageById(localMsg);
                EventBus.getDefault().post(new EventSendMsg(localMsg));
            }
        });
    }

    /**
     * 知道msgID后再次查询一遍服务器，获取消息完整data
     *
     * @param msgId
     * @param localMsg
     */
    private void getMsgById(final int msgId, final WscMessage localMsg) {
        CL.e(TAG, "=========getMsgById========msgId==" + msgId);
        WscChatService.getInstance().loadMsgById(msgId, new WscChatService.OnSyncMsgListener() {
            @Override
            public void onSuccess(WscMessage msg) {
                CL.e(TAG, "msgId===" + msgId + ",localMsgid===" + localMsg.id);
                // Taking the local group and row id makes updateMessageById overwrite the pending
                // row instead of adding a second one.
                msg.groupId = localMsg.groupId;
                msg.id = localMsg.id;
                //存储消息中的图片
                msg.setImages2Db();
                //存储用户资料
                msg.setBTSUser2Db();
                //存储操作中的图片标准
                msg.setStandardBeanDb();
                // ComplaintNames comes from the local copy instead of the server copy.
                msg.ComplaintNames = localMsg.ComplaintNames;
                //更新这条消息，将数据库中标记为待发送的改为发送成功
                WscMsgSqlManager.getInstance().updateMessageById(msg);
                //头像
                WscMsgSqlManager.getInstance().setMsgsImage(msg);
                EventBus.getDefault().post(new EventSendMsg(msg));
                // Set after posting, so later failures of the same fetch see a value of at least 3
                // and stop retrying.
                flage = 3;
            }

            @Override
            public void onFailed(String msg) {
                // Retries while the counter is below 3. Starting from 0, it goes through 0, 1 and
                // 2, giving three retries after the first request, provided each failure arrives
                // after the previous increment.
                if (flage < 3) {
                    getMsgById(msgId, localMsg);
                }
                flage++;
            }
        });
    }

    /**
     * 删除本地消息
     *
     * @param msg
     */
    public void deleteLocalMsg(WscMessage msg) {
        WscMsgSqlManager.getInstance().delMessage(msg);
    }


    /**
     * 客户已处理
     *
     * @param message
     */
    public static void dealMessage(final WscMessage message, final WscChatService.OnDealMsgListener listener) {
        WscChatService.getInstance().dealMessage(message, new WscChatService.OnDealMsgListener() {

            @Override
            public void onSuccess() {
                // Status 1 is saved locally only after the server confirms, so on failure the
                // stored status stays unchanged. The caller's listener is then told of the result,
                // and it must not be null.
                message.status = 1;
                //更新记录
                WscMsgSqlManager.getInstance().updateMessageById(message);
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }


    /**
     * 评价
     *
     * @param message
     * @param score
     */
    public static void assessMessage(final WscMessage message, final int score, final WscChatService.OnDealMsgListener listener) {
        WscChatService.getInstance().assessMessage(message, score, new WscChatService.OnDealMsgListener() {
            @Override
            public void onSuccess() {
                // The saved score is double the submitted one: a score of 3 is stored as 6, while
                // the server call gets the original 3.
                message.Score = 2 * score;
                //更新记录
                WscMsgSqlManager.getInstance().updateMessageById(message);
                listener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    /**
     * 权限检查：是否可以进行评价
     *
     * @param groupId
     * @param message
     * @param classID
     * @param listener
     */
    public static void checkPermissionForEvaluation(int groupId, WscMessage message, int classID, final WscChatService.OnDealMsgListener listener) {
        // The caller's listener is passed straight through. Nothing is stored locally, whatever
        // the outcome.
        WscChatService.getInstance().checkPermissionForEvaluation(groupId, message, classID, listener);
    }

}
