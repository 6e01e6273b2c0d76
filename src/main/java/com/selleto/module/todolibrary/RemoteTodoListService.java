package com.selleto.module.todolibrary;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class RemoteTodoListService {
    /**
     * Integer arguments are sent as decimal strings, e.g. current 2 becomes "2". jumpTocode is
     * sent under the name code and current under poTypeId.
     */
    public static void getTodoList(RequestCallBack<TodoListResponse> callBack, int jumpTocode, int current, String userId, String startTime, String endTime, String statisticsKey, int jjId) {
        RequestParams params = new RequestParams(API.GET_TODO_LIST);
        params.addBodyParameter("code", jumpTocode + "");
        params.addBodyParameter("poTypeId", current + "");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("startDate", startTime);
        params.addBodyParameter("endDate", endTime);
        params.addBodyParameter("StatisticsKey", statisticsKey);
        params.addBodyParameter("jjId", jjId + "");
        XHttp.get(params, TodoListResponse.class, callBack, API.GET_TODO_LIST);
    }

    /**
     * Sent with POST rather than GET, using the capitalised field names the delay endpoint takes.
     */
    public static void applyForDelay(RequestCallBack<BaseResponse> callBack, String userId, String pId, String yqDateTime, String remark) {
        RequestParams params = new RequestParams(API.POST_APPLY_FOR_DELAY);
        params.addBodyParameter("Apikey", "YOUR_API_KEY");
        params.addBodyParameter("UserId", userId);
        params.addBodyParameter("Pid", pId);
        params.addBodyParameter("yqDateTime", yqDateTime);
        params.addBodyParameter("Remark", remark);
        XHttp.post(params, BaseResponse.class, callBack);
    }
}
