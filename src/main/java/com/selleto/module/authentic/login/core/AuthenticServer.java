/*
 * Builds and sends the raw sign-in requests, each as RequestParams handed to XHttp with the
 * caller's typed callback. The general login picks its endpoint from the "status" flag in the
 * "distrbution" preferences, which AuthenticManager writes into after a successful login. Owner
 * login, WeChat owner login, binding and auto-creation use fixed endpoints; the last two are POSTs
 * carrying an apikey.
 */
package com.selleto.module.authentic.login.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.login.ui.BaseLoginActivity;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;

import org.xutils.http.RequestParams;

public class AuthenticServer {
    /**
     * Parameter names differ in case from the owner endpoints ("Password" here, "PassWord" there)
     * and must match what each server endpoint expects.
     */
    public static void login(Context context, String userName, String password, String deviceToken, String weChatUnionId, RequestCallBack<UserResponse> back) {
        String url = API.LOGIN;
        BaseLoginActivity loginActivity = BaseLoginActivity.content;
        SharedPreferences preferences = context.getSharedPreferences("distrbution", context.MODE_PRIVATE);
        if (preferences!=null){
            // A missing key defaults to 0. Only a stored value of exactly 1 switches to
            // LOGIN_DISTRIBUTION; 0 or any other value stays on LOGIN.
            int isDistrbution = preferences.getInt("status",0);
            if (isDistrbution==1){
                // 登录分销
                url = API.LOGIN_DISTRIBUTION;
            }else {
                url = API.LOGIN;
            }
        }
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("username", userName);
        params.addQueryStringParameter("Password", password);
        params.addQueryStringParameter("DevicetokensAndroid", deviceToken);
        // Sent even when empty; AuthenticManager passes "" for account logins and the WeChat id
        // for WeChat logins.
        params.addQueryStringParameter("weibind", weChatUnionId);
        XHttp.get(params, UserResponse.class, back,url);
    }

    public static void ownerLogin(String userName, String password, String deviceToken, RequestCallBack<OwnerResponse> back) {
        RequestParams params = new RequestParams(API.OWNER_LOGIN);
        params.addParameter("userName", userName);
        params.addParameter("PassWord", password);
        params.addParameter("DevicetokensAndroid", deviceToken);
        XHttp.get(params, OwnerResponse.class, back,API.OWNER_LOGIN);
    }

    /**
     * Overload chosen by argument count: three arguments select the WeChat login by WeiBind
     * instead of name and password.
     */
    public static void ownerLogin(String weiBind, String deviceToken, RequestCallBack<OwnerResponse> back) {
        RequestParams params = new RequestParams(API.OWNER_WECHAT_LOGIN);
        params.addParameter("WeiBind", weiBind);
        params.addParameter("DevicetokensAndroid", deviceToken);
        XHttp.get(params, OwnerResponse.class, back,API.OWNER_WECHAT_LOGIN);
    }

    /**
     * Password goes under "UserPwd" for this endpoint, unlike the login calls.
     */
    public static void ownerWeBind(String userName, String userPwd, String weiBind, RequestCallBack<OwnerResponse> back) {
        RequestParams params = new RequestParams(API.POST_OWNER_WE_BIND);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("userName", userName);
        params.addParameter("UserPwd", userPwd);
        params.addParameter("WeiBind", weiBind);
        XHttp.post(params, OwnerResponse.class, back);
    }

    public static void autoCreateOwner(String weiBind, String headimgurl, String nickName, RequestCallBack<OwnerResponse> back) {
        RequestParams params = new RequestParams(API.POST_CREATE_OWNER_BY_WECHAT);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("WeiBind", weiBind);
        params.addParameter("headimgurl", headimgurl);
        params.addParameter("UserNickName", nickName);
        XHttp.post(params, OwnerResponse.class, back);
    }
}
