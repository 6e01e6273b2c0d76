/*
 * Event object that carries the outcome of one send as a message object.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat.MessageResponse;

/**
 * 消息发送结束：成功时是服务器返回的完整消息，失败时是本地消息（sendStatus 为 3）
 */
public class EventSendMsg {
    /**
     * On failure this is the local message, and it can be recognised by its sendStatus.
     */
    public MessageResponse.WscMessage msg;

    public EventSendMsg(MessageResponse.WscMessage msg) {
        this.msg = msg;
    }
}
