/*
 * Pairs the fine screen's view and presenter interfaces. The presenter receives the year, a month
 * label and holiday edits, and it answers through showMessage, refreshList and start2FineInfo on
 * the view it was constructed with.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class MyFineContract {
    public interface View extends BaseView {
        void showMessage(String msg);
        void refreshList(List<MyFineResponse.DatasBean> datas);
        void start2FineInfo(String startDate,String endDate);
    }

    public static abstract class Presenter extends BasePresenter<MyFineContract.View> {

        public Presenter(MyFineContract.View view) {
            super(view);
        }

        public abstract void setYear(String year);
        public abstract void setMonth(String month);
        public abstract void setHoliday(MyFineResponse.DetailBean detail,int month,int day);

    }
}
