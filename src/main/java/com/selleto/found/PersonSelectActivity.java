/*
 * Shows a pull-to-refresh, paged list of people that the user narrows by a search keyword, by a
 * role chosen from a grid in the list header, and by an organisation picked from a network popup,
 * then returns one chosen person to the caller. The presenter is built in initVariable from the
 * intent extras, and initData starts it. It answers through the view callbacks: showRoleList fills
 * the role grid, showPersonList replaces the rows, addPersonList appends a page, and
 * setActivityResult finishes with the pick. The fields currentUserId, searchKey and roleId hold
 * the current filter and are passed on every refresh and load-more request.
 */
package com.selleto.found;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.activity.PersonListActivity;
import com.selleto.customer.respone.PersonListResponse;
import com.selleto.found.mvp.PersonSelectContract;
import com.selleto.found.mvp.PersonSelectPresenter;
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

public class PersonSelectActivity extends BaseActivity implements PersonSelectContract.View {

    private String TAG = PersonListActivity.class.getSimpleName();
    /**
     * 用户Id的extra键
     */
    public static final String EXTRA_USER_ID = "userId";

    PullableListView contentView;
    TextView tvLoadMsg;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout pullToRefreshLayout;
    TextView tv_submit;
    /**
     * 当前用户Id
     */
    int currentUserId = UserHelper.getUser().id;

    /**
     * org（机构）树的popup
     */
    private CitySelectorFullNetPopup popupWindow;

    /**
     * Created in initVariable; every load, row selection and the submit go through it.
     */
    PersonSelectContract.Presenter presenter;
    HeaderViewHolder headerHolder;
    /**
     * Created by the first list delivered to showPersonList or addPersonList and reused
     * afterwards, while roleAdapter is rebuilt on each showRoleList call.
     */
    PersonAdapter personAdapter;
    RoleAdapter roleAdapter;
    //查询key
    String searchKey = "";
    //当前角色id
    int roleId = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_list;
    }

    /**
     * 获取传递过来的对象，选中的人员以及当前单据
     */
    @Override
    public void initVariable() {
        // The selectPerson extra is cast to a raw ArrayList and handed to the presenter as is;
        // getStringExtra yields null when DocumentaryId was not put in the intent.
        ArrayList selectList = (ArrayList) getIntent().getSerializableExtra("selectPerson");
        String documentaryId = getIntent().getStringExtra("DocumentaryId");
        presenter = new PersonSelectPresenter(this, selectList);
        presenter.setDocumentId(documentaryId);
    }

    @Override
    public void initView() {
        // initTitle() uses tv_submit, so it must be looked up first
        tv_submit = (TextView) findView(R.id.tv_submit);
        initTitle();
        contentView = (PullableListView) findView(R.id.content_view);
        tvLoadMsg = (TextView) findView(R.id.tv_load_msg);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        pullToRefreshLayout = (PullToRefreshLayout) findView(R.id.pullToRefreshLayout);
        // The header is inflated without a parent and added before any adapter is set on the list,
        // which older ListView versions require.
        View headView = View.inflate(this, R.layout.no_scroll_grid_view, null);
        headerHolder = new HeaderViewHolder(headView);
        //设置header
        contentView.addHeaderView(headView);
        // Both pull checks defer to the list, so a pull starts only when the list itself reports
        // it can scroll no further that way.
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

        // Refresh restarts the list and its result comes back through showPersonList; load-more
        // comes back through addPersonList; both send the current filter fields.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the role-grid header, which has no person behind it.
                if (position == 0)
                    return;
                // Header rows are subtracted to reach the adapter index; with the one header, a
                // tap at position 3 selects person 2.
                presenter.setSelectUser(personAdapter.getItem(position - contentView.getHeaderViewsCount()));
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitData();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // The keyword is stored so that later pulls, role changes and organisation changes keep
        // using it.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                searchKey = keyword;
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });

        mTopBar.addRightBtn(R.mipmap.icon_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first, and the popup is posted 200 ms later on the thread
                // that handled the click rather than shown in the same click.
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
     * 展示CityPopupWindow
     */

    public void showCityPopupWindow(View parent, View anchorView) {
        // When offline, a toast is shown and no popup is created or shown.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }
        // A popup that is already visible is dismissed, then shown again below the anchor further
        // down.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is built once and reused; it is keyed to the logged-in user's id, not to
        // currentUserId.
        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, parent, UserHelper.getUser().id + "");
            popupWindow.setOnSelectedListener(new CitySelectorFullNetPopup.OnSelectedListener() {

                @Override
                public void onCompanySelected(CompanyResponse.CompanyBean companyBean) {
                    // Picking an organisation switches the user id, clears the role to 0 and keeps
                    // the search key; a company with userId 42 leads to refreshData(42, searchKey,
                    // 0, true).
                    currentUserId = companyBean.userId;
                    roleId = 0;
                    presenter.refreshData(currentUserId, searchKey, roleId, true);
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    public void initData() {
        // Starting the presenter begins loading; the data comes back through showRoleList and the
        // list callbacks below.
        presenter.start();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showRoleList(final List<PersonListResponse.RoleListBean> roleListBeen) {
        // The selection listener reads the activity fields when it fires, so a role tap reuses
        // whatever user id and keyword are current then.
        roleAdapter = new RoleAdapter(this, roleListBeen, new RoleAdapter.OnRoleSelectedListener() {
            @Override
            public void onSelected(PersonListResponse.RoleListBean role) {
                roleId = role.roleId;
                // A role change reloads with currentUserId and searchKey.
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });
        // The first load uses the logged-in user's id, an empty key and the first role's id, but
        // the roleId field itself stays unchanged until a role is tapped; getItem(0) needs at
        // least one role.
        presenter.refreshData(UserHelper.getUser().id, "",
                roleAdapter.getItem(0).roleId, false);
        headerHolder.gvButtons.setAdapter(roleAdapter);
    }

    /**
     * 刷新数据的时候调用
     */
    @Override
    public void showPersonList(List<PersonListResponse.UserListBean> list) {
        // Pull-up is turned back on with every refresh, which undoes the stop set by an empty
        // load-more page.
        contentView.setCanPullUp(true);
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(this, list);
            contentView.setAdapter(personAdapter);
        } else {
            personAdapter.replaceData(list);
        }
        // The load message is only hidden here; an empty list leaves it in whatever state it was.
        if (list.size() > 0) {
            tvLoadMsg.setVisibility(View.GONE);
        }
        pullToRefreshLayout.refreshFinish(0);
    }

    /**
     * 加载更多数据的时候调用
     */
    @Override
    public void addPersonList(List<PersonListResponse.UserListBean> list) {
        // An empty page ends paging: pull-up stays off until the next showPersonList.
        if (list.size() == 0) {
            contentView.setCanPullUp(false);
            showMessage("没有更多数据了");
            pullToRefreshLayout.loadmoreFinish(0);
        } else {
            // A page can arrive before any refresh has created the adapter, so the adapter is
            // created here in that case.
            if (personAdapter == null) {
                personAdapter = new PersonAdapter(this, list);
                contentView.setAdapter(personAdapter);
            } else {
                personAdapter.addData(list);
            }
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void setActivityResult(PersonListResponse.UserListBean user) {
        // The caller reads selectUserName and selectUserId from the result intent when the result
        // code is RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("selectUserName", user.userNickName);
        intent.putExtra("selectUserId", user.userId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Holds the grid that sits in the list header and receives the RoleAdapter.
     */
    static class HeaderViewHolder {
        NoScrollGridView gvButtons;

        HeaderViewHolder(View headView) {
            gvButtons = (NoScrollGridView) headView.findViewById(R.id.gv_buttons);
        }
    }

    static class PersonAdapter extends CommonAdapter<PersonListResponse.UserListBean> {

        public PersonAdapter(Context context, List<PersonListResponse.UserListBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, PersonListResponse.UserListBean user) {
            // The checkbox only mirrors user.isChecked; a row tap does not toggle it here and
            // instead goes to the presenter.
            holder.setImageUrl(R.id.iv_user_icon, user.userImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.tv_user_name, user.userNickName);
            holder.setChecked(R.id.cb_checked, user.isChecked);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_person_list;
        }

    }

    static class RoleAdapter extends CommonAdapter<PersonListResponse.RoleListBean> {

        interface OnRoleSelectedListener {
            void onSelected(PersonListResponse.RoleListBean role);
        }

        /**
         * Starts as the first role, so the constructor throws on an empty list; the first role's
         * isSelected flag is not set here.
         */
        PersonListResponse.RoleListBean selectedRole = null;
        OnRoleSelectedListener onRoleSelectedListener;

        public RoleAdapter(Context context, List<PersonListResponse.RoleListBean> datas, OnRoleSelectedListener onRoleSelectedListener) {
            super(context, datas);
            selectedRole = datas.get(0);
            this.onRoleSelectedListener = onRoleSelectedListener;
        }

        @Override
        public void bindData(ViewHolder holder, final PersonListResponse.RoleListBean role) {
            final TextView tvKey = (TextView) holder.getView(R.id.tv_role);
            // The highlight comes from each role's isSelected flag, which the click handler below
            // keeps on one role at a time.
            tvKey.setSelected(role.isSelected);
            tvKey.setText(role.roleName);
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the role that is already selected does nothing and causes no reload.
                    if (role.equals(selectedRole))
                        return;
                    // The flags are swapped and the grid redrawn before the listener runs, so the
                    // new highlight shows while the reload for the new roleId goes out.
                    selectedRole.isSelected = false;
                    role.isSelected = true;
                    selectedRole = role;
                    notifyDataSetChanged();
                    onRoleSelectedListener.onSelected(role);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_role;
        }

    }


}
