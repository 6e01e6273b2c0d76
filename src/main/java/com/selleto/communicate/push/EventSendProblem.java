/*
 * Event object that hands a problem message to subscribers so they can clean up after it.
 */
package com.selleto.communicate.push;

import com.selleto.communicate.group.chat.MessageResponse;

/**
 * 质量问题消息已交给发送，订阅者清理它的本地图片
 */
public class EventSendProblem {
    /**
     * Public and mutable. It holds the reference that was passed in.
     */
    public MessageResponse.WscMessage message;

    public EventSendProblem(MessageResponse.WscMessage message) {
        this.message = message;
    }
}
