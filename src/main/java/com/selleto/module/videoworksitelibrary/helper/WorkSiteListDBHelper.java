/*
 * Stores work-site lists from the server in the local xUtils database and reads them back. Each
 * save walks a site down through its craft steps, standards and standard images. It copies the
 * parent ids (JJId, stepId, standardId) onto every child before writing it, so later queries can
 * rejoin rows by those columns; each step's quality problems go to LocalQualityProblemService.
 * List reads attach only people, while getWorkSiteById also attaches steps and their standards.
 * Deletes either go by JJId or clear whole tables, but images and quality problems whose type is
 * not "0" are kept, and every call uses the shared DBHelper.db.
 */
package com.selleto.module.videoworksitelibrary.helper;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 工地列表
 */
public class WorkSiteListDBHelper {

    // 同步工地列表数据
    public static void saveWorkSiteList(List<WorkSiteResponse.JJListBean> data, boolean clearUnmodify) throws DbException {
        // When clearUnmodify is true, every site, person, step and standard row is removed first,
        // along with type "0" images and quality problems, so this page replaces the whole local
        // cache.
        if (clearUnmodify) {
            deleteAllWorkSite();
        }

        // Children are written before their site, and each level gets its parents' ids set before
        // its own save.
        for (int i = 0; i < data.size(); i++) {
            WorkSiteResponse.JJListBean list = data.get(i);
            for (int j = 0; j < list.craftSteps.size(); j++) {
                WorkSiteResponse.JJListBean.CraftStepBean bean =
                        list.craftSteps.get(j);
                // The step takes the site's JJId, which is the column getWorkSiteById and
                // deleteWorkSiteById use to find steps.
                bean.JJId = list.JJId;
                for (int k = 0; k < bean.standards.size(); k++) {
                    WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standard =
                            bean.standards.get(k);
                    standard.stepId = bean.stepId;
                    standard.JJId = list.JJId;

                    for (int h = 0; h < standard.imgList.size(); h++) {
                        WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean img =
                                standard.imgList.get(h);
                        img.standardId = standard.standardId;
                        img.stepId = bean.stepId;
                        img.JJId = list.JJId;
                    }
                    // Images of one standard are saved right after their three parent ids are
                    // filled in.
                    DBHelper.db.saveOrUpdate(standard.imgList);
                }
                DBHelper.db.saveOrUpdate(bean.standards);

                //同时保存质量问题列表
                LocalQualityProblemService.saveQualityProblemList(bean.qualityProblemList, bean.stepId, list.JJId);
            }
            // A failure saving the steps is logged per step and rethrown, so people and the site
            // row are not saved.
            try {
                DBHelper.db.saveOrUpdate(list.craftSteps);
            } catch (Exception e) {
                for (WorkSiteResponse.JJListBean.CraftStepBean bean : list.craftSteps) {
                    ALog.e(bean.JJId + "..............." + bean.stepId);
                }
                throw e;
            }
            // People get the site's JJId, which the list queries and the name search use to join
            // people back to sites.
            for (WorkSiteResponse.JJListBean.PersonBean personBean : list.person) {
                personBean.JJId = list.JJId;
            }
            DBHelper.db.saveOrUpdate(list.person);
        }

        // The site rows themselves are written last, after all of their children.
        DBHelper.db.saveOrUpdate(data);
    }

    // 查询本地工地列表数据
    public static List<WorkSiteResponse.JJListBean> getWorkSiteList() throws DbException {
        // Sites come back with the newest lastDate first, because the true flag orders descending.
        List<WorkSiteResponse.JJListBean> result = DBHelper
                .db
                .selector(WorkSiteResponse.JJListBean.class)
                .orderBy("lastDate", true)
                .findAll();

        // An empty table gives null rather than an empty list, so callers must check for null.
        if (RuleUtils.isEmptyList(result)) {
            return null;
        }
        for (WorkSiteResponse.JJListBean jj : result) {
            // Each site costs one extra query to load its people; steps are not loaded here.
            jj.person = DBHelper.db.selector(WorkSiteResponse.JJListBean.PersonBean.class).where("JJId", "=", jj.JJId).findAll();
        }
        return result;
    }

    // 查询本地工地列表数据
    public static List<WorkSiteResponse.JJListBean> getWorkSiteList(String text) throws DbException {
        // 根据相关人员模糊查询工地列表
        List<String> JJIdList = new ArrayList<>();
        // Search first collects the JJIds of people whose name contains text. Because text is put
        // into a LIKE pattern, any % or _ in it also acts as a wildcard.
        List<WorkSiteResponse.JJListBean.PersonBean> personList = DBHelper.db.selector(WorkSiteResponse.JJListBean.PersonBean.class)
                .where("name", "like", "%" + text + "%")
                .findAll();
        if (personList != null) {
            for (int i = 0; i < personList.size(); i++) {
                // The contains check keeps each JJId once. For example, two matching people in
                // site A1 and one in B2 give [A1, B2].
                if (!JJIdList.contains(personList.get(i).JJId)) {
                    JJIdList.add(personList.get(i).JJId);
                }
            }
        }
        // A site matches when its buildingName contains text or when it has one of the matching
        // people.
        List<WorkSiteResponse.JJListBean> result = DBHelper
                .db
                .selector(WorkSiteResponse.JJListBean.class)
                .where("buildingName", "like", "%" + text + "%")
                .or("JJId", "in", JJIdList)
                .orderBy("lastDate", true)
                .findAll();

        // No match gives null, not an empty list.
        if (RuleUtils.isEmptyList(result)) {
            return null;
        }
        for (WorkSiteResponse.JJListBean jj : result) {
            jj.person = DBHelper.db.selector(WorkSiteResponse.JJListBean.PersonBean.class).where("JJId", "=", jj.JJId).findAll();
        }
        return result;
    }

    // 查询对应id工地信息
    public static WorkSiteResponse.JJListBean getWorkSiteById(int jjId) throws DbException {
        //查询到工地Bean
        WorkSiteResponse.JJListBean bean = DBHelper
                .db
                .findById(WorkSiteResponse.JJListBean.class, jjId);
        // An unknown id gives null.
        if (bean == null) {
            return null;
        }
        //查询工地里的所有阶段
        bean.craftSteps = DBHelper
                .db
                .selector(WorkSiteResponse.JJListBean.CraftStepBean.class)
                .where("JJId", "=", jjId)
                .findAll();
        // A site with no stored steps is also returned as null, the same as a missing site.
        if (RuleUtils.isEmptyList(bean.craftSteps)) {
            return null;
        }

        // Standards are matched by stepId only, and their images are not loaded.
        for (WorkSiteResponse.JJListBean.CraftStepBean step : bean.craftSteps) {
            //查询阶段里的所有标准数据
            step.standards = DBHelper
                    .db
                    .selector(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class)
                    .where("stepId", "=", step.stepId)
                    .findAll();
        }

        bean.person = DBHelper.db.selector(WorkSiteResponse.JJListBean.PersonBean.class).where("JJId", "=", jjId).findAll();

        return bean;
    }

    /**
     * A null bean is ignored without error.
     */
    public static void saveWorkSite(WorkSiteResponse.JJListBean bean) throws DbException {
        if (bean == null) {
            return;
        }
        // The old site, step and people rows for this id are removed first. Other child rows are
        // written with saveOrUpdate, so rows kept from an earlier save are updated.
        deleteWorkSiteById(bean.JJId);

        // Here the site row is written before its children, the reverse of the order in
        // saveWorkSiteList.
        DBHelper.db.saveOrUpdate(bean);

        for (WorkSiteResponse.JJListBean.CraftStepBean step : bean.craftSteps) {
            step.JJId = bean.JJId;
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standard : step.standards) {
                standard.stepId = step.stepId;
                standard.JJId = bean.JJId;
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean img : standard.imgList) {
                    img.standardId = standard.standardId;
                    img.stepId = step.stepId;
                    img.JJId = bean.JJId;
                }
                DBHelper.db.saveOrUpdate(standard.imgList);
            }
            DBHelper.db.saveOrUpdate(step.standards);

            //同时保存质量问题列表
            LocalQualityProblemService.saveQualityProblemList(step.qualityProblemList, step.stepId, bean.JJId);
        }
        // Steps use save instead of saveOrUpdate, since the delete above has already removed this
        // site's old step rows.
        DBHelper.db.save(bean.craftSteps);

        for (WorkSiteResponse.JJListBean.PersonBean personBean : bean.person) {
            personBean.JJId = bean.JJId;
        }
        DBHelper.db.saveOrUpdate(bean.person);

        for (WorkSiteResponse.JJListBean.CraftStepBean stepBean : bean.craftSteps) {
            stepBean.JJId = bean.JJId;
        }

    }

    // 删除工地信息
    public static void deleteWorkSiteById(String jjId) {
        // Only site, step and people rows are deleted; standards, images and quality problems for
        // this id stay. Errors are printed and swallowed, so callers cannot tell whether the
        // delete happened.
        try {
            DBHelper.db.delete(WorkSiteResponse.JJListBean.class, WhereBuilder.b("JJId", "=", jjId));
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.class, WhereBuilder.b("JJId", "=", jjId));
            DBHelper.db.delete(WorkSiteResponse.JJListBean.PersonBean.class, WhereBuilder.b("JJId", "=", jjId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any DbException is printed and swallowed. A failure partway leaves the earlier tables
     * emptied and the later ones unchanged.
     */
    public static void deleteAllWorkSite() {
        try {
            DBHelper.db.delete(WorkSiteResponse.JJListBean.class);
            DBHelper.db.delete(WorkSiteResponse.JJListBean.PersonBean.class);
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.class);
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class);
            // 只删除 type 为 0 的图片
            DBHelper.db.delete(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class, WhereBuilder.b("type", "=", "0"));
            //质量问题和图片也要删除
            DBHelper.db.delete(QualityProblemResponse.QualityProblem.class, WhereBuilder.b("type", "=", "0"));
            DBHelper.db.delete(QualityProblemResponse.QualityProblem.QualitiyProblemImg.class, WhereBuilder.b("type", "=", "0"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取工地列表界面对应的上次同步时间（进行了同步Updatetime和当前系统时间不同）
    public static long getWorksitePassedUpdateTime(int jjId) {
        // If updateTime stays 0, the method returns the whole current time in seconds.
        long updateTime = 0;
        try {
            WorkSiteResponse.JJListBean bean = DBHelper
                    .db
                    .findById(WorkSiteResponse.JJListBean.class, jjId);
            if (bean != null) {
                if (System.currentTimeMillis() / 1000 != bean.updateDate)//未同步时不显示（用系统时间当作最后一次查询时间）
                    updateTime = bean.updateDate;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns the seconds since the stored updateDate; for example, a current time of 1000100
        // and an updateDate of 1000000 give 100. A missing row, a failed lookup, or an updateDate
        // equal to the current second all leave updateTime at 0.
        return (System.currentTimeMillis() / 1000) - updateTime;
    }

    /**
     * 通过id获得 工地是否完工
     */
    public static boolean getWorksiteIsEnd(int jjId) {
        try {
            WorkSiteResponse.JJListBean bean = DBHelper
                    .db
                    .findById(WorkSiteResponse.JJListBean.class, jjId);
            if (bean != null) {
                // A site counts as ended only when IsEnd is 1. A missing site or a database error
                // gives false.
                return bean.IsEnd == 1;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

}
