/*
 * Event object that carries a batch of refreshed messages to its subscribers.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat.MessageResponse;

import java.util.List;

/**
 * 从服务器刷新到的最新消息（已存入本地库）
 */
public class EventRefreshMsg {
    /**
     * The list reference is stored as given, so changes made to the list later are visible to
     * readers.
     */
    public List<MessageResponse.WscMessage> messages;

    public EventRefreshMsg(List<MessageResponse.WscMessage> messages) {
        this.messages = messages;
    }
}
