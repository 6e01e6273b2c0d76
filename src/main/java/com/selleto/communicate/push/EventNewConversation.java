/*
 * Event object that carries one updated conversation-list entry to its subscribers.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;

/**
 * 会话列表有一条会话更新（最新消息、未读数）
 */
public class EventNewConversation {
    /**
     * Public and mutable. It holds the reference that was passed in.
     */
    public ConversationListResponse.DatasBean message;

    public EventNewConversation(ConversationListResponse.DatasBean message) {
        this.message = message;
    }
}
