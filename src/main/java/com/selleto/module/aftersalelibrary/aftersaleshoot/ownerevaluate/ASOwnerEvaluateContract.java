/*
 * Declares the owner-evaluation screen contract: a View the screen implements and an abstract
 * Presenter constructed with it. initVariable receives the shoot page's ShootPageBundle,
 * getOwnerEvaluate and submitOwnerEvaluate read and send the evaluation, and onSubmitEvaluate
 * takes an UploadStateChangedEvent from the upload service library.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerevaluate;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;

/**
 * 业主评价页
 */
public class ASOwnerEvaluateContract {

    public interface View extends BaseView {

        void stopListRefresh(int type);

        void showToast();

        void showDialog(String msg);

        void showLoadErrorDialog(String msg);

        /**
         * 按是否已评价切换评价表单和评价结果
         */
        void setLayoutShow();

        void setLayoutValue(AfterSaleDetailResponse.AfterSale afterSale);

        /**
         * Shares its name with the presenter's four-argument submitOwnerEvaluate but takes no
         * arguments, so the two are distinct methods on opposite sides of the contract.
         */
        void submitOwnerEvaluate();

        void submitOwnerEvaluateSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void initVariable(AFShootActivity.ShootPageBundle shootPageBundle);

        /**
         * 读取已有的评价
         */
        public abstract void getOwnerEvaluate();

        /**
         * @param assessScore 各评分项，形如 "21:x|22:y"
         */
        public abstract void submitOwnerEvaluate(String assessScore, String assess, String pid, String content);

        public abstract void onSubmitEvaluate(UploadStateChangedEvent event);
    }
}
