/*
 * Stores the quality-check standards of a step, with their images, in the local xUtils database
 * and reads them back. Saving stamps each standard and image with stepId and JJId, and each image
 * with its standard's standardId, before writing. Those stamps are what the later stepId and
 * standardId queries match on. Reading fetches standards by stepId, or one standard by id, and
 * then reattaches images with a second query per standard. refreshQualityCheckList replaces a
 * step's data by deleting by stepId and then saving. Failures are caught and printed; readers then
 * return null, or 0 for the count.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.util.Log;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalQualityCheckService {
    /**
     * 保存质量检查项目
     *
     * @param standards
     */
    public static void saveQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standards, String stepId, String JJId) {
        try {
            // Each standard's imgList must be non-null, because the inner loop walks it. A null
            // list raises a NullPointerException, which the DbException catch does not handle.
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standard : standards) {
                standard.stepId = stepId;
                standard.JJId = JJId;
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standard.imgList) {
                    standardImgBean.standardId = standard.standardId;
                    standardImgBean.stepId = stepId;
                    standardImgBean.JJId = JJId;
                }
                // Each standard is written before its images. A DbException stops the loop, so
                // earlier standards stay saved and the later ones are not written.
                DBHelper.db.saveOrUpdate(standard);
                CL.e("StandardBean", "保存");
                saveQualityCheckImgList(standard.imgList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新质量检查项目
     *
     * @param standards
     */
    public static void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standards, String stepId, String JJId) {
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : standards) {
            standardBean.stepId = stepId;
        }
        // Deleting first removes the step's standards and images that are absent from the new
        // list; saving alone would leave those rows behind.
        deleteQualityCheckList(stepId);
        saveQualityCheckList(standards, stepId, JJId);

    }

    /**
     * 删除指定stepId的质量检查项目
     *
     * @param stepId
     */
    public static void deleteQualityCheckList(String stepId) {
        // Standards are deleted before images. If the first delete throws, the catch skips the
        // image delete and the step's images remain.
        try {
            // delete from X where Y
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class,
                    WhereBuilder.b("stepId", "=", stepId));
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class,
                    WhereBuilder.b("stepId", "=", stepId));
            CL.e("StandardBean", "删除");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除id为xxxx的图片
     *
     * @param id
     */
    public static void deleteStandardImgById(String id) {
        try {
            // The id is matched against the primary key of the image table, not against
            // standardId.
            DBHelper.db.deleteById(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存质量检查项目图片
     *
     * @param standards
     */
    public static void saveQualityCheckImgList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> standards) {
        try {
            // The whole list is written in one call; each image should already carry standardId,
            // stepId and JJId, as saveQualityCheckList sets them.
            DBHelper.db.saveOrUpdate(standards);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存质量检查项目图片
     *
     * @param standards
     */
    public static void saveQualityCheckImgBean(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standards) {
        try {
            DBHelper.db.saveOrUpdate(standards);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> getQualityCheckImgList(String standardId) {
        try {
            // Returns the stored images of one standard, or null after a DbException.
            return DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class)
                    .where("standardId", "=", standardId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取质量检查项目列表
     *
     * @param stepId
     * @return
     */
    public static List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> getQualityCheckList(String stepId) {
        try {
            // Images are not joined by this query; the loop below fills each standard's imgList
            // with a separate query keyed by standardId.
            List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standards = DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class)
                    .where("stepId", "=", stepId)
                    .findAll();
            if (standards != null) {
                Log.e("LocalQualityCheckServices", "------------standards=" + standards.size());
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standard : standards) {
                    List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList = DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class)
                            .where("standardId", "=", standard.standardId)
                            .findAll();
                    if (imgList != null) {
                        Log.e("LocalQualityCheckServices", "------------standards需要上传的图片=" + imgList.size());
                    }else {
                        Log.e("LocalQualityCheckServices", "------------standards 没有需要上传的图片需要上传的图");
                    }
                    // A null image result becomes an empty list, so callers can iterate imgList
                    // without a null check.
                    if (imgList == null) {
                        imgList = new ArrayList<>();
                    }
                    standard.imgList = imgList;
                }
            } else {
                Log.e("LocalQualityCheckServices", "------------standards大小为null");
            }

            // This can be null when the standards query returns null, and the catch also gives
            // null, so callers should check before iterating.
            return standards;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WorkSiteResponse.JJListBean.CraftStepBean.StandardBean getStandardBeanById(int id) {
        try {
            // Looks up by primary key; the images are then matched through standardId, which is a
            // different column.
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = DBHelper.db.findById(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, id);
            if (standardBean != null) {
                List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList = DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class)
                        .where("standardId", "=", standardBean.standardId)
                        .findAll();
                if (imgList == null) {
                    imgList = new ArrayList<>();
                }
                standardBean.imgList = imgList;
                return standardBean;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新本地数据库中质量检查项目的质量问题id
     *
     * @param standardId
     * @param qualityProblemId
     */
    public static void updateQualityProblemId(String standardId, String qualityProblemId) {
        // Sets only the qualityProblemId column, on every standard row whose standardId matches;
        // other columns stay unchanged.
        KeyValue keyValue = new KeyValue("qualityProblemId", qualityProblemId);
        try {
            DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, WhereBuilder.b("standardId", "=", standardId), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取质量检查项数量
     *
     * @param stepId
     * @return
     */
    public static int getQualityCheckListnum(int stepId) {
        try {
            // The long count is cast to int. A DbException returns 0, which looks the same as a
            // step with no standards.
            long count = DBHelper.db.selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class).where("stepId", "=", stepId).count();
            return (int) count;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
