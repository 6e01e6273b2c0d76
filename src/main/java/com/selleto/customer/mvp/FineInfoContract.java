/*
 * Contract for one person's fine details. refreshData takes no argument, so getParams must read
 * the Intent first. Results arrive through the view's refreshData and setTimeData, showEmptyPage
 * switches between the data and the empty page, and stopRefresh ends the pull.
 */
package com.selleto.customer.mvp;

import android.content.Intent;

import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 一个人员的罚款明细页和它的 presenter
 */
public class FineInfoContract {

    public interface View extends BaseView {
        void refreshData(GetStandardManagementBean.DatasBean bean);

        void showMessage(String message);

        void stopRefresh();

        //标题下的时间段
        void setTimeData(String data);

        void showEmptyPage(boolean show);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //从打开页面的 Intent 取人员和时间段
        public abstract void getParams(Intent intent);

        public abstract void refreshData();
    }
}
