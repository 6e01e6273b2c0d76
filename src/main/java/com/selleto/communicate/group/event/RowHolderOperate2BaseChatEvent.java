/*
 * Plain event holder whose only field is the message ID, set by the constructor.
 */
package com.selleto.communicate.group.event;

/**
 * 消息行点击“已确认”标记，通知聊天界面打开该消息的签字页
 */
public class RowHolderOperate2BaseChatEvent {
    public int messageID;

    public RowHolderOperate2BaseChatEvent(int messageID) {
        this.messageID = messageID;
    }
}
