/*
 * Callbacks that a chat list passes to its host so that taps on the parts of a message all reach
 * one handler; each method receives the tapped ChatMessage.
 */
package com.selleto.customer.interfaces;

import com.selleto.customer.bean.ChatMessage;

/**
 * 跟单对话中一条消息上的点击：图片、头像、重发、长按、语音和撤销
 */
public interface OnChatMessageClickListener {

    //点开第 selectPage 张图片（或视频）
    void onPreviewPic(ChatMessage message, int selectPage);

    //点头像
    void onPreviewUser(ChatMessage message);

    //长按头像（@这个人）
    void onLongClickUser(ChatMessage message);

    //发送失败的消息重发
    void onReSend(ChatMessage message);

    void onMessageLongClick(ChatMessage message);

    void onMessageClick(ChatMessage message);

    //播放语音
    void onPlayMp3(ChatMessage message);

    //撤销预约
    void onUndoClick(ChatMessage message);
}
