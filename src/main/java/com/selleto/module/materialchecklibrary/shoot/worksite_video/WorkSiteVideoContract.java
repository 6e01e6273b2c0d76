/*
 * Contract for the material-acceptance video page. The presenter merges server and local videos
 * into one list and drives recording, upload and deletion. The view renders the list, the upload
 * progress and the shooting standard. Clicks and long presses arrive as list positions, while
 * playback, the operation popup, upload and delete then work on VideoBean objects. setResult hands
 * a result code back to the opener.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_video;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 材料验收 视频拍摄页
 */
public class WorkSiteVideoContract {

    public interface View extends BaseView {
        void showMsg(String msg);

        /**
         * 显示视频列表（远端在前，本地在后）
         */
        void showVideoList(List<WorkSiteVideoResponse.VideoBean> videos);

        /**
         * 上传进度
         */
        void updateProgress(int progress);

        void onUploadFinish(boolean success);

        /**
         * 上传按钮是否可用（有选中的本地视频时可用）
         */
        void enableUpload(boolean enabled);

        /**
         * 启动录像，path 为视频保存目录
         */
        void startVideoRecorder(String path);

        void showEmptyPage();

        /**
         * Re-declares showToast from BaseView, so one implementation serves both interfaces.
         */
        @Override
        void showToast(String msg);

        void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean);

        /**
         * 长按本地视频弹出操作菜单
         */
        void showOperationPopup(WorkSiteVideoResponse.VideoBean video);

        void onDeleteVideo(int position);

        void setResult(int resultCode);

        /**
         * 显示视频拍摄标准
         */
        void showStandard(String standard);

        void hideStandard();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 刷新视频列表：服务器视频 + 本地视频
         */
        public abstract void refreshVideos();

        /**
         * Upload works on the bean itself rather than on a list position, and deleteVideo below
         * does the same.
         */
        public abstract void uploadVideo(WorkSiteVideoResponse.VideoBean videoBean);

        /**
         * 取得本角色的视频目录并启动录像
         */
        public abstract void getVideoPath();

        public abstract void onItemClick(int position);

        public abstract void onItemLongClick(int position);

        public abstract void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean);
    }
}
