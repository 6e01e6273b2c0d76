/*
 * Backend stand-in: the endpoints of a worksite's craft steps, shooting, photos, videos and quality problems.
 *
 * Data (seed.json): "worksites" holds each worksite as the app's WorkSiteResponse.JJListBean, with its "craftSteps"
 * (CraftStepBean, each with its "standards" and their "imgList") and "person"; the sections after it hold what hangs
 * on a step (locations, videos, worksite photos, receivables, delays, red envelopes, material notices), the quality
 * problems (QualityProblemResponse.QualityProblem) and the company settings (standards, fine roles, goods types).
 * Every answer is computed from the request and these sections; posts change what later gets return.
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answers each registered path with a static handler that reads the request and edits JSON objects
 * of the Store's sections in place, so a post changes what later gets return; many answers send
 * deepCopy copies. Steps are found by scanning the craftSteps of every worksite, falling back to
 * AppHandler.showHomeStep. Paths shared with WorksiteListHandler go through withWsl: a known step
 * is answered here and, if wslReminds or wslDelays rows exist for it, that handler also runs with
 * its answer dropped; otherwise it alone answers, after resolveDates. The field readers give "", 0
 * or an empty array for missing, null or non-numeric values.
 */
class WorksiteHandler {

    void register(Routes routes) {
        // 工地与步骤
        routes.on("api/GetWorksiteList", WorksiteHandler::worksiteList);
        routes.on("api/GetCraftNum", WorksiteHandler::craftNum);
        routes.on("api/Getjjaccount", WorksiteHandler::account);
        routes.on("api/GetOperiationHistory", WorksiteHandler::dateHistory);
        routes.on("api/PostModifyDate", WorksiteHandler::modifyDate);
        routes.on("api/GetSubItem", WorksiteHandler::subItems);
        routes.on("api/PostAuxiliaryPhotosFolder", (r, s) -> withWsl(r, s, "photosFolderId", WorksiteHandler::auxiliaryWorker, WorksiteListHandler::auxiliary));
        // 拍摄页、验收标准与照片
        routes.on("api/GetQualitycheckList", WorksiteHandler::qualityCheckList);
        // the user's upload address (imgupUrl): every upload of the app, told apart by UpType
        routes.on("api/UrlUploadStandardPic", (r, s) -> "todaylog".equals(r.str("UpType")) ? wsl(r, s, WorksiteListHandler::upload)
                : "aftersale".equals(r.str("UpType")) ? MaterialAfterSaleHandler.afterSaleUpload(r, s)
                : "video".equals(r.str("UpType")) ? uploadVideo(r, s)
                : "problem".equals(r.str("UpType")) ? postProblem(r, s) : uploadStandardPic(r, s));
        routes.on("api/Deleteimg", (r, s) -> deleteStandardPic(r.str("imgId"), s));
        routes.on("api/UrlDeleteStandardPic", (r, s) -> deleteStandardPic(r.str("StandardImgId"), s));
        routes.on("api/UpdatePhotosFolderExplain", WorksiteHandler::updateExplain);
        routes.on("api/SetShowhomeExamine", WorksiteHandler::setQualified);
        routes.on("api/GetNeetConfirmStepTotal", WorksiteHandler::needConfirmTotal);
        routes.on("api/GetNextStepsNew", WorksiteHandler::nextStepsNew);
        routes.on("api/GetNextSteps", WorksiteHandler::nextSteps);
        routes.on("api/ConfirmStepDate", (r, s) -> withWsl(r, s, "photosFolderId", WorksiteHandler::confirmStep, WorksiteListHandler::confirmStepDate));
        routes.on("api/PostAddBaobeo", WorksiteHandler::addBaobei);
        // 定位
        routes.on("api/UrlUploadLocation", WorksiteHandler::uploadLocation);
        routes.on("api/UrlGetLocation", WorksiteHandler::getLocation);
        routes.on("api/UrlDeleteLocation", WorksiteHandler::deleteLocation);
        routes.on("api/GetHistoryLocation", WorksiteHandler::locationHistory);
        routes.on("api/GetLocationDate", WorksiteHandler::locationDate);
        // 视频、工地照片、收款
        routes.on("api/GetWorkSiteVideos", WorksiteHandler::stepVideos);
        routes.on("api/UploadVideo", WorksiteHandler::uploadVideo);
        routes.on("api/UrlGetWorkPic", WorksiteHandler::workPics);
        routes.on("api/UploadPhotoClps", WorksiteHandler::uploadWorkPic);
        routes.on("api/GetReceivablesData", WorksiteHandler::getReceivables);
        routes.on("api/SetReceivablesData", WorksiteHandler::setReceivables);
        // 延期、评价、材料通知
        routes.on("api/GetPhotosfolderDelayIntro", (r, s) -> step(s, r.str("photosFolderId")) != null ? delayIntro(r, s) : wsl(r, s, WorksiteListHandler::delayIntro));
        routes.on("api/GetQualityStandardList", (r, s) -> "1".equals(r.str("TypeId")) ? wsl(r, s, WorksiteListHandler::delayReasons) : standardList(r, s));
        routes.on("api/PostDelayStep", (r, s) -> withWsl(r, s, "photosFolderId", WorksiteHandler::delayStep, WorksiteListHandler::delayStep));
        routes.on("api/GetExtensionRecordinglist", WorksiteHandler::delayRecords);
        routes.on("api/UserRating", WorksiteHandler::userRating);
        routes.on("api/GetMaterialsNotify", (r, s) -> s.find("materialNotices", "PhotosFolderId", r.str("PhotosFolderId")) != null ? materialsNotify(r, s) : wsl(r, s, WorksiteListHandler::materialsNotify));
        routes.on("api/PostMaterialsInfo", WorksiteHandler::materialsInfo);
        routes.on("api/PostDealNoMaterial", WorksiteHandler::noMaterial);
        routes.on("api/GetBrandByGoodtypeid", WorksiteHandler::brands);
        routes.on("api/GetModelByBrandId", WorksiteHandler::models);
        // 质量问题
        routes.on("api/GetQualityproblemList", WorksiteHandler::problemList);
        routes.on("api/GetQualityproblemInfo", WorksiteHandler::problemInfo);
        routes.on("api/PostQualityproblem", WorksiteHandler::postProblem);
        routes.on("api/PostConfirmQualityProblem", WorksiteHandler::confirmProblem);
        routes.on("api/GetQualityproblemNotify", WorksiteHandler::problemNotify);
        routes.on("api/GetProblemFineRoles", WorksiteHandler::fineRoles);
        routes.on("api/SetProblemFineRoles", WorksiteHandler::setFineRoles);
        routes.on("api/QualityProblemList", WorksiteHandler::allProblems);
        routes.on("api/QualityProblemStepList", WorksiteHandler::problemSteps);
        routes.on("api/GetProblemSearchItem", WorksiteHandler::problemSearchItems);
        // 材料
        routes.on("api/GetMaterialsListCount", WorksiteHandler::materialsCount);
        routes.on("api/GetMaterialsDetails", WorksiteHandler::materialsList);
        routes.on("api/GetMaterialsDetailsVideoList", WorksiteHandler::materialsVideos);
        routes.on("api/GetGoodsTypeList", WorksiteHandler::goodsTypes);
        routes.on("api/GetMaterialsDetailsInfo", WorksiteHandler::materialsDetailsInfo);
        routes.on("api/PostDistributionExamine", WorksiteHandler::examineDistribution);
        routes.on("api/PostDistributionSupplement", WorksiteHandler::supplement);
        // 红包、宣传视频
        routes.on("api/Getredenvelopetype", WorksiteHandler::envelopeType);
        routes.on("api/OpenRedEnvelope", WorksiteHandler::openEnvelope);
        routes.on("api/Getjjredenvelope", WorksiteHandler::envelopeDetail);
        routes.on("api/Getjjredenvelopepage", WorksiteHandler::envelopeRecords);
        routes.on("api/Getreddenvelopetotal", WorksiteHandler::envelopeTotal);
        routes.on("api/Getvideoinfo", WorksiteHandler::promoVideo);
        routes.on("api/Uploadvideoad", WorksiteHandler::uploadPromoVideo);
        // 公司标准设置
        routes.on("api/PostAddQualityStandard", WorksiteHandler::addStandard);
        routes.on("api/PostUpdateQualityStandard", WorksiteHandler::updateStandard);
        routes.on("api/PostBatchUpdateQualityStandard", WorksiteHandler::batchUpdateStandards);
        routes.on("api/GetUpdateInspectorStandard", (r, s) -> settingList(r, s, "inspector"));
        routes.on("api/GetUpdateSupersitionStandard", (r, s) -> settingList(r, s, "supervision"));
        routes.on("api/PostUpdateSupersitionStandard", WorksiteHandler::updateSettings);
        routes.on("api/GetUpdateAfterSaleset", WorksiteHandler::afterSaleSetting);
        routes.on("api/UpdateAfterSales", WorksiteHandler::updateAfterSaleSetting);
        routes.on("api/GetAnexcuseList", WorksiteHandler::anexcuseList);
        routes.on("api/PostUpdateAnexcuse", WorksiteHandler::updateAnexcuse);
        // 今日提醒的工地状态、图纸动态
        routes.on("api/GetJjshutstatusList", WorksiteHandler::shutStatusList);
        routes.on("api/GetJjshutstatusAddList", WorksiteHandler::addShutStatus);
        routes.on("api/GetJjshutstatusCopySetList", WorksiteHandler::copyShutStatus);
        // the worksite's people to phone: by jjid here (worksite status list), by photosFolderId the reminders' own
        routes.on("api/GetJJUserInfo", (r, s) -> r.has("jjid") ? jjUserInfo(r, s) : wsl(r, s, WorksiteListHandler::jjUserInfo));
        routes.on("api/GetBudgetfileList", WorksiteHandler::budgetFiles);
        routes.on("api/GetBudgetfileExamineList", WorksiteHandler::examineBudgetFile);
    }

    // ------------------------------------------------------------------ 工地与步骤

    /**
     * GET UserID, jjid (one worksite) or code (page from 1), keywords, codeType (page size): the worksites the user
     * is a person of, with their steps and people.
     */
    static Object worksiteList(Request r, Store store) {
        String userId = r.str("UserID");
        String jjid = r.str("jjid");
        String key = r.str("keywords").trim();
        List<JsonObject> mine = store.where("worksites", w -> AppHandler.hasPerson(w, userId)
                && (jjid.isEmpty() || jjid.equals(str(w, "JJId")))
                && (key.isEmpty() || str(w, "JJName").contains(key) || str(w, "ListingsName").contains(key)));
        int size = r.integer("codeType", 15);
        int page = Math.max(1, r.integer("code", 1));
        JsonArray rows = new JsonArray();
        int from = jjid.isEmpty() ? (page - 1) * size : 0;
        for (int i = from; i < mine.size() && rows.size() < (jjid.isEmpty() ? size : mine.size()); i++) {
            rows.add(listed(mine.get(i)));
        }
        return Reply.ok("JJList", rows);
    }

    /**
     * A worksite as the list sends it: its steps without their standards (those come with GetQualitycheckList, and
     * the app stores the list's steps again on every sync) and its people without the local key.
     */
    static JsonObject listed(JsonObject w) {
        JsonObject o = w.deepCopy();
        for (JsonElement e : array(o, "craftSteps")) {
            e.getAsJsonObject().add("standards", new JsonArray());
        }
        for (JsonElement e : array(o, "person")) {
            e.getAsJsonObject().remove("xId");
        }
        return o;
    }

    /** GET jjId, userId: the counters of the craft-step page's footer (验收/跟踪/延期/问题). */
    static Object craftNum(Request r, Store store) {
        JsonObject w = store.find("worksites", "JJId", r.str("jjId"));
        if (w == null) {
            return Reply.fail("工地不存在");
        }
        List<String> steps = stepIds(w);
        JsonObject n = new JsonObject();
        int pending = 0;
        for (JsonElement e : w.getAsJsonArray("craftSteps")) {
            if (!"1".equals(str(e.getAsJsonObject(), "isUploadPic"))) {
                pending++;
            }
        }
        n.addProperty("materialNum", pending);
        n.addProperty("inspectionNum", store.where("stepLocations", l -> steps.contains(str(l, "PhotosFolderId"))).size());
        n.addProperty("adultsNum", store.where("stepDelays", d -> steps.contains(str(d, "PhotosFolderId"))).size());
        n.addProperty("problemNum", store.where("qualityProblems", p -> str(w, "JJId").equals(str(p, "JJId"))
                && integer(p, "Status") == 0).size());
        return Reply.ok("newsNum", n);
    }

    /** GET jjId, userId: the worksite's receivables summed over its gathering steps. */
    static Object account(Request r, Store store) {
        JsonObject w = store.find("worksites", "JJId", r.str("jjId"));
        if (w == null) {
            return Reply.fail("工地不存在");
        }
        List<String> steps = stepIds(w);
        double total = 0;
        double received = 0;
        for (JsonObject k : store.where("receivables", k -> steps.contains(str(k, "PhotosFolderId")))) {
            total += number(str(k, "YSMoney"));
            received += number(str(k, "SSMoney"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("TotalAmount", total);
        d.addProperty("Received", received);
        d.addProperty("NotReceived", total - received);
        return Reply.ok("datas", d);
    }

    /** GET Type ("kg" start, "jg" finish), JJId: the changes of that date, newest first. */
    static Object dateHistory(Request r, Store store) {
        JsonArray rows = new JsonArray();
        List<JsonObject> found = store.where("worksiteDateHistory", h -> r.str("JJId").equals(str(h, "JJId"))
                && r.str("Type").equals(str(h, "Type")));
        for (int i = found.size() - 1; i >= 0; i--) {
            rows.add(found.get(i).deepCopy());
        }
        JsonObject o = Reply.ok("JsonDate", rows);
        o.addProperty("start", rows.size());
        return o;
    }

    /** POST JJId, Userid, NexDate, Type ("kg" start date, "jg" finish date): changes the date and records it. */
    static Object modifyDate(Request r, Store store) {
        JsonObject w = store.find("worksites", "JJId", r.str("JJId"));
        if (w == null) {
            return Reply.fail("工地不存在");
        }
        if (!r.has("NexDate")) {
            return Reply.fail("请选择日期");
        }
        String field = "jg".equals(r.str("Type")) ? "EndDateContract" : "strDate";
        JsonObject h = new JsonObject();
        h.addProperty("JJId", str(w, "JJId"));
        h.addProperty("Type", r.str("Type"));
        h.addProperty("DateTime", str(w, field));
        h.addProperty("NewDateTime", r.str("NexDate"));
        h.addProperty("UsersUName", userName(store, r.str("Userid")));
        store.add("worksiteDateHistory", h);
        w.addProperty(field, r.str("NexDate"));
        return Reply.ok("修改成功");
    }

    /** GET jjid: the worksite's steps for the step picker. */
    static Object subItems(Request r, Store store) {
        JsonObject w = store.find("worksites", "JJId", r.str("jjid"));
        if (w == null) {
            return Reply.fail("工地不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("craftSteps")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("PhotosFolderId", str(s, "stepId"));
            row.addProperty("PhotosName", str(s, "JJParticularsName"));
            row.addProperty("UserId", str(s, "userId"));
            rows.add(row);
        }
        return Reply.ok("datas", rows);
    }

    /** POST auxiliaryUserId, photosFolderId, userId: sets the step's auxiliary worker. */
    static Object auxiliaryWorker(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        JsonObject user = store.find("users", "id", r.str("auxiliaryUserId"));
        if (step == null || user == null) {
            return Reply.fail("步骤或人员不存在");
        }
        step.addProperty("AuxiliaryUserId", integer(user, "id"));
        step.addProperty("AuxiliaryUserNickName", str(user, "trueName"));
        step.addProperty("AuxiliaryRoleName", str(user, "roleName"));
        return Reply.ok("设置成功");
    }

    // ------------------------------------------------------------------ 拍摄页

    /** GET stepId: the step's standards with their photos, its video standard, explanation and related step. */
    static Object qualityCheckList(Request r, Store store) {
        JsonObject w = worksiteOfStep(store, r.str("stepId"));
        JsonObject step = step(store, r.str("stepId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        JsonObject o = Reply.ok("standard", step.has("standards") ? step.get("standards").deepCopy() : new JsonArray());
        JsonObject video = new JsonObject();
        JsonArray shoot = videoStandard(step);
        // a step with video shooting points asks for a video: half a minute for each point
        video.addProperty("VideoShootRecordSecond", 30 * shoot.size());
        video.add("StandardShoot", shoot);
        List<JsonObject> videos = store.where("stepVideos", v -> str(step, "stepId").equals(str(v, "stepId")));
        if (!videos.isEmpty()) {
            JsonObject last = videos.get(videos.size() - 1);
            video.addProperty("VideoUrl", str(last, "videoUrl"));
            video.addProperty("VideoImg", str(last, "videoImg"));
            video.addProperty("VideoDuration", integer(last, "VideoDuration"));
        }
        o.add("VideoInfo", video);
        o.addProperty("UserId", str(step, "userId"));
        o.addProperty("Explain", str(step, "Explain"));
        o.addProperty("IsRedEnvelope", store.find("redEnvelopes", "photosFolderId", str(step, "stepId")) == null ? 0 : 1);
        o.addProperty("PhotosName", str(step, "JJParticularsName"));
        o.addProperty("ParentPhotosName", w == null ? "" : str(w, "JJName"));
        o.addProperty("AboutPhotosFolderId", integer(step, "AboutPhotosFolderId"));
        o.addProperty("AboutShootType", integer(step, "AboutShootType"));
        o.addProperty("AboutPhotosFolderFun", integer(step, "AboutPhotosFolderFun"));
        return o;
    }

    /**
     * POST (multipart) stepId, JJId, standardId, UserId, file "a_&lt;standardId&gt;", IsNotImg: adds the photo to the
     * standard and marks the step as uploaded.
     */
    static Object uploadStandardPic(Request r, Store store) {
        JsonObject step = step(store, r.str("stepId"));
        JsonObject standard = step == null ? null : standard(step, r.str("standardId"));
        if (standard == null) {
            return Reply.fail("验收标准不存在");
        }
        if (r.files.isEmpty()) {
            return Reply.fail("没有上传图片");
        }
        JsonArray imgs = standard.has("imgList") ? standard.getAsJsonArray("imgList") : new JsonArray();
        standard.add("imgList", imgs);
        JsonArray datas = new JsonArray();
        for (String key : r.files.keySet()) {
            int id = nextImgId(store);
            JsonObject img = new JsonObject();
            img.addProperty("imgId", String.valueOf(id));
            img.addProperty("standardId", r.str("standardId"));
            img.addProperty("stepId", str(step, "stepId"));
            img.addProperty("JJId", str(step, "JJId"));
            img.addProperty("imgUrl", fileUrl(store, "standard", id, r, key));
            img.addProperty("smallImgUrl", fileUrl(store, "standard/small", id, r, key));
            img.addProperty("type", 0);
            imgs.add(img);
            JsonObject d = new JsonObject();
            d.addProperty("ImgId", String.valueOf(id));
            d.addProperty("ImgUrl", str(img, "imgUrl"));
            d.addProperty("SmallImgUrl", str(img, "smallImgUrl"));
            datas.add(d);
        }
        step.addProperty("isUploadPic", "1");
        JsonObject o = Reply.ok("datas", datas);
        o.addProperty("PhotosId", datas.get(0).getAsJsonObject().get("ImgId").getAsString());
        o.addProperty("imgUrl", datas.get(0).getAsJsonObject().get("ImgUrl").getAsString());
        return o;
    }

    static Object deleteStandardPic(String imgId, Store store) {
        for (JsonObject w : store.where("worksites", w -> true)) {
            for (JsonElement s : w.getAsJsonArray("craftSteps")) {
                for (JsonElement st : array(s.getAsJsonObject(), "standards")) {
                    JsonArray imgs = array(st.getAsJsonObject(), "imgList");
                    for (int i = 0; i < imgs.size(); i++) {
                        if (imgId.equals(str(imgs.get(i).getAsJsonObject(), "imgId"))) {
                            imgs.remove(i);
                            return Reply.ok("删除成功");
                        }
                    }
                }
            }
        }
        return Reply.fail("图片不存在");
    }

    /** POST photosFolderId, explain: the step's explanation text. */
    static Object updateExplain(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        step.addProperty("Explain", r.str("explain"));
        return Reply.ok("保存成功");
    }

    /** GET standardId, isQualified: marks a standard 合格 / 不合格. */
    static Object setQualified(Request r, Store store) {
        for (JsonObject w : store.where("worksites", w -> true)) {
            for (JsonElement s : w.getAsJsonArray("craftSteps")) {
                JsonObject st = standard(s.getAsJsonObject(), r.str("standardId"));
                if (st != null) {
                    st.addProperty("IsQualified", r.str("isQualified"));
                    return Reply.ok("设置成功");
                }
            }
        }
        return Reply.fail("验收标准不存在");
    }

    /** GET photosFolderId, userId: how many other steps of the worksite still wait for confirmation. */
    static Object needConfirmTotal(Request r, Store store) {
        JsonObject w = worksiteOfStep(store, r.str("photosFolderId"));
        if (w == null) {
            return Reply.fail("步骤不存在");
        }
        int n = 0;
        for (JsonObject s : nextStepsOf(w, r.str("photosFolderId"))) {
            if (integer(s, "IsConfirm") == 0) {
                n++;
            }
        }
        JsonObject o = Reply.ok("成功");
        o.addProperty("datas", n);
        return o;
    }

    /**
     * GET photosFolderId, userId: the following steps to confirm, the workers to rate, the worker roles the worksite
     * has nobody assigned for (workerRoles, worksiteWorkers) and the time left to confirm: until the step's needDate
     * plus its AutoDispatchingDay days (TypeId 3 once it has passed, 2 when no step follows).
     */
    static Object nextStepsNew(Request r, Store store) {
        JsonObject w = worksiteOfStep(store, r.str("photosFolderId"));
        JsonObject step = step(store, r.str("photosFolderId"));
        if (w == null) {
            return Reply.fail("步骤不存在");
        }
        JsonArray next = new JsonArray();
        for (JsonObject s : nextStepsOf(w, r.str("photosFolderId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("Key", "NextPhotosFolder");
            row.addProperty("PhotosFolderId", integer(s, "stepId"));
            row.addProperty("PhotosName", str(s, "JJParticularsName"));
            row.addProperty("AutoDispatchingDay", integer(s, "AutoDispatchingDay"));
            row.addProperty("ShotDate", str(s, "needDate"));
            row.addProperty("StrConfirmDate", str(s, "ConfirmDate"));
            row.addProperty("ShootType", integer(s, "ShootType"));
            row.addProperty("TypeName", str(s, "statusName"));
            row.addProperty("IsConfirm", integer(s, "IsConfirm"));
            next.add(row);
        }
        JsonArray rating = new JsonArray();
        for (JsonElement e : array(w, "person")) {
            JsonObject p = e.getAsJsonObject();
            if (integer(p, "isWorker") == 1 && store.where("ratings", g -> str(p, "id").equals(str(g, "targetUserId"))
                    && str(w, "JJId").equals(str(g, "jjid"))).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("Key", "RatingWorker");
                row.addProperty("UserId", integer(p, "id"));
                row.addProperty("UserNickName", str(p, "name"));
                row.addProperty("RoleName", str(p, "roleName"));
                row.addProperty("UserImg", str(p, "icon"));
                row.addProperty("JJName", str(w, "JJName"));
                rating.add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.add("NextPhotosFolderList", next);
        d.add("RatingWorkerList", rating);
        JsonArray assign = new JsonArray();
        for (JsonObject role : store.where("workerRoles", o -> true)) {
            if (store.where("worksiteWorkers", a -> str(w, "JJId").equals(str(a, "jjid"))
                    && str(role, "RoleId").equals(str(a, "roleId"))).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("Key", "AssignWorker");
                row.addProperty("RoleId", integer(role, "RoleId"));
                row.addProperty("RoleName", str(role, "RoleName"));
                assign.add(row);
            }
        }
        d.add("AssignWorkerList", assign);
        String left = "";
        if (step != null && next.size() > 0) {
            try {
                left = countDown(new SimpleDateFormat("yyyy-MM-dd").parse(str(step, "needDate")).getTime()
                        + integer(step, "AutoDispatchingDay") * 86400000L);
            } catch (java.text.ParseException e) {
                // a step without a date has no time to count
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("TypeId", next.size() == 0 ? 2 : left.startsWith("-") ? 3 : 1);
        info.addProperty("CountDown", left);
        info.addProperty("Fine", step == null ? "" : str(step, "Fine"));
        d.add("RemindInfo", info);
        return Reply.ok("datas", d);
    }

    /** GET photosFolderId, userId: the following steps in the older StepRemindResponse shape. */
    static Object nextSteps(Request r, Store store) {
        JsonObject w = worksiteOfStep(store, r.str("photosFolderId"));
        if (w == null) {
            return Reply.fail("步骤不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject s : nextStepsOf(w, r.str("photosFolderId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("PhotosFolderId", integer(s, "stepId"));
            row.addProperty("PhotosName", str(s, "JJParticularsName"));
            row.addProperty("TypeName", str(s, "statusName"));
            row.addProperty("ShootType", integer(s, "ShootType"));
            row.addProperty("ShotDate", str(s, "needDate"));
            row.addProperty("IsConfirm", integer(s, "IsConfirm"));
            row.addProperty("AutoDispatchingDay", integer(s, "AutoDispatchingDay"));
            rows.add(row);
        }
        return Reply.ok("datas", rows);
    }

    /** GET photosFolderId, status (1 confirmed, 0 not), userId. */
    static Object confirmStep(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        step.addProperty("IsConfirm", "1".equals(r.str("status")) ? 1 : 2);
        step.addProperty("ConfirmDate", nowDash());
        return Reply.ok("确认成功");
    }

    /** POST photosFolderId, userId, createDate: reports the step's planned date. */
    static Object addBaobei(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null || !r.has("createDate")) {
            return Reply.fail("请选择日期");
        }
        step.addProperty("needDate", r.str("createDate"));
        return Reply.ok("报备成功");
    }

    // ------------------------------------------------------------------ 定位

    /** POST PhotosFolderId, Intro (address), userId. */
    static Object uploadLocation(Request r, Store store) {
        JsonObject step = step(store, r.str("PhotosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        if (!r.has("Intro")) {
            return Reply.fail("定位地址为空");
        }
        JsonObject l = new JsonObject();
        l.addProperty("PositionId", String.valueOf(store.nextId("stepLocations", "PositionId")));
        l.addProperty("PhotosFolderId", str(step, "stepId"));
        l.addProperty("JJId", str(step, "JJId"));
        l.addProperty("Intro", r.str("Intro"));
        l.addProperty("CreateDate", nowDash());
        l.addProperty("UserId", r.str("userId"));
        store.add("stepLocations", l);
        step.addProperty("locationAddress", r.str("Intro"));
        step.addProperty("locationDate", str(l, "CreateDate"));
        return Reply.ok("定位上传成功");
    }

    /** GET PhotosFolderId: the step's locations, newest first. */
    static Object getLocation(Request r, Store store) {
        List<JsonObject> found = store.where("stepLocations", l -> r.str("PhotosFolderId").equals(str(l, "PhotosFolderId")));
        if (found.isEmpty()) {
            return Reply.fail("暂无定位");
        }
        JsonArray rows = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject row = found.get(i).deepCopy();
            row.addProperty("stepId", str(row, "PhotosFolderId"));
            rows.add(row);
        }
        return Reply.ok("PositionList", rows);
    }

    /** POST PositionId, UserId: cancels a location and records who cancelled it. */
    static Object deleteLocation(Request r, Store store) {
        JsonObject l = store.find("stepLocations", "PositionId", r.str("PositionId"));
        if (l == null) {
            return Reply.fail("定位不存在");
        }
        store.list("stepLocations").remove(l);
        JsonObject h = new JsonObject();
        h.addProperty("TypeId", str(l, "PhotosFolderId"));
        h.addProperty("DelTime", nowDash());
        h.addProperty("UserName", userName(store, r.str("UserId")));
        store.add("stepLocationHistory", h);
        JsonObject step = step(store, str(l, "PhotosFolderId"));
        if (step != null) {
            step.addProperty("locationAddress", "");
        }
        return Reply.ok("取消定位成功");
    }

    /** GET TypeId (step id): the cancelled locations. */
    static Object locationHistory(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject h : store.where("stepLocationHistory", h -> r.str("TypeId").equals(str(h, "TypeId")))) {
            rows.add(h.deepCopy());
        }
        return Reply.ok("PositionSel", rows);
    }

    /** GET PhotosFolderId: the step's locations for the materials page. */
    static Object locationDate(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject l : store.where("stepLocations", l -> r.str("PhotosFolderId").equals(str(l, "PhotosFolderId")))) {
            rows.add(l.deepCopy());
        }
        return Reply.ok("PositionList", rows);
    }

    // ------------------------------------------------------------------ 视频、照片、收款

    /** GET stepId, userId: the step's uploaded videos and its video standard. */
    static Object stepVideos(Request r, Store store) {
        JsonObject step = step(store, r.str("stepId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : store.where("stepVideos", v -> r.str("stepId").equals(str(v, "stepId")))) {
            rows.add(v.deepCopy());
        }
        JsonObject o = Reply.ok("videoList", rows);
        JsonArray shoot = videoStandard(step);
        o.add("standardShoot", shoot);
        return o;
    }

    /** POST (multipart) photosFolderId, duration, UpType=video, file ImgUrl (the video), videoImg (its picture). */
    static Object uploadVideo(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        if (!r.files.containsKey("ImgUrl")) {
            return Reply.fail("没有上传视频");
        }
        int id = store.nextId("stepVideos", "id");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("stepId", integer(step, "stepId"));
        v.addProperty("videoUrl", fileUrl(store, "video", id, r, "ImgUrl"));
        v.addProperty("videoImg", r.files.containsKey("videoImg") ? fileUrl(store, "video", id, r, "videoImg") : "");
        v.addProperty("VideoDuration", r.integer("duration", 0));
        store.add("stepVideos", v);
        step.addProperty("isUploadVideo", "1");
        return Reply.ok("上传成功");
    }

    /** GET stepId: the worksite photos of a gathering step. */
    static Object workPics(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : store.where("worksitePhotos", p -> r.str("stepId").equals(str(p, "stepId")))) {
            rows.add(p.deepCopy());
        }
        return Reply.ok("JJImgList", rows);
    }

    /** POST (multipart) PhotosFolderId, one picture: adds a worksite photo. */
    static Object uploadWorkPic(Request r, Store store) {
        JsonObject step = step(store, r.str("PhotosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        if (r.files.isEmpty()) {
            return Reply.fail("没有上传图片");
        }
        String key = r.files.keySet().iterator().next();
        int id = store.nextId("worksitePhotos", "PhotosId");
        JsonObject p = new JsonObject();
        p.addProperty("PhotosId", String.valueOf(id));
        p.addProperty("stepId", str(step, "stepId"));
        p.addProperty("JJId", str(step, "JJId"));
        p.addProperty("ImgUrl", fileUrl(store, "photo/small", id, r, key));
        p.addProperty("bigImg", fileUrl(store, "photo", id, r, key));
        p.addProperty("PictureDesc", "");
        store.add("worksitePhotos", p);
        JsonObject o = Reply.ok("上传成功");
        o.addProperty("PhotosId", str(p, "PhotosId"));
        o.addProperty("imgUrl", str(p, "ImgUrl"));
        o.addProperty("bigImg", str(p, "bigImg"));
        return o;
    }

    static Object getReceivables(Request r, Store store) {
        JsonObject k = store.find("receivables", "PhotosFolderId", r.str("PhotosFolderId"));
        if (k == null) {
            if (step(store, r.str("PhotosFolderId")) == null) {
                return Reply.fail("步骤不存在");
            }
            k = new JsonObject();
            k.addProperty("PhotosFolderId", r.integer("PhotosFolderId", 0));
            k.addProperty("YSMoney", "");
            k.addProperty("SSMoney", "");
            k.addProperty("SKRemark", "");
        }
        return Reply.ok("datas", k.deepCopy());
    }

    /** POST PhotosFolderId, YSMoney (应收), SSMoney (实收), SKRemark. */
    static Object setReceivables(Request r, Store store) {
        if (step(store, r.str("PhotosFolderId")) == null) {
            return Reply.fail("步骤不存在");
        }
        if (!r.has("YSMoney")) {
            return Reply.fail("请填写应收金额");
        }
        JsonObject k = store.find("receivables", "PhotosFolderId", r.str("PhotosFolderId"));
        if (k == null) {
            k = store.add("receivables", new JsonObject());
            k.addProperty("PhotosFolderId", r.integer("PhotosFolderId", 0));
        }
        k.addProperty("YSMoney", r.str("YSMoney"));
        k.addProperty("SSMoney", r.str("SSMoney"));
        k.addProperty("SKRemark", r.str("SKRemark"));
        return Reply.ok("保存成功");
    }

    // ------------------------------------------------------------------ 延期、评价、材料通知

    static Object delayIntro(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        JsonObject o = Reply.ok("成功");
        o.addProperty("datas", str(step, "DelayIntro"));
        return o;
    }

    /** GET UserId, TypeId (0 quality standards, 1 delay reasons; absent: quality standards): the company's list. */
    static Object standardList(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("UserId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String type = r.has("TypeId") ? r.str("TypeId") : "0";
        JsonArray rows = new JsonArray();
        for (JsonObject s : store.where("qualityStandards", s -> str(user, "zUId").equals(str(s, "zuid"))
                && type.equals(str(s, "TypeId")))) {
            JsonObject row = s.deepCopy();
            row.addProperty("UserId", integer(user, "id"));
            row.addProperty("getUserId", integer(user, "id"));
            rows.add(row);
        }
        return Reply.ok("datas", rows);
    }

    /** POST photosFolderId, userId, delayDate, aboutUserId, standardId (reason id), reason, DEID. */
    static Object delayStep(Request r, Store store) {
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        if (!r.has("delayDate")) {
            return Reply.fail("请选择延期日期");
        }
        JsonObject reason = store.find("wslDelayReasons", "Id", r.str("standardId"));
        JsonObject d = new JsonObject();
        d.addProperty("Id", store.nextId("stepDelays", "Id"));
        d.addProperty("PhotosFolderId", str(step, "stepId"));
        d.addProperty("UserId", r.str("userId"));
        d.addProperty("AboutUserId", r.str("aboutUserId"));
        d.addProperty("DelayDate", r.str("delayDate"));
        d.addProperty("Intro", (reason == null ? "" : str(reason, "Intro") + " ") + r.str("reason"));
        d.addProperty("CreateDate", nowDash());
        store.add("stepDelays", d);
        step.addProperty("needDate", r.str("delayDate"));
        step.addProperty("DelayIntro", str(d, "Intro").trim());
        return Reply.ok("延期成功");
    }

    static Object delayRecords(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject d : store.where("stepDelays", d -> r.str("photosFolderId").equals(str(d, "PhotosFolderId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", integer(d, "Id"));
            row.addProperty("Intro", str(d, "Intro"));
            row.addProperty("CreateDate", str(d, "CreateDate"));
            rows.add(row);
        }
        return Reply.ok("datas", rows);
    }

    /**
     * POST userId, and either targetUserId, jjid, grade, remarks (rating a worker) or photosFolderId, delayDate,
     * reason, key (a reminder answered by delaying it).
     */
    static Object userRating(Request r, Store store) {
        if (r.has("targetUserId")) {
            if (r.integer("grade", 0) <= 0) {
                return Reply.fail("请选择评分");
            }
            JsonObject g = r.toJson();
            g.addProperty("CreateDate", now());
            store.add("ratings", g);
            return Reply.ok("评价成功");
        }
        JsonObject step = step(store, r.str("photosFolderId"));
        if (step == null || !r.has("delayDate")) {
            return Reply.fail("请选择延期日期");
        }
        JsonObject d = new JsonObject();
        d.addProperty("Id", store.nextId("stepDelays", "Id"));
        d.addProperty("PhotosFolderId", str(step, "stepId"));
        d.addProperty("UserId", r.str("userId"));
        d.addProperty("DelayDate", r.str("delayDate"));
        d.addProperty("Intro", r.str("reason"));
        d.addProperty("Key", r.str("key").trim());
        d.addProperty("CreateDate", nowDash());
        store.add("stepDelays", d);
        return Reply.ok("提交成功");
    }

    /** GET PhotosFolderId: the materials notice of the step (what has to be delivered for it). */
    static Object materialsNotify(Request r, Store store) {
        JsonObject n = store.find("materialNotices", "PhotosFolderId", r.str("PhotosFolderId"));
        if (n == null || integer(n, "Dealt") == 1) {
            return Reply.fail("暂无材料通知");
        }
        return Reply.ok("datas", n.deepCopy());
    }

    /** POST photosFolderId, delayDate, userId, jsonMaterial, reason (+ photos): answers the materials notice. */
    static Object materialsInfo(Request r, Store store) {
        JsonObject n = store.find("materialNotices", "PhotosFolderId", r.str("photosFolderId"));
        if (n == null) {
            return Reply.fail("暂无材料通知");
        }
        if (!r.has("delayDate")) {
            return Reply.fail("请选择送货日期");
        }
        if (r.has("jsonMaterial")) {
            n.add("MaterialItem", JsonParser.parseString(r.str("jsonMaterial")));
        }
        n.addProperty("ExecutionTime", r.str("delayDate"));
        n.addProperty("Reason", r.str("reason"));
        n.addProperty("Dealt", 1);
        return Reply.ok("提交成功");
    }

    /** POST photosFolderId, userId: the step needs no materials. */
    static Object noMaterial(Request r, Store store) {
        JsonObject n = store.find("materialNotices", "PhotosFolderId", r.str("photosFolderId"));
        if (n == null) {
            return Reply.fail("暂无材料通知");
        }
        n.addProperty("Dealt", 1);
        return Reply.ok("提交成功");
    }

    static Object brands(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : store.where("brands", b -> r.str("goodsTypeId").equals(str(b, "GoodsTypeId")))) {
            rows.add(b.deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    static Object models(Request r, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject m : store.where("brandModels", m -> r.str("brandId").equals(str(m, "BrandId")))) {
            rows.add(m.deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    // ------------------------------------------------------------------ 质量问题

    /** GET stepId, userId (a step's problems) or DecorationAddrID (worksite id), userId (a worksite's). */
    static Object problemList(Request r, Store store) {
        String stepId = r.str("stepId");
        String jjId = r.str("DecorationAddrID");
        if (stepId.isEmpty() && jjId.isEmpty()) {
            return Reply.fail("缺少步骤或工地");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : store.where("qualityProblems", p -> stepId.isEmpty() ? jjId.equals(str(p, "JJId"))
                : stepId.equals(str(p, "stepId")))) {
            rows.add(p.deepCopy());
        }
        return Reply.ok("qualityProblemList", rows);
    }

    static Object problemInfo(Request r, Store store) {
        JsonObject p = store.find("qualityProblems", "qualityProblemId", r.str("qualityProblemId"));
        if (p == null) {
            // status 2: no such problem (the form starts empty)
            JsonObject none = Reply.fail("质量问题不存在");
            none.addProperty("status", 2);
            return none;
        }
        JsonArray rows = new JsonArray();
        rows.add(p.deepCopy());
        JsonObject o = Reply.ok("qualityProblemList", rows);
        o.add("qualityProblem", p.deepCopy());
        return o;
    }

    /**
     * POST (multipart) userId, stepId, qualityContent, resolveStatus, resolveMesure, problemYinhuan,
     * shiGongFangMesure, selletoMesure, openType, problemStandard, PunishedUserId/Name/Money, rectificationDay,
     * standardId, qualityProblemId (an existing one is edited), files "q_*" (before) and "h_*" (after rectifying).
     */
    static Object postProblem(Request r, Store store) {
        JsonObject step = step(store, r.str("stepId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        JsonObject p = r.has("qualityProblemId") ? store.find("qualityProblems", "qualityProblemId", r.str("qualityProblemId")) : null;
        if (p == null && !r.has("qualityContent")) {
            return Reply.fail("请填写问题描述");
        }
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (p == null) {
            JsonObject w = worksiteOfStep(store, str(step, "stepId"));
            // "id" is the app's own local key (auto-generated), so the server sends only qualityProblemId
            int id = store.nextId("qualityProblems", "qualityProblemId");
            p = store.add("qualityProblems", new JsonObject());
            p.addProperty("qualityProblemId", String.valueOf(id));
            p.addProperty("stepId", str(step, "stepId"));
            p.addProperty("PhotosFolderId", str(step, "stepId"));
            p.addProperty("JJId", str(step, "JJId"));
            p.addProperty("JJid", integer(step, "JJId"));
            p.addProperty("ListringsName", w == null ? "" : str(w, "JJName"));
            p.addProperty("RoomNumber", w == null ? "" : str(w, "RoomNumber"));
            p.addProperty("JJParticularsName", str(step, "JJParticularsName"));
            p.addProperty("userId", r.str("userId"));
            p.addProperty("userNickName", user == null ? "" : str(user, "trueName"));
            p.addProperty("qRole", user == null ? "" : str(user, "roleName"));
            p.addProperty("qUserId", r.integer("userId", 0));
            p.addProperty("qUserNickName", user == null ? "" : str(user, "trueName"));
            p.addProperty("createDate", now());
            p.addProperty("qCreateDate", now());
            p.addProperty("Status", 0);
            p.add("qImgList", new JsonArray());
            p.add("hImgList", new JsonArray());
        }
        for (String f : new String[]{"qualityContent", "resolveStatus", "resolveMesure", "problemYinhuan",
                "shiGongFangMesure", "selletoMesure", "openType", "problemStandard", "PunishedUserName"}) {
            if (r.params.containsKey(f)) {
                p.addProperty(f, r.str(f));
            }
        }
        if (r.params.containsKey("PunishedUserId")) {
            p.addProperty("PunishedUserId", r.integer("PunishedUserId", 0));
        }
        if (r.params.containsKey("PunishedMoney")) {
            p.addProperty("PunishedMoney", r.integer("PunishedMoney", 0));
        }
        if (r.params.containsKey("rectificationDay")) {
            p.addProperty("RectificationDay", r.integer("rectificationDay", 0));
        }
        for (String key : r.files.keySet()) {
            boolean after = key.startsWith("h_");
            JsonArray list = array(p, after ? "hImgList" : "qImgList");
            p.add(after ? "hImgList" : "qImgList", list);
            int id = nextImgId(store);
            JsonObject img = new JsonObject();
            img.addProperty("imgId", String.valueOf(id));
            img.addProperty("type", 0);
            img.addProperty("stepId", str(p, "stepId"));
            img.addProperty("JJId", str(p, "JJId"));
            img.addProperty("qualityProblemId", str(p, "qualityProblemId"));
            img.addProperty("imgUrl", fileUrl(store, "problem", id, r, key));
            img.addProperty("smallImg", fileUrl(store, "problem/small", id, r, key));
            list.add(img);
            if (after) {
                p.addProperty("hCreateDate", now());
                p.addProperty("hUserId", r.str("userId"));
                p.addProperty("hUserNickName", user == null ? "" : str(user, "trueName"));
            }
        }
        p.addProperty("qlistSize", array(p, "qImgList").size());
        p.addProperty("hlistSize", array(p, "hImgList").size());
        JsonArray rows = new JsonArray();
        rows.add(p.deepCopy());
        return Reply.ok("qualityProblemList", rows);
    }

    /** POST zlysid (problem id), status (1 closed, 0 open again). */
    static Object confirmProblem(Request r, Store store) {
        JsonObject p = store.find("qualityProblems", "qualityProblemId", r.str("zlysid"));
        if (p == null) {
            return Reply.fail("质量问题不存在");
        }
        p.addProperty("Status", r.integer("status", 0));
        p.addProperty("resolveStatus", r.integer("status", 0) == 1 ? "已整改" : "未整改");
        return Reply.ok("操作成功");
    }

    /** GET zlysid, userId: the fine and time left to rectify the problem. */
    static Object problemNotify(Request r, Store store) {
        JsonObject p = store.find("qualityProblems", "qualityProblemId", r.str("zlysid"));
        if (p == null) {
            return Reply.fail("质量问题不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("Fine", integer(p, "PunishedMoney"));
        d.addProperty("TypeId", integer(p, "Status") == 1 ? 2 : 1);
        d.addProperty("CountDown", integer(p, "Status") == 1 ? "" : countDown(p));
        d.addProperty("UntreatedTotal", store.where("qualityProblems", q -> str(p, "JJId").equals(str(q, "JJId"))
                && integer(q, "Status") == 0).size());
        return Reply.ok("datas", d);
    }

    static Object fineRoles(Request r, Store store) {
        JsonObject f = store.find("problemFineRoles", "zuid", r.str("zuid"));
        JsonArray items = new JsonArray();
        if (f != null) {
            for (String id : str(f, "roleids").split(",")) {
                if (!id.trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("roleid", Integer.parseInt(id.trim()));
                    items.add(item);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("checkItems", items);
        return Reply.ok("datas", d);
    }

    static Object setFineRoles(Request r, Store store) {
        if (!r.has("zuid")) {
            return Reply.fail("缺少公司");
        }
        JsonObject f = store.find("problemFineRoles", "zuid", r.str("zuid"));
        if (f == null) {
            f = store.add("problemFineRoles", new JsonObject());
            f.addProperty("zuid", r.str("zuid"));
        }
        f.addProperty("roleids", r.str("roleids"));
        return Reply.ok("设置成功");
    }

    /**
     * GET UserId and filters: zlysids ("1,2": these problems), jjId, keywords, SearchStatusId (1 未整改, 2 已整改,
     * 3 零罚款), SearchRectifyId (1 有整改后图片, 2 没有), code (page from 1, 10 a page): the problems of the
     * user's worksites.
     */
    static Object allProblems(Request r, Store store) {
        String userId = r.str("UserId");
        List<String> ids = new ArrayList<>();
        for (String s : r.str("zlysids").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        List<String> jjIds = new ArrayList<>();
        for (JsonObject w : store.where("worksites", w -> AppHandler.hasPerson(w, userId))) {
            jjIds.add(str(w, "JJId"));
        }
        String key = r.str("keywords").trim();
        int status = r.integer("SearchStatusId", 0);
        int rectify = r.integer("SearchRectifyId", 0);
        List<JsonObject> found = store.where("qualityProblems", p -> (!ids.isEmpty() ? ids.contains(str(p, "qualityProblemId"))
                : jjIds.contains(str(p, "JJId")))
                && (!r.has("jjId") || "0".equals(r.str("jjId")) || r.str("jjId").equals(str(p, "JJId")))
                && (key.isEmpty() || str(p, "qualityContent").contains(key) || str(p, "ListringsName").contains(key))
                && (status == 0 || (status == 1 && integer(p, "Status") == 0) || (status == 2 && integer(p, "Status") == 1)
                || (status == 3 && integer(p, "PunishedMoney") == 0))
                && (rectify == 0 || (rectify == 1) == (array(p, "hImgList").size() > 0)));
        int page = Math.max(1, r.integer("code", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            rows.add(found.get(i).deepCopy());
        }
        return Reply.ok("qualityProblemList", rows);
    }

    /** GET userId: the step names of the user's worksites, for the filter. */
    static Object problemSteps(Request r, Store store) {
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject w : store.where("worksites", w -> AppHandler.hasPerson(w, r.str("userId")))) {
            for (JsonElement e : w.getAsJsonArray("craftSteps")) {
                String name = str(e.getAsJsonObject(), "JJParticularsName");
                if (!seen.contains(name)) {
                    seen.add(name);
                    JsonObject row = new JsonObject();
                    row.addProperty("Id", seen.size());
                    row.addProperty("Name", name);
                    rows.add(row);
                }
            }
        }
        return Reply.ok("attribute", rows);
    }

    /** GET userId, year, month, searchStatusId: the counts behind each filter of the problem list. */
    static Object problemSearchItems(Request r, Store store) {
        List<String> jjIds = new ArrayList<>();
        for (JsonObject w : store.where("worksites", w -> AppHandler.hasPerson(w, r.str("userId")))) {
            jjIds.add(str(w, "JJId"));
        }
        List<JsonObject> mine = store.where("qualityProblems", p -> jjIds.contains(str(p, "JJId")));
        int open = 0;
        int closed = 0;
        int noFine = 0;
        int withAfter = 0;
        for (JsonObject p : mine) {
            if (integer(p, "Status") == 1) {
                closed++;
            } else {
                open++;
            }
            if (integer(p, "PunishedMoney") == 0) {
                noFine++;
            }
            if (array(p, "hImgList").size() > 0) {
                withAfter++;
            }
        }
        JsonObject d = new JsonObject();
        d.add("SearchStatus", counts(new int[]{1, 2, 3}, new int[]{open, closed, noFine}));
        d.add("SearchRectify", counts(new int[]{0, 1, 2}, new int[]{mine.size(), withAfter, mine.size() - withAfter}));
        d.add("SearchOverdue", counts(new int[]{1, 2, 3, 4, 5}, new int[]{mine.size(), 0, 0, 0, 0}));
        return Reply.ok("datas", d);
    }

    // ------------------------------------------------------------------ 材料

    /**
     * GET jjId: the materials of the worksite counted by order, assignment, examination and finish status; without
     * jjId (the Me page) those of UserId, year, month and keyWords.
     */
    static Object materialsCount(Request r, Store store) {
        List<JsonObject> ms = !r.has("jjId") ? AppHandler.myMaterialsOf(r, store)
                : store.where("materials", m -> r.str("jjId").equals(str(m, "JJId")));
        JsonObject d = new JsonObject();
        d.add("OrderStatus", statusCounts(ms, "OrderStatus", new String[]{"下单", "未下单", "已下单"}));
        d.add("AssignStatus", statusCounts(ms, "AssignStatus", new String[]{"分配", "未分配", "已分配"}));
        d.add("ExamineStatus", statusCounts(ms, "ExamineStatus", new String[]{"审核", "待审核", "已通过", "未通过", "已补货"}));
        d.add("FinishStatus", statusCounts(ms, "FinishStatus", new String[]{"完成", "未完成", "已完成", "已延期", "已取消"}));
        int fine = 0;
        for (JsonObject m : ms) {
            fine += integer(m, "Fine");
        }
        d.addProperty("Fine", String.valueOf(fine));
        return Reply.ok("datas", d);
    }

    /** GET JJId, OrderStatusType, AssignStatus, ExamineStatus, FinishStatus (0: any), code (page from 0), pageSize. */
    static Object materialsList(Request r, Store store) {
        List<JsonObject> ms = store.where("materials", m -> r.str("JJId").equals(str(m, "JJId"))
                && matches(r, "OrderStatusType", m, "OrderStatus") && matches(r, "AssignStatus", m, "AssignStatus")
                && matches(r, "ExamineStatus", m, "ExamineStatus") && matches(r, "FinishStatus", m, "FinishStatus"));
        int size = r.integer("pageSize", 10);
        int page = Math.max(0, r.integer("code", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(ms.size(), (page + 1) * size); i++) {
            rows.add(ms.get(i).deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    /** GET PhotosFolderId: the material videos of the step, one row per standard. */
    static Object materialsVideos(Request r, Store store) {
        JsonObject step = step(store, r.str("PhotosFolderId"));
        if (step == null) {
            return Reply.fail("步骤不存在");
        }
        List<JsonObject> videos = store.where("stepVideos", v -> str(step, "stepId").equals(str(v, "stepId")));
        JsonArray rows = new JsonArray();
        for (JsonElement e : array(step, "standards")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("StandardId", integer(st, "standardId"));
            row.addProperty("StandardIntro", str(st, "standardIntro"));
            JsonArray imgs = array(st, "imgList");
            row.addProperty("ImgUrl", imgs.size() == 0 ? "" : str(imgs.get(0).getAsJsonObject(), "imgUrl"));
            row.addProperty("VideoUrl", videos.isEmpty() ? "" : str(videos.get(0), "videoUrl"));
            rows.add(row);
        }
        return Reply.ok("datas", rows);
    }

    /** GET parentId (absent: main classes): the goods types. */
    static Object goodsTypes(Request r, Store store) {
        String parent = r.has("parentId") ? r.str("parentId") : "0";
        JsonArray rows = new JsonArray();
        for (JsonObject g : store.where("goodsTypes", g -> parent.equals(str(g, "ParentId")))) {
            rows.add(g.deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    /** POST userId, jjid, goodsTypeIds ("3,4"): asks for a replenishment of these goods types. */
    static Object supplement(Request r, Store store) {
        if (store.find("worksites", "JJId", r.str("jjid")) == null) {
            return Reply.fail("工地不存在");
        }
        if (!r.has("goodsTypeIds")) {
            return Reply.fail("请选择补货材料");
        }
        JsonObject s = r.toJson();
        s.addProperty("CreateDate", now());
        store.add("replenishments", s);
        return Reply.ok("申请补货成功");
    }


    /**
     * GET JJId, GoodsTypeId (ParentGoodsTypeId, UserId, distributionId): the worksite with the deliveries of that
     * goods type (one per material row, with MaterialTemindTypeName: what is due by its date) and the worksite's
     * people.
     */
    static Object materialsDetailsInfo(Request r, Store store) {
        JsonObject w = store.find("worksites", "JJId", r.str("JJId"));
        if (w == null) {
            return Reply.fail("工地不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("JJId", integer(w, "JJId"));
        d.addProperty("JJImg", str(w, "JJImg"));
        d.addProperty("JJName", str(w, "JJName"));
        d.addProperty("OwnerId", integer(w, "ownerId"));
        d.addProperty("OwnerName", str(w, "ownerName"));
        d.addProperty("OwnerTel", str(w, "ownerTel"));
        d.addProperty("OwnerIcon", str(w, "ownerIcon"));
        d.addProperty("StartDate", str(w, "strDate"));
        d.addProperty("PbDateTime", str(w, "PbDateTime"));
        d.addProperty("Duration", integer(w, "startDays"));
        JsonArray items = new JsonArray();
        for (JsonObject m : store.where("materials", m -> str(w, "JJId").equals(str(m, "JJId"))
                && (!r.has("GoodsTypeId") || r.str("GoodsTypeId").equals(str(m, "GoodsTypeId"))))) {
            JsonObject item = new JsonObject();
            item.addProperty("DistributionId", integer(m, "PhotosFolderId"));
            item.addProperty("PhotosFolderId", integer(m, "PhotosFolderId"));
            item.addProperty("GoodsTypeName", str(m, "GoodsTypeName"));
            item.addProperty("ExamineStatus", integer(m, "ExamineStatus"));
            item.addProperty("Fine", integer(m, "Fine"));
            item.addProperty("ManagerFine", integer(m, "ManagerFine"));
            item.addProperty("UserId", integer(m, "UserId"));
            item.addProperty("UserNickName", str(m, "UserNickName"));
            item.addProperty("UserImg", str(m, "UserImg"));
            item.addProperty("StrCreateDate", str(m, "StrStartDate"));
            item.addProperty("StrUpdateDate", str(m, "StrStartDate"));
            item.addProperty("MaterialTemindTypeName", str(m, "MaterialTemindTypeName"));
            JsonObject step = step(store, str(m, "PhotosFolderId"));
            item.addProperty("LocationAddress", step == null ? "" : str(step, "locationAddress"));
            item.addProperty("IsImg", step != null && "1".equals(str(step, "isUploadPic")) ? 1 : 0);
            item.addProperty("IsVideo", step != null && "1".equals(str(step, "isUploadVideo")) ? 1 : 0);
            item.add("Record", array(m, "Record").deepCopy());
            items.add(item);
        }
        d.add("DistributionMaterialItem", items);
        JsonArray people = new JsonArray();
        for (JsonElement e : array(w, "person")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("UserId", integer(p, "id"));
            row.addProperty("UserNickName", str(p, "name"));
            row.addProperty("RoleName", str(p, "roleName"));
            row.addProperty("UserTel", str(p, "tel"));
            row.addProperty("HeadImg", str(p, "icon"));
            people.add(row);
        }
        d.add("Person", people);
        return Reply.ok("datas", d);
    }

    /** POST distributionId, UserId, status (examination result), intro, strJosn, shootingDate. */
    static Object examineDistribution(Request r, Store store) {
        JsonObject m = store.find("materials", "PhotosFolderId", r.str("distributionId"));
        if (m == null) {
            return Reply.fail("配送单不存在");
        }
        if (!r.has("status")) {
            return Reply.fail("请选择审核结果");
        }
        m.addProperty("ExamineStatus", r.integer("status", 0));
        JsonArray record = array(m, "Record");
        m.add("Record", record);
        record.add(nowDash() + " " + userName(store, r.str("UserId")) + " " + r.str("intro"));
        return Reply.ok("审核成功");
    }

    // ------------------------------------------------------------------ 红包、宣传视频

    /** GET photosFolderId, userId: 1 when the step has an envelope the user has not opened yet, else 0. */
    static Object envelopeType(Request r, Store store) {
        JsonObject e = store.find("redEnvelopes", "photosFolderId", r.str("photosFolderId"));
        JsonObject o = Reply.ok("成功");
        o.addProperty("datas", e != null && taken(e, r.str("userId")) == null && array(e, "RecordList").size() < integer(e, "Count") ? 1 : 0);
        return o;
    }

    /** POST photosFolderId, userId: opens the envelope; each opener gets an equal share. */
    static Object openEnvelope(Request r, Store store) {
        JsonObject e = store.find("redEnvelopes", "photosFolderId", r.str("photosFolderId"));
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (e == null || user == null) {
            return Reply.fail("红包不存在");
        }
        if (taken(e, r.str("userId")) != null) {
            return Reply.fail("您已领取过该红包");
        }
        JsonArray records = array(e, "RecordList");
        e.add("RecordList", records);
        if (records.size() >= integer(e, "Count")) {
            return Reply.fail("红包已领完");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("UserId", integer(user, "id"));
        rec.addProperty("UserNickName", str(user, "trueName"));
        rec.addProperty("UserImg", str(user, "userImg"));
        rec.addProperty("StrCreateDate", now());
        rec.addProperty("Money", Math.round(e.get("RedEnvelopeMoney").getAsDouble() * 100.0 / integer(e, "Count")) / 100.0);
        records.add(rec);
        return Reply.ok("领取成功");
    }

    static Object envelopeDetail(Request r, Store store) {
        JsonObject e = store.find("redEnvelopes", "photosFolderId", r.str("photosFolderId"));
        if (e == null) {
            return Reply.fail("红包不存在");
        }
        JsonObject mine = taken(e, r.str("userId"));
        JsonObject d = new JsonObject();
        d.addProperty("Money", mine == null ? 0 : mine.get("Money").getAsDouble());
        d.addProperty("RedEnvelopeMoney", e.get("RedEnvelopeMoney").getAsDouble());
        d.add("RecordList", array(e, "RecordList").deepCopy());
        return Reply.ok("datas", d);
    }

    /** GET userId, year, code (page from 0), PageSize: the envelopes the user opened. */
    static Object envelopeRecords(Request r, Store store) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : store.where("redEnvelopes", e -> true)) {
            JsonObject t = taken(e, r.str("userId"));
            if (t != null && (!r.has("year") || str(t, "StrCreateDate").startsWith(r.str("year")))) {
                JsonObject row = t.deepCopy();
                JsonObject step = step(store, str(e, "photosFolderId"));
                JsonObject w = worksiteOfStep(store, str(e, "photosFolderId"));
                row.addProperty("JJName", w == null ? "" : str(w, "JJName"));
                row.addProperty("PhotosName", step == null ? "" : str(step, "JJParticularsName"));
                mine.add(row);
            }
        }
        int size = r.integer("PageSize", 10);
        int page = Math.max(0, r.integer("code", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            rows.add(mine.get(i));
        }
        return Reply.ok("datas", rows);
    }

    static Object envelopeTotal(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        double total = 0;
        int num = 0;
        List<String> jj = new ArrayList<>();
        for (JsonObject e : store.where("redEnvelopes", e -> true)) {
            JsonObject t = taken(e, r.str("userId"));
            if (t != null) {
                total += t.get("Money").getAsDouble();
                num++;
                JsonObject w = worksiteOfStep(store, str(e, "photosFolderId"));
                if (w != null && !jj.contains(str(w, "JJId"))) {
                    jj.add(str(w, "JJId"));
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("MoneyTotal", Math.round(total * 100) / 100.0);
        d.addProperty("RedEnvelopeNum", num);
        d.addProperty("JJNum", jj.size());
        d.addProperty("UserImg", str(user, "userImg"));
        d.addProperty("UserNickName", str(user, "trueName"));
        d.addProperty("RoleName", str(user, "roleName"));
        return Reply.ok("datas", d);
    }

    /** GET userId: the user's promotional video; a user without one may upload (IsUpload 1, no VideoUrl). */
    static Object promoVideo(Request r, Store store) {
        if (store.find("users", "id", r.str("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject v = store.find("promoVideos", "userID", r.str("userId"));
        if (v == null) {
            v = new JsonObject();
            v.addProperty("userID", r.integer("userId", 0));
            v.addProperty("VideoUrl", "");
            v.addProperty("ImgUrl", "");
            v.addProperty("IsUpload", 1);
        }
        return Reply.ok("datas", v.deepCopy());
    }

    /** POST (multipart) userId, videoFile, imgFile: replaces the user's promotional video (waits for review). */
    static Object uploadPromoVideo(Request r, Store store) {
        if (store.find("users", "id", r.str("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.files.containsKey("videoFile")) {
            return Reply.fail("没有上传视频");
        }
        JsonObject v = store.find("promoVideos", "userID", r.str("userId"));
        if (v == null) {
            v = store.add("promoVideos", new JsonObject());
            v.addProperty("userID", r.integer("userId", 0));
        }
        int id = store.nextId("promoVideos", "userID");
        v.addProperty("VideoUrl", fileUrl(store, "promo", id, r, "videoFile"));
        v.addProperty("ImgUrl", r.files.containsKey("imgFile") ? fileUrl(store, "promo", id, r, "imgFile") : "");
        v.addProperty("IsUpload", 1);
        return Reply.ok("datas", v.deepCopy());
    }

    // ------------------------------------------------------------------ 公司标准设置

    /** POST userId, TypeId, Intro, Fine. */
    static Object addStandard(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.has("Intro")) {
            return Reply.fail("请输入标准内容");
        }
        JsonObject s = new JsonObject();
        s.addProperty("Id", store.nextId("qualityStandards", "Id"));
        s.addProperty("zuid", str(user, "zUId"));
        s.addProperty("TypeId", r.has("TypeId") ? r.integer("TypeId", 0) : 0);
        s.addProperty("Intro", r.str("Intro"));
        s.addProperty("Fine", r.integer("Fine", 0));
        store.add("qualityStandards", s);
        return Reply.ok("添加成功");
    }

    /** POST userId, id, Intro, Fine. */
    static Object updateStandard(Request r, Store store) {
        JsonObject s = store.find("qualityStandards", "Id", r.str("id"));
        if (s == null) {
            return Reply.fail("标准不存在");
        }
        if (r.has("Intro")) {
            s.addProperty("Intro", r.str("Intro"));
        }
        if (r.has("Fine")) {
            s.addProperty("Fine", r.integer("Fine", 0));
        }
        return Reply.ok("修改成功");
    }

    /** POST userId, strJson ([{"Id":..,"Fine":..}, ...]): the fines of several standards. */
    static Object batchUpdateStandards(Request r, Store store) {
        JsonElement json;
        try {
            json = JsonParser.parseString(r.str("strJson"));
        } catch (RuntimeException e) {
            return Reply.fail("数据格式错误");
        }
        if (!json.isJsonArray()) {
            return Reply.fail("数据格式错误");
        }
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject s = store.find("qualityStandards", "Id", str(in, "Id"));
            if (s != null && in.has("Fine")) {
                s.addProperty("Fine", integer(in, "Fine"));
            }
        }
        return Reply.ok("保存成功");
    }



    /**
     * GET UserId: the company's reward/penalty settings of one kind ("inspector", "supervision"), each a row
     * Key, Title, Intro, Value, Unit.
     */
    static Object settingList(Request r, Store store, String kind) {
        JsonObject user = store.find("users", "id", r.str("UserId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject o : store.where("standardSettings", o -> kind.equals(str(o, "kind")) && str(user, "zUId").equals(str(o, "zuid")))) {
            rows.add(o.deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    /** POST userId, strJson ([{"Key":..,"Value":..}, ...]): new values of the settings with these keys. */
    static Object updateSettings(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.has("strJson")) {
            return Reply.fail("没有要保存的设置");
        }
        JsonElement json;
        try {
            json = JsonParser.parseString(r.str("strJson"));
        } catch (RuntimeException e) {
            return Reply.fail("数据格式错误");
        }
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : new JsonArray()) {
            JsonObject in = e.getAsJsonObject();
            for (JsonObject o : store.where("standardSettings", o -> str(in, "Key").equals(str(o, "Key"))
                    && str(user, "zUId").equals(str(o, "zuid")))) {
                o.addProperty("Value", str(in, "Value"));
            }
        }
        return Reply.ok("保存成功");
    }

    static Object afterSaleSetting(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("UserId"));
        JsonObject o = user == null ? null : store.find("afterSaleSettings", "zuid", str(user, "zUId"));
        if (o == null) {
            return Reply.fail("暂无售后设置");
        }
        return Reply.ok("datas", o.deepCopy());
    }

    /** POST userId, AfterSaleFine, AfterSalePrice, AfterSaleBudgetDay, AfterSaleBudgetFine, AfterSaleConfirmDay, AfterSaleConfirmFine. */
    static Object updateAfterSaleSetting(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = store.find("afterSaleSettings", "zuid", str(user, "zUId"));
        if (o == null) {
            o = store.add("afterSaleSettings", new JsonObject());
            o.addProperty("zuid", str(user, "zUId"));
        }
        for (String f : new String[]{"AfterSaleFine", "AfterSalePrice", "AfterSaleBudgetDay", "AfterSaleBudgetFine",
                "AfterSaleConfirmDay", "AfterSaleConfirmFine"}) {
            if (r.has(f)) {
                o.addProperty(f, number(r.str(f)));
            }
        }
        return Reply.ok("保存成功");
    }

    /** GET userId: which roles may be shielded (excused) for the company's supervisors. */
    static Object anexcuseList(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject o : store.where("anexcuseSettings", o -> str(user, "zUId").equals(str(o, "zuid")))) {
            rows.add(o.deepCopy());
        }
        return Reply.ok("datas", rows);
    }

    /** POST userId, RoleId, JlUserId, IsShield. */
    static Object updateAnexcuse(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> found = store.where("anexcuseSettings", o -> str(user, "zUId").equals(str(o, "zuid"))
                && r.str("RoleId").equals(str(o, "RoleId")) && r.str("JlUserId").equals(str(o, "JlUserId")));
        if (found.isEmpty()) {
            return Reply.fail("设置项不存在");
        }
        found.get(0).addProperty("IsShield", r.str("IsShield"));
        return Reply.ok("设置成功");
    }

    /** GET UserID, StartDate, PageNo (from 1), PageSize: the worksites' shut-down status rows of the user. */
    static Object shutStatusList(Request r, Store store) {
        String userId = r.str("UserID");
        List<JsonObject> rows = store.where("shutStatus", o -> userId.equals(str(o, "UserId"))
                && (!r.has("StartDate") || str(o, "StartDate").compareTo(r.str("StartDate")) <= 0));
        int size = r.integer("PageSize", 10);
        int page = Math.max(1, r.integer("PageNo", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return Reply.ok("datas", out);
    }

    /** POST jjid: the worksite's people with their phone numbers (TodayRemindPhoneBean). */
    static Object jjUserInfo(Request r, Store store) {
        JsonObject worksite = store.find("worksites", "JJId", r.str("jjid"));
        if (worksite == null) {
            return Reply.fail("工地不存在");
        }
        JsonArray datas = new JsonArray();
        for (JsonElement e : array(worksite, "person")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject user = store.find("users", "id", str(p, "id"));
            JsonObject row = new JsonObject();
            row.addProperty("UserId", integer(p, "id"));
            row.addProperty("UserNickName", user != null ? str(user, "trueName") : str(p, "name"));
            row.addProperty("RoleName", str(p, "roleName"));
            row.addProperty("UserTel", user != null && !str(user, "userTel").isEmpty() ? str(user, "userTel") : str(p, "tel"));
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    /** POST userId, JJId, Status, Dates, Intro, CallDuration, StartDate, EndDate: records a call about the worksite. */
    static Object addShutStatus(Request r, Store store) {
        List<JsonObject> rows = store.where("shutStatus", o -> r.str("userId").equals(str(o, "UserId")) && r.str("JJId").equals(str(o, "JJId")));
        if (rows.isEmpty()) {
            return Reply.fail("工地不存在");
        }
        if (!r.has("Status")) {
            return Reply.fail("请选择工地状态");
        }
        JsonObject o = rows.get(0);
        for (String f : new String[]{"Dates", "Intro", "StartDate", "EndDate"}) {
            if (r.params.containsKey(f)) {
                o.addProperty(f, r.str(f));
            }
        }
        o.addProperty("Status", r.integer("Status", 0));
        o.addProperty("CallDuration", r.integer("CallDuration", 0));
        return Reply.ok("保存成功");
    }

    /** POST userId, JJId: copies the worksite's last status to today. */
    static Object copyShutStatus(Request r, Store store) {
        List<JsonObject> rows = store.where("shutStatus", o -> r.str("userId").equals(str(o, "UserId")) && r.str("JJId").equals(str(o, "JJId")));
        if (rows.isEmpty()) {
            return Reply.fail("工地不存在");
        }
        rows.get(0).addProperty("Dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return Reply.ok("复制成功");
    }

    /** GET UserID, Status (0 not yet examined), PageNo, PageSize: the drawing files waiting for the user. */
    static Object budgetFiles(Request r, Store store) {
        List<JsonObject> rows = store.where("budgetFiles", o -> r.str("UserID").equals(str(o, "UserId"))
                && (!r.has("Status") || r.str("Status").equals(str(o, "status"))));
        int size = r.integer("PageSize", 10);
        int page = Math.max(1, r.integer("PageNo", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return Reply.ok("datas", out);
    }

    /** POST userId, budgetId, classId: marks a drawing file examined. */
    static Object examineBudgetFile(Request r, Store store) {
        List<JsonObject> rows = store.where("budgetFiles", o -> r.str("budgetId").equals(str(o, "budgetId"))
                && r.str("classId").equals(str(o, "fileClass")));
        if (rows.isEmpty()) {
            return Reply.fail("文件不存在");
        }
        rows.get(0).addProperty("status", 1);
        return Reply.ok("已确认");
    }

    // ------------------------------------------------------------------ shared with the worksite-list screens

    /**
     * The reminder screens (WorksiteListHandler) answer some of these paths for their own reminder rows: a request
     * about a step of "worksites" is answered here, and the reminder rows of the same step are updated there too;
     * any other request is theirs.
     */
    static Object withWsl(Request r, Store store, String folderParam, Routes.Endpoint mine, Routes.Endpoint theirs) {
        String folder = r.str(folderParam);
        boolean wslRows = !store.where("wslReminds", o -> folder.equals(str(o, "PhotosFolderId"))).isEmpty()
                || !store.where("wslDelays", o -> folder.equals(str(o, "PhotosFolderId"))).isEmpty();
        if (step(store, folder) == null) {
            return wsl(r, store, theirs);
        }
        Object answer = mine.answer(r, store);
        if (wslRows) {
            wsl(r, store, theirs);
        }
        return answer;
    }

    static Object wsl(Request r, Store store, Routes.Endpoint theirs) {
        WorksiteListHandler.resolveDates(store);
        return theirs.answer(r, store);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject step(Store store, String stepId) {
        if (stepId == null || stepId.isEmpty()) {
            return null;
        }
        for (JsonObject w : store.where("worksites", w -> true)) {
            for (JsonElement e : array(w, "craftSteps")) {
                if (stepId.equals(str(e.getAsJsonObject(), "stepId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return AppHandler.showHomeStep(store, stepId); // a show home's photo folder is a step of its own
    }

    static JsonObject worksiteOfStep(Store store, String stepId) {
        for (JsonObject w : store.where("worksites", w -> true)) {
            for (JsonElement e : array(w, "craftSteps")) {
                if (stepId.equals(str(e.getAsJsonObject(), "stepId"))) {
                    return w;
                }
            }
        }
        JsonObject showHome = AppHandler.showHomeStep(store, stepId);
        return showHome == null ? null : store.find("worksites", "JJId", str(showHome, "JJId"));
    }

    static List<String> stepIds(JsonObject w) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(w, "craftSteps")) {
            ids.add(str(e.getAsJsonObject(), "stepId"));
        }
        return ids;
    }

    /** The steps after the given one in the worksite's order. */
    static List<JsonObject> nextStepsOf(JsonObject w, String stepId) {
        List<JsonObject> next = new ArrayList<>();
        boolean after = false;
        for (JsonElement e : array(w, "craftSteps")) {
            if (after) {
                next.add(e.getAsJsonObject());
            }
            if (stepId.equals(str(e.getAsJsonObject(), "stepId"))) {
                after = true;
            }
        }
        return next;
    }

    static JsonObject standard(JsonObject step, String standardId) {
        for (JsonElement e : array(step, "standards")) {
            if (standardId.equals(str(e.getAsJsonObject(), "standardId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than every picture id in standards and problems. */
    static int nextImgId(Store store) {
        int max = 9000;
        for (JsonObject w : store.where("worksites", w -> true)) {
            for (JsonElement s : array(w, "craftSteps")) {
                for (JsonElement st : array(s.getAsJsonObject(), "standards")) {
                    for (JsonElement i : array(st.getAsJsonObject(), "imgList")) {
                        max = Math.max(max, integer(i.getAsJsonObject(), "imgId"));
                    }
                }
            }
        }
        for (JsonObject p : store.where("qualityProblems", p -> true)) {
            for (String f : new String[]{"qImgList", "hImgList"}) {
                for (JsonElement i : array(p, f)) {
                    max = Math.max(max, integer(i.getAsJsonObject(), "imgId"));
                }
            }
        }
        return max + 1;
    }

    static JsonObject taken(JsonObject envelope, String userId) {
        for (JsonElement e : array(envelope, "RecordList")) {
            if (userId.equals(str(e.getAsJsonObject(), "UserId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray counts(int[] ids, int[] totals) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", ids[i]);
            o.addProperty("Total", totals[i]);
            a.add(o);
        }
        return a;
    }

    /** Id 0 is the group's title; id n counts the materials whose field is n. */
    static JsonArray statusCounts(List<JsonObject> ms, String field, String[] names) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            int n = 0;
            for (JsonObject m : ms) {
                if (integer(m, field) == i) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", i);
            o.addProperty("Name", names[i]);
            o.addProperty("Value", n);
            a.add(o);
        }
        return a;
    }

    static boolean matches(Request r, String param, JsonObject m, String field) {
        int want = r.integer(param, 0);
        return want == 0 || integer(m, field) == want;
    }

    static String userName(Store store, String userId) {
        JsonObject u = store.find("users", "id", userId);
        return u == null ? "" : str(u, "trueName");
    }

    /** Keeps the request's file and answers its address (the backend's own, see Store.saveFile). */
    static String fileUrl(Store store, String kind, int id, Request r, String key) {
        String fileName = r.fileNames.get(key);
        return store.saveFile(kind + "/" + id + "_" + (fileName == null ? "file" : fileName), r.files.get(key));
    }

    static String now() {
        return new SimpleDateFormat("yyyy/M/dd H:mm:ss").format(new Date());
    }

    /** Dates of locations, delays and confirmations, as the app writes them ("yyyy-MM-dd HH:mm:ss"). */
    static String nowDash() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Time left to rectify a problem ("h:mm:ss"; "-h:mm:ss" once overdue), from its creation and rectification days. */
    static String countDown(JsonObject p) {
        try {
            long created = new SimpleDateFormat("yyyy/M/dd H:mm:ss").parse(str(p, "createDate")).getTime();
            return countDown(created + integer(p, "RectificationDay") * 86400000L);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** The time left until the deadline, H:mm:ss, with "-" once it has passed. */
    static String countDown(long deadline) {
        long left = (deadline - System.currentTimeMillis()) / 1000;
        long abs = Math.abs(left);
        return (left < 0 ? "-" : "") + (abs / 3600) + ":" + String.format("%02d:%02d", abs / 60 % 60, abs % 60);
    }

    /** The video shooting points of a step or an after-sale: its videoShootStandard split at "；". */
    static JsonArray videoStandard(JsonObject o) {
        JsonArray shoot = new JsonArray();
        for (String s : str(o, "videoShootStandard").split("；")) {
            if (!s.isEmpty()) {
                shoot.add(s);
            }
        }
        return shoot;
    }

    static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int integer(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? (int) Double.parseDouble(o.get(field).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
