/*
 * Abstract Android screen for picking people from a paged, pull-to-refresh list filtered by role,
 * search text and a region chosen in a popup, which returns the picks in a result Intent.
 * Subclasses supply the roles, the current user id and the selection mode. initVariable hands
 * these to a PersonSelectorPresenter, which owns the selection and the filters, while the activity
 * implements the presenter's view callbacks. Loading starts in initData with the current user id
 * as the company filter. The role header, search box, pull gestures and region popup each call
 * into the presenter, which fills the adapter's list and then calls resetList or refreshList.
 */
package com.selleto.module.person;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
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

/**
 * 分公司、部、职务过滤的人员选择界面
 */

public abstract class BasePersonSelectorActivity extends BaseActivity implements PersonSelectorContract.View {

    /**
     * Intent key for the people the caller pre-selected; read as a Parcelable list in initVariable
     * and passed to the presenter.
     */
    public static final String EXTRA_SELECTED_USER = "EXTRA_SELECTED_USER";
    /**
     * Intent key under which handleSelectUser returns the chosen people with RESULT_OK.
     */
    public static final String EXTRA_RESULT_USER = "EXTRA_RESULT_USER";


    TextView tvSubmit;

    /**
     * 数据显示用
     */
    PullableListView contentView;
    /**
     * 仅列表显示部分 分割滑动事件分发
     */
    PullableRelativeLayout prlContent;

    PullToRefreshLayout pullToRefreshLayout;

    TextView tvNoData;


    /**
     * Roles shown as header buttons; the first one starts checked and becomes the presenter's
     * current role.
     */
    protected abstract List<Role> getNeedRoles();

    /**
     * 列表头显示按钮选择角色视图
     */
    HeaderViewHolder headerHolder;

    protected PersonSelectorContract.Presenter presenter;

    /**
     * 人员列表适配器
     */
    PersonAdapter personAdapter;
    /**
     * 角色列表适配器
     */
    RoleAdapter roleAdapter;

    /**
     * Same object as presenter, held with its concrete type so the region popup can call the
     * province, city, zuid and mdId setters.
     */
    PersonSelectorPresenter personSelectorPresenter =null;

    /**
     * Created on first use in showCityPopupWindow and reused afterwards.
     */
    CitySelectorFullNetPopup popupWindow;


    /**
     * Used as the initial company filter in initData and passed to the region popup as a string.
     */
    protected abstract int getCurrentUserId();

    /**
     * Selection mode handed to the presenter: 0 single, 1 multiple, 2 one per role.
     */
    protected abstract int getSelectMode();

    @Override
    public int getLayoutResId() {

        return R.layout.person_activity_person_list;
    }

    /**
     * setRoleList calls back into showRoleList, which builds the roleAdapter that initView
     * attaches to the header grid. The person adapter starts empty; the presenter later fills the
     * list it gets from getCurrentPersonList.
     */
    @Override
    public void initVariable() {

        // Null when the caller passed no pre-selection; setSelected then leaves the selection
        // empty.
        List<PersonListResponse.UserListBean> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_USER);

        personSelectorPresenter=new PersonSelectorPresenter(this);

        // 地区筛选条件与列表请求使用同一个presenter
        presenter=personSelectorPresenter;

        // The mode must be set before setSelected, which checks the size of the pre-selection
        // against it.
        presenter.setSelectMode(getSelectMode());
        //presenter角色列表从getNeedRoles()获取
        presenter.setRoleList(getNeedRoles());

        presenter.setSelected(selected);

        personAdapter=new PersonAdapter(this,new ArrayList<PersonListResponse.UserListBean>());
    }

    @Override
    public void initView() {
        initTitle();

        contentView=(PullableListView)findView(R.id.content_view);

        prlContent=(PullableRelativeLayout)findView(R.id.prl_content);

        pullToRefreshLayout=(PullToRefreshLayout)findView(R.id.pullToRefreshLayout);


        tvSubmit=(TextView)findView(R.id.tv_submit);

        tvNoData=(TextView)findView(R.id.tv_load_msg);


        // The role buttons sit in a list header, so the item click handler offsets positions by
        // the header count.
        View headerView=View.inflate(this,R.layout.person_header_role_list,null);
        headerHolder=new HeaderViewHolder(headerView);
        contentView.addHeaderView(headerView);

        // The pull layout wraps the list; these checks defer to the list's own canPullDown and
        // canPullUp to decide when a pull gesture may start.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the role header row, not a person.
                if(position==0)
                    return;

                // Example: with one header, a click at position 3 maps to adapter item 2.
                PersonListResponse.UserListBean user =personAdapter.getItem(position-contentView.getHeaderViewsCount());

                // The presenter flips isChecked on this object and calls refreshList, which
                // redraws the rows.
                presenter.setSelect(user);
                //更新了数据，刷新展示
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the presenter's own selection list; handleSelectUser copies it into a
                // new ArrayList for the Intent.
                List<PersonListResponse.UserListBean> selected=presenter.submit();

                handleSelectUser(selected);
            }
        });


        contentView.setAdapter(personAdapter);
        headerHolder.gvButtons.setAdapter(roleAdapter);
    }

    /**
     * Refuses an empty selection with a toast unless a subclass overrides allowEmpty to return
     * true. Otherwise it returns the people under EXTRA_RESULT_USER and finishes. A null list
     * becomes an empty one, so the caller always finds the extra.
     */
    protected  void handleSelectUser(List<PersonListResponse.UserListBean> selected){
        if(RuleUtils.isEmptyList(selected)&&!allowEmpty()){
            showToast("请选择人员");
            return;
        }

        if(selected==null){
            selected=new ArrayList<>();
        }


        Intent intent=new Intent();
        intent.putParcelableArrayListExtra(EXTRA_RESULT_USER,new ArrayList(selected));
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Hook for subclasses that accept submitting nobody.
     */
    protected boolean  allowEmpty(){
        return false;
    }


    @Override
    protected void initTitle() {
        super.initTitle();

        mTopBar.showLeftBtn();

        // Every text change restarts at page 0; refreshList reads the text back through
        // getSarchKey.
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String s) {

                presenter.refreshList();

            }
        });

        mTopBar.addRightBtn(R.mipmap.person_icon_city, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the soft keyboard of the search field, then waits 200 ms before showing
                // the region popup below the top bar.
                KeyBoardUtil.closeKeybord((EditText) mTopBar.findViewById(R.id.et_inner_search));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showCityPopupWindow(pullToRefreshLayout,mTopBar);

                    }
                },200);
            }
        });

    }

    /**
     * First load: setting the company filter to the current user's id also triggers refreshList
     * and the page-0 request.
     */
    @Override
    public void initData() {

        //刷新数据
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

    /**
     * The presenter clears and appends to the list returned here, then calls resetList or
     * refreshList to show it.
     */
    @Override
    public List<PersonListResponse.UserListBean> getCurrentPersonList() {
        return personAdapter.getDatas();
    }

    /**
     * Called after page 0 loads. It rebinds the list view to a new adapter over the same data and
     * ends both pull animations.
     */
    @Override
    public void resetList() {
        tvNoData.setVisibility(View.GONE);
        personAdapter=new PersonAdapter(this,personAdapter.getDatas());
        contentView.setAdapter(personAdapter);

        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
    }

    /**
     * Also ends the pull animations, so a failed request does not leave the refresh header
     * running.
     */
    @Override
    public void hindLoadingDialog() {
        super.hindLoadingDialog();

        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
    }

    /**
     * Used after later pages load and after each selection toggle; redraws the rows through the
     * existing adapter.
     */
    @Override
    public void refreshList() {
        tvNoData.setVisibility(View.GONE);
        personAdapter.notifyDataSetChanged();

        pullToRefreshLayout.loadmoreFinish(5);
        pullToRefreshLayout.refreshFinish(5);
    }

    /**
     * Wraps each needed role in an unchecked SelectRole, checks the first, and builds roleAdapter.
     * Choosing another role makes the presenter filter by it and reload page 0.
     */
    @Override
    public void showRoleList() {
        List<SelectRole> selectRoleList=new ArrayList<>();
        for(Role role:getNeedRoles()){
            selectRoleList.add(new SelectRole(role,false));
        }
        if(selectRoleList.size()>0)
            //默认选中第一个
            selectRoleList.get(0).isChecked=true;

        roleAdapter=new RoleAdapter(this, selectRoleList, new RoleAdapter.OnRoleSelectedListener() {
            @Override
            public void onSelected(SelectRole selectRole) {

                presenter.filterByRole(selectRole.role);
            }
        });


    }

    @Override
    public void noData() {
        tvNoData.setVisibility(View.VISIBLE);
    }



    static class HeaderViewHolder {

        NoScrollGridView gvButtons;

        HeaderViewHolder(View view){
            gvButtons=(NoScrollGridView) view.findViewById(R.id.gv_buttons);
        }
    }

    /**
     * Keeps exactly one role checked. selectedRole tracks the checked one and starts with the
     * first list item, so the constructor reads element 0 of the list.
     */
    static class RoleAdapter extends CommonAdapter<SelectRole> {

         interface OnRoleSelectedListener{
            void onSelected(SelectRole selectRole);
        }

        SelectRole selectedRole=null;

        OnRoleSelectedListener onRoleSelectedListener;

        public RoleAdapter(Context context, List<SelectRole> list,OnRoleSelectedListener onRoleSelectedListener) {
            super(context, list);

            selectedRole=list.get(0);

            this.onRoleSelectedListener=onRoleSelectedListener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.person_item_role;
        }

        @Override
        public void bindData(ViewHolder holder, SelectRole item) {
            final SelectRole selectRole=item;
            TextView tvRole=(TextView)holder.getView(R.id.tv_role);

            tvRole.setSelected(selectRole.isChecked);
            tvRole.setText(selectRole.role.getRoleName());
            tvRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the role that is already checked does nothing, so no request is
                    // sent.
                    if(selectRole.equals(selectedRole)){
                        //重复选中不用更新数据
                        return;
                    }

                    // Moves the check from the old role to the tapped one and redraws before the
                    // listener fires.
                    selectedRole.isChecked=false;
                    selectRole.isChecked=true;
                    selectedRole=selectRole;
                    notifyDataSetChanged();

                    onRoleSelectedListener.onSelected(selectRole);
                }
            });
        }
    }


    /**
     * Inner rather than static because rows read the presenter's current role: the role name is
     * shown only while the filter is Role.ALL.
     */
    class PersonAdapter extends CommonAdapter<PersonListResponse.UserListBean>{

        public PersonAdapter(Context context, List<PersonListResponse.UserListBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.person_item_person;
        }

        @Override
        public void bindData(ViewHolder holder, PersonListResponse.UserListBean person) {

            //头像
            holder.setImageUrl(R.id.iv_user_icon,person.userImg, ImageLoaderTools.getUserIconImageOptions());

            //姓名
            holder.setText(R.id.tv_user_name,person.userNickName);
            //选中状态
            holder.setChecked(R.id.cb_checked,person.isChecked);

            if(presenter.getCurrentRole()==Role.ALL){
                holder.setVisibility(R.id.tv_role_name,View.VISIBLE);

                holder.setText(R.id.tv_role_name,Role.getRole(person.roleId).getRoleName());
            }else{
                holder.setVisibility(R.id.tv_role_name,View.GONE);
            }



        }
    }

    /**
     * 显示地区选择弹窗
     */
    public void showCityPopupWindow(View parentView,View anchorView) {
        // Without a connection, only a toast is shown and no popup opens.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }
        // A popup already on screen is dismissed first, then shown again below the anchor.
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {

            // Built once with the current user id as a string; later calls reuse it.
            popupWindow = new CitySelectorFullNetPopup(this, parentView, "" + getCurrentUserId(), true);

            popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int id, int type, boolean isFinal) {

                    // Type tells which level was picked: 0 province, 1 city, 2 zuid, 3 mdId. Each
                    // setter blanks the other three levels. Example: picking city 12 gives cityId
                    // "12" with empty province, zuid and mdId.
                    switch (type){
                        case 0:personSelectorPresenter.setProvinceId(id);
                            break;
                        case 1:personSelectorPresenter.setCityId(id);
                            break;
                        case 2:personSelectorPresenter.setZuid(id);
                            break;
                        case 3:personSelectorPresenter.setMdId(id);
                            break;
                    }

                    // Only a final pick reloads. The picked id replaces the company filter sent as
                    // userId, and the list restarts at page 0.
                    if (isFinal) {
                        presenter.filterBySubCompany(id);
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(anchorView);
    }

}
