/*
 * Contract between the add/edit person screen and its presenter: the view reports its mode, role,
 * required fields and submit URL, and the presenter validates a PersonBean, submits it, loads an
 * existing person for editing, or registers an owner and reports the outcome through a callback.
 */
package com.selleto.module.addworksite.add_person;

import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.base.BaseView;

/**
 * 添加/修改人员（设计师、监理、项目经理、预算员、业主……）
 */
public interface AddBaseContract {

    interface View extends BaseView {
        /**
         * @return AddBaseActivity.OPERATION_ADD 或 OPERATION_EDITE
         */
        int addOrEdit();

        boolean isBudgetClerk();

        int getUpdateUserId();

        void showMessage(String message);

        void closeActivity();

        void refreshView(AddBaseResponse.PersonResponse response);

        boolean needInputAccount();

        boolean needInputPwd();

        boolean needSelectGcb();

        boolean needSelectHeadman();

        boolean needSelectSupervisor();

        /**
         * 提交地址
         */
        String getUrl();
    }

    interface Presenter {
        void checkData(PersonBean bean);

        void doSubmit(boolean budgetClerk, PersonBean bean);

        void getPersonData();

        void registerOwner(PersonBean bean, RequestCallBack<AddBaseResponse> back);
    }
}
