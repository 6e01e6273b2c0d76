/*
 * Defines the view/presenter pair for the video screen. The presenter loads videos from local
 * storage and from the server, starts recording, uploads and deletes. It answers through View
 * calls such as showVideoList, showUploadState, updateProgress and onUploadFinish.
 */
package com.selleto.module.videoworksitelibrary.videoupload;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 宣传视频录制与上传
 */
public class VideoUploadContract {

    public interface View extends BaseView {
        void showMsg(String msg);

        /**
         * 服务器上的宣传视频状态（IsUpload）
         */
        void showUploadState(int state);

        void showLoadErrorDialog(String msg);

        void showVideoList(List<VideoUploadBean> videos);

        void updateProgress(int progress);

        void onUploadFinish(boolean successed);

        void enableUpload(boolean enable);

        /**
         * Receives the output path that getVideoPath builds, so the recorder writes its file
         * there.
         */
        void startVideoRecorder(String outputPath);

        void startVideoPlayer(VideoUploadBean item);

        void showOperationPopup(VideoUploadBean video);
    }

    /**
     * Bound to its View through BasePresenter; subclasses supply all of the data work.
     */
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * 读取本地（数据库和视频目录）的视频
         */
        public abstract void loadLocalVideos();

        /**
         * 从服务器获取已上传的宣传视频
         */
        public abstract void refreshVideos();

        /**
         * Takes the whole bean, so the same object can carry uploadState and uploadProgressbar for
         * the list.
         */
        public abstract void uploadVideo(VideoUploadBean videoBean);

        /**
         * 生成录像输出路径并打开录像
         */
        public abstract void getVideoPath();

        public abstract void onItemLongClick(VideoUploadBean videoUploadBean);

        public abstract void deleteVideo(VideoUploadBean videoUploadBean);
    }
}
