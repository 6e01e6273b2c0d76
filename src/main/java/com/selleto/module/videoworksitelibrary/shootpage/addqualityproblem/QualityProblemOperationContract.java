/*
 * Declares the contract between the quality-problem screen and its presenter. View exposes setters
 * for the form fields, such as problem text, standard, three levels of measure, fine, status and
 * rectification days, with getters that read them back. It also has calls to start the camera,
 * photo picker, standard picker and previews, to drive upload progress, to show step and
 * permission choices, and to refresh image lists and notices. Presenter holds the View through
 * BasePresenter and declares the actions the screen can trigger, from loading a problem by code to
 * submitting it.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

public class QualityProblemOperationContract {

    public interface View extends BaseView {

        void startCamera(String stepId, String problemCode, String prePath);

        void setActivityResult(int requestCode, Intent data);

        void startChoicePhoto();

        void startChooseStandard(String jjParticularsId, String jjParticularsName);

        void hideUploadProgress();

        void setStatusProgress(String isUsable);

        void setRectificationDay(int day);

        void setOverdue(int isOverdue);

        void setOverdueFine(int fine);

        void setUsername(String userName, String finePerson);

        void setProblenContent(String problemName);

        void setHideProblen(String problemHide);

        void setStandard(String jjParticularsName);

        void setMesure(String jjTechnologyName);

        void setEjMesure(String jjTechnologyEjName);

        void setWorkMesure(String jjTechnologyOptionName);

        /**
         * Takes the whole QualityProblem, as refreshDate does, so the screen can read whatever
         * fields it needs.
         */
        void disableEdit(QualityProblemResponse.QualityProblem data);

        void setResultOk();

        void setTitle(String title);

        void setCreateData(String workSiteName, String createData);

        void setMessageVisible(int visible);

        void setFinePerson(int periodIndex, String testName);

        void setFineMoney(int periodCount);

        void showWorkSitePersonList(int periodIndex);

        void refreshDate(QualityProblemResponse.QualityProblem data);

        /**
         * These getters read back form values; getFineMoney and getRectificationDay return ints
         * and the rest return strings.
         */
        String getProblenContent();

        String getHideProblen();

        String getStandard();

        String getMesure();

        String getEjMesure();

        String getWorkMesure();

        int getFineMoney();

        String getStatusProgress();

        int getRectificationDay();

        String getDesc();

        String getPath();

        void startPicPreview(PicShowActivity.PicBundle picBundle, String title);

        String getOpenType();

        void setOpenType(String openType);

        void openProblemList(ShootPageBundle shootPageBundle);

        void refreshBeforeImages(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> qualitiyProblemImg);

        void refreshAfterImages(List<QualityProblemResponse.QualityProblem.QualitiyProblemImg> qualitiyProblemImg);

        void showUploadProgress();

        void setUploadProgress(int progressNumber);

        void showFineSettingView();

        void hideFineSettingView();

        void showStepPopup(String currentStepId);

        void selectStep(String stepId);

        /**
         * Takes the same List<Role> shape that the permission dialogs in this package accept in
         * setSelect and return in onCommit.
         */
        void showPermissions(List<Role> roleList);

        void showGetRoleFailedDilog(FailedReason failedReason);

        void showToast(String msg);

        /**
         * Receives the whole QuaNotifyResponse, not just its DatasBean.
         */
        void refreshNotify(QuaNotifyResponse response);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Not abstract, and the default ignores the result, so a subclass that needs activity
         * results must override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public abstract void reCheckStepId();

        public abstract void initVariable(Intent intent);

        public abstract void initView();

        public abstract void startCamera(int requestCode);

        public abstract void startChoicePhoto(int requestCode);

        public abstract void startChoiceStandard();

        public abstract void getQualityProblem(String problemCode);

        public abstract void refreshData();

        public abstract void checkStepId();

        public abstract void getWorksitePerson();

        public abstract void setStep(String stepId, String stepName);

        public abstract void getSelectPermission();

        public abstract void submitData(boolean isEdit);

        public abstract void openProblemList();

        public abstract void startPreviewPic(int position, int requestCode);

        public abstract void getNotify(String worksiteStatus, String resultCode);
    }
}
