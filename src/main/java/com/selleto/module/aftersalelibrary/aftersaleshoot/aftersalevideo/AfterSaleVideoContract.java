/*
 * Declares the after-sale video screen as a pair: a View interface the screen implements and an
 * abstract Presenter built around that View. Both sides pass AfterSaleVideoResponse.VideoBean
 * items. Every presenter method returns void, so any result can reach the screen only through View
 * callbacks such as showVideoList, updateProgress and onUploadFinish.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 售后视频页
 */
public class AfterSaleVideoContract {

    public interface View extends BaseView {
        void showMsg(String msg);

        void showLoadErrorDialog(String msg);

        /**
         * 显示视频列表（远端 + 本地）
         */
        void showVideoList(List<AfterSaleVideoResponse.VideoBean> videoList);

        void updateProgress(int progress);

        void onUploadFinish(boolean isSuccess);

        void enableUpload(boolean isEnable);

        void startVideoRecorder(String videoPath);

        void startVideoPlayer(AfterSaleVideoResponse.VideoBean videoBean);

        void showOperationPopup(AfterSaleVideoResponse.VideoBean video);

        void setResult(int resultCode);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 只刷新本地视频
         */
        public abstract void loadLocalVideos();

        public abstract void refreshVideos();

        public abstract void uploadVideo(AfterSaleVideoResponse.VideoBean videoBean);

        /**
         * Returns nothing, so a path it produces can reach the screen only through a View method;
         * startVideoRecorder is the only one with a path parameter.
         */
        public abstract void getVideoPath();

        public abstract void onItemLongClick(AfterSaleVideoResponse.VideoBean videoBean);

        public abstract void deleteVideo(AfterSaleVideoResponse.VideoBean videoBean);
    }
}
