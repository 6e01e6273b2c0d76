/*
 * Contract for the step video page. The presenter loads local recordings, refreshes from the
 * server, uploads, records, deletes and handles long presses. The view shows the list or an empty
 * page, upload progress and result, the recorder or player, and the shooting standard.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_video;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 步骤视频：本地录制的视频与服务器上的视频，录制、上传、播放、删除
 */
public class WorkSiteVideoContract {

    public interface View extends BaseView {
        void showMsg(String msg);

        void showLoadErrorDialog(String msg);

        void showEmptyPage();

        void showVideoList(List<WorkSiteVideoResponse.VideoBean> videoList);

        /**
         * Progress of the running upload, followed by onUploadFinish with the outcome.
         */
        void updateProgress(int progress);

        void onUploadFinish(boolean isSuccess);

        /**
         * Lets the presenter block new uploads while one is running.
         */
        void enableUpload(boolean enable);

        void startVideoRecorder(String path);

        void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean);

        void showOperationPopup(WorkSiteVideoResponse.VideoBean videoBean);

        void setResult(int resultCode);

        /**
         * 显示视频拍摄标准
         */
        void showStandard(String standard);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Reads only recordings on the device, while refreshVideos reloads from the server.
         */
        public abstract void loadLocalVideos();

        public abstract void refreshVideos();

        public abstract void uploadVideo(WorkSiteVideoResponse.VideoBean videoBean);

        /**
         * 生成录像输出路径并打开录像
         */
        public abstract void getVideoPath();

        /**
         * A long press goes to the presenter, which can answer with showOperationPopup for the
         * same video.
         */
        public abstract void onItemLongClick(WorkSiteVideoResponse.VideoBean videoBean);

        /**
         * Removes the given video; the presenter decides between the local and the server copy.
         */
        public abstract void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean);

        /**
         * 录像时提示的拍摄文案
         */
        public abstract String getShootText();
    }
}
