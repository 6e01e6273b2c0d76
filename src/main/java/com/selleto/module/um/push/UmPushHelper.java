/*
 * Holds the push setup the module shares: the builder_id constants that EjoMessageService switches
 * on, the static per-type handlers it calls, the small notification icon and the device token.
 * initPush registers the device with Umeng's PushAgent and points incoming messages at
 * EjoMessageService. The setters fill the handler fields, and enableNotify and isEnableNotify wrap
 * the sound and shake switches in EjoNotificationManager.
 */
package com.selleto.module.um.push;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.ALog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UmPushHelper {
    public static final int PUSH_TYPE_NORMAL = 0;

    public static final int PUSH_TYPE_WSC = 1;

    public static final int PUSH_TYPE_CREATE_WORK_SITE = 2;

    public static final int PUSH_TYPE_CRM = 3;

    public static final int PUSH_TYPE_CHAT = 4;

    public static final int PUSH_TYPE_CUSTOMER_CHAT = 5;

    /**
     * Used by EjoNotificationManager as the small icon; it stays 0 until initPush runs.
     */
    @DrawableRes
    public static int smallIcon = 0;

    private static boolean isRegistered = false;

    public static EjoMsgHandler wscMsgHandler;

    public static EjoMsgHandler wsListMsgHandler;

    public static EjoMsgHandler crmMsgHandler;

    public static EjoMsgHandler chatHandler;

    public static EjoMsgHandler customerChatHandler;

    public static String deviceToken;

    public static void initPush(Context mContext, @DrawableRes int smallIcon, final OnPushInitListener onPushInitListener) {
        // Stored before the early return, so a repeated initPush still replaces the icon.
        UmPushHelper.smallIcon = smallIcon;
        // The flag is set only in the success callback, so after a failed registration the next
        // initPush tries again, and calls made while registration is still pending also register
        // again.
        if (isRegistered) {
            ALog.d("UmPush has Registered by other:" + deviceToken);
            if (onPushInitListener != null) {
                onPushInitListener.onSuccess();
            }
            return;
        }
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setResourcePackageName(mContext.getPackageName());
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                if (onPushInitListener != null) {
                    onPushInitListener.onSuccess();
                }
                isRegistered = true;
                UmPushHelper.deviceToken = deviceToken;
                ALog.d("getDeviceTokenSuccess:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                if (onPushInitListener != null) {
                    onPushInitListener.onFailure(s + "," + s1);
                }
                ALog.e("getDeviceTokenFailed:" + s + "," + s1);
            }
        });
        // Routes received messages to EjoMessageService, whose onMessage dispatches them by
        // builder_id.
        mPushAgent.setPushIntentServiceClass(EjoMessageService.class);
        // Start and end are both 00:00, so the no-disturb window has zero length.
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
    }

    public interface OnPushInitListener {
        void onSuccess();

        void onFailure(String info);
    }

    public static void setWscMsgHandler(EjoMsgHandler wscMsgHandler) {
        UmPushHelper.wscMsgHandler = wscMsgHandler;
    }

    public static void setWSListMsgHandler(EjoMsgHandler wsListMsgHandler) {
        UmPushHelper.wsListMsgHandler = wsListMsgHandler;
    }

    public static void setCrmMsgHandler(EjoMsgHandler crmMsgHandler) {
        UmPushHelper.crmMsgHandler = crmMsgHandler;
    }

    public static void setChatHandler(EjoMsgHandler chatHandler) {
        UmPushHelper.chatHandler = chatHandler;
    }

    public static void setCustomerChatHandler(EjoMsgHandler customerChatHandler) {
        UmPushHelper.customerChatHandler = customerChatHandler;
    }

    public static void enableNotify(boolean enable){
        EjoNotificationManager.getInstance(BaseAPP.app).setShakeEnable(enable);
        EjoNotificationManager.getInstance(BaseAPP.app).setSoundEnable(enable);
    }

    public static boolean isEnableNotify(){
        // Reports enabled when either switch is on, so it is false only when both are off.
        return EjoNotificationManager.getInstance(BaseAPP.app).enableShake()
                || EjoNotificationManager.getInstance(BaseAPP.app).enableSound();
    }
}
