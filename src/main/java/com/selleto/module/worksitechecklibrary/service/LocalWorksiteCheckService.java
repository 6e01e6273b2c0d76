/*
 * Stores and reads worksite check image entries in a local database through the xUtils DbManager
 * held by DBHelper. Rows are grouped by JJId and split by a type column. For a JJId, type 0 rows
 * are replaced as a batch. Type 1 rows are deleted by stepId and read back as offline entries.
 * Each write catches DbException, prints it and returns false, while each read returns an empty
 * list rather than null.
 */
package com.selleto.module.worksitechecklibrary.service;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalWorksiteCheckService {
    public static boolean refreshWorksiteCheckList(List<WorksiteCheckResponse.JJXImgListBean> list, String JJid) {
        // The && short-circuits, so a failed delete skips the save and returns false. If the
        // delete succeeds but the save fails, the type 0 rows for JJid are already gone and the
        // result is false. Type 1 rows survive the refresh because only type 0 rows are cleared.
        return deleteWorksiteCheckList(JJid) && saveWorksiteCheckList(list);
    }

    public static boolean deleteWorksiteCheckList(String JJId) {
        try {
            DBHelper.db.delete(WorksiteCheckResponse.JJXImgListBean.class, WhereBuilder.b("JJId", "=", JJId).and("type", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteWorksiteCheckListById(String stepId) {
        try {
            // Removes only type 1 rows for one stepId, so type 0 rows sharing that stepId stay.
            DBHelper.db.delete(WorksiteCheckResponse.JJXImgListBean.class, WhereBuilder.b("stepId", "=", stepId).and("type", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static List<WorksiteCheckResponse.JJXImgListBean> getWorksiteCheck(String JJId) {
        List<WorksiteCheckResponse.JJXImgListBean> list = new ArrayList<>();
        try {
            // Returns both types for the JJId. The second orderBy argument asks for descending
            // order, so type 1 rows come before type 0 rows.
            list = DBHelper.db.selector(WorksiteCheckResponse.JJXImgListBean.class).where("JJId", "=", JJId).orderBy("type", true).findAll();
            // findAll can return null when nothing matches, so an empty list is substituted. On a
            // DbException the list created above, which is empty, is returned instead.
            if (list == null)
                list = new ArrayList<>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<WorksiteCheckResponse.JJXImgListBean> getWorksiteOffline(String JJId) {
        List<WorksiteCheckResponse.JJXImgListBean> list = new ArrayList<>();
        try {
            // Selects only the type 1 rows of the given JJId.
            list = DBHelper.db.selector(WorksiteCheckResponse.JJXImgListBean.class).where(WhereBuilder.b("JJId", "=", JJId).and("type", "=", "1")).findAll();
            if (list == null)
                list = new ArrayList<>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean saveWorksiteCheckList(List<WorksiteCheckResponse.JJXImgListBean> list) {
        try {
            // Saves the whole list in one call, and any DbException reports false for the batch.
            DBHelper.db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean saveWorksiteCheck(WorksiteCheckResponse.JJXImgListBean bean) {
        try {
            DBHelper.db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Saves StandardBean entries from a worksite response through the same DbManager, with the
     * same false-on-exception result.
     */
    public static boolean saveWorksiteCheckWorkSite(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> list) {
        try {
            DBHelper.db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
