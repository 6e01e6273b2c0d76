/*
 * Static helpers that save, look up and delete step positions in the shared local database
 * DBHelper.db, matching rows on the stepId column. Each call catches DbException and only prints
 * its stack trace, so a failed save or delete is silent and a failed lookup returns null.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalStepLocationService {
    public static void saveStepLocation(StepLocationResponse.StepPosition stepPosition){
        try {
            DBHelper.db.saveOrUpdate(stepPosition);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static StepLocationResponse.StepPosition getStepLocationById(String stepId){
        try {
            // findFirst yields the first row whose stepId equals the argument, or null when no row
            // matches.
            return DBHelper.db.selector(StepLocationResponse.StepPosition.class).where(WhereBuilder.b("stepId", "=", stepId)).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void deleteStepLocationById(String stepId){
        try {
            DBHelper.db.delete(StepLocationResponse.StepPosition.class, WhereBuilder.b("stepId", "=", stepId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
