/*
 * Keeps chat session state in static fields shared across the process: the context, the current
 * user, the role, the open group id and the login flag. init must run first, because it stores the
 * context that loginIM later needs and registers the chat push handler with UmPushHelper. initIM
 * then checks the role, stores and persists the user, and opens that user's database through
 * WscDbHelper. loginIM binds the user id as a push alias and records the outcome in isLogin,
 * trying once more on failure.
 */
package com.selleto.communicate;

import android.content.Context;
import android.content.Intent;

import com.selleto.communicate.bean.WscUser;
import com.selleto.communicate.db.WscDbHelper;
import com.selleto.communicate.push.ChatMsgHandler;
import com.selleto.lib.common.utils.ALog;
import com.selleto.module.um.push.UmPushHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * @包名: com.selleto.communicate
 */
public class ChatHelper {
    /**
     * Set only by init; loginIM uses it, so calling loginIM before init passes a null context to
     * PushAgent.
     */
    private static Context mContext;

    /**
     * Cached user; getUser refills it from saved preferences when it is null.
     */
    private static WscUser user;

    public static final int ROLE_USER = 0;
    public static final int ROLE_COMPANY = 1;

    public static int currentChatGroupId;

    public static boolean isLogin;

    /**
     * -1 means no role has been chosen yet; initIM replaces it with ROLE_USER or ROLE_COMPANY.
     */
    public static int currentRole = -1;

    public static Intent startIntent;

    public interface OnInitListener {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * 初始化，保存上下文并设置聊天消息推送处理
     */
    public static void init(Context context, ChatMsgHandler wscMsgHandler) {
        mContext = context;
        UmPushHelper.setChatHandler(wscMsgHandler);
    }

    /**
     * 设置用户与端口，并按用户Id打开对应数据库
     */
    public static void initIM(WscUser user, int role) {
        // Any role other than 0 or 1, for example 2, throws before any state changes.
        if (role != ROLE_COMPANY && role != ROLE_USER)
            throw new IllegalArgumentException("端口参数必须填写 WscHelper.ROLE_USER or WscHelper.ROLE_COMPANY");
        setUser(user);
        currentRole = role;
        // A null user is accepted by setUser but fails here when userId is read.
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
        mPushAgent.addAlias(user.userId + "", "selleto", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                ALog.d(s);
                // Holds the result of the most recent alias callback, so a failed first attempt
                // followed by a successful retry leaves it true.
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
        ChatHelper.user = user;
        if (user != null)
            user.saveUser();
    }

    /**
     * May still return null when nothing is saved or the saved text cannot be parsed.
     */
    public static WscUser getUser() {
        if (user == null) {
            user = WscUser.getUser();
        }
        return user;
    }

}
