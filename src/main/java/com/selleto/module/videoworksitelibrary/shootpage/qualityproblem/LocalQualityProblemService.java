/*
 * Caches server quality problems and their images in the local xUtils database through
 * DBHelper.db, and reads them back with the user's edits merged in. Problem rows carry a type
 * column. The loaders return rows of type 0 and 2. For each type 0 row they attach the stored
 * images whose time is 0 or 1, then overlay text fields from the type 1 row with the same
 * qualityProblemId. The refresh methods delete the type 0 rows for a step or JJId before saving
 * the new list, so type 1 and type 2 rows outlive a refresh. Database errors are printed and
 * swallowed, after which readers return null or an empty list. Step lists are cached separately
 * under an int jjid.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse.QualityProblem;
import com.selleto.module.videoworksitelibrary.setp_dialog.StepListResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Holds only static methods and no state of its own; every method goes through the shared handle
 * DBHelper.db.
 */
public class LocalQualityProblemService {
    /**
     * 将服务器返回的质量问题列表缓存到本地
     *
     * @param problemList
     * @param stepId
     * @param jjId
     */
    public static void saveQualityProblemList(List<QualityProblem> problemList, String stepId, String jjId) {
        // Only DbException is caught. A null problemList, qImgList or hImgList throws out to the
        // caller. A database failure stops the loop with the earlier images already written.
        try {
            for (QualityProblem problem : problemList) {
                // Stamping JJId and stepId is what lets deleteAllQualityProblemCached and
                // getAllQualityProblem find these rows later.
                problem.JJId = jjId;
                problem.stepId = stepId;
                for (QualityProblem.QualitiyProblemImg img : problem.qImgList) {
                    img.stepId = stepId;
                    img.qualityProblemId = problem.qualityProblemId;
                    // time 0 marks an image as part of qImgList; the loaders split stored images
                    // back into the two lists by this value.
                    img.time = 0;
                    img.JJId = jjId;
                }
                DBHelper.db.saveOrUpdate(problem.qImgList);

                for (QualityProblem.QualitiyProblemImg img : problem.hImgList) {
                    img.stepId = stepId;
                    // time 1 puts these images into hImgList when they are read back.
                    img.time = 1;
                    img.qualityProblemId = problem.qualityProblemId;
                    img.JJId = jjId;
                }
                DBHelper.db.saveOrUpdate(problem.hImgList);
            }
            // The problems themselves are written after all their images, in one call for the
            // whole list.
            DBHelper.db.saveOrUpdate(problemList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将服务器返回的工地主页质量问题列表缓存到本地
     *
     * @param problemList
     * @param jjId
     */
    public static void saveWorksiteQualityProblemList(List<QualityProblem> problemList, String jjId) {
        // Works like saveQualityProblemList, except that no step id is passed in. Each problem
        // keeps the stepId it arrived with, hImgList images copy that stepId, and qImgList images
        // keep their own.
        try {
            for (QualityProblem problem : problemList) {
                problem.JJId = jjId;
                for (QualityProblem.QualitiyProblemImg img : problem.qImgList) {
                    img.qualityProblemId = problem.qualityProblemId;
                    img.time = 0;
                    img.JJId = jjId;
                }
                DBHelper.db.saveOrUpdate(problem.qImgList);

                for (QualityProblem.QualitiyProblemImg img : problem.hImgList) {
                    img.stepId = problem.stepId;
                    img.time = 1;
                    img.qualityProblemId = problem.qualityProblemId;
                    img.JJId = jjId;
                }
                DBHelper.db.saveOrUpdate(problem.hImgList);
            }
            DBHelper.db.saveOrUpdate(problemList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存质量问题
     *
     * @param qualityProblem
     * @param stepId
     * @param jjId
     */
    public static void saveQualityProblem(QualityProblem qualityProblem, String stepId, String jjId) {
        qualityProblem.JJId = jjId;
        qualityProblem.stepId = stepId;
        try {
            // Here the problem row is written before its images are stamped and saved. A
            // DbException on an image list therefore leaves the problem saved without those
            // images.
            DBHelper.db.saveOrUpdate(qualityProblem);
            for (QualityProblem.QualitiyProblemImg img : qualityProblem.qImgList) {
                img.stepId = stepId;
                img.qualityProblemId = qualityProblem.qualityProblemId;
                img.time = 0;
                img.JJId = jjId;
            }
            DBHelper.db.saveOrUpdate(qualityProblem.qImgList);

            for (QualityProblem.QualitiyProblemImg img : qualityProblem.hImgList) {
                img.stepId = stepId;
                img.time = 1;
                img.qualityProblemId = qualityProblem.qualityProblemId;
                img.JJId = jjId;
            }
            DBHelper.db.saveOrUpdate(qualityProblem.hImgList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据qualityProblemId和类型删除指定质量问题
     *
     * @param qualityProblemId
     * @param type
     */
    public static void deleteQualityProblem(String qualityProblemId, int type) {
        try {
            // Removes only rows of the given type, so deleting type 0 leaves a type 1 edit row
            // with the same id in place, and the reverse.
            DBHelper.db.delete(QualityProblem.class, WhereBuilder.b("qualityProblemId", "=", qualityProblemId).and("type", "=", type));
            // Images are removed only for type 0, the only type for which the loaders read stored
            // images.
            if (type == 0) {
                DBHelper.db.delete(QualityProblem.QualitiyProblemImg.class, WhereBuilder.b("qualityProblemId", "=", qualityProblemId).and("type", "=", "0"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据qualityProblemId，删除质量问题，包括服务器数据，也包括本地若干编辑和新增数据
     *
     * @param qualityProblemId
     */
    public static void deleteQualityProblem(String qualityProblemId) {
        try {
            // No type filter: server, edited and added rows with this id are all removed.
            DBHelper.db.delete(QualityProblem.class, WhereBuilder.b("qualityProblemId", "=", qualityProblemId));
            DBHelper.db.delete(QualityProblem.QualitiyProblemImg.class, WhereBuilder.b("qualityProblemId", "=", qualityProblemId).and("type", "=", "0"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定stepId下服务器缓存的所有质量问题
     *
     * @param stepId
     */
    public static void deleteAllQualityProblemCached(String stepId) {
        try {
            // Only type 0 rows are removed, which is why a refresh keeps type 1 edits and type 2
            // additions for the step.
            DBHelper.db.delete(QualityProblem.class, WhereBuilder.b("stepId", "=", stepId).and("type", "=", "0"));
            DBHelper.db.delete(QualityProblem.QualitiyProblemImg.class, WhereBuilder.b("stepId", "=", stepId).and("type", "=", "0"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定JJId下服务器缓存的所有质量问题
     *
     * @param jjId
     */
    public static void deleteAllWorksiteQualityProblemCached(String jjId) {
        try {
            // Same as deleteAllQualityProblemCached, but scoped by JJId across every step.
            DBHelper.db.delete(QualityProblem.class, WhereBuilder.b("JJId", "=", jjId).and("type", "=", "0"));
            DBHelper.db.delete(QualityProblem.QualitiyProblemImg.class, WhereBuilder.b("JJId", "=", jjId).and("type", "=", "0"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得质量问题的编辑数据
     *
     * @param qualityProblemId
     * @return
     */
    public static QualityProblem getEditedQualityProblem(String qualityProblemId) {
        try {
            // Type 1 rows hold the edits. findFirst gives null when there is none, which the
            // loaders read as no edit.
            return DBHelper.db.selector(QualityProblem.class).where("qualityProblemId", "=", qualityProblemId)
                    .and("type", "=", "1").findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存质量问题编辑的数据
     *
     * @param qualityProblem
     */
    public static void saveEditedQualityProblem(QualityProblem qualityProblem) {
        try {
            // Uses save rather than the saveOrUpdate that the other writers in this class call.
            DBHelper.db.save(qualityProblem);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前列表，指定stepId下的所有质量问题（按创建时间升序），包括从服务器上下载的数与新增加的数据，不包含用户编辑的数据
     *
     * @param stepId
     */
    public static List<QualityProblem> getAllQualityProblem(String stepId) {
        try {
            // Gets type 2 and type 0 rows for the step, oldest createDate first. Type 1 edit rows
            // are left out here and merged in below instead.
            List<QualityProblem> chartList = DBHelper.db.selector(QualityProblem.class).where("stepId", "=", stepId)
                    .and(WhereBuilder.b("type", "=", "2").or("type", "=", "0"))
                    .orderBy("createDate", true).findAll();
            // An empty result returns null, not an empty list, so callers must check for null.
            if (RuleUtils.isEmptyList(chartList)) {
                return null;
            }
            for (QualityProblem c : chartList) {

                // Type 2 rows are returned as stored, with whatever image lists the row itself
                // holds.
                if (c.type == 0) {//如果是服务器缓存数据，则附加图片列表
                    List<QualityProblem.QualitiyProblemImg> qImgList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", c.qualityProblemId).and("time", "=", "0").findAll();
                    if (qImgList == null) {
                        // Substitutes an empty list for null so the image list can be iterated
                        // without a check.
                        qImgList = new ArrayList<>();
                    }
                    c.qImgList = qImgList;

                    List<QualityProblem.QualitiyProblemImg> hImgList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", c.qualityProblemId).and("time", "=", "1").findAll();
                    if (hImgList == null) {
                        hImgList = new ArrayList<>();
                    }
                    c.hImgList = hImgList;


                    //若为服务器数据，则从数据库中读取该qualityProblemId所对应的编辑数据(如果存在)，并用该数据替换部分本地缓存字段（文本类型）
                    QualityProblem editedData = getEditedQualityProblem(c.qualityProblemId);
                    if (editedData != null) {
                        // id and type are copied too, so a merged item leaves with type 1 and the
                        // edit row's id while keeping the cached createDate and images. For
                        // example, a type 0 row whose edit row has a different qualityContent
                        // comes back as type 1 carrying the edited text.
                        c.id = editedData.id;
                        c.type = editedData.type;
                        c.openType = editedData.openType;
                        c.problemStandard = editedData.problemStandard;
                        c.resolveStatus = editedData.resolveStatus;
                        c.resolveMesure = editedData.resolveMesure;
                        c.qualityContent = editedData.qualityContent;
                        c.problemYinhuan = editedData.problemYinhuan;
                        c.shiGongFangMesure = editedData.shiGongFangMesure;
                        c.selletoMesure = editedData.selletoMesure;
                        c.PunishedUserId = editedData.PunishedUserId;
                        c.PunishedUserName = editedData.PunishedUserName;
                        c.PunishedMoney = editedData.PunishedMoney;
                    }
                }
            }
            if (chartList == null) {
                return new ArrayList<>();
            } else {
                return chartList;
            }
        } catch (Exception e) {
            // Any exception, not only DbException, yields an empty list.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 获取工地中指定JJId下的所有质量问题（按创建时间升序）
     *
     * @param jjId
     * @return
     */
    public static List<QualityProblem> getAllWorksiteQualityProblem(String jjId) {
        try {
            // Same query as getAllQualityProblem, but keyed by JJId across every step.
            List<QualityProblem> chartList = DBHelper.db.selector(QualityProblem.class).where("JJId", "=", jjId)
                    .and(WhereBuilder.b("type", "=", "2").or("type", "=", "0"))
                    .orderBy("createDate", true).findAll();
            // There is no empty check here. If findAll gives null, this loop throws, and the catch
            // below turns that into an empty list.
            for (QualityProblem c : chartList) {

                if (c.type == 0) {//如果是服务器缓存数据，则附加图片列表
                    List<QualityProblem.QualitiyProblemImg> qImgList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", c.qualityProblemId).and("time", "=", "0").findAll();
                    if (qImgList == null) {
                        qImgList = new ArrayList<>();
                    }
                    c.qImgList = qImgList;

                    List<QualityProblem.QualitiyProblemImg> hImgList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", c.qualityProblemId).and("time", "=", "1").findAll();
                    if (hImgList == null) {
                        hImgList = new ArrayList<>();
                    }
                    c.hImgList = hImgList;


                    //若为服务器数据，则从数据库中读取该qualityProblemId所对应的编辑数据(如果存在)，并用该数据替换部分本地缓存字段（文本类型）
                    QualityProblem editedData = getEditedQualityProblem(c.qualityProblemId);
                    if (editedData != null) {
                        // Same overlay as in getAllQualityProblem: the merged item ends with the
                        // edit row's id and type.
                        c.id = editedData.id;
                        c.type = editedData.type;
                        c.openType = editedData.openType;
                        c.problemStandard = editedData.problemStandard;
                        c.resolveStatus = editedData.resolveStatus;
                        c.resolveMesure = editedData.resolveMesure;
                        c.qualityContent = editedData.qualityContent;
                        c.problemYinhuan = editedData.problemYinhuan;
                        c.shiGongFangMesure = editedData.shiGongFangMesure;
                        c.selletoMesure = editedData.selletoMesure;
                        c.PunishedUserId = editedData.PunishedUserId;
                        c.PunishedUserName = editedData.PunishedUserName;
                        c.PunishedMoney = editedData.PunishedMoney;
                    }
                }
            }
            if (chartList == null) {
                return new ArrayList<>();
            } else {
                return chartList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 根据id查找质量问题
     *
     * @param qualityProblemId
     * @return
     */
    public static QualityProblem getQualityProblemById(String qualityProblemId) {
        try {
            // Matches only type 0 or 2. With several matches findFirst picks one; with none the
            // result is null.
            QualityProblem result = DBHelper.db.selector(QualityProblem.class).where("qualityProblemId", "=", qualityProblemId)
                    .and(WhereBuilder.b("type", "=", 0).or("type", "=", 2))
                    .findFirst();
            //补齐图片数据
            if (result != null) {
                if (result.type == 0) {
                    List<QualityProblem.QualitiyProblemImg> qList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", result.qualityProblemId).and("time", "=", "0")
                            .findAll();
                    result.qImgList = qList == null ? new ArrayList<>() : qList;
                    //获取整改后的图片
                    List<QualityProblem.QualitiyProblemImg> hList = DBHelper.db.selector(QualityProblem.QualitiyProblemImg.class)
                            .where("qualityProblemId", "=", result.qualityProblemId).and("time", "=", "1")
                            .findAll();
                    result.hImgList = hList == null ? new ArrayList<>() : hList;

                    //获取当前质量问题的编辑后的相应字段替换
                    QualityProblem editedData = getEditedQualityProblem(result.qualityProblemId);
                    //用该编辑过的数据替换本地部分字段
                    if (editedData != null) {
                        // As in the list loaders, the result takes the edit row's id and type
                        // along with its text fields.
                        result.id = editedData.id;
                        result.type = editedData.type;
                        result.openType = editedData.openType;
                        result.problemStandard = editedData.problemStandard;
                        result.resolveStatus = editedData.resolveStatus;
                        result.resolveMesure = editedData.resolveMesure;
                        result.qualityContent = editedData.qualityContent;
                        result.problemYinhuan = editedData.problemYinhuan;
                        result.shiGongFangMesure = editedData.shiGongFangMesure;
                        result.selletoMesure = editedData.selletoMesure;
                        result.PunishedUserId = editedData.PunishedUserId;
                        result.PunishedUserName = editedData.PunishedUserName;
                        result.PunishedMoney = editedData.PunishedMoney;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null both when nothing matches and on any exception.
            return null;
        }
    }

    /**
     * 刷新服务器质量问题本地缓存数据
     *
     * @param problemList 最新请求到的质量问题
     * @param stepId
     * @param jjId
     */
    public static void refreshQualityProblemCached(List<QualityProblem> problemList, String stepId, String jjId) {
        // The delete runs first so the save writes into a step cleared of type 0 rows. Both calls
        // swallow their errors, so a failed save leaves the step with no server cache.
        deleteAllQualityProblemCached(stepId);
        saveQualityProblemList(problemList, stepId, jjId);
    }

    /**
     * 刷新服务器工地主页质量问题本地缓存数据
     *
     * @param problemList 最新请求到的工地主页质量问题
     * @param jjId
     */
    public static void refreshWorksiteQualityProblemCached(List<QualityProblem> problemList, String jjId) {
        // Same delete-then-save order, scoped by JJId.
        deleteAllWorksiteQualityProblemCached(jjId);
        saveWorksiteQualityProblemList(problemList, jjId);
    }

    /**
     * 保存步骤列表缓存数据
     *
     * @param datasBeans
     * @param jjid
     */
    public static void saveStepList(List<StepListResponse.DatasBean> datasBeans, int jjid) {
        try {
            for (StepListResponse.DatasBean bean : datasBeans) {
                // Stamps every bean with jjid so that getStepList can find them by it.
                bean.jjid = jjid;
            }
            // Old steps for this jjid are cleared first so that steps missing from the new list do
            // not linger. If the save then fails, the jjid is left with no cached steps.
            DBHelper.db.delete(StepListResponse.DatasBean.class, WhereBuilder.b("jjid", "=", jjid));
            DBHelper.db.saveOrUpdate(datasBeans);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 根据jjid获取本地工地步骤缓存数据
     *
     * @param jjid
     * @return
     */
    public static List<StepListResponse.DatasBean> getStepList(int jjid) {
        List<StepListResponse.DatasBean> result = null;
        try {
            // Returns whatever findAll gives, or null on any exception.
            result = DBHelper.db.selector(StepListResponse.DatasBean.class).where("jjid", "=", jjid)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
