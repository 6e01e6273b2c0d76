/*
 * Keeps one shared xUtils DbManager in a static field. init closes any manager opened earlier,
 * then opens a new one for the given database name and version. Schema upgrades go to the caller's
 * listener.
 */
package com.selleto.lib.common.db;

import com.selleto.lib.common.utils.ALog;

import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DBHelper {

    public static DbManager db;

    public static void init(String DATABASE, int DATABASEVERSION,DbManager.DbUpgradeListener listener) {
        // Closing first means a second init call replaces the old manager instead of leaving it
        // open. A close failure is only printed, and the new manager still opens.
        if (db != null) {
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(DATABASE)
                .setDbVersion(DATABASEVERSION)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    //@Table注解对应的Class加载入DbManager时触发的事件
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        ALog.d("onTableCreated" + table.getName());
                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {

                    }
                })
                .setDbUpgradeListener(listener);
        db = x.getDb(config);
    }


}
