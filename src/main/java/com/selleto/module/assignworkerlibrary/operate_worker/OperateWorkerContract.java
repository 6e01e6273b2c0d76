/*
 * Declares the worker register/edit contract for this package. The abstract Present checks and
 * posts an OperateWorkerActivity.UserParams and loads the user with no arguments. The View fills
 * the form from an OperateWorkerPresenter.WokerRegist and shows messages, dialogs and the close
 * signal.
 */
package com.selleto.module.assignworkerlibrary.operate_worker;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 注册/修改工人
 */
public class OperateWorkerContract {

    public interface View extends BaseView {

        void showMessage(String s);

        /**
         * 提交成功，返回上一页
         */
        void setResult();

        void showDialog(String s);

        void setUserInfo(OperateWorkerPresenter.WokerRegist user);
    }

    public static abstract class Present extends BasePresenter<View> {

        public Present(View view) {
            super(view);
        }

        /**
         * 检查表单，通过后提交
         */
        public abstract void checkUser(OperateWorkerActivity.UserParams params);

        public abstract void postUserInfo(OperateWorkerActivity.UserParams params);

        public abstract void getUserInfo();
    }
}
