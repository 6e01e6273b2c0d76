/*
 * Listener interface with one void callback per action a site-group chat row offers. Each callback
 * is given the row's WscMessage so the host can read IDs and state from it. The picture and
 * long-pressed video callbacks also pass an int selectPage alongside the message. All handling
 * lives in the implementer, so the same row view can serve any screen that implements this.
 */
package com.selleto.communicate.group.chat;

/**
 * 工地群消息行上的点击事件回调
 */
public interface OnMessageClickListener {
    /**
     * 回复
     */
    void onReplay(MessageResponse.WscMessage message);

    /**
     * 评价
     */
    void onAssess(MessageResponse.WscMessage message);

    /**
     * 确认处理
     */
    void onDeal(MessageResponse.WscMessage message);

    /**
     * 预览图片或视频
     */
    void onPreviewPic(MessageResponse.WscMessage message, int selectPage);

    /**
     * 长按视频
     */
    void onPreviewLongVideoClick(MessageResponse.WscMessage message, int selectPage);

    /**
     * 点击头像
     */
    void onPreviewUser(MessageResponse.WscMessage message);

    /**
     * 长按头像（@）
     */
    void onLongClickUser(MessageResponse.WscMessage message);

    /**
     * 重发
     */
    void onReSend(MessageResponse.WscMessage message);

    /**
     * 长按内容（复制、删除）
     */
    void onMessageLongClick(MessageResponse.WscMessage message);

    /**
     * 播放语音
     */
    void onPlayMp3(MessageResponse.WscMessage message);

    /**
     * 查看工艺节点
     */
    void onPreviewCraftStep(MessageResponse.WscMessage message);

    /**
     * 查看质量问题
     */
    void onPreviewProblemList(MessageResponse.WscMessage message);

    /**
     * 查看材料
     */
    void onPreviewMaterils(MessageResponse.WscMessage message);

    /**
     * 打开售后
     */
    void onStartAfterSaleActivity(MessageResponse.WscMessage message);

    /**
     * 进行内部评价
     */
    void openInternalEvaluationActivity(MessageResponse.WscMessage message);

    /**
     * 查看内部评价详情
     */
    void startInternalEvaluationActivity(MessageResponse.WscMessage message);

    /**
     * 查看全部评价
     */
    void openAllEvaluationActivity(MessageResponse.WscMessage message);

    /**
     * 打开工地注意事项
     */
    void openMNAActivity(MessageResponse.WscMessage message);

    /**
     * 确认工地注意事项
     */
    void openMNADialog(MessageResponse.WscMessage message);

    /**
     * 延期确认
     */
    void delay(MessageResponse.WscMessage message);

    void onMessageClick(MessageResponse.WscMessage message);
}
