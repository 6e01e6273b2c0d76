/*
 * Opens and keeps a single xUtils DbManager for chat data, with one database file for each user
 * id. init closes any open manager and opens the user's file at schema version 22. Each time the
 * file opens, it turns on write-ahead logging, and an upgrade adds the new columns to existing
 * tables. getDb opens the database lazily for the user returned by WscHelper.getUser. The nested
 * classes only hold table and column name constants that other code uses in queries.
 */
package com.selleto.communicate.db;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.bean.OperationRecordResponse;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;

import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @包名: com.selleto.communicate.db
 */
public class WscDbHelper {

    /**
     * Shared by all callers; every init call replaces it, so references taken earlier point to a
     * closed manager.
     */
    private static DbManager db;

    /**
     * 初始化数据库，根据用户Id 获取数据库
     *
     * @param userId
     */
    public static final void init(int userId) {
        // For userId 42 the name is "WSC_42.db", so switching users switches files rather than
        // mixing data.
        String dbName = "WSC_" + userId + ".db";
        // The previous manager is closed before reopening; an IOException is printed and the
        // switch continues.
        if (db != null) {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Version 22 is the schema level; opening an existing file stored at another version
            // runs the upgrade listener below.
            db = x.getDb(new DbManager.DaoConfig().setDbName(dbName).setDbVersion(22).setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    ALog.d("onTableCreated" + table.getName());
                }
            }).setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // Runs on every open, so write-ahead logging is on for every database this
                    // helper opens.
                    db.getDatabase().enableWriteAheadLogging();
                }
            }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    // Every block below runs on each upgrade whatever oldVersion is, so each
                    // addColumn may meet a column that already exists. Because each block has its
                    // own try, a failure only stops the rest of that block. For example, if adding
                    // ClassId throws, Video and VideoImg are skipped, but Week is still attempted.
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "ClassId");
                        db.addColumn(MessageResponse.WscMessage.class, "Video");
                        db.addColumn(MessageResponse.WscMessage.class, "VideoImg");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "Week");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "zlysid");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "afterSalesId");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "panelTypeId");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "hg");
                        db.addColumn(MessageResponse.WscMessage.class, "gy");
                        db.addColumn(MessageResponse.WscMessage.class, "pjdx");
                        db.addColumn(MessageResponse.WscMessage.class, "fs");
                        db.addColumn(MessageResponse.WscMessage.class, "uname");
                        db.addColumn(MessageResponse.WscMessage.class, "Week");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "sfnm");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Adds columns to the operation record table, not the message table, so they
                    // fail or succeed separately from the message columns.
                    try {
                        db.addColumn(OperationRecordResponse.OperationRecord.class, "userId");
                        db.addColumn(OperationRecordResponse.OperationRecord.class, "stepId");
                        db.addColumn(OperationRecordResponse.OperationRecord.class, "isPreviewImage");
                        db.addColumn(OperationRecordResponse.OperationRecord.class, "isPreviewVideo");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(MessageResponse.WscMessage.class, "ComplaintNames");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        CL.e("WscDbHelper", "增加IsSignOverdue字段");
                        db.addColumn(MessageResponse.WscMessage.class, "IsSignOverdue");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加IsSignOverdue字段异常==" + e);
                    }
                    try {
                        CL.e("WscDbHelper", "isOpen");
                        db.addColumn(MessageResponse.WscMessage.class, "isOpen");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加isOpen字段异常==" + e);
                    }
                    try {
                        CL.e("WscDbHelper", "isOpen");
                        db.addColumn(MessageResponse.WscMessage.class, "strJson");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加isOpen字段异常==" + e);
                    }
                    try {
                        CL.e("WscDbHelper", "isOpen");
                        db.addColumn(MessageResponse.WscMessage.class, "strJson");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加isOpen字段异常==" + e);
                    }
                    try {
                        CL.e("WscDbHelper", "ChatInfo");
                        // The fully qualified name picks the chat_new MessageResponse, which
                        // differs from the imported group.chat MessageResponse used above.
                        db.addColumn(com.selleto.communicate.group.chat_new.MessageResponse.DatasBean.class, "MP3Words");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加MP3Words异常" + e);
                    }
                    try {
                        CL.e("WscDbHelper", "ChatInfo");
                        db.addColumn(com.selleto.communicate.group.chat_new.MessageResponse.DatasBean.class, "RoleName");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e("WscDbHelper", "增加RoleName异常" + e);
                    }
                }
            }));
        } catch (Exception e) {
            // 出现异常，重启应用
            e.printStackTrace();
            // Any failure while building or opening the manager restarts the application instead
            // of returning an error to the caller.
            BaseAPP.app.restartApplication();
        }

        createTable();
    }

    private static void createTable() {

    }

    /**
     * Opens lazily from the user in WscHelper; if getUser returns null, reading userId throws a
     * NullPointerException.
     */
    public static DbManager getDb() {
        if (db == null) {
            WscDbHelper.init(WscHelper.getUser().userId);
        }
        return db;
    }

    /**
     * These inner classes are not static, but their members are compile-time constants, so they
     * can be read as WscDbHelper.IGroupTypeColumn.ID without any instance.
     */
    public class IGroupTypeColumn {
        public static final String ID = "classId";
        public static final String NUM = "num";

    }

    public class IGroupColumn {
        public static final String ID = "groupId";
        public static final String NAME = "JJName";
        public static final String INTRO = "intro";
        public static final String MSG_NUM = "messageNum";
        public static final String CREATE_DATE = "createDate";
    }

    public class IGroupMemberColumn {
        public static final String ID = "userId";
    }

    /**
     * Table and column names used when querying the unread-count table.
     */
    public class IUnReadListColumn {
        public static final String TABLE_NAME = "WscUnReadList";
        public static final String COUNT = "count";
    }


    /**
     * Names for the message table and its key, status, class and date columns.
     */
    public class IMessageColumn {
        public static final String TABLE_NAME = "message";
        public static final String ID = "msgId";
        public static final String SEND_STATUS = "sendStatus";
        public static final String CLASSID = "ClassId";
        public static final String CREATE_DATE = "createDate";
        public static final String SENDSTATUS = "sendStatus";
    }
}
