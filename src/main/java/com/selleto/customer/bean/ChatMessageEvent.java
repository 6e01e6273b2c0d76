package com.selleto.customer.bean;

/**
 * 跟单对话有新消息：跟单详情页收到后重新读取本地对话
 */
public class ChatMessageEvent {
}
