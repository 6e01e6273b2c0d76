/*
 * Loads a company's people page by page over HTTP, tracks which are selected or locked, and
 * submits the selection. getDataFromNet is the single request path: refreshData resets pageCode to
 * 0, getMoreData increments it first, and each response either replaces the cached
 * personListResponse (page 0) or is appended to it. Before any list reaches the view, selectUser
 * stamps isChecked and typeid from lockList and selectMap. The constructor fills those two maps
 * from the caller's list, and setSelectUser edits selectMap. submitData sends the non-zero user
 * ids in selectMap as a comma-separated string.
 */
package com.selleto.module.addworksite;

import android.text.TextUtils;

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

public class CPersonListPresenter extends CPersonListContract.Presenter {

    /**
     * Page index sent as "code".
     */
    private int pageCode;
    CPersonListResponse personListResponse;
    private int currentRoleId;
    // 锁定的用户集合
    Map<Integer, Integer> lockList = new HashMap<>();
    // 选择的用户信息
    Map<Integer, Integer> selectMap;
    private String documentaryId;
    String selectUser;
    public int typeAll;

    /**
     * Leaves selectMap null; setSelectUser creates it on first use, and submitData refuses to send
     * while it is null.
     */
    public CPersonListPresenter(CPersonListContract.View view, String selectUser) {
        super(view);
        this.selectUser = selectUser;
    }

    public CPersonListPresenter(CPersonListContract.View view, ArrayList<CDocumentaryPerson> list) {
        super(view);
        selectMap = new HashMap<>();

        if (list == null) {
            return;
        }
        // Entries with typeid 0 become selections keyed by role, so a later entry with the same
        // RoleId replaces an earlier one; other typeids lock the user. UserID must parse as an int
        // or this throws NumberFormatException.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).typeid == 0) {
                selectMap.put(list.get(i).RoleId, Integer.parseInt(list.get(i).UserID));
            } else {
                lockList.put(Integer.parseInt(list.get(i).UserID), list.get(i).typeid);
            }
        }
    }

    @Override
    public void setTypeAll(int type) {
        this.typeAll = type;
    }

    @Override
    public void start() {
        // First load: the logged-in user, no search, role 13, page 0, and the role list sent to
        // the view.
        getDataFromNet(StringUtils.parseInt(UserHelper.getUser().id), "", 13, true);
    }

    /**
     * 获取数据
     *
     * @param userId 用户ID
     */
    private void getDataFromNet(int userId, String key, int roleId, final boolean isRefreshRoleList) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_COMPANY_USER_LIST);
        params.addParameter("userId", userId);
        params.addParameter("keyword", key);
        params.addParameter("roleid", roleId);
        params.addParameter("type", "all");
        // 0 is the first page. getMoreData increments it before the request and refreshData resets
        // it; a failed load steps it back.
        params.addParameter("code", pageCode);

        XHttp.get(params, CPersonListResponse.class, new RequestCallBack<CPersonListResponse>() {
            @Override
            public void onSuccess(CPersonListResponse response) {
                // A non-success status shows the server message and ends the pull-down.
                if (response.status != 1) {
                    view.showMessage(response.msg);
                    view.stopListRefresh();
                    return;
                }
                // The "门店" role is dropped before the first remaining role is marked selected, so
                // it never reaches the grid.
                removeTypeByName(response.roleList, "门店");
                if (!RuleUtils.isEmptyList(response.roleList)) {
                    response.roleList.get(0).isSelected = true;
                }
                if (isRefreshRoleList) {
                    view.showRoleList(response.roleList);
                }
                selectUser(response.userList);
                // pageCode, not isRefreshRoleList, decides between replacing and appending.
                if (pageCode == 0) {
                    // 第一次加载
                    personListResponse = new CPersonListResponse();
                    personListResponse.roleList = new ArrayList<>();
                    personListResponse.userList = new ArrayList<>();
                    personListResponse.roleList.addAll(response.roleList);
                    personListResponse.userList.addAll(response.userList);
                    view.showPersonList(response.userList);
                } else {
                    personListResponse.userList.addAll(response.userList);
                    view.addPersonList(response.userList);
                }


            }

            @Override
            public void onError(FailedReason reason, String cause) {
                // Stepping back makes the next getMoreData ask for the same page again: a failed
                // page 2 leaves pageCode at 1, and the next pull-up requests 2.
                if (pageCode > 0) pageCode -= 1;
                view.showMessage(reason.toString());
                view.stopListRefresh();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_COMPANY_USER_LIST);

    }

    /**
     * 根据类别名称删除类别
     *
     * @param list
     * @param name
     */
    private void removeTypeByName(List<CPersonListResponse.RoleListBean> list, String name) {
        // Only the last matching role is removed.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).roleName.equals(name)) {
                pos = i;
            }
        }
        if (pos >= 0) {
            list.remove(pos);
        }
    }

    @Override
    public void getMoreData(int userId, String key, int roleId, boolean isRefreshRoleList) {
        pageCode++;
        getDataFromNet(userId, key, roleId, isRefreshRoleList);
    }

    @Override
    public void refreshData(int userId, String key, int roleId, boolean isRefreshRoleList) {
        pageCode = 0;
        getDataFromNet(userId, key, roleId, isRefreshRoleList);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void filterData(int roleId) {
        // Role 0 shows the whole cached list; any other role shows a filtered copy with check
        // flags reapplied. personListResponse must already hold a first page.
        if (roleId == 0) {
            view.showPersonList(personListResponse.userList);
            return;
        }
        currentRoleId = roleId;
        List<CPersonListResponse.UserListBean> userList = new ArrayList<>();
        for (CPersonListResponse.UserListBean item : personListResponse.userList) {
            if (item.roleId == roleId) {
                userList.add(item);
            }
        }
        selectUser(userList);
        view.showPersonList(userList);
    }

    @Override
    public void setSelectUser(CPersonListResponse.UserListBean userListBean) {
        if (selectMap == null) {
            selectMap = new HashMap<>();
        }

        // Matching is by user id across every role slot, and a match clears the slot of the
        // clicked user's role. Example: with selectMap {5: 101}, clicking 101 in role 5 gives {5:
        // 0}, and clicking 102 in role 5 then gives {5: 102}.
        for (Integer userId : selectMap.values()) {
            if (userListBean.userId == userId) {
                // 已选择用户，点击重新选择，就是取消选择了
                selectMap.put(userListBean.roleId, 0);
                filterData(userListBean.roleId);
                return;
            }
        }

        if(userListBean.typeid == 0){
            selectMap.put(userListBean.roleId, userListBean.userId);
        }

        // Afterwards the list is narrowed to the clicked user's role.
        filterData(userListBean.roleId);
    }

    private String getSelectUsers() {
        StringBuffer users = new StringBuffer();
        for (Integer userId : selectMap.values()) {

            // Cleared slots are skipped, and a map holding a single cleared slot returns empty at
            // once. Example: {5: 101, 7: 0, 9: 203} gives "101,203", in HashMap iteration order.
            if (userId != 0) {
                users.append(userId + ",");
            } else {
                if (selectMap.size() == 1) {
                    return "";
                }
            }
        }
        if (TextUtils.isEmpty(users)) {
            return "";
        }
        // Drops the trailing comma left by the loop.
        return users.toString().substring(0, users.toString().length() - 1);
    }

    @Override
    public void submitData() {
        if (selectMap == null) {
            view.showMessage("请选择人员");
            return;
        }
        String selectUsers = getSelectUsers();
        if (TextUtils.isEmpty(selectUsers)) {
            view.showMessage("请选择人员");
            return;
        }
        RequestParams params = new RequestParams(API.DOCUMENTARY_PERSON_ADD);
        params.addParameter("method", "update");
        // The reply Message is always shown; only Code 0 counts as success and closes the screen.
        params.addParameter("customer_id", documentaryId);
        params.addParameter("follow_users_id", selectUsers);

        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                view.showMessage(response.Message);
                if (response.Code == 0) {
                    view.setActivityResult();
                }
            }

            @Override
            public void onError(FailedReason reason, String cause) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.DOCUMENTARY_PERSON_ADD);

    }

    @Override
    public void setDocumentId(String id) {
        documentaryId = id;
    }

    @Override
    public void initPageCode() {
        // Resets paging without starting a request.
        pageCode = 0;
    }

    /**
     * The lock loop marks isChecked and copies typeid when the user id is in lockList. Then,
     * whenever selectMap has entries, the selection loop decides isChecked by whether the id is
     * among its values, so a locked user who is not also selected ends with isChecked false.
     * PersonAdapter still checks such rows because their typeid is above 0.
     */
    private void selectUser(List<CPersonListResponse.UserListBean> userList) {
        for (CPersonListResponse.UserListBean userBean : userList) {
            for (Map.Entry<Integer, Integer> item : lockList.entrySet()) {
                if (item.getKey() == userBean.userId) {
                    userBean.isChecked = true;
                    userBean.typeid = item.getValue();
                    break;
                } else {
                    userBean.isChecked = false;
                }
            }
            if (selectMap == null) {
                continue;
            }
            for (Map.Entry<Integer, Integer> item : selectMap.entrySet()) {
                if (item.getValue() == userBean.userId) {
                    userBean.isChecked = true;
                    break;
                } else {
                    userBean.isChecked = false;
                }
            }
        }
    }
}
