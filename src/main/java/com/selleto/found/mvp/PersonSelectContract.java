/*
 * Declares the person picker page and its presenter, both working on PersonListResponse rows.
 * Loading a first page and loading more take the same four arguments, user id, keyword, role id
 * and isShowRole, and the view keeps a replacing callback apart from an appending one. Roles
 * arrive on their own callback, filterData takes only a role id, and the chosen UserListBean goes
 * back whole through setActivityResult.
 */
package com.selleto.found.mvp;

import com.selleto.customer.respone.PersonListResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 选择一个人员（统计表按人员筛选）和它的 presenter
 */
public class PersonSelectContract {

    public interface View extends BaseView {
        void showMessage(String message);

        void showRoleList(List<PersonListResponse.RoleListBean> roleList);

        //第一页或按角色筛选后的列表
        void showPersonList(List<PersonListResponse.UserListBean> list);

        //下一页
        void addPersonList(List<PersonListResponse.UserListBean> list);

        //返回选中的人员
        void setActivityResult(PersonListResponse.UserListBean user);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData(int userId, String keyWord, int roleId, boolean isShowRole);

        public abstract void getMoreData(int userId, String keyWord, int roleId, boolean isShowRole);

        public abstract void filterData(int roleId);

        public abstract void setSelectUser(PersonListResponse.UserListBean userListBean);

        public abstract void submitData();

        public abstract void setDocumentId(String documentId);

        public abstract void initPageCode();
    }
}
