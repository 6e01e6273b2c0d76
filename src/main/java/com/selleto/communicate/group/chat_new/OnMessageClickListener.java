/*
 * Declares the callbacks a chat message row raises: taps, long presses, voice playback, resending,
 * avatar taps, and image preview with the index of the tapped picture.
 */
package com.selleto.communicate.group.chat_new;

/**
 * 会话聊天消息行上的点击事件回调
 */
public interface OnMessageClickListener {
    void onMessageClick(MessageResponse.DatasBean data);

    /**
     * 播放语音
     */
    void onPlayMp3(MessageResponse.DatasBean data);

    /**
     * 重发
     */
    void onReSend(MessageResponse.DatasBean data);

    /**
     * 预览图片
     */
    void onPreviewPic(MessageResponse.DatasBean data, int index);

    /**
     * 点击头像
     */
    void onPreviewUser(MessageResponse.DatasBean data);

    /**
     * 长按内容
     */
    void onMessageLongClick(MessageResponse.DatasBean data);
}
