/*
 * Contract for the delay-exception detail page. refreshData takes no argument, so initVariable
 * must read the ids from the Bundle first. Results arrive through refreshList, and listFinshLoad
 * ends the pull.
 */
package com.selleto.customer.mvp;

import android.os.Bundle;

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

        //从打开页面的参数取延期异常的id（DeIds）
        public abstract void initVariable(Bundle bundle);

        public abstract void refreshData();
    }
}
