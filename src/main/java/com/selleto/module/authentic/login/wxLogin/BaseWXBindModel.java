/*
 * Sends the bind request as one POST to API.POST_BIND_WECHAT. The account, password, weBind,
 * nickname and head image travel as form body fields. XHttp parses the reply as UserResponse and
 * hands it to the given callback.
 */
package com.selleto.module.authentic.login.wxLogin;

import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpModel;
import com.selleto.module.api.API;
import com.selleto.module.authentic.login.ui.UserResponse;

import org.xutils.http.RequestParams;

public class BaseWXBindModel extends MvpModel {

    public void bindWeChat(String userName, String password, String weBind, String nikeName,
                           String headIMG, RequestCallBack<UserResponse> callBackD) {

        RequestParams params = new RequestParams(API.POST_BIND_WECHAT);

        // Parameter names are sent exactly as written here, with Password and WeiBind capitalised,
        // unlike the other fields.
        params.addBodyParameter("apikey", "YOUR_API_KEY");
        params.addBodyParameter("username", userName);
        params.addBodyParameter("Password", password);
        params.addBodyParameter("WeiBind", weBind);
        params.addBodyParameter("nickname", nikeName);
        params.addBodyParameter("headImg", headIMG);

        XHttp.post(params, UserResponse.class, callBackD);
    }

}
