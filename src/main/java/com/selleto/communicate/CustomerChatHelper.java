/*
 * Stores the context and registers the customer-service push handler with UmPushHelper. Unlike
 * ChatHelper, it keeps no user, role or login state.
 */
package com.selleto.communicate;

import android.content.Context;

import com.selleto.communicate.push.CustomerChatMsgHandler;
import com.selleto.module.um.push.UmPushHelper;

/**
 * @包名: com.selleto.communicate
 */
public class CustomerChatHelper {
    /**
     * Written by init and not read anywhere in this class.
     */
    private static Context mContext;

    public interface OnInitListener {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * 初始化，保存上下文并设置客服消息推送处理
     */
    public static void init(Context context, CustomerChatMsgHandler wscMsgHandler) {
        mContext = context;
        UmPushHelper.setCustomerChatHandler(wscMsgHandler);
    }

}
