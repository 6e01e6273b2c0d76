/*
 * Saves and deletes PhotoAnalytics records in the local database through the shared DBHelper.db
 * handle, using one lazily created instance; each call catches DbException, prints its stack trace
 * and returns normally, so callers cannot tell whether the write happened.
 */
package com.selleto.module.videoworksitelibrary.analytics;

import com.selleto.lib.common.db.DBHelper;

import java.util.List;

import org.xutils.ex.DbException;

public class PhotosAnalyticsHelper {

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static PhotosAnalyticsHelper getInstance() {
        if(instance==null)
            instance = new PhotosAnalyticsHelper();
        return instance;
    }
    private static PhotosAnalyticsHelper instance;

    //把这些日志保存到本地
    public void  saveOrUpdateLog(PhotoAnalytics model){
        try {
            DBHelper.db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void  saveOrUpdateLog(List<PhotoAnalytics> models){
        try {
            DBHelper.db.saveOrUpdate(models);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(String id){
        try {
            DBHelper.db.deleteById(PhotoAnalytics.class,id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void uploadLogsToServer(){
    }

}
