/*
 * Ties the signed-in user to the IM and push services, and tears that down on logout. loginUM
 * reads the user held by UserHelper, so it must run after login has stored one. logout removes the
 * push alias, clears the login state and then reports back through OnLogoutListener.
 */
package com.selleto.app.juelaotou.modules.login;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.bean.WscUser;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.um.push.UmPushHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class JLLoginManager {
    /**
     * 登录im
     */
    public static void loginUM() {
        // Every field comes from UserHelper.getUser(), which must return a stored user at this
        // point.
        WscUser wscUser = new WscUser(UserHelper.getUser().id, UserHelper.getUser().trueName, UserHelper.getUser().userImg,UserHelper.getUser().roleName,UserHelper.getUser().userDuty);
        WscHelper.initIM(wscUser, 1);
        // IM login waits on the push device token; with an empty token only initIM runs.
        if (!StringUtils.isEmpty(UmPushHelper.deviceToken)){
            WscHelper.loginIM();
        }
    }

    /**
     * 登录EC
     */
    public static void loginEC() {

    }

    /**
     * 退出登录
     */
    public static void logout(final OnLogoutListener onLogoutListener) {
        // 删除别名
        PushAgent mPushAgent = PushAgent.getInstance(BaseAPP.app);
        // The alias is the user id as text under the "selleto" type; onFailed is called only when
        // deletion reports false, and the local logout below runs whatever the result.
        mPushAgent.deleteAlias(UserHelper.getUser().id + "", "selleto", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                if (!b) {
                    onLogoutListener.onFailed(s);
                }
            }
        });
        AuthenticManager.logout();
        UserHelper.isLogin = false;
        onLogoutListener.onSuccess();
    }

    public interface OnLogoutListener {
        void onSuccess();

        void onFailed(String msg);
    }

    public interface OnLoginListener {
        void onSuccess();

        void onFailed(String msg);
    }
}
