/*
 * Defines the view and presenter halves of the to-do list screen. The presenter loads data and
 * drives the view through refresh, empty-or-content page, paging and dialog callbacks. Refresh and
 * load-more each have one finishing call that takes a result count and one that takes an error
 * message.
 */
package com.selleto.module.todolibrary;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

public class TodoListContract {
    public interface View extends BaseView {
        @Override
        void showToast(String message);

        void refreshList(List<TodoListResponse.TodoBean> todoBeanList);

        void stopListRefresh(int count);

        void stopListRefresh(String errMsg);

        void stopLoadMore(int count);

        void stopLoadMore(String errMsg);

        void showEmptyPage();

        void showContentPage();

        void hideDelayDialog();

        void startListRefresh();

        void setCanPullUP(boolean canPullUp);

        void startShootPage(ShootPageBundle shootPageBundle);
    }

    public static abstract class Presenter extends BasePresenter<TodoListContract.View> {
        public Presenter(TodoListContract.View view) {
            super(view);
        }

        public abstract void initVariable();

        public abstract void initView();

        public abstract void loadLocalData();

        public abstract void loadNetData();

        public abstract void loadWitchData(int current, boolean hasNet);

        /**
         * Default is a no-op, so presenters that ignore activity results need not override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}

        public abstract void startShootPage(List<TodoListResponse.TodoBean.TodoDetail> todoDetailList, int position);
    }
}
