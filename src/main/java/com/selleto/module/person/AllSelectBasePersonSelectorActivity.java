/*
 * Lets the user pick people from a paged company user list, filtered by role, search text and a
 * city popup, and returns the picks to the calling activity. Concrete subclasses supply the select
 * mode, the roles to show and the current user id. initVariable hands these, with any preselected
 * users from the launching intent, to a PersonSelectorPresenter, which drives loading and calls
 * back into the view methods here. A role grid and a select-all checkbox sit as two header views
 * above the list, so list positions are offset by two. The select-all listener is detached before
 * programmatic unchecks and reattached by refreshList, resetList and noData.
 */
package com.selleto.module.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

public abstract class AllSelectBasePersonSelectorActivity extends BaseActivity implements PersonSelectorContract.View {
    /**
     * Holds the same object as personSelectorPresenter; the concrete reference is used for the
     * province, city, Zuid and MdId setters in the city popup.
     */
    protected PersonSelectorContract.Presenter presenter;
    PersonSelectorPresenter personSelectorPresenter;
    PullToRefreshLayout pullToRefreshLayout;
    PullableRelativeLayout prlContent;
    PullableListView contentView;
    TextView tvSubmit;
    TextView tvNoData;

    PersonAdapter personAdapter;

    HeaderViewHolder headerHolder;
    TwoHeaderViewHolder twoHeaderViewHolder;/**两个以上的请在这后面加**/
    /**
     * Intent extra holding an ArrayList of preselected UserListBean parcelables, read in
     * initVariable.
     */
    public static final String EXTRA_SELECTED_USER = "EXTRA_SELECTED_USER";
    /**
     * Result extra holding the chosen users, set by handleSelectUser.
     */
    public static final String EXTRA_RESULT_USER = "EXTRA_RESULT_USER";

    private String TAG = AllSelectBasePersonSelectorActivity.class.getSimpleName();

    @Override
    public int getLayoutResId() {
        return R.layout.all_person_activity_person_list;
    }

    @Override
    public void initVariable() {
        // Null when the caller passed no selection; it is handed unchanged to
        // presenter.setSelected.
        ArrayList<PersonListResponse.UserListBean> currentSelectedPerson = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_USER);
        personSelectorPresenter = new PersonSelectorPresenter(this);
        presenter = personSelectorPresenter;

        presenter.setSelectMode(getSelectMode());
        presenter.setRoleList(getNeedRoles());
        presenter.setSelected(currentSelectedPerson);
        // Starts empty; resetList later rebuilds the adapter over this same list object.
        personAdapter = new PersonAdapter(this, new ArrayList<PersonListResponse.UserListBean>());
    }

    @Override
    public void initView() {
        initTitle();
        contentView = (PullableListView) findView(R.id.content_view);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        tvSubmit = (TextView) findView(R.id.tv_submit);
        tvNoData = (TextView) findView(R.id.tv_load_msg);

        // 添加HeaderView
        View header = View.inflate(this, R.layout.person_header_role_list, null);
        headerHolder = new HeaderViewHolder(header);
        // The role grid is added first, so it is list position 0.
        contentView.addHeaderView(header);

        /**新增全选**/
        View allHeader = View.inflate(this, R.layout.all_person_item_person_head, null);
        twoHeaderViewHolder = new TwoHeaderViewHolder(allHeader);
        // The select-all header is added second, so it is list position 1, matching the check in
        // onItemClick.
        contentView.addHeaderView(allHeader);
        // The pull layout asks the list whether a pull-down or pull-up may start before it begins
        // a refresh or load-more gesture.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return contentView.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return contentView.canPullUp();
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });

        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CL.e(TAG, "点击了那个列===" + i);
                // Positions 0 and 1 are the two headers; person rows start at
                // getHeaderViewsCount(), so with two headers position 2 maps to adapter index 0.
                if (i == 0 || i == 1) {// header
                    return;
                }
                PersonListResponse.UserListBean item = personAdapter.getItem(i - contentView.getHeaderViewsCount());

                // Unchecking a person invalidates select-all: the listener is detached first so
                // clearing the box does not deselect everyone, and it stays detached until
                // refreshList, resetList or noData reattaches it.
                if (item.isChecked) {
                    setOnCheckedChangeListener(true);
                    twoHeaderViewHolder.all_cb_checked.setChecked(false);
                }
                // Toggling the item's selection is left to the presenter.
                presenter.setSelect(item);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PersonListResponse.UserListBean> selectedUser = presenter.submit();
                handleSelectUser(selectedUser);
            }
        });

        contentView.setAdapter(personAdapter);
        headerHolder.gvButtons.setAdapter(roleAdapter);
        setOnCheckedChangeListener(false);
    }

    /**
     * Applies the select-all box to the loaded rows only: it sets isChecked on each item in the
     * adapter's list, hands the whole list to the presenter as selected or unselected, then
     * refreshList redraws the rows and reattaches this listener.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CL.e(TAG, "在这里点击了:" + twoHeaderViewHolder.all_cb_checked.isChecked() + ",isChecked:" + isChecked);
            if (isChecked) {
                for (PersonListResponse.UserListBean userListBean : personAdapter.getDatas()) {
                    userListBean.isChecked = true;
                }
                presenter.setSelected(personAdapter.getDatas());
            } else {
                for (PersonListResponse.UserListBean userListBean : personAdapter.getDatas()) {
                    userListBean.isChecked = false;
                }
                presenter.setNoSelected(personAdapter.getDatas());
            }
            refreshList();
        }
    };

    /**
     * true detaches the select-all listener so setChecked changes the box silently; false attaches
     * it again.
     */
    private void setOnCheckedChangeListener(boolean flag) {
        if (flag) {
            twoHeaderViewHolder.all_cb_checked.setOnCheckedChangeListener(null);
        } else {
            twoHeaderViewHolder.all_cb_checked.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Rejects an empty or null selection with a toast unless a subclass overrides allowEmpty to
     * return true; a null list that gets through is replaced by an empty one so the result extra
     * is set even then.
     */
    protected void handleSelectUser(List<PersonListResponse.UserListBean> selectedUser) {
        if (RuleUtils.isEmptyList(selectedUser) && !allowEmpty()) {
            showToast("请选择人员");
            return;
        }
        if (selectedUser == null) {
            selectedUser = new ArrayList<PersonListResponse.UserListBean>();
        }
        Intent intent = new Intent();
        // With select-all on, the code of the checked role goes into the AllSelect extra;
        // RoleAdapter keeps one role checked, and if several were, the last would win because
        // putExtra overwrites.
        if (twoHeaderViewHolder.all_cb_checked.isChecked() && roleAdapter.getDatas() != null) {
            for (SelectRole selectRole : roleAdapter.getDatas()) {
                if(selectRole.isChecked){
                    intent.putExtra("AllSelect", selectRole.role.getCode());
                }
            }
        }
        intent.putParcelableArrayListExtra(EXTRA_RESULT_USER, new ArrayList<>(selectedUser));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Subclass hook; returning true lets submit finish with an empty result list.
     */
    protected boolean allowEmpty() {
        return false;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.showLeftBtn();
        // Every change of the search text reloads the list through the presenter; the text is
        // exposed through getSarchKey.
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String content) {
                presenter.refreshList();

            }
        });
        mTopBar.addRightBtn(R.mipmap.person_icon_city, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etSearch = (EditText) mTopBar.findViewById(R.id.et_inner_search);
                // The keyboard is asked to close and the popup is shown 200 ms later rather than
                // at once, anchored under the top bar.
                KeyBoardUtil.closeKeybord(etSearch);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showCityPopupWindow(pullToRefreshLayout, mTopBar);
                    }
                }, 200);
            }
        });
    }

    @Override
    public void initData() {
        // First load filters by sub-company using the current user id; the city popup makes the
        // same call with the id it picks.
        presenter.filterBySubCompany(getCurrentUserId());
    }

    @Override
    public String getSarchKey() {
        return mTopBar.getFullSearchText();
    }

    @Override
    public String getRequestUrl() {
        return API.GET_COMPANY_USER_LIST;
    }
    
    @Override
    public List<PersonListResponse.UserListBean> getCurrentPersonList() {
        return personAdapter.getDatas();
    }

    @Override
    public void resetList() {
        tvNoData.setVisibility(View.GONE);
        // Rebuilds the adapter over the same data list instead of only notifying it, then finishes
        // both pull states and reattaches the select-all listener.
        personAdapter = new PersonAdapter(this, personAdapter.getDatas());
        contentView.setAdapter(personAdapter);
        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
        setOnCheckedChangeListener(false);
    }

    @Override
    public void hindLoadingDialog() {
        // The pull indicators are closed together with the loading dialog.
        super.hindLoadingDialog();
        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
    }

    @Override
    public void refreshList() {
        CL.e(TAG, "=====refreshList=====");
        tvNoData.setVisibility(View.GONE);
        personAdapter.notifyDataSetChanged();
        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
        setOnCheckedChangeListener(false);
    }

    @Override
    public void showRoleList() {
        // One entry per role from getNeedRoles, with the first preselected; RoleAdapter's
        // constructor reads entry 0 as the current role, so the list must not be empty.
        List<SelectRole> roleList = new ArrayList<>();
        for (Role role : getNeedRoles()) {
            roleList.add(new SelectRole(role, false));
        }
        if(roleList.size()>0){
            roleList.get(0).isChecked=true;
        }
        roleAdapter = new RoleAdapter(this, roleList, new RoleAdapter.OnRoleSelectedListener() {
            @Override
            public void onSelected(SelectRole roleWithSelected) {
                setOnCheckedChangeListener(true);
                presenter.setNoSelected(null);
                twoHeaderViewHolder.all_cb_checked.setChecked(false);
                refreshList();
                presenter.filterByRole(roleWithSelected.role);
            }
        });
    }

    @Override
    public void noData() {
        CL.e(TAG, "======noData=====");
        // Shows the empty-list message and reattaches the select-all listener.
        tvNoData.setVisibility(View.VISIBLE);
        setOnCheckedChangeListener(false);
    }

    /**
     * Passed to presenter.setSelectMode in initVariable.
     */
    protected abstract int getSelectMode();

    /**
     * 需要显示的角色列表
     */
    protected abstract List<Role> getNeedRoles();

    /**
     * Used as the initial sub-company filter and passed as a string to the city popup.
     */
    protected abstract int getCurrentUserId();

    CitySelectorFullNetPopup popupWindow;
    RoleAdapter roleAdapter;

    // 选择城市弹框
    public void showCityPopupWindow(View view, View locationView) {
        // Returns early, with a toast, when there is no network connection.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is created once and reused; its submit listener is installed only at creation.
        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, view, getCurrentUserId() + "", true);

            popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int id, int type, boolean isDismiss) {
                    // type says which level the id belongs to: 0 province, 1 city, 2 Zuid, 3 MdId;
                    // any other type sets nothing.
                    switch (type) {
                        case 0:
                            personSelectorPresenter.setProvinceId(id);
                            break;
                        case 1:
                            personSelectorPresenter.setCityId(id);
                            break;
                        case 2:
                            personSelectorPresenter.setZuid(id);
                            break;
                        case 3:
                            personSelectorPresenter.setMdId(id);
                            break;
                    }
                    // With isDismiss set, the list is reloaded filtered by this id and the popup
                    // closes; otherwise only the level id is stored.
                    if (isDismiss) {
                        presenter.filterBySubCompany(id);
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(locationView);
    }

    class PersonAdapter extends CommonAdapter<PersonListResponse.UserListBean> {

        public PersonAdapter(Context context, List<PersonListResponse.UserListBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder viewHolder, PersonListResponse.UserListBean item) {
            viewHolder.setImageUrl(R.id.iv_user_icon, item.userImg,
                    ImageLoaderTools.getUserIconImageOptions());
            viewHolder.setText(R.id.tv_user_name, item.userNickName);
            viewHolder.setChecked(R.id.cb_checked, item.isChecked);
            // The role label is shown only while viewing Role.ALL, where rows of several roles
            // mix; it is looked up from item.roleId.
            if (presenter.getCurrentRole() == Role.ALL) {
                viewHolder.setVisibility(R.id.tv_role_name, View.VISIBLE);
                viewHolder.setText(R.id.tv_role_name, Role.getRole(item.roleId).getRoleName());
            } else {
                viewHolder.setVisibility(R.id.tv_role_name, View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.all_person_item_person;
        }
    }

    static class RoleAdapter extends CommonAdapter<SelectRole> {

        /**
         * Tracks the checked entry; starts as entry 0, which showRoleList marks checked.
         */
        SelectRole selectedRole = null;

        OnRoleSelectedListener onRoleSelectedListener;

        interface OnRoleSelectedListener {
            void onSelected(SelectRole roleWithSelected);
        }

        public RoleAdapter(Context context, List<SelectRole> datas, OnRoleSelectedListener onRoleSelectedListener) {
            super(context, datas);
            selectedRole = datas.get(0);
            this.onRoleSelectedListener = onRoleSelectedListener;
        }

        @Override
        public void bindData(ViewHolder viewHolder, final SelectRole item) {
            TextView tvRole = (TextView) viewHolder.getView(R.id.tv_role);
            tvRole.setSelected(item.isChecked);
            tvRole.setText(item.role.getRoleName());
            tvRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the already selected role is ignored, so no reload happens;
                    // otherwise the check moves to the tapped role, the grid redraws and the
                    // listener is told.
                    if (item.equals(selectedRole)) {
                        return;
                    }
                    selectedRole.isChecked = false;
                    item.isChecked = true;
                    selectedRole = item;
                    notifyDataSetChanged();
                    onRoleSelectedListener.onSelected(item);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.person_item_role;
        }
    }

    static class HeaderViewHolder {
        NoScrollGridView gvButtons;

        HeaderViewHolder(View header) {
            gvButtons = (NoScrollGridView) header.findViewById(R.id.gv_buttons);
        }
    }

    /**
     * 全选头部
     */
    static class TwoHeaderViewHolder {
        /**
         * The select-all checkbox in the second list header.
         */
        CheckBox all_cb_checked;

        TwoHeaderViewHolder(View allheader) {
            all_cb_checked = (CheckBox) allheader.findViewById(R.id.all_cb_checked);
        }
    }
}
