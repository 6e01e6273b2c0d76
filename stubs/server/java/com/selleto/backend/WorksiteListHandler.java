/*
 * Backend stand-in: the endpoints of the worksite list, today's reminders, the daily log, delays, the sales ranking,
 * to-do, worksite checks and budgets. Their data sits in the seed's "wsl*" sections, right after
 * "worksiteList":
 *   wslReminds        reminder rows of a user and day (TodayRemindBaseItem fields; "userId", "date", "statKey")
 *   wslRemindStats    the statistics rows of the daily dashboard (chKey, Title); Value = reminders with that statKey
 *                     (DurationException: the day's wslDelays, as GetDurationExceptionPage lists them)
 *   wslOperateHistory completion switches of worksites (jjid, completionType, addtime, userNickName)
 *   wslLogs           daily log halves (Id, userId, JJId, date, TypeId 0 today / 1 tomorrow, ClassId, Intro, ImgList)
 *   wslLogClasses     log classes (ClassId, ClassName, IsLeave, PhotoNum, Template, TypeId)
 *   wslDelays         duration exceptions (TimeLimitResponse.TimeLimit fields; "userId", "delayTypeId", "delayAttribute")
 *   wslCrmDelays      CRM documentary exceptions (DocumentaryAbnormalResponse.DataBean fields; "TypeId", "user_id")
 *                     (delays, CRM delays and ranking rows carry their region: "provinceId", "cityId", "zuid" the
 *                     company, "mdId" the store, as the region popup's toolsRegions / toolsCompanies ids)
 *   wslProjectDelays  the older per-day delay list (ProjectDelayResponse.GongqiBean fields; "userid")
 *   wslRanking        sales ranking rows (RankingDataBean.DataBean fields; "RoleId", "date" of the month; the person
 *                     "UserId" is a user or a companyStaff row, whose "zUId" company and "shop" store place the row)
 *   wslRoles          the company's roles for the ranking's chips (GetCompanyUserList type=role; "全部" first)
 *   wslTodos          to-do rows (TodoListResponse.TodoBean, steps under "Intro"; "userId", "poTypeId", "statKey")
 *   wslChecks, wslCheckOptions   worksite checks (JJXImgListBean fields) and the reasons to pick from
 *   wslBudgets, wslBudgetMaterials, wslBudgetRecords, wslMaterials   budgets, their materials, change records,
 *                     and the catalogue of materials a budget line can be changed to
 * Endpoints the shooting screens call too (ConfirmStepDate, PostDelayStep, ...) are registered here only when no
 * earlier handler has taken them.
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WorksiteListHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    void register(Routes routes) {
        // worksite list (J1)
        on(routes, "api/GetOperateHistory", WorksiteListHandler::operateHistory);
        on(routes, "api/ChangeCompletedOperation", WorksiteListHandler::changeCompleted);
        // today's reminders (J2, J3, J8)
        on(routes, "api/GetTodayRemind", WorksiteListHandler::todayRemind);
        shared(routes, "api/ConfirmStepDate", WorksiteListHandler::confirmStepDate);
        shared(routes, "api/PostDelayStep", WorksiteListHandler::delayStep);
        shared(routes, "api/GetQualityStandardList", WorksiteListHandler::delayReasons);
        shared(routes, "api/GetPhotosfolderDelayIntro", WorksiteListHandler::delayIntro);
        shared(routes, "api/GetMaterialsNotify", WorksiteListHandler::materialsNotify);
        shared(routes, "api/PostAuxiliaryPhotosFolder", WorksiteListHandler::auxiliary);
        shared(routes, "api/GetJJUserInfo", WorksiteListHandler::jjUserInfo);
        shared(routes, "api/PostDoFinish", WorksiteListHandler::doFinish);
        on(routes, "api/PostDelayDate", WorksiteListHandler::delayDate);
        // daily log (J4)
        on(routes, "api/Gettodaylog", WorksiteListHandler::todayLog);
        on(routes, "api/Getlogclasslist", WorksiteListHandler::logClasses);
        on(routes, "api/Selectlogclass", WorksiteListHandler::selectLogClass);
        on(routes, "api/Todaylogimgdel", WorksiteListHandler::deleteLogImg);
        shared(routes, "api/UrlUploadStandardPic", WorksiteListHandler::upload);
        // delays (J5, J6, J7, J9)
        on(routes, "api/GetDurationExceptionTotal", WorksiteListHandler::durationTotal);
        on(routes, "api/GetDurationExceptionPage", WorksiteListHandler::durationPage);
        on(routes, "api/GetDurationExceptionByJjid", WorksiteListHandler::durationByJjid);
        on(routes, "api/GetCrmDelaytotal", WorksiteListHandler::crmDelayTotal);
        on(routes, "api/GetCrmDelaylist", WorksiteListHandler::crmDelayList);
        on(routes, "api/GetProjectDelayList", WorksiteListHandler::projectDelayList);
        on(routes, "api/GetProjectDelayDetail", WorksiteListHandler::projectDelayDetail);
        // ranking (J10)
        on(routes, "api/Getstatistics", WorksiteListHandler::ranking);
        // api/GetCompanyUserList is registered by CustomerHandler, which hands type=role here
        // to-do (J12)
        on(routes, "api/GetTodoList", WorksiteListHandler::todoList);
        on(routes, "api/PostApplyForDelay", WorksiteListHandler::applyForDelay);
        // worksite checks (J13)
        on(routes, "api/GetWorksitecheck", WorksiteListHandler::checks);
        on(routes, "api/GetWorksitecheckOption", WorksiteListHandler::checkOptions);
        on(routes, "api/UploadWorksitecheck", WorksiteListHandler::addCheck);
        // budgets (J14-J19)
        on(routes, "api/Getbudgetlist", WorksiteListHandler::budgets);
        on(routes, "api/CreateBudget", WorksiteListHandler::createBudget);
        on(routes, "api/GetBudgetInfo", WorksiteListHandler::budgetInfo);
        on(routes, "api/GetBudgetMaterialAttribute", WorksiteListHandler::materialAttribute);
        on(routes, "api/AddBudgetMaterial", WorksiteListHandler::addBudgetMaterial);
        on(routes, "api/UpdateBudgetMaterial", WorksiteListHandler::addBudgetMaterial);
        on(routes, "api/DelBudgetMaterial", WorksiteListHandler::delBudgetMaterial);
        on(routes, "api/ConfirmBudget", WorksiteListHandler::confirmBudget);
        on(routes, "api/GetMaterialBrand", WorksiteListHandler::materialBrands);
        on(routes, "api/GetBudgetMaterialList", WorksiteListHandler::materialList);
        on(routes, "api/GetBudgetRecord", WorksiteListHandler::budgetRecords);
        on(routes, "api/GetMaterialInfo", WorksiteListHandler::materialInfo);
        on(routes, "api/GetBudgetMaterialImg", WorksiteListHandler::materialImgs);
        on(routes, "api/UploadBudgetMaterialImg", WorksiteListHandler::uploadMaterialImg);
        on(routes, "api/GetBudgetMaterialVideo", WorksiteListHandler::materialVideos);
        on(routes, "api/UploadBudgetMaterialVideo", WorksiteListHandler::uploadMaterialVideo);
    }

    private static void on(Routes routes, String path, Routes.Endpoint endpoint) {
        routes.on(path, (r, store) -> {
            resolveDates(store);
            return endpoint.answer(r, store);
        });
    }

    /** Registers a path that other areas' screens call too, unless an earlier handler already answers it. */
    private static void shared(Routes routes, String path, Routes.Endpoint endpoint) {
        if (routes.find(path) == null) {
            on(routes, path, endpoint);
        }
    }

    private static final Pattern RELATIVE_DAY = Pattern.compile("^today([+-]\\d+)?(/?)(.*)$");

    /**
     * The seed writes the days of reminders, logs and delays relative to the day the server runs ("today",
     * "today-2", "today+1/ 10:00:00" for the slash form): each such value in the wsl sections becomes that date.
     */
    static void resolveDates(Store store) {
        for (String section : new String[]{"wslReminds", "wslLogs", "wslDelays", "wslCrmDelays", "wslProjectDelays", "wslTodos", "wslChecks", "wslRanking"}) {
            for (JsonElement e : store.list(section)) {
                resolve(e);
            }
        }
    }

    private static void resolve(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolve(x);
            }
        } else if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DAY.matcher(v.getAsString());
                    if (m.matches()) {
                        LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                        f.setValue(new JsonPrimitive(m.group(2).isEmpty() ? day.format(DAY)
                                : day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + m.group(3)));
                    }
                } else {
                    resolve(v);
                }
            }
        }
    }

    // ---- worksite list ----

    /** GET jjid: the completion switches of the worksite, newest first. */
    static Object operateHistory(Request r, Store store) {
        String jjid = r.str("jjid");
        List<JsonObject> rows = store.where("wslOperateHistory", o -> jjid.equals(str(o, "jjid")));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "addtime")).reversed());
        JsonArray datas = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject row = copy(o, "completionType", "addtime", "userNickName");
            row.addProperty("recordcount", rows.size());
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    /** POST jjid, userid: flips the worksite's IsEnd (completed / under construction) and records who did it. */
    static Object changeCompleted(Request r, Store store) {
        JsonObject worksite = store.find("worksites", "JJId", r.str("jjid"));
        if (worksite == null) {
            return Reply.fail("工地不存在");
        }
        JsonObject user = store.find("users", "id", r.str("userid"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        int isEnd = "1".equals(str(worksite, "IsEnd")) ? 0 : 1;
        worksite.addProperty("IsEnd", isEnd);
        JsonObject record = new JsonObject();
        record.addProperty("jjid", r.str("jjid"));
        record.addProperty("completionType", isEnd == 1 ? "竣工" : "施工中");
        record.addProperty("addtime", LocalDate.now().format(DAY));
        record.addProperty("userNickName", str(user, "trueName"));
        store.add("wslOperateHistory", record);
        return Reply.ok("操作成功");
    }

    // ---- today's reminders ----

    /**
     * GET userid, dateTime (yyyy-MM-dd, today when empty), jjid (optional).
     * With StatisticsKey: the reminders of that statistics item between dateTime and endDate (a list).
     * Otherwise the day's reminders by kind: remind (the steps, "Remind"), AbnormalRemind (every other kind, then the
     * statistics rows with their counts; today's reminders list remind and then AbnormalRemind), ProblemRemind and
     * MaterialRemind (those kinds again for the worksite panel, which lists remind as steps).
     */
    static Object todayRemind(Request r, Store store) {
        // today's reminders send "userid", a worksite's project reminders "userId"
        String userId = r.has("userid") ? r.str("userid") : r.str("userId");
        if (store.find("users", "id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        String date = r.has("dateTime") ? r.str("dateTime") : LocalDate.now().format(DAY);
        int jjid = r.integer("jjid", 0);
        Predicate<JsonObject> mine = o -> userId.equals(str(o, "userId")) && (jjid <= 0 || integer(o, "JJId") == jjid);
        if (r.has("StatisticsKey")) {
            String key = r.str("StatisticsKey");
            String end = r.has("endDate") ? r.str("endDate") : date;
            JsonArray datas = new JsonArray();
            for (JsonObject o : store.where("wslReminds", o -> mine.test(o) && key.equals(str(o, "statKey"))
                    && str(o, "date").compareTo(date) >= 0 && (str(o, "date").compareTo(end) < 0 || str(o, "date").equals(date)))) {
                datas.add(o.deepCopy());
            }
            return Reply.ok("datas", datas);
        }
        JsonArray remind = new JsonArray();
        JsonArray abnormal = new JsonArray();
        JsonArray problems = new JsonArray();
        JsonArray materials = new JsonArray();
        for (JsonObject o : store.where("wslReminds", o -> mine.test(o) && date.equals(str(o, "date")))) {
            String key = str(o, "Key");
            if (key.isEmpty()) {
                continue; // only counted in a statistics row
            }
            JsonObject row = o.deepCopy();
            row.addProperty("UserId", str(o, "userId")); // whose reminder it is
            if (key.equals("Remind")) {
                // a step: the worksite panel shows its house as listingsName-roomNumber
                JsonObject worksite = store.find("worksites", "JJId", str(o, "JJId"));
                if (worksite != null && !row.has("listingsName")) {
                    row.addProperty("listingsName", str(worksite, "ListingsName"));
                    row.addProperty("roomNumber", str(worksite, "RoomNumber"));
                }
                remind.add(row);
            } else {
                abnormal.add(row);
            }
            if (key.equals("ProblemRemind")) {
                problems.add(o.deepCopy());
            } else if (key.equals("MaterialRemind")) {
                materials.add(o.deepCopy());
            }
        }
        // 工期异常 counts the rows its list (GetDurationExceptionPage, opened for the day) shows
        Request exceptions = new Request("GET", "api/GetDurationExceptionPage");
        exceptions.params.put("startDate", date);
        exceptions.params.put("endDate", day(date).plusDays(1).format(DAY));
        exceptions.params.put("jjId", String.valueOf(jjid));
        for (JsonObject stat : store.where("wslRemindStats", o -> true)) {
            String chKey = str(stat, "chKey");
            JsonObject row = new JsonObject();
            row.addProperty("Key", "RemindProject");
            row.addProperty("chKey", chKey);
            row.addProperty("Title", str(stat, "Title"));
            row.addProperty("Value", chKey.equals("DurationException") ? store.where("wslDelays", delayFilter(exceptions, true)).size()
                    : store.where("wslReminds", o -> mine.test(o) && chKey.equals(str(o, "statKey"))
                    && date.equals(str(o, "date"))).size());
            abnormal.add(row);
        }
        JsonObject datas = new JsonObject();
        datas.add("remind", remind);
        datas.add("AbnormalRemind", abnormal);
        datas.add("ProblemRemind", problems);
        datas.add("MaterialRemind", materials);
        datas.addProperty("todayTitle", date);
        return Reply.ok("datas", datas);
    }

    /** The reminder rows about one photo folder (step). */
    private static List<JsonObject> folderRows(Store store, int folderId) {
        return store.where("wslReminds", o -> integer(o, "photosFolderId") == folderId || integer(o, "PhotosFolderId") == folderId);
    }

    /**
     * POST photosFolderId, status (1 done / confirmed, 0 undone), userId, message: marks the step finished (isFinish)
     * and its date confirmed (IsConfirm, StrConfirmDate). A step whose reminder date has passed cannot be confirmed
     * as done without a reason.
     */
    static Object confirmStepDate(Request r, Store store) {
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        if (rows.isEmpty()) {
            return Reply.fail("节点不存在");
        }
        int status = r.integer("status", 0);
        for (JsonObject o : rows) {
            if (status == 1 && "Remind".equals(str(o, "Key")) && str(o, "ShotDate").compareTo(LocalDate.now().format(DAY)) < 0
                    && r.str("message").trim().isEmpty()) {
                return Reply.fail("请填写原因");
            }
        }
        for (JsonObject o : rows) {
            o.addProperty("isFinish", status);
            o.addProperty("IsConfirm", status);
            o.addProperty("StrConfirmDate", status == 1 ? LocalDate.now().format(DAY) : "");
            if (r.has("message")) {
                o.addProperty("Remarks", r.str("message"));
            }
        }
        return Reply.ok(status == 1 ? "确认成功" : "已取消");
    }

    /**
     * POST photosFolderId, userId, delayDate (yyyy-MM-dd), aboutUserId, standardId, reason, DEID: moves the step's date
     * and records the delay in the step's duration exceptions (the one of DEID, else all; a step with none gets one):
     * the new date, the days from the reminder's date (PostponeDay), the reason picked with the note, and its fine.
     */
    static Object delayStep(Request r, Store store) {
        String delayDate = r.str("delayDate");
        if (!delayDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            return Reply.fail("请选择延期日期");
        }
        if (r.str("reason").trim().isEmpty() && !r.has("standardId")) {
            return Reply.fail("请填写延期原因");
        }
        int folderId = r.integer("photosFolderId", 0);
        List<JsonObject> rows = folderRows(store, folderId);
        JsonObject delay = r.has("DEID") ? store.find("wslDelays", "DEID", r.str("DEID")) : null;
        JsonObject reason = store.find("wslDelayReasons", "Id", r.str("standardId"));
        if (rows.isEmpty() && delay == null) {
            return Reply.fail("节点不存在");
        }
        if (delay == null && store.where("wslDelays", d -> integer(d, "PhotosFolderId") == folderId).isEmpty()) {
            store.add("wslDelays", newDelay(r, store, rows.get(0)));
        }
        for (JsonObject o : rows) {
            o.addProperty("ShotDate", delayDate);
        }
        for (JsonObject d : store.where("wslDelays", d -> integer(d, "PhotosFolderId") == folderId
                && (delay == null || d == delay))) {
            d.addProperty("YanQiId", store.nextId("wslDelays", "YanQiId"));
            d.addProperty("StrEndDate", delayDate);
            d.addProperty("PostponeDay", ChronoUnit.DAYS.between(day(str(d, "StrRemindDate")), day(delayDate)));
            d.addProperty("StrCreateDate", LocalDate.now().format(DAY));
            d.addProperty("Reason", ((reason == null ? "" : str(reason, "Intro") + " ") + r.str("reason")).trim());
            JsonObject user = store.find("users", "id", r.str("userId"));
            d.addProperty("UserNickName", user == null ? "" : str(user, "trueName"));
            d.addProperty("delayTypeId", 1);
            if (reason != null) {
                d.addProperty("standardId", integer(reason, "Id"));
                d.addProperty("Fine", str(reason, "Fine"));
            }
        }
        return Reply.ok("延期成功");
    }

    /**
     * The duration exception of a step that had none, from its reminder row (the worksite's region and picture as its
     * other delay rows have them; the person held responsible is aboutUserId). delayStep fills in the delay itself.
     */
    private static JsonObject newDelay(Request r, Store store, JsonObject step) {
        List<JsonObject> worksite = store.where("wslDelays", d -> integer(d, "JJID") == integer(step, "JJId"));
        JsonObject d = worksite.isEmpty() ? new JsonObject() : copy(worksite.get(0), "provinceId", "cityId", "zuid", "mdId", "ListingsImg");
        JsonObject about = person(store, r.str("aboutUserId"));
        d.addProperty("DEID", store.nextId("wslDelays", "DEID"));
        d.addProperty("JJID", integer(step, "JJId"));
        d.addProperty("JJName", str(step, "JJName"));
        d.addProperty("PhotosFolderId", r.integer("photosFolderId", 0));
        d.addProperty("PhotosName", str(step, "photosName").isEmpty() ? str(step, "PhotosName") : str(step, "photosName"));
        d.addProperty("TypeName", str(step, "shootType").isEmpty() ? str(step, "TypeName") : str(step, "shootType"));
        d.addProperty("Fine", "0");
        d.addProperty("Unit", 0);
        d.addProperty("AboutUserId", r.str("aboutUserId"));
        JsonObject company = store.find("users", "zUId", r.str("aboutUserId"));   // the dialog's default: the user's company
        d.addProperty("AboutUserNickName", company != null && about.size() == 0 ? str(company, "ZUname") : str(about, "trueName"));
        d.addProperty("AboutRoleName", str(about, "roleName"));
        d.addProperty("AboutUserImg", str(about, "userImg"));
        d.addProperty("Fun", String.valueOf(integer(step, "isFinish")));
        d.addProperty("StrRemindDate", str(step, "ShotDate"));
        d.addProperty("AddTime", LocalDate.now().format(DAY));
        return d;
    }

    /** A date as the app writes it (yyyy-M-d, maybe with a time after it); none: today. */
    private static LocalDate day(String date) {
        return date.isEmpty() ? LocalDate.now() : LocalDate.parse(date.split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    /** GET TypeId (1: delay reasons), UserId: the reasons to pick from, each with its fine. */
    static Object delayReasons(Request r, Store store) {
        JsonArray datas = new JsonArray();
        for (JsonObject o : store.where("wslDelayReasons", o -> r.str("TypeId").equals(str(o, "TypeId")))) {
            datas.add(copy(o, "Id", "Intro", "Fine"));
        }
        return Reply.ok("datas", datas);
    }

    /** POST photosFolderId: the reason last given for the step (pre-filled in the finish dialog). */
    static Object delayIntro(Request r, Store store) {
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("datas", rows.isEmpty() ? "" : str(rows.get(0), "Remarks"));
        return answer;
    }

    /** GET PhotosFolderId: the material order of a material reminder. */
    static Object materialsNotify(Request r, Store store) {
        List<JsonObject> rows = folderRows(store, r.integer("PhotosFolderId", 0));
        if (rows.isEmpty()) {
            return Reply.fail("没有材料信息");
        }
        JsonObject o = rows.get(0);
        JsonObject datas = new JsonObject();
        datas.addProperty("MaterialName", str(o, "MaterialName").isEmpty() ? str(o, "PhotosName") : str(o, "MaterialName"));
        datas.addProperty("MinShotDate", str(o, "ShotDate"));
        JsonObject item = new JsonObject();
        item.addProperty("GoodsTypeId", integer(o, "GoodsTypeId"));
        item.addProperty("GoodsTypeName", str(o, "TypeName"));
        // brand and model as the order holds them, "" while none is chosen (the 补货 rows read the model name)
        item.addProperty("BrandName", str(o, "BrandName"));
        item.addProperty("BrandModelName", str(o, "BrandModelName"));
        JsonArray items = new JsonArray();
        items.add(item);
        datas.add("MaterialItem", items);
        JsonObject standard = new JsonObject();
        standard.addProperty("StandardIntro", str(o, "Remarks"));
        standard.add("Imglist", new JsonArray());
        datas.add("MaterialStandard", standard);
        datas.addProperty("ExecutionTime", str(o, "ShotDate"));
        datas.addProperty("TargetName", str(o, "JJName"));
        datas.addProperty("TargetTel", str(o, "UserTel"));
        return Reply.ok("datas", datas);
    }

    /** POST auxiliaryUserId, photosFolderId, userId: sets the helper worker of a step. */
    static Object auxiliary(Request r, Store store) {
        JsonObject helper = store.find("users", "id", r.str("auxiliaryUserId"));
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        if (helper == null || rows.isEmpty()) {
            return Reply.fail("设置失败");
        }
        for (JsonObject o : rows) {
            o.addProperty("AuxiliaryUserId", integer(helper, "id"));
            o.addProperty("AuxiliaryUserNickName", str(helper, "trueName"));
        }
        return Reply.ok("设置成功");
    }

    /** POST photosFolderId: the staff of the step's worksite with their phones (from the worksite's "person"). */
    static Object jjUserInfo(Request r, Store store) {
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        if (rows.isEmpty()) {
            return Reply.fail("节点不存在");
        }
        JsonObject worksite = store.find("worksites", "JJId", str(rows.get(0), "JJId"));
        JsonArray datas = new JsonArray();
        if (worksite != null && worksite.has("person")) {
            for (JsonElement e : worksite.getAsJsonArray("person")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject user = store.find("users", "id", str(p, "id"));
                JsonObject row = new JsonObject();
                row.addProperty("UserId", integer(p, "id"));
                row.addProperty("UserNickName", user != null ? str(user, "trueName") : str(p, "name"));
                row.addProperty("RoleName", user != null ? str(user, "roleName") : str(p, "roleName"));
                row.addProperty("UserTel", user != null ? str(user, "userTel") : str(p, "tel"));
                row.addProperty("HeadImg", user != null ? str(user, "userImg") : "");
                datas.add(row);
            }
        }
        return Reply.ok("datas", datas);
    }

    /** POST photosFolderId, userId: flips a step between finished and not (project reminders, delay list). */
    static Object doFinish(Request r, Store store) {
        String folder = r.str("photosFolderId");
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        List<JsonObject> delays = store.where("wslProjectDelays", o -> folder.equals(str(o, "photos_folder_id")));
        if (rows.isEmpty() && delays.isEmpty()) {
            return Reply.fail("节点不存在");
        }
        for (JsonObject o : rows) {
            o.addProperty("isFinish", integer(o, "isFinish") == 1 ? 0 : 1);
        }
        for (JsonObject o : delays) {
            o.addProperty("is_finish", "1".equals(str(o, "is_finish")) ? "0" : "1");
        }
        return Reply.ok("操作成功");
    }

    /**
     * POST photosFolderId, startDate, endDate (the new date), influenceDay (days of delay), reason: delays a step. The
     * reason is dated the new date (endDate; the popup sends none until its wheel turns: startDate and the days).
     */
    static Object delayDate(Request r, Store store) {
        int days = r.integer("influenceDay", -1);
        if (days <= 0) {
            return Reply.fail("请输入延期天数");
        }
        if (r.str("reason").trim().isEmpty()) {
            return Reply.fail("请填写延期原因");
        }
        String folder = r.str("photosFolderId");
        List<JsonObject> delays = store.where("wslProjectDelays", o -> folder.equals(str(o, "photos_folder_id")));
        List<JsonObject> rows = folderRows(store, r.integer("photosFolderId", 0));
        if (delays.isEmpty() && rows.isEmpty()) {
            return Reply.fail("节点不存在");
        }
        LocalDate to = r.str("endDate").matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? day(r.str("endDate")) : day(r.str("startDate")).plusDays(days);
        for (JsonObject o : delays) {
            JsonObject reason = new JsonObject();
            reason.addProperty("date", to.atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));   // as the list reads it
            reason.addProperty("days", days);
            reason.addProperty("detail", r.str("reason"));
            if (!o.has("reason") || !o.get("reason").isJsonArray()) {
                o.add("reason", new JsonArray());
            }
            o.getAsJsonArray("reason").add(reason);
            o.addProperty("is_yanqi", "已延期");
            o.addProperty("yanqiType", 1);
            o.addProperty("states", "延期");
        }
        for (JsonObject o : rows) {
            o.addProperty("ShotDate", r.str("endDate").matches("\\d{4}-\\d{2}-\\d{2}") ? r.str("endDate")
                    : day(str(o, "ShotDate")).plusDays(days).format(DAY));
        }
        return Reply.ok("延期成功");
    }

    // ---- daily log ----

    /** GET UserId, date, JJId (optional): the worksites needing a log that day, and the chosen worksite's two halves. */
    static Object todayLog(Request r, Store store) {
        String userId = r.str("UserId");
        String date = r.str("date");
        List<JsonObject> logs = store.where("wslLogs", o -> userId.equals(str(o, "userId")) && date.equals(str(o, "date")));
        if (logs.isEmpty()) {
            return Reply.fail("暂无需要编写日志的工地");
        }
        JsonArray jjList = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        int unfinished = 0;
        for (JsonObject o : logs) {
            int jj = integer(o, "JJId");
            if (seen.contains(jj)) {
                continue;
            }
            seen.add(jj);
            boolean done = true;
            for (JsonObject half : logs) {
                if (integer(half, "JJId") == jj && (integer(half, "ClassId") == 0 || str(half, "Intro").isEmpty()
                        || imgs(half).size() < integer(half, "PhotoNum"))) {
                    done = false;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("JJId", jj);
            JsonObject worksite = store.find("worksites", "JJId", jj);
            row.addProperty("JJName", worksite != null ? str(worksite, "JJName") : str(o, "JJName"));
            row.addProperty("IsFinish", done ? 1 : 0);
            jjList.add(row);
            if (!done) {
                unfinished++;
            }
        }
        int jjId = r.integer("JJId", seen.get(0));
        JsonArray logList = new JsonArray();
        for (JsonObject half : logs) {
            if (integer(half, "JJId") == jjId) {
                logList.add(logHalf(store, half));
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("JJList", jjList);
        datas.addProperty("NeedJJTotal", unfinished);
        datas.add("LogList", logList);
        datas.addProperty("IsTips", unfinished > 0 ? 1 : 0);
        return Reply.ok("datas", datas);
    }

    private static JsonArray imgs(JsonObject half) {
        if (!half.has("ImgList") || !half.get("ImgList").isJsonArray()) {
            half.add("ImgList", new JsonArray());
        }
        return half.getAsJsonArray("ImgList");
    }

    private static JsonObject logHalf(Store store, JsonObject half) {
        JsonObject row = copy(half, "Id", "Intro", "ClassId", "TypeId", "StartDateLeave", "EndDateLeave");
        JsonObject cls = store.find("wslLogClasses", "ClassId", integer(half, "ClassId"));
        row.addProperty("ClassName", cls == null ? "" : str(cls, "ClassName"));
        row.addProperty("PhotoNum", cls == null ? 0 : integer(cls, "PhotoNum"));
        row.add("ImgList", imgs(half).deepCopy());
        return row;
    }

    /** GET UserId: the classes of today's summary (TypeId 0) and of tomorrow's plan (TypeId 1). */
    static Object logClasses(Request r, Store store) {
        JsonArray today = new JsonArray();
        JsonArray tomorrow = new JsonArray();
        for (JsonObject c : store.where("wslLogClasses", o -> true)) {
            (integer(c, "TypeId") == 0 ? today : tomorrow).add(copy(c, "ClassId", "ClassName", "IsLeave"));
        }
        JsonObject datas = new JsonObject();
        datas.add("TodayLogClass", today);
        datas.add("TomorrowLogClass", tomorrow);
        return Reply.ok("datas", datas);
    }

    /**
     * POST UserId, jjid, todayLogClassId / tomorrowLogClassId (+ leave dates for a leave class), isAllToday /
     * isAllTomorrow (1: every worksite of that day): sets the class, and the class's template becomes the text.
     */
    static Object selectLogClass(Request r, Store store) {
        String userId = r.str("UserId");
        int jjid = r.integer("jjid", 0);
        JsonArray datas = new JsonArray();
        for (int type = 0; type < 2; type++) {
            String prefix = type == 0 ? "today" : "tomorrow";
            if (!r.has(prefix + "LogClassId")) {
                continue;
            }
            JsonObject cls = store.find("wslLogClasses", "ClassId", r.str(prefix + "LogClassId"));
            if (cls == null || integer(cls, "TypeId") != type) {
                return Reply.fail("类别不存在");
            }
            if (integer(cls, "IsLeave") == 1 && (!r.has(prefix + "LeaveStartDate") || !r.has(prefix + "LeaveEndDate"))) {
                return Reply.fail("请选择请假时间");
            }
            boolean all = r.integer(type == 0 ? "isAllToday" : "isAllTomorrow", 0) == 1;
            final int t = type;
            JsonObject current = null;
            for (JsonObject half : store.where("wslLogs", o -> userId.equals(str(o, "userId")) && integer(o, "TypeId") == t)) {
                if (!all && integer(half, "JJId") != jjid) {
                    continue;
                }
                half.addProperty("ClassId", integer(cls, "ClassId"));
                half.addProperty("Intro", str(cls, "Template"));
                half.addProperty("StartDateLeave", r.str(prefix + "LeaveStartDate"));
                half.addProperty("EndDateLeave", r.str(prefix + "LeaveEndDate"));
                if (integer(half, "JJId") == jjid) {
                    current = half;
                }
            }
            if (current != null) {
                datas.add(logHalf(store, current));
            }
        }
        return Reply.ok("datas", datas);
    }

    /** POST UserId, imgId: deletes an uploaded picture of the user's log. */
    static Object deleteLogImg(Request r, Store store) {
        String imgId = r.str("imgId");
        for (JsonObject half : store.where("wslLogs", o -> r.str("UserId").equals(str(o, "userId")))) {
            JsonArray list = imgs(half);
            for (int i = 0; i < list.size(); i++) {
                if (imgId.equals(str(list.get(i).getAsJsonObject(), "Id"))) {
                    list.remove(i);
                    return Reply.ok("删除成功");
                }
            }
        }
        return Reply.fail("图片不存在");
    }

    /**
     * POST (multipart or form) UpType "todaylog", logId, and either intro (the log's text) or ImgFile (a picture):
     * stores the text, or adds the picture to the log and answers its id and URLs.
     */
    static Object upload(Request r, Store store) {
        JsonObject half = store.find("wslLogs", "Id", r.str("logId"));
        if (!"todaylog".equals(r.str("UpType")) || half == null) {
            return Reply.fail("上传失败");
        }
        if (!r.files.containsKey("ImgFile")) {
            half.addProperty("Intro", r.str("intro"));
            return Reply.ok("保存成功");
        }
        int id = 1;
        for (JsonObject o : store.where("wslLogs", o -> true)) {
            for (JsonElement e : imgs(o)) {
                id = Math.max(id, integer(e.getAsJsonObject(), "Id") + 1);
            }
        }
        String url = store.saveFile("todaylog_" + id + ".jpg", r.files.get("ImgFile"));
        JsonObject img = new JsonObject();
        img.addProperty("Id", String.valueOf(id));
        img.addProperty("ImgUrl", url);
        img.addProperty("SmallImg", url);
        imgs(half).add(img);
        JsonObject row = new JsonObject();
        row.addProperty("ImgId", id);
        row.addProperty("ImgUrl", url);
        row.addProperty("SmallImgUrl", url);
        JsonArray datas = new JsonArray();
        datas.add(row);
        return Reply.ok("datas", datas);
    }

    // ---- delays ----

    /**
     * The region picked in a region popup (provinceId or ProvinceId, cityId, zuid: the company, mdId: the store; a
     * negative id or 0 means all): a row matches when it lies in each region given (its own provinceId, cityId, zuid,
     * mdId).
     */
    private static Predicate<JsonObject> regionFilter(Request r) {
        int province = r.integer(r.has("ProvinceId") ? "ProvinceId" : "provinceId", 0);
        int city = r.integer("cityId", 0);
        int company = r.integer("zuid", 0);
        int shop = r.integer("mdId", 0);
        return d -> (province <= 0 || integer(d, "provinceId") == province) && (city <= 0 || integer(d, "cityId") == city)
                && (company <= 0 || integer(d, "zuid") == company) && (shop <= 0 || integer(d, "mdId") == shop);
    }

    private static Predicate<JsonObject> delayFilter(Request r, boolean withType) {
        int year = r.integer("year", 0);
        int month = r.integer("month", 0);
        int attribute = r.integer("delayAttribute", 0);
        int type = r.integer("delayTypeId", 0);
        int delayUser = r.integer("delayUserId", 0);
        int standard = r.integer("standardId", 0);
        String key = r.str("keyWords");
        int jjId = r.integer("jjId", 0);
        String start = r.str("startDate");
        String end = r.str("endDate");
        Predicate<JsonObject> region = regionFilter(r);
        return d -> {
            String day = str(d, "AddTime");
            return region.test(d) && (year <= 0 || day.startsWith(year + "-"))
                    && (month <= 0 || day.length() >= 7 && Integer.parseInt(day.substring(5, 7)) == month)
                    && (attribute <= 0 || integer(d, "delayAttribute") == attribute)
                    && (!withType || type <= 0 || integer(d, "delayTypeId") == type)
                    && (delayUser <= 0 || integer(d, "AboutUserId") == delayUser)
                    && (standard <= 0 || integer(d, "standardId") == standard)
                    && (key.isEmpty() || str(d, "JJName").contains(key) || str(d, "PhotosName").contains(key))
                    && (jjId <= 0 || integer(d, "JJID") == jjId)
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) < 0);
        };
    }

    /** GET delayAttribute, delayTypeId, delayUserId, mdId, year, month, standardId, UserId: counts per type and attribute (region as the list's). */
    static Object durationTotal(Request r, Store store) {
        List<JsonObject> rows = store.where("wslDelays", delayFilter(r, false));
        JsonArray types = new JsonArray();
        for (int id = 0; id <= 3; id++) {
            final int t = id;
            types.add(total(id, (int) rows.stream().filter(d -> t == 0 || integer(d, "delayTypeId") == t).count()));
        }
        JsonArray attributes = new JsonArray();
        for (int id = 0; id <= 2; id++) {
            final int a = id;
            attributes.add(total(id, (int) rows.stream().filter(d -> a == 0 || integer(d, "delayAttribute") == a).count()));
        }
        JsonObject datas = new JsonObject();
        datas.add("DelayType", types);
        datas.add("DelayAttribute", attributes);
        return Reply.ok("datas", datas);
    }

    private static JsonObject total(int id, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Total", total);
        return o;
    }

    /** GET code (page from 0), page (rows per page) and the filters of the total: a page of duration exceptions. */
    static Object durationPage(Request r, Store store) {
        return Reply.ok("datas", page(store.where("wslDelays", delayFilter(r, true)), r.integer("code", 0), r.integer("page", 10)));
    }

    private static JsonArray page(List<JsonObject> rows, int code, int size) {
        JsonArray out = new JsonArray();
        for (int i = code * size; i < Math.min(rows.size(), (code + 1) * size); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    /** GET jjid: one worksite's dates, staff and duration exceptions. */
    static Object durationByJjid(Request r, Store store) {
        JsonObject worksite = store.find("worksites", "JJId", r.str("jjid"));
        if (worksite == null) {
            return Reply.fail("工地不存在");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("JJName", str(worksite, "JJName"));
        datas.addProperty("StartDate", str(worksite, "strDate"));
        datas.addProperty("PbDateTime", str(worksite, "lastDate"));
        datas.addProperty("Duration", integer(worksite, "startDays"));
        datas.addProperty("OwnerName", str(worksite, "ownerName"));
        datas.addProperty("OwnerTel", str(worksite, "ownerTel"));
        datas.add("Person", persons(store, worksite));
        JsonArray list = new JsonArray();
        for (JsonObject d : store.where("wslDelays", d -> r.str("jjid").equals(str(d, "JJID")))) {
            list.add(d.deepCopy());
        }
        datas.add("DurationException", list);
        return Reply.ok("datas", datas);
    }

    private static JsonArray persons(Store store, JsonObject worksite) {
        JsonArray out = new JsonArray();
        if (worksite.has("person") && worksite.get("person").isJsonArray()) {
            for (JsonElement e : worksite.getAsJsonArray("person")) {
                JsonObject user = store.find("users", "id", str(e.getAsJsonObject(), "id"));
                if (user != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("UserId", str(user, "id"));
                    p.addProperty("UserNickName", str(user, "trueName"));
                    p.addProperty("RoleName", str(user, "roleName"));
                    p.addProperty("HeadImg", str(user, "userImg"));
                    p.addProperty("UserTel", str(user, "userTel"));
                    out.add(p);
                }
            }
        }
        return out;
    }

    private static Predicate<JsonObject> crmFilter(Request r) {
        int year = r.integer("Year", 0);
        int month = r.integer("Month", 0);
        String key = r.str("StatisticsKey");
        String start = r.str("startDate");
        String end = r.str("endDate");
        String userId = r.str("user_id");
        Predicate<JsonObject> region = regionFilter(r);
        return d -> {
            String day = str(d, "AddTime");
            return userId.equals(str(d, "user_id")) && region.test(d)
                    && (!key.isEmpty() || year <= 0 || day.startsWith(year + "-"))
                    && (!key.isEmpty() || month <= 0 || day.length() >= 7 && Integer.parseInt(day.substring(5, 7)) == month)
                    && (key.isEmpty() || day.compareTo(start) >= 0 && day.compareTo(end) < 0);
        };
    }

    /** GET method=select, Year, Month, user_id, ProvinceId, cityId, zuid, mdId: CRM delay types with their counts (Code 0). */
    static Object crmDelayTotal(Request r, Store store) {
        List<JsonObject> rows = store.where("wslCrmDelays", crmFilter(r));
        JsonArray types = new JsonArray();
        for (JsonObject t : store.where("wslCrmDelayTypes", o -> true)) {
            int id = integer(t, "Id");
            JsonObject row = new JsonObject();
            row.addProperty("Id", id);
            row.addProperty("Title", str(t, "Title"));
            row.addProperty("Total", (int) rows.stream().filter(d -> id == 0 || integer(d, "TypeId") == id).count());
            types.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("DelayType", types);
        return crm(data);
    }

    /** GET the total's filters + KeyWords, Code (page), TypeId, StatisticsKey/startDate/endDate: CRM delay rows. */
    static Object crmDelayList(Request r, Store store) {
        int type = r.integer("TypeId", 0);
        String key = r.str("KeyWords");
        List<JsonObject> rows = store.where("wslCrmDelays", crmFilter(r).and(d -> (type <= 0 || integer(d, "TypeId") == type)
                && (key.isEmpty() || str(d, "name").contains(key))));
        return crm(page(rows, r.integer("Code", 0), 10));
    }

    private static JsonObject crm(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Message", "成功");
        o.add("Data", data);
        return o;
    }

    /**
     * GET userid, yanqi (type), yanqidays, index, isend, date, isdelay: the day's steps with the filter counts. The
     * codes are the screen's: isend 2 all / 1 under construction / 0 completed; yanqi 3 all / 2 not handled that day /
     * 1 delayed later / 0 moved earlier; isdelay 2 all / 0 normal / 1 against the rules; yanqidays 0 all or at least
     * that many days.
     */
    static Object projectDelayList(Request r, Store store) {
        String date = r.str("date");
        List<JsonObject> day = store.where("wslProjectDelays", o -> r.str("userid").equals(str(o, "userid"))
                && (date.isEmpty() || str(o, "date").startsWith(date.replace('-', '/'))));
        int isEnd = r.integer("isend", 2);
        int yanqi = r.integer("yanqi", 3);
        int days = r.integer("yanqidays", 0);
        int isDelay = r.integer("isdelay", 2);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : day) {
            if ((isEnd == 2 || integer(o, "isend") == isEnd) && (yanqi == 3 || integer(o, "yanqiType") == yanqi)
                    && (days == 0 || delayDays(o) >= days) && (isDelay == 2 || integer(o, "isdelay") == isDelay)) {
                rows.add(o);
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("quanbu", day.size());
        statistics.addProperty("shigongzhong", count(day, o -> integer(o, "isend") == 1));
        statistics.addProperty("yijungong", count(day, o -> integer(o, "isend") == 0));
        statistics.addProperty("quanbu2", day.size());
        statistics.addProperty("dangtianweicaozuo", count(day, o -> integer(o, "yanqiType") == 2));
        statistics.addProperty("xianghouyanqi", count(day, o -> integer(o, "yanqiType") == 1));
        statistics.addProperty("xiangqianyanqi", count(day, o -> integer(o, "yanqiType") == 0));
        statistics.addProperty("quanbu3", day.size());
        statistics.addProperty("yanqi2", count(day, o -> delayDays(o) >= 2));
        statistics.addProperty("yanqi5", count(day, o -> delayDays(o) >= 5));
        statistics.addProperty("yanqi10", count(day, o -> delayDays(o) >= 10));
        statistics.addProperty("quanbu4", String.valueOf(day.size()));
        statistics.addProperty("zhengchangyanqi", String.valueOf(count(day, o -> integer(o, "isdelay") == 0)));
        statistics.addProperty("weiguiyanqi", String.valueOf(count(day, o -> integer(o, "isdelay") == 1)));
        JsonObject datas = new JsonObject();
        datas.add("statistics", statistics);
        datas.add("gongqi", page(rows, r.integer("index", 0), 10));
        return Reply.ok("datas", datas);
    }

    private static int delayDays(JsonObject o) {
        int days = 0;
        if (o.has("reason") && o.get("reason").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("reason")) {
                days += integer(e.getAsJsonObject(), "days");
            }
        }
        return days;
    }

    private static int count(List<JsonObject> rows, Predicate<JsonObject> test) {
        return (int) rows.stream().filter(test).count();
    }

    /** GET jjid: one worksite's steps of the delay list, grouped by day. */
    static Object projectDelayDetail(Request r, Store store) {
        JsonObject worksite = store.find("worksites", "JJId", r.str("jjid"));
        if (worksite == null) {
            return Reply.fail("工地不存在");
        }
        List<JsonObject> steps = store.where("wslProjectDelays", o -> r.str("jjid").equals(str(o, "JJId")));
        JsonArray days = new JsonArray();
        List<String> seen = new ArrayList<>();
        int shunyan = 0;
        for (JsonObject s : steps) {
            shunyan += delayDays(s);
            String d = str(s, "date");
            if (seen.contains(d)) {
                continue;
            }
            seen.add(d);
            JsonObject day = new JsonObject();
            day.addProperty("day", str(s, "day"));
            day.addProperty("date", d);
            day.addProperty("states", str(s, "states"));
            JsonArray gongqi = new JsonArray();
            for (JsonObject g : steps) {
                if (d.equals(str(g, "date"))) {
                    JsonObject row = copy(g, "photos_folder_id", "name", "is_yanqi", "is_finish", "standard", "reason");
                    row.addProperty("ProcessDay", str(g, "ProcessDay"));
                    gongqi.add(row);
                }
            }
            day.add("gongqi", gongqi);
            days.add(day);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("JJName", str(worksite, "JJName"));
        datas.addProperty("strDate", str(worksite, "strDate"));
        datas.addProperty("PbDateTime", str(worksite, "lastDate"));
        datas.addProperty("startDays", str(worksite, "startDays"));
        datas.addProperty("shunyan_day", String.valueOf(shunyan));
        datas.addProperty("Week", str(worksite, "decorationProcedure"));
        datas.addProperty("ownerName", str(worksite, "ownerName"));
        datas.addProperty("ownerTel", str(worksite, "ownerTel"));
        datas.addProperty("ZUname", str(worksite, "ZUname"));
        datas.addProperty("exception", String.valueOf(count(steps, o -> "延期".equals(str(o, "states")))));
        JsonArray person = new JsonArray();
        for (JsonElement e : persons(store, worksite)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(p, "UserId"));
            row.addProperty("name", str(p, "UserNickName"));
            row.addProperty("roleName", str(p, "RoleName"));
            row.addProperty("icon", str(p, "HeadImg"));
            row.addProperty("tel", str(p, "UserTel"));
            person.add(row);
        }
        datas.add("person", person);
        datas.add("datas", days);
        return Reply.ok("datas", datas);
    }

    // ---- ranking ----

    /**
     * GET method=select, user_id, code (page), pageSize, year, month ("0": whole year), search_user_id, RankingRange,
     * RankingType (1 deposit, 2 conversion, 3 output), RoleId, provinceId, cityId, zuid, mdId: ranked rows (Code 0), each
     * with its place by deposit, conversion and output among the rows picked. RankingRange 1 总公司: all rows, 2 本公司:
     * the people of the asking user's company (zUId), 3 本门店: those of the user's store (shop).
     */
    static Object ranking(Request r, Store store) {
        int year = r.integer("year", 0);
        int month = r.integer("month", 0);
        int role = r.integer("RoleId", 0);
        int range = r.integer("RankingRange", 2);
        int searchUser = r.integer("search_user_id", 0);
        String place = range == 3 ? "shop" : "zUId";
        String mine = str(person(store, r.str("user_id")), place);
        List<JsonObject> rows = store.where("wslRanking", o -> str(o, "date").startsWith(year + "-")
                && (month == 0 || Integer.parseInt(str(o, "date").substring(5, 7)) == month) && (role == 0 || integer(o, "RoleId") == role)
                && (range == 1 || !mine.isEmpty() && mine.equals(str(person(store, str(o, "UserId")), place)))
                && (searchUser == 0 || integer(o, "UserId") == searchUser)
                && regionFilter(r).test(o));
        String field = r.integer("RankingType", 1) == 2 ? "DepositProbability" : r.integer("RankingType", 1) == 3 ? "Outputvalue" : "Deposit";
        rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get(field).getAsDouble()).reversed());
        JsonArray answer = page(rows, r.integer("code", 0), r.integer("pageSize", 15));
        for (JsonElement e : answer) {
            for (String f : new String[]{"Deposit", "DepositProbability", "Outputvalue"}) {
                double value = e.getAsJsonObject().get(f).getAsDouble();
                e.getAsJsonObject().addProperty(f + "Ranking", 1 + rows.stream().filter(o -> o.get(f).getAsDouble() > value).count());
            }
        }
        return crm(answer);
    }

    /** A user, else a company person without an app login (companyStaff), else an empty object. */
    private static JsonObject person(Store store, String id) {
        JsonObject user = store.find("users", "id", id);
        JsonObject staff = store.find("companyStaff", "userid", id);
        return user != null ? user : staff != null ? staff : new JsonObject();
    }

    /** GET type=role, userId: the roles of the user's company (CustomerHandler hands these requests on). */
    static Object companyUsers(Request r, Store store) {
        JsonObject answer = Reply.ok("成功");
        JsonArray roles = new JsonArray();
        for (JsonObject o : store.where("wslRoles", o -> true)) {
            roles.add(o.deepCopy());
        }
        answer.add("roleList", roles);
        return answer;
    }

    // ---- to-do ----

    /** GET code (page), poTypeId (tab 1-3), userId, startDate, endDate, StatisticsKey, jjId: the to-do rows ("JLList"). */
    static Object todoList(Request r, Store store) {
        String userId = r.str("userId");
        int type = r.integer("poTypeId", 1);
        String key = r.str("StatisticsKey");
        int jjId = r.integer("jjId", 0);
        List<JsonObject> rows = store.where("wslTodos", o -> userId.equals(str(o, "userId"))
                && (!key.isEmpty() || type == 3 || integer(o, "poTypeId") == type)
                && (key.isEmpty() || key.equals(str(o, "statKey")))
                && (jjId <= 0 || todoHasJJ(o, jjId)));
        JsonObject answer = Reply.ok("成功");
        answer.add("JLList", page(rows, r.integer("code", 0), 10));
        return answer;
    }

    private static boolean todoHasJJ(JsonObject todo, int jjId) {
        for (JsonElement e : todo.getAsJsonArray("Intro")) {
            if (integer(e.getAsJsonObject(), "JJId") == jjId) {
                return true;
            }
        }
        return false;
    }

    /** POST UserId, Pid (the step's PositionId), yqDateTime, Remark: applies for a delay (StatusA 2: the row shows "申请中"). */
    static Object applyForDelay(Request r, Store store) {
        if (r.str("Remark").trim().isEmpty()) {
            return Reply.fail("请填写延期原因");
        }
        if (r.str("yqDateTime").isEmpty()) {
            return Reply.fail("请选择延期日期");
        }
        for (JsonObject todo : store.where("wslTodos", o -> r.str("UserId").equals(str(o, "userId")))) {
            for (JsonElement e : todo.getAsJsonArray("Intro")) {
                JsonObject detail = e.getAsJsonObject();
                if (r.str("Pid").equals(str(detail, "PositionId"))) {
                    detail.addProperty("StatusA", 2);
                    detail.addProperty("yqDateTime", r.str("yqDateTime"));
                    detail.addProperty("Remark", r.str("Remark"));
                    return Reply.ok("申请成功");
                }
            }
        }
        return Reply.fail("节点不存在");
    }

    // ---- worksite checks ----

    /** GET UserId, code (page), TypeId, jjid: the worksite's check records; typeId "1" means no new checks allowed. */
    static Object checks(Request r, Store store) {
        JsonObject worksite = store.find("worksites", "JJId", r.str("jjid"));
        if (worksite == null) {
            return Reply.fail("工地不存在");
        }
        JsonArray rows = page(store.where("wslChecks", o -> r.str("jjid").equals(str(o, "JJId"))), r.integer("code", 0), 10);
        JsonObject answer = Reply.ok(rows.size() == 0 ? "数据为空" : "成功");
        answer.addProperty("typeId", "1".equals(str(worksite, "IsEnd")) ? "1" : "0");
        answer.add("JJXImgList", rows);
        return answer;
    }

    /** GET userId: the reasons a check can be made for. */
    static Object checkOptions(Request r, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject o : store.where("wslCheckOptions", o -> true)) {
            list.add(str(o, "name"));
        }
        JsonObject answer = Reply.ok("成功");
        answer.add("PollingList", list);
        return answer;
    }

    /** POST UserId, Week (the reason), JJId: a new check record with its two standards to shoot. */
    static Object addCheck(Request r, Store store) {
        if (r.str("Week").trim().isEmpty()) {
            return Reply.fail("请选择巡检原因");
        }
        if (store.find("worksites", "JJId", r.str("JJId")) == null) {
            return Reply.fail("工地不存在");
        }
        int id = store.nextId("wslChecks", "id");
        int stepId = 90000 + id;
        JsonObject check = new JsonObject();
        check.addProperty("id", id);
        check.addProperty("JJId", r.str("JJId"));
        check.addProperty("JJParticularsName", r.str("Week"));
        check.addProperty("stepId", String.valueOf(stepId));
        check.addProperty("type", 0);
        check.addProperty("Intro", "");
        check.addProperty("CreateDate", LocalDate.now().format(DAY));
        check.addProperty("IsImg", "0");
        check.addProperty("IsVideo", "0");
        store.add("wslChecks", check);
        JsonObject answer = Reply.ok("添加成功");
        answer.addProperty("JJImgId", String.valueOf(stepId));
        answer.addProperty("StandardIds", stepId + "1," + stepId + "2");
        return answer;
    }

    // ---- budgets ----

    /** GET userId: the user's budgets with their progress steps. */
    static Object budgets(Request r, Store store) {
        JsonArray datas = new JsonArray();
        for (JsonObject b : store.where("wslBudgets", o -> r.str("userId").equals(str(o, "userId")))) {
            JsonObject row = copy(b, "BudgetId", "ListingsImg", "ListingsName", "Apartment", "ListingsAddress", "Area", "CreateDate");
            JsonArray progress = new JsonArray();
            String[] titles = {"创建预算", "选择材料", "确认预算", "开工"};
            int reached = integer(b, "Step");
            for (int i = 0; i < titles.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("ProgressTitle", titles[i]);
                p.addProperty("ProgressDate", i < reached ? str(b, "CreateDate") : "");
                p.addProperty("TypeId", i == reached - 1 ? 1 : 0);
                progress.add(p);
            }
            row.add("BudgeProgressList", progress);
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    /** POST userId, listingsId, roomNum, apartment, templateId, area, userTel, nickName: a new budget. */
    static Object createBudget(Request r, Store store) {
        for (String field : new String[]{"listingsId", "apartment", "templateId", "area", "userTel", "nickName"}) {
            if (r.str(field).trim().isEmpty() || "0".equals(r.str(field))) {
                return Reply.fail("请填写完整的预算信息");
            }
        }
        JsonObject listing = store.find("houseAreas", "ListingsID", r.str("listingsId"));
        if (listing == null) {
            return Reply.fail("楼盘不存在");
        }
        JsonObject b = new JsonObject();
        b.addProperty("BudgetId", store.nextId("wslBudgets", "BudgetId"));
        b.addProperty("userId", r.str("userId"));
        b.addProperty("ListingsName", str(listing, "ListingsName"));
        b.addProperty("ListingsImg", str(listing, "ListingsImg"));
        b.addProperty("Apartment", r.str("apartment"));
        b.addProperty("ListingsAddress", r.str("roomNum"));
        b.addProperty("Area", r.str("area"));
        b.addProperty("CreateDate", LocalDate.now().format(DAY));
        b.addProperty("Owner", r.str("nickName"));
        b.addProperty("OwnerTel", r.str("userTel"));
        b.addProperty("Step", 1);
        b.add("RoomList", new JsonArray()); // the form sends no rooms
        store.add("wslBudgets", b);
        return Reply.ok("创建成功");
    }

    /** GET budgetId, roomId (0: the first room): the budget with its rooms and the room's materials and prices. */
    static Object budgetInfo(Request r, Store store) {
        JsonObject b = store.find("wslBudgets", "BudgetId", r.str("budgetId"));
        if (b == null) {
            return Reply.fail("预算不存在");
        }
        JsonArray rooms = b.getAsJsonArray("RoomList");
        int roomId = r.integer("roomId", 0);
        if (roomId == 0 && rooms.size() > 0) {
            roomId = integer(rooms.get(0).getAsJsonObject(), "RoomId");
        }
        final int room = roomId;
        JsonArray brands = new JsonArray();
        double subtotal = 0;
        double standard = 0;
        for (JsonObject m : store.where("wslBudgetMaterials", o -> integer(o, "BudgetId") == integer(b, "BudgetId")
                && integer(o, "RoomId") == room)) {
            brands.add(m.deepCopy());
            subtotal += m.get("Unitprice").getAsDouble() * integer(m, "Num");
            standard += m.get("StandardPrice").getAsDouble() * integer(m, "Num");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("ListingsName", str(b, "ListingsName"));
        datas.addProperty("Room", str(b, "ListingsAddress"));
        datas.addProperty("Subtotal", subtotal);
        datas.addProperty("StandardPrice", standard);
        datas.addProperty("Pricedifference", subtotal - standard);
        datas.addProperty("Owner", str(b, "Owner"));
        datas.addProperty("OwnerTel", str(b, "OwnerTel"));
        datas.addProperty("BudgetaryTel", str(b, "BudgetaryTel"));
        datas.addProperty("CreateDate", str(b, "CreateDate"));
        datas.add("RoomList", rooms.deepCopy());
        datas.add("BrandList", brands);
        return Reply.ok("datas", datas);
    }

    /** GET brandModelid, userId, budgetId, materialId: a catalogue material with its budget projects and standards. */
    static Object materialAttribute(Request r, Store store) {
        JsonObject m = store.find("wslMaterials", "BrandModelId", r.str("brandModelid"));
        if (m == null) {
            return Reply.fail("材料不存在");
        }
        JsonObject datas = copy(m, "GoodsTypeName", "BrandName", "BrandModelName", "UnitPrice", "Unit", "MaterialStandard", "MaterialSetMeal");
        JsonArray projects = new JsonArray();
        for (JsonObject line : store.where("wslBudgetMaterials", o -> r.str("budgetId").equals(str(o, "BudgetId"))
                && str(o, "GoodsTypeId").equals(str(m, "GoodsTypeId")))) {
            JsonObject p = new JsonObject();
            p.addProperty("MaterialId", integer(line, "MaterialId"));
            p.addProperty("Title", str(line, "Title"));
            projects.add(p);
        }
        datas.add("BudgetProject", projects);
        return Reply.ok("datas", datas);
    }

    /**
     * POST materialId (the budget line; absent: a new line in roomId), userId, num, brandModelid, brandModelStandardId:
     * sets the line's material, standard and quantity, and records the change.
     */
    static Object addBudgetMaterial(Request r, Store store) {
        JsonObject line = r.has("materialId") ? store.find("wslBudgetMaterials", "MaterialId", r.str("materialId")) : null;
        if (r.has("materialId") && line == null) {
            return Reply.fail("预算项目不存在");
        }
        if (r.has("num") && r.integer("num", 0) <= 0) {
            return Reply.fail("数量必须大于0");
        }
        JsonObject m = r.has("brandModelid") ? store.find("wslMaterials", "BrandModelId", r.str("brandModelid")) : null;
        if (line == null && m == null) {
            return Reply.fail("材料不存在");
        }
        String oldIntro = line == null ? "" : str(line, "ProductName") + str(line, "StandardName");
        int oldNum = line == null ? 0 : integer(line, "Num");
        if (line == null) {
            line = new JsonObject();
            line.addProperty("MaterialId", store.nextId("wslBudgetMaterials", "MaterialId"));
            line.addProperty("RoomId", r.integer("roomId", 0));
            line.addProperty("Title", str(m, "GoodsTypeName"));
            store.add("wslBudgetMaterials", line);
        }
        if (m != null) {
            for (String f : new String[]{"GoodsTypeId", "GoodsTypeName", "ProductName", "BrandModelName", "ImgUrl", "Unit"}) {
                line.add(f, m.get(f) == null ? new JsonPrimitive("") : m.get(f));
            }
            line.addProperty("BrandModelId", integer(m, "BrandModelId"));
            line.addProperty("Unitprice", integer(m, "UnitPrice"));
        }
        if (r.has("brandModelStandardId") && m != null) {
            for (JsonElement e : m.getAsJsonArray("MaterialStandard")) {
                if (r.str("brandModelStandardId").equals(str(e.getAsJsonObject(), "StandardId"))) {
                    line.addProperty("StandardName", str(e.getAsJsonObject(), "StandardName"));
                    line.addProperty("Unitprice", integer(e.getAsJsonObject(), "UnitPrice"));
                }
            }
        }
        if (r.has("num")) {
            line.addProperty("Num", r.integer("num", 1));
        } else if (!line.has("Num")) {
            line.addProperty("Num", 1);
        }
        JsonObject user = store.find("users", "id", r.str("userId"));
        JsonObject record = new JsonObject();
        record.addProperty("Id", store.nextId("wslBudgetRecords", "Id"));
        record.addProperty("BudgetId", budgetOfLine(store, line));
        record.addProperty("MaterialId", integer(line, "MaterialId"));
        record.addProperty("OldIntro", oldIntro);
        record.addProperty("OldNum", oldNum);
        record.addProperty("Intro", str(line, "ProductName") + str(line, "StandardName"));
        record.addProperty("Num", integer(line, "Num"));
        record.addProperty("StrCreateDate", LocalDate.now().format(DAY));
        record.addProperty("UserId", r.integer("userId", 0));
        record.addProperty("UserNickName", user == null ? "" : str(user, "trueName"));
        record.addProperty("RoleName", user == null ? "" : str(user, "roleName"));
        store.add("wslBudgetRecords", record);
        return Reply.ok("操作成功");
    }

    private static int budgetOfLine(Store store, JsonObject line) {
        if (line.has("BudgetId")) {
            return integer(line, "BudgetId");
        }
        for (JsonObject b : store.where("wslBudgets", o -> true)) {
            for (JsonElement room : b.getAsJsonArray("RoomList")) {
                if (integer(room.getAsJsonObject(), "RoomId") == integer(line, "RoomId")) {
                    line.addProperty("BudgetId", integer(b, "BudgetId"));
                    return integer(b, "BudgetId");
                }
            }
        }
        return 0;
    }

    /** POST userId, materialId: removes a line from the budget. */
    static Object delBudgetMaterial(Request r, Store store) {
        JsonArray lines = store.list("wslBudgetMaterials");
        for (int i = 0; i < lines.size(); i++) {
            if (r.str("materialId").equals(str(lines.get(i).getAsJsonObject(), "MaterialId"))) {
                lines.remove(i);
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail("预算项目不存在");
    }

    /** POST budgetId, userId: the owner's budget is confirmed (progress moves to "确认预算"). */
    static Object confirmBudget(Request r, Store store) {
        JsonObject b = store.find("wslBudgets", "BudgetId", r.str("budgetId"));
        if (b == null) {
            return Reply.fail("预算不存在");
        }
        if (integer(b, "Step") >= 3) {
            return Reply.fail("预算已确认");
        }
        b.addProperty("Step", 3);
        return Reply.ok("确认成功");
    }

    /** GET GoodsTypeId, UserId, BudgetId: the brands of a kind of material. */
    static Object materialBrands(Request r, Store store) {
        JsonArray datas = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject m : store.where("wslMaterials", o -> r.str("GoodsTypeId").equals(str(o, "GoodsTypeId")))) {
            if (!seen.contains(str(m, "BrandId"))) {
                seen.add(str(m, "BrandId"));
                JsonObject row = new JsonObject();
                row.addProperty("Id", integer(m, "BrandId"));
                row.addProperty("Name", str(m, "BrandName"));
                datas.add(row);
            }
        }
        return Reply.ok("datas", datas);
    }

    /** GET GoodsTypeId, UserId, BudgetId, Code (page), PageSize, BrandId ("0": all): materials of the kind. */
    static Object materialList(Request r, Store store) {
        int brand = r.integer("BrandId", 0);
        List<JsonObject> rows = store.where("wslMaterials", o -> r.str("GoodsTypeId").equals(str(o, "GoodsTypeId"))
                && (brand == 0 || integer(o, "BrandId") == brand));
        JsonObject answer = Reply.ok("datas", page(rows, r.integer("Code", 0), r.integer("PageSize", 15)));
        answer.addProperty("Total", rows.size());
        return answer;
    }

    /** GET BudgetId, MaterialId (optional): the change records, newest first. */
    static Object budgetRecords(Request r, Store store) {
        List<JsonObject> rows = store.where("wslBudgetRecords", o -> r.str("BudgetId").equals(str(o, "BudgetId"))
                && (!r.has("MaterialId") || "0".equals(r.str("MaterialId")) || r.str("MaterialId").equals(str(o, "MaterialId"))));
        rows.sort(Comparator.comparingInt((JsonObject o) -> integer(o, "Id")).reversed());
        JsonArray datas = new JsonArray();
        rows.forEach(o -> datas.add(o.deepCopy()));
        return Reply.ok("datas", datas);
    }

    /** GET MaterialId: the budget line's material, its standards and its last change (for the detail tab). */
    static Object materialInfo(Request r, Store store) {
        JsonObject line = store.find("wslBudgetMaterials", "MaterialId", r.str("MaterialId"));
        if (line == null) {
            return Reply.fail("预算项目不存在");
        }
        JsonObject m = store.find("wslMaterials", "BrandModelId", integer(line, "BrandModelId"));
        JsonObject datas = copy(line, "BrandModelId", "BrandModelName", "Num", "ImgUrl");
        datas.addProperty("Price", integer(line, "Unitprice"));
        int standardId = 0;
        if (m != null) {
            for (JsonElement e : m.getAsJsonArray("MaterialStandard")) {
                if (str(e.getAsJsonObject(), "StandardName").equals(str(line, "StandardName"))) {
                    standardId = integer(e.getAsJsonObject(), "StandardId");
                }
            }
        }
        datas.addProperty("BrandModelStandardId", standardId);
        datas.addProperty("Content", m == null ? "" : str(m, "Content"));
        datas.add("MaterialStandard", m == null ? new JsonArray() : m.getAsJsonArray("MaterialStandard").deepCopy());
        List<JsonObject> records = store.where("wslBudgetRecords", o -> integer(o, "MaterialId") == integer(line, "MaterialId"));
        if (!records.isEmpty()) {
            JsonObject last = records.get(records.size() - 1);
            datas.addProperty("OperationRecord", str(last, "Intro"));
            datas.addProperty("RecordDate", str(last, "StrCreateDate"));
            datas.addProperty("UserId", integer(last, "UserId"));
            datas.addProperty("UserNickName", str(last, "UserNickName"));
            datas.addProperty("RoleName", str(last, "RoleName"));
        }
        return Reply.ok("datas", datas);
    }

    private static Object mediaOf(Request r, Store store, String section) {
        JsonArray datas = new JsonArray();
        store.where(section, o -> r.str("MaterialId").equals(str(o, "MaterialId"))).forEach(o -> datas.add(o.deepCopy()));
        return Reply.ok("datas", datas);
    }

    /** GET MaterialId: the photos taken of the material. */
    static Object materialImgs(Request r, Store store) {
        return mediaOf(r, store, "wslMaterialPhotos");
    }

    /** GET MaterialId: the videos taken of the material. */
    static Object materialVideos(Request r, Store store) {
        return mediaOf(r, store, "wslMaterialVideos");
    }

    private static Object uploadMedia(Request r, Store store, String section, String fileField) {
        if (!r.files.containsKey(fileField)) {
            return Reply.fail("请选择文件");
        }
        JsonObject line = store.find("wslBudgetMaterials", "MaterialId", r.str("materialId"));
        JsonObject user = store.find("users", "id", r.str("userId"));
        if (line == null || user == null) {
            return Reply.fail("上传失败");
        }
        int id = store.nextId(section, "Id");
        String url = store.saveFile("budget_" + id + "_" + r.fileNames.get(fileField), r.files.get(fileField));
        JsonObject row = new JsonObject();
        row.addProperty("Id", id);
        row.addProperty("MaterialId", integer(line, "MaterialId"));
        row.addProperty("UserId", integer(user, "id"));
        row.addProperty("UserNickName", str(user, "trueName"));
        row.addProperty("RoleName", str(user, "roleName"));
        row.addProperty("UserImg", str(user, "userImg"));
        row.addProperty("StrCreateDate", LocalDate.now().format(DAY));
        if (fileField.equals("imgFile")) {
            JsonObject img = new JsonObject();
            img.addProperty("Id", id);
            img.addProperty("ImgUrl", url);
            img.addProperty("SmallImg", url);
            JsonArray list = new JsonArray();
            list.add(img);
            row.add("ImgList", list);
        } else {
            row.addProperty("VideoUrl", url);
            row.addProperty("ImgUrl", url + ".jpg");
        }
        store.add(section, row);
        return Reply.ok("上传成功");
    }

    /** POST (multipart) materialId, userId, guids, imgFile: adds a photo of the material. */
    static Object uploadMaterialImg(Request r, Store store) {
        return uploadMedia(r, store, "wslMaterialPhotos", "imgFile");
    }

    /** POST (multipart) materialId, userId, videoFile: adds a video of the material. */
    static Object uploadMaterialVideo(Request r, Store store) {
        return uploadMedia(r, store, "wslMaterialVideos", "videoFile");
    }

    // ---- helpers ----

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                o.add(f, from.get(f).deepCopy());
            }
        }
        return o;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
