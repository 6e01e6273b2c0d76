package com.selleto.lib.uploadservice.events;

/**
 * 上传队列全部结束（没有正在上传的，也没有排队的）时的通知（EventBus事件）
 */
public class UploadAllFinishedEvent {
}
