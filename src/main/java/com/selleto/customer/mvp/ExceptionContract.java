package com.selleto.customer.mvp;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;

import java.util.List;

/**
 * 延期异常明细页和它的 presenter
 */
public class ExceptionContract {

    public interface View extends BaseView {
        void refreshList(List<TimeLimitResponse.TimeLimit> list);

        //结束下拉刷新
        void listFinshLoad();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();
    }
}
