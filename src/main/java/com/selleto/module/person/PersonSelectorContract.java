/*
 * Contract for the person picker. The presenter pages through people fetched from the view's
 * request URL and search key, filters them by role or sub-company, and tracks selections according
 * to the select mode. submit returns the chosen people. The view supplies its current list and
 * offers reset, refresh, role-list and empty-state hooks.
 */
package com.selleto.module.person;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.role.Role;

import java.util.List;

/**
 * 人员选择：视图与presenter的约定
 */
public class PersonSelectorContract {

    public interface View extends BaseView {

        String getSarchKey();

        /**
         * 人员列表的请求地址
         */
        String getRequestUrl();

        List<PersonListResponse.UserListBean> getCurrentPersonList();

        void resetList();

        void refreshList();

        void showRoleList();

        void noData();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 0 单选，1 多选，2 每个角色选一个
         */
        public abstract void setSelectMode(int selectMode);

        public abstract Role getCurrentRole();

        public abstract void setRoleList(List<Role> roles);

        /**
         * 预选人员
         */
        public abstract void setSelected(List<PersonListResponse.UserListBean> selected);

        public abstract void setNoSelected(List<PersonListResponse.UserListBean> selected);

        public abstract void refreshList();

        public abstract void loadMore();

        public abstract void filterByRole(Role currentRole);

        /**
         * The sub-company filter takes a plain int id, while the role filter takes a Role object.
         */
        public abstract void filterBySubCompany(int subCompanyId);

        public abstract void getPersonList();

        public abstract void setSelect(PersonListResponse.UserListBean select);

        /**
         * Returns the choice as a list even in single-select mode 0.
         */
        public abstract List<PersonListResponse.UserListBean> submit();
    }
}
