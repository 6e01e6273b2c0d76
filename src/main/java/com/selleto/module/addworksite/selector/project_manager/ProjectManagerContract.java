/*
 * Contract for a paged project-manager picker: the presenter takes the selection type, site amount
 * and search key, then refreshes or loads more, and the view replaces or appends rows, toggles
 * pull-up, shows the empty hint and stops the refresh animation.
 */
package com.selleto.module.addworksite.selector.project_manager;

import com.selleto.lib.common.mvp.base.BaseView;

import java.util.List;

/**
 * 选择项目经理
 */
public interface ProjectManagerContract {

    interface View extends BaseView {
        void showMessage(String msg);

        void refreshList(List<ProjectManagerResponse.UserListBean> list);

        void addData(List<ProjectManagerResponse.UserListBean> list);

        void setPullUp(boolean isPullUp);

        void showEmptyTips(boolean isempty);

        //收起下拉刷新（加载更多由 setPullUp 收起）
        void stopRefresh();
    }

    interface Presenter {
        /**
         * @param type  选择方式
         * @param price 工地金额
         */
        void setParams(String type, String price, String searchKey);

        void loadMoreData();

        void refreshData();
    }
}
