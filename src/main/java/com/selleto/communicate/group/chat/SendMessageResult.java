/*
 * Extends BaseResponse with a single int, msgId, the message ID the server assigned.
 */
package com.selleto.communicate.group.chat;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 发送工地群消息的返回，msgId 为服务器生成的消息ID
 */
public class SendMessageResult extends BaseResponse {
    public int msgId;
}
