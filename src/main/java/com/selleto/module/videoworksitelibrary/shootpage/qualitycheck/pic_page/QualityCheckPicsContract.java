/*
 * Defines the two sides of the quality-check picture screen. The View methods are called by the
 * presenter to show a standard's data, toggle the upload button and open the camera, selector,
 * preview or problem screens. The Presenter methods are called by the activity from clicks,
 * lifecycle callbacks, returned results and upload events. The activity creates the presenter and
 * passes itself as the View.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.pic_page;

import android.content.Intent;
import android.content.res.AssetManager;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;

import java.util.List;

/**
 * des:质量检查page
 */
public class QualityCheckPicsContract {
    /**
     * Callbacks the presenter makes on the screen; loadNetDataFinished, showLoadErrorDialog and
     * showLoadMsg report the outcome of loadNetData.
     */
    public interface View extends BaseView {

        // 显示最新数据
        void showData(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean resultListBean);

        // 打开相机拍照
        void openCamera(String newPicUrl, int type);

        // 打开相册选择图片
        void openPhotoSelector();

        // 使能上传按钮
        void setUploadButtonEnabled(boolean enable);

        // 进入编辑质量问题操作界面
        void startQualityProblemOperation(QualityProblemOperationActivity
                                                  .QualityProblemOperationBundle bundle);

        // 加载网络数据结束
        void loadNetDataFinished(boolean isSuccess);

        // 加载数据失败
        void showLoadErrorDialog(String content);

        // 加载数据提示
        void showLoadMsg(String msg);

        // 进入图片预览界面
        void startPreviewPic(PicShowActivity.PicBundle picBundle);
    }

    /**
     * Abstract base the activity talks to; a subclass keeps the screen's ids and state.
     */
    public static abstract class Presenter extends BasePresenter<View> {

        /**
         * standardId is accepted but not passed on to BasePresenter, so a subclass must store it
         * itself.
         */
        public Presenter(View view, int standardId) {
            super(view);
        }

        /**
         * 加载数据，type==0>首次加载  type==1>刷新
         */
        public abstract void loadDatas(int type);

        /**
         * 加载网络数据
         */
        public abstract void loadNetData();

        /**
         * 上传全部图片
         */
        public abstract void uploadAllPic();

        /**
         * 拍照
         */
        public abstract void openCamera();

        /**
         * 刷新上传按钮
         */
        public abstract void refreshUploadButton();

        /**
         * 照片预览
         */
        public abstract void previewPic(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean
                .StandardImgBean> mDatas, int position);

        /**
         * 选择照片
         */
        public abstract void selectPhoto();

        /**
         * 操作质量问题
         */
        public abstract void startQualityProblemOperation();

        /**
         * 无此工艺，使用默认图片
         */
        public abstract void notStandard(final AssetManager assets, final int photoNum);

        /**
         * 删除远程图片
         */
        public abstract void deleteRemotePic(String imgId);

        /**
         * 删除本地图片
         */
        public abstract void deleteLocalPic(String imgId);

        /**
         * 处理界面返回结果
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 构建质量问题操作bundle
         */
        public abstract QualityProblemOperationActivity.QualityProblemOperationBundle getBundle(
                String newPicUrl);

        /**
         * 上传状态变化
         */
        public abstract void onUploadChange(UploadStateChangedEvent event);
    }
}
