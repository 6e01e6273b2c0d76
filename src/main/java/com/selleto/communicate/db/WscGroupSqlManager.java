/*
 * Keeps local rows for site chat groups and for per-type unread counters in the database from
 * WscDbHelper.getDb, which is fetched anew on every call. A site has one WscGroup row per type,
 * keyed by its group id plus classId, so writes for a site fan out over all its rows and reads
 * merge them. New messages enter through addLastMsg, server lists through the syns methods and
 * read counts through the unread setters. Writes are synchronized on the singleton and reads are
 * not. Database errors are logged and swallowed, leaving empty lists, null or no change.
 */
package com.selleto.communicate.db;

import android.text.TextUtils;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.MessageResponse.WscMessage;
import com.selleto.communicate.group.list.WscGroupResponse.WscGroup;
import com.selleto.communicate.group.list.WscGroupResponse.WscGroupType;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.lib.common.utils.CL;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

/**
 * 工地群及群类型的本地存储（WscDbHelper 打开的当前用户库）
 */
public class WscGroupSqlManager {

    private static final String TAG = WscGroupSqlManager.class.getSimpleName();
    public static final String UNKNOWN_GROUP_NAME = "未知群组";
    /**
     * Created lazily by getInstance, without locking.
     */
    private static WscGroupSqlManager sInstance;

    public static WscGroupSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new WscGroupSqlManager();
        }
        return sInstance;
    }

    private DbManager db() {
        return WscDbHelper.getDb();
    }

    /**
     * 把新消息记为所在工地群的最后一条消息；别人发的消息（且不在该群聊天界面中）未读数加1。
     *
     * @param type 消息所属的群类型，-1 表示自己发送的消息
     * @return 被更新的群所在的类型
     */
    public synchronized List<Integer> addLastMsg(WscMessage msg, int type) {
        List<Integer> typeIds = new ArrayList<>();
        // Counts as unread only when it came from another user (type is not -1 and isSelf is
        // false) and its group is not the one currently open.
        boolean unread = type != -1 && !msg.isSelf() && WscHelper.currentChatGroupId != msg.groupId;
        // Every row of the site is updated. A site listed under types 2 and 5 gets its preview and
        // count raised in both, and the method returns [2, 5].
        for (WscGroup group : getGroupsById(msg.groupId)) {
            group.intro = lastMsgText(msg);
            group.CreateDate = msg.CreateDate;
            if (unread) {
                group.messageNum++;
            }
            try {
                db().update(group, "intro", "createDate", "messageNum");
            } catch (DbException e) {
                CL.e(TAG, "addLastMsg " + e);
            }
            // Each classId is kept once, so a type gains at most 1 per message.
            if (!typeIds.contains(group.classId)) {
                typeIds.add(group.classId);
            }
        }
        if (unread) {
            for (Integer typeId : typeIds) {
                addTypeNum(typeId, 1);
            }
        }
        return typeIds;
    }

    private String lastMsgText(WscMessage msg) {
        // A voice URL wins over any text or images. Empty text with at least one image gives the
        // image tag, and anything else goes through ChatFaceUtil.
        if (!TextUtils.isEmpty(msg.MP3Url)) {
            return "[语音]";
        }
        String text = (msg.Intro == null ? "" : msg.Intro) + (TextUtils.isEmpty(msg.Intro1) ? "" : msg.Intro1);
        if (TextUtils.isEmpty(text) && msg.imgList != null && !msg.imgList.isEmpty()) {
            return "[图片]";
        }
        return ChatFaceUtil.parseMessage(text);
    }

    /**
     * 指定类型下的工地群，没有时为null
     */
    public WscGroup getGroupsByIdAndType(int groupId, int type) {
        try {
            return db().selector(WscGroup.class).where(WscDbHelper.IGroupColumn.ID, "=", groupId)
                    .and("classId", "=", type).findFirst();
        } catch (DbException e) {
            CL.e(TAG, "getGroupsByIdAndType " + e);
            return null;
        }
    }

    /**
     * 工地在各类型下的群
     */
    public List<WscGroup> getGroupsById(int groupId) {
        try {
            List<WscGroup> list = db().selector(WscGroup.class).where(WscDbHelper.IGroupColumn.ID, "=", groupId).findAll();
            return list == null ? new ArrayList<WscGroup>() : list;
        } catch (DbException e) {
            CL.e(TAG, "getGroupsById " + e);
            return new ArrayList<>();
        }
    }

    /**
     * 保存一个群（工地ID和类型相同的已有行被更新）
     */
    public synchronized void saveGroup(WscGroup group) {
        try {
            // Upsert keyed on (groupId, classId). An existing row lends its id so update
            // overwrites it; otherwise id is reset to 0 so saveBindingId assigns a fresh one and
            // writes it into group.
            WscGroup saved = getGroupsByIdAndType(group.groupId, group.classId);
            if (saved != null) {
                group.id = saved.id;
                db().update(group);
            } else {
                group.id = 0;
                db().saveBindingId(group);
            }
        } catch (DbException e) {
            CL.e(TAG, "saveGroup " + e);
        }
    }

    /**
     * 用服务器返回的群替换这个工地的群
     */
    public synchronized void synsGroupsById(List<WscGroup> groups, int groupId) {
        try {
            // All the site's rows are deleted first, so a null or empty list leaves the site with
            // none. If the delete fails, saveGroup still updates the matching rows.
            db().delete(WscGroup.class, org.xutils.db.sqlite.WhereBuilder.b(WscDbHelper.IGroupColumn.ID, "=", groupId));
        } catch (DbException e) {
            CL.e(TAG, "synsGroupsById " + e);
        }
        if (groups == null) {
            return;
        }
        for (WscGroup group : groups) {
            group.groupId = groupId;
            saveGroup(group);
        }
    }

    /**
     * 保存服务器返回的一页某类型的群
     */
    public synchronized void synsGroups(List<WscGroup> groups, int typeId) {
        if (groups == null) {
            return;
        }
        for (WscGroup group : groups) {
            // Rows of this type that are missing from the page stay in the table.
            group.classId = typeId;
            saveGroup(group);
        }
    }

    /**
     * 保存服务器返回的各类型未读数
     */
    public synchronized void synsGroupTypes(List<WscGroupType> types) {
        if (types == null) {
            return;
        }
        for (WscGroupType type : types) {
            try {
                db().saveOrUpdate(type);
            } catch (DbException e) {
                CL.e(TAG, "synsGroupTypes " + e);
            }
        }
    }

    /**
     * 类型的未读数减去一个群已读的消息数
     */
    public synchronized void setTypesUnReadNum(int classId, int readNum) {
        addTypeNum(classId, -readNum);
    }

    private void addTypeNum(int classId, int add) {
        try {
            WscGroupType type = db().findById(WscGroupType.class, classId);
            if (type == null) {
                type = new WscGroupType();
                type.classId = classId;
            }
            // Counts never drop below zero: a type at 3 read down by 5 stores 0. A missing type
            // row is created with the given classId first.
            type.num = Math.max(0, type.num + add);
            db().saveOrUpdate(type);
        } catch (DbException e) {
            CL.e(TAG, "addTypeNum " + e);
        }
    }

    /**
     * 设置工地（各类型下）的未读消息数
     */
    public synchronized void setUnReadNum(int groupId, int num) {
        // Every type row of the site gets the same count, so getGroupNewMsgNum then returns num.
        for (WscGroup group : getGroupsById(groupId)) {
            group.messageNum = num;
            try {
                db().update(group, "messageNum");
            } catch (DbException e) {
                CL.e(TAG, "setUnReadNum " + e);
            }
        }
    }

    /**
     * 某类型的群，按最后消息时间倒序；key 不为空时按工地名称过滤
     */
    public List<WscGroup> getGroupsByType(int type, String key) {
        try {
            Selector<WscGroup> selector = db().selector(WscGroup.class).where("classId", "=", type);
            if (!TextUtils.isEmpty(key)) {
                // key goes between % signs unescaped, so a % or _ in it acts as a LIKE wildcard.
                selector.and(WscDbHelper.IGroupColumn.NAME, "like", "%" + key + "%");
            }
            // true sorts newest creation date first.
            List<WscGroup> list = selector.orderBy(WscDbHelper.IGroupColumn.CREATE_DATE, true).findAll();
            return list == null ? new ArrayList<WscGroup>() : list;
        } catch (DbException e) {
            CL.e(TAG, "getGroupsByType " + e);
            return new ArrayList<>();
        }
    }

    public List<WscGroupType> getAllGroupTypes() {
        try {
            List<WscGroupType> list = db().findAll(WscGroupType.class);
            return list == null ? new ArrayList<WscGroupType>() : list;
        } catch (DbException e) {
            CL.e(TAG, "getAllGroupTypes " + e);
            return new ArrayList<>();
        }
    }

    /**
     * 工地名称，本地没有这个工地时为“未知群组”
     */
    public String getGroupName(int groupId) {
        // Returns the first non-empty JJName among the site's rows.
        for (WscGroup group : getGroupsById(groupId)) {
            if (!TextUtils.isEmpty(group.JJName)) {
                return group.JJName;
            }
        }
        return UNKNOWN_GROUP_NAME;
    }

    /**
     * 工地的未读消息数
     */
    public int getGroupNewMsgNum(int groupId) {
        int num = 0;
        for (WscGroup group : getGroupsById(groupId)) {
            // Maximum, not sum: the rows are the same site under different types, so counts of 3
            // and 5 give 5, not 8.
            num = Math.max(num, group.messageNum);
        }
        return num;
    }
}
