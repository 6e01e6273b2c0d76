/*
 * Fetches the user's full contact list from the GET_CONTACTS_LIST endpoint and reports the result
 * through OnLoadContacts. A response counts as success only when Status is 1. Other statuses pass
 * the server's Msg to onLoadFailed, and transport errors pass the reason's text. The listener may
 * be null, in which case the result is not reported.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import java.util.List;

import org.xutils.http.RequestParams;

public class ContactsManager {


    public static final String FIELD_TYPES = "type";
    public static final String VALUE_TYPES = "all";

    public static void syncContacts(String userId, final OnLoadContacts onLoadContacts) {

        RequestParams params = new RequestParams(API.GET_CONTACTS_LIST);
        params.addParameter("UserId", userId);
        // type=all is sent with the user id to ask for every contact.
        params.addParameter(FIELD_TYPES, VALUE_TYPES);

        XHttp.get(params, LinkmanResponse.class, new RequestCallBack<LinkmanResponse>() {
            @Override
            public void onSuccess(LinkmanResponse result) {
                if (result.Status == 1) {
                    if (onLoadContacts != null) {
                        onLoadContacts.onLoadSuccess(result);
                    }
                    insertToEC(result.androidLinkManInfo);

                } else {
                    if (onLoadContacts != null) {
                        onLoadContacts.onLoadFailed(result.Msg);
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                if (onLoadContacts != null) {
                    onLoadContacts.onLoadFailed(reason.toString());
                }
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_CONTACTS_LIST);

    }


    public static void insertToEC(List<LinkmanResponse.LinkmanInfo> linkmanInfos) {
    }

    public interface OnLoadContacts {
        void onLoadSuccess(LinkmanResponse linkmanResponse);

        void onLoadFailed(String msg);
    }
}
