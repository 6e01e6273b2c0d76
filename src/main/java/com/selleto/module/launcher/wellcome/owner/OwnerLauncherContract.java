/*
 * Owner splash contract with the same view callbacks as the general launcher, but its presenter
 * declares only cancel and delayToMain, so the abstract type itself has no start method for the
 * launch flow.
 */
package com.selleto.module.launcher.wellcome.owner;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 业主端启动页：视图与presenter的约定
 */
public class OwnerLauncherContract {

    public interface View extends BaseView {

        void showVerName(String verName);

        void showError(String errorMsg);

        void onLoginSuccess();

        void openLogin();

        void openMain();

        void openGuide();

        String getUmToken();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void cancel();

        public abstract void delayToMain();
    }
}
