/*
 * Backend stand-in: the endpoints of shared tools: the city / company / store selector, the picture viewer's voice
 * note, description and fine, and the QR share card's worksite info.
 *
 * Seed sections (after "tools"): "toolsRegions" (provinces with their cities), "toolsCompanies" (companies with the
 * city they are in; stores carry the userId of their company in parentUserId) and "toolsUserRegions" (the city ids
 * each user may choose from). Voice notes and descriptions go to "toolsPhotoNotes", fines to "toolsImgFines".
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ToolsHandler {

    void register(Routes routes) {
        routes.on("api/GetUserSupportCity", ToolsHandler::supportCity);
        routes.on("api/GetUserSupportCompany", ToolsHandler::supportCompany);
        routes.on("api/UoloadPicMp3", ToolsHandler::uploadPicVoice);
        routes.on("api/UoloadPicDesc", ToolsHandler::uploadPicDesc);
        routes.on("api/IllegalFinesForImg", ToolsHandler::illegalFines);
        routes.on("api/GetWorkInfo", ToolsHandler::workInfo);
    }

    // ---- city / company / store selector ----

    /** The city ids the user may choose from (none for an unknown user). */
    static Set<Integer> userCities(Store store, String userId) {
        Set<Integer> ids = new HashSet<>();
        JsonObject entry = store.find("toolsUserRegions", "userId", userId);
        if (entry != null) {
            for (JsonElement e : entry.getAsJsonArray("cityIds")) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    static JsonObject item(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("pId", id);
        o.addProperty("pName", name);
        return o;
    }

    /**
     * GET userId: the provinces holding cities the user may choose; with pid: those cities of province pid (-1: of
     * every province). Answer {"datas": [{pId, pName}]}.
     */
    static Object supportCity(Request r, Store store) {
        Set<Integer> cities = userCities(store, r.str("userId"));
        boolean wantCities = r.has("pid");
        int pid = r.integer("pid", 0);
        JsonArray datas = new JsonArray();
        for (JsonObject province : store.where("toolsRegions", o -> true)) {
            int provinceId = province.get("pId").getAsInt();
            boolean any = false;
            for (JsonElement c : province.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (!cities.contains(city.get("pId").getAsInt())) {
                    continue;
                }
                any = true;
                if (wantCities && (pid == -1 || pid == provinceId)) {
                    datas.add(item(city.get("pId").getAsInt(), city.get("pName").getAsString()));
                }
            }
            if (!wantCities && any) {
                datas.add(item(provinceId, province.get("pName").getAsString()));
            }
        }
        return Reply.ok("datas", datas);
    }

    static JsonObject company(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", c.get("userId").getAsInt());
        o.addProperty("userNickName", c.get("userNickName").getAsString());
        o.addProperty("mendianName", c.get("mendianName").getAsString());
        return o;
    }

    /**
     * GET userId + cityId: the companies in that city (-1: in every city the user may choose), if the user may
     * choose it. GET UserId + TypeId=0: the stores of company UserId. Answer {"company": [...]}.
     */
    static Object supportCompany(Request r, Store store) {
        JsonArray list = new JsonArray();
        if (r.has("TypeId")) {
            int companyId = r.integer("UserId", 0);
            for (JsonObject c : store.where("toolsCompanies",
                    o -> o.get("parentUserId").getAsInt() == companyId && companyId != 0)) {
                list.add(company(c));
            }
        } else {
            Set<Integer> cities = userCities(store, r.str("userId"));
            int cityId = r.integer("cityId", 0);
            for (JsonObject c : store.where("toolsCompanies", o -> o.get("parentUserId").getAsInt() == 0)) {
                int in = c.get("cityId").getAsInt();
                if (cities.contains(in) && (cityId == -1 || cityId == in)) {
                    list.add(company(c));
                }
            }
        }
        return Reply.ok("company", list);
    }

    // ---- picture viewer ----

    static JsonObject photoNote(Store store, String photoId) {
        JsonObject note = store.find("toolsPhotoNotes", "PhotosId", photoId);
        if (note == null) {
            note = new JsonObject();
            note.addProperty("PhotosId", photoId);
            store.add("toolsPhotoNotes", note);
        }
        return note;
    }

    /** POST PhotosId, VideoStream (the recording in Base64): keeps the voice note and answers its mp3Url. */
    static Object uploadPicVoice(Request r, Store store) {
        if (!r.has("PhotosId")) {
            return Reply.fail("图片不存在");
        }
        byte[] audio;
        try {
            audio = Base64.getMimeDecoder().decode(r.str("VideoStream"));
        } catch (IllegalArgumentException e) {
            audio = new byte[0];
        }
        if (audio.length == 0) {
            return Reply.fail("录音为空，请重新录制");
        }
        JsonObject note = photoNote(store, r.str("PhotosId"));
        int n = note.has("voiceCount") ? note.get("voiceCount").getAsInt() + 1 : 1;
        String url = store.saveFile("voice/" + r.str("PhotosId") + "_" + n + ".mp3", audio);
        note.addProperty("voiceCount", n);
        note.addProperty("voiceBytes", audio.length);
        note.addProperty("mp3Url", url);
        JsonObject answer = Reply.ok("上传成功");
        answer.addProperty("mp3Url", url);
        return answer;
    }

    /** POST PhotosId, PhotosDesc (URL-encoded by the app): keeps the photo's description. */
    static Object uploadPicDesc(Request r, Store store) {
        if (!r.has("PhotosId")) {
            return Reply.fail("图片不存在");
        }
        String desc = URLDecoder.decode(r.str("PhotosDesc"), StandardCharsets.UTF_8);
        photoNote(store, r.str("PhotosId")).addProperty("desc", desc);
        return Reply.ok("修改成功");
    }

    /**
     * GET method=insert, user_id, ImgId, intro, fine: records a fine on a picture. Answer {Code: 0, Message} when
     * kept, Code 1 with the reason otherwise.
     */
    static Object illegalFines(Request r, Store store) {
        JsonObject answer = new JsonObject();
        String reason = null;
        double fine = 0;
        try {
            fine = Double.parseDouble(r.str("fine").trim());
        } catch (NumberFormatException e) {
            reason = "请输入正确的罚款金额";
        }
        if (reason == null && fine <= 0) {
            reason = "罚款金额须大于0";
        } else if (reason == null && !"insert".equals(r.str("method"))) {
            reason = "不支持的操作";
        } else if (reason == null && store.find("users", "id", r.str("user_id")) == null) {
            reason = "用户不存在";
        } else if (reason == null && !r.has("ImgId")) {
            reason = "图片不存在";
        }
        if (reason != null) {
            answer.addProperty("Code", 1);
            answer.addProperty("Message", reason);
            return answer;
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("toolsImgFines", "id"));
        record.addProperty("userId", r.integer("user_id", 0));
        record.addProperty("ImgId", r.str("ImgId"));
        record.addProperty("intro", r.str("intro"));
        record.addProperty("fine", fine);
        store.add("toolsImgFines", record);
        answer.addProperty("Code", 0);
        answer.addProperty("Message", "提交成功");
        return answer;
    }

    // ---- QR share card ----

    /** GET jjid: the worksite's name, area, style and owner from the "worksites" section, as Work.JJList. */
    static Object workInfo(Request r, Store store) {
        JsonArray jjList = new JsonArray();
        List<JsonObject> found = store.where("worksites", o -> o.has("JJId") && o.get("JJId").getAsString().equals(r.str("jjid")));
        for (JsonObject w : found) {
            JsonObject o = new JsonObject();
            o.addProperty("JJName", str(w, "JJName"));
            o.addProperty("ActualArea", str(w, "area"));
            o.addProperty("StyleName", str(w, "styleName"));
            o.addProperty("Style", str(w, "styleName"));
            o.addProperty("Proprietor", str(w, "ownerName"));
            jjList.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("JJList", jjList);
        return answer;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
