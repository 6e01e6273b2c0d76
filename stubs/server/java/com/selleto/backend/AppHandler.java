/*
 * Backend stand-in: the endpoints of the app shell: log in, main screen, Found and Me.
 *
 * Users are in the seed's "users" section, each with its plain password. The app sends the account and password
 * DES-encrypted the way its CryptoTools does (DES/CBC/PKCS5, zero key and IV, Base64), so the login decrypts them
 * with the same scheme before comparing. The main screen's worksite list is computed from the "worksites" section
 * (records in the shape of WorkSiteResponse.JJListBean, the staff of each worksite in "person" with their "id").
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class AppHandler {

    /** Rows per page of the worksite list (the app asks page by page with "index" from 0). */
    static final int PAGE_SIZE = 10;

    void register(Routes routes) {
        routes.on("api/Login", AppHandler::login);
        routes.on("api/LoginDistribution", AppHandler::login);
        routes.on("api/PostBindWechat", AppHandler::bindWeChat);
        routes.on("api/PostUpdatePwd", AppHandler::updatePwd);
        routes.on("api/GetMsgNum", AppHandler::msgNum);
        routes.on("api/GetMyWorksiteList", AppHandler::myWorksiteList);
        routes.on("api/UpdateUrl", AppHandler::updateUrl);
        routes.on("api/GetShareUrl", AppHandler::shareUrl);
        routes.on("api/GetContactsList", AppHandler::contacts);
        routes.on("api/GetMyRedPacketRole", AppHandler::redPacketRole);
        routes.on("api/UpdateIcon", AppHandler::updateIcon);
        routes.on("api/GetTrainingList", AppHandler::trainingList);
        routes.on("api/PostBugDetail", AppHandler::bugDetail);
        routes.on("api/Sendcode", AppHandler::sendCode);
        routes.on("api/ChangePwd", AppHandler::changePwd);
        routes.on("api/Getaccount", AppHandler::account);
        routes.on("api/Updateaccount", AppHandler::updateAccount);
        routes.on("api/Getidcard", AppHandler::idCard);
        routes.on("api/Uploadidcard", AppHandler::uploadIdCard);
        routes.on("api/Getmystandardmanagement", AppHandler::myFines);
    }

    // ---- log in ----

    /**
     * GET username, Password (both encrypted), weibind: status 1 with userInfo; -2 when the WeChat id is bound to no
     * one. Each attempt is kept in the "loginLog" section.
     */
    static Object login(Request r, Store store) {
        Object answer = checkLogin(r, store);
        JsonObject attempt = new JsonObject();
        attempt.addProperty("path", r.path);
        attempt.addProperty("account", r.has("weibind") ? "" : String.valueOf(decrypt(r.str("username"))));
        attempt.addProperty("weibind", r.str("weibind"));
        attempt.addProperty("status", ((JsonObject) answer).get("status").getAsInt());
        store.add("loginLog", attempt);
        return answer;
    }

    static Object checkLogin(Request r, Store store) {
        String weiBind = r.str("weibind");
        JsonObject user;
        if (!weiBind.isEmpty()) {
            user = store.find("users", "weiBind", weiBind);
            if (user == null) {
                JsonObject notBound = Reply.fail("该微信未绑定账号");
                notBound.addProperty("status", -2);
                return notBound;
            }
        } else {
            String account = decrypt(r.str("username"));
            String password = decrypt(r.str("Password"));
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                return Reply.fail("用户名密码不能为空");
            }
            user = store.find("users", "userName", account);
            if (user == null) {
                return Reply.fail("账号不存在");
            }
            if (!password.equals(str(user, "password"))) {
                return Reply.fail("密码错误");
            }
        }
        JsonObject answer = Reply.ok("登录成功");
        answer.add("userInfo", userInfo(user));
        return answer;
    }

    /** POST username, Password (encrypted), WeiBind, nickname, headImg: binds the WeChat id to the account. */
    static Object bindWeChat(Request r, Store store) {
        JsonObject user = store.find("users", "userName", decrypt(r.str("username")));
        if (user == null || !str(user, "password").equals(decrypt(r.str("Password")))) {
            return Reply.fail("用户名或密码错误");
        }
        if (!r.has("WeiBind")) {
            return Reply.fail("微信授权失败");
        }
        user.addProperty("weiBind", r.str("WeiBind"));
        if (str(user, "userImg").isEmpty() && r.has("headImg")) {
            user.addProperty("userImg", r.str("headImg"));
        }
        JsonObject answer = Reply.ok("绑定成功");
        answer.add("userInfo", userInfo(user));
        return answer;
    }

    /** POST UserId, oPwd, nPwd (plain): changes the password when the old one matches. */
    static Object updatePwd(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!str(user, "password").equals(r.str("oPwd"))) {
            return Reply.fail("原密码错误");
        }
        if (r.str("nPwd").length() < 6) {
            return Reply.fail("密码不能少于6位数");
        }
        user.addProperty("password", r.str("nPwd"));
        return Reply.ok("修改成功");
    }

    /** The user as UserResponse.UserInfoBean reads it: everything but the password, with the upload address. */
    static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        String server = System.getProperty(Backend.API_IP_PROPERTY, "");
        info.addProperty("imgupUrl", server + "api/UrlUploadStandardPic");
        return info;
    }

    /** Decrypts a value the app's CryptoTools encrypted; null when it is not such a value. */
    static String decrypt(String secret) {
        if (secret == null || secret.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] zero = new byte[8];
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(zero)),
                    new IvParameterSpec(zero));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(secret.replace(' ', '+')));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- main screen ----

    /** GET userid: the unread messages of the user's message center. */
    static Object msgNum(Request r, Store store) {
        int userId = r.integer("userid", 0);
        int unread = store.where("messageCenter",
                m -> m.get("UserId").getAsInt() == userId && m.get("isRead").getAsInt() == 0).size();
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("messageNum", unread);
        return answer;
    }

    /**
     * GET UserId, index (page from 0), ListingsNames (part of the name), IsEnd1 ("1" finished, "0" running, "" all),
     * Poor ("1": only worksites with bad comments): the user's worksites as WorksiteListResponse rows.
     */
    static Object myWorksiteList(Request r, Store store) {
        String userId = r.str("UserId");
        String name = r.str("ListingsNames").trim();
        String isEnd = r.str("IsEnd1");
        boolean poor = "1".equals(r.str("Poor"));
        List<JsonObject> mine = store.where("worksites", w -> hasPerson(w, userId)
                && (name.isEmpty() || str(w, "JJName").contains(name))
                && (isEnd.isEmpty() || isEnd.equals(str(w, "IsEnd")))
                && (!poor || integer(w, "Poornum") > 0));
        int page = Math.max(0, r.integer("index", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
            rows.add(listRow(mine.get(i)));
        }
        return Reply.ok("datas", rows);
    }

    static boolean hasPerson(JsonObject worksite, String userId) {
        if (userId.isEmpty() || !worksite.has("person") || !worksite.get("person").isJsonArray()) {
            return false;
        }
        for (JsonElement p : worksite.getAsJsonArray("person")) {
            if (p.isJsonObject() && userId.equals(str(p.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A worksite as a list row, field by field as MyWorksitePresenter.parseDataBean maps a cached worksite. */
    static JsonObject listRow(JsonObject w) {
        JsonObject row = new JsonObject();
        row.addProperty("StartDate", str(w, "strDate"));
        row.addProperty("PbDateTime", str(w, "lastDate"));
        row.addProperty("JJId", str(w, "JJId"));
        row.addProperty("ListingsImg", str(w, "JJImg"));
        row.addProperty("ListingsName", str(w, "ListingsName")); // the app adds " " + RoomNumber itself
        row.addProperty("Week", str(w, "decorationProcedure"));
        row.addProperty("SAddress", str(w, "SAddress"));
        row.addProperty("RoomNumber", str(w, "RoomNumber"));
        row.addProperty("IsEnd", integer(w, "IsEnd"));
        row.addProperty("Duration", integer(w, "startDays"));
        row.addProperty("num", integer(w, "num"));
        row.addProperty("zlysunm", integer(w, "zlysunm"));
        row.addProperty("Poornum", integer(w, "Poornum"));
        row.addProperty("UserNickName", str(w, "UserNickName"));
        row.addProperty("ForemanName", str(w, "ForemanName"));
        return row;
    }

    /** GET appId, versionCode, ...: status 1 with the newer version, else 0. */
    static Object updateUrl(Request r, Store store) {
        int appId = r.integer("appId", 0);
        int versionCode = r.integer("versionCode", 0);
        JsonObject latest = null;
        for (JsonObject v : store.where("appVersions", v -> v.get("appId").getAsInt() == appId)) {
            if (latest == null || integer(v, "version") > integer(latest, "version")) {
                latest = v;
            }
        }
        JsonObject answer;
        if (latest != null && integer(latest, "version") > versionCode) {
            answer = Reply.ok("发现新版本");
            answer.addProperty("updateUrl", System.getProperty(Backend.API_IP_PROPERTY, "") + str(latest, "updateUrl"));
        } else {
            answer = Reply.fail("已是最新版本");
            answer.addProperty("updateUrl", "");
        }
        answer.addProperty("appLog", latest == null ? "" : str(latest, "appLog"));
        answer.addProperty("version", latest == null ? "" : str(latest, "version"));
        answer.addProperty("forcedUpdate", latest == null ? "0" : str(latest, "forcedUpdate"));
        return answer;
    }

    // ---- share, Found and Me ----

    /** GET strUrl: the title, text and picture to share a page of the app's site with. */
    static Object shareUrl(Request r, Store store) {
        String url = r.str("strUrl");
        if (url.isEmpty()) {
            return Reply.fail("分享地址为空");
        }
        JsonObject user = null;
        Matcher m = Pattern.compile("userids=(\\d+)").matcher(url);
        if (m.find()) {
            user = store.find("users", "id", m.group(1));
        }
        JsonObject info = new JsonObject();
        info.addProperty("Title", user == null ? "装修工地直播" : str(user, "trueName") + "的工地直播");
        info.addProperty("ShareCon", "实时查看装修工地的施工进度和照片");
        info.addProperty("ImgUrl", user == null ? "" : str(user, "userImg"));
        return Reply.ok("ShareInfo", info);
    }

    /** GET UserId, type ("all"): the other users of the same company, as LinkmanResponse reads them (Status, Msg). */
    static Object contacts(Request r, Store store) {
        JsonObject me = store.find("users", "id", r.integer("UserId", 0));
        JsonObject answer = new JsonObject();
        if (me == null) {
            answer.addProperty("Status", 0);
            answer.addProperty("Msg", "用户不存在");
            return answer;
        }
        boolean all = "all".equalsIgnoreCase(r.str("type"));
        JsonArray list = new JsonArray();
        for (JsonObject u : store.where("users", u -> integer(u, "id") != integer(me, "id")
                && (all || integer(u, "zUId") == integer(me, "zUId")))) {
            JsonObject c = new JsonObject();
            c.addProperty("DFUserId", integer(u, "id"));
            c.addProperty("UserImg", str(u, "userImg"));
            c.addProperty("UserNickName", str(u, "trueName"));
            list.add(c);
        }
        answer.addProperty("Status", 1);
        answer.addProperty("Msg", "成功");
        answer.addProperty("HeadCount", list.size());
        answer.add("androidLinkManInfo", list);
        return answer;
    }

    /** GET userId: the red-packet roles of the user's company ("redPacketRoles"); selected marks the role that gets them. */
    static Object redPacketRole(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray roles = new JsonArray();
        for (JsonObject role : store.where("redPacketRoles", o -> integer(o, "zUId") == integer(user, "zUId"))) {
            JsonObject row = role.deepCopy();
            row.remove("zUId");
            roles.add(row);
        }
        return Reply.ok("datas", roles);
    }

    /** POST UserId, PicStream (Base64 JPEG): stores the picture and answers its address as userImg. */
    static Object updateIcon(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.has("PicStream")) {
            return Reply.fail("请选择头像");
        }
        JsonObject pic = new JsonObject();
        int id = store.nextId("userIcons", "id");
        pic.addProperty("id", id);
        pic.addProperty("UserId", integer(user, "id"));
        pic.addProperty("bytes", Base64.getMimeDecoder().decode(r.str("PicStream").replace(' ', '+')).length);
        store.add("userIcons", pic);
        String url = System.getProperty(Backend.API_IP_PROPERTY, "") + "files/icon_" + integer(user, "id") + "_" + id + ".jpg";
        user.addProperty("userImg", url);
        JsonObject answer = Reply.ok("修改成功");
        answer.addProperty("userImg", url);
        return answer;
    }

    /** GET typeid, code (page from 0): the news of that type, newest first, 10 a page. */
    static Object trainingList(Request r, Store store) {
        String type = r.str("typeid");
        List<JsonObject> news = store.where("trainingNews", n -> type.isEmpty() || type.equals(str(n, "typeid")));
        news.sort((a, b) -> str(b, "AddTime").compareTo(str(a, "AddTime")));
        int page = Math.max(0, r.integer("code", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(news.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject n = news.get(i).deepCopy();
            n.remove("typeid");
            rows.add(n);
        }
        JsonObject answer = new JsonObject();
        answer.add("NewsList", rows);
        return answer;
    }

    /** POST UserId, APPName, Contents and files: stores the bug report. */
    static Object bugDetail(Request r, Store store) {
        if (!r.has("Contents") && r.files.isEmpty()) {
            return Reply.fail("请填写必要的内容！");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", store.nextId("bugReports", "id"));
        report.addProperty("UserId", r.integer("UserId", 0));
        report.addProperty("APPName", r.str("APPName"));
        report.addProperty("Contents", r.str("Contents"));
        report.addProperty("files", r.files.size());
        store.add("bugReports", report);
        return Reply.ok("提交成功，感谢您的反馈");
    }

    /** POST typeId, tel (paths Sendcode and SendCode, one route): makes a verification code for the phone (kept in "smsCodes"; no SMS here). */
    static Object sendCode(Request r, Store store) {
        String tel = r.str("tel").trim();
        if (tel.length() < 11) {
            return Reply.fail("请输入正确的手机号");
        }
        JsonObject code = new JsonObject();
        code.addProperty("tel", tel);
        code.addProperty("typeId", r.str("typeId"));
        code.addProperty("code", String.format("%06d", Math.abs((tel + store.list("smsCodes").size()).hashCode()) % 1000000));
        store.add("smsCodes", code);
        return Reply.ok("验证码已发送");
    }

    /** POST tel, code, passWord: resets the password of the user with that phone when the code matches. */
    static Object changePwd(Request r, Store store) {
        JsonObject user = store.find("users", "userTel", r.str("tel").trim());
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        List<JsonObject> codes = store.where("smsCodes", c -> str(c, "tel").equals(str(user, "userTel")));
        if (codes.isEmpty() || !str(codes.get(codes.size() - 1), "code").equals(r.str("code"))) {
            return Reply.fail("验证码错误");
        }
        if (r.str("passWord").isEmpty()) {
            return Reply.fail("请输入密码");
        }
        user.addProperty("password", r.str("passWord"));
        return Reply.ok("修改成功");
    }

    /** GET userId: the user's Alipay account (status 1 with empty fields when none is set). */
    static Object account(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("AlipayNo", str(user, "alipayNo"));
        datas.addProperty("NickName", str(user, "alipayName"));
        return Reply.ok("datas", datas);
    }

    /** POST userId, alipayNo, nickName, code: sets the Alipay account when the code sent to the user's phone matches. */
    static Object updateAccount(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.has("alipayNo") || !r.has("nickName")) {
            return Reply.fail("请填写支付宝账号和真实姓名");
        }
        List<JsonObject> codes = store.where("smsCodes", c -> str(c, "tel").equals(str(user, "userTel")));
        if (codes.isEmpty() || !str(codes.get(codes.size() - 1), "code").equals(r.str("code"))) {
            return Reply.fail("验证码错误");
        }
        user.addProperty("alipayNo", r.str("alipayNo"));
        user.addProperty("alipayName", r.str("nickName"));
        return Reply.ok("设置成功");
    }

    /** GET userId: the user's ID card pictures (empty when not uploaded). */
    static Object idCard(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("IdCardFront", str(user, "idCardFront"));
        datas.addProperty("IdCardReverse", str(user, "idCardReverse"));
        datas.addProperty("IdCard", str(user, "idCard"));
        return Reply.ok("datas", datas);
    }

    /** POST userId and the files IdCardFront, IdCardReverse: stores both pictures' addresses. */
    static Object uploadIdCard(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!r.files.containsKey("IdCardFront") || !r.files.containsKey("IdCardReverse")) {
            return Reply.fail("请上传身份证正反面照片");
        }
        String base = System.getProperty(Backend.API_IP_PROPERTY, "") + "files/idcard_" + integer(user, "id");
        user.addProperty("idCardFront", base + "_front.jpg");
        user.addProperty("idCardReverse", base + "_reverse.jpg");
        return Reply.ok("上传成功");
    }

    /**
     * GET year, UserId: the user's fines of the year ("crmFines"), first for the whole year ("全部"), then per month
     * ("N月份"), each with the counts MyFineActivity shows (NoImg, NoVideo, MissingJJ, AllJJ, lctxwcz) and the month's
     * days off ("crmHolidays").
     */
    static Object myFines(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        int year = r.integer("year", java.time.LocalDate.now().getYear());
        JsonArray datas = new JsonArray();
        for (int month = 0; month <= 12; month++) {
            String prefix = month == 0 ? year + "-" : String.format("%d-%02d", year, month);
            List<JsonObject> fines = store.where("crmFines", f -> integer(f, "user_id") == integer(user, "id")
                    && str(f, "date").startsWith(prefix));
            List<JsonObject> holidays = store.where("crmHolidays", h -> integer(h, "userId") == integer(user, "id")
                    && str(h, "date").startsWith(prefix));
            JsonArray items = new JsonArray();
            items.add(fineItem("NoImg", "缺照片", fines, f -> "0".equals(str(f, "IsImg"))));
            items.add(fineItem("NoVideo", "缺视频", fines, f -> "0".equals(str(f, "IsVideo"))));
            JsonObject missing = fineItem("MissingJJ", "缺拍工地", fines, f -> true);
            missing.addProperty("Num", String.valueOf(fines.stream().map(f -> str(f, "JJId")).distinct().count()));
            items.add(missing);
            items.add(fineItem("AllJJ", "罚款合计", fines, f -> true));
            items.add(fineItem("lctxwcz", "流程提醒未处置", fines, f -> "DurationException".equals(str(f, "Key"))));
            JsonObject detail = new JsonObject();
            detail.addProperty("JlUserId", str(user, "jlUserId"));
            detail.addProperty("UserId", str(user, "id"));
            detail.addProperty("UserNickName", str(user, "trueName"));
            detail.addProperty("UserRoleId", str(user, "userDuty"));
            detail.addProperty("UserRole", str(user, "roleName"));
            detail.addProperty("Holiday", holidays.size());
            detail.addProperty("Exemption", (int) holidays.stream().filter(h -> "exemption".equals(str(h, "kind"))).count());
            detail.add("FineInfoItem", items);
            JsonObject row = new JsonObject();
            row.addProperty("Title", month == 0 ? "全部" : month + "月份");
            row.add("Detail", detail);
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    static JsonObject fineItem(String key, String title, List<JsonObject> fines, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject f : fines) {
            if (which.test(f)) {
                mine.add(f);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("Key", key);
        item.addProperty("Title", title);
        item.addProperty("Num", String.valueOf(mine.size()));
        item.addProperty("Fine", String.valueOf(mine.stream().mapToInt(f -> integer(f, "Fine")).sum()));
        item.addProperty("JJList", String.join(",", mine.stream().map(f -> str(f, "JJId")).toArray(String[]::new)));
        return item;
    }

    // ---- helpers ----

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
