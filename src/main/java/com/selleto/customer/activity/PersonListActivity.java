/*
 * Shows a list of people that can be filtered by role, company and search keyword. It either
 * submits a multi-person choice through the presenter or returns one tapped person's name and id
 * to the caller. initVariable builds the presenter from intent extras. initView wires
 * pull-to-refresh, row taps and the submit button. initData starts the presenter, which answers
 * through showRoleList, showPersonList and addPersonList. The fields currentUserId, searchKey and
 * roleId form the shared filter that every refresh and load-more sends, so changing any one of
 * them affects all later requests.
 */
package com.selleto.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.mvp.PersonListContract;
import com.selleto.customer.mvp.PersonListPresenter;
import com.selleto.customer.respone.PersonListResponse;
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

public class PersonListActivity extends BaseActivity implements PersonListContract.View {

    public static final String EXTRA_USER_ID = "userId";
    private String TAG = PersonListActivity.class.getSimpleName();
    /**
     * Read from the "NoPermission" extra; when true, no role header is built and a list is
     * requested straight away in initView.
     */
    boolean NoPermission;
    /**
     * Starts as the logged-in user's id when the activity object is constructed, and is replaced
     * by the company's userId when a company is picked in the city popup.
     */
    int currentUserId = UserHelper.getUser().id;
    String searchKey = "";
    /**
     * Starts at 13 and is overwritten by the NoPermission branch, by a company pick (0) or by a
     * tapped role's roleId.
     */
    int roleId = 13;

    PullToRefreshLayout pullToRefreshLayout;
    PullableRelativeLayout prlContent;
    PullableListView contentView;
    TextView tvLoadMsg;
    TextView tv_submit;

    HeaderViewHolder headerHolder;
    PersonAdapter personAdapter;
    RoleAdapter roleAdapter;

    PersonListContract.Presenter presenter;
    /**
     * When 0, submit goes through presenter.submitData; any other value makes submit return cName
     * and cid directly.
     */
    private int typeAll = 0;//type 0 多选 1 单选
    /**
     * Filled on each tap of a non-header row; if nothing was tapped, the single-choice result
     * carries "" here and 0 for cid.
     */
    private String cName = "";// "当前选中单选的用户名"
    private int cid;// "当前选中单选的用户id"

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_list;
    }

    @Override
    public void initVariable() {
        // Every extra is read here so the presenter exists before initView and initData use it.
        NoPermission = getIntent().getBooleanExtra("NoPermission",false);
        typeAll = getIntent().getIntExtra("type", 0);
        ArrayList selectPerson = (ArrayList) getIntent().getSerializableExtra("selectPerson");
        String DocumentaryId = getIntent().getStringExtra("DocumentaryId");
        String customer_id = getIntent().getStringExtra("customer_id");
        int listings_id = getIntent().getIntExtra("listings_id", 0);
        // The selectPerson list is passed to the presenter as received, unchecked and possibly
        // null.
        presenter = new PersonListPresenter(this, selectPerson);
        presenter.setDocumentId(DocumentaryId);
        presenter.setListingsId(listings_id);
        presenter.setCustomer_id(customer_id);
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

        if (NoPermission){
            roleId = 32000000;
            // The request goes out before the pull listeners are set, and it uses the logged-in
            // user's id and an empty keyword rather than the current filter fields.
            presenter.refreshData(UserHelper.getUser().id, "", roleId, false);
        }else {
            // The header row holds the role grid and occupies list positions, which is why the
            // row-tap handler subtracts getHeaderViewsCount.
            View headerView = View.inflate(this, R.layout.no_scroll_grid_view, null);
            headerHolder = new HeaderViewHolder(headerView);
            contentView.addHeaderView(headerView);
        }

        // Pull gestures are allowed only when the inner list reports it is scrolled to the
        // matching edge.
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
                // Refresh and load-more both send the current filter with the flag false; only a
                // company pick sends true.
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
                // clicks on the role header are ignored
                if (position < contentView.getHeaderViewsCount()) return;
                // Header rows are skipped, so with one header, list position 3 maps to adapter
                // item 2; name and id are recorded even for rows that cannot be toggled.
                cName = personAdapter.getItem(position - contentView.getHeaderViewsCount()).userNickName;
                cid = personAdapter.getItem(position - contentView.getHeaderViewsCount()).userId;
                // Only typeid 0 rows go to the presenter; types 1 and 2 just show a message; any
                // other typeid only updates cName and cid.
                if (personAdapter.getItem(position - contentView.getHeaderViewsCount()).typeid == 0) {
                    presenter.setSelectUser(personAdapter.getItem(position - contentView.getHeaderViewsCount()));
                }else if (personAdapter.getItem(position - contentView.getHeaderViewsCount()).typeid == 1){
                    ToastUtil.showMessage(PersonListActivity.this, "此账户是签单人员，不可取消");
                }else if (personAdapter.getItem(position - contentView.getHeaderViewsCount()).typeid == 2){
                    ToastUtil.showMessage(PersonListActivity.this, "此账户是管理人员，不可取消");
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-choice mode the result is built here without the presenter, using the
                // last tapped row.
                if (typeAll == 0) {
                    presenter.submitData();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", cName);
                    intent.putExtra("id", cid);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is kept so later pulls, role changes and company picks reuse it.
                searchKey = keyword;
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });

        mTopBar.addRightBtn(R.mipmap.icon_city, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed first, and the popup is posted 200 ms later instead of
                // shown immediately.
                KeyBoardUtil.closeKeybord(((EditText) mTopBar.findViewById(R.id.et_inner_search)));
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

    private CitySelectorFullNetPopup popupWindow;

    /**
     * Returns early with a message when offline; otherwise dismisses a visible popup, creates it
     * on first use, and shows it below anchor.
     */
    public void showCityPopupWindow(View parent, View anchor) {
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, parent, UserHelper.getUser().id + "");
            popupWindow.setOnSelectedListener(new CitySelectorFullNetPopup.OnSelectedListener() {
                @Override
                public void onCompanySelected(CompanyResponse.CompanyBean companyBean) {
                    // A company pick switches the user id, resets roleId to 0, keeps the keyword
                    // and refreshes with the flag true.
                    currentUserId = companyBean.userId;
                    roleId = 0;
                    presenter.refreshData(currentUserId, searchKey, roleId, true);
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showRoleList(List<PersonListResponse.RoleListBean> data) {
        // A new adapter is built on each call, so role selection state lives in the adapter and
        // restarts with every new role list.
        roleAdapter = new RoleAdapter(this, data, new RoleAdapter.OnRoleSelectedListener() {
            @Override
            public void onSelected(PersonListResponse.RoleListBean selected) {
                roleId = selected.roleId;
                // This request uses the current company and keyword, the same as later pulls.
                presenter.refreshData(currentUserId, searchKey, roleId, false);
            }
        });
        headerHolder.gvButtons.setAdapter(roleAdapter);
    }

    @Override
    public void showPersonList(List<PersonListResponse.UserListBean> data) {
        // Re-enables pull-up, because addPersonList turns it off when a page comes back empty.
        contentView.setCanPullUp(true);  //防止错标志位屏蔽了上拉刷新

        if (personAdapter == null) {
            personAdapter = new PersonAdapter(this, data);

            contentView.setAdapter(personAdapter);
        } else {
            personAdapter.replaceData(data);
        }
        // The load message is only hidden here and never shown again by this class, so an empty
        // result leaves its current visibility unchanged.
        if (data.size() > 0) tvLoadMsg.setVisibility(View.GONE);
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void addPersonList(List<PersonListResponse.UserListBean> data) {
        // An empty page disables pull-up until the next showPersonList call turns it back on.
        if (data.size() == 0) {
            contentView.setCanPullUp(false);
            showMessage("没有更多数据了");
            pullToRefreshLayout.loadmoreFinish(0);
            return;
        }
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(this, data);
            contentView.setAdapter(personAdapter);
        } else {
            personAdapter.addData(data);
        }
        pullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void setActivityResult() {//提交后回调更新
        // The result carries no extras; the caller only gets RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String msg) {
    }

    static class HeaderViewHolder {
        NoScrollGridView gvButtons;

        HeaderViewHolder(View view) {
            gvButtons = (NoScrollGridView) view.findViewById(R.id.gv_buttons);
        }
    }

    /**
     * Keeps one selected role and moves the isSelected flag between items on tap; the data list
     * must not be empty, because the constructor reads item 0.
     */
    static class RoleAdapter extends CommonAdapter<PersonListResponse.RoleListBean> {
        PersonListResponse.RoleListBean selectedRole = null;
        OnRoleSelectedListener onRoleSelectedListener;

        interface OnRoleSelectedListener {
            void onSelected(PersonListResponse.RoleListBean selected);
        }

        public RoleAdapter(Context context, List<PersonListResponse.RoleListBean> data, OnRoleSelectedListener onRoleSelectedListener) {
            super(context, data);
            // The first item becomes the tracked selection even if its isSelected flag is false,
            // so tapping it does nothing until another role has been chosen.
            selectedRole = data.get(0);
            this.onRoleSelectedListener = onRoleSelectedListener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_role;
        }

        @Override
        public void bindData(ViewHolder holder, final PersonListResponse.RoleListBean item) {

            TextView tvRole = (TextView) holder.getView(R.id.tv_role);
            tvRole.setSelected(item.isSelected);
            tvRole.setText(item.roleName);
            tvRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the role that is already selected neither redraws the grid nor fires
                    // a request.
                    if (item.equals(selectedRole)) {
                        return;
                    }
                    // The old flag is cleared before the new one is set, and the grid is redrawn
                    // before the listener triggers a refresh.
                    selectedRole.isSelected = false;
                    item.isSelected = true;
                    selectedRole = item;
                    notifyDataSetChanged();

                    onRoleSelectedListener.onSelected(item);
                }
            });
        }
    }

    //数据加载出通讯录列表
    static class PersonAdapter extends CommonAdapter<PersonListResponse.UserListBean> {

        public PersonAdapter(Context context, List<PersonListResponse.UserListBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_person_list;
        }

        @Override
        public void bindData(ViewHolder holder, PersonListResponse.UserListBean item) {
            holder.setImageUrl(R.id.iv_user_icon, item.userImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.tv_user_name, item.userNickName);
            holder.setChecked(R.id.cb_checked, item.isChecked);
            // Rows with typeid above 0 always show as checked, whatever isChecked holds, matching
            // the rows that the tap handler refuses to toggle.
            if (item.typeid > 0) {
                holder.setChecked(R.id.cb_checked, true);
            }
        }
    }
}
