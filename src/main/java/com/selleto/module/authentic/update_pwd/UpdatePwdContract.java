/*
 * Change-password contract: submit takes no arguments, so the presenter reads the old, new and
 * confirmation passwords and the current user id from the view, and reports completion through
 * updateSuccess.
 */
package com.selleto.module.authentic.update_pwd;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 修改密码：视图与presenter的约定
 */
public class UpdatePwdContract {

    public interface View extends BaseView {

        String getOldPwd();

        String getNewPwd();

        String getConfirmPwd();

        int getCurrentUserId();

        void updateSuccess();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void submit();
    }
}
