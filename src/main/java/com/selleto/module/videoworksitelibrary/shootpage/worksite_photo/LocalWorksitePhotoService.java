/*
 * Keeps selected completion photos in the local database through the shared DBHelper.db, keyed by
 * step id. Saving stamps the step and JJ ids onto each bean before a single saveOrUpdate. Reading
 * always returns a list, never null. Deleting removes rows for a step whose type is 0. Any
 * DbException is printed and swallowed, so callers see no failure.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalWorksitePhotoService {

    //保存选中的竣工图
    public static void saveWorksitePic(List<WorkSitePhotoResponse.JJImgListBean> list, String stepId, String jjId) {
        try {
            // The caller's beans are changed in place, so after the call they carry the given
            // stepId and jjId.
            for (WorkSitePhotoResponse.JJImgListBean bean : list) {
                bean.JJId = jjId;
                bean.stepId = stepId;
            }
            // Rows are written in one call for the whole list, inserting new beans and updating
            // ones whose key already exists.
            DBHelper.db.saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取选中的竣工图
    public static List<WorkSitePhotoResponse.JJImgListBean> getWorkSitePic(String stepId) {
        try {
            List<WorkSitePhotoResponse.JJImgListBean> list = DBHelper.db.selector(WorkSitePhotoResponse.JJImgListBean.class)
                    .where("stepId", "=", stepId)
                    .findAll();

            // findAll can yield null when no row matches, so it is turned into an empty list that
            // callers can iterate safely.
            if(list==null){
                list = new ArrayList<>();
            }

            return list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    public static void deleteWorksitePic(String stepId){
        try {
            // Rows of other types for the same step are left in place.
            DBHelper.db.delete(WorkSiteResponse.JJListBean.class,
                    WhereBuilder.b("stepId", "=", stepId)
                            .and("type", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
