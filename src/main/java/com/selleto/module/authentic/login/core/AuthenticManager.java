/*
 * Runs every sign-in path of the app and turns each server response into calls on an
 * OnLoginListener: account login, WeChat login, binding WeChat to an account, and owner login,
 * bind and auto-create. Requests go through AuthenticServer, or straight through XHttp for the
 * WeChat bind. On success, the returned user record has its username and sometimes its password
 * replaced with CryptoTools-encoded values. The record is then persisted by handlerUserData or
 * handlerOwnerUserData, which switch the per-user database, save the user, enable auto-login and
 * set the static BaseAPP.userId. Each request forwards its onFinish to the listener, so callers
 * can end progress UI there.
 */
package com.selleto.module.authentic.login.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class AuthenticManager {
    private String TAG = AuthenticManager.class.getSimpleName();

    /**
     * Expects the name and password already encoded, as loginByAccountWithSecret produces them;
     * they are sent as is and later stored as is, with an empty WeChat id so the server treats it
     * as a plain account login.
     */
    public static void loginByAccount(Context context, final String secretUserName, final String secretPwd, String deviceToken, final OnLoginListener onLoginListener) {
        AuthenticServer.login(context, secretUserName, secretPwd, deviceToken, "", new RequestCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                if (result.status == 1) {
                    // Same preferences file AuthenticServer.login reads its "status" flag from;
                    // commit writes the id synchronously before the user is persisted.
                    SharedPreferences preferences = context.getSharedPreferences("distrbution",  Context.MODE_PRIVATE );
                    preferences.edit().putInt("id",result.userInfo.id).commit();
                    // The stored record must hold the encoded credentials the caller sent, not
                    // whatever the server echoed, and savePwd true makes saveUser keep the
                    // password.
                    result.userInfo.userName = secretUserName;
                    result.userInfo.pwd = secretPwd;
                    result.userInfo.savePwd = true;
                    //存储用户信息
                    if (!handlerUserData(result.userInfo)) {
                        onLoginListener.onFailed("储存用户信息时出现错误");
                    } else {
                        onLoginListener.onSuccess();
                    }
                } else {
                    // Any status other than 1 passes the server's own message through unchanged.
                    onLoginListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Transport errors on this path go to onConnectFailed rather than onFailed; the
                // msg argument is dropped and only the reason's text is passed on.
                onLoginListener.onConnectFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * Entry point for plain-text credentials: validates, encodes both with one CryptoTools
     * instance, then delegates to loginByAccount.
     */
    public static void loginByAccountWithSecret(Context context, String userName, String password, String deviceToken, OnLoginListener onLoginListener) {
        // Returns before any request, so the listener gets onFailed but no onFinish.
        if (StringUtils.isEmpty(userName, password)) {
            onLoginListener.onFailed("用户名密码不能为空");
            return;
        }
        String secretUserName, secretPwd;
        try {
            // An encoding exception also returns early with onFailed and no onFinish, so nothing
            // is sent to the server.
            CryptoTools ct = new CryptoTools();
            secretUserName = ct.encode(userName);
            secretPwd = ct.encode(password);
        } catch (Exception e) {
            e.printStackTrace();
            onLoginListener.onFailed("操作失败，请重试.");
            return;
        }
        loginByAccount(context, secretUserName, secretPwd, deviceToken, onLoginListener);
    }

    /**
     * Sends empty credentials with the WeChat id in the weibind field. Status 1 logs in, -2 means
     * the WeChat id has no bound account (onNotBind), and anything else fails with the server
     * message prefixed.
     */
    public static void loginByWeChat(Context context, final String weiBind, String DevicetokensAndroid, final OnLoginListener onLoginListener) {
        AuthenticServer.login(context, "", "", DevicetokensAndroid, weiBind, new RequestCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                if (result.status == 1) {
                    try {
                        CryptoTools ct = new CryptoTools();
                        // The server returns the username in plain form, so only it is encoded
                        // here; pwd is left as the response set it, while savePwd is still forced
                        // to true.
                        String secretUserName = ct.encode(result.userInfo.userName);
                        result.userInfo.userName = secretUserName;
                        result.userInfo.savePwd = true;
                        //存储用户信息
                        if (!handlerUserData(result.userInfo)) {
                            onLoginListener.onFailed("储存用户信息时出现错误");
                        } else {
                            onLoginListener.onSuccess();
                        }
                    } catch (Exception e) {
                        onLoginListener.onFailed("用户信息操作失败，请重试");
                        e.printStackTrace();
                    }
                } else if (result.status == -2) {
                    //未绑定账号
                    onLoginListener.onNotBind();
                } else {
                    //登录失败
                    onLoginListener.onFailed("登录失败：" + result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                onLoginListener.onConnectFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * Links a WeChat identity, with its nickname and avatar URL, to an existing account given by
     * already-encoded credentials; on status 1 those same encoded values are stored.
     */
    public static void weChatBindToAccount(final String secretUserName, final String secretPwd,
                                           String weiBind, String nickname, String headImgUrl,
                                           final OnLoginListener onLoginListener) {
        // Posts directly through XHttp with an apikey instead of going through AuthenticServer.
        RequestParams params = new RequestParams(API.POST_BIND_WECHAT);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("username", secretUserName);
        params.addParameter("Password", secretPwd);
        params.addParameter("WeiBind", weiBind);
        params.addParameter("nickname", nickname);
        params.addParameter("headImg", headImgUrl);
        XHttp.post(params, UserResponse.class, new RequestCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                if (result.status == 1) {
                    //存储用户信息
                    result.userInfo.userName = secretUserName;
                    result.userInfo.pwd = secretPwd;
                    result.userInfo.savePwd = true;
                    if (!handlerUserData(result.userInfo)) {
                        onLoginListener.onFailed("储存用户信息时出现错误");
                    } else {
                        onLoginListener.onSuccess();
                    }
                } else {
                    onLoginListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Network errors here arrive as onFailed with a prefix, not onConnectFailed, so
                // callers cannot tell them apart from a rejected bind.
                onLoginListener.onFailed("绑定失败：" + reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * 处理用户登录信息
     */
    private static boolean handlerUserData(UserResponse.UserInfoBean userInfo) {
        //存入数据库
        BaseAPP.app.initDbByUserId(userInfo.id);
        // The per-user database is switched to this id before saving. If saveUser fails, false is
        // returned with auto-login, isLogin and BaseAPP.userId untouched, but the database switch
        // has already happened.
        if (!UserHelper.saveUser(userInfo, userInfo.savePwd)) {
            return false;
        }
        // These three pieces of static state are set only after a successful save, so a partial
        // failure never marks the user logged in.
        UserHelper.setAutoLogin(true);
        UserHelper.isLogin = true;
        BaseAPP.userId = userInfo.id;

        Log.e("AuthenticManager", "保存的imagurl===" + userInfo.imgupUrl);
        // The analytics sign-in uses the numeric id as a string, e.g. id 42 becomes "42".
        MobclickAgent.onProfileSignIn(userInfo.id + "");
        return true;
    }

    /*ONWER*/
    public static void ownerLogin(String userName, String password, String deviceToken, final OnLoginListener onLoginListener) {
        // Unlike the account path, the plain-text name and password go to the server. Any false
        // isLoginSuccess is reported as a wrong username or password, whatever the server said.
        AuthenticServer.ownerLogin(userName, password, deviceToken, new RequestCallBack<OwnerResponse>() {
            @Override
            public void onSuccess(OwnerResponse result) {
                if (result.isLoginSuccess()) {
                    // A successful login whose UserDuty is not the owner role code is rejected
                    // before anything is stored.
                    if (result.getUserInfo().UserDuty != Role.OWNER.getCode()) {
                        onLoginListener.onFailed("请使用业主账号登录E居宝");
                        return;
                    }
                    //登录成功
                    try {
                        // Credentials are encoded only for local storage. savePwd is not set here,
                        // so handlerOwnerUserData uses whatever value the response carried.
                        CryptoTools ct = new CryptoTools();
                        String secretUserName = ct.encode(userName);
                        String secretPwd = ct.encode(password);
                        result.getUserInfo().userName = secretUserName;
                        result.getUserInfo().pwd = secretPwd;
                        //存储用户信息
                        if (!handlerOwnerUserData(result.getUserInfo())) {
                            onLoginListener.onFailed("储存用户信息时出现错误");
                        } else {
                            onLoginListener.onSuccess();
                        }
                    } catch (Exception e) {
                        onLoginListener.onFailed("用户信息操作失败，请重试");
                        e.printStackTrace();
                    }
                } else {
                    //登录失败
                    onLoginListener.onFailed("用户名密码错误");
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Owner paths report transport errors through onFailed; onConnectFailed is never
                // called for them.
                onLoginListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * Checks run in three layers: isLoginSuccess, then the user record's own status, then the
     * owner role. isNotBind is consulted only when isLoginSuccess is false.
     */
    public static void ownerLoginByWeChat(final String weiBind, String deviceToken, final OnLoginListener onLoginListener) {
        AuthenticServer.ownerLogin(weiBind, deviceToken, new RequestCallBack<OwnerResponse>() {
            @Override
            public void onSuccess(OwnerResponse result) {
                if (result.isLoginSuccess()) {
                    // A login the server accepted can still be refused per user; then the user
                    // record's msg is shown.
                    if (result.getUserInfo().status == 1) {
                        if (result.getUserInfo().UserDuty != Role.OWNER.getCode()) {
                            onLoginListener.onFailed("请使用业主账号登录E居宝");
                            return;
                        }
                        //登录成功
                        try {
                            CryptoTools ct = new CryptoTools();
                            String secretUserName = ct.encode(result.getUserInfo().userName);
                            result.getUserInfo().userName = secretUserName;
                            // The WeChat id is copied onto the record so it is persisted with the
                            // user.
                            result.getUserInfo().WeiBind = weiBind;
                            //存储用户信息
                            if (!handlerOwnerUserData(result.getUserInfo())) {
                                onLoginListener.onFailed("储存用户信息时出现错误");
                            } else {
                                onLoginListener.onSuccess();
                            }
                        } catch (Exception e) {
                            onLoginListener.onFailed("用户信息操作失败，请重试");
                            e.printStackTrace();
                        }
                    } else {
                        onLoginListener.onFailed(result.getUserInfo().msg);
                    }
                } else {
                    // Distinguishes a WeChat id with no bound owner account, which callers
                    // typically answer with a bind or auto-create, from any other failure.
                    if (result.isNotBind()) {
                        onLoginListener.onNotBind();
                    } else {
                        //登录失败
                        onLoginListener.onFailed("登录失败");
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                onLoginListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * Binds a WeChat id to an owner account using plain-text credentials. On success it stores the
     * encoded credentials plus the WeChat id, and it does not check UserDuty, unlike the login
     * paths.
     */
    public static void ownerWeBind(String userName, String password, final String weiBind, final OnLoginListener onLoginListener) {
        AuthenticServer.ownerWeBind(userName, password, weiBind, new RequestCallBack<OwnerResponse>() {
            @Override
            public void onSuccess(OwnerResponse result) {
                if (result.isLoginSuccess()) {
                    //登录成功
                    try {
                        CryptoTools ct = new CryptoTools();
                        String secretUserName = ct.encode(userName);
                        String secretPwd = ct.encode(password);
                        result.getUserInfo().userName = secretUserName;
                        result.getUserInfo().pwd = secretPwd;
                        result.getUserInfo().WeiBind = weiBind;
                        //存储用户信息
                        if (!handlerOwnerUserData(result.getUserInfo())) {
                            onLoginListener.onFailed("储存用户信息时出现错误");
                        } else {
                            onLoginListener.onSuccess();
                        }
                    } catch (Exception e) {
                        onLoginListener.onFailed("用户信息操作失败，请重试");
                        e.printStackTrace();
                    }
                } else {
                    //登录失败
                    onLoginListener.onFailed("用户名密码错误");
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                onLoginListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * Asks the server to create an owner account from a WeChat profile. On success only the
     * returned username is encoded, and no password is stored beyond what the response holds.
     */
    public static void autoCreateOwner(final String weiBind, String headImgUrl, String nickName, final OnLoginListener onLoginListener) {
        AuthenticServer.autoCreateOwner(weiBind, headImgUrl, nickName, new RequestCallBack<OwnerResponse>() {
            @Override
            public void onSuccess(OwnerResponse result) {
                if (result.isLoginSuccess()) {
                    //登录成功
                    try {
                        CryptoTools ct = new CryptoTools();
                        String secretUserName = ct.encode(result.getUserInfo().userName);
                        result.getUserInfo().userName = secretUserName;
                        result.getUserInfo().WeiBind = weiBind;
                        //存储用户信息
                        if (!handlerOwnerUserData(result.getUserInfo())) {
                            onLoginListener.onFailed("储存用户信息时出现错误");
                        } else {
                            onLoginListener.onSuccess();
                        }
                    } catch (Exception e) {
                        onLoginListener.onFailed("用户信息操作失败，请重试");
                        e.printStackTrace();
                    }
                } else {
                    //登录失败
                    onLoginListener.onFailed("用户名密码错误");
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                onLoginListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {
                onLoginListener.onFinish();
            }
        });
    }

    /**
     * 处理用户登录信息
     */
    public static boolean handlerOwnerUserData(OwnerResponse.UserInfoBean userInfo) {
        //存入数据库
        BaseAPP.app.initDbByUserId(userInfo.id);
        // Same sequence as handlerUserData but against OwnerUserHelper; it is public and logs no
        // image URL.
        if (!OwnerUserHelper.saveUser(userInfo, userInfo.savePwd)) {
            return false;
        }
        OwnerUserHelper.setAutoLogin(true);
        OwnerUserHelper.isLogin = true;
        BaseAPP.userId = userInfo.id;
        MobclickAgent.onProfileSignIn(userInfo.id + "");
        return true;
    }

    /**
     * Clears only UserHelper's auto-login flag. isLogin, BaseAPP.userId and OwnerUserHelper's
     * flags are left as they are.
     */
    public static void logout() {
        MobclickAgent.onProfileSignOff();
        UserHelper.setAutoLogin(false);
    }

    /**
     * Outcome callbacks for every sign-in method here. Exactly one of onSuccess, onFailed,
     * onNotBind or onConnectFailed fires per response, followed by onFinish.
     */
    public interface OnLoginListener {
        void onSuccess();

        void onFailed(String msg);

        void onNotBind();

        void onConnectFailed(String msg);

        void onFinish();
    }
}
