/*
 * Defines the presenter/view pair for the picture-and-video shooting page. Presenter is an
 * abstract BasePresenter bound to this contract's View. Its methods cover loading network data and
 * local videos, capturing photos and video, uploading, previewing and deleting local or remote
 * pictures, and video long-press, upload and delete actions. View lists the callbacks a presenter
 * uses to drive the screen: progress and upload results, list refreshes, dialogs and messages, and
 * launching the camera, recorder, player, picture preview and quality-problem screens.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import android.content.Intent;
import android.content.res.AssetManager;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;

import java.util.List;

public class NewPicAndVideoContract {
    public static abstract class Presenter extends BasePresenter<View> {

        /**
         * The view is handed to BasePresenter, so a presenter is always tied to the View it will
         * call back.
         */
        public Presenter(View view) {
            super(view);
        }

        /**
         * 初始化界面
         */
        public abstract void initView();

        /**
         * 请求网络数据
         */
        public abstract void loadNetData();

        /**
         * 加载本地的视频列表数据
         */
        public abstract void loadLocalVideos();

        public abstract void getVideoPath();

        /**
         * 刷新本地视频
         */
        public abstract void refreshVideos();

        /**
         * 是否上传
         */
        public abstract boolean isUploading();

        /**
         * 上传所有图片
         */
        public abstract void uploadAllPic();


        /**
         * 跳转问题整改
         */
        public abstract void startQualityProblemOperation(int index);


        public abstract void cancelAllRequest();

        /**
         * 拍照或相册
         */
        public abstract void openCamera(int type, String[] errNo, String[] worksiteId,
                                        String[] posX, int[] size, String image, String outName);


        /**
         * 是否启动预览界面
         */
        public abstract void previewPic(String localPath, int size);

        /**
         * Overload for previewing a step's standard images from the server model rather than a
         * single local path.
         */
        public abstract void previewPic(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgPath, int size);


        /**
         * 删除本地图片
         */
        public abstract void deleteLocalPic(String errorno, String picPath);

        /**
         * 删除网络图片
         */
        public abstract void deleteRemotePic(String errorno, String picPath);

        public abstract void refreshUploadButton(boolean b);

        public abstract void notStandard(AssetManager assets, String id, int size);

        public abstract void selectPhoto(String picPath);

        /**
         * 选择照片后回调
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public abstract String getShootText();

        public abstract void onItemLongClick(WorkSiteVideoResponse.VideoBean videoBean);

        public abstract void uploadVideo(WorkSiteVideoResponse.VideoBean videoBean, boolean uploadByNet);

        public abstract void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean);

        public abstract void onUploadChange(UploadStateChangedEvent event);
    }

    /**
     * Package-private, so only types in this package can name or implement this View.
     */
    interface View extends BaseView {
        boolean getUplistNum();

        void loadNetDataFinished(boolean success);

        void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standardList);

        void refreshQianzhiView(int sloved, int all, int resId, String s1, String s2);

        void updateProgress(int progress);

        void onUploadFinish(boolean success);

        void enableUpload(boolean enable);

        void setUploadButtonEnabled(boolean enable);

        void picHasUpload(boolean isUpload);

        /**
         * The view-side openCamera takes a different parameter list from Presenter.openCamera; the
         * presenter converts its arguments before calling it.
         */
        void openCamera(int index, String outName, String[] codes2UpFile, String[] durs, String[] ids, int[] size,
                        String errorno, String standard);

        void openPhotoSelector();

        void setResult(int resultCode);

        void showLoadMsg(String msg);

        void refreshExplainText(String msg);

        void showEmptyPage();

        void showMsg(String msg);

        void startVideoRecorder(String path);

        void startVideoPlayer(WorkSiteVideoResponse.VideoBean videoBean);

        void startPreviewPic(PicShowActivity.PicBundle bundle);

        void startQualityProblemOperation(QualityProblemOperationActivity.QualityProblemOperationBundle bundle);

        /**
         * Redeclared from BaseView, so every implementer of this View still provides the BaseView
         * toast.
         */
        @Override
        void showToast(String msg);

        void showOperationPopup(WorkSiteVideoResponse.VideoBean videoBean);

        void showVideoList(List<WorkSiteVideoResponse.VideoBean> videoBeanList);

        void showLoadErrorDialog(String msg);

        void showHeadTopVideoView();

        void hindHeadTopVideoView();

        void showStandard(String standard);

        /**
         * Takes a visibility value rather than a boolean, so callers pass a View visibility
         * constant.
         */
        void showEnvelopeButton(int visibility);
    }
}
