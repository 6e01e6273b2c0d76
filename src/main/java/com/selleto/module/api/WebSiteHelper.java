package com.selleto.module.api;

import com.selleto.lib.common.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * 网页跳转帮助类
 */
public class WebSiteHelper {

    /**
     * 工地详情
     *
     * @param jjid    竣工id
     * @param k1      k1
     * @param k2      k2
     * @param userid  用户id
     * @param userids 账号Id
     * @return 网页跳转地址
     */
    public static String workSiteDetail(String jjid, String k1, String k2, String userid, String userids) {
        RequestParams params = new RequestParams(API.WEB_WORK_SITE_DETAIL);
        params.addParameter("jjid", jjid);
        // RequestParams.toString() writes the values as they are: k1 and k2 may hold '+', '/' and '='
        params.addParameter("k1", StringUtils.URLEncoder(k1));
        params.addParameter("k2", StringUtils.URLEncoder(k2));
        params.addParameter("userid", userid);
        params.addParameter("userIds", userids);
        return params.toString();
    }

    /**
     * 我的小区
     *
     * @param typeid 类型id
     * @param userid 用户id
     * @return 网页跳转地址
     */
    public static String myXiaoQu(int typeid, int userid) {
        RequestParams params = new RequestParams(API.WEB_MY_XIAO_QU);
        params.addParameter("typeid", typeid);
        params.addParameter("userid", userid);
        return params.toString();
    }

    /**
     * 我的工地
     *
     * @param userid   用户id
     * @param userids  账号id
     * @param username 用户名
     * @param userpwd  密码
     * @return 网页跳转地址
     */
    public static String myJJList(int userid, int userids, String username, String userpwd) {
        RequestParams params = new RequestParams(API.WEB_MY_JJ_LIST);
        params.addParameter("userid", userid);
        params.addParameter("userids", userids);
        params.addParameter("username", username);
        params.addParameter("userpwd", userpwd);
        return params.toString();
    }

    /**
     * 申请工地
     *
     * @param username 用户名
     * @param userpwd  密码
     * @param userids  账号Id
     * @return 网页跳转地址
     */
    public static String applyWorkSite(String username, String userpwd, int userids) {
        RequestParams params = new RequestParams(API.WEB_APPLY_WORKSITE);
        params.addParameter("userids", userids);
        params.addParameter("userName", username);
        params.addParameter("userPwd", userpwd);
        return params.toString();
    }

    /**
     * 小区详情
     *
     * @param listingsID 房盘id
     * @return 网页跳转地址
     */
    public static String xiaoQuDetail(int listingsID) {
        RequestParams params = new RequestParams(API.WEB_XIAO_QU_DETAIL);
        params.addParameter("ListingsID", listingsID);
        return params.toString();
    }

    /**
     * 案列列表
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String caseList(int userId) {
        RequestParams params = new RequestParams(API.WEB_CASE_LIST);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 案例详情
     *
     * @param photosFolderId 案例id
     * @return 网页跳转地址
     */
    public static String caseDetail(int photosFolderId) {
        RequestParams params = new RequestParams(API.WEB_CASE_DETAIL);
        params.addParameter("PhotosFolderId", photosFolderId);
        return params.toString();
    }

    /**
     * 工地评价
     *
     * @param photosFolderId 案例id
     * @param k1             k1
     * @param k2             k2
     * @return 网页跳转地址
     */
    public static String jjAssess(int photosFolderId, String k1, String k2) {
        RequestParams params = new RequestParams(API.WEB_JJ_ASSESS);
        params.addParameter("RoleId", 16);
        params.addParameter("PhotosFolderId", photosFolderId);
        params.addParameter("k1", k1);
        params.addParameter("k2", k2);
        return params.toString();
    }

    /**
     * 施工工艺
     *
     * @param photosFolderId 案例id
     * @param k1             k1
     * @param k2             k2
     * @return 网页跳转地址
     */
    public static String craftStepDetail(int photosFolderId, String k1, String k2) {
        RequestParams params = new RequestParams(API.WEB_CRAFT_STEP_DETAIL);
        params.addParameter("PhotosFolderId", photosFolderId);
        params.addParameter("k1", k1);
        params.addParameter("k2", k2);
        return params.toString();
    }

    /**
     * 关注
     *
     * @param jjid     竣工id
     * @param userName 用户名
     * @param userPwd  密码
     * @return 网页跳转地址
     */
    public static String guanZhu(int jjid, String userName, String userPwd) {
        RequestParams params = new RequestParams(API.WEB_GUAN_ZHU);
        params.addParameter("jjid", jjid);
        params.addParameter("userName", userName);
        params.addParameter("UserPwd", userPwd);
        return params.toString();
    }

    /**
     * 我的样板间
     *
     * @param userName 用户名
     * @param userPwd  密码
     * @param zt       类型
     * @return 网页跳转地址
     */
    public static String myYangBanJian(String userName, String userPwd, int zt) {
        RequestParams params = new RequestParams(API.WEB_MY_YANG_BAN_JIAN);
        params.addParameter("userName", userName);
        params.addParameter("UserPwd", userPwd);
        params.addParameter("zt", zt);
        return params.toString();
    }

    /**
     * 投诉中心
     *
     * @param userName 用户名
     * @param userPwd  密码
     * @param jjid     竣工id
     * @return 网页跳转地址
     */
    public static String complaintCenter(String userName, String userPwd, int jjid) {
        RequestParams params = new RequestParams(API.WEB_COMPLAINT_CENTER);
        params.addParameter("userName", userName);
        params.addParameter("UserPwd", userPwd);
        params.addParameter("jjid", jjid);
        return params.toString();
    }

    /**
     * 口碑详情
     *
     * @return 网页跳转地址
     */
    public static String kouBeiPage() {
        RequestParams params = new RequestParams(API.WEB_KOU_BEI_PAGE);
        return params.toString();
    }

    /**
     * 监理
     *
     * @return 网页跳转地址
     */
    public static String jianLi() {
        RequestParams params = new RequestParams(API.WEB_JIAN_LI);
        return params.toString();
    }

    /**
     * 广告
     *
     * @return 网页跳转地址
     */
    public static String ad() {
        RequestParams params = new RequestParams(API.WEB_AD);
        return params.toString();
    }

    /**
     * 合作商城
     *
     * @return 网页跳转地址
     */
    public static String boloni() {
        RequestParams params = new RequestParams("http://www.kitchen-mall.example/vshop/mall.html");
        return params.toString();
    }

    /**
     * 个人中心
     *
     * @param typeid  类型Id
     * @param userid  用户Id
     * @param k1      k1
     * @param k2      k2
     * @param userids 账号Id
     * @return 网页跳转地址
     */
    public static String userCenter(int typeid, int userid, String k1, String k2, int userids) {
        RequestParams params = new RequestParams(API.WEB_URL_USER_CENTER);
        params.addParameter("typeid", typeid);
        params.addParameter("UserId", userid);
        params.addParameter("k1", k1);
        params.addParameter("k2", k2);
        params.addParameter("userids", userids);
        return params.toString();
    }

    /**
     * 促销列表-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String salesList(int userId) {
        RequestParams params = new RequestParams(API.WEB_SALES_LIST);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 促销详情-web
     *
     * @param salesPId 行销活动id
     * @return 网页跳转地址
     */
    public static String salesDetail(int salesPId) {
        RequestParams params = new RequestParams(API.WEB_SALES_DETAIL);
        params.addParameter("SalesPId", salesPId);
        return params.toString();
    }

    /**
     * 公司中心web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyCenter(int userId) {
        RequestParams params = new RequestParams(API.WEB_COMPANY_CENTER);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 公司楼盘-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyListing(int userId) {
        RequestParams params = new RequestParams(API.WEB_COMPANY_LISTING);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 门店列表-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyMdList(int userId) {
        RequestParams params = new RequestParams(API.WEB_MD_LIST);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 维修列表-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyWxyList(int userId) {
        RequestParams params = new RequestParams(API.WEB_WXY_LIST);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 监理中心-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyJianLiList(int userId) {
        RequestParams params = new RequestParams(API.WEB_COMPANY_JIAN_LI);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 公司的工地评价列表-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String companyAssessList(int userId) {
        RequestParams params = new RequestParams(API.WEB_COMPANY_ASSESS_LIST);
        params.addParameter("UserId", userId);
        return params.toString();
    }

    /**
     * 培训-web
     *
     * @param userId 用户id
     * @return 网页跳转地址
     */
    public static String vipAddPx(int userId) {
        RequestParams params = new RequestParams(API.WEB_VIP_ADD_PX);
        params.addParameter("UserId", userId);
        return params.toString();
    }


    //-----------------------------工地中 点击 更多   Webview打开-----------------------------

    /**
     * 施工质检
     *
     * @param jjid 竣工id
     * @param week 周数
     * @return java.lang.String 地址
     */
    public static String qualityChek(int jjid, String week) {
        RequestParams params = new RequestParams(API.WEB_QUALITY_CHECK);
        params.addParameter("jjid", jjid);
        params.addParameter("week", week);
        return params.toString();
    }

    /**
     * 材料质检
     *
     * @param jjid 竣工id
     * @param week 周数
     * @return java.lang.String 地址
     */
    public static String caiLiaoChek(int jjid, String week) {
        RequestParams params = new RequestParams(API.WEB_CAI_LIAO_CHECK);
        params.addParameter("jjid", jjid);
        params.addParameter("week", week);
        return params.toString();
    }

    /**
     * 竣工图
     *
     * @param jjid 竣工id
     * @param week 周数
     * @return java.lang.String 地址
     */
    public static String jjImg(int jjid, String week) {
        RequestParams params = new RequestParams(API.WEB_JJ_IMG);
        params.addParameter("jjid", jjid);
        params.addParameter("week", week);
        return params.toString();
    }

    //-----------------------------工地中 QQ群  Webview打开-----------------------------

    /**
     * 工地-QQ群
     *
     * @param userId 用户id
     */
    public static String qqLink(int userId) {
        RequestParams params = new RequestParams(API.WEB_QQ_LINK);
        params.addParameter("UserId", userId);
        return params.toString();
    }


    // -----------------------------通过Webview显示  -----------------------------

    /**
     * 活动详情
     *
     * @param id 活动id
     * @return java.lang.String 地址
     */
    public static String promotionDetail(int id) {
        RequestParams params = new RequestParams(API.WEB_PROMOTION_DETAIL);
        params.addParameter("id", id);
        return params.toString();
    }

    /**
     * 商品类型
     *
     * @param jjid    竣工id
     * @param strDate 时间（例如2017-12-21）
     * @param typeId  类型id
     * @param ysid    ysid
     * @return java.lang.String 地址
     */
    public static String goodsType(int jjid, String strDate, int typeId, int ysid) {
        RequestParams params = new RequestParams(API.WEB_GOODS_TYPE);
        params.addParameter("JJId", jjid);
        params.addParameter("strDate", strDate);
        params.addParameter("typeId", typeId);
        params.addParameter("ysid", ysid);
        return params.toString();
    }

    /**
     * 工地问答
     *
     * @param jjid 竣工id
     * @return java.lang.String 地址
     */
    public static String jjAsk(int jjid) {
        RequestParams params = new RequestParams(API.WEB_JJ_ASK);
        params.addParameter("JJId", jjid);
        return params.toString();
    }

    /**
     * 口碑
     *
     * @return java.lang.String 地址
     */
    public static String kouBei(int jjid) {
        RequestParams params = new RequestParams(API.WEB_KOU_BEI);
        params.addParameter("JJId", jjid);
        return params.toString();
    }

    /**
     * 竣工记录
     *
     * @return java.lang.String 地址
     */
    public static String jfcl(int jjid) {
        RequestParams params = new RequestParams(API.WEB_JFCL);
        params.addParameter("JJId", jjid);
        return params.toString();
    }

    /**
     * 赠品
     *
     * @return java.lang.String 地址
     */
    public static String jfc(int jjid) {
        RequestParams params = new RequestParams(API.WEB_JFC);
        params.addParameter("JJId", jjid);
        return params.toString();
    }

    /**
     * 产品详情（产品对比-详情）
     *
     * @param brandModelId 产品id
     * @return java.lang.String 地址
     */
    public static String productDetail(int brandModelId) {
        RequestParams params = new RequestParams(API.WEB_URL_PRODUCT_DETAIL);
        params.addParameter("BrandModelid", brandModelId);
        return params.toString();
    }
}
