/*
 * Contract for the quality-check screen in a view and presenter split. View lists what the screen
 * offers its presenter: progress and loading messages, refreshing the standard list, toggling the
 * upload button, and opening the photo preview, camera, photo picker and problem-handling screens.
 * Presenter is the abstract base that receives its View through BasePresenter's constructor. It
 * declares the actions the screen can request: setup, network load, photo selection and deletion,
 * uploading and upload-state handling. Only onActivityResult has a body, which is empty.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.content.Intent;
import android.content.res.AssetManager;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

/**
 * Holds only the two nested types, View and Presenter.
 */
public class QualityCheckContract {
    public interface View extends BaseView{

        /**
         * 设置进度条
         *
         * @param progress 进度
         */
        public void setProgressDialog(int progress);

        /**
         * Declares again the showToast already required by BaseView, with the same signature, so
         * one implementation satisfies both.
         */
        @Override
        public void showToast(String msg);

        /**
         * 刷新质量检查项
         *
         * @param standardBeanList
         */
        void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standardBeanList);

        /**
         * Reports a failed load as a dialog, separate from the showLoadMsg progress hint and from
         * showToast.
         */
        void showLoadErrorDialog(String msg);

        /**
         * 显示加载提示
         *
         * @param msg 提示消息
         */
        void showLoadMsg(String msg);

        /**
         * Enables or disables the upload control; the presenter's refreshUploadButton and
         * isUploading hold the related upload state.
         */
        void setUploadButtonEnabled(boolean enabled);

        /**
         *查看图片
         * @param picBundle
         */
        public void startPreviewPic(PicShowActivity.PicBundle picBundle);

        /**
         * 加载网络数据完成
         *
         * @param hasContent 是否有数据加载成功了
         */
        void loadNetDataFinished(boolean hasContent);

        /**
         * 调取打开相册
         */
        public void openPhotoSelector();
        /**
         * 设置返回结果
         */
        public void setResult(int resultCode);
        /**
         * Unlike the presenter's openCamera, this one also receives a picture path along with the
         * request code and the permission arrays.
         */
        public void openCamera(int CAMERA_REQUEST_ID, String picPath, String[] REQUEST_PERMISSION, String[] permissions, int[] grantResults);
        /**
         * 打开上传异常操作Activity
         */
        public void startQualityProblemOperation(QualityProblemOperationActivity.QualityProblemOperationBundle qualityProblemOperationBundle);

        /**
         * Closes the progress dialog whose value setProgressDialog sets.
         */
        public void hideProgressDialog();

    }
    /**
     * Typed to QualityCheckContract.View, so subclasses get a view reference of this contract's
     * View type through the base class.
     */
    public static abstract class Presenter extends BasePresenter<QualityCheckContract.View>{
        /**
         * The view is handed to BasePresenter, so a subclass needs no separate view field.
         */
        public Presenter(QualityCheckContract.View view) {
            super(view);
        }

        /**
         * 取消所有请求
         */
        public abstract void cancelAllRequest();
        /**
         * 初始化控件
         */
        public abstract void initView();
        /**
         * 初始化变量
         */
        public abstract void initVariable(ShootPageBundle shootPageBundle);

        /**
         * 加载网络数据
         */
        public abstract void loadNetData();

        /**
         * 刷新上传按钮状态
         */
        public abstract void refreshUploadButton();
        /**
         * Previews local images starting from the given index; the overload below previews an
         * online image by url instead.
         */
        public abstract void previewPic(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList,int position);
        /**
         *查看线上图片
         * @param url
         */
        public abstract void previewPic(String url,int position);
        /**
         * Has an empty body, not an abstract one, so every result is ignored unless a subclass
         * overrides it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent){
        };
        /**
         * 拍照
         *
         * @param standardId 质量检查项id
         */
        public abstract void selectPhoto(String standardId);
        /**
         * 点击不符合工艺上传图片按钮
         *
         * @param backNum
         */
        public abstract void notStandard(AssetManager assetManager, String srcPath, int backNum);
        /**
         * 开启摄像头
         *
         * @param CAMERA_REQUEST_ID
         * @param REQUEST_PERMISSION
         * @param permissions
         * @param grantResults
         */
        public abstract void openCamera(int CAMERA_REQUEST_ID, String[] REQUEST_PERMISSION, String[] permissions, int[] grantResults);
        /**
         * 删除本地图片
         * @param standardId
         * @param qualityProblemId
         */
        public abstract void deleteLocalPic(String standardId, String qualityProblemId);
        /**
         * 删除远程图片
         * @param standardId
         * @param qualityProblemId
         */
        public abstract void deleteRemotePic(String standardId, String qualityProblemId);
        /**
         * 开始质量问题处理界面
         */
        public abstract void startQualityProblemOperation(int qualityProblemId);
        /**
         * 上传图片
         */
        public abstract void uploadAllPic();
        /**
         * 上传状态发生了改变
         *
         * @param uploadStateChangedEvent
         */
        public abstract void onUploadChange(UploadStateChangedEvent uploadStateChangedEvent);
        /**
         * 正在上传
         */
       public abstract boolean isUploading();
    }
}
