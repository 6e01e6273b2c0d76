/*
 * Same shape as the general login contract but for owners: login takes no arguments and there is
 * no WeChat entry point, so the view supplies account, password and push token and gets back
 * success, an error, or the last saved account.
 */
package com.selleto.module.authentic.login.ui.owner;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 业主登录：视图与presenter的约定
 */
public class OwnerLoginContract {

    public interface View extends BaseView {

        String getAccount();

        String getPassword();

        String getUmToken();

        void loginSuccess();

        void loginError(String info);

        void showLastUserAccountInfo(String account, String password);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void login();

        public abstract void getLastUserAccountInfo();
    }
}
