/*
 * Pairs the income screen's view interface with an abstract presenter base that receives that view
 * on construction. The view shows messages, replaces the month list and ends the refresh state.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 类描述：我的收入
 */
public class IncomeContract {
    /**
     * view
     */
    public interface View extends BaseView{
        void showMessage(String message);
        void refreshList(List<IncomeResponse.DatasBean> datas);
        void stopRefresh();
    }

    /**
     * presenter
     */
    public static abstract class Presenter extends BasePresenter<View>{
        public Presenter(View mView) {
            super(mView);
        }
    }

}
