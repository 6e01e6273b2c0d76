/*
 * Pairs the list screen's render calls with the presenter operations that drive them: the view
 * shows lists, messages and the detail screen, while the presenter, tied to a view through
 * BasePresenter, refreshes, pages, cancels requests and handles a tapped step.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;

public class AfterSaleListContract {
    public interface View extends BaseView {

        void showToast(String message);

        void showLoadTxt(String info);

        void showList(ArrayList<AfterSaleListResponse.JLListBean> mTodoInfos);

        void noMoreData();

        void showDetail(AfterSaleListResponse.JLListBean.IntroBean mTodoInfoChild);
    }

    public abstract static class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshList();

        public abstract void loadMore();

        public abstract void stop();

        /**
         * Receives the step that was tapped; the list presenter rejects null with a toast instead
         * of opening the detail screen.
         */
        public abstract void subItemClick(AfterSaleListResponse.JLListBean.IntroBean mTodoInfoChild);
    }
}
