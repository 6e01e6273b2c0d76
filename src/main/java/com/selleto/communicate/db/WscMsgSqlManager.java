/*
 * Stores each site's chat messages in the current user's database and reads them back for the chat
 * screen. Before every write, the image, complained-person and standard objects are serialized
 * into JSON columns, and the list and single-message queries pass each row through restore to
 * rebuild them. A row is found either by the local id that saveBindingId assigns, or by groupId
 * plus the server message id; updateMessageById and insertOrUpdateMessage choose between the two.
 * Writes are synchronized and reads are not, and database errors are logged and turned into null,
 * empty lists or unchanged rows.
 */
package com.selleto.communicate.db;

import com.selleto.communicate.group.chat.MessageResponse.WscMessage;
import com.selleto.communicate.remote.WscChatService;
import com.selleto.lib.common.utils.CL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 工地群消息的本地存储（WscDbHelper 打开的当前用户库，消息表 message）。
 * 消息按创建时间升序返回；onlyShowAssMsg 为 true 时只取需要操作的消息（IsOperate 不为0）。
 */
public class WscMsgSqlManager {

    private static final String TAG = WscMsgSqlManager.class.getSimpleName();
    private static WscMsgSqlManager sInstance;

    public static WscMsgSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new WscMsgSqlManager();
        }
        return sInstance;
    }

    private DbManager db() {
        return WscDbHelper.getDb();
    }

    /**
     * 保存到待发送消息，返回本地ID
     */
    public synchronized int saveToSendBox(WscMessage msg) {
        // Serializing first is required because only the JSON columns reach the table.
        // saveBindingId then writes the new local id into msg; if the save fails, the id is
        // returned unchanged.
        msg.setImages2Db();
        msg.setBTSUser2Db();
        msg.setStandardBeanDb();
        try {
            db().saveBindingId(msg);
        } catch (DbException e) {
            CL.e(TAG, "saveToSendBox " + e);
        }
        return msg.id;
    }

    /**
     * 用库中保存的图片填充消息
     */
    public void setMsgsImage(WscMessage msg) {
        // Copies only when the stored row still has image JSON, so a message whose row was cleared
        // by deleteMsgImage keeps its in-memory images.
        WscMessage saved = findById(msg.id);
        if (saved != null && saved.imgListJson != null) {
            msg.imgListJson = saved.imgListJson;
            msg.imgBigListJson = saved.imgBigListJson;
            msg.readImagesFromDb();
        }
    }

    /**
     * 用库中保存的被投诉人填充消息
     */
    public void setMsgBTSUser(WscMessage msg) {
        WscMessage saved = findById(msg.id);
        if (saved != null && saved.btsrxxJson != null) {
            msg.btsrxxJson = saved.btsrxxJson;
            msg.readBTSUserFromDb();
        }
    }

    /**
     * 按本地ID更新整条消息，没有本地ID时按消息ID插入或更新
     */
    public synchronized void updateMessageById(WscMessage msg) {
        // A local id of 0 means the message never went through the send box, so it is matched by
        // group and server id instead.
        if (msg.id == 0) {
            insertOrUpdateMessage(msg);
            return;
        }
        msg.setImages2Db();
        msg.setBTSUser2Db();
        msg.setStandardBeanDb();
        try {
            db().update(msg);
        } catch (DbException e) {
            CL.e(TAG, "updateMessageById " + e);
        }
    }

    /**
     * 清除消息在库中的图片（发送成功后由服务器的消息替换）
     */
    public synchronized void deleteMsgImage(WscMessage msg) {
        // Only the stored columns are cleared; the images held by msg itself are left as they are.
        WscMessage saved = findById(msg.id);
        if (saved == null) {
            return;
        }
        saved.imgListJson = null;
        saved.imgBigListJson = null;
        try {
            db().update(saved, "imgListJson", "imgBigListJson");
        } catch (DbException e) {
            CL.e(TAG, "deleteMsgImage " + e);
        }
    }

    /**
     * 清除消息在库中的被投诉人
     */
    public synchronized void deleteMsgBTSUser(WscMessage msg) {
        WscMessage saved = findById(msg.id);
        if (saved == null) {
            return;
        }
        saved.btsrxxJson = null;
        try {
            db().update(saved, "btsrxxJson");
        } catch (DbException e) {
            CL.e(TAG, "deleteMsgBTSUser " + e);
        }
    }

    /**
     * 按工地ID和消息ID插入或更新一条服务器消息
     */
    public synchronized void insertOrUpdateMessage(WscMessage msg) {
        try {
            // Rows match on groupId plus the server message id column, so the same server message
            // arriving in two refreshes yields one row.
            WscMessage saved = db().selector(WscMessage.class)
                    .where("groupId", "=", msg.groupId)
                    .and(WscDbHelper.IMessageColumn.ID, "=", msg.msgId)
                    .findFirst();
            msg.setImages2Db();
            msg.setBTSUser2Db();
            msg.setStandardBeanDb();
            if (saved != null) {
                // The stored local id and isSelf survive the overwrite, keeping the sender flag of
                // a message sent from this device.
                msg.id = saved.id;
                msg.isSelf = saved.isSelf;
                db().update(msg);
            } else {
                db().saveBindingId(msg);
            }
        } catch (DbException e) {
            CL.e(TAG, "insertOrUpdateMessage " + e);
        }
    }

    public synchronized void insertOrUpdateMessages(List<WscMessage> msgs) {
        if (msgs == null) {
            return;
        }
        for (WscMessage msg : msgs) {
            insertOrUpdateMessage(msg);
        }
    }

    /**
     * 保存从服务器刷新到的一页消息
     */
    public synchronized void refreshMessages(int groupId, List<WscMessage> msgs) {
        if (msgs == null) {
            return;
        }
        for (WscMessage msg : msgs) {
            // Puts every message under the group being refreshed, so the insert lookup uses that
            // groupId.
            msg.groupId = groupId;
            insertOrUpdateMessage(msg);
        }
    }

    /**
     * 工地的全部消息
     */
    public List<WscMessage> getMessagesByGroupId(int groupId) {
        try {
            // Ascending by creation date, with the local id breaking ties between equal dates.
            List<WscMessage> list = db().selector(WscMessage.class)
                    .where("groupId", "=", groupId)
                    .orderBy(WscDbHelper.IMessageColumn.CREATE_DATE)
                    .orderBy("id")
                    .findAll();
            return restore(list);
        } catch (DbException e) {
            CL.e(TAG, "getMessagesByGroupId " + e);
            return new ArrayList<>();
        }
    }

    /**
     * 工地最新的一页消息
     *
     * @param classId 聊天分类，本地消息不按它区分
     */
    public List<WscMessage> getMessagesByGroupId(int groupId, boolean onlyShowAssMsg, int classId) {
        try {
            // latest sorts newest first, so the limit keeps the PAGE_SIZE most recent rows, and
            // the reverse hands them back oldest first.
            List<WscMessage> list = latest(groupId, onlyShowAssMsg).limit(WscChatService.PAGE_SIZE).findAll();
            list = restore(list);
            Collections.reverse(list);
            return list;
        } catch (DbException e) {
            CL.e(TAG, "getMessagesByGroupId " + e);
            return new ArrayList<>();
        }
    }

    /**
     * 工地最新的一条消息（已发送成功的），没有时为null
     */
    public WscMessage getMessageByGroupId(int groupId, boolean onlyShowAssMsg, int classId) {
        try {
            // Only rows with send status 0 qualify. The highest server message id is taken as the
            // latest.
            Selector<WscMessage> selector = db().selector(WscMessage.class)
                    .where("groupId", "=", groupId)
                    .and(WscDbHelper.IMessageColumn.SEND_STATUS, "=", 0);
            if (onlyShowAssMsg) {
                selector.and("IsOperate", "!=", 0);
            }
            WscMessage msg = selector.orderBy(WscDbHelper.IMessageColumn.ID, true).findFirst();
            if (msg != null) {
                restore(msg);
            }
            return msg;
        } catch (DbException e) {
            CL.e(TAG, "getMessageByGroupId " + e);
            return null;
        }
    }

    /**
     * 指定消息之前（更早）的本地消息，最多 count 条
     *
     * @param messageId 当前第一条消息的ID
     * @param time      当前第一条消息的创建时间
     */
    public List<WscMessage> getLocalMessagesByGroupIdAndMessageID(int groupId, int messageId, boolean onlyShowAssMsg, String time, int classId, int count) {
        try {
            // Keyset paging: a row qualifies if it is strictly older than time, or has the same
            // time and a lower server id than messageId. With time T and messageId 50, (T, 49) is
            // returned but (T, 50) is not. Dates compare as stored strings, so their format must
            // sort in time order.
            Selector<WscMessage> selector = db().selector(WscMessage.class)
                    .where("groupId", "=", groupId)
                    .and(WhereBuilder.b(WscDbHelper.IMessageColumn.CREATE_DATE, "<", time)
                            .or(WhereBuilder.b(WscDbHelper.IMessageColumn.CREATE_DATE, "=", time)
                                    .and(WscDbHelper.IMessageColumn.ID, "<", messageId)));
            if (onlyShowAssMsg) {
                selector.and("IsOperate", "!=", 0);
            }
            // Newest-first ordering with the limit picks the count rows closest to the anchor, and
            // the reverse restores oldest-first order.
            List<WscMessage> list = selector.orderBy(WscDbHelper.IMessageColumn.CREATE_DATE, true)
                    .orderBy("id", true).limit(count).findAll();
            list = restore(list);
            Collections.reverse(list);
            return list;
        } catch (DbException e) {
            CL.e(TAG, "getLocalMessagesByGroupIdAndMessageID " + e);
            return new ArrayList<>();
        }
    }

    public synchronized void delMessage(WscMessage msg) {
        try {
            // A message without a local id has no row to delete by id, so nothing is removed.
            if (msg.id != 0) {
                db().deleteById(WscMessage.class, msg.id);
            }
        } catch (DbException e) {
            CL.e(TAG, "delMessage " + e);
        }
    }

    private Selector<WscMessage> latest(int groupId, boolean onlyShowAssMsg) throws DbException {
        Selector<WscMessage> selector = db().selector(WscMessage.class).where("groupId", "=", groupId);
        if (onlyShowAssMsg) {
            selector.and("IsOperate", "!=", 0);
        }
        return selector.orderBy(WscDbHelper.IMessageColumn.CREATE_DATE, true).orderBy("id", true);
    }

    private WscMessage findById(int id) {
        // Id 0 marks an unsaved message, so no lookup is made.
        if (id == 0) {
            return null;
        }
        try {
            return db().findById(WscMessage.class, id);
        } catch (DbException e) {
            CL.e(TAG, "findById " + e);
            return null;
        }
    }

    private List<WscMessage> restore(List<WscMessage> list) {
        // A null result becomes an empty list, so callers can iterate without checks.
        if (list == null) {
            return new ArrayList<>();
        }
        for (WscMessage msg : list) {
            restore(msg);
        }
        return list;
    }

    /**
     * Rebuilds the images, the complained-person data and the standard from their JSON columns, in
     * place.
     */
    private void restore(WscMessage msg) {
        msg.readImagesFromDb();
        msg.readBTSUserFromDb();
        msg.readStandardFromDb();
    }
}
