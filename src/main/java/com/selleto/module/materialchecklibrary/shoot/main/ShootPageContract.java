/*
 * Defines the MVP contract for the shooting screen. ShootPageActivity implements View, and a
 * Presenter subclass holds that view and calls back into it to set the title, switch the top-bar
 * button, show the location, and open the camera or the quality problem editor.
 */
package com.selleto.module.materialchecklibrary.shoot.main;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

public class ShootPageContract {

    public interface View extends BaseView {
        void setTitle(String title);

        void setRightButton2Camera();

        void setRightButton2Shoot();

        void setRightButton2Add();

        void hideRightButton();

        void showToast(String msg);

        /**
         * Has the same signature as Activity.setResult(int), so an activity implementing View
         * satisfies it without its own override.
         */
        void setResult(int code);

        void switchTab(int position);

        void switchButton(int position);

        void showLocation(String position, String time);

        void showGetLocationButton();

        void openCamera(String path, String stepId);

        void startQualityProblemOperation(String stepId, int operation, String JJParticularsName, String JJId);
    }

    public static abstract class Presenter extends BasePresenter<ShootPageContract.View> {

        public Presenter(ShootPageContract.View mView) {
            super(mView);
        }

        /**
         * Invoked after the user confirms the one-time upload dialog and the network check passes.
         */
        public abstract void uploadLocation();

        public abstract void openCamera();

        public abstract void startQualityProblemOperation();

        /**
         * Called from the activity's onDestroy to stop requests still in flight.
         */
        public abstract void cancleAllRequest();
    }
}
