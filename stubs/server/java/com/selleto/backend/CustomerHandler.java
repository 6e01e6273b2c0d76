/* Backend stand-in: the endpoints of customers, follow-ups, fines and fans. */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Customers (section "customers") with their follow-up stages, followers and satisfaction; the follow-up chat
 * ("crmChats"), reminders ("crmReminds"), node shooting ("crmNodes"), strategies and their stages ("crmStrategies",
 * "crmStages"), the pick lists of the add form ("crmOptions", "crmSources"), satisfaction options ("crmAttitudes"),
 * the follow-up log ("crmLogs"), staff standards and fines ("crmFines", "crmFineSetting", "crmRewards"), fans
 * ("crmFans", "crmUnions") and the measure-room folders ("crmMeasureFolders"). CRM answers use {Code, Message, Data}
 * (Code 0 = success); the older fine and fan endpoints use {status, msg, datas}.
 */
class CustomerHandler {

    static final int PAGE_SIZE = 10;
    static final String[] STAGES = {"客户录入", "客户上门", "设计定金", "施工合同", "进场施工"};

    void register(Routes routes) {
        // J1 我的客户
        routes.on("api/GetCustomertottal", this::customerTotal);
        routes.on("api/GetCustomer", this::customer);
        // J2 添加客户
        routes.on("api/GetAddUserData", this::addUserData);
        routes.on("api/GetCelue", this::celue);
        routes.on("api/CheckCustomerTel", this::checkTel);
        routes.on("api/PostAddUser", this::addCustomer);
        routes.on("api/CustomerSource", this::source);
        // J3 跟单详情和对话
        routes.on("api/GetDocumentaryinfo", this::documentaryInfo);
        routes.on("api/CrmCustomerdetailremind", this::missingAttributes);
        routes.on("api/GetChat", this::chat);
        routes.on("api/PostChat", this::postChat);
        routes.on("api/GetSetToTheFront", this::setTop);
        routes.on("api/GetCancleSchedule", this::cancelSchedule);
        routes.on("api/Follow", this::followers);
        // J4 修改客户
        routes.on("api/GetCustomerInfo", this::customerInfo);
        // J5 跟单人员（人员列表也供其它页面选人用）
        routes.on("api/GetCompanyUserList", this::companyUsers);
        routes.on("api/GetCompanyUserListZlwt", this::companyUsers); // the quality problems' person selector
        routes.on("api/DocumentaryPersonAdd", this::setFollowers);
        // J7 满意度
        routes.on("api/CrmCrmattitude", this::attitude);
        // J8-J11 提醒
        routes.on("api/GetTodayCustomer", this::todayRemind);
        routes.on("api/GetCrmRemind", this::updateRemind);
        routes.on("api/PostRemindDetails", this::remindDetails);
        routes.on("api/RemindDetails", this::callRemindDetails);
        // J12 节点拍摄
        routes.on("api/Celuedetailsnodeinfo", this::nodeInfo);
        routes.on("api/Uploadceluedetailsnodeinfo", this::uploadNodeImage);
        routes.on("api/CeLueDetailsNodeVideo", this::uploadNodeVideo);
        // J13 楼盘客户
        routes.on("api/Listingscustomer", this::listingCustomers);
        // J14 最新记录和月统计表
        routes.on("api/Getlog", this::log);
        routes.on("api/GetDocumentaryList", this::documentaryList);
        routes.on("api/Getstatus", this::monthlyStatus);
        // J18/J19 标准、罚款和奖励
        routes.on("api/Getstandermanagement", this::standardManagement);
        routes.on("api/GetStandardpersonList", this::standardRoles);
        routes.on("api/SetHoliday", this::setHoliday);
        routes.on("api/GetFineDetailList", this::fineDetails);
        routes.on("api/GetFineJjfineinfoList", this::worksiteFines);
        routes.on("api/GetFineSetting", this::fineSetting);
        routes.on("api/PostFineSetting", this::postFineSetting);
        routes.on("api/GetRewardRole", this::rewardRoles);
        routes.on("api/GetRewardSetting", this::rewardSetting);
        routes.on("api/PostRewardSetting", this::postRewardSetting);
        routes.on("api/GetDurationExceptionLsit", this::durationExceptions);
        // J15 跟单策略设置
        routes.on("api/GetStatechangeremind", this::stageReminds);
        routes.on("api/Celuedetailsnode", this::stageNodes);
        routes.on("api/GetTextremind", (req, store) -> roleLimits(req, store, "crmTextLimits"));
        routes.on("api/GetTelremind", (req, store) -> roleLimits(req, store, "crmTelLimits"));
        routes.on("api/GetRole", this::viewPermission);
        routes.on("api/GetInsideManageSelect", this::stores);
        // J20/J21 粉丝
        routes.on("api/FansbrowseFansfissiondata", this::fansFission);
        routes.on("api/FansunionFanssignininfo", this::fansList);
        routes.on("api/FansbrowseFansum", this::fansSum);
        routes.on("api/FansrewardFanscount", this::fansByStaff);
        routes.on("api/FansrewardAddfansreward", (req, store) -> income(req, store, 1));
        routes.on("api/FansunionGetfansbusinessdetailed", (req, store) -> income(req, store, 2));
        routes.on("api/FansunionGetfansunionlist", this::unions);
        routes.on("api/FansunionEditfansunion", this::saveUnion);
        routes.on("api/FansbrowseGetnotbrowsed", this::notBrowsed);
        routes.on("api/FansbrowseFanspreviwshow", this::browsed);
        // J22 量房资料
        routes.on("api/DocumentaryAskImgAdd", this::measureFolder);
        routes.on("api/UpPicture", this::measureUpload);
        routes.on("api/GetWorkPic", this::measurePictures);
    }

    // ---------------------------------------------------------------- answers

    static JsonObject crm(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    static JsonObject crmData(JsonElement data) {
        JsonObject o = crm(0, "成功");
        o.add("Data", data);
        return o;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** A seed date may be written relative to today: "@0" is today, "@-3" three days ago. */
    static String day(JsonObject o, String field) {
        String v = s(o, field);
        if (!v.startsWith("@")) {
            return v;
        }
        String[] parts = v.substring(1).split(" ", 2);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
        return parts.length > 1 ? date + " " + parts[1] : date;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String field) {
        try {
            return Integer.parseInt(s(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject user(Store store, int id) {
        return store.find("users", "id", id);
    }

    /** A user, or else a companyStaff row (the person list offers both) under the users' field names. */
    static JsonObject person(Store store, int id) {
        JsonObject u = user(store, id);
        JsonObject p = store.find("companyStaff", "userid", id);
        if (u != null || p == null) {
            return u;
        }
        u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("trueName", s(p, "UserNickName"));
        u.addProperty("userDuty", i(p, "roleId"));
        u.addProperty("roleName", MaterialAfterSaleHandler.roleName(i(p, "roleId")));
        u.addProperty("userImg", s(p, "UserImg"));
        u.addProperty("userTel", s(p, "tel"));
        return u;
    }

    static String userName(Store store, int id) {
        JsonObject u = user(store, id);
        return u == null ? "" : s(u, "trueName");
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static Set<String> ids(String commaList) {
        Set<String> set = new HashSet<>();
        for (String p : commaList.split(",")) {
            if (!p.trim().isEmpty()) {
                set.add(p.trim());
            }
        }
        return set;
    }

    static boolean follows(JsonObject customer, int userId) {
        if (i(customer, "user_id") == userId) {
            return true;
        }
        for (JsonElement f : customer.getAsJsonArray("follow")) {
            if (f.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** The customers the user follows (created or assigned), pinned first, newest first. */
    static List<JsonObject> myCustomers(Store store, int userId) {
        List<JsonObject> list = store.where("customers", c -> follows(c, userId));
        list.sort(Comparator.comparing((JsonObject c) -> !"1".equals(s(c, "IsTop"))).thenComparing(c -> -i(c, "id")));
        return list;
    }

    static JsonObject customerOf(Store store, Request req, String field) {
        return store.find("customers", "id", req.integer(field, -1));
    }

    /** The index of the first unfinished stage (5 when all are done). */
    static int currentStage(JsonObject customer) {
        JsonArray p = customer.getAsJsonArray("progress");
        for (int k = 0; k < p.size(); k++) {
            if (i(p.get(k).getAsJsonObject(), "finish") == 0) {
                return k;
            }
        }
        return p.size();
    }

    static void log(Store store, String type, int userId, JsonObject customer, String explanation, String date,
                    String progress1, String progress2) {
        JsonObject l = new JsonObject();
        l.addProperty("id", store.nextId("crmLogs", "id"));
        l.addProperty("type", type);
        l.addProperty("userid", String.valueOf(userId));
        l.addProperty("user_id", userId);
        JsonObject u = user(store, userId);
        l.addProperty("username", u == null ? "" : s(u, "trueName"));
        l.addProperty("role_name", u == null ? "" : s(u, "roleName"));
        l.addProperty("company_id", u == null ? 0 : i(u, "zUId"));
        l.addProperty("datetime", now());
        l.addProperty("explanation", explanation);
        l.addProperty("date", date);
        l.addProperty("progress_1", progress1);
        l.addProperty("progress_2", progress2);
        l.addProperty("customer_name", s(customer, "name"));
        store.add("crmLogs", l);
    }

    // ---------------------------------------------------------------- J1 我的客户

    Object customerTotal(Request req, Store store) {
        int userId = req.integer("user_id", 0);
        JsonObject u = user(store, userId);
        if (u == null) {
            return crm(1, "用户不存在");
        }
        List<JsonObject> mine = filterByPlace(myCustomers(store, userId), req);
        JsonObject data = new JsonObject();
        JsonArray stages = new JsonArray();
        stages.add(countItem(0, "全部", mine.size()));
        for (JsonObject st : store.where("crmStages", st -> i(st, "company_id") == i(u, "zUId"))) {
            int id = i(st, "id");
            stages.add(countItem(id, s(st, "Title"), (int) mine.stream().filter(c -> i(c, "celueDetailId") == id).count()));
        }
        JsonArray attitudes = new JsonArray();
        attitudes.add(countItem(0, "全部", mine.size()));
        for (JsonObject a : store.where("crmAttitudes", a -> i(a, "UserId") == 0 || i(a, "UserId") == userId)) {
            String name = s(a, "Attitude");
            attitudes.add(countItem(i(a, "Id"), name, (int) mine.stream().filter(c -> name.equals(s(c, "manyidu"))).count()));
        }
        long finished = mine.stream().filter(c -> currentStage(c) >= STAGES.length).count();
        data.add("CelueDetail", stages);
        data.add("Attitude", attitudes);
        data.addProperty("Finish", mine.isEmpty() ? 0 : (int) (finished * 100 / mine.size()));
        return crmData(data);
    }

    static JsonObject countItem(int id, String title, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("Title", title);
        o.addProperty("Total", total);
        return o;
    }

    static List<JsonObject> filterByPlace(List<JsonObject> list, Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            // 0、负数（选择器的"全部"为 -1）或不传表示不按这一项筛选
            if (req.integer("provinceId", 0) > 0 && i(c, "provinceId") != req.integer("provinceId", 0)) continue;
            if (req.integer("cityId", 0) > 0 && i(c, "cityId") != req.integer("cityId", 0)) continue;
            if (req.integer("zuid", 0) > 0 && i(c, "zuid") != req.integer("zuid", 0)) continue;
            if (req.integer("mdId", 0) > 0 && i(c, "mdId") != req.integer("mdId", 0)) continue;
            out.add(c);
        }
        return out;
    }

    Object customer(Request req, Store store) {
        String method = req.str("method");
        if ("update".equals(method)) {
            JsonObject c = customerOf(store, req, "customer_id");
            if (c == null) {
                return crm(1, "客户不存在");
            }
            String type = req.str("type");
            if ("manyidu".equals(type)) {
                if (!req.has("manyidu")) {
                    return crm(1, "请选择满意度");
                }
                c.addProperty("manyidu", req.str("manyidu"));
                c.addProperty("manyidu_intro", req.str("intro"));
                return crm(0, "修改成功");
            }
            if ("progress".equals(type)) {
                return updateProgress(req, store, c);
            }
            return crm(1, "未知的修改类型");
        }
        int userId = req.integer("user_id", 0);
        List<JsonObject> list;
        if (req.has("customer_ids")) {
            Set<String> wanted = ids(req.str("customer_ids"));
            list = store.where("customers", c -> wanted.contains(s(c, "id")));
        } else {
            list = filterByPlace(myCustomers(store, userId), req);
            int attitudeId = req.integer("AttitudeId", 0);
            if (attitudeId != 0) {
                JsonObject a = store.find("crmAttitudes", "Id", attitudeId);
                String name = a == null ? "" : s(a, "Attitude");
                list.removeIf(c -> !name.equals(s(c, "manyidu")));
            }
            int stageId = req.integer("CelueDetailId", 0);
            if (stageId != 0) {
                list.removeIf(c -> i(c, "celueDetailId") != stageId);
            }
            String search = req.str("search_name");
            if (!search.isEmpty() && !"null".equals(search)) {
                list.removeIf(c -> !s(c, "name").contains(search) && !s(c, "tel").contains(search)
                        && !s(c, "village_name").contains(search));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(list, req.integer("page", 0), PAGE_SIZE)) {
            rows.add(listRow(store, c));
        }
        JsonObject data = new JsonObject();
        data.add("listCustomer", rows);
        return crmData(data);
    }

    static JsonObject listRow(Store store, JsonObject c) {
        JsonObject r = new JsonObject();
        int id = i(c, "id");
        r.addProperty("id", id);
        r.addProperty("name", s(c, "name"));
        r.addProperty("village_name", s(c, "village_name"));
        r.addProperty("tel", s(c, "tel"));
        List<JsonObject> chats = store.where("crmChats", m -> i(m, "customer_id") == id);
        if (!chats.isEmpty()) {
            r.addProperty("count", String.valueOf(chats.size()));
            r.addProperty("message", s(chats.get(chats.size() - 1), "Contents"));
        }
        r.addProperty("date", s(c, "date"));
        r.addProperty("manyidu", s(c, "manyidu"));
        r.addProperty("IsTop", s(c, "IsTop"));
        JsonArray follow = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("follow")) {
            JsonObject u = person(store, f.getAsInt());
            JsonObject fo = new JsonObject();
            fo.addProperty("headimg", u == null ? "" : s(u, "userImg"));
            follow.add(fo);
        }
        r.add("follow", follow);
        JsonArray progress = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("progress")) {
            JsonObject po = new JsonObject();
            po.addProperty("finish", i(p.getAsJsonObject(), "finish"));
            progress.add(po);
        }
        r.add("progress", progress);
        return r;
    }

    /** Marks one stage finished; a stage can only follow a finished one. */
    Object updateProgress(Request req, Store store, JsonObject c) {
        JsonArray progress = c.getAsJsonArray("progress");
        int index = -1;
        for (int k = 0; k < progress.size(); k++) {
            if (i(progress.get(k).getAsJsonObject(), "id") == req.integer("progress_id", -1)) {
                index = k;
            }
        }
        if (index < 0) {
            return crm(1, "阶段不存在");
        }
        if (!req.has("date")) {
            return crm(1, "请选择时间");
        }
        if (index > 0 && i(progress.get(index - 1).getAsJsonObject(), "finish") == 0) {
            return crm(1, "请先完成" + STAGES[index - 1]);
        }
        JsonObject p = progress.get(index).getAsJsonObject();
        String before = STAGES[Math.min(currentStage(c), STAGES.length - 1)];
        p.addProperty("finish", 1);
        p.addProperty("finish_date", req.str("date"));
        if (req.has("ContractMoney")) {
            p.addProperty("contractMoney", req.str("ContractMoney"));
        }
        if (req.has("FinishMoney")) {
            p.addProperty("finishMoney", req.str("FinishMoney"));
        }
        log(store, "更新进度", req.integer("user_id", 0), c, "", req.str("date"), before, STAGES[index]);
        addChat(store, i(c, "id"), req.integer("user_id", 0), 5, "更新进度：" + STAGES[index], before, STAGES[index]);
        return crm(0, "修改成功");
    }

    // ---------------------------------------------------------------- J2 添加客户

    Object addUserData(Request req, Store store) {
        if ("insert".equals(req.str("method"))) {
            String type = req.str("type");
            if (!req.has("name")) {
                return crm(1, "请输入名称");
            }
            if (!Arrays.asList("huxing", "fengge", "leixing").contains(type)) {
                return crm(1, "未知的类型");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", store.nextId("crmOptions", "id"));
            o.addProperty("type", type);
            o.addProperty("name", req.str("name"));
            o.addProperty("user_id", req.integer("user_id", 0));
            store.add("crmOptions", o);
            return crm(0, "添加成功");
        }
        int userId = req.integer("user_id", 0);
        JsonObject data = new JsonObject();
        data.add("HouseTypeList", options(store, "huxing", userId));
        data.add("TypeList", options(store, "leixing", userId));
        data.add("StyleList", options(store, "fengge", userId));
        return crmData(data);
    }

    static JsonArray options(Store store, String type, int userId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.where("crmOptions", o -> type.equals(s(o, "type"))
                && (i(o, "user_id") == 0 || i(o, "user_id") == userId))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", s(o, "id"));
            r.addProperty("name", s(o, "name"));
            a.add(r);
        }
        return a;
    }

    Object celue(Request req, Store store) {
        int company = req.integer("company_id", 0);
        if ("insert".equals(req.str("method"))) {
            if (!req.has("name")) {
                return crm(1, "请输入策略名称");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", store.nextId("crmStrategies", "id"));
            o.addProperty("name", req.str("name"));
            o.addProperty("company_id", company);
            store.add("crmStrategies", o);
            return crm(0, "添加成功");
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : store.where("crmStrategies", o -> i(o, "company_id") == company)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", s(o, "id"));
            r.addProperty("name", s(o, "name"));
            a.add(r);
        }
        return crmData(a);
    }

    Object checkTel(Request req, Store store) {
        String tel = req.str("tel");
        int company = req.integer("company_id", 0);
        boolean taken = !store.where("customers", c -> tel.equals(s(c, "tel")) && i(c, "company_id") == company).isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("IsAdd", taken ? 0 : 1);
        return crmData(data);
    }

    Object addCustomer(Request req, Store store) {
        if (!req.has("name")) {
            return crm(1, "请填写客户名称");
        }
        if (!req.has("tel")) {
            return crm(1, "请填写客户联系方式");
        }
        if (!req.has("xiaoqu")) {
            return crm(1, "请填写小区名称");
        }
        int company = req.integer("company_id", 0);
        String tel = req.str("tel");
        if (!store.where("customers", c -> tel.equals(s(c, "tel")) && i(c, "company_id") == company).isEmpty()) {
            return crm(1, "此号码已注册");
        }
        int userId = req.integer("user_id", 0);
        JsonObject u = user(store, userId);
        JsonObject c = new JsonObject();
        int id = store.nextId("customers", "id");
        c.addProperty("id", id);
        for (String f : new String[]{"name", "tel", "fanghao", "huxing", "mianji", "fengge", "leixing", "yusuan",
                "shijian", "weichat", "source"}) {
            c.addProperty(f, req.str(f));
        }
        c.addProperty("qq", req.str("QQ"));
        c.addProperty("village_name", req.str("xiaoqu"));
        c.addProperty("celue", req.integer("celue", 0));
        List<JsonObject> stages = store.where("crmStages", st -> i(st, "celue_id") == req.integer("celue", 0));
        c.addProperty("celueDetailId", stages.isEmpty() ? 0 : i(stages.get(0), "id"));
        c.addProperty("listings_id", req.integer("listings_id", 0));
        c.addProperty("company_id", company);
        c.addProperty("user_id", userId);
        c.addProperty("manyidu", "");
        c.addProperty("IsTop", "0");
        c.addProperty("date", today());
        c.addProperty("ShotTotal", 0);
        c.addProperty("budgetId", 0);
        c.addProperty("provinceId", u == null ? 0 : i(u, "provinceId"));
        c.addProperty("cityId", u == null ? 0 : i(u, "cityId"));
        c.addProperty("zuid", company);
        c.addProperty("mdId", u == null ? 0 : i(u, "mdId"));
        JsonArray follow = new JsonArray();
        follow.add(userId);
        int sign = req.integer("sign_userid", 0);
        if (sign > 0 && sign != userId) {
            follow.add(sign);
        }
        c.add("follow", follow);
        JsonArray progress = new JsonArray();
        for (int k = 0; k < STAGES.length; k++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", id * 10 + k + 1);
            p.addProperty("name", STAGES[k]);
            p.addProperty("finish", k == 0 ? 1 : 0);
            p.addProperty("finish_date", k == 0 ? now() : "");
            p.addProperty("contractMoney", "0");
            p.addProperty("finishMoney", "0");
            progress.add(p);
        }
        c.add("progress", progress);
        store.add("customers", c);
        return crm(0, "添加成功");
    }

    Object source(Request req, Store store) {
        int userId = req.integer("userId", 0);
        if ("insert".equals(req.str("method"))) {
            if (!req.has("sourceName")) {
                return crm(1, "请输入来源");
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", store.nextId("crmSources", "Id"));
            o.addProperty("SourceName", req.str("sourceName"));
            o.addProperty("UserId", userId);
            store.add("crmSources", o);
            return crm(0, "添加成功");
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : store.where("crmSources", o -> i(o, "UserId") == 0 || i(o, "UserId") == userId)) {
            a.add(o.deepCopy());
        }
        return crmData(a);
    }

    // ---------------------------------------------------------------- J3 跟单详情

    Object documentaryInfo(Request req, Store store) {
        JsonObject c = customerOf(store, req, "search_user_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        JsonObject d = new JsonObject();
        int id = i(c, "id");
        d.addProperty("id", id);
        d.addProperty("ShotTotal", store.where("crmNodes", n -> i(n, "customer_id") == id).size());
        d.addProperty("name", s(c, "name"));
        d.addProperty("from", s(c, "source"));
        d.addProperty("village_name", s(c, "village_name"));
        d.addProperty("tel", s(c, "tel"));
        d.addProperty("manyidu", s(c, "manyidu"));
        d.addProperty("IsTop", s(c, "IsTop"));
        JsonArray progress = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("progress")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", i(p, "id"));
            r.addProperty("progress", s(p, "name"));
            r.addProperty("finish", i(p, "finish"));
            r.addProperty("finish_date", s(p, "finish_date"));
            r.addProperty("contractMoney", s(p, "contractMoney"));
            r.addProperty("finishMoney", s(p, "finishMoney"));
            progress.add(r);
        }
        d.add("progress", progress);
        JsonArray follow = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("follow")) {
            JsonObject u = person(store, f.getAsInt());
            if (u == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("FollowBeanuserid", i(u, "id"));
            r.addProperty("name", s(u, "trueName"));
            r.addProperty("role_id", s(u, "userDuty"));
            r.addProperty("job_title", s(u, "roleName"));
            r.addProperty("headimg", s(u, "userImg"));
            r.addProperty("user_tel", s(u, "userTel"));
            r.addProperty("qq", s(u, "qq"));
            r.addProperty("typeid", i(u, "id") == i(c, "user_id") ? 1 : 0);
            r.addProperty("needShooting", store.where("crmNodes", n -> i(n, "customer_id") == id
                    && i(n, "user_id") == i(u, "id") && n.getAsJsonArray("ImgList").size() == 0).isEmpty() ? 0 : 1);
            follow.add(r);
        }
        d.add("follow", follow);
        JsonArray data = new JsonArray();
        data.add(d);
        return crmData(data);
    }

    static final String[][] ATTRIBUTES = {{"celue", "跟单策略"}, {"huxing", "户型"}, {"leixing", "装修类型"},
            {"fengge", "装修风格"}, {"source", "客户来源"}, {"manyidu", "满意度"}};

    /** The attributes a customer still lacks (select), or fills one or more of them in (update). */
    Object missingAttributes(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        if ("update".equals(req.str("method"))) {
            int changed = 0;
            for (String[] a : ATTRIBUTES) {
                if (req.has(a[0])) {
                    c.addProperty(a[0], req.str(a[0]));
                    changed++;
                }
            }
            if (req.has("manyidu_intro")) {
                c.addProperty("manyidu_intro", req.str("manyidu_intro"));
            }
            return changed == 0 ? crm(1, "请填写客户信息") : crm(0, "保存成功");
        }
        JsonArray data = new JsonArray();
        for (String[] a : ATTRIBUTES) {
            String v = s(c, a[0]);
            if (v.isEmpty() || "0".equals(v)) {
                JsonObject r = new JsonObject();
                r.addProperty("Key", a[0]);
                r.addProperty("Title", a[1]);
                data.add(r);
            }
        }
        return crmData(data);
    }

    static JsonObject addChat(Store store, int customerId, int userId, int classId, String contents, String p1, String p2) {
        JsonObject m = new JsonObject();
        m.addProperty("ChatId", store.nextId("crmChats", "ChatId"));
        m.addProperty("customer_id", customerId);
        m.addProperty("UserId", userId);
        m.addProperty("ClassId", classId);
        m.addProperty("Contents", contents);
        m.addProperty("CreateDate", now());
        m.addProperty("date", today());
        m.addProperty("Progress_1", p1);
        m.addProperty("Progress_2", p2);
        return store.add("crmChats", m);
    }

    static JsonObject chatOut(Store store, JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject u = user(store, i(m, "UserId"));
        o.addProperty("UserImg", u == null ? "" : s(u, "userImg"));
        o.addProperty("UserNickName", u == null ? "" : s(u, "trueName"));
        o.addProperty("RoleName", u == null ? "" : s(u, "roleName"));
        o.remove("customer_id");
        return o;
    }

    /**
     * A customer's chat, oldest first: the page before FirstChatId (loading older ones), else the page up to
     * LastChatId (the newest message the app holds) and every newer one, as the app shows the answer in place of its
     * list. No id: the last page.
     */
    Object chat(Request req, Store store) {
        int customerId = req.integer("customer_id", -1);
        int userId = req.integer("user_id", 0);
        boolean all = req.integer("isOperate", 0) == 1;
        List<JsonObject> list = store.where("crmChats", m -> i(m, "customer_id") == customerId
                && (all || i(m, "ClassId") != 5 || i(m, "UserId") == userId));
        int before = req.integer("FirstChatId", 0);
        if (before > 0) {
            list.removeIf(m -> i(m, "ChatId") >= before);
        }
        int upTo = req.integer("LastChatId", 0);
        int newer = upTo > 0 ? (int) list.stream().filter(m -> i(m, "ChatId") > upTo).count() : 0;
        int size = req.integer("pageSize", PAGE_SIZE) + newer;
        List<JsonObject> last = list.size() > size ? list.subList(list.size() - size, list.size()) : list;
        JsonArray data = new JsonArray();
        for (JsonObject m : last) {
            data.add(chatOut(store, m));
        }
        return crmData(data);
    }

    Object postChat(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        int classId = req.integer("ClassId", 1);
        boolean hasFile = !req.files.isEmpty();
        if (!req.has("contents") && !hasFile) {
            return crm(1, "请输入内容");
        }
        JsonObject m = addChat(store, i(c, "id"), req.integer("user_id", 0), classId, req.str("contents"), "", "");
        if (req.has("AboutUserId")) {
            m.addProperty("AboutUserId", req.str("AboutUserId"));
        }
        JsonArray images = new JsonArray();
        for (String key : req.files.keySet()) {
            if (key.toLowerCase().startsWith("imgfile") && classId == 21) {
                m.addProperty("Video", store.saveFile("crm/" + m.get("ChatId").getAsInt() + "/" + req.fileNames.get(key), req.files.get(key)));
                m.addProperty("VideoImg", req.fileNames.get(key));
            } else if (key.toLowerCase().startsWith("imgfile")) {
                JsonObject img = new JsonObject();
                String url = store.saveFile("crm/" + m.get("ChatId").getAsInt() + "/" + req.fileNames.get(key), req.files.get(key));
                img.addProperty("SmallImg", url);
                img.addProperty("ImgUrl", url);
                images.add(img);
            }
        }
        m.add("ImgList", images);
        if (req.files.containsKey("MP3Url")) {
            JsonObject mp3 = new JsonObject();
            mp3.addProperty("Mp3Url", store.saveFile("crm/" + m.get("ChatId").getAsInt() + "/" + req.fileNames.get("MP3Url"), req.files.get("MP3Url")));
            mp3.addProperty("Mp3Words", req.str("MP3Words"));
            mp3.addProperty("Mp3Duration", req.str("Duration"));
            m.add("Mp3Info", mp3);
        }
        JsonArray data = new JsonArray();
        data.add(chatOut(store, m));
        return crmData(data);
    }

    Object setTop(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        String top = req.integer("IsTop", 0) == 1 ? "1" : "0";
        c.addProperty("IsTop", top);
        return crm(0, "1".equals(top) ? "置顶成功" : "取消置顶成功");
    }

    Object cancelSchedule(Request req, Store store) {
        JsonObject m = store.find("crmChats", "ChatId", req.integer("chatId", -1));
        if (m == null) {
            return crm(1, "消息不存在");
        }
        m.addProperty("Contents", s(m, "Contents") + "（已撤销，罚款" + req.str("fine") + "元）");
        m.addProperty("canceled", 1);
        return crm(0, "撤销成功");
    }

    Object followers(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("follow")) {
            JsonObject u = person(store, f.getAsInt());
            if (u == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("HeadImg", s(u, "userImg"));
            r.addProperty("JLUserId", i(u, "jlUserId"));
            r.addProperty("RoleId", i(u, "userDuty"));
            r.addProperty("RoleName", s(u, "roleName"));
            r.addProperty("UserId", i(u, "id"));
            r.addProperty("UserNickName", s(u, "trueName"));
            r.addProperty("UserTel", s(u, "userTel"));
            data.add(r);
        }
        return crmData(data);
    }

    // ---------------------------------------------------------------- J4 修改客户

    Object customerInfo(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        if ("update".equals(req.str("method"))) {
            if (!req.has("name")) {
                return crm(1, "请填写客户名称");
            }
            if (!req.has("tel")) {
                return crm(1, "请填写客户联系方式");
            }
            for (String f : new String[]{"name", "tel", "qq", "fanghao", "huxing", "mianji", "fengge", "leixing",
                    "yusuan", "shijian", "weichat", "source"}) {
                if (req.params.containsKey(f)) {
                    c.addProperty(f, req.str(f));
                }
            }
            if (req.params.containsKey("xiaoqu")) {
                c.addProperty("village_name", req.str("xiaoqu"));
            }
            // 没有选择的 id 不改（app 送来空或 "null"）
            for (String[] f : new String[][]{{"celue", "celue"}, {"budgetid", "budgetId"}, {"listings_id", "listings_id"}}) {
                if (req.integer(f[0], 0) > 0) {
                    c.addProperty(f[1], req.integer(f[0], 0));
                }
            }
            return crm(0, "修改成功");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"name", "tel", "qq", "weichat", "source", "leixing", "fengge", "fanghao",
                "huxing", "mianji", "yusuan", "shijian"}) {
            d.addProperty(f, s(c, f));
        }
        d.addProperty("xiaoqu", s(c, "village_name"));
        d.addProperty("id", i(c, "id"));
        d.addProperty("budgetId", i(c, "budgetId"));
        d.addProperty("celue", i(c, "celue"));
        return crmData(d);
    }

    // ---------------------------------------------------------------- J5 跟单人员

    Object setFollowers(Request req, Store store) {
        JsonObject c = customerOf(store, req, "customer_id");
        if (c == null) {
            return crm(1, "客户不存在");
        }
        Set<String> ids = ids(req.str("follow_users_id"));
        if (ids.isEmpty()) {
            return crm(1, "请选择人员");
        }
        JsonArray follow = new JsonArray();
        // 录入人（签单人）不可取消，一直在跟单人员里
        follow.add(i(c, "user_id"));
        for (String id : ids) {
            if (person(store, Integer.parseInt(id)) == null) {
                return crm(1, "人员不存在：" + id);
            }
            if (Integer.parseInt(id) != i(c, "user_id")) {
                follow.add(Integer.parseInt(id));
            }
        }
        c.add("follow", follow);
        return crm(0, "设置成功");
    }

    /**
     * The company's staff, for every screen that asks (type=role, the worksite list's ranking, gets that area's role
     * chips from WorksiteListHandler): roleList ("全部" first, then the asked role, then the staff's other roles) and userList rows of the company's users
     * and the after-sale area's companyStaff rows of the same zUId, filtered by roleid/roleId
     * and keyword/searchname, paged by code (pageSize, else 20); typeid 1 marks the customer's
     * creator. userId or userid is the asking user.
     */
    Object companyUsers(Request req, Store store) {
        if ("role".equals(req.str("type"))) {
            return WorksiteListHandler.companyUsers(req, store);
        }
        JsonObject me = user(store, req.integer("userId", req.integer("userid", 0)));
        if (me == null) {
            return status(0, "用户不存在");
        }
        int role = req.has("roleid") ? req.integer("roleid", 0) : req.integer("roleId", 0);
        String key = (req.has("keyword") ? req.str("keyword") : req.str("searchname")).trim();
        JsonObject customer = req.integer("customer_id", 0) > 0 ? customerOf(store, req, "customer_id") : null;
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject u : store.where("users", u -> i(u, "zUId") == i(me, "zUId"))) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", i(u, "id"));
            r.addProperty("roleId", i(u, "userDuty"));
            r.addProperty("roleName", s(u, "roleName"));
            r.addProperty("userNickName", s(u, "trueName"));
            r.addProperty("userImg", s(u, "userImg"));
            staff.add(r);
        }
        for (JsonObject p : store.where("companyStaff", p -> i(p, "zUId") == i(me, "zUId"))) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", i(p, "userid"));
            r.addProperty("roleId", i(p, "roleId"));
            r.addProperty("roleName", MaterialAfterSaleHandler.roleName(i(p, "roleId")));
            r.addProperty("userNickName", s(p, "UserNickName"));
            r.addProperty("userImg", s(p, "UserImg"));
            staff.add(r);
        }
        JsonArray roles = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("roleId", 0);
        all.addProperty("roleName", "全部");
        roles.add(all);
        Set<Integer> seen = new HashSet<>();
        // the role asked for comes first: the person list marks the first chip after "全部" as the one shown
        List<JsonObject> byRole = new ArrayList<>(staff);
        byRole.sort(Comparator.comparing(u -> i(u, "roleId") != role));
        for (JsonObject u : byRole) {
            if (!s(u, "roleName").isEmpty() && seen.add(i(u, "roleId"))) {
                JsonObject r = new JsonObject();
                r.addProperty("roleId", i(u, "roleId"));
                r.addProperty("roleName", s(u, "roleName"));
                roles.add(r);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : staff) {
            if ((role == 0 || i(u, "roleId") == role) && (key.isEmpty() || s(u, "userNickName").contains(key))) {
                found.add(u);
            }
        }
        JsonArray users = new JsonArray();
        for (JsonObject u : page(found, req.integer("code", 0), req.integer("pageSize", 20))) {
            JsonObject r = u.deepCopy();
            r.remove("roleName");
            r.addProperty("typeid", customer != null && i(customer, "user_id") == i(u, "userId") ? 1 : 0);
            users.add(r);
        }
        JsonObject o = status(1, "成功");
        o.add("roleList", roles);
        o.add("userList", users);
        return o;
    }

    // ---------------------------------------------------------------- J7 满意度选项

    Object attitude(Request req, Store store) {
        String method = req.str("method");
        int userId = req.integer("userId", 0);
        if ("insert".equals(method)) {
            if (!req.has("attitudename")) {
                return crm(1, "请输入满意度");
            }
            JsonObject a = new JsonObject();
            a.addProperty("Id", store.nextId("crmAttitudes", "Id"));
            a.addProperty("Attitude", req.str("attitudename"));
            a.addProperty("UserId", userId);
            store.add("crmAttitudes", a);
            return crm(0, "添加成功");
        }
        if ("delete".equals(method)) {
            JsonObject a = store.find("crmAttitudes", "Id", req.integer("Id", -1));
            if (a == null) {
                return crm(1, "满意度不存在");
            }
            if (i(a, "UserId") == 0) {
                return crm(1, "默认满意度不能删除");
            }
            store.list("crmAttitudes").remove(a);
            return crm(0, "删除成功");
        }
        JsonArray data = new JsonArray();
        List<JsonObject> list = store.where("crmAttitudes", a -> i(a, "UserId") == 0 || i(a, "UserId") == userId);
        for (JsonObject a : list) {
            JsonObject r = a.deepCopy();
            r.addProperty("recordcount", list.size());
            data.add(r);
        }
        return crmData(data);
    }

    // ---------------------------------------------------------------- J8-J11 提醒

    static JsonObject remindRow(Store store, JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("remind_date", day(r, "remind_date"));
        JsonObject c = store.find("customers", "id", s(r, "customer_id"));
        if (c != null) {
            o.addProperty("customer_name", s(c, "name"));
            o.addProperty("tel", s(c, "tel"));
            o.addProperty("customer_tel", s(c, "tel"));
            o.addProperty("manyidu", s(c, "manyidu"));
        }
        JsonObject u = user(store, i(r, "user_id"));
        if (u != null) {
            o.addProperty("user_name", s(u, "trueName"));
            o.addProperty("role_name", s(u, "roleName"));
            o.addProperty("rolename", s(u, "roleName"));
            o.addProperty("user_tel", s(u, "userTel"));
        }
        return o;
    }

    Object todayRemind(Request req, Store store) {
        int userId = req.integer("user_id", 0);
        String date = req.has("date") ? req.str("date") : today();
        JsonArray remind = new JsonArray();
        JsonArray tel = new JsonArray();
        for (JsonObject r : store.where("crmReminds", r -> i(r, "user_id") == userId && date.equals(day(r, "remind_date")))) {
            JsonObject o = remindRow(store, r);
            ("TelRemind".equals(s(r, "Key")) ? tel : remind).add(o);
        }
        JsonArray project = new JsonArray();
        List<JsonObject> mine = myCustomers(store, userId);
        project.add(statistic("今日新增客户", "ToDayNewCustomer", (int) mine.stream().filter(c -> date.equals(s(c, "date"))).count()));
        project.add(statistic("今日未拨打电话", "TelRemindToDay", store.where("crmReminds", r -> i(r, "user_id") == userId
                && "TelRemind".equals(s(r, "Key")) && date.equals(day(r, "remind_date")) && !"1".equals(s(r, "finish"))).size()));
        project.add(statistic("以前未操作", "DurationNotOperatingBefore", store.where("crmReminds", r -> i(r, "user_id") == userId
                && "Remind".equals(s(r, "Key")) && day(r, "remind_date").compareTo(date) < 0 && !"1".equals(s(r, "finish"))).size()));
        project.add(statistic("以前未拨打电话", "TelRemindBefore", store.where("crmReminds", r -> i(r, "user_id") == userId
                && "TelRemind".equals(s(r, "Key")) && day(r, "remind_date").compareTo(date) < 0 && !"1".equals(s(r, "finish"))).size()));
        // 跟单延期: the worksite-list area's CRM delays of the day (GetCrmDelaylist lists them)
        WorksiteListHandler.resolveDates(store);
        project.add(statistic("跟单延期", "DurationDelay", store.where("wslCrmDelays", d -> i(d, "user_id") == userId
                && s(d, "AddTime").startsWith(date)).size()));
        project.add(statistic("今日新增粉丝", "ToDayFans", store.where("crmFans", f -> i(f, "ReferralUserId") == userId
                && day(f, "CreateDate").startsWith(date)).size()));
        JsonObject data = new JsonObject();
        data.add("Remind", remind);
        data.add("TelRemind", tel);
        data.add("RemindProject", project);
        JsonObject st = new JsonObject();
        JsonObject u = user(store, userId);
        st.addProperty("DepositRanking", u == null ? 0 : i(u, "id") % 10 + 1);
        st.addProperty("DepositProbabilityRanking", 0);
        st.addProperty("OutputvalueRanking", 0);
        data.add("Statistical", st);
        return crmData(data);
    }

    static JsonObject statistic(String title, String key, int value) {
        JsonObject o = new JsonObject();
        // statistic rows carry their key as RemindKey (the app reads it when Key is empty)
        o.addProperty("Title", title);
        o.addProperty("RemindKey", key);
        o.addProperty("Value", value);
        return o;
    }

    /**
     * Delays a reminder (type from the row) or records a finished call (type "call"). From the abnormal list
     * (delay_id sent, id = celue_detail_id) it delays the row that list showed (the worksite list's wslCrmDelays).
     */
    Object updateRemind(Request req, Store store) {
        if (req.has("delay_id")) {
            return delayAbnormal(req, store);
        }
        JsonObject r = store.find("crmReminds", "id", req.str("id"));
        if (r == null) {
            return crm(1, "提醒不存在");
        }
        if ("call".equals(req.str("type"))) {
            int duration = req.integer("duration", 0);
            if (duration < i(r, "duration")) {
                return crm(1, "通话时长不足" + i(r, "duration") + "秒");
            }
            r.addProperty("finish", "1");
            return crm(0, "通话已记录");
        }
        if (!req.has("delay_date")) {
            return crm(1, "请选择延期时间");
        }
        if (!req.has("explain")) {
            return crm(1, "请填写延期原因");
        }
        r.addProperty("delay_date", req.str("delay_date"));
        r.addProperty("remind_date", req.str("delay_date"));
        r.addProperty("explain", req.str("explain"));
        JsonObject c = store.find("customers", "id", s(r, "customer_id"));
        String type = "TelRemind".equals(s(r, "Key")) ? "电话延期" : "跟单延期";
        log(store, type, req.integer("user_id", 0), c == null ? new JsonObject() : c, req.str("explain"),
                req.str("delay_date"), s(r, "progress_1"), s(r, "progress_2"));
        return crm(0, "延期成功");
    }

    /** The abnormal row of this user, customer, stage and delay gets the new end date and the note. */
    Object delayAbnormal(Request req, Store store) {
        List<JsonObject> rows = store.where("wslCrmDelays", d -> i(d, "user_id") == req.integer("user_id", 0)
                && i(d, "customer_id") == req.integer("customer_id", -1) && i(d, "celue_detail_id") == req.integer("celue_detail_id", -1)
                && i(d, "delay_id") == req.integer("delay_id", -1));
        if (rows.isEmpty()) {
            return crm(1, "延期记录不存在");
        }
        if (!req.has("delay_date")) {
            return crm(1, "请选择延期时间");
        }
        if (!req.has("explain")) {
            return crm(1, "请填写延期原因");
        }
        JsonObject d = rows.get(0);
        d.addProperty("StrEndDate", req.str("delay_date"));
        d.addProperty("fine_explain", req.str("explain"));
        JsonObject c = store.find("customers", "id", s(d, "customer_id"));
        log(store, "跟单延期", req.integer("user_id", 0), c == null ? new JsonObject() : c, req.str("explain"),
                req.str("delay_date"), "", s(d, "celue_detail_name"));
        return crm(0, "延期成功");
    }

    static List<JsonObject> remindsBetween(Store store, Request req, String key) {
        int userId = req.has("SearchUserId") && !"null".equals(req.str("SearchUserId"))
                ? req.integer("SearchUserId", 0) : req.integer("user_id", 0);
        String start = req.str("startdate");
        String end = req.str("enddate");
        // ...Before keys (DurationNotOperatingBefore, TelRemindBefore): the days before the start
        boolean before = req.str("StatisticsKey").endsWith("Before");
        return store.where("crmReminds", r -> key.equals(s(r, "Key")) && i(r, "user_id") == userId
                && !"1".equals(s(r, "finish"))
                && (before ? day(r, "remind_date").compareTo(start) < 0
                : (start.isEmpty() || day(r, "remind_date").compareTo(start) >= 0)
                && (end.isEmpty() || day(r, "remind_date").compareTo(end) < 0)));
    }

    Object remindDetails(Request req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject r : page(remindsBetween(store, req, "Remind"), req.integer("code", 0), req.integer("pagesize", PAGE_SIZE))) {
            data.add(remindRow(store, r));
        }
        return crmData(data);
    }

    Object callRemindDetails(Request req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject r : page(remindsBetween(store, req, "TelRemind"), req.integer("code", 0), req.integer("pagesize", PAGE_SIZE))) {
            data.add(remindRow(store, r));
        }
        return crmData(data);
    }

    // ---------------------------------------------------------------- J12 节点拍摄

    Object nodeInfo(Request req, Store store) {
        int customerId = req.integer("customer_id", -1);
        int userId = req.integer("user_id", 0);
        boolean teammates = req.integer("typeId", 0) == 1;
        String nodeId = req.str("nodeId");
        List<JsonObject> nodes = store.where("crmNodes", n -> i(n, "customer_id") == customerId
                && (teammates ? i(n, "user_id") != userId : i(n, "user_id") == userId)
                && (nodeId.isEmpty() || nodeId.equals(s(n, "node_id"))));
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        int fine = 0;
        int integral = 0;
        for (JsonObject n : nodes) {
            JsonObject o = n.deepCopy();
            JsonObject u = user(store, i(n, "user_id"));
            o.addProperty("UserId", i(n, "user_id"));
            o.addProperty("UserNickName", u == null ? "" : s(u, "trueName"));
            o.addProperty("RoleName", u == null ? "" : s(u, "roleName"));
            if (n.getAsJsonArray("ImgList").size() < i(n, "PhotoNum")) {
                fine += i(n, "Fine");
            } else {
                integral += i(n, "Integral");
            }
            items.add(o);
        }
        data.addProperty("Fine", fine);
        data.addProperty("Integral", integral);
        data.add("Item", items);
        return crmData(data);
    }

    Object uploadNodeImage(Request req, Store store) {
        JsonArray data = new JsonArray();
        for (String key : req.files.keySet()) {
            String[] parts = key.split("#")[0].split("_");
            JsonObject node = store.find("crmNodes", "Id", parts[parts.length - 1]);
            if (node == null) {
                return crm(1, "节点不存在");
            }
            JsonObject img = new JsonObject();
            int id = store.nextId("crmNodeImages", "Id");
            img.addProperty("Id", id);
            img.addProperty("ImgUrl", store.saveFile("node/" + id + "/" + req.fileNames.get(key), req.files.get(key)));
            img.addProperty("SmallImgUrl", store.saveFile("node/" + id + "/small_" + req.fileNames.get(key), req.files.get(key)));
            store.add("crmNodeImages", img);
            node.getAsJsonArray("ImgList").add(img.deepCopy());
            data.add(img);
        }
        if (data.size() == 0) {
            return crm(1, "请选择图片");
        }
        return crmData(data);
    }

    Object uploadNodeVideo(Request req, Store store) {
        JsonObject node = store.find("crmNodes", "Id", req.str("NodeId"));
        if (node == null) {
            return crm(1, "节点不存在");
        }
        if (!req.files.containsKey("VideoFile")) {
            return crm(1, "请选择视频");
        }
        if (req.integer("VideoDuration", 0) < i(node, "VideoDuration")) {
            return crm(1, "视频时长不足" + i(node, "VideoDuration") + "秒");
        }
        JsonObject v = new JsonObject();
        v.addProperty("VideoUrl", store.saveFile("node/video/" + req.fileNames.get("VideoFile"), req.files.get("VideoFile")));
        v.addProperty("VideoImg", store.saveFile("node/video/" + req.fileNames.get("videoImg"), req.files.get("videoImg")));
        v.addProperty("VideoDuration", req.integer("VideoDuration", 0));
        node.getAsJsonArray("Video").add(v);
        return crm(0, "上传成功");
    }

    // ---------------------------------------------------------------- J13 楼盘客户

    Object listingCustomers(Request req, Store store) {
        int listing = req.integer("listings_id", -1);
        List<JsonObject> list = store.where("customers", c -> i(c, "listings_id") == listing);
        JsonArray data = new JsonArray();
        for (JsonObject c : page(list, req.integer("page", 0), req.integer("pageSize", PAGE_SIZE))) {
            JsonObject r = new JsonObject();
            JsonObject l = store.find("crmListings", "id", listing);
            r.addProperty("listings_name", l == null ? "" : s(l, "name"));
            r.addProperty("house_type", s(c, "huxing"));
            r.addProperty("style", s(c, "fengge"));
            r.addProperty("node_name", STAGES[Math.min(currentStage(c), STAGES.length - 1)]);
            data.add(r);
        }
        return crmData(data);
    }

    // ---------------------------------------------------------------- J14 记录和统计

    static final String[] LOG_TYPES = {"", "跟单延期", "文字报备延期", "电话延期", "更新进度"};

    Object log(Request req, Store store) {
        int type = req.integer("type", 0);
        JsonObject u = user(store, req.integer("user_id", 0));
        if (u == null) {
            return crm(1, "用户不存在");
        }
        List<JsonObject> list = store.where("crmLogs", l -> i(l, "company_id") == i(u, "zUId")
                && (type <= 0 || type >= LOG_TYPES.length || LOG_TYPES[type].equals(s(l, "type"))));
        list.sort(Comparator.comparing((JsonObject l) -> s(l, "datetime")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject l : page(list, req.integer("page", 0), PAGE_SIZE)) {
            items.add(l.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("Item", items);
        return crmData(data);
    }

    /** The company's strategies; note this endpoint answers status 0 on success. */
    Object documentaryList(Request req, Store store) {
        int company = req.integer("company_id", 0);
        JsonObject o = new JsonObject();
        if ("update".equals(req.str("method"))) {
            JsonObject st = store.find("crmStrategies", "id", req.str("id"));
            if (st == null || !req.has("name")) {
                o.addProperty("status", 1);
                o.addProperty("msg", st == null ? "策略不存在" : "请输入策略名称");
                return o;
            }
            st.addProperty("name", req.str("name"));
            o.addProperty("status", 0);
            o.addProperty("msg", "修改成功");
            return o;
        }
        JsonArray data = new JsonArray();
        for (JsonObject st : store.where("crmStrategies", x -> i(x, "company_id") == company)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", s(st, "id"));
            r.addProperty("name", s(st, "name"));
            data.add(r);
        }
        o.addProperty("status", 0);
        o.addProperty("msg", "成功");
        o.add("Data", data);
        return o;
    }

    /** Per stage of the month: customers now there, customers that moved there, and dead ones (不满意). */
    Object monthlyStatus(Request req, Store store) {
        int userId = req.has("search_user_id") ? req.integer("search_user_id", 0) : req.integer("user_id", 0);
        int celue = req.integer("celue_Id", 0);
        String month = req.integer("month", 0) == 0 ? req.str("year")
                : String.format(Locale.CHINA, "%s-%02d", req.str("year"), req.integer("month", 0));
        List<JsonObject> mine = filterByPlace(myCustomers(store, userId), req);
        if (celue != 0) {
            mine.removeIf(c -> i(c, "celue") != celue);
        }
        JsonArray data = new JsonArray();
        if (req.integer("page", 0) > 0) {
            return crmData(data);
        }
        for (int k = 0; k < STAGES.length; k++) {
            final int stage = k;
            List<String> now = new ArrayList<>();
            List<String> moved = new ArrayList<>();
            List<String> dead = new ArrayList<>();
            for (JsonObject c : mine) {
                int cur = Math.min(currentStage(c), STAGES.length) - 1;
                if (cur == stage) {
                    now.add(s(c, "id"));
                    if ("不满意".equals(s(c, "manyidu"))) {
                        dead.add(s(c, "id"));
                    }
                }
                JsonObject p = c.getAsJsonArray("progress").get(stage).getAsJsonObject();
                if (i(p, "finish") == 1 && s(p, "finish_date").startsWith(month)) {
                    moved.add(s(c, "id"));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("progress", STAGES[stage]);
            JsonObject st = store.find("crmStrategies", "id", celue);
            r.addProperty("celue", st == null ? "" : s(st, "name"));
            r.addProperty("zhuangtai", now.size());
            r.addProperty("dongtai", moved.size());
            r.addProperty("sidan", dead.size());
            r.addProperty("zhuangtaiIds", String.join(",", now));
            r.addProperty("dongtaiIds", String.join(",", moved));
            r.addProperty("sidanIds", String.join(",", dead));
            data.add(r);
        }
        return crmData(data);
    }

    // ---------------------------------------------------------------- J18/J19 标准、罚款和奖励

    static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static boolean inRange(String date, String begin, String end) {
        return (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0);
    }

    /** Staff of the company (or one user) with their fines in the date range, grouped by kind. */
    Object standardManagement(Request req, Store store) {
        int me = req.integer("UserId", req.integer("userid", 0));
        JsonObject u = user(store, me);
        if (u == null) {
            return status(0, "用户不存在");
        }
        String begin = req.str("begin");
        String end = req.str("end");
        int search = req.integer("searchUserId", 0);
        String role = req.str("roleId");
        String keywords = req.str("keywords");
        List<JsonObject> staff = store.where("users", x -> i(x, "zUId") == i(u, "zUId")
                && (search == 0 || i(x, "id") == search)
                && (role.isEmpty() || role.equals(s(x, "userDuty")))
                && (keywords.isEmpty() || s(x, "trueName").contains(keywords)));
        JsonArray datas = new JsonArray();
        for (JsonObject x : page(staff, req.integer("code", 0), PAGE_SIZE)) {
            int uid = i(x, "id");
            JsonObject d = new JsonObject();
            d.addProperty("UserId", String.valueOf(uid));
            d.addProperty("UserNickName", s(x, "trueName"));
            d.addProperty("JlUserId", s(x, "jlUserId"));
            d.addProperty("UserRole", s(x, "roleName"));
            d.addProperty("UserRoleId", s(x, "userDuty"));
            List<JsonObject> holidays = store.where("crmHolidays", h -> i(h, "userId") == uid && inRange(s(h, "date"), begin, end));
            d.addProperty("Exemption", (int) holidays.stream().filter(h -> "exemption".equals(s(h, "kind"))).count());
            d.addProperty("Leave", (int) holidays.stream().filter(h -> "leave".equals(s(h, "kind"))).count());
            d.addProperty("Holiday", holidays.size());
            JsonArray items = new JsonArray();
            for (String[] kind : FINE_KINDS) {
                List<JsonObject> fines = store.where("crmFines", f -> i(f, "user_id") == uid && kind[0].equals(s(f, "Key"))
                        && inRange(s(f, "date"), begin, end));
                JsonObject it = new JsonObject();
                it.addProperty("Key", kind[0]);
                it.addProperty("Title", kind[1]);
                it.addProperty("DetailsKey", kind[2]);
                it.addProperty("Num", String.valueOf(fines.size()));
                it.addProperty("Fine", String.valueOf(fines.stream().mapToInt(f -> i(f, "Fine")).sum()));
                List<String> jj = new ArrayList<>();
                List<String> deIds = new ArrayList<>();
                for (JsonObject f : fines) {
                    jj.add(s(f, "JJId"));
                    // a delay-exception fine names its exception (GetDurationExceptionLsit takes these ids)
                    deIds.add(f.has("DEID") ? s(f, "DEID") : s(f, "JJId"));
                }
                it.addProperty("JJList", String.join(",", jj));
                it.addProperty("DeIds", String.join(",", deIds));
                it.addProperty("zlysIds", String.join(",", jj));
                items.add(it);
            }
            d.add("FineInfoItem", items);
            datas.add(d);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    static final String[][] FINE_KINDS = {{"PhotosFolder", "工地拍摄", "PhotosFolderInfo"},
            {"Problem", "质量问题", "ProblemInfo"}, {"DurationException", "延期异常", "DurationExceptionrInfo"},
            {"EveryDay", "每日记录", "EveryDayInfo"}};

    Object standardRoles(Request req, Store store) {
        JsonObject o = status(1, "成功");
        JsonArray datas = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("RoleId", 0);
        all.addProperty("RoleName", "全部");
        all.addProperty("JlUserId", 0);
        datas.add(all);
        Set<String> seen = new HashSet<>();
        for (JsonElement e : store.list("users")) {
            JsonObject x = e.getAsJsonObject();
            if (seen.add(s(x, "userDuty"))) {
                JsonObject r = new JsonObject();
                r.addProperty("RoleId", i(x, "userDuty"));
                r.addProperty("RoleName", s(x, "roleName"));
                r.addProperty("JlUserId", i(x, "jlUserId"));
                datas.add(r);
            }
        }
        o.add("datas", datas);
        return o;
    }

    /**
     * POST userId, date ("yyyy-M", the month of the screen), and the month's new count under one name: exemption or
     * leave (staff standards), holiday (my fines: all days off of the month). Days are added on the month's first day
     * (holiday adds leave) or the latest ones of the month are taken off, until the month holds the count.
     */
    Object setHoliday(Request req, Store store) {
        int uid = req.integer("userId", 0);
        if (user(store, uid) == null) {
            return status(0, "用户不存在");
        }
        String[] ym = req.str("date").split("-");
        if (ym.length < 2 || !ym[0].matches("\\d{4}") || !ym[1].matches("\\d{1,2}")) {
            return status(0, "请选择日期");
        }
        String month = String.format(Locale.CHINA, "%s-%02d", ym[0], Integer.parseInt(ym[1]));
        String kind = req.has("exemption") ? "exemption" : req.has("leave") ? "leave" : req.has("holiday") ? "holiday" : "";
        if (kind.isEmpty()) {
            return status(0, "请选择免打卡或请假");
        }
        int count = req.integer(kind, -1);
        if (count < 0) {
            return status(0, "天数不正确");
        }
        java.util.function.Predicate<JsonObject> mine = h -> i(h, "userId") == uid && s(h, "date").startsWith(month)
                && ("holiday".equals(kind) || kind.equals(s(h, "kind")));
        List<JsonObject> days = store.where("crmHolidays", mine);
        for (int n = days.size(); n < count; n++) {
            JsonObject h = new JsonObject();
            h.addProperty("userId", uid);
            h.addProperty("date", month + "-01");
            h.addProperty("kind", "holiday".equals(kind) ? "leave" : kind);
            store.add("crmHolidays", h);
        }
        for (int n = days.size() - 1; n >= count; n--) {
            store.list("crmHolidays").remove(days.get(n));
        }
        return status(1, "设置成功");
    }

    /** UserId's fines of the kind key (all when empty) in the month year/month, else between begin and end. */
    private List<JsonObject> finesOf(Request req, Store store) {
        int uid = req.integer("UserId", 0);
        String key = req.str("key");
        String begin = req.str("begin");
        String end = req.str("end");
        String month = req.has("year") ? String.format(Locale.CHINA, "%s-%02d", req.str("year"), req.integer("month", 0)) : "";
        return store.where("crmFines", f -> i(f, "user_id") == uid && (key.isEmpty() || key.equals(s(f, "Key")))
                && (month.isEmpty() ? inRange(s(f, "date"), begin, end) : s(f, "date").startsWith(month)));
    }

    Object fineDetails(Request req, Store store) {
        int uid = req.integer("UserId", 0);
        String key = req.str("key");
        List<JsonObject> fines = finesOf(req, store);
        JsonArray datas = new JsonArray();
        if ("EveryDay".equals(key)) {
            // 每日记录：一条罚款一行
            for (JsonObject f : page(fines, req.integer("code", 0), PAGE_SIZE)) {
                JsonObject r = new JsonObject();
                r.addProperty("Intro", s(f, "Intro"));
                r.addProperty("Date", s(f, "date"));
                r.addProperty("Fine", s(f, "Fine"));
                datas.add(r);
            }
        } else if (!fines.isEmpty() && req.integer("code", 0) == 0) {
            JsonObject u = user(store, uid);
            JsonObject d = new JsonObject();
            d.addProperty("UserId", String.valueOf(uid));
            d.addProperty("RoleId", u == null ? 0 : i(u, "userDuty"));
            d.addProperty("RoleName", u == null ? "" : s(u, "roleName"));
            d.addProperty("UserImg", u == null ? "" : s(u, "userImg"));
            d.addProperty("UserNickName", u == null ? "" : s(u, "trueName"));
            d.addProperty("Total", fines.size());
            d.addProperty("Fine", String.valueOf(fines.stream().mapToInt(f -> i(f, "Fine")).sum()));
            JsonArray details = new JsonArray();
            for (JsonObject f : fines) {
                details.add(f.deepCopy());
            }
            d.add("Details", details);
            datas.add(d);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    /** A user's fines of one kind in the period, one row per worksite fine (JJId, JJName, date, amount). */
    Object worksiteFines(Request req, Store store) {
        List<JsonObject> fines = finesOf(req, store);
        JsonArray datas = new JsonArray();
        for (JsonObject f : page(fines, req.integer("code", 0), PAGE_SIZE)) {
            JsonObject r = new JsonObject();
            r.addProperty("JJId", i(f, "JJId"));
            r.addProperty("JJName", s(f, "JJName"));
            r.addProperty("StrCreateDate", s(f, "StrCreateDate"));
            r.addProperty("Fine", s(f, "Fine"));
            datas.add(r);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    Object fineSetting(Request req, Store store) {
        JsonObject u = user(store, req.integer("userid", 0));
        if (u == null) {
            return status(0, "用户不存在");
        }
        JsonObject setting = store.find("crmFineSetting", "company_id", i(u, "zUId"));
        JsonObject o = status(1, "成功");
        o.add("datas", setting == null ? new JsonObject() : setting.deepCopy());
        return o;
    }

    static final String[] FINE_FIELDS = {"chapin", "tousu", "noZGImg", "noVideo", "noImg", "fewImg", "fewGongDi", "yanqi",
            "gongdi", "belowStandard", "noVideoAndImg", "videoTimes", "lctxwcz", "gdyq", "wqzyq", "wysqianyq", "wyshouyq",
            "ConfirmPhotosFolder", "ProblemConfirmTime", "ProblemConfirmMoney", "ShootingAudit", "OtherMaterialAudit"};

    Object postFineSetting(Request req, Store store) {
        JsonObject u = user(store, req.integer("userid", 0));
        if (u == null) {
            return status(0, "用户不存在");
        }
        JsonObject setting = store.find("crmFineSetting", "company_id", i(u, "zUId"));
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("company_id", i(u, "zUId"));
            store.add("crmFineSetting", setting);
        }
        for (String f : FINE_FIELDS) {
            if (req.params.containsKey(f)) {
                int v = req.integer(f, -1);
                if (v < 0) {
                    return status(0, "金额不正确：" + f);
                }
                setting.addProperty(f, v);
            }
        }
        if (req.params.containsKey("noUpload")) {
            setting.addProperty("unupload", req.integer("noUpload", 0));
        }
        return status(1, "保存成功");
    }

    Object rewardRoles(Request req, Store store) {
        JsonObject o = status(1, "成功");
        JsonArray datas = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonObject u = user(store, req.integer("userid", req.integer("UserId", 0)));
        for (JsonElement e : store.list("users")) {
            JsonObject x = e.getAsJsonObject();
            if ((u == null || i(x, "zUId") == i(u, "zUId")) && seen.add(s(x, "userDuty"))) {
                JsonObject r = new JsonObject();
                r.addProperty("RoleId", i(x, "userDuty"));
                r.addProperty("RoleName", s(x, "roleName"));
                r.addProperty("JlUserId", i(x, "jlUserId"));
                datas.add(r);
            }
        }
        o.add("datas", datas);
        return o;
    }

    Object rewardSetting(Request req, Store store) {
        int role = req.integer("RoleId", 0);
        JsonArray datas = new JsonArray();
        for (JsonObject r : store.where("crmRewards", r -> i(r, "RoleId") == role)) {
            datas.add(r.deepCopy());
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    Object postRewardSetting(Request req, Store store) {
        JsonElement json;
        try {
            json = JsonParser.parseString(req.str("strJson"));
        } catch (RuntimeException e) {
            return status(0, "数据格式不正确");
        }
        if (!json.isJsonArray() || json.getAsJsonArray().size() == 0) {
            return status(0, "没有要保存的奖励");
        }
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject r = store.find("crmRewards", "Id", s(in, "Id"));
            if (r == null) {
                return status(0, "奖励项不存在：" + s(in, "Id"));
            }
            r.addProperty("Value", in.get("Value").getAsDouble());
        }
        return status(1, "保存成功");
    }

    /** The delay exceptions with the given ids (DeIds, comma separated). */
    Object durationExceptions(Request req, Store store) {
        Set<String> wanted = ids(req.str("DeIds"));
        JsonArray datas = new JsonArray();
        for (JsonObject e : store.where("crmExceptions", e -> wanted.contains(s(e, "DEID")))) {
            datas.add(e.deepCopy());
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    // ---------------------------------------------------------------- J15 跟单策略设置

    /** A strategy's stages with their reminder settings (select), or all of them saved from JSON (update). */
    Object stageReminds(Request req, Store store) {
        int celue = req.integer("celue_id", 0);
        if ("update".equals(req.str("method"))) {
            JsonElement json;
            try {
                json = JsonParser.parseString(req.str("data"));
            } catch (RuntimeException e) {
                return crm(1, "数据格式不正确");
            }
            if (!json.isJsonArray()) {
                return crm(1, "数据格式不正确");
            }
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject st = store.find("crmStages", "id", s(in, "celue_detail_id"));
                if (st == null) {
                    return crm(1, "阶段不存在：" + s(in, "celue_detail_id"));
                }
                for (String f : new String[]{"day", "Fine", "reward", "role_ids", "role_names", "warning_day"}) {
                    if (in.has(f)) {
                        st.add(f, in.get(f));
                    }
                }
            }
            return crm(0, "保存成功");
        }
        JsonArray data = new JsonArray();
        for (JsonObject st : store.where("crmStages", x -> i(x, "celue_id") == celue)) {
            JsonObject r = new JsonObject();
            r.addProperty("name", s(st, "Title"));
            r.addProperty("celue_detail_id", s(st, "id"));
            r.addProperty("fist_detail_id", s(st, "id"));
            r.addProperty("fist_name", s(st, "Title"));
            for (String f : new String[]{"day", "role_ids", "role_names"}) {
                r.addProperty(f, s(st, f));
            }
            r.addProperty("Fine", st.has("Fine") ? st.get("Fine").getAsDouble() : 0);
            r.addProperty("reward", i(st, "reward"));
            r.addProperty("warning_day", i(st, "warning_day"));
            r.addProperty("nodeTotal", store.where("crmStageNodes", n -> i(n, "celue_detail_id") == i(st, "id")).size());
            data.add(r);
        }
        return crmData(data);
    }

    static final String[] NODE_FIELDS = {"title", "role_ids", "role_names", "reward", "fine", "shootingday", "warning_day",
            "photonum", "videodemandduration", "videofine"};

    /** The shooting nodes under a stage: select, insert, update, delete. */
    Object stageNodes(Request req, Store store) {
        String method = req.str("method");
        if ("select".equals(method)) {
            int stage = req.integer("celue_detail_id", 0);
            JsonArray data = new JsonArray();
            for (JsonObject n : store.where("crmStageNodes", n -> i(n, "celue_detail_id") == stage)) {
                data.add(n.deepCopy());
            }
            return crmData(data);
        }
        if ("delete".equals(method)) {
            JsonObject n = store.find("crmStageNodes", "id", req.str("NodeId"));
            if (n == null) {
                return crm(1, "节点不存在");
            }
            store.list("crmStageNodes").remove(n);
            return crm(0, "删除成功");
        }
        JsonObject n;
        if ("insert".equals(method)) {
            if (!req.has("title")) {
                return crm(1, "请输入节点名称");
            }
            if (store.find("crmStages", "id", req.str("celue_detail_id")) == null) {
                return crm(1, "阶段不存在");
            }
            n = new JsonObject();
            n.addProperty("id", store.nextId("crmStageNodes", "id"));
            n.addProperty("celue_detail_id", req.integer("celue_detail_id", 0));
            n.addProperty("company_id", req.integer("company_id", 0));
            store.add("crmStageNodes", n);
        } else if ("update".equals(method)) {
            n = store.find("crmStageNodes", "id", req.str("NodeId"));
            if (n == null) {
                return crm(1, "节点不存在");
            }
        } else {
            return crm(1, "未知的操作");
        }
        if (req.params.containsKey("title")) {
            n.addProperty("title", req.str("title"));
        }
        if (req.params.containsKey("roleIds")) {
            n.addProperty("role_ids", req.str("roleIds"));
            List<String> names = new ArrayList<>();
            for (String r : ids(req.str("roleIds"))) {
                JsonObject u = store.find("users", "userDuty", r);
                names.add(u == null ? r : s(u, "roleName"));
            }
            n.addProperty("role_names", String.join(",", names));
        }
        for (String f : new String[]{"reward", "shootingday", "warning_day", "photonum"}) {
            if (req.params.containsKey(f)) {
                n.addProperty(f, req.integer(f, 0));
            }
        }
        if (req.params.containsKey("fine")) {
            n.addProperty("fine", Double.parseDouble("0" + req.str("fine").replaceAll("[^0-9.]", "")));
        }
        if (req.params.containsKey("VideoDemandDuration")) {
            n.addProperty("videodemandduration", req.integer("VideoDemandDuration", 0));
        }
        if (req.params.containsKey("VideoFine")) {
            n.addProperty("videofine", req.integer("VideoFine", 0));
        }
        return crm(0, "保存成功");
    }

    /** Text-report or call limits per stage and role (select), or all of them saved from JSON (update). */
    Object roleLimits(Request req, Store store, String section) {
        int celue = req.integer("celue_id", 0);
        int company = req.integer("company_id", 0);
        if ("update".equals(req.str("method"))) {
            JsonElement json;
            try {
                json = JsonParser.parseString(req.str("data"));
            } catch (RuntimeException e) {
                return crm(1, "数据格式不正确");
            }
            if (!json.isJsonArray()) {
                return crm(1, "数据格式不正确");
            }
            for (JsonElement g : json.getAsJsonArray()) {
                JsonObject stage = g.getAsJsonObject();
                for (JsonElement re : stage.getAsJsonArray("role")) {
                    JsonObject r = re.getAsJsonObject();
                    JsonObject row = store.find(section, "id", s(r, "id"));
                    if (row == null) {
                        return crm(1, "设置不存在：" + s(r, "id"));
                    }
                    for (String f : new String[]{"remind_day", "fine", "duration"}) {
                        if (r.has(f)) {
                            row.addProperty(f, r.get(f).getAsInt());
                        }
                    }
                }
            }
            return crm(0, "保存成功");
        }
        JsonArray data = new JsonArray();
        for (JsonObject st : store.where("crmStages", x -> i(x, "celue_id") == celue && i(x, "company_id") == company)) {
            JsonObject g = new JsonObject();
            g.addProperty("id", s(st, "id"));
            g.addProperty("name", s(st, "Title"));
            JsonArray roles = new JsonArray();
            for (JsonObject r : store.where(section, x -> i(x, "celue_detail_id") == i(st, "id"))) {
                roles.add(r.deepCopy());
            }
            g.add("role", roles);
            data.add(g);
        }
        return crmData(data);
    }

    /** Who of a store may see its customers (select), or one user's permission changed (update). */
    Object viewPermission(Request req, Store store) {
        if ("update".equals(req.str("method"))) {
            JsonObject u = user(store, req.integer("uid", -1));
            if (u == null) {
                return crm(1, "人员不存在");
            }
            if (!"true".equals(req.str("checked")) && !"false".equals(req.str("checked"))) {
                return crm(1, "权限不正确");
            }
            u.addProperty("crmViewAll", req.str("checked"));
            return crm(0, "修改成功");
        }
        JsonObject me = user(store, req.integer("user_id", 0));
        if (me == null) {
            return crm(1, "用户不存在");
        }
        int md = req.integer("mdId", 0);
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (i(u, "zUId") == i(me, "zUId") && (md == 0 || i(u, "zUId") == md)) {
                JsonObject r = new JsonObject();
                r.addProperty("user_id", s(u, "id"));
                r.addProperty("user_name", s(u, "trueName"));
                r.addProperty("user_checked", "true".equals(s(u, "crmViewAll")) ? "true" : "false");
                data.add(r);
            }
        }
        return crmData(data);
    }

    /** The stores (branches) the user manages. */
    Object stores(Request req, Store store) {
        JsonObject me = user(store, req.integer("userid", 0));
        if (me == null) {
            return status(0, "用户不存在");
        }
        JsonArray datas = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (seen.add(i(u, "zUId"))) {
                JsonObject r = new JsonObject();
                r.addProperty("Id", i(u, "zUId"));
                r.addProperty("Name", s(u, "ZUname"));
                datas.add(r);
            }
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    // ---------------------------------------------------------------- J20/J21 粉丝

    static boolean inPeriod(JsonObject o, String field, Request req) {
        String d = day(o, field);
        String start = req.str("StartDate");
        String end = req.has("endDate") ? req.str("endDate") : req.str("EndDate");
        return (start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) < 0);
    }

    Object fansFission(Request req, Store store) {
        int uid = req.integer("UserId", 0);
        JsonObject u = user(store, uid);
        if (u == null) {
            return status(0, "用户不存在");
        }
        List<JsonObject> fans = store.where("crmFans", f -> i(f, "ReferralUserId") == uid);
        String today = today();
        JsonObject d = new JsonObject();
        d.addProperty("UserId", uid);
        d.addProperty("UserNickName", s(u, "trueName"));
        d.addProperty("UserTotal", (int) fans.stream().filter(f -> inPeriod(f, "CreateDate", req)).count());
        d.addProperty("jinrifans", (int) fans.stream().filter(f -> day(f, "CreateDate").startsWith(today)).count());
        d.addProperty("zongfans", fans.size());
        d.addProperty("Qiandanshu", (int) fans.stream().filter(f -> i(f, "IsSign") == 1).count());
        d.addProperty("Money", store.where("crmIncome", x -> i(x, "UserId") == uid).stream().mapToInt(x -> i(x, "Money")).sum());
        JsonArray datas = new JsonArray();
        datas.add(d);
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    /** One page of a staff member's fans, unsigned (typeId 0) or signed (1), within the dates. */
    Object fansList(Request req, Store store) {
        int uid = req.integer("userId", 0);
        int signed = req.integer("typeId", 0);
        List<JsonObject> fans = store.where("crmFans", f -> i(f, "ReferralUserId") == uid && i(f, "IsSign") == signed
                && inPeriod(f, "CreateDate", req) && (req.integer("jjId", 0) == 0 || s(f, "JJId").equals(req.str("jjId"))));
        JsonArray datas = new JsonArray();
        for (JsonObject f : page(fans, req.integer("pageNo", 0), req.integer("pageSize", PAGE_SIZE))) {
            JsonObject r = f.deepCopy();
            r.addProperty("CreateDate", day(f, "CreateDate"));
            r.addProperty("ReferralUserName", userName(store, uid));
            r.addProperty("PreviwSum", store.where("crmFanBrowse", b -> i(b, "UserId") == i(f, "UserId")).size());
            datas.add(r);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    static final int FANS_TARGET = 3;

    static List<JsonObject> staffOfRole(Store store, Request req) {
        JsonObject me = user(store, req.integer("UserId", 0));
        int role = req.integer("RoleId", req.integer("roleId", 0));
        return me == null ? new ArrayList<>() : store.where("users", u -> i(u, "zUId") == i(me, "zUId")
                && (role == 0 || i(u, "userDuty") == role));
    }

    /** Staff of the role: all, below this month's fan target, at it, above it. */
    Object fansSum(Request req, Store store) {
        String month = today().substring(0, 7);
        int below = 0, at = 0, above = 0;
        List<JsonObject> staff = staffOfRole(store, req);
        for (JsonObject u : staff) {
            long n = store.where("crmFans", f -> i(f, "ReferralUserId") == i(u, "id") && day(f, "CreateDate").startsWith(month)).size();
            if (n < FANS_TARGET) below++;
            else if (n == FANS_TARGET) at++;
            else above++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("ToTal", staff.size());
        d.addProperty("Unfinished", below);
        d.addProperty("Finished", at);
        d.addProperty("OverfulFilled", above);
        JsonArray datas = new JsonArray();
        datas.add(d);
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    /** Per staff member of the role: fans, signed fans and pages they browsed in the dates, by Status. */
    Object fansByStaff(Request req, Store store) {
        String month = today().substring(0, 7);
        int status = req.integer("Status", 0);
        String key = req.str("keyWord");
        JsonArray datas = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : staffOfRole(store, req)) {
            if (!key.isEmpty() && !s(u, "trueName").contains(key)) {
                continue;
            }
            long thisMonth = store.where("crmFans", f -> i(f, "ReferralUserId") == i(u, "id") && day(f, "CreateDate").startsWith(month)).size();
            if (status == 1 && thisMonth >= FANS_TARGET || status == 2 && thisMonth != FANS_TARGET || status == 3 && thisMonth <= FANS_TARGET) {
                continue;
            }
            List<JsonObject> fans = store.where("crmFans", f -> i(f, "ReferralUserId") == i(u, "id") && inPeriod(f, "CreateDate", req));
            JsonObject r = new JsonObject();
            r.addProperty("UserId", i(u, "id"));
            r.addProperty("UserNickName", s(u, "trueName"));
            r.addProperty("UserImg", s(u, "userImg"));
            r.addProperty("RoleName", s(u, "roleName"));
            r.addProperty("FansTotal", fans.size());
            r.addProperty("FansSignToTal", (int) fans.stream().filter(f -> i(f, "IsSign") == 1).count());
            int browse = 0;
            for (JsonObject f : fans) {
                browse += store.where("crmFanBrowse", b -> i(b, "UserId") == i(f, "UserId")).size();
            }
            r.addProperty("BrowseTatal", browse);
            r.addProperty("Fine", Math.max(0, FANS_TARGET - (int) thisMonth) * 10);
            rows.add(r);
        }
        for (JsonObject r : page(rows, req.integer("PageNo", 0), req.integer("PageSize", PAGE_SIZE))) {
            datas.add(r);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    /** A staff member's income of one month (datetime yyyy-M): type 1 fan rewards, type 2 union business. */
    Object income(Request req, Store store, int type) {
        int uid = req.integer("userId", 0);
        String[] ym = req.str("datetime").split("-");
        if (ym.length != 2) {
            return status(0, "请选择月份");
        }
        String month = String.format(Locale.CHINA, "%s-%02d", ym[0], Integer.parseInt(ym[1].trim()));
        List<JsonObject> rows = store.where("crmIncome", x -> i(x, "UserId") == uid && i(x, "TypeId") == type
                && day(x, "CreateDate").startsWith(month));
        JsonObject d = new JsonObject();
        d.addProperty("SignMoney", rows.stream().mapToInt(x -> i(x, "Money")).sum());
        d.addProperty("FansSum", store.where("crmFans", f -> i(f, "ReferralUserId") == uid && day(f, "CreateDate").startsWith(month)).size());
        JsonArray data = new JsonArray();
        for (JsonObject x : page(rows, req.integer("pageNo", 0), req.integer("pageSize", PAGE_SIZE))) {
            JsonObject r = x.deepCopy();
            r.addProperty("CreateDate", day(x, "CreateDate"));
            data.add(r);
        }
        d.add("Data", data);
        JsonObject o = status(1, "成功");
        o.add("datas", d);
        return o;
    }

    Object unions(Request req, Store store) {
        int uid = req.integer("userId", 0);
        String key = req.str("KeyWords");
        List<JsonObject> list = store.where("crmUnions", x -> i(x, "FansUId") == uid
                && (key.isEmpty() || s(x, "Name").contains(key) || s(x, "Tel").contains(key)));
        JsonArray datas = new JsonArray();
        for (JsonObject x : page(list, req.integer("pageNo", 0), req.integer("pageSize", PAGE_SIZE))) {
            datas.add(x.deepCopy());
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }

    /** Adds a union (LId 0, owned by userId) or changes the user's union of this LId: name, tel, commission, listings. */
    Object saveUnion(Request req, Store store) {
        if (req.str("Name").trim().isEmpty()) {
            return status(0, "请输入联盟商名称");
        }
        if (req.str("Tel").trim().isEmpty()) {
            return status(0, "请输入联系电话");
        }
        int uid = req.integer("userId", 0);
        JsonObject x;
        if (req.integer("LId", 0) > 0) {
            x = store.find("crmUnions", "LId", req.integer("LId", 0));
            if (x == null || i(x, "FansUId") != uid) {
                return status(0, "联盟商不存在");
            }
        } else {
            x = new JsonObject();
            x.addProperty("LId", store.nextId("crmUnions", "LId"));
            x.addProperty("UserImg", "");
            x.addProperty("FansUId", uid);
            x.addProperty("SignInTotal", 0);
            x.addProperty("FansTotal", 0);
            x.addProperty("ToTal", 0);
            x.addProperty("FansReward", 0.0);
            store.add("crmUnions", x);
        }
        x.addProperty("Name", req.str("Name").trim());
        x.addProperty("Tel", req.str("Tel").trim());
        try {
            x.addProperty("SignInReward", Double.parseDouble(req.str("SignInReward")));
        } catch (NumberFormatException e) {
            x.addProperty("SignInReward", 0.0);
        }
        x.addProperty("ListId", req.str("ListId"));
        return status(1, "保存成功");
    }

    // ---------------------------------------------------------------- J22 量房资料

    /** TypeID -2: the measure-room folder of the customer (DocumentaryId), made on first use; else an upload into it. */
    Object measureFolder(Request req, Store store) {
        if (req.integer("TypeID", 0) != -2) {
            return measureUpload(req, store);
        }
        if (store.find("customers", "id", req.integer("DocumentaryId", -1)) == null) {
            return status(0, "客户不存在");
        }
        JsonObject f = store.find("crmMeasureFolders", "DocumentaryId", req.integer("DocumentaryId", -1));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("PhotosFolderId", store.nextId("crmMeasureFolders", "PhotosFolderId"));
            f.addProperty("DocumentaryId", req.integer("DocumentaryId", -1));
            f.addProperty("UserId", req.integer("UserId", 0));
            f.add("JJImgList", new JsonArray());
            f.addProperty("VideoUrl", "");
            f.addProperty("videoImg", "");
            store.add("crmMeasureFolders", f);
        }
        JsonObject o = status(1, "成功");
        o.addProperty("LPhotosFolderId", i(f, "PhotosFolderId"));
        return o;
    }

    /** The uploaded files (file0, file1, ...) go into the customer's folder: pictures, or its video with isVideo=1. */
    Object measureUpload(Request req, Store store) {
        JsonObject f = store.find("crmMeasureFolders", "DocumentaryId", req.integer("DocumentaryId", -1));
        if (f == null) {
            return status(0, "量房资料不存在");
        }
        if (req.files.isEmpty()) {
            return status(0, "请选择上传的文件");
        }
        for (String key : req.files.keySet()) {
            String url = store.saveFile("measure/" + i(f, "PhotosFolderId") + "_" + req.fileNames.get(key), req.files.get(key));
            if (req.integer("isVideo", 0) == 1) {
                f.addProperty("VideoUrl", url);
                f.addProperty("videoImg", url + ".jpg");
                continue;
            }
            JsonArray imgs = f.getAsJsonArray("JJImgList");
            JsonObject img = new JsonObject();
            img.addProperty("PhotosId", String.valueOf(imgs.size() + 1));
            img.addProperty("ImgUrl", url);
            img.addProperty("MP3Url", "");
            img.addProperty("PictureDesc", "");
            imgs.add(img);
        }
        return status(1, "上传成功");
    }

    /** The pictures and the video of one folder. */
    Object measurePictures(Request req, Store store) {
        JsonObject f = store.find("crmMeasureFolders", "PhotosFolderId", req.integer("PhotosFolderId", -1));
        if (f == null) {
            return status(0, "文件夹不存在");
        }
        JsonObject o = status(1, "成功");
        o.add("JJImgList", f.get("JJImgList").deepCopy());
        o.addProperty("VideoUrl", s(f, "VideoUrl"));
        o.addProperty("videoImg", s(f, "videoImg"));
        return o;
    }

    /** How many pages a fan browsed that the staff member has not looked at yet. */
    Object notBrowsed(Request req, Store store) {
        int fan = req.integer("UserId", 0);
        if (store.find("crmFans", "UserId", fan) == null) {
            return status(0, "粉丝不存在");
        }
        JsonObject o = status(1, "成功");
        o.addProperty("datas", String.valueOf(store.where("crmFanBrowse", b -> i(b, "UserId") == fan && i(b, "Flag") == 0).size()));
        return o;
    }

    /** One page of what a fan browsed, newest first; the page's entries count as seen afterwards. */
    Object browsed(Request req, Store store) {
        int fan = req.integer("UserId", 0);
        List<JsonObject> list = store.where("crmFanBrowse", b -> i(b, "UserId") == fan);
        list.sort(Comparator.comparing((JsonObject b) -> day(b, "CreateTime")).reversed());
        JsonArray datas = new JsonArray();
        for (JsonObject b : page(list, req.integer("pageNo", 0), req.integer("pageSize", PAGE_SIZE))) {
            JsonObject r = b.deepCopy();
            r.addProperty("CreateTime", day(b, "CreateTime"));
            datas.add(r);
            b.addProperty("Flag", 1);
        }
        JsonObject o = status(1, "成功");
        o.add("datas", datas);
        return o;
    }
}
