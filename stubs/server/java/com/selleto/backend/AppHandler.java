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
    }

    // ---- log in ----

    /** GET username, Password (both encrypted), weibind: status 1 with userInfo; -2 when the WeChat id is bound to no one. */
    static Object login(Request r, Store store) {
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
        row.addProperty("ListingsName", str(w, "JJName"));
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
