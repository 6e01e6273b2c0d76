/*
 * Builds the login requests, sent as GET query strings to the API.LOGIN endpoint, parsing replies
 * as UserResponse and returning them through the caller's callback. Account login sends username,
 * password and the Android device token; WeChat login sends only the WeChat identifier.
 */
package com.selleto.module.authentic.login.ui;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class LoginModel extends MvpModel {
    /**
     * 登录
     *
     * @param account
     * @param password
     */
    public void login(String account, String password, String devicetoken, RequestCallBack<UserResponse> callBack) {
        RequestParams params = new RequestParams(API.LOGIN);
        params.addQueryStringParameter("username", account);
        params.addQueryStringParameter("Password", password);

        //添加设备token
        params.addQueryStringParameter("DevicetokensAndroid", devicetoken);
        XHttp.get(params, UserResponse.class, callBack, API.LOGIN);
    }


    public void WXLogin(String openUnitid, RequestCallBack<UserResponse> callBack) {
        RequestParams params = new RequestParams(API.LOGIN);
        // Only the identifier is sent, under the weibind key, to the same endpoint that account
        // login uses.
        params.addQueryStringParameter("weibind", openUnitid);
        XHttp.get(params, UserResponse.class, callBack, API.LOGIN);
    }

}
