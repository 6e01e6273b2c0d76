/*
 * Contract between the after-sale picture screen and its presenter. The view forwards user actions
 * and lifecycle calls to the Presenter's abstract methods. The presenter drives the view back
 * through the View callbacks: list refresh, empty or content page, upload progress dialog, and
 * starting the camera or picture preview.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalepicture;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.materialchecklibrary.shoot.worksite_photo.InputListResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;

import java.io.File;
import java.util.List;

public class AfterSalePictureContract {


    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void reducePicNum();

        public abstract void loadNetData();

        public abstract void uploadAllPic();

        public abstract void initView();

        /**
         * Receives the page bundle the fragment reads from its arguments; the presenter is created
         * and given this before any loading starts.
         */
        public abstract void initVariable(AFShootActivity.ShootPageBundle shootPageBundle);

        /**
         * Local pictures the user has checked; the fragment enables its upload button only when
         * this list is non-empty.
         */
        public abstract List<File> getSelectedPics();

        public abstract List<AfterSalePictureResponse.JJImgListBean> scanLocalPic();

        public abstract void onUploadChange(UploadStateChangedEvent event);

        public abstract void loadLocalData();

        /**
         * Takes both a URL and a file path for the picture to remove.
         */
        public abstract void deleteLocalPic(String url, String filePath);

        public abstract boolean isUploading();

        public abstract void openCamera();

        public abstract void startPreviewPic(int position);

        /**
         * Does nothing by default. The fragment forwards every activity result here, so a
         * presenter that needs camera or preview results overrides it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    public interface View extends BaseView {
        /**
         * The fragment implements this by calling the presenter's loadNetData.
         */
        public void startListRefesh();

        /**
         * The fragment ignores select and always ends the pull-to-refresh animation.
         */
        void stopListRefresh(int select);

        void showProgressDialog();

        void showLoadErrorDialog(String msg);

        void refreshList(List<AfterSalePictureResponse.JJImgListBean> localData);

        void hideProgressDialog();

        /**
         * Progress value for the horizontal upload dialog.
         */
        void setProgressDialog(int progress);

        void showEmptyPage();

        void showContentPage();

        void openCamera(String filePath, String address);

        void startPicPreview(PicShowActivity.PicBundle bundle);

        void setResult(int resultCode);

        void showToast(String msg);

        void showMeasureAttrList(List<InputListResponse.InputItem> inputItems);
    }
}
