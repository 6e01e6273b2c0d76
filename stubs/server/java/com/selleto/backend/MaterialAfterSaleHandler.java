/*
 * Backend stand-in: the endpoints of material check, after-sale, add worksite and assign worker.
 *
 * Data (stubs/server/data/seed.json, the sections after "materialAfterSale"):
 *  - materialWorksites: a worksite's material-check header (JJId, JJName, owner, dates, bound budget ysId);
 *  - materialChecks: one material of a worksite (PhotosFolderId, JJId, stage times and flags);
 *  - materialRoles: who shoots a material for a role (PhotosFolderId, roleId, userId, position, pass flag);
 *  - materialPassHistory, materialMeasures (measure values of a material), materialLocations;
 *  - afterSales: after-sale orders (AfterSalesId, PhotosFolderId, JJId, people, price, owner problem, assessment,
 *    videos and their standard videoShootStandard, split at "；"; a CreateDate may be written "today" or "today-N");
 *  - afterSaleComments: suggested evaluation phrases;
 *  - companyStaff: company people without an app login (designers, budget clerks, ...), next to "users";
 *  - pickLists: the fixed lists of the add-worksite pickers (products, standards, house types, styles, budgets ...);
 *  - houseAreas: estates; workerRoles, workers and worksiteWorkers (who is assigned to which worksite / step).
 * Posts change these sections, so later gets return what was posted. The shoot pages of a material (a materialChecks
 * folder) and of an after-sale (an afterSales folder) call paths the craft steps use too (pictures, photos, location,
 * videos, quality problems): those are answered here for these folders and handed on to their handler otherwise.
 */
package com.selleto.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class MaterialAfterSaleHandler {

    /** Rows per page where the app pages with a 0-based "Code"/"code"/"index". */
    static final int PAGE_SIZE = 10;

    void register(Routes routes) {
        // material check
        routes.on("api/GetMaterialDispatchList", MaterialAfterSaleHandler::materialList);
        routes.on("api/PostModifyMaterialDate", MaterialAfterSaleHandler::modifyMaterialDate);
        routes.on("api/IsBindMaterial", MaterialAfterSaleHandler::isBindMaterial);
        routes.on("api/GetMaterialManagerList", MaterialAfterSaleHandler::materialManagerList);
        routes.on("api/GetMaterialHistoryList", MaterialAfterSaleHandler::materialHistory);
        routes.on("api/PostMaterialCheckPass", MaterialAfterSaleHandler::materialPass);
        routes.on("api/UrlGetMaterialLocation", MaterialAfterSaleHandler::materialLocation);
        routes.on("api/GetMaterialQualityCheck", MaterialAfterSaleHandler::materialQualityCheck);
        routes.on("api/PostMaterialUploadQualityCheckPic", MaterialAfterSaleHandler::materialUploadQualityPic);
        routes.on("api/GetMaterialVideos", MaterialAfterSaleHandler::materialVideos);
        routes.on("api/UploadVideoClps", MaterialAfterSaleHandler::materialUploadVideo);
        routes.on("api/GetMaterialPhotos", MaterialAfterSaleHandler::materialPhotos);
        routes.on("api/GetMeasureAttrList", MaterialAfterSaleHandler::measureAttrs);
        routes.on("api/PostMeasureValue", MaterialAfterSaleHandler::measureValue);
        // after-sale
        routes.on("api/GetAfterMarketList", MaterialAfterSaleHandler::afterSaleList);
        routes.on("api/GetAfterSalesUserList", MaterialAfterSaleHandler::afterSalesUsers);
        routes.on("api/ConfirmAfterSales", MaterialAfterSaleHandler::confirmAfterSale);
        routes.on("api/AfterSaleInfo", MaterialAfterSaleHandler::afterSaleInfo);
        routes.on("api/GetAfterSalesImg", MaterialAfterSaleHandler::afterSaleImages);
        routes.on("api/SubmitOwnerEvaluate", MaterialAfterSaleHandler::ownerEvaluate);
        routes.on("api/GetAfterSalesInfo", MaterialAfterSaleHandler::afterSalesInfo);
        routes.on("api/CreateAfterSales", MaterialAfterSaleHandler::createAfterSale);
        routes.on("api/UpdateAfterSalesInfo", MaterialAfterSaleHandler::updateAfterSale);
        routes.on("api/SetAfterSaleMan", MaterialAfterSaleHandler::setAfterSaleMan);
        routes.on("api/AfterSaleEvaluete", MaterialAfterSaleHandler::evaluatePhrases);
        routes.on("api/GetMyInfo", MaterialAfterSaleHandler::myWorksites);
        routes.on("api/GetClerk", MaterialAfterSaleHandler::clerks);
        // add worksite and its pickers
        routes.on("api/GetIsShowManagerPopup", MaterialAfterSaleHandler::showManagerPopup);
        routes.on("api/PostAddWorksite", MaterialAfterSaleHandler::addWorksite);
        routes.on("api/GetZhuangxiuProductList", (r, s) -> pickList(r, s, "products", "GoodsList"));
        routes.on("api/GetCheckStandardList", (r, s) -> pickList(r, s, "standards", "datas"));
        routes.on("api/GetApartmentList", (r, s) -> pickList(r, s, "apartments", "Apartment"));
        routes.on("api/GetDesignerStyleList", (r, s) -> pickList(r, s, "styles", "StyleList"));
        routes.on("api/GetBudgetTemplate", (r, s) -> pickList(r, s, "budgetTemplates", "datas"));
        routes.on("api/GetGetfulfilbudgetlist", MaterialAfterSaleHandler::budgets);
        routes.on("api/GetCounselorList", (r, s) -> people(r, s, "DesignerList", 32));
        routes.on("api/GetDesignerList", (r, s) -> people(r, s, "DesignerList", 13));
        routes.on("api/GetBudgetClerkList", (r, s) -> people(r, s, "DesignerList", 7));
        routes.on("api/GetJianliList", (r, s) -> people(r, s, "DesignerList", 14));
        routes.on("api/GetStoreList", (r, s) -> people(r, s, "DesignerList", 33));
        routes.on("api/GetAllUserList", (r, s) -> people(r, s, "DesignerList", 0));
        routes.on("api/GetUserList", (r, s) -> upperPeople(r, s, "UserList", 35));
        routes.on("api/GetYangFangList", (r, s) -> upperPeople(r, s, "ZList", 0));
        routes.on("api/GetEngineering", (r, s) -> upperPeople(r, s, "datas", 17));
        routes.on("api/GetProjectSupervisor", (r, s) -> upperPeople(r, s, "datas", 14));
        routes.on("api/ProjectManagerLsit", MaterialAfterSaleHandler::projectManagers);
        routes.on("api/GetPersonInfo", MaterialAfterSaleHandler::personInfo);
        routes.on("api/AddDesigner", (r, s) -> addPerson(r, s, 13, "SJSAdd"));
        routes.on("api/AddJianli", (r, s) -> addPerson(r, s, 14, "JlAdd"));
        routes.on("api/AddManager", (r, s) -> addPerson(r, s, 35, null));
        routes.on("api/AddBudgetClerk", (r, s) -> addPerson(r, s, 7, "SJSAdd"));
        routes.on("api/AddCounselor", (r, s) -> addPerson(r, s, 32, null));
        routes.on("api/UpdatePersonInfo", MaterialAfterSaleHandler::updatePerson);
        routes.on("api/AddOwner", MaterialAfterSaleHandler::addOwner);
        routes.on("api/PostAddBuilding", MaterialAfterSaleHandler::addBuilding);
        // assign worker
        routes.on("api/GetWorkerRole", MaterialAfterSaleHandler::workerRoles);
        routes.on("api/GetWorkerList", MaterialAfterSaleHandler::workerList);
        routes.on("api/GetWorkerListJiangliUrl", MaterialAfterSaleHandler::workerList);
        routes.on("api/GetWorkerListUrl", MaterialAfterSaleHandler::workerTypesAndWorkers);
        routes.on("api/PostAddWorkerType", MaterialAfterSaleHandler::addWorkerType);
        routes.on("api/GetRegistWorker", MaterialAfterSaleHandler::registeredWorker);
        routes.on("api/PostRegistWorker", MaterialAfterSaleHandler::registerWorker);
        routes.on("api/GetSchedulingListRul", MaterialAfterSaleHandler::scheduling);
        routes.on("api/PostSetWorkTimeUrl", MaterialAfterSaleHandler::setWorkTime);
        routes.on("api/PostPassDelay", MaterialAfterSaleHandler::passDelay);
        routes.on("api/PostAssignWorker", MaterialAfterSaleHandler::assignWorkerByDate);
        // paths other areas' screens call too: taken here only when no earlier handler has them
        onIfFree(routes, "api/PostAssignWorkerNew", MaterialAfterSaleHandler::assignWorkers);
        onIfFree(routes, "api/GetHouseAreaList", MaterialAfterSaleHandler::houseAreas);
        onIfFree(routes, "api/GetNewJjlist", MaterialAfterSaleHandler::worksiteNodes);
        // the shoot pages' paths the craft steps use too: a material folder (materialChecks) or an after-sale folder
        // (afterSales) is answered here, anything else by the handler that has the path
        routes.before("api/UrlDeleteStandardPic", theirs -> (r, s) -> materialImg(s, r.str("StandardImgId")) != null
                ? deleteMaterialPic(r, s) : theirs.answer(r, s));
        routes.before("api/UploadPhotoClps", theirs -> (r, s) -> isMaterial(s, r.str("PhotosFolderId"))
                ? materialUploadPhotos(r, s) : theirs.answer(r, s));
        routes.before("api/UrlUploadLocation", theirs -> (r, s) -> isMaterial(s, r.str("PhotosFolderId"))
                || isAfterSale(s, r.str("PhotosFolderId")) ? uploadFolderLocation(r, s) : theirs.answer(r, s));
        routes.before("api/UrlGetLocation", theirs -> (r, s) -> isAfterSale(s, r.str("PhotosFolderId"))
                ? afterSaleLocation(r, s) : theirs.answer(r, s));
        routes.before("api/GetQualityproblemList", theirs -> (r, s) -> isMaterial(s, r.str("PhotosFolderId"))
                ? materialProblems(r, s) : theirs.answer(r, s));
        routes.before("api/PostQualityproblem", theirs -> (r, s) -> isMaterial(s, r.str("stepId"))
                ? materialProblem(r, s) : theirs.answer(r, s));
        routes.before("api/GetWorkSiteVideos", theirs -> (r, s) -> isAfterSale(s, r.str("stepId"))
                ? afterSaleVideos(r, s) : theirs.answer(r, s));
        routes.before("api/UploadVideo", theirs -> (r, s) -> isAfterSale(s, r.str("photosFolderId"))
                ? afterSaleUploadVideo(r, s) : theirs.answer(r, s));
        // the user's upload address: a problem of a material, a video of an after-sale
        routes.before("api/UrlUploadStandardPic", theirs -> (r, s) -> "problem".equals(r.str("UpType")) && isMaterial(s, r.str("stepId"))
                ? materialProblem(r, s) : "video".equals(r.str("UpType")) && isAfterSale(s, r.str("photosFolderId"))
                ? afterSaleUploadVideo(r, s) : theirs.answer(r, s));
    }

    static boolean isMaterial(Store s, String folderId) {
        return !folderId.isEmpty() && s.find("materialChecks", "PhotosFolderId", folderId) != null;
    }

    static boolean isAfterSale(Store s, String folderId) {
        return !folderId.isEmpty() && s.find("afterSales", "PhotosFolderId", folderId) != null;
    }

    private static void onIfFree(Routes routes, String path, Routes.Endpoint endpoint) {
        if (routes.find(path) == null) {
            routes.on(path, endpoint);
        }
    }

    // ================= material check =================

    /** GET JJID: the worksite's header and its materials (status 3 when the worksite has none). */
    static Object materialList(Request r, Store s) {
        String jjId = r.str("JJID");
        JsonObject site = s.find("materialWorksites", "JJId", jjId);
        List<JsonObject> rows = s.where("materialChecks", m -> jjId.equals(str(m, "JJId")));
        if (rows.isEmpty()) {
            JsonObject none = Reply.fail("暂无材料");
            none.addProperty("status", 3);
            return none;
        }
        JsonObject datas = new JsonObject();
        datas.add("listData", array(rows));
        datas.addProperty("startsTime", site == null ? "" : str(site, "startsTime"));
        datas.addProperty("endTime", site == null ? "" : str(site, "endTime"));
        datas.addProperty("numberDay", site == null ? 0 : integer(site, "numberDay"));
        return Reply.ok("datas", datas);
    }

    /** POST PhotosFolderId, ExecutionDate, XgCNum: sets the planned arrival time and the budget number. */
    static Object modifyMaterialDate(Request r, Store s) {
        JsonObject m = s.find("materialChecks", "PhotosFolderId", r.str("PhotosFolderId"));
        if (m == null) {
            return Reply.fail("材料不存在");
        }
        if (!r.has("ExecutionDate")) {
            return Reply.fail("请选择到货时间");
        }
        int num;
        try {
            num = Integer.parseInt(r.str("XgCNum").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("预算数量不正确");
        }
        m.addProperty("SetGoodsTime", r.str("ExecutionDate"));
        m.addProperty("Budgetnumber", num);
        m.addProperty("IsSetGoods", 1);
        return Reply.ok("设置成功");
    }

    /** GET JJId: status 1 with the bound budget's ysId, else a refusal. */
    static Object isBindMaterial(Request r, Store s) {
        JsonObject site = s.find("materialWorksites", "JJId", r.str("JJId"));
        if (site == null || integer(site, "ysId") <= 0) {
            return Reply.fail("该工地未绑定材料预算");
        }
        JsonObject ok = Reply.ok("已绑定");
        ok.addProperty("ysId", integer(site, "ysId"));
        return ok;
    }

    /** GET photosFolderId: worksite info, the worksite's people and the four shooting roles of this material. */
    static Object materialManagerList(Request r, Store s) {
        JsonObject m = s.find("materialChecks", "PhotosFolderId", r.str("photosFolderId"));
        if (m == null) {
            return Reply.fail("材料不存在");
        }
        JsonObject site = s.find("materialWorksites", "JJId", str(m, "JJId"));
        JsonObject answer = Reply.ok("成功");
        JsonObject info = new JsonObject();
        for (String f : new String[]{"JJName", "yName", "yTel", "startDay", "area", "Apartment", "style", "startDate"}) {
            info.addProperty(f, site == null ? "" : str(site, f));
        }
        answer.add("jjInfo", info);
        JsonArray top = new JsonArray();
        List<JsonObject> roles = s.where("materialRoles", x -> str(m, "PhotosFolderId").equals(str(x, "PhotosFolderId")));
        for (JsonObject role : roles) {
            if (integer(role, "userId") == 0) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("userId", integer(role, "userId"));
            p.addProperty("userNickName", str(role, "userNickName"));
            p.addProperty("roleName", str(role, "roleName"));
            p.addProperty("userImg", str(role, "userImg"));
            p.addProperty("userTel", str(role, "userTel"));
            top.add(p);
        }
        answer.add("topUserData", top);
        answer.add("userData", array(roles));
        return answer;
    }

    /** GET PhotosFolderId, UserId: the pass/fail history of one shooter (status 0 when there is none). */
    static Object materialHistory(Request r, Store s) {
        List<JsonObject> rows = s.where("materialPassHistory", h -> r.str("PhotosFolderId").equals(str(h, "PhotosFolderId"))
                && r.str("UserId").equals(str(h, "UserId")));
        if (rows.isEmpty()) {
            return Reply.fail("暂无记录");
        }
        return Reply.ok("datas", array(rows));
    }

    /** POST loginUserId, photosFolderId, userId, isPassed: only a supervisor or project manager may pass or fail. */
    static Object materialPass(Request r, Store s) {
        JsonObject login = s.find("users", "id", r.str("loginUserId"));
        int duty = login == null ? 0 : integer(login, "userDuty");
        if (duty != 14 && duty != 35) {
            return Reply.fail("没有权限");
        }
        JsonObject role = null;
        for (JsonObject x : s.where("materialRoles", x -> r.str("photosFolderId").equals(str(x, "PhotosFolderId"))
                && r.str("userId").equals(str(x, "userId")))) {
            role = x;
        }
        if (role == null) {
            return Reply.fail("该人员未参与此材料");
        }
        String passed = "1".equals(r.str("isPassed")) ? "1" : "0";
        role.addProperty("isPassed", Integer.parseInt(passed));
        JsonObject h = new JsonObject();
        h.addProperty("Id", String.valueOf(s.nextId("materialPassHistory", "Id")));
        h.addProperty("PhotosFolderId", r.str("photosFolderId"));
        h.addProperty("UserId", r.str("userId"));
        h.addProperty("Passed", passed);
        h.addProperty("PassUser", str(login, "trueName"));
        h.addProperty("PassTime", now());
        h.addProperty("State", "1");
        s.add("materialPassHistory", h);
        return Reply.ok("1".equals(passed) ? "已设置为通过" : "已设置为未通过");
    }

    /** GET PhotosFolderId, RoleId: the position uploaded for this folder and role (also after-sale folders). */
    static Object materialLocation(Request r, Store s) {
        List<JsonObject> rows = s.where("materialLocations", l -> r.str("PhotosFolderId").equals(str(l, "PhotosFolderId"))
                && (!r.has("RoleId") || r.str("RoleId").equals(str(l, "RoleId"))));
        if (rows.isEmpty()) {
            return Reply.fail("未上传位置");
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : rows) {
            JsonObject p = new JsonObject();
            p.addProperty("positionId", str(l, "positionId"));
            p.addProperty("createDate", str(l, "createDate"));
            p.addProperty("intro", str(l, "intro"));
            list.add(p);
        }
        return Reply.ok("positionList", list);
    }

    /** GET PhotosFolderId: the quality standards of a material with their uploaded photos. */
    static Object materialQualityCheck(Request r, Store s) {
        JsonObject m = s.find("materialChecks", "PhotosFolderId", r.str("PhotosFolderId"));
        if (m == null) {
            return Reply.fail("材料不存在");
        }
        JsonArray standards = m.has("standard") ? m.getAsJsonArray("standard") : new JsonArray();
        return Reply.ok("standard", standards);
    }

    /** POST photosFolderId, a_<standardId> files: the photos go under their standards. */
    static Object materialUploadQualityPic(Request r, Store s) {
        JsonObject m = s.find("materialChecks", "PhotosFolderId", r.str("photosFolderId"));
        if (m == null) {
            return Reply.fail("材料不存在");
        }
        if (r.files.isEmpty()) {
            return Reply.fail("没有上传的图片");
        }
        JsonArray standards = m.has("standard") ? m.getAsJsonArray("standard") : new JsonArray();
        int added = 0;
        for (String key : r.files.keySet()) {
            String id = key.replaceAll("#\\d+$", "").replaceFirst("^a_", "");
            for (JsonElement e : standards) {
                JsonObject st = e.getAsJsonObject();
                if (id.equals(str(st, "standardId"))) {
                    JsonArray imgs = st.has("imgList") && st.get("imgList").isJsonArray() ? st.getAsJsonArray("imgList") : new JsonArray();
                    int imgId = nextMaterialImgId(s);
                    JsonObject img = new JsonObject();
                    img.addProperty("imgId", String.valueOf(imgId));
                    img.addProperty("standardId", id);
                    img.addProperty("imgUrl", WorksiteHandler.fileUrl(s, "material", imgId, r, key));
                    img.addProperty("smallImgUrl", WorksiteHandler.fileUrl(s, "material/small", imgId, r, key));
                    img.addProperty("type", 0);
                    imgs.add(img);
                    st.add("imgList", imgs);
                    added++;
                }
            }
        }
        return added == 0 ? Reply.fail("验收标准不存在") : Reply.ok("上传成功");
    }

    /** GET PhotosFolderId, RoleId: the videos of one role and the company's video shooting standard. */
    static Object materialVideos(Request r, Store s) {
        JsonObject role = materialRole(s, r.str("PhotosFolderId"), r.str("RoleId"));
        if (role == null) {
            return Reply.fail("没有该角色的拍摄");
        }
        JsonObject answer = Reply.ok("videoList", role.has("videoList") ? role.get("videoList") : new JsonArray());
        JsonObject site = s.find("materialWorksites", "JJId", str(s.find("materialChecks", "PhotosFolderId", r.str("PhotosFolderId")), "JJId"));
        answer.add("standardShoot", site != null && site.has("standardShoot") ? site.get("standardShoot") : new JsonArray());
        return answer;
    }

    /** POST PhotosFolderId, a_<roleId> file: adds the video to that role. */
    static Object materialUploadVideo(Request r, Store s) {
        if (r.files.isEmpty()) {
            return Reply.fail("没有上传的视频");
        }
        String key = r.files.keySet().iterator().next();
        JsonObject role = materialRole(s, r.str("PhotosFolderId"), key.replaceAll("#\\d+$", "").replaceFirst("^a_", ""));
        if (role == null) {
            return Reply.fail("没有该角色的拍摄");
        }
        JsonArray videos = role.has("videoList") ? role.getAsJsonArray("videoList") : new JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("videoUrl", s.saveFile("material/" + r.fileNames.get(key), r.files.get(key)));
        v.addProperty("videoImg", "");
        v.addProperty("type", 0);
        videos.add(v);
        role.add("videoList", videos);
        role.addProperty("isPsVideo", 1);
        return Reply.ok("上传成功");
    }

    /** GET PhotosFolderId, RoleId: the photos of one role. */
    static Object materialPhotos(Request r, Store s) {
        JsonObject role = materialRole(s, r.str("PhotosFolderId"), r.str("RoleId"));
        if (role == null) {
            return Reply.fail("没有该角色的拍摄");
        }
        return Reply.ok("JJImgList", role.has("JJImgList") ? role.get("JJImgList") : new JsonArray());
    }

    /** GET PhotosFolderId: the measure attributes of a material and their values. */
    static Object measureAttrs(Request r, Store s) {
        List<JsonObject> rows = s.where("materialMeasures", x -> r.str("PhotosFolderId").equals(str(x, "PhotosFolderId")));
        if (rows.isEmpty()) {
            return Reply.fail("暂无测量项");
        }
        JsonArray items = new JsonArray();
        for (JsonObject x : rows) {
            JsonObject i = new JsonObject();
            i.addProperty("inputId", integer(x, "inputId"));
            i.addProperty("inputKey", str(x, "inputKey"));
            i.addProperty("inputVlue", str(x, "inputVlue"));
            items.add(i);
        }
        return Reply.ok("inputItems", items);
    }

    /** POST id, value, photosFolderId: saves one measure value. */
    static Object measureValue(Request r, Store s) {
        JsonObject x = s.find("materialMeasures", "inputId", r.str("id"));
        if (x == null || !r.str("photosFolderId").equals(str(x, "PhotosFolderId"))) {
            return Reply.fail("测量项不存在");
        }
        x.addProperty("inputVlue", r.str("value"));
        return Reply.ok("保存成功");
    }

    private static JsonObject materialRole(Store s, String folderId, String roleId) {
        for (JsonObject x : s.where("materialRoles", x -> folderId.equals(str(x, "PhotosFolderId")) && roleId.equals(str(x, "roleId")))) {
            return x;
        }
        return null;
    }

    /** The standard holding an uploaded quality picture of a material, or null. */
    static JsonObject materialImg(Store s, String imgId) {
        for (JsonObject m : s.where("materialChecks", m -> true)) {
            for (JsonElement st : WorksiteHandler.array(m, "standard")) {
                for (JsonElement i : WorksiteHandler.array(st.getAsJsonObject(), "imgList")) {
                    if (!imgId.isEmpty() && imgId.equals(str(i.getAsJsonObject(), "imgId"))) {
                        return st.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** One more than every picture id of the materials (quality pictures and the roles' photos). */
    private static int nextMaterialImgId(Store s) {
        int max = 7000;
        for (JsonObject m : s.where("materialChecks", m -> true)) {
            for (JsonElement st : WorksiteHandler.array(m, "standard")) {
                for (JsonElement i : WorksiteHandler.array(st.getAsJsonObject(), "imgList")) {
                    max = Math.max(max, integer(i.getAsJsonObject(), "imgId"));
                }
            }
        }
        for (JsonObject role : s.where("materialRoles", x -> true)) {
            for (JsonElement i : WorksiteHandler.array(role, "JJImgList")) {
                max = Math.max(max, integer(i.getAsJsonObject(), "PhotosId"));
            }
        }
        return max + 1;
    }

    /** POST StandardImgId: removes an uploaded quality picture of a material. */
    static Object deleteMaterialPic(Request r, Store s) {
        JsonArray imgs = materialImg(s, r.str("StandardImgId")).getAsJsonArray("imgList");
        for (int i = 0; i < imgs.size(); i++) {
            if (r.str("StandardImgId").equals(str(imgs.get(i).getAsJsonObject(), "imgId"))) {
                imgs.remove(i);
                break;
            }
        }
        return Reply.ok("删除成功");
    }

    /** POST PhotosFolderId, files a_<roleId>: the photos of that role's shooting of the material. */
    static Object materialUploadPhotos(Request r, Store s) {
        if (r.files.isEmpty()) {
            return Reply.fail("没有上传图片");
        }
        int added = 0;
        for (String key : r.files.keySet()) {
            JsonObject role = materialRole(s, r.str("PhotosFolderId"), key.replaceAll("#\\d+$", "").replaceFirst("^a_", ""));
            if (role == null) {
                continue;
            }
            JsonArray imgs = WorksiteHandler.array(role, "JJImgList");
            int id = nextMaterialImgId(s);
            JsonObject img = new JsonObject();
            img.addProperty("type", 0);
            img.addProperty("PhotosId", String.valueOf(id));
            img.addProperty("ImgUrl", WorksiteHandler.fileUrl(s, "material/photo/small", id, r, key));
            img.addProperty("bigImg", WorksiteHandler.fileUrl(s, "material/photo", id, r, key));
            img.addProperty("isChecked", false);
            img.addProperty("MP3Url", "");
            img.addProperty("PictureDesc", "");
            imgs.add(img);
            role.add("JJImgList", imgs);
            role.addProperty("isPsImg", 1);
            added++;
        }
        return added == 0 ? Reply.fail("没有该角色的拍摄") : Reply.ok("上传成功");
    }

    /**
     * POST PhotosFolderId, Intro, userId: the position of a material folder (userId is the shooting role's id as the
     * material page sends it, or the shooter's user id) or of an after-sale folder (the after-sale person's).
     */
    static Object uploadFolderLocation(Request r, Store s) {
        if (!r.has("Intro")) {
            return Reply.fail("定位地址为空");
        }
        String folder = r.str("PhotosFolderId");
        String roleId = "";
        for (JsonObject x : s.where("materialRoles", x -> folder.equals(str(x, "PhotosFolderId"))
                && (r.str("userId").equals(str(x, "roleId")) || r.str("userId").equals(str(x, "userId"))))) {
            roleId = str(x, "roleId");
            x.addProperty("intro", r.str("Intro"));
            x.addProperty("createDate", now());
        }
        JsonObject user = s.find("users", "id", r.str("userId"));
        if (roleId.isEmpty() && isAfterSale(s, folder)) {
            roleId = user == null ? "" : str(user, "userDuty");
        }
        if (roleId.isEmpty()) {
            return Reply.fail("没有该角色的拍摄");
        }
        JsonObject l = new JsonObject();
        l.addProperty("positionId", String.valueOf(s.nextId("materialLocations", "positionId")));
        l.addProperty("PhotosFolderId", folder);
        l.addProperty("RoleId", roleId);
        l.addProperty("createDate", now());
        l.addProperty("intro", r.str("Intro"));
        s.add("materialLocations", l);
        return Reply.ok("定位上传成功");
    }

    /** GET PhotosFolderId, userId: the quality problems of a material. */
    static Object materialProblems(Request r, Store s) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : s.where("qualityProblems", p -> r.str("PhotosFolderId").equals(str(p, "stepId")))) {
            rows.add(p.deepCopy());
        }
        return Reply.ok("qualityProblemList", rows);
    }

    /**
     * POST (multipart) stepId (the material's folder), userId, the problem's fields, qualityProblemId (an existing
     * one is edited), files "q_*" (before) and "h_*" (after rectifying): a quality problem of a material.
     */
    static Object materialProblem(Request r, Store s) {
        JsonObject m = s.find("materialChecks", "PhotosFolderId", r.str("stepId"));
        JsonObject p = r.has("qualityProblemId") ? s.find("qualityProblems", "qualityProblemId", r.str("qualityProblemId")) : null;
        if (p == null && !r.has("qualityContent")) {
            return Reply.fail("请填写问题描述");
        }
        String userName = WorksiteHandler.userName(s, r.str("userId"));
        if (p == null) {
            int id = s.nextId("qualityProblems", "qualityProblemId");
            JsonObject site = s.find("materialWorksites", "JJId", str(m, "JJId"));
            p = s.add("qualityProblems", new JsonObject());
            p.addProperty("qualityProblemId", String.valueOf(id));
            p.addProperty("stepId", str(m, "PhotosFolderId"));
            p.addProperty("PhotosFolderId", str(m, "PhotosFolderId"));
            p.addProperty("JJId", str(m, "JJId"));
            p.addProperty("JJid", integer(m, "JJId"));
            p.addProperty("ListringsName", str(site, "JJName"));
            p.addProperty("JJParticularsName", str(m, "MaterialName"));
            p.addProperty("userId", r.str("userId"));
            p.addProperty("userNickName", userName);
            p.addProperty("qUserId", r.integer("userId", 0));
            p.addProperty("qUserNickName", userName);
            p.addProperty("createDate", WorksiteHandler.now());
            p.addProperty("qCreateDate", WorksiteHandler.now());
            p.addProperty("Status", 0);
        }
        for (String f : new String[]{"qualityContent", "resolveStatus", "resolveMesure", "problemYinhuan",
                "shiGongFangMesure", "selletoMesure", "openType", "problemStandard", "PunishedUserName"}) {
            if (r.params.containsKey(f)) {
                p.addProperty(f, r.str(f));
            }
        }
        for (String f : new String[]{"PunishedUserId", "PunishedMoney"}) {
            if (r.params.containsKey(f)) {
                p.addProperty(f, r.integer(f, 0));
            }
        }
        if (r.params.containsKey("rectificationDay")) {
            p.addProperty("RectificationDay", r.integer("rectificationDay", 0));
        }
        for (String key : r.files.keySet()) {
            boolean after = key.startsWith("h_");
            JsonArray list = WorksiteHandler.array(p, after ? "hImgList" : "qImgList");
            p.add(after ? "hImgList" : "qImgList", list);
            int id = WorksiteHandler.nextImgId(s);
            JsonObject img = new JsonObject();
            img.addProperty("imgId", String.valueOf(id));
            img.addProperty("type", after ? 1 : 0);
            img.addProperty("stepId", str(p, "stepId"));
            img.addProperty("JJId", str(p, "JJId"));
            img.addProperty("qualityProblemId", str(p, "qualityProblemId"));
            img.addProperty("imgUrl", WorksiteHandler.fileUrl(s, "problem", id, r, key));
            img.addProperty("smallImg", WorksiteHandler.fileUrl(s, "problem/small", id, r, key));
            list.add(img);
        }
        p.addProperty("qlistSize", WorksiteHandler.array(p, "qImgList").size());
        p.addProperty("hlistSize", WorksiteHandler.array(p, "hImgList").size());
        JsonArray rows = new JsonArray();
        rows.add(p.deepCopy());
        return Reply.ok("qualityProblemList", rows);
    }

    // ================= after-sale =================

    /**
     * GET UserId, Code (page), KeyWords and either statisticsKey/startDate/endDate or isSelf, Year, Month,
     * AfterSalesUserId, AssignStatus (1 assigned, 2 not), CompleteStatus (1 done, 2 not). isSelf=1 keeps the orders
     * the user takes part in.
     */
    static Object afterSaleList(Request r, Store s) {
        resolveDays(s);
        String userId = r.str("UserId");
        String key = r.str("KeyWords").trim();
        Predicate<JsonObject> test = a -> key.isEmpty() || str(a, "JJName").contains(key);
        if (r.has("statisticsKey")) {
            String from = r.str("startDate");
            String to = r.str("endDate");
            test = test.and(a -> inRange(str(a, "CreateDate"), from, to));
        } else {
            if ("1".equals(r.str("isSelf"))) {
                test = test.and(a -> userId.equals(str(a, "AfterSalesUserId")) || userId.equals(str(a, "UserId"))
                        || userId.equals(str(a, "GcbUserId")) || userId.equals(str(a, "AfterSalesClerkUserId")));
            }
            String year = r.str("Year");
            String month = r.str("Month");
            if (!year.isEmpty()) {
                test = test.and(a -> str(a, "CreateDate").startsWith(year));
            }
            if (!month.isEmpty() && !"全部".equals(month)) {
                String mm = month.length() == 1 ? "0" + month : month;
                test = test.and(a -> str(a, "CreateDate").startsWith(year + "-" + mm));
            }
            if (r.has("AfterSalesUserId")) {
                test = test.and(a -> r.str("AfterSalesUserId").equals(str(a, "AfterSalesUserId")));
            }
            int assign = r.integer("AssignStatus", 0);
            if (assign == 1 || assign == 2) {
                test = test.and(a -> (integer(a, "AfterSalesUserId") > 0) == (assign == 1));
            }
            int complete = r.integer("CompleteStatus", 0);
            if (complete == 1 || complete == 2) {
                test = test.and(a -> "整改合格".equals(str(a, "StrStatus")) == (complete == 1));
            }
        }
        List<JsonObject> rows = s.where("afterSales", test);
        int page = Math.max(0, r.integer("Code", 0));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject a = rows.get(i);
            JsonObject row = new JsonObject();
            for (String f : new String[]{"AfterSalesId", "JJId", "PhotosFolderId", "IsConfirm"}) {
                row.addProperty(f, integer(a, f));
            }
            for (String f : new String[]{"JJName", "CreateDate", "AfterSalesUserName", "StrStatus"}) {
                row.addProperty(f, str(a, f));
            }
            out.add(row);
        }
        return Reply.ok("datas", out);
    }

    /** GET year, month, userId: the after-sale people of that period with their order counts. */
    static Object afterSalesUsers(Request r, Store s) {
        resolveDays(s);
        String prefix = r.str("year") + (r.has("month") && !"全部".equals(r.str("month"))
                ? "-" + (r.str("month").length() == 1 ? "0" : "") + r.str("month") : "");
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject a : s.where("afterSales", a -> integer(a, "AfterSalesUserId") > 0 && str(a, "CreateDate").startsWith(prefix))) {
            String id = str(a, "AfterSalesUserId");
            if (seen.contains(id)) {
                continue;
            }
            seen.add(id);
            JsonObject p = new JsonObject();
            p.addProperty("UserId", Integer.parseInt(id));
            p.addProperty("UserNickName", str(a, "AfterSalesUserName"));
            p.addProperty("Total", s.where("afterSales", b -> id.equals(str(b, "AfterSalesUserId")) && str(b, "CreateDate").startsWith(prefix)).size());
            out.add(p);
        }
        return Reply.ok("datas", out);
    }

    /** POST AfterSalesId, status (1 agree, 0 disagree). */
    static Object confirmAfterSale(Request r, Store s) {
        JsonObject a = s.find("afterSales", "AfterSalesId", r.str("AfterSalesId"));
        if (a == null) {
            return Reply.fail("售后单不存在");
        }
        if (integer(a, "IsConfirm") == 1) {
            return Reply.fail("该售后已确认");
        }
        a.addProperty("IsConfirm", 1);
        a.addProperty("Agree", r.integer("status", 0));
        return Reply.ok("操作成功");
    }

    /** GET photosFolderId: the after-sale detail (worksite, owner problem, after-sale person, assessment). */
    static Object afterSaleInfo(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("photosFolderId"));
        if (a == null) {
            return Reply.fail("售后不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("jjId", integer(a, "JJId"));
        info.addProperty("jjName", str(a, "JJName"));
        for (String f : new String[]{"listingsImg", "roomNumber", "yezhuName", "yezhuTel", "address", "yezhuSay", "yezhuAddDate", "afVideo"}) {
            info.addProperty(f, str(a, f));
        }
        info.add("yezhuImg", a.has("yezhuImg") ? a.get("yezhuImg") : new JsonArray());
        info.add("afImg", a.has("afImg") ? a.get("afImg") : new JsonArray());
        info.addProperty("afUserId", integer(a, "AfterSalesUserId"));
        info.addProperty("afName", str(a, "AfterSalesUserName"));
        info.addProperty("afUserImg", "");
        info.addProperty("afAverageScore", a.has("afAverageScore") ? a.get("afAverageScore").getAsFloat() : 0f);
        JsonObject assess = a.has("assessInfo") ? a.getAsJsonObject("assessInfo") : new JsonObject();
        if (!assess.has("AssessList")) {
            assess.add("AssessList", new JsonArray());
        }
        info.add("assessInfo", assess);
        return Reply.ok("info", info);
    }

    /** GET PhotosFolderId: the positions uploaded for an after-sale folder, newest first (the shoot page's location). */
    static Object afterSaleLocation(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("PhotosFolderId"));
        List<JsonObject> rows = s.where("materialLocations", l -> r.str("PhotosFolderId").equals(str(l, "PhotosFolderId")));
        if (rows.isEmpty()) {
            return Reply.fail("暂无定位");
        }
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject p = new JsonObject();
            p.addProperty("stepId", r.str("PhotosFolderId"));
            p.addProperty("PositionId", str(rows.get(i), "positionId"));
            p.addProperty("CreateDate", str(rows.get(i), "createDate"));
            p.addProperty("JJId", str(a, "JJId"));
            p.addProperty("Intro", str(rows.get(i), "intro"));
            list.add(p);
        }
        return Reply.ok("PositionList", list);
    }

    /** GET stepId (the after-sale's folder), userId: the after-sale's videos and its video standard. */
    static Object afterSaleVideos(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("stepId"));
        JsonObject answer = Reply.ok("videoList", WorksiteHandler.array(a, "videoList"));
        answer.add("standardShoot", WorksiteHandler.videoStandard(a));
        return answer;
    }

    /** POST (multipart) photosFolderId, duration, file ImgUrl: a video of the after-sale. */
    static Object afterSaleUploadVideo(Request r, Store s) {
        if (!r.files.containsKey("ImgUrl")) {
            return Reply.fail("没有上传视频");
        }
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("photosFolderId"));
        JsonArray videos = WorksiteHandler.array(a, "videoList");
        int id = 1;
        for (JsonObject other : s.where("afterSales", x -> true)) {
            for (JsonElement v : WorksiteHandler.array(other, "videoList")) {
                id = Math.max(id, integer(v.getAsJsonObject(), "id") + 1);
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("stepId", integer(a, "PhotosFolderId"));
        v.addProperty("videoUrl", WorksiteHandler.fileUrl(s, "aftersale/video", id, r, "ImgUrl"));
        v.addProperty("videoImg", "");
        v.addProperty("type", 0);
        videos.add(v);
        a.add("videoList", videos);
        a.addProperty("afVideo", str(v, "videoUrl"));
        return Reply.ok("上传成功");
    }

    /** GET photosFolderId: the after-sale's image groups and the fields of the after-sale shoot page. */
    static Object afterSaleImages(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("photosFolderId"));
        if (a == null) {
            return Reply.fail("售后不存在");
        }
        JsonObject d = new JsonObject();
        for (String group : new String[]{"Survey", "Budget", "Rectify"}) {
            JsonObject g = a.has(group) ? a.getAsJsonObject(group) : new JsonObject();
            if (!g.has("Imglist")) {
                g.add("Imglist", new JsonArray());
            }
            d.add(group, g);
        }
        d.addProperty("AfterSalesId", integer(a, "AfterSalesId"));
        d.addProperty("Price", integer(a, "Price"));
        d.addProperty("RectifyDay", integer(a, "RectifyDay"));
        for (String f : new String[]{"Responsible", "Intro", "StrStatus"}) {
            d.addProperty(f, str(a, f));
        }
        return Reply.ok("datas", d);
    }

    /**
     * POST UrlUploadStandardPic with UpType=aftersale (the after-sale shoot page): afterSalesId, UserId, and either
     * the page's fields (Price, Intro, RectifyDay, Responsible, StrStatus) or one photo under its group
     * ("Survey", "budget", "rectify", also sent as "type"), which joins that group by the user.
     */
    static Object afterSaleUpload(Request r, Store s) {
        JsonObject a = s.find("afterSales", "AfterSalesId", r.str("afterSalesId"));
        if (a == null) {
            return Reply.fail("售后不存在");
        }
        if (r.files.isEmpty()) {
            for (String f : new String[]{"Price", "RectifyDay"}) {
                if (r.has(f)) {
                    a.addProperty(f, r.integer(f, 0));
                }
            }
            for (String f : new String[]{"Intro", "Responsible", "StrStatus"}) {
                if (r.has(f)) {
                    a.addProperty(f, r.str(f));
                }
            }
            return Reply.ok("保存成功");
        }
        String type = r.str("type");
        String group = "budget".equalsIgnoreCase(type) ? "Budget" : "rectify".equalsIgnoreCase(type) ? "Rectify" : "Survey";
        JsonObject g = a.has(group) ? a.getAsJsonObject(group) : new JsonObject();
        JsonObject user = s.find("users", "id", r.str("UserId"));
        g.addProperty("UserId", r.integer("UserId", 0));
        g.addProperty("UserNickName", user == null ? "" : str(user, "trueName"));
        g.addProperty("CreateDate", now());
        JsonArray imgs = g.has("Imglist") ? g.getAsJsonArray("Imglist") : new JsonArray();
        JsonObject answer = Reply.ok("上传成功");
        int next = 8001;
        for (JsonObject other : s.where("afterSales", x -> true)) {
            for (String og : new String[]{"Survey", "Budget", "Rectify"}) {
                next += other.has(og) && other.getAsJsonObject(og).has("Imglist") ? other.getAsJsonObject(og).getAsJsonArray("Imglist").size() : 0;
            }
        }
        for (String key : r.files.keySet()) {
            int id = next++;
            JsonObject img = new JsonObject();
            img.addProperty("ImgId", String.valueOf(id));
            img.addProperty("ImgUrl", s.saveFile("aftersale/" + id + "_" + r.fileNames.get(key), r.files.get(key)));
            img.addProperty("SmallImgUrl", str(img, "ImgUrl"));
            img.addProperty("type", 0);
            imgs.add(img);
            answer.addProperty("PhotosId", String.valueOf(id));
            answer.addProperty("imgUrl", str(img, "ImgUrl"));
        }
        g.add("Imglist", imgs);
        a.add(group, g);
        return answer;
    }

    /** POST PhotosFolderId, assessScore ("21:x|22:y|..."), assess (level), content: the owner's evaluation, once. */
    static Object ownerEvaluate(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("PhotosFolderId"));
        JsonArray result = new JsonArray();
        JsonObject isTrue = new JsonObject();
        if (a == null) {
            isTrue.addProperty("IsTrue", "售后不存在");
        } else if (a.has("assessInfo") && !str(a.getAsJsonObject("assessInfo"), "AssessCon").isEmpty()) {
            isTrue.addProperty("IsTrue", "已评价");
        } else if (r.str("content").trim().isEmpty()) {
            isTrue.addProperty("IsTrue", "请填写评价内容");
        } else {
            JsonObject assess = new JsonObject();
            assess.addProperty("AssessCon", r.str("content"));
            assess.addProperty("CreateDate", now());
            assess.addProperty("AssessId", r.integer("assess", 0));
            JsonArray list = new JsonArray();
            String[] names = {"服务态度", "整改速度", "整改质量", "现场整洁", "沟通及时"};
            for (String pair : r.str("assessScore").split("\\|")) {
                String[] kv = pair.split(":");
                if (kv.length == 2) {
                    JsonObject item = new JsonObject();
                    int id = Integer.parseInt(kv[0].trim());
                    item.addProperty("AssessId", id);
                    item.addProperty("AssessName", id >= 21 && id <= 25 ? names[id - 21] : "");
                    item.addProperty("Score", Integer.parseInt(kv[1].trim()));
                    list.add(item);
                }
            }
            assess.add("AssessList", list);
            a.add("assessInfo", assess);
            isTrue.addProperty("IsTrue", "1");
        }
        result.add(isTrue);
        JsonObject answer = Reply.ok("PJAdd", result);
        return answer;
    }

    /** GET afterSalesId: one after-sale order for editing. */
    static Object afterSalesInfo(Request r, Store s) {
        JsonObject a = s.find("afterSales", "AfterSalesId", r.str("afterSalesId"));
        if (a == null) {
            return Reply.fail("售后单不存在");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"AfterSalesUserId", "GcbUserId", "AfterSalesClerkUserId", "Price", "RectifyDay"}) {
            d.addProperty(f, integer(a, f));
        }
        for (String f : new String[]{"AfterSalesUserName", "GcbUserName", "AfterSalesClerkUserName", "Responsible", "Intro"}) {
            d.addProperty(f, str(a, f));
        }
        return Reply.ok("datas", d);
    }

    /** POST the new order's fields; a worksite (jjId) or a phone with a name is required. */
    static Object createAfterSale(Request r, Store s) {
        if (r.integer("jjId", 0) <= 0 && (!r.has("userTel") || !r.has("jjName"))) {
            return Reply.fail("请选择工地");
        }
        JsonObject a = new JsonObject();
        int id = s.nextId("afterSales", "AfterSalesId");
        a.addProperty("AfterSalesId", id);
        a.addProperty("PhotosFolderId", Math.max(s.nextId("afterSales", "PhotosFolderId"), 9000 + id));
        a.addProperty("JJId", r.integer("jjId", 0));
        a.addProperty("JJName", r.str("jjName"));
        a.addProperty("UserId", r.str("userId"));
        a.addProperty("CreateDate", r.has("assignDate") ? r.str("assignDate") : today());
        copyPeople(r, s, a, "afterSalesUserId", "gcbUserId", "afterSalesClerkUserId");
        a.addProperty("Price", r.integer("price", 0));
        a.addProperty("RectifyDay", r.integer("RectifyDay", 0));
        a.addProperty("Responsible", r.str("Responsible"));
        a.addProperty("Intro", r.str("intro"));
        a.addProperty("yezhuTel", r.str("userTel"));
        a.addProperty("StrStatus", "未整改");
        a.addProperty("IsConfirm", 0);
        s.add("afterSales", a);
        return Reply.ok("创建成功");
    }

    /** POST AfterSalesId and the changed fields (people with their names). */
    static Object updateAfterSale(Request r, Store s) {
        JsonObject a = s.find("afterSales", "AfterSalesId", r.str("AfterSalesId"));
        if (a == null) {
            return Reply.fail("售后单不存在");
        }
        a.addProperty("AfterSalesUserId", r.integer("AfterSalesUserId", 0));
        a.addProperty("AfterSalesUserName", r.str("AfterSalesUserName"));
        a.addProperty("GcbUserId", r.integer("GcbUserId", 0));
        a.addProperty("GcbUserName", r.str("GcbUserName"));
        a.addProperty("AfterSalesClerkUserId", r.integer("AfterSalesClerkUserId", 0));
        a.addProperty("AfterSalesClerkUserName", r.str("AfterSalesClerkUserName"));
        a.addProperty("Price", r.integer("Price", 0));
        a.addProperty("Responsible", r.str("Responsible"));
        a.addProperty("RectifyDay", r.integer("RectifyDay", 0));
        a.addProperty("Intro", r.str("intro"));
        return Reply.ok("修改成功");
    }

    /** POST PhotosFolderId, afterSalesUserId, gcbUserId, price, assignDate: assigns the after-sale person. */
    static Object setAfterSaleMan(Request r, Store s) {
        JsonObject a = s.find("afterSales", "PhotosFolderId", r.str("PhotosFolderId"));
        if (a == null) {
            return Reply.fail("售后不存在");
        }
        if (r.integer("afterSalesUserId", 0) <= 0) {
            return Reply.fail("请选择售后人员");
        }
        copyPeople(r, s, a, "afterSalesUserId", "gcbUserId", null);
        a.addProperty("Price", r.integer("price", integer(a, "Price")));
        a.addProperty("AssignDate", r.str("assignDate"));
        return Reply.ok("指派成功");
    }

    /** GET type (0-5): five suggested phrases of that group. */
    static Object evaluatePhrases(Request r, Store s) {
        int type = r.integer("type", 0);
        List<JsonObject> rows = s.where("afterSaleComments", c -> integer(c, "type") == type);
        if (rows.size() < 5) {
            rows = s.where("afterSaleComments", c -> true);
        }
        return Reply.ok("datas", array(rows.subList(0, Math.min(5, rows.size()))));
    }

    /** GET userid, code: the worksites of an owner or staff member (after-sale worksite picker), paged. */
    static Object myWorksites(Request r, Store s) {
        String userId = r.str("userid");
        List<JsonObject> rows = s.where("materialWorksites", w -> userId.isEmpty() || userId.equals(str(w, "ownerId"))
                || str(w, "staff").contains("," + userId + ","));
        int page = Math.max(0, r.integer("code", 0));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject w = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("JJId", integer(w, "JJId"));
            row.addProperty("JJName", str(w, "JJName"));
            row.addProperty("JJImg", "");
            out.add(row);
        }
        return Reply.ok("JJList", out);
    }

    /** GET searchname, roleid, code/pageSize: company people of a role by name (after-sale clerk picker, ClerkResponse rows). */
    static Object clerks(Request r, Store s) {
        int role = r.integer("roleid", 42);
        String name = r.str("searchname").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : staff(s, role)) {
            if (name.isEmpty() || str(p, "UserNickName").contains(name)) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", str(p, "userid"));
                c.addProperty("userNickName", str(p, "UserNickName"));
                c.addProperty("userImg", str(p, "UserImg"));
                rows.add(c);
            }
        }
        return Reply.ok("datas", paged(r, rows));
    }

    // ================= add worksite =================

    /** GET comid, type (0 manager, 1 designer): whether the company picks them in a popup (IsShow 1) or a list. */
    static Object showManagerPopup(Request r, Store s) {
        JsonObject setting = null;
        for (JsonObject x : s.where("companyPopupSettings", x -> r.str("comid").equals(str(x, "comid")))) {
            setting = x;
        }
        JsonObject ok = Reply.ok("成功");
        ok.addProperty("IsShow", setting == null ? 0 : integer(setting, r.integer("type", 0) == 1 ? "designer" : "manager"));
        return ok;
    }

    /** POST the worksite form: checks the required fields and the phone, then adds the worksite. */
    static Object addWorksite(Request r, Store s) {
        String missing = null;
        for (String f : new String[]{"goodsId", "acceptanceId", "UNickName", "listingsName", "Way", "RoomNum", "YSY", "managerID", "designerId", "AllMoney", "startDate", "ContractDay", "GoodsArea"}) {
            if (!r.has(f)) {
                missing = f;
                break;
            }
        }
        JsonObject isTrue = new JsonObject();
        if (missing != null) {
            isTrue.addProperty("IsTrue", "缺少" + missing);
        } else if (!r.str("RuserName").matches("1\\d{10}")) {
            isTrue.addProperty("IsTrue", "手机号码不正确");
        } else if (!s.where("newWorksites", w -> r.str("listingsName").equals(str(w, "listingsName")) && r.str("RoomNum").equals(str(w, "RoomNum"))).isEmpty()
                || !s.where("worksites", w -> r.str("listingsName").equals(str(w, "ListingsName")) && r.str("RoomNum").equals(str(w, "RoomNumber"))).isEmpty()) {
            isTrue.addProperty("IsTrue", "该房号已有工地");
        } else {
            JsonObject w = r.toJson();
            w.remove("apikey");
            w.addProperty("JJId", Math.max(s.nextId("newWorksites", "JJId"), 500));
            w.addProperty("JJName", r.str("listingsName") + r.str("RoomNum"));
            w.addProperty("CreateDate", today());
            s.add("newWorksites", w);
            isTrue.addProperty("IsTrue", "1");
        }
        JsonArray result = new JsonArray();
        result.add(isTrue);
        return Reply.ok("JJAdd", result);
    }

    /**
     * GET keyword, code/pageSize: a fixed picker list from the "pickLists" section (the rows with a value containing
     * the keyword), under the field the app's response class reads.
     */
    static Object pickList(Request r, Store s, String list, String field) {
        JsonElement lists = s.section("pickLists");
        JsonElement rows = lists != null && lists.isJsonObject() ? lists.getAsJsonObject().get(list) : null;
        return Reply.ok(field, paged(r, keyed(r.str("keyword"), rows == null ? new JsonArray() : rows.getAsJsonArray())));
    }

    /** GET listingsId, keyword, code/pageSize: the finished budgets of an estate. */
    static Object budgets(Request r, Store s) {
        JsonElement lists = s.section("pickLists");
        JsonArray mine = new JsonArray();
        if (lists != null && lists.isJsonObject() && lists.getAsJsonObject().has("budgets")) {
            for (JsonElement e : lists.getAsJsonObject().getAsJsonArray("budgets")) {
                if (r.str("listingsId").equals(str(e.getAsJsonObject(), "listingsId"))) {
                    mine.add(e);
                }
            }
        }
        return Reply.ok("datas", paged(r, keyed(r.str("keyword"), mine)));
    }

    /** The rows one of whose values contains the keyword (all of them for an empty keyword). */
    static List<JsonObject> keyed(String keyword, JsonArray rows) {
        String key = keyword.trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            boolean hit = key.isEmpty();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                hit |= f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(key);
            }
            if (hit) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The page the request asks for (code from 0, pageSize rows); all rows when it sends no pageSize. */
    static JsonArray paged(Request r, List<JsonObject> rows) {
        int size = r.integer("pageSize", 0);
        int from = size > 0 ? Math.max(0, r.integer("code", 0)) * size : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** GET keyword, code/pageSize: people of a role (0 = all), in the lower-case-id list shape (DesignerList). */
    static Object people(Request r, Store s, String field, int role) {
        String key = r.str("keyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : staff(s, role)) {
            if (key.isEmpty() || str(p, "UserNickName").contains(key) || str(p, "tel").contains(key)) {
                rows.add(p);
            }
        }
        return Reply.ok(field, paged(r, rows));
    }

    /** The same people in the upper-case-id shape (UserId, UserNickName, UserImg), by keyWord or keyword, paged. */
    static Object upperPeople(Request r, Store s, String field, int role) {
        String key = r.has("keyWord") ? r.str("keyWord").trim() : r.str("keyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : staff(s, role)) {
            if (key.isEmpty() || str(p, "UserNickName").contains(key)) {
                JsonObject u = new JsonObject();
                u.addProperty("UserId", str(p, "userid"));
                u.addProperty("UserNickName", str(p, "UserNickName"));
                u.addProperty("UserImg", str(p, "UserImg"));
                rows.add(u);
            }
        }
        return Reply.ok(field, paged(r, rows));
    }

    /** GET UserId, code, type, price, keywords: project managers with their load, paged. */
    static Object projectManagers(Request r, Store s) {
        String key = r.str("keywords").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : staff(s, 35)) {
            if (key.isEmpty() || str(p, "UserNickName").contains(key)) {
                rows.add(p);
            }
        }
        int page = Math.max(0, r.integer("code", 0));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject p = rows.get(i);
            JsonObject u = new JsonObject();
            String id = str(p, "userid");
            u.addProperty("UserId", id);
            u.addProperty("UserNickName", str(p, "UserNickName"));
            u.addProperty("UserImg", str(p, "UserImg"));
            u.addProperty("shop", str(p, "shop"));
            JsonArray building = new JsonArray();
            for (JsonObject w : s.where("newWorksites", w -> id.equals(str(w, "managerID")))) {
                JsonObject b = new JsonObject();
                b.addProperty("jjName", str(w, "JJName"));
                building.add(b);
            }
            int limit = p.has("maxJJ") ? integer(p, "maxJJ") : 5;
            u.addProperty("BuildingJJCount", String.valueOf(building.size()));
            u.addProperty("SurplusJJCount", String.valueOf(Math.max(0, limit - building.size())));
            u.addProperty("UserIntegral", str(p, "integral"));
            u.add("buildingJJ", building);
            out.add(u);
        }
        return Reply.ok("UserList", out);
    }

    /** GET UserId: one company person for editing. */
    static Object personInfo(Request r, Store s) {
        JsonObject p = s.find("companyStaff", "userid", r.str("UserId"));
        if (p == null) {
            return Reply.fail("人员不存在");
        }
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("UserName", str(p, "UserName"));
        answer.addProperty("UserTel", str(p, "tel"));
        answer.addProperty("UserNickName", str(p, "UserNickName"));
        answer.addProperty("UserQQ", str(p, "UserQQ"));
        answer.addProperty("JlUserId", integer(p, "JlUserId"));
        answer.addProperty("FUserIds", str(p, "FUserIds"));
        answer.addProperty("FUserNickName", str(p, "FUserNickName"));
        answer.addProperty("JFUserId", integer(p, "JFUserId"));
        answer.addProperty("JFUserNickName", str(p, "JFUserNickName"));
        return answer;
    }

    /** POST a new company person of a role; the account must be new. Designer-like paths answer in a list. */
    static Object addPerson(Request r, Store s, int role, String listField) {
        String refusal = null;
        if (!r.has("UserNickName")) {
            refusal = "请填写姓名";
        } else if (!r.str("UserTel").matches("1\\d{10}")) {
            refusal = "手机号码不正确";
        } else if (r.has("UserName") && (s.find("companyStaff", "UserName", r.str("UserName")) != null
                || s.find("users", "userName", r.str("UserName")) != null)) {
            refusal = "账号已存在";
        }
        if (refusal == null) {
            JsonObject p = new JsonObject();
            p.addProperty("userid", String.valueOf(Math.max(s.nextId("companyStaff", "userid"), 300)));
            p.addProperty("roleId", r.integer("roleid", role));
            p.addProperty("UserName", r.str("UserName"));
            p.addProperty("UserNickName", r.str("UserNickName"));
            p.addProperty("UserImg", "");
            p.addProperty("tel", r.str("UserTel"));
            p.addProperty("UserQQ", r.str("UserQQ"));
            p.addProperty("JlUserId", r.integer("JlUserId", 0));
            p.addProperty("FUserIds", r.str("FUserIds"));
            p.addProperty("JFUserId", r.integer("JFUserId", 0));
            s.add("companyStaff", p);
        }
        if (listField == null) {
            return refusal == null ? Reply.ok("添加成功") : Reply.fail(refusal);
        }
        JsonArray result = new JsonArray();
        JsonObject isTrue = new JsonObject();
        isTrue.addProperty("IsTrue", refusal == null ? "1" : refusal);
        result.add(isTrue);
        JsonObject answer = refusal == null ? Reply.ok("添加成功") : Reply.fail(refusal);
        answer.add(listField, result);
        return answer;
    }

    /** POST UserId and the person's fields. */
    static Object updatePerson(Request r, Store s) {
        JsonObject p = s.find("companyStaff", "userid", r.str("UserId"));
        if (p == null) {
            return Reply.fail("人员不存在");
        }
        if (!r.str("UserTel").matches("1\\d{10}")) {
            return Reply.fail("手机号码不正确");
        }
        p.addProperty("UserNickName", r.str("UserNickName"));
        p.addProperty("tel", r.str("UserTel"));
        p.addProperty("UserQQ", r.str("UserQQ"));
        p.addProperty("JlUserId", r.integer("JlUserId", 0));
        p.addProperty("FUserIds", r.str("FUserIds"));
        p.addProperty("JFUserId", r.integer("JFUserId", 0));
        return Reply.ok("修改成功");
    }

    /** POST tel, name, sex, pwd: registers an owner (a new phone only). */
    static Object addOwner(Request r, Store s) {
        if (!r.str("tel").matches("1\\d{10}")) {
            return Reply.fail("手机号码不正确");
        }
        if (s.find("owners", "tel", r.str("tel")) != null) {
            return Reply.fail("该手机号已注册");
        }
        JsonObject o = r.toJson();
        o.addProperty("ownerId", s.nextId("owners", "ownerId"));
        s.add("owners", o);
        return Reply.ok("注册成功");
    }

    /** POST ListingsName, Category, PicStream, longitude, latitude: adds an estate (name unique). */
    static Object addBuilding(Request r, Store s) {
        if (!r.has("ListingsName")) {
            return Reply.fail("请输入楼盘名称");
        }
        if (!r.has("PicStream")) {
            return Reply.fail("请添加楼盘图片");
        }
        if (s.find("houseAreas", "ListingsName", r.str("ListingsName")) != null) {
            return Reply.fail("该楼盘已存在");
        }
        JsonObject b = new JsonObject();
        String id = String.valueOf(s.nextId("houseAreas", "ListingsID"));
        b.addProperty("ListingsID", id);
        b.addProperty("ListingsName", r.str("ListingsName"));
        // PicStream is the picture in Base64 (PNG, BitmapUtil.bitmapConvertString)
        b.addProperty("ListingsImg", s.saveFile("listings/" + id + ".png", r.base64("PicStream")));
        b.addProperty("category", r.str("Category"));
        b.addProperty("longitude", r.str("longitude"));
        b.addProperty("latitude", r.str("latitude"));
        s.add("houseAreas", b);
        return Reply.ok("添加成功");
    }

    /** GET searchname (or keyword), code/pageSize: the estates whose name contains it, paged. */
    static Object houseAreas(Request r, Store s) {
        String key = r.has("searchname") ? r.str("searchname").trim() : r.str("keyword").trim();
        return Reply.ok("ListingsList", paged(r, s.where("houseAreas", h -> key.isEmpty() || str(h, "ListingsName").contains(key))));
    }

    // ================= assign worker =================

    /** GET jjid: the worker roles, the roles of the workers assigned on that worksite first. */
    static Object workerRoles(Request r, Store s) {
        List<String> own = new ArrayList<>();
        for (JsonObject a : s.where("worksiteWorkers", a -> r.str("jjid").equals(str(a, "jjid")))) {
            own.add(str(a, "roleId"));
        }
        List<JsonObject> roles = s.where("workerRoles", x -> true);
        roles.sort(Comparator.comparing((JsonObject x) -> !own.contains(str(x, "RoleId"))));
        return Reply.ok("datas", array(roles));
    }

    /**
     * GET jjid, roleId, type (0 all, 1 assigned before, 2 same community), keyWord, code/pageSize: the workers with
     * Assign set for those already on this worksite.
     */
    static Object workerList(Request r, Store s) {
        String jjid = r.str("jjid");
        String role = r.str("roleId");
        int type = r.integer("type", 0);
        String key = r.str("keyWord").trim();
        JsonObject site = s.find("materialWorksites", "JJId", jjid);
        JsonArray out = new JsonArray();
        for (JsonObject w : s.where("workers", x -> true)) {
            String id = str(w, "userId");
            if (!role.isEmpty() && !"0".equals(role) && !role.equals(str(w, "RoleId"))) {
                continue;
            }
            if (!key.isEmpty() && !str(w, "userNickName").contains(key) && !str(w, "userTel").contains(key)) {
                continue;
            }
            if (type == 1 && s.where("worksiteWorkers", a -> id.equals(str(a, "userId"))).isEmpty()) {
                continue;
            }
            if (type == 2 && (site == null || !str(site, "community").equals(str(w, "community")))) {
                continue;
            }
            JsonObject row = w.deepCopy();
            row.addProperty("Assign", !s.where("worksiteWorkers", a -> jjid.equals(str(a, "jjid")) && id.equals(str(a, "userId"))).isEmpty());
            row.addProperty("IsSelected", row.get("Assign").getAsBoolean() ? 1 : 0);
            out.add(row);
        }
        return Reply.ok("datas", out);
    }

    /** POST jjid, userIds (comma separated), photosFolderId (when changing a step): assigns the workers. */
    static Object assignWorkers(Request r, Store s) {
        String jjid = r.str("jjid");
        String[] ids = r.str("userIds").split(",");
        if (jjid.isEmpty()) {
            return Reply.fail("缺少工地");
        }
        List<String> valid = new ArrayList<>();
        for (String id : ids) {
            if (!id.trim().isEmpty() && s.find("workers", "userId", id.trim()) != null) {
                valid.add(id.trim());
            }
        }
        if (valid.isEmpty()) {
            return Reply.fail("请选择工人");
        }
        String step = r.str("photosFolderId");
        if (!step.isEmpty()) {
            List<JsonObject> old = s.where("worksiteWorkers", a -> jjid.equals(str(a, "jjid")) && step.equals(str(a, "photosFolderId")));
            for (JsonObject o : old) {
                s.list("worksiteWorkers").remove(o);
            }
        }
        for (String id : valid) {
            JsonObject w = s.find("workers", "userId", id);
            JsonObject a = new JsonObject();
            a.addProperty("jjid", jjid);
            a.addProperty("userId", id);
            a.addProperty("roleId", str(w, "RoleId"));
            a.addProperty("photosFolderId", step);
            a.addProperty("date", today());
            s.add("worksiteWorkers", a);
        }
        return Reply.ok("指派成功");
    }

    /** GET jjid: the worksite's record with DesignateWorkers = how many workers are assigned to it. */
    static Object worksiteNodes(Request r, Store s) {
        String jjid = r.str("jjid");
        JsonObject site = null;
        for (JsonObject w : s.where("worksites", w -> jjid.equals(str(w, "JJId")))) {
            site = w.deepCopy();
        }
        if (site == null) {
            JsonObject m = s.find("materialWorksites", "JJId", jjid);
            if (m == null) {
                return Reply.fail("工地不存在");
            }
            site = new JsonObject();
            site.addProperty("JJId", jjid);
            site.addProperty("JJName", str(m, "JJName"));
            site.addProperty("ownerName", str(m, "yName"));
            site.addProperty("ownerTel", str(m, "yTel"));
            site.addProperty("strDate", str(m, "startDate"));
            site.add("person", new JsonArray());
            site.add("craftSteps", new JsonArray());
        }
        site.addProperty("DesignateWorkers", s.where("worksiteWorkers", a -> jjid.equals(str(a, "jjid"))).size());
        JsonArray list = new JsonArray();
        list.add(site);
        return Reply.ok("JJList", list);
    }

    /**
     * GET jjid, Dates: the worker types, each with count = its workers already assigned on that worksite and date, and
     * the workers (schedule-based assignment).
     */
    static Object workerTypesAndWorkers(Request r, Store s) {
        JsonObject answer = Reply.ok("成功");
        JsonArray roles = new JsonArray();
        List<JsonObject> assigned = s.where("worksiteWorkers", a -> r.str("jjid").equals(str(a, "jjid")) && r.str("Dates").equals(str(a, "date")));
        for (JsonObject x : s.where("workerRoles", x -> true)) {
            String roleId = str(x, "RoleId");
            JsonObject ro = new JsonObject();
            ro.addProperty("roleId", integer(x, "RoleId"));
            ro.addProperty("roleName", str(x, "RoleName"));
            ro.addProperty("count", s.where("workers", w -> roleId.equals(str(w, "RoleId"))
                    && assigned.stream().anyMatch(a -> str(w, "userId").equals(str(a, "userId")))).size());
            roles.add(ro);
        }
        answer.add("workerRole", roles);
        JsonArray workers = new JsonArray();
        for (JsonObject w : s.where("workers", x -> true)) {
            String id = str(w, "userId");
            JsonObject row = new JsonObject();
            row.addProperty("UserId", integer(w, "userId"));
            row.addProperty("UserNickName", str(w, "userNickName"));
            row.addProperty("UserImg", str(w, "userImg"));
            row.addProperty("UserTel", str(w, "userTel"));
            row.addProperty("RoleName", str(w, "RoleName"));
            row.addProperty("JJNum", s.where("worksiteWorkers", a -> id.equals(str(a, "userId"))).size());
            row.addProperty("xingXing", integer(w, "Score"));
            workers.add(row);
        }
        answer.add("workerList", workers);
        return answer;
    }

    /** POST roleName: a new worker type (name unique). */
    static Object addWorkerType(Request r, Store s) {
        String name = r.str("roleName").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入工种名称");
        }
        if (s.find("workerRoles", "RoleName", name) != null) {
            return Reply.fail("该工种已存在");
        }
        JsonObject ro = new JsonObject();
        ro.addProperty("RoleId", Math.max(s.nextId("workerRoles", "RoleId"), 100));
        ro.addProperty("RoleName", name);
        ro.addProperty("isChecked", false);
        s.add("workerRoles", ro);
        return Reply.ok("添加成功");
    }

    /** GET grUserId: a registered worker for editing. */
    static Object registeredWorker(Request r, Store s) {
        JsonObject w = s.find("workers", "userId", r.str("grUserId"));
        if (w == null) {
            return Reply.fail("工人不存在");
        }
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("UserId", str(w, "userId"));
        answer.addProperty("UserTel", str(w, "userTel"));
        answer.addProperty("UserNickName", str(w, "userNickName"));
        answer.addProperty("UserQQ", str(w, "UserQQ"));
        answer.addProperty("RoleName", str(w, "RoleName"));
        answer.addProperty("RoleId", integer(w, "RoleId"));
        return answer;
    }

    /** POST types=addgz|updateUser with the worker's fields: registers a worker (new phone) or updates one. */
    static Object registerWorker(Request r, Store s) {
        if (!r.str("userTel").matches("1\\d{10}")) {
            return Reply.fail("手机号码不正确");
        }
        if (!r.has("UserNickName")) {
            return Reply.fail("请输入姓名");
        }
        JsonObject w;
        if ("updateUser".equals(r.str("types"))) {
            w = s.find("workers", "userId", r.str("grUserId"));
            if (w == null) {
                return Reply.fail("工人不存在");
            }
        } else {
            if (s.find("workers", "userTel", r.str("userTel")) != null) {
                return Reply.fail("该手机号已注册");
            }
            if (!r.has("UserPwd")) {
                return Reply.fail("请输入密码");
            }
            w = new JsonObject();
            w.addProperty("userId", Math.max(s.nextId("workers", "userId"), 700));
            w.addProperty("userImg", "");
            w.addProperty("Score", 5);
            w.addProperty("JJTotal", 0);
            w.addProperty("JJNowTotal", 0);
            s.add("workers", w);
        }
        w.addProperty("userTel", r.str("userTel"));
        w.addProperty("userNickName", r.str("UserNickName"));
        w.addProperty("UserQQ", r.str("userQQ"));
        w.addProperty("recommendTel", r.str("recommendTel"));
        if (r.has("roleid")) {
            JsonObject role = s.find("workerRoles", "RoleId", r.str("roleid"));
            w.addProperty("RoleId", r.integer("roleid", 0));
            w.addProperty("RoleName", role == null ? r.str("roleName") : str(role, "RoleName"));
        }
        return Reply.ok("提交成功");
    }

    /**
     * GET jjid: the worksite's working period and its schedule (each day of the period with the workers assigned on
     * it); status 0 while no period is set.
     */
    static Object scheduling(Request r, Store s) {
        JsonObject site = s.find("materialWorksites", "JJId", r.str("jjid"));
        if (site == null) {
            return Reply.fail("工地不存在");
        }
        if (str(site, "workStart").isEmpty()) {
            return Reply.fail("该工地还未设置施工时间");
        }
        JsonObject answer = Reply.ok("成功");
        answer.addProperty("startDate", str(site, "workStart"));
        answer.addProperty("endDate", str(site, "workEnd"));
        List<String> dates = new ArrayList<>();
        LocalDate end = LocalDate.parse(str(site, "workEnd"));
        for (LocalDate d = LocalDate.parse(str(site, "workStart")); !d.isAfter(end); d = d.plusDays(1)) {
            dates.add(d.toString());
        }
        answer.addProperty("Day", String.valueOf(dates.size()));
        JsonArray days = new JsonArray();
        List<JsonObject> assigned = s.where("worksiteWorkers", a -> r.str("jjid").equals(str(a, "jjid")));
        for (String date : dates) {
            JsonObject d = new JsonObject();
            d.addProperty("dates", date);
            JsonArray people = new JsonArray();
            for (JsonObject a : assigned) {
                if (!date.equals(str(a, "date"))) {
                    continue;
                }
                JsonObject w = s.find("workers", "userId", str(a, "userId"));
                JsonObject p = new JsonObject();
                p.addProperty("UserID", str(a, "userId"));
                p.addProperty("UserNickName", w == null ? "" : str(w, "userNickName"));
                p.addProperty("UserImg", w == null ? "" : str(w, "userImg"));
                p.addProperty("RoleName", w == null ? "" : str(w, "RoleName"));
                p.addProperty("workTime", date);
                // the worker's day: a delay still waiting for a pass shows the pass button (StatusA not "0")
                JsonObject delay = null;
                for (JsonObject y : s.where("workerDelays", y -> r.str("jjid").equals(str(y, "jjid")) && str(a, "userId").equals(str(y, "UserId")))) {
                    delay = y;
                }
                JsonObject info = new JsonObject();
                info.addProperty("Pid", delay == null ? "" : str(delay, "Pid"));
                info.addProperty("StatusA", delay != null && "0".equals(str(delay, "status")) ? "1" : "0");
                info.addProperty("SHUserNickName", delay == null ? "" : str(s.find("users", "id", str(delay, "SHUserId")), "trueName"));
                info.addProperty("Remark", delay == null ? "" : str(delay, "Remark"));
                info.addProperty("YqDateTime", delay == null ? "" : str(delay, "YqDateTime"));
                info.addProperty("photosFolderId", integer(a, "photosFolderId"));
                info.addProperty("JJName", str(site, "JJName"));
                info.addProperty("PsTime", date);
                info.addProperty("Address", "");
                info.addProperty("IsUploadImg", 0);
                info.addProperty("IsUploadVideo", 0);
                JsonArray infos = new JsonArray();
                infos.add(info);
                p.add("SchedulingInfo", infos);
                people.add(p);
            }
            d.add("SchedulingList", people);
            days.add(d);
        }
        answer.add("SchedulingDate", days);
        return answer;
    }

    /** POST jjid, startDate, endDate (year-month-day, as the date wheels give them: "2026-5-3"): the worksite's working period. */
    static Object setWorkTime(Request r, Store s) {
        JsonObject site = s.find("materialWorksites", "JJId", r.str("jjid"));
        if (site == null) {
            return Reply.fail("工地不存在");
        }
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(r.str("startDate"), DateTimeFormatter.ofPattern("u-M-d"));
            end = LocalDate.parse(r.str("endDate"), DateTimeFormatter.ofPattern("u-M-d"));
        } catch (DateTimeParseException e) {
            return Reply.fail("日期不正确");
        }
        if (end.isBefore(start)) {
            return Reply.fail("结束日期不能早于开始日期");
        }
        site.addProperty("workStart", start.toString());
        site.addProperty("workEnd", end.toString());
        return Reply.ok("设置成功");
    }

    /** POST Pid, status: passes or refuses a delay. */
    static Object passDelay(Request r, Store s) {
        JsonObject d = s.find("workerDelays", "Pid", r.str("Pid"));
        if (d == null) {
            return Reply.fail("延期不存在");
        }
        d.addProperty("status", r.str("status"));
        return Reply.ok("操作成功");
    }

    /**
     * POST UserId (ids separated by "|" as the worker list sends them, or ","), Jjid, Datas: sets the workers of the
     * worksite's day to those sent (the day's rows of others are removed, a worker sent again keeps one row).
     */
    static Object assignWorkerByDate(Request r, Store s) {
        if (!r.has("UserId")) {
            return Reply.fail("请选择工人");
        }
        List<String> sent = new ArrayList<>();
        for (String id : r.str("UserId").split("[,|]")) {
            if (!id.trim().isEmpty() && !sent.contains(id.trim())) {
                sent.add(id.trim());
            }
        }
        for (JsonObject a : s.where("worksiteWorkers", a -> r.str("Jjid").equals(str(a, "jjid")) && r.str("Datas").equals(str(a, "date")))) {
            if (!sent.remove(str(a, "userId"))) {
                s.list("worksiteWorkers").remove(a);
            }
        }
        for (String id : sent) {
            JsonObject a = new JsonObject();
            a.addProperty("jjid", r.str("Jjid"));
            a.addProperty("userId", id);
            a.addProperty("date", r.str("Datas"));
            a.addProperty("photosFolderId", "");
            s.add("worksiteWorkers", a);
        }
        return Reply.ok("指派成功");
    }

    // ================= helpers =================

    /** Company people of a role (0 = any): the app's users plus the companyStaff section, as picker rows. */
    static List<JsonObject> staff(Store s, int role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.where("users", u -> role == 0 || integer(u, "userDuty") == role)) {
            JsonObject p = new JsonObject();
            p.addProperty("userid", str(u, "id"));
            p.addProperty("roleId", integer(u, "userDuty"));
            p.addProperty("UserNickName", str(u, "trueName"));
            p.addProperty("UserImg", str(u, "userImg"));
            p.addProperty("tel", str(u, "userTel"));
            out.add(p);
        }
        for (JsonObject p : s.where("companyStaff", p -> role == 0 || integer(p, "roleId") == role)) {
            out.add(p);
        }
        return out;
    }

    private static void copyPeople(Request r, Store s, JsonObject a, String afterSalesKey, String gcbKey, String clerkKey) {
        String[][] keys = {{afterSalesKey, "AfterSalesUser"}, {gcbKey, "GcbUser"}, {clerkKey, "AfterSalesClerkUser"}};
        for (String[] k : keys) {
            if (k[0] == null) {
                continue;
            }
            String id = r.str(k[0]);
            String name = "";
            for (JsonObject p : staff(s, 0)) {
                if (id.equals(str(p, "userid"))) {
                    name = str(p, "UserNickName");
                }
            }
            a.addProperty(k[1] + "Id", r.integer(k[0], 0));
            a.addProperty(k[1] + "Name", name);
        }
    }

    static String roleName(int role) {
        switch (role) {
            case 13: return "设计师";
            case 7: return "预算员";
            case 35: return "项目经理";
            case 14: return "监理";
            case 32: return "家装顾问";
            default: return "";
        }
    }

    /** The seed may write an after-sale's CreateDate relative to the day the server runs ("today", "today-3"): it becomes that day. */
    private static void resolveDays(Store s) {
        for (JsonObject a : s.where("afterSales", a -> str(a, "CreateDate").startsWith("today"))) {
            String plus = str(a, "CreateDate").substring("today".length()).replace("+", "");
            a.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(
                    new Date(System.currentTimeMillis() + (plus.isEmpty() ? 0 : Integer.parseInt(plus)) * 86400000L)));
        }
    }

    private static boolean inRange(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) < 0);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
