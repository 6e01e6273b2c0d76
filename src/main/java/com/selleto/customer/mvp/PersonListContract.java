/*
 * Pairs a person-list View, which shows role tabs and user lists, appends pages and reports
 * messages or a result, with an abstract Presenter built around that View. In PersonListPresenter,
 * refreshData and getMoreData fetch pages that reach showPersonList and addPersonList, filterData
 * and setSelectUser redraw from the cached list, and submitData ends in showMessage and, on
 * success, setActivityResult.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.PersonListResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class PersonListContract {
    public interface View extends BaseView {
        void showRoleList(List<PersonListResponse.RoleListBean> roleList);

        void showPersonList(List<PersonListResponse.UserListBean> userList);

        void addPersonList(List<PersonListResponse.UserListBean> userList);

        void showMessage(String s);

        void setActivityResult();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        /**
         * PersonListPresenter resets paging to page 0 here, whereas getMoreData advances one page
         * and appends.
         */
        public abstract void refreshData(int userId, String keyword, int roleId, boolean refreshRoleList);

        public abstract void getMoreData(int userId, String s, int roleId, boolean refreshRoleList);

        public abstract void filterData(int roleId);

        public Presenter(View view) {
            super(view);
        }

        public abstract void setSelectUser(PersonListResponse.UserListBean user);

        public abstract void submitData();

        public abstract void setDocumentId(String documentId);

        public abstract void setCustomer_id(String customer_id);

        public abstract void setTypeAll(int typeAll);

        public abstract void setListingsId(int listings_id);

        public abstract void initPageCode();
    }
}
