/*
 * Contract for the after-sales problem page. The presenter reads its page bundle, loads the
 * after-sales record for a photo folder, and fills the view with amounts, days, text fields, three
 * image groups and the rectification status. When submitData runs, the view hands the edited
 * values back through its getters. Image actions use a group number (0 survey, 1 budget, 2
 * rectification), upload events drive the progress bar, and role lookups end in showPermissions or
 * showGetRoleFailedDilog.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem.AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;

import java.util.List;

/**
 * 售后图片页：勘察/预算/整改三组图片，售后金额、整改天数、说明、责任方和整改状态
 */
public class AfterSaleProblemContract {

    public interface View extends BaseView {

        void showWorkSitePersonList(int position);

        void setUsername(String username);

        void setFineMoney(int money);

        int getFineMoney();

        void hideFineSettingView();

        void showFineSettingView();

        void setFinePerson(int personTyppe, String persionName);

        /**
         * 售后金额
         */
        int getAfterSalesAmount();

        void setAv_afterSalesAmount(int p);

        void setOverdueFine(int amount);

        void setOverdue(int count);

        void setRectificationDays(int count);

        int getRectificationDays();

        void setIntro(String intro);

        /**
         * 三组图片（勘察/预算/整改）的拍摄人
         */
        void setShootingUserName(String s, String b, String r);

        /**
         * 三组图片（勘察/预算/整改）的拍摄时间
         */
        void setShootingCreateDate(String s, String b, String r);

        void setEjMesure(String message);

        void setMesure(String message);

        void setStandard(String message);

        void setWorkMesure(String message);

        void selectStep(String message);

        void showStepPopup(String message);

        void setHideProblen(String message);

        void setProblenContent(String message);

        /**
         * Takes a position, unlike setRectificationDays, which takes a day count;
         * getRectificationDay returns that position.
         */
        void setRectificationDay(int position);

        int getRectificationDay();

        /**
         * Fills the page from one loaded record.
         */
        void refreshDate(AfterSaleProblemResponse.AfterSalesBean afterSalesBean);

        /**
         * 责任方
         */
        String getUserName();

        String getDesc();

        String getWorkMesure();

        String getMesure();

        String getStandard();

        String getEjMesure();

        String getHideProblen();

        String getProblenContent();

        String getPath();

        String getIntro();

        /**
         * There is one refresh method for each image group, matching groups 0, 1 and 2.
         */
        void refreshBeforeImages(List<AfterSelsProblemImg> imgs);

        void refreshAfterImages(List<AfterSelsProblemImg> imgs);

        void refreshRectificationImages(List<AfterSelsProblemImg> imgs);

        void setActivityResult(int reseultCode, Intent data);

        void setResultOk();

        void showPermissions(List<Role> roleList);

        /**
         * Called when the role lookup fails, with the reason from the HTTP layer.
         */
        void showGetRoleFailedDilog(FailedReason reason);

        /**
         * Makes the page read-only for the given record.
         */
        void disableEdit(AfterSaleProblemResponse.AfterSalesBean afterSaleDetailResponse);

        /**
         * The upload progress bar is shown, updated and hidden as onUploadChange receives upload
         * events.
         */
        void hideUploadProgress();

        void showUploadProgress();

        void setUploadProgress(int progress);

        /**
         * 整改状态：未整改/待审核/整改不合格/整改合格
         */
        void setStatusProgress(String status);

        String getStatusProgress();

        /**
         * from names, as text, the image group that the preview or shot belongs to.
         */
        void startPicPreview(PicShowActivity.PicBundle bundle, String from);

        /**
         * path is where the new photo is written, and the capture time is passed as text.
         */
        void startCamera(String path, String from, String time);

        void startChoicePhoto();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();

        /**
         * Takes the id of the photo folder to load, while refreshData takes no argument.
         */
        public abstract void getAfterSaleProblem(String photosFolderId);

        /**
         * Receives the bundle that the shooting screen was opened with.
         */
        public abstract void initVariable(AFShootActivity.ShootPageBundle pageBundle);

        public abstract void initView();

        /**
         * 提交售后内容与图片
         */
        public abstract void submitData(boolean flag);

        /**
         * @param time 图片组：0 勘察，1 预算，2 整改
         */
        public abstract void startCamera(int time);

        /**
         * Uses the same group numbers as startCamera.
         */
        public abstract void startChoicePhoto(int time);

        /**
         * Receives upload state events; the view's upload progress methods carry their effect to
         * the screen.
         */
        public abstract void onUploadChange(UploadStateChangedEvent event);

        /**
         * time is the group number, as in startCamera.
         */
        public abstract void startPreviewPic(int selectPage, int time);

        /**
         * Empty by default, so only a presenter that starts activities for a result needs to
         * override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
