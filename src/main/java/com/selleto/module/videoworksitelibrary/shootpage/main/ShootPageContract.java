/*
 * Contract between the step shooting pages and their presenter. The presenter drives the view
 * through calls that set pages and the title, choose one of several right-button modes, and switch
 * tabs. It also shows, hides or deletes the step location and lists its history, reports step
 * reminders and delays, and opens the camera or the problem screens. The view asks the presenter
 * to locate and upload, check or delete a location, open the camera, cancel requests, and give
 * back the current worksite and step ids.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.StepRemindResponseNew;

import java.util.List;

/**
 * 步骤拍摄页（ShootPageActivity、GatheringShootPageActivity）
 */
public class ShootPageContract {

    public interface View extends BaseView {
        /**
         * 按拍摄参数建立各页面
         */
        void setPages(ShootPageBundle bundle);

        void setTitle(String title);

        /**
         * The four setRightButton calls and clearRightButton each pick one mode for the same
         * top-right button.
         */
        void setRightButton2Camera();

        void setRightButton2Shoot();

        void setRightButton2Add();

        void setRightButtonToBaoBei();

        void clearRightButton();

        /**
         * Selects a page of the tabs, while switchButton changes which bottom button is active.
         */
        void switchTab(int position);

        void switchButton(int index);

        /**
         * 显示步骤的定位地址和时间
         */
        void showLocation(String position, String time);

        void hideLocation();

        /**
         * 显示获取定位按钮，show为true时立即定位
         */
        void showGetLocationButton(boolean show);

        /**
         * Counterpart of showGetLocationButton that hides the button.
         */
        void hindGetLocationButton();

        /**
         * Offers to delete the location with this id, which the presenter removes through
         * deleteLocation.
         */
        void showDeleteLocationData(String positionId);

        void setPositionId(String positionId);

        void refreshLocationHistory(List<StepLocationHistoryResponse.StepLocationHistory> datas);

        /**
         * Each of these receives a whole reply object, so the view reads the fields it needs.
         */
        void showNeedConfirmStepNum(NeedConfirmStepNumResponse response);

        void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean bean);

        void showNextSteps(StepRemindResponse response);

        /**
         * Takes the newer reminder reply, which also lists workers to rate and assign, alongside
         * showNextSteps.
         */
        void showNextStepsNew(StepRemindResponseNew srrn);

        /**
         * 步骤确认（或不确认）完成
         */
        void confirmFinish(StepRemindResponse.StepRemind bean, boolean isConfirm);

        /**
         * Gets the step and its delay reasons together, so the dialog can list reasons for that
         * step.
         */
        void showDelayDialog(StepRemindResponse.StepRemind bean, List<DelayReasonResponse.Reason> reasonList);

        void delaySuccess();

        void showLoadErrorDialog(String string);

        /**
         * Receives the output path and uploader id chosen by the presenter's openCamera.
         */
        void openCamera(String path, String uploadWorksellerId);

        /**
         * operation is an int code whose values are set by callers.
         */
        void startQualityProblemOperation(String stepId, int operation, String JJParticularsName, String JJid);

        void startWorkProblemOperation(String stepId, String JJParticularsName, String JJid);

        void showPictureCircle(boolean isShow);

        void showVideoCircle(boolean isShow);

        void setResult(int resultCode);
    }

    /**
     * Concrete presenters supply the location, camera and id logic declared below.
     */
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * 定位并上传步骤位置
         */
        public abstract void uploadLocation(String userid);

        /**
         * 上传已知的地址（不定位）
         */
        public abstract void uploadLocation(String userid, String locationAddress);

        public abstract void deleteLocation(String positionId, String stepId);

        public abstract void checkLocation();

        public abstract void getStepLocationHistory();

        /**
         * Cancels every pending request, as when the page closes.
         */
        public abstract void cancleAllRequest();

        public abstract void openCamera();

        public abstract void addBaoBei(String date);

        public abstract void startQualityProblemOperation();

        /**
         * Exposes the worksite and step ids the presenter was built with, so views and helpers
         * need not keep their own copies.
         */
        public abstract String getJJId();

        public abstract String getStepId();
    }
}
