/*
 * Declares the contract for the four-page after-sale shoot screen. The View builds its pages from
 * AFShootActivity.ShootPageBundle, changes titles, switches the right-hand button between camera
 * and shoot states, and switches tab and button by position. The abstract Presenter loads the
 * detail, handles location and camera, and exposes getters for the JJ id, user duty and id, and
 * the staff and owner location texts with their times.
 */
package com.selleto.module.aftersalelibrary.shoot;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;

/**
 * 售后办公 拍照页：售后图片、售后视频、业主问题、业主评价四页
 */
public class AFShootContract {

    public interface View extends BaseView {

        /**
         * 用页面参数建立四个分页
         */
        void setPages(AFShootActivity.ShootPageBundle bundle);

        void showLoadErrorDialog(String message);

        /**
         * showOwnerProblem and showOwnerEvaluate take the same AfterSale object; each page picks
         * its own fields.
         */
        void showOwnerProblem(AfterSaleDetailResponse.AfterSale data);

        void showOwnerEvaluate(AfterSaleDetailResponse.AfterSale data);

        void setTitle(String title);

        void setRightButton2Camera();

        void showGetLocationButton();

        void showLocation();

        void setRightButton2Shoot();

        void setOwnerProblemTitle();

        void setOwnerEvaluateTitle();

        void switchTab(int position);

        void switchButton(int position);

        /**
         * Takes a path and a file name, while the presenter's openCamera takes none, so the two
         * are separate entry points.
         */
        void openCamera(String path, String fileName);

        void setResult(int resultCode);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getAfterSaleDetail();

        /**
         * Takes the user id as a String, while getUserId returns an int.
         */
        public abstract void uploadLocation(String userId);

        public abstract void openCamera();

        public abstract void checkLocation();

        /**
         * Returns the id as a String, whereas AfterSaleListResponse in this package carries JJId
         * as an int.
         */
        public abstract String getJJId();

        public abstract int getUserDuty();

        public abstract int getUserId();

        public abstract String getAfterSaleLocation();

        public abstract String getAfterSaleLocationTime();

        public abstract String getOwnerLocation();

        public abstract String getOwnerLocationTime();

        public abstract boolean getHasLocation();

        /**
         * 页面销毁时取消未完成的请求
         */
        public abstract void cancleAllRequest();
    }
}
