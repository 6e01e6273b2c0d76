/*
 * Defines the contract between the worksite photo screen and its presenter. The View interface
 * lists what the presenter may ask the screen to do, and the abstract Presenter, bound to one View
 * through BasePresenter, lists the operations the screen triggers.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_photo;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.io.File;
import java.util.List;

public class WorksitePhotoPresenterContract {

    /**
     * Implemented by the screen; the presenter calls it after network and file work to update the
     * list, dialogs, refresh state and activity result.
     */
    public interface View extends BaseView {
        void refreshList(List<WorkSitePhotoResponse.JJImgListBean> data);

        void startPicPreview(PicShowActivity.PicBundle bundle);

        void openCamera(String path, String picName);

        void setResult(int resultCode);

        void startListRefesh();

        /**
         * The presenter passes 0 for time after a list load.
         */
        void stopListRefresh(int time);

        void showContentPage();

        void showEmptyPage();

        void showProgressDialog();

        void setProgressDialog(int progress);

        void hideProgressDialog();

        void showLoadErrorDialog(String errorMsg);

        @Override
        void showToast(String msg);

        /**
         * Receives the attributes loaded for the measurer role so the user can enter values.
         */
        void showMeasureAttrList(List<InputListResponse.InputItem> attrList);
    }

    /**
     * Subclasses must implement each abstract operation; only onActivityResult has a default body.
     */
    public static abstract class Presenter extends BasePresenter<WorksitePhotoPresenterContract.View> {
        public Presenter(WorksitePhotoPresenterContract.View view) {
            super(view);
        }

        // 初始化变量
        public abstract void initVariable(ShootPageActivity.ShootPageBundle bundle);

        // 初始化View
        public abstract void initView();

        // 打开摄像机
        public abstract void openCamera();

        // 加载网络数据
        public abstract void loadNetData();

        // 加载本地数据
        public abstract void loadLocalData();

        // 扫描本地图片
        public abstract List<WorkSitePhotoResponse.JJImgListBean> scanLocalPic();

        // 开始图片预览
        public abstract void startPreviewPic(int selectPage);

        // 删除图片
        public abstract void deleteLocalPic(String picPath,String filePath);

        // 获取选中的图片
        public abstract List<File> getSelectedPics();

        // 上传选中的图片
        public abstract void uploadAllPic();

        /**
         * Ignores all results by default, so a presenter with no camera or preview results need
         * not override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        /**
         * Loads the measurement attributes that the view receives through showMeasureAttrList.
         */
        public abstract void getMeasureAttributeList(String stepId);

        /**
         * Sends one measurement value for the attribute identified by id.
         */
        public abstract void setMeasureValue(int id, String value);
    }
}
