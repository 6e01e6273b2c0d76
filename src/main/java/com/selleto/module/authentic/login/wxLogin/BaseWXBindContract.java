/*
 * WeChat binding contract: bindWeChat takes an existing account's name and password plus the
 * WeChat id, nickname and avatar, and a successful bind is reported through the view's
 * bindSuccess.
 */
package com.selleto.module.authentic.login.wxLogin;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 微信绑定账号：视图与presenter的约定
 */
public class BaseWXBindContract {

    public interface View extends BaseView {

        void bindSuccess();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void bindWeChat(String userName, String password, String weBind, String nikeName, String headIMG);
    }
}
