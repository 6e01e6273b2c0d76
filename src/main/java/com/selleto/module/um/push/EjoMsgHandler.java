/*
 * Single-method callback receiving the Android context and the raw push message.
 */
package com.selleto.module.um.push;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理，按消息的builder_id分发给各模块
 */
public interface EjoMsgHandler {

    void handleMessage(Context context, UMessage msg);
}
