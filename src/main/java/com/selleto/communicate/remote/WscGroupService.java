/*
 * Loads group lists from the server through a lazily created shared instance. loadGroupsByType
 * runs a filtered, paged search, and loadGroupsById fetches groups for one jjid and the current
 * user. Both parse a WscGroupResponse and pass it on only when status is 1; otherwise they send
 * the server msg or the FailedReason text to onFailed. A null listener makes both callbacks return
 * silently.
 */
package com.selleto.communicate.remote;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.list.WscGroupResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class WscGroupService {

    /**
     * Page size sent as pageSize by loadGroupsByType.
     */
    public final static int PAGE_SIZE = 9;
    private static WscGroupService sInstence;

    /**
     * Created on the first call; the public constructor still allows other instances.
     */
    public static WscGroupService getInstance() {
        if (sInstence == null) {
            sInstence = new WscGroupService();
        }
        return sInstence;
    }

    public WscGroupService() {

    }

    public interface OnLoadGroupsListener {
        void onSuccess(WscGroupResponse result);

        void onFailed(String msg);
    }

    /**
     * Parameters are sent under server names that differ from their Java names: groupId goes out
     * as UserId, type as classId, customType as code, customName as searchName, addrPro as
     * provinceId, cityText as cityId, userType as zuid and selectType as mdId.
     */
    public void loadGroupsByType(int type, int groupId, int customType, String customName, String addrPro, String cityText, String userType, String selectType, OnLoadGroupsListener onLoadGroupsListener) {
        RequestParams params = new RequestParams(API.GET_WSG_GROUP_LIST);
        params.addParameter("UserId", groupId);
        params.addParameter("classId", type);
        params.addParameter("code", customType);
        params.addParameter("searchName", customName);
        params.addParameter("provinceId", addrPro);
        params.addParameter("cityId", cityText);
        params.addParameter("zuid", userType);
        params.addParameter("mdId", selectType);
        params.addParameter("pageSize", PAGE_SIZE);
        XHttp.get(params, WscGroupResponse.class, new RequestCallBack<WscGroupResponse>() {
            @Override
            public void onSuccess(WscGroupResponse result) {
                // A null listener is allowed; the response is then dropped without further
                // handling.
                if (onLoadGroupsListener == null) {
                    return;
                }
                if (result.status != 1) {
                    onLoadGroupsListener.onFailed(result.msg);
                    return;
                }
                onLoadGroupsListener.onSuccess(result);
            }

            @Override
            public void onError(FailedReason errorType, String throwable) {
                if (onLoadGroupsListener == null) {
                    return;
                }
                onLoadGroupsListener.onFailed(errorType.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WSG_GROUP_LIST);
    }

    /**
     * Fetches by group id, sent as jjid, along with the current user's id from WscHelper; result
     * handling is the same as in loadGroupsByType.
     */
    public void loadGroupsById(int groupId, OnLoadGroupsListener onLoadGroupsListener) {
        RequestParams params = new RequestParams(API.GET_WSG_GROUP_LIST_BY_ID);
        params.addParameter("jjid", groupId);
        params.addParameter("userid", WscHelper.getUser().userId);
        XHttp.get(params, WscGroupResponse.class, new RequestCallBack<WscGroupResponse>() {
            @Override
            public void onSuccess(WscGroupResponse result) {
                if (onLoadGroupsListener == null) {
                    return;
                }
                if (result.status != 1) {
                    onLoadGroupsListener.onFailed(result.msg);
                    return;
                }
                onLoadGroupsListener.onSuccess(result);
            }

            @Override
            public void onError(FailedReason errorType, String throwable) {
                if (onLoadGroupsListener == null) {
                    return;
                }
                onLoadGroupsListener.onFailed(errorType.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WSG_GROUP_LIST_BY_ID);
    }
}
