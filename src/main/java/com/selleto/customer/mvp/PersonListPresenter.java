/*
 * Keeps the state for a person picker: it loads a company user list page by page, marks users as
 * chosen or locked, lets the view toggle one chosen user per role, and submits the chosen ids.
 * getDataFromNet caches page 0 in personListResponse and appends later pages to it, and filterData
 * and setSelectUser work on that cache without a new request. selectMap and lockList are filled by
 * the list constructor and read by selectUser to set each bean's isChecked. customer_id,
 * listings_id and documentaryId are sent only as set beforehand through their setters.
 */
package com.selleto.customer.mvp;

import android.text.TextUtils;

import com.selleto.customer.bean.DocumentaryPerson;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class PersonListPresenter extends PersonListContract.Presenter {


    private int currentRoleId;
    /**
     * Holds the roles and every user loaded since the last page-0 fetch; it is null until a page-0
     * response succeeds, and filterData and later pages rely on it.
     */
    PersonListResponse personListResponse;
    /**
     * Maps a role id to the one chosen user id for that role, with 0 marking a role whose choice
     * was cleared; it stays null after the single-user constructor until setSelectUser creates it.
     */
    Map<Integer, Integer> selectMap;
    private String documentaryId;
    private String customer_id;
    public int typeAll;
    private int listings_id;
    /**
     * Zero-based page sent as code; getMoreData increments it before a request and onError rolls
     * it back.
     */
    private int pageCode;
    String selectUser;


    /**
     * Maps user id to typeid for preset users whose typeid is not 0; these are kept out of
     * selectMap.
     */
    Map<Integer, Integer> lockList = new HashMap<>();

    public PersonListPresenter(PersonListContract.View view, String selectUser) {
        super(view);
        this.selectUser = selectUser;
    }


    /**
     * typeid 0 entries become the chosen user for their RoleId, and all others are locked. When
     * two typeid-0 entries share a RoleId, only the later one is kept. A UserID that is not an
     * integer makes Integer.parseInt throw NumberFormatException, and a null list leaves both maps
     * empty.
     */
    public PersonListPresenter(PersonListContract.View view, ArrayList<DocumentaryPerson> selectPersonList) {
        super(view);
        selectMap = new HashMap<>();
        if (selectPersonList == null) return;
        for (int i = 0; i < selectPersonList.size(); i++) {
            if (selectPersonList.get(i).typeid == 0) {
                selectMap.put(selectPersonList.get(i).RoleId, Integer.parseInt(selectPersonList.get(i).UserID));
            } else lockList.put(Integer.parseInt(selectPersonList.get(i).UserID), selectPersonList.get(i).typeid);
        }
    }

    @Override
    public void setTypeAll(int typeAll) {
        this.typeAll = typeAll;
    }

    @Override
    public void start() {
        // Initial load for the logged-in user with an empty keyword, the fixed role id 13, role
        // tabs refreshed, and whatever pageCode currently holds.
        getDataFromNet(StringUtils.parseInt(UserHelper.getUser().id), "", 13, true);
    }

    /**
     * 获取数据
     *
     * @param userId         用户id
     * @param keyword        筛选关键字
     * @param roleId         角色id
     * @param refreshRoleList 是否刷新角色列表
     */
    private void getDataFromNet(int userId, String keyword, int roleId, final boolean refreshRoleList) {
        // Shared by start, refreshData and getMoreData; the dialog opened here is closed in
        // onFinish.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_COMPANY_USER_LIST);
        params.addParameter("userId", userId);
        params.addParameter("keyword", keyword);
        params.addParameter("roleid", roleId);
        params.addParameter("type", "all");
        params.addParameter("customer_id", customer_id);
        // listingsId is sent only when a nonzero id was set.
        if (listings_id != 0) params.addParameter("listingsId", listings_id);
        params.addParameter("code", pageCode);
        XHttp.get(params, PersonListResponse.class, new RequestCallBack<PersonListResponse>() {
            @Override
            public void onSuccess(PersonListResponse response) {
                if (response.status == 1) {
                    // These two named entries are removed first, so the isSelected flag below
                    // falls on the first role left after them.
                    removeTypeByName(response.roleList, "全部");
                    removeTypeByName(response.roleList, "门店");

                    if (!RuleUtils.isEmptyList(response.roleList)) {
                        response.roleList.get(0).isSelected = true;
                    }
                    if (refreshRoleList) view.showRoleList(response.roleList);
                    // Check flags are applied before the users reach the view or the cache.
                    selectUser(response.userList);
                    // Page 0 replaces the cache with new lists holding the same beans, while later
                    // pages only append users, so the cached roleList stays the one from page 0.
                    if (pageCode == 0) {
                        personListResponse = new PersonListResponse();
                        personListResponse.roleList = new ArrayList<>();
                        personListResponse.userList = new ArrayList<>();
                        personListResponse.roleList.addAll(response.roleList);
                        personListResponse.userList.addAll(response.userList);
                        view.showPersonList(response.userList);
                    } else {
                        personListResponse.userList.addAll(response.userList);
                        view.addPersonList(response.userList);
                    }
                } else
                    view.showMessage(response.msg);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Undoes getMoreData's increment so the next request retries the same page: with
                // page 2 loaded, getMoreData asks for 3, and a failure sets pageCode back to 2.
                if (pageCode > 0) pageCode -= 1;
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_COMPANY_USER_LIST);
    }

    /**
     * 删除这个type集合中有包含的某个名字type
     *
     * @param list     type集合
     * @param roleName 需要删除的type名字
     */
    private void removeTypeByName(List<PersonListResponse.RoleListBean> list, String roleName) {
        // Keeps the last matching index, so only the last entry with that name is removed; with no
        // match the list is left unchanged.
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).roleName.equals(roleName)) {
                position = i;
            }
        }
        if (position >= 0) {
            list.remove(position);
        }
    }

    @Override
    public void getMoreData(int userId, String keyword, int roleId, boolean refreshRoleList) {
        pageCode += 1;
        getDataFromNet(userId, keyword, roleId, refreshRoleList);
    }

    @Override
    public void refreshData(int userId, String keyword, int roleId, boolean refreshRoleList) {
        pageCode = 0;
        getDataFromNet(userId, keyword, roleId, refreshRoleList);
    }

    @Override
    public void filterData(int roleId) {
        // Role 0 shows the full cache without reapplying check flags; a page-0 load must have
        // succeeded first.
        if (roleId == 0) {
            view.showPersonList(personListResponse.userList);
            return;
        }

        currentRoleId = roleId;
        List<PersonListResponse.UserListBean> list = new ArrayList<>();
        // Filters the cached users rather than sending a request, then recomputes isChecked so a
        // toggle from setSelectUser shows.
        for (PersonListResponse.UserListBean userListBean : personListResponse.userList) {
            if (userListBean.roleId == roleId) {
                list.add(userListBean);
            }
        }
        selectUser(list);
        view.showPersonList(list);
    }

    @Override
    public void setSelectUser(PersonListResponse.UserListBean user) {
        // If the user's id is already a chosen value, the slot for the user's role is set to 0;
        // otherwise a typeid 0 user replaces any earlier choice for that role. For example,
        // {5=101} becomes {5=102} after tapping user 102 of role 5, and {5=0} after tapping 102
        // again. The view is then redrawn filtered to that role.
        if (selectMap == null) selectMap = new HashMap<>();
        for (Integer i : selectMap.values()) {
            if (user.userId == i) {
                selectMap.put(user.roleId, 0);
                filterData(user.roleId);
                return;
            }
        }
        if (user.typeid == 0) selectMap.put(user.roleId, user.userId);
        filterData(user.roleId);
    }

    private String getSelectUsers() {
        StringBuffer list = new StringBuffer();
        // Joins the nonzero values with commas in HashMap order and drops the trailing comma, so
        // {5=101, 7=0, 9=203} gives 101 and 203 joined in some order. A null map, an empty map or
        // all zeros gives an empty string.
        if (selectMap == null) return "";
        for (Integer i : selectMap.values()) {
            if (i != 0) list.append(i + ",");
            else {
                if (selectMap.size() == 1) return "";
            }
        }
        if (TextUtils.isEmpty(list)) return "";
        return list.toString().substring(0, list.toString().length() - 1);
    }

    @Override
    public void submitData() {
        // The chosen ids go out as follow_users_id for the id from setDocumentId, sent under the
        // customer_id parameter.
        String users = getSelectUsers();
        RequestParams params = new RequestParams(API.DOCUMENTARY_PERSON_ADD);
        params.addParameter("method", "update");
        params.addParameter("customer_id", documentaryId);
        params.addParameter("follow_users_id", users);
        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                view.showMessage(response.Message);
                // The server message is shown whatever the Code is; only Code 0 reports a result
                // to the activity.
                if (response.Code == 0) {
                    view.setActivityResult();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.DOCUMENTARY_PERSON_ADD);
    }

    @Override
    public void setDocumentId(String documentaryId) {
        this.documentaryId = documentaryId;
    }

    @Override
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    @Override
    public void setListingsId(int listings_id) {
        this.listings_id = listings_id;
    }

    @Override
    public void initPageCode() {
        pageCode = 0;
    }

    /**
     * Updates each bean in place. The lockList pass marks locked users checked and copies their
     * typeid. When selectMap has entries, its pass then sets isChecked again, true only for a
     * chosen user id; empty maps leave the flag as it was.
     */
    private void selectUser(List<PersonListResponse.UserListBean> list) {
        for (PersonListResponse.UserListBean bean : list) {
            for (Map.Entry<Integer, Integer> entry : lockList.entrySet()) {
                if (entry.getKey() == bean.userId) {
                    bean.isChecked = true;
                    bean.typeid = entry.getValue();
                    break;
                } else {
                    bean.isChecked = false;
                }
            }
            // selectMap stays null when built from the single-user constructor
            if (selectMap == null) continue;
            for (Map.Entry<Integer, Integer> entry : selectMap.entrySet()) {
                if (entry.getValue() == bean.userId) {
                    bean.isChecked = true;
                    break;
                } else {
                    bean.isChecked = false;
                }
            }
        }
    }

    @Override
    public void destroy() {

    }
}
