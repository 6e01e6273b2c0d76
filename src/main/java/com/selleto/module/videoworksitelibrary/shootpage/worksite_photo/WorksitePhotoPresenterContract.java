/*
 * Declares the contract between the worksite photo screen and its presenter. View lists the UI
 * operations the presenter drives: pages, list refresh, dialogs, picture preview and the
 * receivables input fields. Presenter is the abstract base bound to a View through BasePresenter.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.io.File;
import java.util.List;

public class WorksitePhotoPresenterContract {
    public interface View extends BaseView {
        void showContentPage();

        void showEmptyPage();

        /**
         * location is caption text and may be null when the step has no stored location.
         */
        void openCamera(String path, String location);

        /**
         * Receives the presenter's own list instance, so changes made in place appear on the next
         * call.
         */
        void refreshList(List<WorkSitePhotoResponse.JJImgListBean> list);

        void showLoadErrorDialog(String errorMsg);

        void startPicPreview(PicShowActivity.PicBundle bundle);

        void startListRefesh();

        /**
         * The presenter always passes 1.
         */
        void stopListRefresh(int showContentMode);

        @Override
        void showToast(String msg);

        /**
         * The presenter passes Activity.RESULT_OK after the picture count changes.
         */
        void setResult(int result);

        /**
         * The presenter calls this only for shoot type 2.
         */
        void showInputLayout();

        /**
         * On a load failure the presenter passes the same failure text for all three values.
         */
        void showInputValue(String YSMoney, String SSMoney, String remark);

        /**
         * These getters return the current input text. The presenter calls equals on the results,
         * so they must not return null.
         */
        String getYsMoney();

        String getSsMoney();

        String getRemark();

        void mhindLoadingDialog();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Must run before the other methods, because it sets the ids, the folder path and the
         * list.
         */
        public abstract void initVariable(ShootPageBundle bundle);

        public abstract void initView();

        public abstract void openCamera();

        public abstract void loadNetData();

        public abstract void loadLocalData();

        public abstract void startPreviewPic(int position);

        public abstract void uploadAllPic();

        public abstract List<WorkSitePhotoResponse.JJImgListBean> scanLocalPic();

        public abstract void getReceivables(String id);

        public abstract void changeYsMoney();

        public abstract void changeSsMoney();

        public abstract void changeRemark();

        public abstract List<File> getSelectedPics();

        public abstract QualityProblemOperationActivity.QualityProblemOperationBundle getBundle(String standardId);

        public abstract void onUploadChange(UploadStateChangedEvent uploadEvent);

        public abstract boolean isUploading();

        public abstract void reducePicNum();

        /**
         * Empty by default, so a subclass overrides it only when it handles results.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
