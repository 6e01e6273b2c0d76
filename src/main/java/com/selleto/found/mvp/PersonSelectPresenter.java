/*
 * Drives a person picker: it fetches company users and roles from the server page by page, keeps a
 * local cache of everything loaded, and lets the user pick a single person to return.
 * getDataFromNet fills the personListResponse cache on page 0 and appends to it on later pages.
 * filterData reads that cache to show the users of one role, so a successful first load must come
 * before any filtering. selectMap holds the current pick, which setSelectUser toggles and
 * submitData hands back to the view.
 */
package com.selleto.found.mvp;

import com.selleto.customer.bean.DocumentaryPerson;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PersonSelectPresenter extends PersonSelectContract.Presenter {
    private String TAG = PersonSelectPresenter.class.getSimpleName();
    /**
     * Cache of the roles and of all users loaded so far; it stays null until a page-0 request
     * succeeds.
     */
    PersonListResponse personListResponse;
    /**
     * Page index sent as code; getMoreData raises it before a request, and onError lowers it again
     * without going below 0.
     */
    private int pageCode;
    String selectUser;
    private int from;
    /**
     * Current selection, holding at most one user; with the String constructor it is null until
     * setSelectUser creates it.
     */
    List<PersonListResponse.UserListBean> selectMap;

    private int currentRoleId;
    private String documentaryId;

    public PersonSelectPresenter(PersonSelectContract.View view, String selectUser) {
        super(view);
        this.selectUser = selectUser;
    }

    public PersonSelectPresenter(PersonSelectContract.View view, ArrayList<DocumentaryPerson> selectUser) {
        super(view);
        selectMap = new ArrayList<>();
        if (selectUser == null) {
            return;
        }

    }

    private void selectUser(List<PersonListResponse.UserListBean> _userList) {
    }

    @Override
    public void start() {

        // The initial load uses the logged-in user's id, no keyword and role id 14, and asks the
        // view to show the role list.
        getDataFromNet(StringUtils.parseInt(UserHelper.getUser().id), "", 14, true);
    }

    private void getDataFromNet(int userId, String keyWord, int roleId, final boolean isShowRole) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_COMPANY_USER_LIST);
        params.addParameter("userId", userId);
        params.addParameter("keyword", keyWord);
        params.addParameter("roleid", roleId);
        params.addParameter("code", pageCode);
        XHttp.get(params, PersonListResponse.class, new RequestCallBack<PersonListResponse>() {
            @Override
            public void onSuccess(PersonListResponse result) {
                // Any status other than 1 shows the server message and leaves both the list and
                // the cache untouched.
                if (result.status != 1) {
                    view.showMessage(result.msg);
                    return;
                }
                removeTypeByName(result.roleList, "全部");
                removeTypeByName(result.roleList, "门店");

                // After the two removals, the first remaining role is marked selected, if any
                // roles remain.
                if (!RuleUtils.isEmptyList(result.roleList)) {
                    result.roleList.get(0).isSelected = true;
                }
                if (isShowRole) {
                    view.showRoleList(result.roleList);
                }

                selectUser(result.userList);

                // Page 0 rebuilds the cache from copies of both lists; later pages only append
                // users, so the cached roles come from the first page.
                if (pageCode == 0) {
                    personListResponse = new PersonListResponse();
                    personListResponse.roleList = new ArrayList<>();
                    personListResponse.userList = new ArrayList<>();
                    personListResponse.roleList.addAll(result.roleList);
                    personListResponse.userList.addAll(result.userList);
                    view.showPersonList(result.userList);
                } else {
                    personListResponse.userList.addAll(result.userList);
                    view.addPersonList(result.userList);
                }
            }

            @Override
            public void onError(FailedReason errorType, String msg) {
                if (pageCode > 0) pageCode -= 1;
                view.showMessage(errorType.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_COMPANY_USER_LIST);
    }

    private void removeTypeByName(List<PersonListResponse.RoleListBean> roleList, String name) {
        // index keeps the last match, so at most one entry is removed: for names [X, N, Y, N] with
        // N as the name, only index 3 is removed.
        int index = -1;
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).roleName.equals(name)) {
                index = i;
            }
        }
        if (index >= 0) {
            roleList.remove(index);
        }
    }

    @Override
    public void destroy() {

    }


    @Override
    public void getMoreData(int userId, String keyWord, int roleId, boolean isShowRole) {
        pageCode = pageCode + 1;
        getDataFromNet(userId, keyWord, roleId, isShowRole);
    }

    @Override
    public void refreshData(int userId, String keyWord, int roleId, boolean isShowRole) {
        // A refresh restarts at page 0 and drops any current pick, so the cache is rebuilt when
        // the response arrives.
        pageCode = 0;
        if (selectMap != null) {
            selectMap.clear();
        }
        getDataFromNet(userId, keyWord, roleId, isShowRole);
    }

    @Override
    public void filterData(int roleId) {
        // Role id 0 shows the whole cache unfiltered and leaves currentRoleId unchanged.
        if (roleId == 0) {
            view.showPersonList(personListResponse.userList);
            return;
        }
        currentRoleId = roleId;
        List<PersonListResponse.UserListBean> filterList = new ArrayList<>();
        for (PersonListResponse.UserListBean userListBean : personListResponse.userList) {
            if (userListBean.roleId == roleId) {
                filterList.add(userListBean);
            }
        }
        selectUser(filterList);
        view.showPersonList(filterList);
    }

    @Override
    public void setSelectUser(PersonListResponse.UserListBean userListBean) {
        if (selectMap == null) {
            selectMap = new ArrayList<>();
        }

        // Clicking the user already selected (matched by userId) unchecks and removes it; clicking
        // anyone else first unchecks every previous pick, so the selection holds a single user.
        if (isContinue(userListBean)) {
            userListBean.isChecked = false;
            selectMap.remove(userListBean);
        } else {
            for (PersonListResponse.UserListBean user : selectMap) {
                user.isChecked = false;
            }
            selectMap.clear();
            userListBean.isChecked = true;
            selectMap.add(userListBean);
        }

        // Re-filters the list to the clicked user's role so the view shows the changed check
        // marks.
        filterData(userListBean.roleId);
    }

    private boolean isContinue(PersonListResponse.UserListBean userListBean) {
        for (PersonListResponse.UserListBean user : selectMap) {
            if (user.userId == userListBean.userId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void submitData() {
        // When RuleUtils reports the selection as empty, a toast is shown and no result is set.
        if (RuleUtils.isEmptyList(selectMap)) {
            view.showToast("请选择人员");
            return;
        }
        view.setActivityResult(getUserListBean());
    }

    private PersonListResponse.UserListBean getUserListBean() {
        return selectMap.get(0);
    }

    @Override
    public void setDocumentId(String documentId) {
        documentaryId = documentId;
    }

    @Override
    public void initPageCode() {
        pageCode = 0;
    }
}
