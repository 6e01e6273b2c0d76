/*
 * Plain holder of one video's id, URL and display name.
 */
package com.selleto.module.camera.video_play;

/**
 * 播放列表中的一个视频
 */
public class VideoFile {
    public String videoId;
    public String videoUrl;
    public String videoName;
}
