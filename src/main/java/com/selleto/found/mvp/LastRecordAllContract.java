/*
 * Declares the view and presenter for one latest-record tab. The presenter takes its title through
 * setTitle and pages with loadDate(back, showDialog), while the view gets items on one callback
 * that replaces its list and on another that appends to it.
 */
package com.selleto.found.mvp;

import com.selleto.found.bean.LogResultBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 最新记录的一个分页（按标题取记录类型）和它的 presenter
 */
public class LastRecordAllContract {

    public interface View extends BaseView {
        void showMessage(String msg);

        //第一页
        void loadRefreshDate(List<LogResultBean.ItemBean> list);

        //下一页
        void loadDate(List<LogResultBean.ItemBean> list);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setTitle(String title);

        public abstract void loadDate(int back, boolean showDialog);
    }
}
