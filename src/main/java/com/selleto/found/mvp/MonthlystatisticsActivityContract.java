/*
 * Declares the statistics customer list page and its presenter. The presenter takes the launching
 * Intent through setIntent and pages with loadData(pageIndex). The view gets each page as a whole
 * CustomerResponse.DataBean rather than a bare list, on refreshList or loadMore, and loadSuccess
 * ends the loading state.
 */
package com.selleto.found.mvp;

import android.content.Intent;

import com.selleto.customer.respone.CustomerResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 统计客户列表页（月统计表或今日提醒统计进入）和它的 presenter
 */
public class MonthlystatisticsActivityContract {

    public interface View extends BaseView {
        void refreshList(CustomerResponse.DataBean listCustomerBeans);

        void loadMore(CustomerResponse.DataBean listCustomerBeans);

        //加载结束
        void loadSuccess();

        void showMessage(String text);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setIntent(Intent data);

        public abstract void loadData(int pageIndex);
    }
}
