/*
 * Backend stand-in: the endpoints of the app shell: log in, main screen, Found and Me.
 *
 * Users are in the seed's "users" section, each with its plain password. The app sends the account and password
 * DES-encrypted the way its CryptoTools does (DES/CBC/PKCS5, zero key and IV, Base64), so the login decrypts them
 * with the same scheme before comparing. The main screen's worksite list is computed from the "worksites" section
 * (records in the shape of WorkSiteResponse.JJListBean, the staff of each worksite in "person" with their "id").
 * The owner log-in of the authentic library reads the owners of the "owners" section (phone and password).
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
        routes.on("api/GetSettlemetListById", AppHandler::settlementList);
        routes.on("api/GetSettlemetDetails", AppHandler::settlementDetails);
        routes.on("api/GetWagesGetyearwages", AppHandler::yearWages);
        routes.on("api/GetShowHomeJltList", AppHandler::showHomes);
        routes.on("api/InitShowhomePhototfolderid", AppHandler::initShowHomeFolder);
        routes.on("api/GetJJWorkersTotal", AppHandler::workersTotal);
        routes.on("chat/CreateGroupChat", AppHandler::createGroupChat);
        routes.on("api/GetMaterialsList", AppHandler::myMaterials);
        routes.on("api/GetAfterSaleList", AppHandler::afterSaleList);
        routes.on("api/GetAfterSaleDetail", AppHandler::afterSaleDetail);
        routes.on("api/RewardGetrewardlist", AppHandler::rewards);
        routes.on("api/DownloadApk", AppHandler::apk);
        routes.on("api/OwnerLogin", AppHandler::ownerLogin);
        routes.on("api/OwnerWechatLogin", AppHandler::ownerWeChatLogin);
        routes.on("api/PostOwnerWeBind", AppHandler::ownerWeBind);
        routes.on("api/PostCreateOwnerByWechat", AppHandler::createOwnerByWeChat);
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

    // ---- owner log-in (the authentic library's owner screens) ----

    /** Role.OWNER's duty: the owner app lets only such accounts in. */
    static final int OWNER_DUTY = 6;

    /**
     * GET userName (an owner's phone), PassWord (plain): the owner ("owners", with their "pwd"); a staff account
     * logs in with its own duty, which the owner app refuses.
     */
    static Object ownerLogin(Request r, Store store) {
        JsonObject owner = store.find("owners", "tel", r.str("userName").trim());
        if (owner != null && str(owner, "pwd").equals(r.str("PassWord"))) {
            return Reply.ok("userInfo", ownerInfo(owner));
        }
        JsonObject user = store.find("users", "userName", r.str("userName").trim());
        if (owner == null && user != null && str(user, "password").equals(r.str("PassWord"))) {
            JsonObject info = new JsonObject();
            info.addProperty("id", integer(user, "id"));
            info.addProperty("UserDuty", integer(user, "userDuty"));
            info.addProperty("RoleName", str(user, "roleName"));
            info.addProperty("UserImg", str(user, "userImg"));
            info.addProperty("status", 1);
            return Reply.ok("userInfo", info);
        }
        return Reply.fail("用户名密码错误");
    }

    /** GET WeiBind: the owner bound to this WeChat id; -2 when none is. */
    static Object ownerWeChatLogin(Request r, Store store) {
        JsonObject owner = r.has("WeiBind") ? store.find("owners", "weiBind", r.str("WeiBind")) : null;
        if (owner == null) {
            JsonObject notBound = Reply.fail("该微信未绑定账号");
            notBound.addProperty("status", -2);
            return notBound;
        }
        return Reply.ok("userInfo", ownerInfo(owner));
    }

    /** POST userName (phone), UserPwd, WeiBind: binds the WeChat id to the owner with that phone and password. */
    static Object ownerWeBind(Request r, Store store) {
        JsonObject owner = store.find("owners", "tel", r.str("userName").trim());
        if (owner == null || !str(owner, "pwd").equals(r.str("UserPwd"))) {
            return Reply.fail("用户名或密码错误");
        }
        if (!r.has("WeiBind")) {
            return Reply.fail("微信授权失败");
        }
        owner.addProperty("weiBind", r.str("WeiBind"));
        return Reply.ok("userInfo", ownerInfo(owner));
    }

    /** POST WeiBind, headimgurl, UserNickName: a new owner account for the WeChat id (the bound one when there is). */
    static Object createOwnerByWeChat(Request r, Store store) {
        if (!r.has("WeiBind")) {
            return Reply.fail("微信授权失败");
        }
        JsonObject owner = store.find("owners", "weiBind", r.str("WeiBind"));
        if (owner == null) {
            owner = new JsonObject();
            owner.addProperty("ownerId", store.nextId("owners", "ownerId"));
            owner.addProperty("tel", "");
            owner.addProperty("name", r.str("UserNickName"));
            owner.addProperty("img", r.str("headimgurl"));
            owner.addProperty("weiBind", r.str("WeiBind"));
            store.add("owners", owner);
        }
        return Reply.ok("userInfo", ownerInfo(owner));
    }

    /** An owner as OwnerResponse.UserInfoBean reads it. */
    static JsonObject ownerInfo(JsonObject owner) {
        JsonObject info = new JsonObject();
        info.addProperty("id", integer(owner, "ownerId"));
        info.addProperty("userName", str(owner, "tel"));
        info.addProperty("UserDuty", OWNER_DUTY);
        info.addProperty("RoleName", "业主");
        info.addProperty("UserImg", str(owner, "img"));
        info.addProperty("WeiBind", str(owner, "weiBind"));
        info.addProperty("status", 1);
        info.addProperty("msg", "登录成功");
        return info;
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

    /** GET appId, version: the package of that version (the address the update check hands out); a small stand-in file. */
    static Object apk(Request r, Store store) {
        for (JsonObject v : store.where("appVersions", v -> integer(v, "appId") == r.integer("appId", 0)
                && integer(v, "version") == r.integer("version", 0))) {
            return "juelaotou " + str(v, "version") + "\n" + str(v, "appLog") + "\n";
        }
        return Reply.fail("安装包不存在");
    }

    // ---- share, Found and Me ----

    /** GET strUrl: the title, text and picture to share a page of the app's site with. */
    static Object shareUrl(Request r, Store store) {
        String url = r.str("strUrl");
        JsonObject asked = new JsonObject();
        asked.addProperty("strUrl", url);
        store.add("shareLog", asked);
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
        byte[] icon = r.base64("PicStream");
        pic.addProperty("bytes", icon.length);
        store.add("userIcons", pic);
        String url = store.saveFile("icon_" + integer(user, "id") + "_" + id + ".jpg", icon);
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

    /** POST tel, code, passWord: resets the password of the user (or the owner) with that phone when the code matches. */
    static Object changePwd(Request r, Store store) {
        String tel = r.str("tel").trim();
        JsonObject user = store.find("users", "userTel", tel);
        JsonObject owner = user == null && !tel.isEmpty() ? store.find("owners", "tel", tel) : null;
        if (user == null && owner == null) {
            return Reply.fail("该手机号未注册");
        }
        List<JsonObject> codes = store.where("smsCodes", c -> str(c, "tel").equals(tel));
        if (codes.isEmpty() || !str(codes.get(codes.size() - 1), "code").equals(r.str("code"))) {
            return Reply.fail("验证码错误");
        }
        if (r.str("passWord").isEmpty()) {
            return Reply.fail("请输入密码");
        }
        if (user != null) {
            user.addProperty("password", r.str("passWord"));
        } else {
            owner.addProperty("pwd", r.str("passWord"));
        }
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
        // the account holder's name: the one given with the account, else the real name once the ID card is uploaded
        String name = str(user, "alipayName");
        if (name.isEmpty() && !str(user, "idCardFront").isEmpty()) {
            name = str(user, "trueName");
        }
        datas.addProperty("NickName", name);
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
        String base = "idcard_" + integer(user, "id");
        user.addProperty("idCardFront", store.saveFile(base + "_front.jpg", r.files.get("IdCardFront")));
        user.addProperty("idCardReverse", store.saveFile(base + "_reverse.jpg", r.files.get("IdCardReverse")));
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

    // ---- the app's own after-sale list and detail ----

    /**
     * GET userid, code (page from 0): the after-sales ("afterSales") the user takes care of (after-sale man or
     * project manager), newest first, one row per day with the user's name, 10 rows a page.
     */
    static Object afterSaleList(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userid", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> mine = store.where("afterSales", a -> integer(a, "AfterSalesUserId") == integer(user, "id")
                || integer(a, "GcbUserId") == integer(user, "id"));
        mine.sort((a, b) -> str(b, "CreateDate").compareTo(str(a, "CreateDate")));
        java.util.Map<String, JsonObject> byDay = new java.util.LinkedHashMap<>();
        for (JsonObject a : mine) {
            JsonObject day = byDay.computeIfAbsent(str(a, "CreateDate"), d -> {
                JsonObject o = new JsonObject();
                o.addProperty("JLName", str(user, "trueName"));
                o.addProperty("CreateDate", d);
                o.addProperty("UserImg", str(user, "userImg"));
                o.add("Intro", new JsonArray());
                return o;
            });
            JsonObject item = new JsonObject();
            item.addProperty("PositionId", str(a, "PhotosFolderId"));
            item.addProperty("JJId", str(a, "JJId"));
            item.addProperty("Week", "售后");
            item.addProperty("PhotosFolderId", str(a, "PhotosFolderId"));
            item.addProperty("JJName", str(a, "JJName"));
            item.addProperty("Room_Number", str(a, "roomNumber"));
            item.addProperty("ClassId", "2");
            item.addProperty("Intro", str(a, "yezhuSay"));
            item.addProperty("CreateDate", str(a, "yezhuAddDate"));
            item.addProperty("IsImg", a.has("afImg") && a.getAsJsonArray("afImg").size() > 0 ? "1" : "0");
            item.addProperty("IsVideo", str(a, "afVideo").isEmpty() ? "0" : "1");
            day.getAsJsonArray("Intro").add(item);
        }
        List<JsonObject> days = new java.util.ArrayList<>(byDay.values());
        int page = Math.max(0, r.integer("code", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(days.size(), (page + 1) * PAGE_SIZE); i++) {
            rows.add(days.get(i));
        }
        return Reply.ok("JLList", rows);
    }

    /**
     * GET PositionId (the after-sale's photo folder): the owner's report (words, pictures, video, phone, time), the
     * owner's assessment and the after-sale man who shoots the repair.
     */
    static Object afterSaleDetail(Request r, Store store) {
        JsonObject a = store.find("afterSales", "PhotosFolderId", r.str("PositionId"));
        if (a == null) {
            return Reply.fail("售后不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("Explain", str(a, "yezhuSay"));
        info.addProperty("UImg", "");
        info.addProperty("UTel", str(a, "yezhuTel"));
        info.addProperty("MP3Url", "");
        info.addProperty("AppointTime", str(a, "yezhuAddDate"));
        info.addProperty("videoUrl", str(a, "afVideo"));
        info.addProperty("UNickName", str(a, "yezhuName"));
        info.addProperty("Uid", integer(a, "AfterSalesUserId"));
        JsonArray pictures = new JsonArray();
        if (a.has("yezhuImg")) {
            a.getAsJsonArray("yezhuImg").forEach(p -> pictures.add(str(p.getAsJsonObject(), "imgUrl")));
        }
        info.add("ImgList", pictures);
        JsonObject assess = new JsonObject();
        JsonObject given = a.has("assessInfo") ? a.getAsJsonObject("assessInfo") : new JsonObject();
        assess.addProperty("CreateDate", str(given, "CreateDate"));
        assess.addProperty("AssessCon", str(given, "AssessCon"));
        assess.add("AssessList", given.has("AssessList") ? given.get("AssessList").deepCopy() : new JsonArray());
        info.add("Assess", assess);
        JsonObject answer = Reply.ok("AfterInfo", info);
        answer.addProperty("JJId", integer(a, "JJId"));
        answer.addProperty("PhotosFolderId", integer(a, "PhotosFolderId"));
        answer.addProperty("week", "售后");
        return answer;
    }

    // ---- settlement, wages, show homes, materials ----

    /**
     * GET UserId, year, month (a number, or "全部" for the whole year), isQualified ("1", "0"; "-1" or empty: all),
     * Page (from 0): the user's settlement items ("settlements") grouped by worksite, 10 worksites a page; Money is
     * the sum of the qualified items.
     */
    static Object settlementList(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> rows = settlementRows(r, store, user);
        int page = Math.max(0, r.integer("Page", 0));
        JsonArray datas = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("UserId", integer(user, "id"));
            row.addProperty("UserNickName", str(user, "trueName"));
            row.addProperty("UserImg", str(user, "userImg"));
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    /** GET UserId, year, month, [isQualified]: the month's settlement of the user by worksite (no paging). */
    static Object settlementDetails(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray datas = new JsonArray();
        settlementRows(r, store, user).forEach(datas::add);
        return Reply.ok("datas", datas);
    }

    static List<JsonObject> settlementRows(Request r, Store store, JsonObject user) {
        String qualified = r.str("isQualified");
        boolean all = qualified.isEmpty() || "-1".equals(qualified);
        java.util.Map<String, JsonObject> byWorksite = new java.util.LinkedHashMap<>();
        for (JsonObject item : store.where("settlements", s -> integer(s, "UserId") == integer(user, "id")
                && inMonth(month(s), r.str("year"), r.str("month")) && (all || qualified.equals(str(s, "IsQualified"))))) {
            JsonObject row = byWorksite.computeIfAbsent(str(item, "JJId"), id -> {
                JsonObject w = store.find("worksites", "JJId", id);
                JsonObject o = new JsonObject();
                o.addProperty("JJId", integer(item, "JJId"));
                o.addProperty("JJName", w == null ? "" : str(w, "JJName"));
                o.addProperty("ListingsImg", w == null ? "" : str(w, "JJImg"));
                o.addProperty("Money", 0);
                o.add("SettlementItem", new JsonArray());
                return o;
            });
            JsonObject copy = item.deepCopy();
            copy.remove("UserId");
            copy.remove("JJId");
            copy.remove("month");
            row.getAsJsonArray("SettlementItem").add(copy);
            if (integer(item, "IsQualified") == 1) {
                row.addProperty("Money", integer(row, "Money") + integer(item, "Money"));
            }
        }
        return new java.util.ArrayList<>(byWorksite.values());
    }

    /**
     * GET userId, year: one wage row per month from January (to this month in the current year), from the user's
     * base pay and reward ("wages"), days off ("crmHolidays"), fines ("crmFines") and qualified settlement items.
     */
    static Object yearWages(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("userId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        int year = r.integer("year", java.time.LocalDate.now().getYear());
        java.time.YearMonth now = java.time.YearMonth.now();
        int last = year < now.getYear() ? 12 : year == now.getYear() ? now.getMonthValue() : 0;
        int id = integer(user, "id");
        JsonArray datas = new JsonArray();
        for (int m = 1; m <= last; m++) {
            java.time.YearMonth ym = java.time.YearMonth.of(year, m);
            String prefix = ym.toString();
            JsonObject wage = null;
            for (JsonObject w : store.where("wages", w -> integer(w, "UserId") == id && ym.equals(month(w)))) {
                wage = w;
            }
            double basePay = wage == null ? 0 : integer(wage, "BasePay");
            double reward = wage == null ? 0 : integer(wage, "TotaReward");
            List<JsonObject> off = store.where("crmHolidays", h -> integer(h, "userId") == id && str(h, "date").startsWith(prefix));
            long leave = off.stream().filter(h -> "leave".equals(str(h, "kind"))).count();
            long exemption = off.stream().filter(h -> "exemption".equals(str(h, "kind"))).count();
            int fines = store.where("crmFines", f -> integer(f, "user_id") == id && str(f, "date").startsWith(prefix))
                    .stream().mapToInt(f -> integer(f, "Fine")).sum();
            int settled = store.where("settlements", s -> integer(s, "UserId") == id && ym.equals(month(s))
                    && integer(s, "IsQualified") == 1).stream().mapToInt(s -> integer(s, "Money")).sum();
            int workDays = weekdays(ym, ym.atEndOfMonth());
            int worked = weekdays(ym, ym.equals(now) ? java.time.LocalDate.now() : ym.atEndOfMonth()) - off.size();
            double actualBase = workDays == 0 ? 0 : Math.round(basePay * (workDays - leave) / workDays * 100) / 100.0;
            JsonObject row = new JsonObject();
            row.addProperty("MonthName", m + "月");
            row.addProperty("SettlementTime", prefix);
            row.addProperty("BasePay", basePay);
            row.addProperty("ActualBasePay", actualBase);
            row.addProperty("TotalFines", fines);
            row.addProperty("TotaReward", reward);
            row.addProperty("SettlementMoney", settled);
            row.addProperty("Holiday", off.size());
            row.addProperty("Leave", leave);
            row.addProperty("Exemption", exemption);
            row.addProperty("ActualDays", Math.max(0, worked));
            row.addProperty("TotalWages", Math.round((actualBase + reward + settled - fines) * 100) / 100.0);
            datas.add(row);
        }
        return Reply.ok("datas", datas);
    }

    /**
     * GET userId, SettlementTime (yyyy-MM): the user's rewards of that month ("rewards") as one row per kind (Key),
     * with their count, sum and the ids they stand for.
     */
    static Object rewards(Request r, Store store) {
        java.util.Map<String, JsonObject> byKey = new java.util.LinkedHashMap<>();
        for (JsonObject w : store.where("rewards", w -> integer(w, "UserId") == r.integer("userId", 0)
                && String.valueOf(month(w)).equals(r.str("SettlementTime")))) {
            JsonObject row = byKey.computeIfAbsent(str(w, "Key"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("Key", k);
                o.addProperty("Title", str(w, "Title"));
                o.addProperty("Intro", str(w, "Intro"));
                o.addProperty("Total", 0);
                o.addProperty("Money", 0);
                o.addProperty("DetailsIds", "");
                return o;
            });
            row.addProperty("Total", integer(row, "Total") + 1);
            row.addProperty("Money", row.get("Money").getAsDouble() + w.get("Money").getAsDouble());
            String ids = str(row, "DetailsIds");
            row.addProperty("DetailsIds", str(w, "DetailsId").isEmpty() ? ids : ids.isEmpty() ? str(w, "DetailsId") : ids + "," + str(w, "DetailsId"));
        }
        JsonArray datas = new JsonArray();
        byKey.values().forEach(datas::add);
        return Reply.ok("datas", datas);
    }

    static int weekdays(java.time.YearMonth ym, java.time.LocalDate until) {
        int n = 0;
        for (java.time.LocalDate d = ym.atDay(1); !d.isAfter(until) && !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
            if (d.getDayOfWeek().getValue() <= 5) {
                n++;
            }
        }
        return n;
    }

    /**
     * GET UserId, year, month, status ("1": with show-home photos, "2": without), qualifiedType ("1": qualified,
     * "2": not, else all), zuid (the user's group, else none; empty: all), keyWords, code (page from 0), pageSize: the
     * user's show homes ("showHomes").
     */
    static Object showHomes(Request r, Store store) {
        JsonObject user = store.find("users", "id", r.integer("UserId", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String status = r.str("status");
        String qualified = r.str("qualifiedType");
        String key = r.str("keyWords").trim();
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject h : store.where("showHomes", h -> integer(h, "UserId") == integer(user, "id")
                && inMonth(month(h), r.str("year"), r.str("month"))
                && (!"1".equals(status) || "1".equals(str(h, "IsImg"))) && (!"2".equals(status) || !"1".equals(str(h, "IsImg")))
                && (!"1".equals(qualified) || "1".equals(str(h, "IsQualified")))
                && (!"2".equals(qualified) || !"1".equals(str(h, "IsQualified")))
                && (r.str("zuid").isEmpty() || r.str("zuid").equals(str(user, "zUId"))))) {
            JsonObject w = store.find("worksites", "JJId", str(h, "JJId"));
            JsonObject row = h.deepCopy();
            row.remove("month");
            row.remove("step");
            row.addProperty("JJName", w == null ? "" : str(w, "JJName"));
            row.addProperty("UserNickName", str(user, "trueName"));
            row.addProperty("UserImg", str(user, "userImg"));
            row.addProperty("RoleId", str(user, "userDuty"));
            row.addProperty("RoleName", str(user, "roleName"));
            if (key.isEmpty() || str(row, "JJName").contains(key)) {
                rows.add(row);
            }
        }
        int size = Math.max(1, r.integer("pageSize", PAGE_SIZE));
        int page = Math.max(0, r.integer("code", 0));
        JsonArray datas = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            rows.get(i).addProperty("recordcount", rows.size());
            datas.add(rows.get(i));
        }
        return Reply.ok("datas", datas);
    }

    /** POST UserId, jjId: the photo folder of the user's show home on that worksite, made when it has none yet. */
    static Object initShowHomeFolder(Request r, Store store) {
        JsonObject home = null;
        for (JsonObject h : store.where("showHomes", h -> integer(h, "UserId") == r.integer("UserId", 0)
                && str(h, "JJId").equals(r.str("jjId")))) {
            home = h;
        }
        if (home == null) {
            return Reply.fail("没有该工地的样板房");
        }
        if (integer(home, "PhotosFolderId") == 0) {
            home.addProperty("PhotosFolderId", String.valueOf(store.nextId("showHomes", "PhotosFolderId")));
        }
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("datas", integer(home, "PhotosFolderId"));
        return answer;
    }

    /**
     * A show home's photo folder as the shooting endpoints read a step (WorksiteHandler.step): made on first use with
     * the company's show-home standards ("showHomeStandards") and kept on the show home, so its photos stay.
     */
    static JsonObject showHomeStep(Store store, String folderId) {
        for (JsonObject h : store.where("showHomes", h -> integer(h, "PhotosFolderId") > 0 && folderId.equals(str(h, "PhotosFolderId")))) {
            if (!h.has("step")) {
                JsonObject step = new JsonObject();
                step.addProperty("stepId", folderId);
                step.addProperty("JJId", str(h, "JJId"));
                step.addProperty("JJParticularsName", "样板房");
                step.addProperty("userId", str(h, "UserId"));
                JsonArray standards = new JsonArray();
                for (JsonObject st : store.where("showHomeStandards", st -> true)) {
                    JsonObject own = st.deepCopy();
                    own.addProperty("standardId", folderId + str(st, "standardId"));
                    own.addProperty("stepId", folderId);
                    own.addProperty("JJId", str(h, "JJId"));
                    own.add("imgList", new JsonArray());
                    standards.add(own);
                }
                step.add("standards", standards);
                h.add("step", step);
            }
            return h.getAsJsonObject("step");
        }
        return null;
    }

    /**
     * GET UserId, year, month (number or "全部"), keyWords, ExamineStatus, AssignStatus, FinishStatus (0: any), code
     * (page from 0), pageSize: the materials of the user's worksites ("materials"), by their start date.
     */
    static Object myMaterials(Request r, Store store) {
        List<JsonObject> found = myMaterialsOf(r, store);
        found.removeIf(m -> !statusMatches(r, m, "ExamineStatus") || !statusMatches(r, m, "AssignStatus") || !statusMatches(r, m, "FinishStatus"));
        int size = Math.max(1, r.integer("pageSize", PAGE_SIZE));
        int page = Math.max(0, r.integer("code", 0));
        JsonArray datas = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            datas.add(found.get(i).deepCopy());
        }
        return Reply.ok("datas", datas);
    }

    /** The materials of the Me page's filter: UserId, year, month (number or "全部"), keyWords (also counted by GetMaterialsListCount). */
    static List<JsonObject> myMaterialsOf(Request r, Store store) {
        String key = r.str("keyWords").trim();
        return store.where("materials", m -> integer(m, "UserId") == r.integer("UserId", 0)
                && inMonth(monthOf(str(m, "StrStartDate")), r.str("year"), r.str("month"))
                && (key.isEmpty() || str(m, "JJName").contains(key) || str(m, "GoodsTypeName").contains(key)));
    }

    static boolean statusMatches(Request r, JsonObject m, String field) {
        int wanted = r.integer(field, 0);
        return wanted == 0 || integer(m, field) == wanted;
    }

    /** GET jjid: how many workers the worksite has (assigned in "worksiteWorkers" or on its staff as workers). */
    static Object workersTotal(Request r, Store store) {
        String jjid = r.str("jjid");
        java.util.Set<String> workers = new java.util.HashSet<>();
        for (JsonObject a : store.where("worksiteWorkers", a -> jjid.equals(str(a, "jjid")))) {
            workers.add(str(a, "userId"));
        }
        JsonObject w = store.find("worksites", "JJId", jjid);
        if (w != null && w.has("person")) {
            for (JsonElement p : w.getAsJsonArray("person")) {
                if (integer(p.getAsJsonObject(), "isWorker") == 1) {
                    workers.add(str(p.getAsJsonObject(), "id"));
                }
            }
        }
        JsonObject answer = Reply.ok(workers.isEmpty() ? "该工地还没有工人" : "该工地已有工人");
        answer.addProperty("datas", workers.size());
        return answer;
    }

    /** POST userId, title, otherUserIds (comma list): a new group chat ("chatSessions", Category 2) of the user and the others. */
    static Object createGroupChat(Request r, Store store) {
        if (!r.has("title")) {
            return Reply.fail("群名称不能为空");
        }
        JsonArray members = new JsonArray();
        members.add(r.integer("userId", 0));
        for (String id : r.str("otherUserIds").split(",")) {
            if (!id.trim().isEmpty() && store.find("users", "id", id.trim()) != null) {
                members.add(Integer.parseInt(id.trim()));
            }
        }
        if (members.size() < 2) {
            return Reply.fail("请选择群成员");
        }
        JsonObject group = new JsonObject();
        group.addProperty("ChatSessionsId", store.nextId("chatSessions", "ChatSessionsId"));
        group.addProperty("Title", r.str("title"));
        group.addProperty("Category", "2");
        group.add("UserIds", members);
        store.add("chatSessions", group);
        return Reply.ok("创建成功");
    }

    /** The month of a record: "month" as "yyyy-MM", or "@N" for N months from the current one ("@0", "@-1"). */
    static java.time.YearMonth month(JsonObject o) {
        String v = str(o, "month");
        if (v.startsWith("@")) {
            return java.time.YearMonth.now().plusMonths(Integer.parseInt(v.substring(1)));
        }
        return monthOf(v);
    }

    static java.time.YearMonth monthOf(String date) {
        try {
            return java.time.YearMonth.parse(date.length() >= 7 ? date.substring(0, 7) : date);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the month is in the asked year and month (a month that is not a number, e.g. "全部", asks the whole year). */
    static boolean inMonth(java.time.YearMonth ym, String year, String month) {
        if (ym == null) {
            return false;
        }
        if (!year.trim().isEmpty() && !year.trim().equals(String.valueOf(ym.getYear()))) {
            return false;
        }
        try {
            return Integer.parseInt(month.trim()) == ym.getMonthValue();
        } catch (NumberFormatException e) {
            return true;
        }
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
