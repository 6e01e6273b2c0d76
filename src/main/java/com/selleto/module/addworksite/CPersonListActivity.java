/*
 * Shows a company's people in a pull-to-refresh list, with role filter buttons in a grid header,
 * and lets the user tick people and then either submit the selection or return one picked person.
 * All data goes through CPersonListPresenter. On each refresh or page load, the activity passes
 * the current user id, search key and role id, and the presenter calls back showRoleList,
 * showPersonList or addPersonList. Startup loads the role list first, and showRoleList then
 * reloads people for the "全部" role. Picking a company from the city popup swaps the user id and
 * reloads the roles, which repeats that two-step load.
 */
package com.selleto.module.addworksite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class CPersonListActivity extends BaseActivity implements CPersonListContract.View {

    private String TAG = CPersonListActivity.class.getSimpleName();
    /**
     * Sent as userId with every list request; it starts as the logged-in user and is replaced by
     * the userId of a company picked in the city popup.
     */
    int currentUserId = UserHelper.getUser().id;
    /**
     * Search text from the top bar; it is kept across role changes and company picks until a new
     * search replaces it.
     */
    String searchKey = "";
    /**
     * Role sent with each load; 13 matches the role presenter.start uses for the first request,
     * and showRoleList replaces it with the id of the "全部" role, or -1 when that role is absent.
     */
    int roleId = 13;

    PersonAdapter personAdapter;
    RoleAdapter roleAdapter;
    HeaderViewHolder headerHolder;
    CPersonListContract.Presenter presenter;


    PullableListView contentView;
    TextView tvLoadMsg;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout pullToRefreshLayout;
    TextView tv_submit;

    public static final String EXTRA_USER_ID = "userId";
    private CitySelectorFullNetPopup popupWindow;

    /**
     * Read from the "type" extra: 0 makes the submit button send the selection to the server, and
     * any other value makes it return the last clicked person to the caller.
     */
    private int typeAll = 0;
    /**
     * Name and id of the last clicked row, returned by the submit button when typeAll is not 0;
     * they are set even when the row is locked and only shows a toast.
     */
    private String cName = "";
    private int cid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_c_person_list;
    }

    @Override
    public void initVariable() {
        typeAll = getIntent().getIntExtra("type", 0);
        // May be null, in which case the presenter keeps an empty selection map; entries with
        // typeid 0 become editable selections and the rest become locked users.
        ArrayList<CDocumentaryPerson> list = (ArrayList) getIntent().getSerializableExtra("selectPerson");
        String DocumentaryId = getIntent().getStringExtra("DocumentaryId");
        presenter = new CPersonListPresenter(this, list);
        // The document id is used only by submitData, where it is sent as customer_id.
        presenter.setDocumentId(DocumentaryId);
        presenter.setTypeAll(typeAll);
    }

    @Override
    public void initView() {
        contentView = (PullableListView) findView(R.id.content_view);
        tvLoadMsg = (TextView) findView(R.id.tv_load_msg);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        tv_submit = (TextView) findView(R.id.tv_submit);

        initTitle();

        // The role grid is added as a list header, so list positions must be shifted by
        // getHeaderViewsCount before reading the adapter.
        View headerView = View.inflate(this, R.layout.c_no_scroll_grid_view, null);
        headerHolder = new HeaderViewHolder(headerView);
        contentView.addHeaderView(headerView);

        //Header和ListView的联动事件

        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return contentView.canPullDown();
            }
        });
        // The wrapping layout starts a pull only when the list itself is at the matching edge, so
        // header and list scroll as one.
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return contentView.canPullUp();
            }
        });
        // Pull-down restarts at page 0 and pull-up asks for the next page, both with the current
        // company, search and role; neither reloads the role grid.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.getMoreData(currentUserId, searchKey, roleId, false);
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header grid, not a person.
                if (i == 0) {
                    return;
                }
                // Subtracting the header count turns a list position into an adapter index: with
                // one header, position 3 reads item 2.
                cName = personAdapter.getItem(i - contentView.getHeaderViewsCount()).userNickName;
                cid = personAdapter.getItem(i - contentView.getHeaderViewsCount()).userId;
                // Only typeid 0 rows toggle selection; typeid 1 and 2 are locked and just show a
                // toast, and other values do nothing.
                if (personAdapter.getItem(i - contentView.getHeaderViewsCount()).typeid == 0) {
                    presenter.setSelectUser(personAdapter.getItem(i - contentView.getHeaderViewsCount()));
                } else if (personAdapter.getItem(i - contentView.getHeaderViewsCount()).typeid == 1) {
                    ToastUtil.showMessage(CPersonListActivity.this, "此账户是签单人员，不可取消");
                } else if (personAdapter.getItem(i - contentView.getHeaderViewsCount()).typeid == 2) {
                    ToastUtil.showMessage(CPersonListActivity.this, "此账户是管理人员，不可取消");
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeAll == 0) {
                    presenter.submitData();
                } else {
                    // Returns the last clicked row as "name" and "id"; before any click these are
                    // the empty name and 0.
                    Intent intent = new Intent();
                    intent.putExtra("name", cName);
                    intent.putExtra("id", cid);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("公司人员");
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String key) {
                // A search restarts at page 0 and keeps the current company and role.
                searchKey = key;
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });
        mTopBar.addRightBtn(R.drawable.icon_c_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search keyboard is closed first, and the popup is posted 200 ms later on a
                // Handler rather than shown in the same click.
                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCityPopupWindow(pullToRefreshLayout, mTopBar);
                    }
                }, 200);
            }
        });
        tv_submit.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a network connection; the popup is built once and reused on later clicks, any copy
     * still showing is dismissed, and it is reopened under the title bar each time.
     */
    public void showCityPopupWindow(View anchor, View titleView) {
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, anchor, "" + UserHelper.getUser().id);
            /**
             * 设置回调以通知拿到的公司信息
             */
            popupWindow.setOnSelectedListener(new CitySelectorFullNetPopup.OnSelectedListener() {

                @Override
                public void onCompanySelected(CompanyResponse.CompanyBean selectedCompany) {
                    // A company pick reloads with its userId and role 0 and asks for the role grid
                    // again, so showRoleList runs and resets roleId to the "全部" id.
                    currentUserId = selectedCompany.userId;
                    roleId = 0;
                    presenter.refreshData(currentUserId, searchKey, roleId, true);
                    popupWindow.dismiss();

                }
            });
        }
        popupWindow.showAsDropDown(titleView);
    }

    @Override
    public void initData() {
        // Starts the first request; the role list it returns drives the second load in
        // showRoleList.
        presenter.start();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showRoleList(List<CPersonListResponse.RoleListBean> roleList) {
        // This load and the one on role click use currentUserId and searchKey, so a picked
        // company and a typed search stay.
        roleId = getTypeByIdName(roleList, "全部");
        // Passes false so this reload does not call showRoleList again and loop.
        presenter.refreshData(currentUserId, searchKey, roleId, false);
        // A new adapter is built for each role list; clicking a role switches roleId and reloads
        // page 0 without rebuilding the grid.
        roleAdapter = new RoleAdapter(this, roleList, new RoleAdapter.OnRoleSelectedListener() {
            @Override
            public void onSelected(CPersonListResponse.RoleListBean model) {
                roleId = model.roleId;
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });
        headerHolder.gvButtons.setAdapter(roleAdapter);
    }

    /**
     * 根据类别名称获取类别ID
     *
     * @param list
     * @param name
     * @return
     */
    private int getTypeByIdName(List<CPersonListResponse.RoleListBean> list, String name) {
        // Returns -1 when no role has the name; if several match, the last one wins.
        int roleId = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).roleName.equals(name)) {
                roleId = list.get(i).roleId;
            }
        }
        return roleId;
    }

    @Override
    public void showPersonList(List<CPersonListResponse.UserListBean> userList) {
        // A fresh first page re-enables pull-up, which addPersonList turns off after an empty
        // page.
        contentView.setCanPullUp(true);
        // The adapter is created on the first result and its data is replaced afterwards, so the
        // list keeps one adapter.
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(this, userList);
            contentView.setAdapter(personAdapter);
        } else {
            personAdapter.replaceData(userList);
        }
        // The load message is only hidden here; an empty result leaves it as it was.
        if (userList.size() > 0) {
            tvLoadMsg.setVisibility(View.GONE);
        }
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void addPersonList(List<CPersonListResponse.UserListBean> userList) {
        // An empty page stops further paging.
        if (userList.size() == 0) {
            contentView.setCanPullUp(false);
            showMessage("没有更多数据了");
            pullToRefreshLayout.loadmoreFinish(0);
            return;
        }
        // A later page can arrive before any first page was shown, so the adapter may still need
        // creating.
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(this, userList);
            contentView.setAdapter(personAdapter);
        } else {
            personAdapter.addData(userList);
        }
        pullToRefreshLayout.loadmoreFinish(0);
    }


    @Override
    public void stopListRefresh() {
        // Ends the pull-down in the FAIL state; called on a non-success status or a request error.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }

    @Override
    public void setActivityResult() {
        // Called after a successful submit; returns RESULT_OK without data.
        setResult(RESULT_OK);
        finish();
    }

    static class HeaderViewHolder {
        NoScrollGridView gvButtons;

        HeaderViewHolder(View view) {
            gvButtons = (NoScrollGridView) view.findViewById(R.id.gv_buttons);
        }
    }

    /**
     * Keeps one role marked isSelected: the presenter flags item 0 and selectedRole also starts at
     * item 0, so datas must not be empty.
     */
    static class RoleAdapter extends CommonAdapter<CPersonListResponse.RoleListBean> {
        CPersonListResponse.RoleListBean selectedRole = null;
        OnRoleSelectedListener onRoleSelectedListener;

        public RoleAdapter(Context context, List<CPersonListResponse.RoleListBean> datas, OnRoleSelectedListener onRoleSelectedListener) {
            super(context, datas);
            selectedRole = datas.get(0);
            this.onRoleSelectedListener = onRoleSelectedListener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.c_item_role;
        }

        @Override
        public void bindData(ViewHolder holder, final CPersonListResponse.RoleListBean item) {
            TextView view = (TextView) holder.getView(R.id.tv_role);
            view.setSelected(item.isSelected);
            view.setText(item.roleName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current role does nothing; otherwise the old flag is cleared
                    // before the new one is set, and the grid is redrawn before the listener
                    // reloads.
                    if (item.equals(selectedRole)) {
                        return;
                    }
                    selectedRole.isSelected = false;
                    selectedRole = item;
                    item.isSelected = true;
                    notifyDataSetChanged();
                    onRoleSelectedListener.onSelected(item);
                }
            });
        }

        interface OnRoleSelectedListener {
            void onSelected(CPersonListResponse.RoleListBean model);
        }
    }

    static class PersonAdapter extends CommonAdapter<CPersonListResponse.UserListBean> {

        public PersonAdapter(Context context, List<CPersonListResponse.UserListBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.c_item_person_list;
        }

        @Override
        public void bindData(ViewHolder holder, CPersonListResponse.UserListBean item) {
            holder.setImageUrl(R.id.iv_user_icon, item.userImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.tv_user_name, item.userNickName);
            holder.setChecked(R.id.cb_checked, item.isChecked);

            // Locked users (typeid above 0) always show as checked, even when isChecked is false.
            if (item.typeid > 0) {
                holder.setChecked(R.id.cb_checked, true);
            }
        }
    }
}
