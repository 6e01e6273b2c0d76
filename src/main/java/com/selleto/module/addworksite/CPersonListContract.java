/*
 * MVP contract for picking company staff: the presenter pages through people filtered by user,
 * keyword and role, and the view shows roles, replaces or appends the person list, and stops the
 * pull-to-refresh when loading fails.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 公司人员列表（选择跟单人员）
 */
public class CPersonListContract {

    public interface View extends BaseView {

        void showMessage(String msg);

        void showRoleList(List<CPersonListResponse.RoleListBean> roleList);

        void showPersonList(List<CPersonListResponse.UserListBean> userList);

        /**
         * Appends a following page, whereas showPersonList replaces the whole list.
         */
        void addPersonList(List<CPersonListResponse.UserListBean> userList);

        /**
         * 加载失败，结束下拉刷新或上拉加载
         */
        void stopListRefresh();

        /**
         * 提交成功，返回上一页
         */
        void setActivityResult();
    }

    /**
     * An abstract class rather than an interface, so it can extend BasePresenter, which receives
     * the view through its constructor.
     */
    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * @param type 0 修改订单的跟单人员，1 选择一个人员
         */
        public abstract void setTypeAll(int type);

        public abstract void getMoreData(int userId, String key, int roleId, boolean isRefreshRoleList);

        public abstract void refreshData(int userId, String key, int roleId, boolean isRefreshRoleList);

        /**
         * 只显示这个角色的人员
         */
        public abstract void filterData(int roleId);

        public abstract void setSelectUser(CPersonListResponse.UserListBean userListBean);

        public abstract void submitData();

        public abstract void setDocumentId(String id);

        public abstract void initPageCode();
    }
}
