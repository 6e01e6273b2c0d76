/*
 * Contract for the budget list. The presenter shows the stored budgets first and then refreshes
 * from the server. The view displays the list, an error dialog or a short message.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class MyBudgetContract {
    public interface View extends BaseView {
        /**
         * Called with stored data first and again after a refresh, so it must replace the list
         * rather than append to it.
         */
        void showBudgetList(List<BudgetBean> budgetBeenList);

        void showLoadErrorDialog(String msg);

        void showMsg(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * 先显示本地保存的预算
         */
        public abstract void loadLocalBudgets();

        /**
         * 从服务器取预算并存到本地
         */
        public abstract void refreshBudgets();
    }
}
