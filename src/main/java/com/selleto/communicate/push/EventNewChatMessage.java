package com.selleto.communicate.push;

/**
 * 会话聊天有新消息，打开的聊天界面收到后加载新消息
 */
public class EventNewChatMessage {
}
