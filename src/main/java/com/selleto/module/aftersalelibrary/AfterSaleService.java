/*
 * Posts the assignment of an after-sales staff member to the folder identified by photosFolderId,
 * sending the cost as "price" and createDate as "assignDate". The BaseResponse outcome is handed
 * to the caller's callback.
 */
package com.selleto.module.aftersalelibrary;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class AfterSaleService {

    public static void setAfterSaleMan(int photosFolderId,
                                       int userId,
                                       int afterSalesUserId,
                                       int gcbUserId,
                                       int afterSalesCost,
                                       String createDate,
                                       RequestCallBack<BaseResponse> requestCallBack) {
        RequestParams params = new RequestParams(API.SET_AFTER_SALE_MAN);
        params.addParameter("PhotosFolderId", photosFolderId);
        params.addParameter("userId", userId);
        params.addParameter("afterSalesUserId", afterSalesUserId);
        params.addParameter("gcbUserId", gcbUserId);
        params.addParameter("price", afterSalesCost);
        params.addParameter("assignDate", createDate);
        // No tag is passed, so the tag-based cancellation in AfterSalePresenter.destroy does not
        // cover this request.
        XHttp.post(params, BaseResponse.class, requestCallBack);
    }
}
