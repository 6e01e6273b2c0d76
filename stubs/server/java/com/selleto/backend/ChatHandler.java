/*
 * Backend stand-in: the endpoints of worksite group chat, session chat, members and evaluations.
 * Data (seed.json, the sections after "chat"): wscGroups (worksite groups and their types), wscMembers (people of a
 * worksite), wscMessages (group messages), wscReads (what each user has read), wscPanelTypes, wscCareful, wscSigns,
 * wscDelays, chatSessions/chatMessages/chatReads (session chat), evaluationSteps/evaluationAssess/evaluations and
 * commonLanguages. Every answer is computed from these and the request; posts change what later gets return.
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ChatHandler {

    /** Group messages per page (WscChatService.PAGE_SIZE). */
    static final int MSG_PAGE = 10;
    /** Session messages per page. */
    static final int CHAT_PAGE = 20;
    /** Evaluations per page. */
    static final int EVALUATION_PAGE = 10;
    /** The group types of the group list, in the order the app shows them; 0 is "all". */
    static final int[] GROUP_TYPES = {1, 2, 0, 55, 4, 178, 15};
    /** Panel class of a picture message: it needs no confirmation. */
    static final int PICTURE_CLASS = 5;
    /** ClassId of a worksite notes (注意事项) message. */
    static final int CAREFUL_CLASS = 13;
    /** IsOperate of an internal evaluation message. */
    static final int EVALUATION_OPERATE = 281;
    /** A step evaluated later than this after its upload counts as overtime; each late or missing one is fined. */
    static final long EVALUATION_HOURS = 24;
    static final int FINE_PER_STEP = 10;

    void register(Routes routes) {
        // worksite group list
        routes.on("api/GetWsgGroupList", this::groupList);
        routes.on("api/GetWsgGroupListById", this::groupsById);
        // worksite group messages
        routes.on("api/GetWscMsgList", this::messageList);
        routes.on("api/GetWscMsgById", this::messageById);
        routes.on("api/SendWscMsg", this::sendMessage);
        routes.on("api/PostEditWscMsg", this::editMessage);
        routes.on("api/GetAdultishieldByuser", this::shieldState);
        routes.on("api/AdultsDelayConfirm", this::delayConfirm);
        routes.on("api/GetCareful", this::careful);
        routes.on("api/UpdateCareful", this::updateCareful);
        routes.on("api/Getsigninfo", this::signInfo);
        routes.on("api/Confirmsign", this::confirmSign);
        // send panel
        routes.on("api/GetAdultsClass", this::panelTypes);
        routes.on("api/PostAdultsClassAdd", this::addPanelType);
        // worksite members
        routes.on("api/GetJjAbout", (r, s) -> members(r, s, false));
        routes.on("api/GetJjAboutZl", (r, s) -> members(r, s, false));
        routes.on("api/GetOwnerComplaintFinePerson", (r, s) -> members(r, s, true));
        routes.on("api/PostAnexcuseuser", this::shield);
        routes.on("api/CreateAdultsPerson", this::addMember);
        routes.on("api/ComClerk/LinkMan.aspx", this::linkMen);
        routes.on("api/UserInfoByUserid", this::userInfo);
        // session chat
        routes.on("api/GetMessageList", this::conversations);
        routes.on("api/GetMessageDetailsList", this::sessionMessages);
        routes.on("api/PostSendMessage", this::sendSessionMessage);
        routes.on("api/GetCelueDetails", this::removeSessionMember);
        // common phrases of the fans chat input bar
        routes.on("api/CommomdlangGetcommondlang", this::phrases);
        routes.on("api/CommomdlangInsertcommomdlang", this::addPhrase);
        routes.on("api/CommomdlangUpdatecommomdlang", this::updatePhrase);
        routes.on("api/CommomdlangDeletecommondlang", this::deletePhrase);
        // evaluations
        routes.on("api/CheckPermissionForInternalEvaluate", this::evaluationPermission);
        routes.on("api/GetInternalEvaluationList", this::evaluationList);
        routes.on("api/GetInternalEvaluationDetail", this::evaluationDetail);
        routes.on("api/AddInternalEvaluate", this::addEvaluation);
        routes.on("api/StandardPersonList", this::scoreRanking);
    }

    // ------------------------------------------------------------------ worksite groups

    private Object groupList(Request r, Store s) {
        int userId = r.integer("UserId", 0);
        int classId = r.integer("classId", 0);
        int page = r.integer("code", 0);
        int pageSize = r.integer("pageSize", 9);
        String key = r.str("searchName");
        List<JsonObject> groups = s.where("wscGroups", g -> isMember(s, num(g, "JJId"), userId)
                && (classId == 0 || contains(g.getAsJsonArray("classIds"), classId))
                && (key.isEmpty() || str(g, "JJName").contains(key))
                && matches(g, "provinceId", r.str("provinceId")) && matches(g, "cityId", r.str("cityId"))
                && matches(g, "zuid", r.str("zuid")) && matches(g, "mdId", r.str("mdId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : groups) {
            rows.add(groupRow(s, g, classId, userId));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
        JsonObject answer = Reply.ok("成功");
        answer.add("groups", page(rows, page, pageSize));
        answer.add("types", typeCounts(s, userId));
        return answer;
    }

    private Object groupsById(Request r, Store s) {
        int jjid = r.integer("jjid", 0);
        int userId = r.integer("userid", 0);
        JsonObject g = s.find("wscGroups", "JJId", jjid);
        if (g == null || !isMember(s, jjid, userId)) {
            return Reply.fail("工地群不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement type : g.getAsJsonArray("classIds")) {
            rows.add(groupRow(s, g, type.getAsInt(), userId));
        }
        JsonObject answer = Reply.ok("成功");
        answer.add("groups", rows);
        answer.add("types", typeCounts(s, userId));
        return answer;
    }

    /** A group as WscGroupResponse.WscGroup: its last message and the user's unread count. */
    private JsonObject groupRow(Store s, JsonObject g, int classId, int userId) {
        int jjid = num(g, "JJId");
        JsonObject row = new JsonObject();
        row.addProperty("groupId", jjid);
        row.addProperty("classId", classId);
        row.addProperty("JJName", str(g, "JJName"));
        row.addProperty("isImportant", num(g, "isImportant"));
        List<JsonObject> msgs = groupMessages(s, jjid, false);
        JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        row.addProperty("intro", last == null ? "" : lastText(last));
        row.addProperty("CreateDate", last == null ? "" : str(last, "CreateDate"));
        row.addProperty("messageNum", unread(s, jjid, userId));
        return row;
    }

    private JsonArray typeCounts(Store s, int userId) {
        JsonArray types = new JsonArray();
        for (int type : GROUP_TYPES) {
            int sum = 0;
            for (JsonObject g : s.where("wscGroups", g -> isMember(s, num(g, "JJId"), userId)
                    && (type == 0 || contains(g.getAsJsonArray("classIds"), type)))) {
                sum += unread(s, num(g, "JJId"), userId);
            }
            JsonObject t = new JsonObject();
            t.addProperty("classId", type);
            t.addProperty("num", sum);
            types.add(t);
        }
        return types;
    }

    /** Messages of others after the last one the user has read. */
    private int unread(Store s, int jjid, int userId) {
        int lastRead = lastRead(s, "wscReads", "jjid", jjid, userId);
        int n = 0;
        for (JsonObject m : groupMessages(s, jjid, false)) {
            if (num(m, "msgId") > lastRead && num(m, "UserId") != userId) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ group messages

    private Object messageList(Request r, Store s) {
        int jjid = r.integer("jjid", 0);
        int userId = r.integer("userid", 0);
        if (s.find("wscGroups", "JJId", jjid) == null) {
            return Reply.fail("工地群不存在");
        }
        if (!isMember(s, jjid, userId)) {
            return Reply.fail("您不是该工地的成员");
        }
        List<JsonObject> msgs = groupMessages(s, jjid, r.integer("isOperate", 0) == 1);
        List<JsonObject> picked = new ArrayList<>();
        if (r.has("LastAdultsId") && r.integer("LastAdultsId", 0) > 0) {
            int after = r.integer("LastAdultsId", 0);
            for (JsonObject m : msgs) {
                if (num(m, "msgId") > after) {
                    picked.add(m);
                }
            }
        } else if (r.has("AdultsId") && !r.has("LastAdultsId")) {
            int before = r.integer("AdultsId", Integer.MAX_VALUE);
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject m : msgs) {
                if (num(m, "msgId") < before) {
                    older.add(m);
                }
            }
            picked = older.subList(Math.max(0, older.size() - MSG_PAGE), older.size());
        } else {
            picked = msgs.subList(Math.max(0, msgs.size() - MSG_PAGE), msgs.size());
        }
        JsonArray out = new JsonArray();
        int max = 0;
        for (JsonObject m : picked) {
            out.add(messageOut(s, m));
            max = Math.max(max, num(m, "msgId"));
        }
        markRead(s, "wscReads", "jjid", jjid, userId, max);
        JsonObject answer = Reply.ok("成功");
        answer.add("messages", out);
        return answer;
    }

    private Object messageById(Request r, Store s) {
        JsonObject m = s.find("wscMessages", "msgId", r.integer("adultsId", 0));
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        JsonObject answer = Reply.ok("成功");
        answer.add("message", messageOut(s, m));
        return answer;
    }

    private Object sendMessage(Request r, Store s) {
        if (!r.has("apikey")) {
            return Reply.fail("apikey不能为空");
        }
        int userId = r.integer("UserId", 0);
        int jjid = r.integer("JJId", 0);
        JsonObject group = s.find("wscGroups", "JJId", jjid);
        JsonObject member = member(s, jjid, userId);
        if (group == null || member == null) {
            return Reply.fail("您不是该工地的成员");
        }
        if ("1".equals(str(member, "IsShield"))) {
            return Reply.fail("您已被禁言，请联系管理人员！");
        }
        int panelClass = r.integer("AdultsClassId", 0);
        boolean hasFiles = r.files.keySet().stream().anyMatch(k -> k.toLowerCase(Locale.ROOT).startsWith("file"));
        if (r.str("Intro").trim().isEmpty() && r.str("Intro1").trim().isEmpty() && !r.has("MP3Url") && !hasFiles) {
            return Reply.fail("消息内容不能为空");
        }
        int msgId = s.nextId("wscMessages", "msgId");
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("groupId", jjid);
        m.addProperty("UserId", userId);
        m.addProperty("Intro", r.str("Intro"));
        m.addProperty("Intro1", r.str("Intro1"));
        m.addProperty("CreateDate", now());
        m.addProperty("status", 0);
        m.addProperty("AboutUserId", r.str("AboutUserId"));
        m.addProperty("parentID", r.str("parentID"));
        if (r.has("MP3Url")) {
            m.addProperty("MP3Url", s.saveFile("wsc/voice/" + msgId + ".mp3", r.base64("MP3Url")));
            m.addProperty("MP3Words", r.str("MP3Words"));
            m.addProperty("Duration", r.str("Duration"));
        }
        JsonArray imgs = new JsonArray();
        int i = 0;
        for (String key : r.files.keySet()) {
            if (key.toLowerCase(Locale.ROOT).startsWith("file")) {
                imgs.add(s.saveFile("wsc/" + msgId + "_" + (i++) + ".jpg", r.files.get(key)));
            }
        }
        m.add("imgList", imgs);
        m.add("imgBigList", imgs.deepCopy());
        if (panelClass == PICTURE_CLASS) {
            m.addProperty("ClassId", PICTURE_CLASS);
            m.addProperty("IsOperate", 0);
        } else if (panelClass > 0) {
            JsonObject type = s.find("wscPanelTypes", "AdultsClassId", panelClass);
            m.addProperty("ClassId", panelClass);
            m.addProperty("panelTypeId", panelClass);
            m.addProperty("IsOperate", type == null || !type.has("isOperate") ? 1 : num(type, "isOperate"));
            String ids = r.str("ComplaintUserIds");
            JsonArray bts = new JsonArray();
            List<String> names = new ArrayList<>();
            for (String id : ids.split(",")) {
                JsonObject target = id.trim().isEmpty() ? null : member(s, jjid, Integer.parseInt(id.trim()));
                if (target != null) {
                    JsonObject u = new JsonObject();
                    u.addProperty("btsid", num(target, "UserId"));
                    u.addProperty("btsname", str(target, "UserNickName"));
                    bts.add(u);
                    names.add(str(target, "UserNickName"));
                }
            }
            m.add("btsrxx", bts);
            m.addProperty("fineUserIds", r.str("tsID"));
            m.addProperty("ComplaintNames", String.join("、", names));
        } else {
            m.addProperty("ClassId", 1);
            m.addProperty("IsOperate", 0);
        }
        s.add("wscMessages", m);
        JsonObject answer = Reply.ok("发送成功");
        answer.addProperty("msgId", msgId);
        return answer;
    }

    private Object editMessage(Request r, Store s) {
        if (!r.has("apikey")) {
            return Reply.fail("apikey不能为空");
        }
        JsonObject m = s.find("wscMessages", "msgId", r.integer("AdultsId", 0));
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        String meth = r.str("meth");
        if ("chuli".equals(meth)) {
            if (num(m, "IsOperate") == 0) {
                return Reply.fail("该消息不需要处理");
            }
            if (num(m, "status") == 1) {
                return Reply.fail("该消息已处理");
            }
            m.addProperty("status", 1);
            return Reply.ok("处理成功");
        }
        if ("pingjia".equals(meth)) {
            int score = r.integer("score", 0);
            if (num(m, "status") != 1) {
                return Reply.fail("消息还未处理，不能评价");
            }
            if (num(m, "Score") > 0) {
                return Reply.fail("该消息已评价");
            }
            if (score < 1 || score > 10) {
                return Reply.fail("评分有误");
            }
            m.addProperty("Score", score);
            return Reply.ok("评价成功");
        }
        return Reply.fail("未知操作");
    }

    private Object shieldState(Request r, Store s) {
        JsonObject member = member(s, r.integer("jjid", 0), r.integer("userId", 0));
        JsonObject answer = Reply.ok("成功");
        // "1": the user may not speak in this group (shielded, or not one of its people)
        answer.addProperty("datas", member == null ? "1" : str(member, "IsShield").isEmpty() ? "0" : str(member, "IsShield"));
        return answer;
    }

    private Object delayConfirm(Request r, Store s) {
        int adultsId = r.integer("adultsId", 0);
        int userId = r.integer("userId", 0);
        if (s.find("wscMessages", "msgId", adultsId) == null) {
            return Reply.fail("消息不存在");
        }
        if (!s.where("wscDelays", d -> num(d, "adultsId") == adultsId && num(d, "userId") == userId).isEmpty()) {
            return Reply.fail("您已确认过延期");
        }
        JsonObject d = new JsonObject();
        d.addProperty("adultsId", adultsId);
        d.addProperty("userId", userId);
        d.addProperty("CreateDate", now());
        s.add("wscDelays", d);
        return Reply.ok("延期成功");
    }

    private Object careful(Request r, Store s) {
        JsonObject c = s.find("wscCareful", "jjid", r.integer("jjid", 0));
        JsonObject datas = new JsonObject();
        datas.add("Item", c == null ? new JsonArray() : c.getAsJsonArray("Item").deepCopy());
        datas.addProperty("IsOpen", c == null ? 0 : num(c, "IsOpen"));
        datas.addProperty("IsUpdate", c == null ? 0 : num(c, "IsUpdate"));
        return Reply.ok("datas", datas);
    }

    private Object updateCareful(Request r, Store s) {
        if (!r.has("apikey")) {
            return Reply.fail("apikey不能为空");
        }
        int jjid = r.integer("jjid", 0);
        int userId = r.integer("userId", 0);
        JsonObject member = member(s, jjid, userId);
        if (member == null) {
            return Reply.fail("您不是该工地的成员");
        }
        JsonElement items;
        try {
            items = JsonParser.parseString(r.str("strJson"));
        } catch (RuntimeException e) {
            return Reply.fail("注意事项格式有误");
        }
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return Reply.fail("注意事项不能为空");
        }
        JsonObject c = s.find("wscCareful", "jjid", jjid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("jjid", jjid);
            s.add("wscCareful", c);
        } else if (num(c, "IsUpdate") == 1) {
            return Reply.fail("注意事项只能编辑一次");
        }
        c.add("Item", items);
        c.addProperty("IsOpen", r.integer("isOpen", 0));
        c.addProperty("IsUpdate", 1);
        List<String> intros = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) {
            intros.add(str(e.getAsJsonObject(), "Intro"));
        }
        int msgId = s.nextId("wscMessages", "msgId");
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("groupId", jjid);
        m.addProperty("UserId", userId);
        m.addProperty("ClassId", CAREFUL_CLASS);
        m.addProperty("IsOperate", 1);
        m.addProperty("status", 0);
        m.addProperty("Intro", "[工地注意事项]");
        m.addProperty("Intro1", str(member, "UserNickName") + "：" + String.join("；", intros));
        m.addProperty("isOpen", r.integer("isOpen", 0));
        m.addProperty("strJson", items.toString());
        m.addProperty("CreateDate", now());
        s.add("wscMessages", m);
        JsonObject answer = Reply.ok("保存成功");
        answer.addProperty("msgId", msgId);
        return answer;
    }

    private Object signInfo(Request r, Store s) {
        JsonObject sign = s.find("wscSigns", "adultsId", r.integer("adultsId", 0));
        if (sign == null) {
            return Reply.fail("暂无签字信息");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("ImgUrl", str(sign, "ImgUrl"));
        datas.addProperty("Intro", str(sign, "Intro"));
        datas.addProperty("CreateDate", str(sign, "CreateDate"));
        return Reply.ok("datas", datas);
    }

    private Object confirmSign(Request r, Store s) {
        int adultsId = r.integer("adultsId", 0);
        JsonObject m = s.find("wscMessages", "msgId", adultsId);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        if (!r.files.containsKey("imgFile")) {
            return Reply.fail("请签字后再提交");
        }
        if (s.find("wscSigns", "adultsId", adultsId) != null) {
            return Reply.fail("该消息已签字");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("adultsId", adultsId);
        sign.addProperty("userId", r.integer("userId", 0));
        sign.addProperty("ImgUrl", s.saveFile("wsc/sign/" + adultsId + ".png", r.files.get("imgFile")));
        sign.addProperty("Intro", "");
        sign.addProperty("CreateDate", now());
        s.add("wscSigns", sign);
        m.addProperty("status", 1);
        return Reply.ok("提交成功");
    }

    // ------------------------------------------------------------------ send panel

    private Object panelTypes(Request r, Store s) {
        int parentId = r.integer("ParentId", 0);
        int userId = r.integer("userid", 0);
        JsonArray types = new JsonArray();
        for (JsonObject t : s.where("wscPanelTypes", t -> num(t, "ParentId") == parentId
                && (num(t, "UserId") == 0 || num(t, "UserId") == userId))) {
            JsonObject o = new JsonObject();
            o.addProperty("AdultsClassId", num(t, "AdultsClassId"));
            o.addProperty("ClassName", str(t, "ClassName"));
            types.add(o);
        }
        return Reply.ok("AdultsClass", types);
    }

    private Object addPanelType(Request r, Store s) {
        if (!r.has("apikey")) {
            return Reply.fail("apikey不能为空");
        }
        String name = r.str("ClassName").trim();
        int parentId = r.integer("ParentID", 0);
        int userId = r.integer("UserId", 0);
        if (name.isEmpty()) {
            return Reply.fail("类别名称不能为空");
        }
        if (!s.where("wscPanelTypes", t -> num(t, "ParentId") == parentId && str(t, "ClassName").equals(name)
                && (num(t, "UserId") == 0 || num(t, "UserId") == userId)).isEmpty()) {
            return Reply.fail("该类别已存在");
        }
        JsonObject parent = s.find("wscPanelTypes", "AdultsClassId", parentId);
        JsonObject t = new JsonObject();
        t.addProperty("AdultsClassId", s.nextId("wscPanelTypes", "AdultsClassId"));
        t.addProperty("ClassName", name);
        t.addProperty("ParentId", parentId);
        t.addProperty("UserId", userId);
        t.addProperty("isOperate", parent == null || !parent.has("isOperate") ? 1 : num(parent, "isOperate"));
        s.add("wscPanelTypes", t);
        return Reply.ok("添加成功");
    }

    // ------------------------------------------------------------------ members

    /**
     * The people of a worksite (GroupMemberResponse, under "JJAbout"): a chat group's members, or for a worksite of
     * the users (section "worksites") the people it lists. OwnerShow 0 leaves the owner out; TypeId 1 (the fine-person
     * list) asks for the staff, without the owner; the complaint target list also leaves out the user who asks.
     */
    private Object members(Request r, Store s, boolean complaintTargets) {
        int jjid = r.integer("jjid", 0);
        int userId = r.integer("userId", 0);
        boolean ownerShow = r.integer("OwnerShow", 1) == 1;
        JsonObject worksite = s.find("worksites", "JJId", jjid);
        if (s.find("wscGroups", "JJId", jjid) == null && worksite == null) {
            return Reply.fail("工地不存在");
        }
        List<JsonObject> people = s.where("wscMembers", m -> num(m, "jjid") == jjid);
        if (people.isEmpty() && worksite != null) {
            for (JsonElement e : worksite.getAsJsonArray("person")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("UserId", num(p, "id"));
                m.addProperty("UserNickName", str(p, "name"));
                m.addProperty("RoleName", str(p, "roleName"));
                m.addProperty("UserTel", str(p, "tel"));
                m.addProperty("UserImg", str(p, "icon"));
                m.addProperty("IsShield", "0");
                m.addProperty("IsCanShield", "0");
                people.add(m);
            }
        }
        int typeId = r.integer("TypeId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject m : people) {
            boolean owner = num(m, "isOwner") == 1;
            if ((owner && (!ownerShow || complaintTargets || typeId == 1)) || (complaintTargets && num(m, "UserId") == userId)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"UserNickName", "RoleName", "UserTel", "UserImg"}) {
                o.addProperty(f, str(m, f));
            }
            o.addProperty("UserId", num(m, "UserId"));
            o.addProperty("IsShield", r.integer("isReadShield", 0) == 1 ? str(m, "IsShield") : "0");
            o.addProperty("IsCanShield", str(m, "IsCanShield"));
            out.add(o);
        }
        return Reply.ok("JJAbout", out);
    }

    private Object shield(Request r, Store s) {
        int jjid = r.integer("jjid", 0);
        JsonObject me = member(s, jjid, r.integer("userId", 0));
        JsonObject target = member(s, jjid, r.integer("shieldUserId", 0));
        if (me == null || num(me, "isOwner") == 1) {
            return Reply.fail("您没有权限设置禁言");
        }
        if (target == null) {
            return Reply.fail("人员不存在");
        }
        if ("0".equals(str(target, "IsCanShield"))) {
            return Reply.fail("该人员不能被禁言");
        }
        String isShield = r.str("IsShield");
        if (!"0".equals(isShield) && !"1".equals(isShield)) {
            return Reply.fail("参数有误");
        }
        target.addProperty("IsShield", isShield);
        return Reply.ok("设置成功");
    }

    private Object addMember(Request r, Store s) {
        int jjid = r.integer("jjid", 0);
        if (s.find("wscGroups", "JJId", jjid) == null) {
            return Reply.fail("工地不存在");
        }
        if (member(s, jjid, r.integer("userId", 0)) == null) {
            return Reply.fail("您不是该工地的成员");
        }
        String tel = r.str("userTel").trim();
        String name = r.str("userNickName").trim();
        if (!tel.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确");
        }
        if (name.isEmpty() || r.str("userPwd").isEmpty()) {
            return Reply.fail("姓名和密码不能为空");
        }
        if (!s.where("wscMembers", m -> num(m, "jjid") == jjid && tel.equals(str(m, "UserTel"))).isEmpty()) {
            return Reply.fail("该手机号已是工地人员");
        }
        JsonObject known = s.find("wscMembers", "UserTel", tel);
        JsonObject m = new JsonObject();
        m.addProperty("jjid", jjid);
        m.addProperty("UserId", known != null ? num(known, "UserId")
                : Math.max(s.nextId("wscMembers", "UserId"), s.nextId("users", "UserId")));
        m.addProperty("UserNickName", name);
        m.addProperty("UserTel", tel);
        m.addProperty("sex", r.str("sex"));
        m.addProperty("RoleName", "工地人员");
        m.addProperty("RoleId", 0);
        m.addProperty("UserImg", "");
        m.addProperty("IsShield", "0");
        m.addProperty("IsCanShield", "1");
        m.addProperty("isOwner", 0);
        s.add("wscMembers", m);
        return Reply.ok("添加成功");
    }

    /** All people of the user's worksites (LinkmanResponse, read by Jackson). */
    private Object linkMen(Request r, Store s) {
        int userId = r.integer("UserId", 0);
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject m : s.where("wscMembers", m -> isMember(s, num(m, "jjid"), userId))) {
            int id = num(m, "UserId");
            if (id == userId || seen.contains(id)) {
                continue;
            }
            seen.add(id);
            JsonObject o = new JsonObject();
            o.addProperty("DFUserId", id);
            o.addProperty("UserNickName", str(m, "UserNickName"));
            o.addProperty("UserImg", str(m, "UserImg"));
            out.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", 1);
        answer.addProperty("Msg", "成功");
        answer.addProperty("HeadCount", out.size());
        answer.add("androidLinkManInfo", out);
        return answer;
    }

    private Object userInfo(Request r, Store s) {
        JsonObject m = s.find("wscMembers", "UserId", r.integer("UserId", 0));
        if (m == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("UserId", num(m, "UserId"));
        for (String f : new String[]{"UserNickName", "UserTel", "UserImg", "RoleName"}) {
            datas.addProperty(f, str(m, f));
        }
        return Reply.ok("datas", datas);
    }

    // ------------------------------------------------------------------ session chat

    private Object conversations(Request r, Store s) {
        int userId = r.integer("UserId", 0);
        List<JsonObject> sessions;
        if (r.has("ChatSessionsId")) {
            int sid = r.integer("ChatSessionsId", 0);
            sessions = s.where("chatSessions", c -> num(c, "ChatSessionsId") == sid && inSession(c, userId));
        } else {
            String category = r.str("Category");
            String key = r.str("KeyWords");
            sessions = s.where("chatSessions", c -> inSession(c, userId)
                    && (category.isEmpty() || "0".equals(category) || category.equals(str(c, "Category")))
                    && (key.isEmpty() || title(s, c, userId).contains(key)));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : sessions) {
            int sid = num(c, "ChatSessionsId");
            List<JsonObject> msgs = sessionMessages(s, sid);
            JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
            JsonObject row = new JsonObject();
            row.addProperty("ChatSessionsId", sid);
            row.addProperty("Title", title(s, c, userId));
            row.addProperty("LatestNews", last == null ? "" : sessionText(last));
            row.addProperty("LatestNewsDate", last == null ? "" : str(last, "StrCreateDate"));
            int lastRead = lastRead(s, "chatReads", "ChatSessionsId", sid, userId);
            row.addProperty("NewsNumber", (int) msgs.stream().filter(m -> num(m, "ChatId") > lastRead
                    && num(m, "UserId") != userId).count());
            row.addProperty("Category", str(c, "Category"));
            JsonArray users = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("UserIds")) {
                JsonObject m = person(s, id.getAsInt());
                JsonObject u = new JsonObject();
                u.addProperty("UserId", id.getAsInt());
                u.addProperty("ChatSessionsId", sid);
                u.addProperty("UserNickName", m == null ? "" : str(m, "UserNickName"));
                u.addProperty("UserImg", m == null ? "" : str(m, "UserImg"));
                users.add(u);
            }
            row.add("UserList", users);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "LatestNewsDate")).reversed());
        JsonArray datas = r.has("ChatSessionsId") ? toArray(rows)
                : page(rows, r.integer("Code", 0), r.integer("PageSize", 20));
        return Reply.ok("datas", datas);
    }

    private Object sessionMessages(Request r, Store s) {
        int userId = r.integer("UserId", 0);
        JsonObject c;
        if (r.has("targetUserId")) {
            c = privateSession(s, userId, r.integer("targetUserId", 0));
            if (c == null) {
                return Reply.ok("datas", new JsonArray());
            }
        } else {
            int sid = r.has("ChatSessionsId") ? r.integer("ChatSessionsId", 0) : r.integer("ChatId", 0);
            c = s.find("chatSessions", "ChatSessionsId", sid);
            if (c == null) {
                return Reply.fail("会话不存在");
            }
        }
        if (!inSession(c, userId)) {
            return Reply.fail("您不在该会话中");
        }
        int sid = num(c, "ChatSessionsId");
        List<JsonObject> msgs = sessionMessages(s, sid);
        List<JsonObject> picked = new ArrayList<>();
        int after = Math.max(r.integer("LastChatId", 0), r.integer("StartChatId", 0));
        if (r.integer("FistChatId", 0) > 0) {
            int before = r.integer("FistChatId", 0);
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject m : msgs) {
                if (num(m, "ChatId") < before) {
                    older.add(m);
                }
            }
            picked = older.subList(Math.max(0, older.size() - CHAT_PAGE), older.size());
        } else if (after > 0) {
            for (JsonObject m : msgs) {
                if (num(m, "ChatId") > after) {
                    picked.add(m);
                }
            }
        } else {
            picked = msgs.subList(Math.max(0, msgs.size() - CHAT_PAGE), msgs.size());
        }
        JsonArray out = new JsonArray();
        int max = 0;
        for (JsonObject m : picked) {
            JsonObject o = m.deepCopy();
            JsonObject sender = person(s, num(m, "UserId"));
            o.addProperty("UserNickName", sender == null ? "" : str(sender, "UserNickName"));
            o.addProperty("UserImg", sender == null ? "" : str(sender, "UserImg"));
            o.addProperty("RoleName", sender == null ? "" : str(sender, "RoleName"));
            out.add(o);
            max = Math.max(max, num(m, "ChatId"));
        }
        markRead(s, "chatReads", "ChatSessionsId", sid, userId, max);
        return Reply.ok("datas", out);
    }

    private Object sendSessionMessage(Request r, Store s) {
        int userId = r.integer("userId", 0);
        int sid = r.integer("chatSessionsId", 0);
        int target = r.integer("targetUserId", 0);
        JsonObject c;
        if (sid > 0) {
            c = s.find("chatSessions", "ChatSessionsId", sid);
        } else if (target > 0) {
            if (target == userId || s.find("wscMembers", "UserId", target) == null && s.find("crmFans", "UserId", target) == null) {
                return Reply.fail("聊天对象不存在");
            }
            c = privateSession(s, userId, target);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("ChatSessionsId", s.nextId("chatSessions", "ChatSessionsId"));
                c.addProperty("Category", "1");
                JsonArray ids = new JsonArray();
                ids.add(userId);
                ids.add(target);
                c.add("UserIds", ids);
                s.add("chatSessions", c);
            }
        } else {
            return Reply.fail("会话不存在");
        }
        if (c == null) {
            return Reply.fail("会话不存在");
        }
        if (!inSession(c, userId)) {
            return Reply.fail("您不在该会话中");
        }
        boolean voice = r.files.containsKey("Mp3File");
        boolean image = r.files.containsKey("ImgFile");
        if (r.str("content").trim().isEmpty() && !voice && !image) {
            return Reply.fail("消息内容不能为空");
        }
        int chatId = s.nextId("chatMessages", "ChatId");
        JsonObject m = new JsonObject();
        m.addProperty("ChatId", chatId);
        m.addProperty("ChatSessionsId", num(c, "ChatSessionsId"));
        m.addProperty("UserId", userId);
        m.addProperty("Content", r.str("content"));
        m.addProperty("StrCreateDate", now());
        if (voice) {
            m.addProperty("Mp3Url", s.saveFile("chat/" + chatId + ".mp3", r.files.get("Mp3File")));
            m.addProperty("Mp3Num", r.integer("duration", 0));
            m.addProperty("MP3Words", r.str("MP3Words"));
        }
        if (image) {
            m.addProperty("ImgUrl", s.saveFile("chat/" + chatId + ".jpg", r.files.get("ImgFile")));
            m.addProperty("SmallImg", s.saveFile("chat/" + chatId + "_s.jpg", r.files.get("ImgFile")));
        }
        s.add("chatMessages", m);
        markRead(s, "chatReads", "ChatSessionsId", num(c, "ChatSessionsId"), userId, chatId);
        JsonObject answer = Reply.ok("发送成功");
        answer.addProperty("datas", chatId);
        return answer;
    }

    /** PersonnelPresenter.deleteData (method=delete): takes the user id out of the chat chatSessionId; {Code, Message}. */
    private Object removeSessionMember(Request r, Store s) {
        JsonObject c = s.find("chatSessions", "ChatSessionsId", r.integer("chatSessionId", 0));
        if (c == null || !"delete".equals(r.str("method"))) {
            return CustomerHandler.crm(1, "会话不存在");
        }
        if (!c.getAsJsonArray("UserIds").remove(new JsonPrimitive(r.integer("id", 0)))) {
            return CustomerHandler.crm(1, "该用户不在会话中");
        }
        return CustomerHandler.crm(0, "移除成功");
    }

    private JsonObject privateSession(Store s, int a, int b) {
        List<JsonObject> found = s.where("chatSessions", c -> c.getAsJsonArray("UserIds").size() == 2
                && inSession(c, a) && inSession(c, b));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> sessionMessages(Store s, int sid) {
        List<JsonObject> msgs = s.where("chatMessages", m -> num(m, "ChatSessionsId") == sid);
        msgs.sort(Comparator.comparingInt(m -> num(m, "ChatId")));
        return msgs;
    }

    /** A session's title: its own, or for a private chat the other person's name. */
    private String title(Store s, JsonObject c, int userId) {
        if (!str(c, "Title").isEmpty()) {
            return str(c, "Title");
        }
        for (JsonElement id : c.getAsJsonArray("UserIds")) {
            if (id.getAsInt() != userId) {
                JsonObject m = s.find("wscMembers", "UserId", id.getAsInt());
                return m == null ? "" : str(m, "UserNickName");
            }
        }
        return "";
    }

    private static String sessionText(JsonObject m) {
        if (!str(m, "Mp3Url").isEmpty()) {
            return "[语音]";
        }
        if (!str(m, "ImgUrl").isEmpty()) {
            return "[图片]";
        }
        return str(m, "Content");
    }

    private static boolean inSession(JsonObject c, int userId) {
        return contains(c.getAsJsonArray("UserIds"), userId);
    }

    // ------------------------------------------------------------------ common phrases

    private Object phrases(Request r, Store s) {
        int userId = r.integer("UserId", 0);
        JsonArray out = new JsonArray();
        List<JsonObject> mine = s.where("commonLanguages", p -> num(p, "UserId") == userId);
        for (JsonObject p : mine) {
            JsonObject o = p.deepCopy();
            o.addProperty("recordcount", mine.size());
            out.add(o);
        }
        return Reply.ok("datas", out);
    }

    private Object addPhrase(Request r, Store s) {
        String contents = r.str("Contents").trim();
        if (contents.isEmpty()) {
            return Reply.fail("常用语不能为空");
        }
        int userId = r.integer("UserId", 0);
        if (!s.where("commonLanguages", p -> num(p, "UserId") == userId && contents.equals(str(p, "Contents"))).isEmpty()) {
            return Reply.fail("该常用语已存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("CommanID", s.nextId("commonLanguages", "CommanID"));
        p.addProperty("Contents", contents);
        p.addProperty("TypeId", 0);
        p.addProperty("UserId", userId);
        s.add("commonLanguages", p);
        return Reply.ok("添加成功");
    }

    private Object updatePhrase(Request r, Store s) {
        JsonObject p = s.find("commonLanguages", "CommanID", r.integer("CommanID", 0));
        if (p == null) {
            return Reply.fail("常用语不存在");
        }
        if (r.str("Contents").trim().isEmpty()) {
            return Reply.fail("常用语不能为空");
        }
        p.addProperty("Contents", r.str("Contents").trim());
        return Reply.ok("修改成功");
    }

    private Object deletePhrase(Request r, Store s) {
        JsonObject p = s.find("commonLanguages", "CommanID", r.integer("CommanID", 0));
        if (p == null) {
            return Reply.fail("常用语不存在");
        }
        s.list("commonLanguages").remove(p);
        return Reply.ok("删除成功");
    }

    // ------------------------------------------------------------------ evaluations

    private Object evaluationPermission(Request r, Store s) {
        int userId = r.integer("userid", 0);
        int author = r.integer("suserid", 0);
        int jjid = r.integer("jjid", 0);
        JsonObject me = member(s, jjid, userId);
        JsonObject answer = Reply.ok("成功");
        boolean allowed = me != null && num(me, "isOwner") == 0 && userId != author && member(s, jjid, author) != null;
        answer.addProperty("datas", allowed ? 1 : 0);
        if (!allowed) {
            answer.addProperty("msg", "您无权限对此角色上传的工艺节点进行内部评价");
        }
        return answer;
    }

    /**
     * key cklist: the evaluations of one worksite with its header counts (AllEvaluationResponse); userid filters:
     * "" all, "0" the owner's, "1" those not written by u1, another id those written by that user.
     * key nbpl / yzpl: the internal / owner evaluations written by or about the user.
     */
    private Object evaluationList(Request r, Store s) {
        String key = r.str("key");
        int index = r.integer("index", 0);
        List<JsonObject> rows;
        JsonObject datas = new JsonObject();
        if ("cklist".equals(key)) {
            int jjid = r.integer("jjid", 0);
            String filter = r.str("userid");
            int u1 = r.integer("u1", 0);
            rows = s.where("evaluations", e -> num(e, "jjid") == jjid && (filter.isEmpty()
                    || ("0".equals(filter) && "yzpl".equals(str(e, "kind")))
                    || ("1".equals(filter) && num(e, "userid") != u1)
                    || (!"0".equals(filter) && !"1".equals(filter) && filter.equals(str(e, "userid")))));
            int normal = 0;
            int overtime = 0;
            for (JsonObject e : s.where("evaluations", e -> num(e, "jjid") == jjid)) {
                if (late(s, e)) {
                    overtime++;
                } else {
                    normal++;
                }
            }
            int missing = s.where("evaluationSteps", st -> num(st, "jjid") == jjid && s.where("evaluations",
                    e -> num(e, "PhotosFolderId") == num(st, "PhotosFolderId")).isEmpty()).size();
            datas.addProperty("zcpj", normal);
            datas.addProperty("cspj", overtime);
            datas.addProperty("wpj", missing);
            datas.addProperty("fk", (overtime + missing) * FINE_PER_STEP);
        } else if ("nbpl".equals(key) || "yzpl".equals(key)) {
            int userId = r.integer("userid", 0);
            rows = s.where("evaluations", e -> key.equals(str(e, "kind"))
                    && (num(e, "userid") == userId || num(e, "sellUid") == userId));
            datas.addProperty("zcpj", 0);
            datas.addProperty("cspj", 0);
            datas.addProperty("wpj", 0);
            datas.addProperty("fk", 0);
        } else {
            return Reply.fail("参数有误");
        }
        rows.sort(Comparator.comparing((JsonObject e) -> str(e, "pjsj")).reversed());
        JsonArray out = new JsonArray();
        for (JsonElement e : page(rows, index, EVALUATION_PAGE)) {
            out.add(evaluationRow(s, e.getAsJsonObject()));
        }
        datas.add("pjnr", out);
        return Reply.ok("datas", datas);
    }

    private JsonObject evaluationRow(Store s, JsonObject e) {
        JsonObject step = s.find("evaluationSteps", "PhotosFolderId", num(e, "PhotosFolderId"));
        JsonObject group = s.find("wscGroups", "JJId", num(e, "jjid"));
        JsonObject evaluator = s.find("wscMembers", "UserId", num(e, "userid"));
        JsonObject evaluated = s.find("wscMembers", "UserId", num(e, "sellUid"));
        JsonObject level = s.find("evaluationAssess", "AssessID", num(e, "assess"));
        boolean anonymous = "1".equals(str(e, "sfnm"));
        JsonObject o = new JsonObject();
        o.addProperty("pjsj", str(e, "pjsj"));
        o.addProperty("PhotosFolderId", str(e, "PhotosFolderId"));
        o.addProperty("jjid", str(e, "jjid"));
        o.addProperty("userid", str(e, "userid"));
        o.addProperty("username", anonymous ? "匿名" : evaluator == null ? "" : str(evaluator, "UserNickName"));
        o.addProperty("userimg", anonymous || evaluator == null ? "" : str(evaluator, "UserImg"));
        o.addProperty("yd", str(e, "yd"));
        o.addProperty("qd", str(e, "qd"));
        o.addProperty("jy", str(e, "jy"));
        o.addProperty("Content", str(e, "Content"));
        o.addProperty("fs", str(e, "fs"));
        o.addProperty("AssessName", level == null ? "" : str(level, "AssessName"));
        o.addProperty("att6", step == null ? "" : str(step, "PhotosName"));
        o.addProperty("cjsj", step == null ? "" : str(step, "CreateDate"));
        o.addProperty("Room_Number", group == null ? "" : str(group, "JJName"));
        o.addProperty("jname", evaluated == null ? "" : str(evaluated, "UserNickName"));
        return o;
    }

    /** Written more than EVALUATION_HOURS after the step was uploaded. */
    private boolean late(Store s, JsonObject e) {
        JsonObject step = s.find("evaluationSteps", "PhotosFolderId", num(e, "PhotosFolderId"));
        if (step == null) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long gap = f.parse(str(e, "pjsj")).getTime() - f.parse(str(step, "CreateDate")).getTime();
            return gap > EVALUATION_HOURS * 3600_000L;
        } catch (Exception ex) {
            return false;
        }
    }

    private Object evaluationDetail(Request r, Store s) {
        int folderId = r.integer("PhotosFolderId", 0);
        int userId = r.integer("userid", 0);
        JsonObject step = s.find("evaluationSteps", "PhotosFolderId", folderId);
        if (step == null) {
            return Reply.fail("工艺节点不存在");
        }
        int uploader = num(step, "userId");
        List<JsonObject> evs = s.where("evaluations", e -> num(e, "PhotosFolderId") == folderId && num(e, "userid") == userId);
        if (evs.isEmpty() && userId == uploader) {
            evs = s.where("evaluations", e -> num(e, "PhotosFolderId") == folderId);
            evs.sort(Comparator.comparing((JsonObject e) -> str(e, "pjsj")).reversed());
        }
        JsonObject ev = evs.isEmpty() ? null : evs.get(0);
        JsonObject who = s.find("wscMembers", "UserId", uploader);
        JsonObject group = s.find("wscGroups", "JJId", num(step, "jjid"));
        JsonObject u = new JsonObject();
        u.addProperty("userid", uploader);
        u.addProperty("userimg", who == null ? "" : str(who, "UserImg"));
        u.addProperty("UserNickName", who == null ? "" : str(who, "UserNickName"));
        u.addProperty("RoleName", who == null ? "" : str(who, "RoleName"));
        u.addProperty("Room_Number", group == null ? "" : str(group, "JJName"));
        u.addProperty("PhotosName", str(step, "PhotosName"));
        u.addProperty("zf", ev == null ? "" : str(ev, "fs"));
        u.addProperty("yd", ev == null ? "" : str(ev, "yd"));
        u.addProperty("qd", ev == null ? "" : str(ev, "qd"));
        u.addProperty("jy", ev == null ? "" : str(ev, "jy"));
        u.addProperty("sfnm", ev == null ? "1" : str(ev, "sfnm"));
        JsonArray ulist = new JsonArray();
        ulist.add(u);
        JsonArray plist = new JsonArray();
        JsonArray plist1 = new JsonArray();
        for (JsonObject a : s.where("evaluationAssess", a -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("AssessID", num(a, "AssessID"));
            o.addProperty("AssessName", str(a, "AssessName"));
            if ("level".equals(str(a, "type"))) {
                o.addProperty("ck", ev != null && num(ev, "assess") == num(a, "AssessID") ? "1" : "0");
                plist.add(o);
            } else {
                o.addProperty("pf", ev == null ? "" : itemScore(str(ev, "assessScore"), num(a, "AssessID")));
                plist1.add(o);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("ulist", ulist);
        datas.add("plist", plist);
        datas.add("plist1", plist1);
        return Reply.ok("datas", datas);
    }

    private Object addEvaluation(Request r, Store s) {
        if (!r.has("apikey")) {
            return Reply.fail("apikey不能为空");
        }
        int folderId = r.integer("PhotosFolderId", 0);
        int evaluator = r.integer("userid", 0);
        int evaluated = r.integer("sellUid", 0);
        JsonObject step = s.find("evaluationSteps", "PhotosFolderId", folderId);
        if (step == null) {
            return Reply.fail("工艺节点不存在");
        }
        int jjid = num(step, "jjid");
        JsonObject me = member(s, jjid, evaluator);
        if (me == null) {
            return Reply.fail("您不是该工地的成员");
        }
        if (evaluator == evaluated) {
            return Reply.fail("不能评价自己上传的工艺");
        }
        JsonObject level = s.find("evaluationAssess", "AssessID", r.integer("assess", 0));
        if (level == null || !"level".equals(str(level, "type"))) {
            return Reply.fail("请选择是否合格");
        }
        if (!s.where("evaluations", e -> num(e, "PhotosFolderId") == folderId && num(e, "userid") == evaluator).isEmpty()) {
            return Reply.fail("您已评价过该工艺");
        }
        // assessScore: "AssessID:score|..." with scores of 0-10 (twice the stars); the total is out of 100
        int sum = 0;
        int n = 0;
        for (String part : r.str("assessScore").split("\\|")) {
            String[] kv = part.split(":");
            if (kv.length == 2) {
                try {
                    int score = Integer.parseInt(kv[1].trim());
                    if (score < 1 || score > 10) {
                        return Reply.fail("评分不能低于1分");
                    }
                    sum += score;
                    n++;
                } catch (NumberFormatException e) {
                    return Reply.fail("评分有误");
                }
            }
        }
        int total = n == 0 ? 0 : Math.round(sum * 10f / n);
        boolean owner = num(me, "isOwner") == 1;
        JsonObject e = new JsonObject();
        e.addProperty("id", s.nextId("evaluations", "id"));
        e.addProperty("kind", owner ? "yzpl" : "nbpl");
        e.addProperty("jjid", jjid);
        e.addProperty("PhotosFolderId", folderId);
        e.addProperty("userid", evaluator);
        e.addProperty("sellUid", evaluated);
        e.addProperty("sfnm", r.str("sfnm"));
        e.addProperty("yd", r.str("yd"));
        e.addProperty("qd", r.str("qd"));
        e.addProperty("jy", r.str("jy"));
        e.addProperty("Content", r.str("Content"));
        e.addProperty("assess", num(level, "AssessID"));
        e.addProperty("assessScore", r.str("assessScore"));
        e.addProperty("fs", String.valueOf(total));
        e.addProperty("pjsj", now());
        s.add("evaluations", e);
        // the evaluation shows in the worksite group as an internal evaluation message
        JsonObject evaluatedMember = member(s, jjid, evaluated);
        JsonObject m = new JsonObject();
        m.addProperty("msgId", s.nextId("wscMessages", "msgId"));
        m.addProperty("groupId", jjid);
        m.addProperty("UserId", evaluator);
        m.addProperty("ClassId", 10);
        m.addProperty("IsOperate", EVALUATION_OPERATE);
        m.addProperty("status", 1);
        m.addProperty("PhotosFolderId", folderId);
        m.addProperty("Intro", "[内部评价]");
        m.addProperty("Intro1", "");
        m.addProperty("Week", str(step, "PhotosName"));
        m.addProperty("pjdx", evaluatedMember == null ? "" : str(evaluatedMember, "UserNickName"));
        m.addProperty("fs", String.valueOf(total));
        m.addProperty("hg", str(level, "AssessName"));
        m.addProperty("sfnm", r.str("sfnm"));
        m.addProperty("CreateDate", now());
        s.add("wscMessages", m);
        return Reply.ok("评价成功");
    }

    private static String itemScore(String assessScore, int assessId) {
        for (String part : assessScore.split("\\|")) {
            String[] kv = part.split(":");
            if (kv.length == 2 && kv[0].trim().equals(String.valueOf(assessId))) {
                return kv[1].trim();
            }
        }
        return "";
    }

    /**
     * Score ranking (ScoreRankingResponse): the people of the company's worksites, filtered by role and keyword, each
     * with the internal evaluations about them in the date range: all of them (AllJJ), the failed ones
     * (NegativeComment) and the worksites they work on.
     */
    private Object scoreRanking(Request r, Store s) {
        String role = r.str("role");
        String keywords = r.str("keywords");
        String begin = r.str("begin");
        String end = r.str("end");
        int page = r.integer("code", 0);
        List<JsonObject> people = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject m : s.where("wscMembers", m -> true)) {
            int id = num(m, "UserId");
            JsonObject g = s.find("wscGroups", "JJId", num(m, "jjid"));
            if (seen.contains(id) || num(m, "isOwner") == 1
                    || (r.has("comid") && g != null && g.has("comid") && !r.str("comid").equals(str(g, "comid")))
                    || (!role.isEmpty() && !"0".equals(role) && !role.equals(str(m, "RoleId")))
                    || (!keywords.isEmpty() && !str(m, "UserNickName").contains(keywords))) {
                continue;
            }
            seen.add(id);
            List<JsonObject> evs = s.where("evaluations", e -> num(e, "sellUid") == id
                    && inRange(str(e, "pjsj"), begin, end));
            long failed = evs.stream().filter(e -> {
                JsonObject level = s.find("evaluationAssess", "AssessID", num(e, "assess"));
                return level != null && str(level, "AssessName").contains("不");
            }).count();
            long sites = s.where("wscMembers", x -> num(x, "UserId") == id).size();
            JsonObject o = new JsonObject();
            o.addProperty("UserId", String.valueOf(id));
            o.addProperty("UserNickName", str(m, "UserNickName"));
            o.addProperty("UserRole", str(m, "RoleName"));
            o.addProperty("UserRoleId", str(m, "RoleId"));
            o.add("AllJJ", item(sites, "所有工地数"));
            o.add("NegativeComment", item(failed, "负面点评"));
            o.addProperty("score", evs.stream().mapToInt(e -> Integer.parseInt(str(e, "fs").isEmpty() ? "0" : str(e, "fs"))).sum());
            people.add(o);
        }
        people.sort(Comparator.comparingInt((JsonObject o) -> num(o, "score")).reversed());
        return Reply.ok("datas", page(people, page, EVALUATION_PAGE));
    }

    private static JsonObject item(long n, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("Num", String.valueOf(n));
        o.addProperty("Title", title);
        return o;
    }

    private static boolean inRange(String time, String begin, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (begin.isEmpty() || day.compareTo(pad(begin)) >= 0) && (end.isEmpty() || day.compareTo(pad(end)) <= 0);
    }

    /** "2016-1-9" as "2016-01-09", so dates compare as text. */
    private static String pad(String date) {
        String[] p = date.split("-");
        if (p.length != 3) {
            return date;
        }
        return String.format(Locale.ROOT, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ------------------------------------------------------------------ helpers

    /** A group message as MessageResponse.WscMessage: the sender's name, avatar and role come from the members. */
    private JsonObject messageOut(Store s, JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject sender = member(s, num(m, "groupId"), num(m, "UserId"));
        if (sender == null) {
            sender = s.find("wscMembers", "UserId", num(m, "UserId"));
        }
        o.addProperty("UserNickName", sender == null ? "" : str(sender, "UserNickName"));
        o.addProperty("UserImg", sender == null ? "" : str(sender, "UserImg"));
        o.addProperty("RoleName", sender == null ? "" : str(sender, "RoleName"));
        o.addProperty("Intro1", str(m, "Intro1"));
        if (!o.has("imgList")) {
            o.add("imgList", new JsonArray());
        }
        if (!o.has("imgBigList")) {
            o.add("imgBigList", o.getAsJsonArray("imgList").deepCopy());
        }
        return o;
    }

    private List<JsonObject> groupMessages(Store s, int jjid, boolean onlyOperate) {
        List<JsonObject> msgs = s.where("wscMessages", m -> num(m, "groupId") == jjid
                && (!onlyOperate || num(m, "IsOperate") != 0));
        msgs.sort(Comparator.comparingInt(m -> num(m, "msgId")));
        return msgs;
    }

    private static String lastText(JsonObject m) {
        if (!str(m, "MP3Url").isEmpty()) {
            return "[语音]";
        }
        String text = str(m, "Intro") + str(m, "Intro1");
        if (text.isEmpty() && m.has("imgList") && m.getAsJsonArray("imgList").size() > 0) {
            return "[图片]";
        }
        return text;
    }

    private static JsonObject member(Store s, int jjid, int userId) {
        List<JsonObject> found = s.where("wscMembers", m -> num(m, "jjid") == jjid && num(m, "UserId") == userId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A session's person: a worksite group member, else a company user in no group (装修公司), else a fan. */
    private static JsonObject person(Store s, int userId) {
        JsonObject m = s.find("wscMembers", "UserId", userId);
        JsonObject u = m == null ? CustomerHandler.user(s, userId) : null;
        if (u != null) {
            m = new JsonObject();
            m.addProperty("UserNickName", str(u, "trueName"));
            m.addProperty("UserImg", str(u, "userImg"));
            m.addProperty("RoleName", str(u, "roleName"));
        }
        return m != null ? m : s.find("crmFans", "UserId", userId);
    }

    private static boolean isMember(Store s, int jjid, int userId) {
        return member(s, jjid, userId) != null;
    }

    private static int lastRead(Store s, String section, String key, int id, int userId) {
        List<JsonObject> found = s.where(section, x -> num(x, key) == id && num(x, "userId") == userId);
        return found.isEmpty() ? 0 : num(found.get(0), "lastId");
    }

    private static void markRead(Store s, String section, String key, int id, int userId, int upTo) {
        List<JsonObject> found = s.where(section, x -> num(x, key) == id && num(x, "userId") == userId);
        JsonObject read = found.isEmpty() ? null : found.get(0);
        if (read == null) {
            read = new JsonObject();
            read.addProperty(key, id);
            read.addProperty("userId", userId);
            read.addProperty("lastId", 0);
            s.add(section, read);
        }
        read.addProperty("lastId", Math.max(num(read, "lastId"), upTo));
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page) * size; i < rows.size() && i < (Math.max(0, page) + 1) * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static boolean matches(JsonObject o, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals(str(o, field));
    }

    private static boolean contains(JsonArray array, int value) {
        if (array == null) {
            return false;
        }
        for (JsonElement e : array) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    static int num(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(field).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
