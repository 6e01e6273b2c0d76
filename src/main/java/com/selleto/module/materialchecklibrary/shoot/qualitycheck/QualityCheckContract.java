/*
 * Defines the quality acceptance screen contract. View lists what the presenter may ask of the
 * screen: list refresh, upload progress, camera, preview, page states and result. Presenter is the
 * abstract set of actions the screen triggers, with the view passed to BasePresenter.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.util.List;

/**
 * <pre>
 *      desc   : 质量验收
 * </pre>
 */
public class QualityCheckContract {
    public interface View extends BaseView {

        /**
         * Opens a preview of the images described by the bundle.
         */
        void startPreviewPic(PicShowActivity.PicBundle bundle);

        /**
         * 启动相机
         *
         * @param path       照片地址
         */
        void openCamera(String path, String option1, String defaultMsg);

        /**
         * 刷新上传按钮的状态
         *
         * @param buttonState true 可操作
         *                    false 不可操作
         */
        void setUploadButtonEnabled(boolean buttonState);

        /**
         * The fragment treats a null or empty list as the empty page.
         */
        void refreshQualityCheckList(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> list);

        @Override
        void showToast(String message);

        /**
         * 启动列表刷新动作
         */
        void startListRefesh();

        /**
         * 列表刷新结束
         *
         * @param mSuccess 是否成功
         */
        void stopListRefresh(int mSuccess);

        /**
         * 显示进度条
         */
        void showProgressDialog();

        /**
         * 关闭进度条
         */
        void hideProgressDialog();

        /**
         * 设置进度条
         *
         * @param progress 进度
         */
        void setProgressDialog(int progress);

        /**
         * 空页面
         */
        void showEmptyPage();

        /**
         * 正常页面
         */
        void showContentPage();

        /**
         * 设置页面返回结果
         *
         * @param resultOk 返回码
         */
        void setResult(int resultOk);
    }

    /**
     * Actions the screen calls; the constructor hands the view to BasePresenter.
     */
    public abstract static class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void loadNetData();

        public abstract void cancelAllRequest();

        public abstract void initView();

        /**
         * Starts the camera for one standard, named by its standard id.
         */
        public abstract void openCamera(String mStandardId);

        /**
         * Previews one image; position indexes that standard's image list.
         */
        public abstract void previewPic(String mStandardId, int position);

        public abstract void uploadAllPic();

        /**
         * The list passes the row position of the standard marked not qualified.
         */
        public abstract void startQualityProblemOperation(int id);

        /**
         * Recomputes whether upload may be pressed; the screen calls it after the list changes or
         * a checkbox toggles.
         */
        public abstract void refreshUploadButton();

        public abstract void initVariable(ShootPageActivity.ShootPageBundle savedInstanceState);

        /**
         * Removes an image of a standard by image id; this one is for images already on the
         * server, the next for local images not yet uploaded.
         */
        public abstract void deleteRemotePic(String standardId, String imgId);

        public abstract void deleteLocalPic(String standardId, String imgId);

        /**
         * Does nothing by default; the fragment forwards every activity result here, camera and
         * preview alike.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
