/*
 * Event object that carries one older page of roamed messages to its subscribers.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat.MessageResponse;

import java.util.List;

/**
 * 下拉加载到的更早的一页漫游消息（本地或服务器）
 */
public class EventSyncRoamMsg {
    /**
     * The list reference is stored as given, so changes made to the list later are visible to
     * readers.
     */
    public List<MessageResponse.WscMessage> messages;

    public EventSyncRoamMsg(List<MessageResponse.WscMessage> messages) {
        this.messages = messages;
    }
}
