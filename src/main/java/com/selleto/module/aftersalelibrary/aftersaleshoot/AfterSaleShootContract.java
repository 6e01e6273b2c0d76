/*
 * Contract for the after-sales shooting screen: the view switches tabs and sets the right button
 * to camera or video, and shows the uploaded location or a button to fetch it. The presenter
 * uploads the location, opens the camera with a path and id, and cancels pending requests when the
 * screen is destroyed.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 售后拍摄页（业主图片、售后图片、售后视频）
 */
public class AfterSaleShootContract {

    public interface View extends BaseView {

        void setTitle(String title);

        void setRightButton2Camera();

        void setRightButton2Shoot();

        void hideRightButton();

        void switchTab(int page);

        void switchButton(int page);

        void showLocation(String location, String time);

        void showGetLocationButton();

        void openCamera(String path, String id);

        void setResult(int resultCode);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void uploadLocation();

        public abstract void openCamera();

        /**
         * 页面销毁时取消未完成的请求
         */
        public abstract void cancleAllRequest();
    }
}
