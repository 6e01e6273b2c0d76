/*
 * Reads and writes JJImgListBean rows in DBHelper.db, keyed by stepId. DbException is caught and
 * printed inside each method, so callers never see a failure. Reads return an empty list instead
 * of null.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import com.selleto.lib.common.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalAfterSalePictureService {


    // 保存售后照片到本地数据库
    public static void saveAfterSalePicture(List<AfterSalePictureResponse.JJImgListBean> list, String stepId, String jjId) {

        try {
            for (AfterSalePictureResponse.JJImgListBean bean : list) {
                bean.JJId = jjId;
                bean.stepId = stepId;
            }
            DBHelper.db.saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<AfterSalePictureResponse.JJImgListBean> getAfterSalePicture(String stepId) {
        try {
            // findAll can give null when there are no rows, so the next line swaps null for an
            // empty list.
            List<AfterSalePictureResponse.JJImgListBean> list = DBHelper.db.selector(AfterSalePictureResponse.JJImgListBean.class).where("stepId", "=", stepId).findAll();
            return list == null ? new ArrayList<AfterSalePictureResponse.JJImgListBean>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<AfterSalePictureResponse.JJImgListBean>();
        }
    }

    public static void deleteAfterSalePicture(String stepId) {
        try {
            // Removes only rows of type 0 for the step; rows of other types are kept.
            DBHelper.db.delete(AfterSalePictureResponse.JJImgListBean.class, WhereBuilder.b("stepId", "=", stepId).and("type", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
