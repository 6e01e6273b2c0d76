package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event;

/**
 * EventBus事件：步骤视频上传完成（或本地视频有变化），需刷新视频列表
 */
public class VideoUploadResultEvent {
}
