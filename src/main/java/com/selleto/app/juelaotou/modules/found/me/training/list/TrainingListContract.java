/*
 * Defines the two roles of the training list screen. The presenter drives the view only through
 * these four display callbacks. Besides BasePresenter's lifecycle, the view can call refreshList,
 * loadMore and stop on it.
 */
package com.selleto.app.juelaotou.modules.found.me.training.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;

public class TrainingListContract {
    public static interface View extends BaseView {

        void showToast(String msg);

        void showLoadTxt(String txt);

        void showList(ArrayList<TrainingListResponse.NewsListBean> list);

        /**
         * Means the last page has arrived, so the view should stop offering pull-up loading.
         */
        void noMoreData();
    }


    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshList();

        public abstract void loadMore();

        public abstract void stop();
    }
}
