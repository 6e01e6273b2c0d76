/*
 * Owner WeChat binding contract in which the presenter pulls account, password and the WeChat id,
 * nickname and avatar from the view instead of taking them as arguments, and sends the user on
 * through start2Main.
 */
package com.selleto.module.authentic.login.wxLogin.owner;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 业主微信绑定：视图与presenter的约定
 */
public class OwnerWeBindContract {

    public interface View extends BaseView {

        String getAccount();

        String getPwd();

        String getWeBindId();

        String getWeNickName();

        String getWeHeadUrl();

        void start2Main();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void doBindWeChat();

        public abstract void autoCreateAccount();
    }
}
