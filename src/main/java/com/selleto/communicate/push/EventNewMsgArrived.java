/*
 * Event object that carries one newly arrived group message to its subscribers.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat.MessageResponse;

/**
 * 新消息到达（推送拉取到的工地群消息，已存入本地库）
 */
public class EventNewMsgArrived {
    /**
     * Public and mutable. It holds the reference that was passed in.
     */
    public MessageResponse.WscMessage message;

    public EventNewMsgArrived(MessageResponse.WscMessage message) {
        this.message = message;
    }
}
