/*
 * Builds the HTTP requests for the add-worksite screen and hands them to XHttp with a response
 * class, so each callback receives a parsed object. One method posts a new worksite built from a
 * WorksiteBean. The others fetch order details and, for the logged-in user's company, whether
 * managers and designers are chosen from a popup. No state is held; each call builds fresh
 * parameters.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class AddWorksiteModle extends MvpModel {
    /**
     * Copies the bean field by field into request parameters under the endpoint's own key names,
     * whose case and spelling vary (RUserEmail, RuserName, AdressType). These key strings have to
     * match what the endpoint reads. AdressType takes its value from the bean's position field.
     */
    public void addWorksite(WorksiteBean worksiteBean, RequestCallBack<AddWorksiteResponse> roomCallBack) {
        RequestParams requestParams = new RequestParams(API.POST_ADD_WORKSITE);
        requestParams.addParameter("apikey", "YOUR_API_KEY");
        requestParams.addParameter("goodsId", worksiteBean.goodsId);//项目id
        requestParams.addParameter("OrderId", worksiteBean.OrderId);//订单id
        requestParams.addParameter("designerId", worksiteBean.designerId);//设计师id
        requestParams.addParameter("IsOld", worksiteBean.IsOld);//是否是老工地
        requestParams.addParameter("RUserEmail", worksiteBean.RUserEmail);//通知常用邮箱
        requestParams.addParameter("AllMoney", worksiteBean.AllMoney);//金额
        requestParams.addParameter("listingsId", worksiteBean.listingsId);//楼盘ID
        requestParams.addParameter("listingsName", worksiteBean.listingsName);//楼盘名称
        requestParams.addParameter("RoomNum", worksiteBean.RoomNum);//房号房栋
        requestParams.addParameter("networkSellId", worksiteBean.networkSellId);//网销ID
        requestParams.addParameter("UNickName", worksiteBean.UNickName);//业主
        requestParams.addParameter("RuserName", worksiteBean.RuserName);//电话
        requestParams.addParameter("Way", worksiteBean.Way);//装修方式
        requestParams.addParameter("GoodsArea", worksiteBean.GoodsArea);//面积
        requestParams.addParameter("Apartment", worksiteBean.Apartment);//户型
        requestParams.addParameter("neiJLSID", worksiteBean.neiJLSID);//内业添加人
        requestParams.addParameter("managerID", worksiteBean.CustomerId);//项目经理
        requestParams.addParameter("CustomerId", worksiteBean.managerID);//项目经理
        requestParams.addParameter("IsOpen", worksiteBean.IsOpen);//是否对外开放
        requestParams.addParameter("IsVoluntary", worksiteBean.IsVoluntary);//是否做视频工地
        requestParams.addParameter("Sex", worksiteBean.Sex);//业主性别
        requestParams.addParameter("Style", worksiteBean.Style);//风格
        requestParams.addParameter("AdressType", worksiteBean.position);//位置
        requestParams.addParameter("acceptanceId", worksiteBean.acceptanceId);//验收标准id
        requestParams.addParameter("YSY", worksiteBean.YSY);//预算员id
        requestParams.addParameter("SignUserId", worksiteBean.SignUserId);//客服id
        requestParams.addParameter("MerchandiserId", worksiteBean.MerchandiserId);//跟单员id
        requestParams.addParameter("MaterialUserId", worksiteBean.MaterialUserId);//材料员部门id
        requestParams.addParameter("QualityInspectorUserId", worksiteBean.QualityInspectorUserId);//质检员id
        requestParams.addParameter("budgetId", worksiteBean.budgetId);
        requestParams.addParameter("startDate", worksiteBean.startDate);//开工时间
        requestParams.addParameter("ContractDay", worksiteBean.ContractDay);//合同工期
        // The reply is parsed into AddWorksiteResponse and delivered to roomCallBack. The
        // presenter relies on that callback's onFinish to re-enable its submit button.
        XHttp.post(requestParams, AddWorksiteResponse.class, roomCallBack);
    }

    public void getDocumentaryInfo(String orderId, RequestCallBack<DocumentaryBean> roomCallBack) {
        RequestParams requestParams = new RequestParams(orderId);
        XHttp.get(requestParams, DocumentaryBean.class, roomCallBack, orderId);
    }


    /**
     * Asks whether choosing a project manager should use a popup. The company id comes from
     * UserHelper.getUser(), so a user must be logged in before this is called. type 0 selects the
     * manager setting.
     */
    public void getIsShowManagerPopup(RequestCallBack<ShowPopupResponse> roomCallBack) {
        RequestParams requestParams = new RequestParams(API.GET_IS_SHOW_MANAGER_POPUP);
        requestParams.addParameter("comid", UserHelper.getUser().zUId);
        requestParams.addParameter("type", 0);
        XHttp.get(requestParams, ShowPopupResponse.class, roomCallBack, API.GET_IS_SHOW_MANAGER_POPUP);
    }


    /**
     * Uses the same endpoint and company id as the manager query; only type 1 differs, and it
     * selects the designer setting.
     */
    public void getIsShowDesignerPopup(RequestCallBack<ShowPopupResponse> roomCallBack) {
        RequestParams requestParams = new RequestParams(API.GET_IS_SHOW_MANAGER_POPUP);
        requestParams.addParameter("comid", UserHelper.getUser().zUId);
        requestParams.addParameter("type", 1);
        XHttp.get(requestParams, ShowPopupResponse.class, roomCallBack, API.GET_IS_SHOW_MANAGER_POPUP);
    }
}
