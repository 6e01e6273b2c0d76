/*
 * Process-wide session state for WSC chat: context, user, role, current group and login flag, all
 * held in static fields. init must run first; it stores the context for loginIM and passes one
 * handler to all three UmPushHelper push channels. initIM validates the role, saves the user and
 * opens that user's database. getUser is also the source WscDbHelper.getDb uses when it has to
 * open the database lazily, so the user stored here decides which database file is opened.
 */
package com.selleto.communicate;

import android.content.Context;
import android.content.Intent;

import com.selleto.communicate.bean.WscUser;
import com.selleto.communicate.db.WscDbHelper;
import com.selleto.communicate.push.WscMsgHandler;
import com.selleto.lib.common.utils.ALog;
import com.selleto.module.um.push.UmPushHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * @包名: com.selleto.communicate
 */
public class WscHelper {
    /**
     * Needed by loginIM to get the PushAgent, so init must run before loginIM.
     */
    private static Context mContext;

    private static WscUser user;

    public static final int ROLE_USER = 0;
    public static final int ROLE_COMPANY = 1;

    public static int currentChatGroupId;

    public static boolean isLogin;

    /**
     * -1 until initIM sets it to 0 for ROLE_USER or 1 for ROLE_COMPANY.
     */
    public static int currentRole = -1;

    public static Intent startIntent;

    public interface OnInitListener {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * WSC 初始化，保存上下文并设置各类消息推送处理
     */
    public static void init(Context context, WscMsgHandler wscMsgHandler) {
        mContext = context;
        // The same handler serves WSC, chat and customer-service messages, so it must implement
        // all three handler types expected by UmPushHelper.
        UmPushHelper.setWscMsgHandler(wscMsgHandler);
        UmPushHelper.setChatHandler(wscMsgHandler);
        //客服消息推送
        UmPushHelper.setCustomerChatHandler(wscMsgHandler);
    }

    /**
     * 设置用户与端口，并按用户Id打开对应数据库
     */
    public static void initIM(WscUser user, int role) {
        // Checked first, so an invalid role leaves the user, role and database unchanged.
        if (role != ROLE_COMPANY && role != ROLE_USER)
            throw new IllegalArgumentException("端口参数必须填写 WscHelper.ROLE_USER or WscHelper.ROLE_COMPANY");
        // Saving here lets getUser recover the user after the static field is lost.
        setUser(user);
        currentRole = role;
        // Switches the shared database to the file for this user's id.
        WscDbHelper.init(user.userId);
    }

    /**
     * 登录IM，失败时重试
     */
    public static void loginIM() {
        loginIM(true);
    }

    private static void loginIM(final boolean retry) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        // The alias is the user id as text, for example 42 becomes "42", with alias type "selleto".
        mPushAgent.addAlias(user.userId + "", "selleto", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                ALog.d(s);
                // Updated on every callback, so the value reflects the last attempt.
                isLogin = b;
                if (!b && retry) {
                    // On failure it calls itself once more, without a further retry.
                    loginIM(false);
                }
            }
        });
    }

    /**
     * 设置登录用户
     */
    public static void setUser(WscUser user) {
        WscHelper.user = user;
        // A null user clears only the cached field; the saved copy stays in preferences.
        if (user != null)
            user.saveUser();
    }

    public static WscUser getUser() {
        // Lazy load from preferences; returns null if nothing saved or parsing fails.
        if (user == null) {
            user = WscUser.getUser();
        }
        return user;
    }
}
