/*
 * Lets the user pick workers to assign to a project step, at most one per role, and then either
 * posts the choice through the presenter or returns it to the calling screen. initVariable reads
 * the intent extras and passes the project id, step id and auxiliary flag to the presenter. The
 * presenter then calls back refreshList and loadRoleData, which fill the worker list and the role
 * chips in the list header. Role chips, type chips, search and pull-to-refresh all send their
 * input through the presenter. Switching a worker on records it in selectMap under its role name,
 * and the submit button joins the chosen ids into a comma-separated string.
 */
package com.selleto.module.assignworkerlibrary.new_worker.new_worker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.assignworkerlibrary.operate_worker.OperateWorkerActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWokerListActivity extends BaseActivity implements NewWokerListContract.View {
    /**
     * Request code for the add-worker screen; onActivityResult reloads the list without checking
     * this code or the result code.
     */
    public static final int START_CODE = 400;
    TextView jianliTitle;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    PullableListView lvList;
    Button submit;
    RadioButton all, selfCommunity, wokered;
    GridView wokerTypeGridView;
    /**
     * In auxiliary mode the chosen ids are returned with setResult instead of being posted; a user
     * with userDuty 14 in this mode also gets no chip grids and no add button.
     */
    boolean forAuxiliary;

    private String jjid, stepid;
    private String selectid;

    private String rolename;

    private String JJName;//当前项目名称

    /**
     * Stays true until the first non-null refreshList, which then scrolls the list past the header
     * once.
     */
    boolean isFirst;

    TypeAdapter typeAdapter, roleAdapter;
    RecyclerView typeGridView, roleTypeGridView;

    List<RoleResponse.DatasBean> typeList = new ArrayList<>();
    List<RoleResponse.DatasBean> roleList = new ArrayList<>();
    List<NewWokerListResponse.DatasBean> datasBeanList = new ArrayList<>();

    Adapter adapter;
    private int currentRoleListPosition = 0;   //角色列表当前选中
    View headerView;
    private String roleid;
    List<RoleResponse.DatasBean> jumpRoleList = new ArrayList<>();
    /**
     * True when a stepid extra was given; setPostWorker receives it to tell an update from a new
     * assignment.
     */
    private boolean isupdate;

    NewWokerListContract.Presenter presenter;

    /**
     * Keyed by role name, so each role holds at most one user id; a value of 0 marks a role whose
     * user was switched off.
     */
    Map<String, Integer> selectMap;    //选择的user

    private String currentRoleId;  //当前滑动选择的身份

    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_woker;
    }

    @Override
    public void initVariable() {
        isFirst = true;
        presenter = new NewWokerListPresenter(this);
        jjid = getIntent().getStringExtra("jjid");
        stepid = getIntent().getStringExtra("stepid");
        roleid = getIntent().getStringExtra("roleid");
        forAuxiliary = getIntent().getBooleanExtra("forAuxiliary", false);
        // A role id passed in becomes the preselected role that loadRoleData checks once role data
        // arrives.
        if (roleid != null)
            selectid = roleid;
        rolename = getIntent().getStringExtra("rolename");
        JJName = getIntent().getStringExtra("JJName");
        // Roles handed over by the caller; when present they fill the role chips at once and make
        // getData query by role instead of calling presenter.start.
        jumpRoleList = getIntent().getParcelableArrayListExtra("roles_List");
        isupdate = stepid != null;
        presenter.setJJId(jjid);
        presenter.setStepId(stepid);
        presenter.setForAuxiliary(forAuxiliary);
        selectMap = new HashMap<>();
        if (jumpRoleList != null) {
            roleList.addAll(jumpRoleList);
        }
    }

    @Override
    public void initView() {
        initTitle();
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        prlContent = (PullableRelativeLayout) findViewById(R.id.prl_content);
        lvList = (PullableListView) findViewById(R.id.lv_list);
        // Pull-down reloads through getData, so the current role is applied again; pull-up asks
        // the presenter for the next page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                getData();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });

        // The outer layout starts a pull only when the inner list reports that it can be pulled in
        // that direction.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });

        // The adapter starts on datasBeanList; refreshList later hands it each new list through
        // setData and replaceData.
        adapter = new Adapter(this, datasBeanList);
        lvList.setAdapter(adapter);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auxiliary mode returns the ids of the workers switched on to the caller instead
                // of posting; selectid holds the role, not a worker.
                if (forAuxiliary) {
                    String users = getSelectUsers();
                    if ("".equals(users)) {
                        Toast.makeText(NewWokerListActivity.this, "请选择指派人员！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectAuxiliaryUserId", users);
                    intent.putExtra("forAuxiliary", forAuxiliary);
                    intent.putExtra("jjid", jjid);
                    intent.putExtra("JJName", JJName);   //添加项目名称
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String users = getSelectUsers();
                    if (StringUtils.isEmpty(users)) {
                        showToast("请先选择要指派的工人");
                        return;
                    }
                    // For example, with workers 12 and 34 chosen and a stepid given, the presenter
                    // receives "12,34" and true.
                    presenter.setPostWorker(users, isupdate);
                    for (int i = 0; i < datasBeanList.size(); i++) {
                    }
                }
            }
        });

        // The header with both chip grids is inflated without a parent and added as the list's
        // first row, which is why refreshList scrolls to position 1.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_new_worker_list_item, null);
        jianliTitle = (TextView) headerView.findViewById(R.id.jianliTitle);
        roleTypeGridView = (RecyclerView) headerView.findViewById(R.id.roleTypeGridView);
        typeGridView = (RecyclerView) headerView.findViewById(R.id.typeGridView);
        // Type chips use the fixed ids 0, 1 and 2, which a tap sends to the presenter through
        // setTypeId; id 0 starts checked.
        typeList = new ArrayList<>();
        typeList.add(new RoleResponse.DatasBean(0, "全部", true));
        typeList.add(new RoleResponse.DatasBean(1, "曾指派过的工人", false));
        typeList.add(new RoleResponse.DatasBean(2, "本小区的工人", false));
        // Role chips are bound from roleList, which may already hold the roles passed in by the
        // intent.
        bindRoleAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this,5);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        typeAdapter = new TypeAdapter(typeList, false);
        typeGridView.setLayoutManager(layoutManager);
        typeGridView.setAdapter(typeAdapter);
        lvList.addHeaderView(headerView);
        // A userDuty 14 user in auxiliary mode sees only a title instead of the role and type
        // chips.
        if (forAuxiliary&&UserHelper.getUser().userDuty==14) {
            typeGridView.setVisibility(View.GONE);
            roleTypeGridView.setVisibility(View.GONE);
            jianliTitle.setVisibility(View.VISIBLE);
        } else {
            typeGridView.setVisibility(View.VISIBLE);
            roleTypeGridView.setVisibility(View.VISIBLE);
            jianliTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * With roles from the intent, the list is requested for the role at currentRoleListPosition,
     * which a role chip tap updates; otherwise the presenter starts its own loading.
     */
    private void getData() {
        if (jumpRoleList != null && jumpRoleList.size() > 0) {
            presenter.setRoleId(jumpRoleList.get(currentRoleListPosition).RoleId + "");
            presenter.getNewAssignWoker();
        } else {
            presenter.start();
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("指派工人");
        // Each search submission only passes the key to the presenter, which decides when to
        // reload.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String key) {
                presenter.setKeyWords(key);
            }
        });
        // The add button is hidden only when both conditions of auxiliary mode and userDuty 14
        // hold.
        if (!forAuxiliary||UserHelper.getUser().userDuty!=14) {
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    // Today's date is sent in yyyy-MM-dd form, for example "2024-03-05" style
                    // text, together with the project id and the roles.
                    String dates = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    Intent intent = new Intent(NewWokerListActivity.this, OperateWorkerActivity.class);
                    intent.putExtra("jjid", jjid);
                    intent.putExtra("Dates", dates);
                    intent.putParcelableArrayListExtra("roles_List", (ArrayList) jumpRoleList);
                    startActivityForResult(intent, START_CODE);
                }
            });
        }
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadMoreData(List<NewWokerListResponse.DatasBean> data) {

    }

    @Override
    public void loadRoleData(List<RoleResponse.DatasBean> datasBeanList) {
        // A null list empties the role chips in place, so the adapter built around roleList still
        // shows the change.
        if (datasBeanList == null) {
            roleList.clear();
            bindRoleAdapter();
            return;
        }
        if (datasBeanList.size() > 0) {
            // With no preselected role the first role is checked; otherwise every role whose
            // RoleId text equals selectid is checked, so selectid "5" checks RoleId 5.
            if (selectid == null || "".equals(selectid)) {
                datasBeanList.get(0).isChecked = true;
            } else {
                for (int i = 0; i < datasBeanList.size(); i++) {
                    if (selectid.equals("" + datasBeanList.get(i).RoleId)) {//比较选择item中的RoleId
                        datasBeanList.get(i).isChecked = true;
                    }
                }
            }
            // The role filter is sent to the presenter unless the user has userDuty 14 in
            // auxiliary mode; the value sent is selectid as it stands, even when empty.
            if (!(UserHelper.getUser().userDuty == 14 && forAuxiliary)) {
                presenter.setRoleId(selectid);
            }
        }
        // roleList is refilled in place rather than reassigned, because roleAdapter keeps a
        // reference to this same list.
        roleList.clear();
        roleList.addAll(datasBeanList);
        bindRoleAdapter();
    }

    /**
     * 绑定角色
     */
    private void bindRoleAdapter() {
        // The adapter is built once around roleList and only notified after that, so later changes
        // must be made to roleList itself.
        if (roleAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this,5);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            roleAdapter = new TypeAdapter(roleList, true);
            roleTypeGridView.setLayoutManager(layoutManager);
            roleTypeGridView.setAdapter(roleAdapter);
        } else {
            roleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList(final List<NewWokerListResponse.DatasBean> data) {
        // A null result shows an empty list and leaves the selection flags and scroll position
        // untouched.
        if (data == null) {
            datasBeanList = new ArrayList<>();
            adapter.setData(datasBeanList);
            adapter.replaceData(datasBeanList);
            return;
        }

        datasBeanList = data;
        adapter.setData(datasBeanList);
        adapter.replaceData(datasBeanList);
        // The fresh rows have their IsSelected flags rebuilt from selectMap, so switches chosen
        // earlier stay on after a reload.
        selectUser(datasBeanList);
        if (isFirst) {
            // Position 0 is the header view, so position 1 is the first worker row.
            lvList.setSelection(1);
            isFirst = false;
        }
    }

    /**
     * 根据role类型筛选 已选的被指派人员
     *
     * @param roleName
     */
    public void filterData(String roleName) {
        // An empty role name shows the full list again without changing currentRoleId.
        if (TextUtils.isEmpty(roleName)) {
            adapter.replaceData(datasBeanList);
            return;
        }
        currentRoleId = roleName;
        List<NewWokerListResponse.DatasBean> tempList = new ArrayList<>();
        // getRoleName must return non-null here; workers of other roles are left out, so after a
        // switch is toggled only that role's workers are shown.
        for (NewWokerListResponse.DatasBean datasBean : datasBeanList) {
            if (datasBean.getRoleName().equals(roleName)) {//比较选择item中的RoleName
                tempList.add(datasBean);
            }
        }
        selectUser(tempList);
        adapter.replaceData(tempList);
    }

    /**
     * 选择user
     *
     * @param tempList
     */
    private void selectUser(List<NewWokerListResponse.DatasBean> tempList) {
        // Marks a worker 1 if its userId equals any value in selectMap and 0 otherwise; with an
        // empty map the inner loop never runs, so IsSelected keeps the value it came with.
        for (NewWokerListResponse.DatasBean datasBean : tempList) {
            for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
                if (entry.getValue() == datasBean.userId) {
                    datasBean.IsSelected = 1;
                    break;
                } else {
                    datasBean.IsSelected = 0;
                }
            }
        }
    }


    /**
     * 保存选择的user
     *
     * @param datasBean
     */
    public void setSelectUser(NewWokerListResponse.DatasBean datasBean) {
        // A user whose id is already stored sets that user's role entry to 0; otherwise the user
        // becomes the role's choice and replaces any earlier user of that role. In both cases the
        // list is then narrowed to that role.
        if (selectMap == null) {
            selectMap = new HashMap<>();
        }
        for (Integer value : selectMap.values()) {
            if (datasBean.userId == value) {
                selectMap.put(datasBean.getRoleName(), 0);
                filterData(datasBean.getRoleName());
                return;
            }
        }
        selectMap.put(datasBean.getRoleName(), datasBean.userId);
        filterData(datasBean.getRoleName());
    }

    /**
     * 获取已选的指派人员id
     *
     * @return
     */
    private String getSelectUsers() {
        // Joins the non-zero ids in HashMap order, so {electrician=12, carpenter=0, mason=34}
        // yields "12,34" or "34,12".
        StringBuffer selectUsers = new StringBuffer();
        for (Integer userId : selectMap.values()) {
            if (userId != 0) {
                selectUsers.append(userId + ",");
            } else {
                // A map whose only entry is 0 means nothing is chosen, so an empty string is
                // returned at once.
                if (selectMap.size() == 1)
                    return "";
            }
        }
        if (TextUtils.isEmpty(selectUsers)) {
            return "";
        }
        // Drops the trailing comma, turning "12,34," into "12,34".
        return selectUsers.toString().substring(0, selectUsers.toString().length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, including a cancelled add-worker screen, triggers a full reload.
        getData();
    }

    @Override
    public void stopRefresh() {
        // Both the pull-down and pull-up states are closed, because the presenter uses this one
        // callback for either gesture.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public String getSearchKey() {
        return mTopBar.getFullSearchText();
    }

    @Override
    public void showToast(String str) {
        ToastUtil.showMessage(this, str);
    }

    /**
     * Chip grid adapter used for both role chips (flag true) and type chips (flag false); it works
     * on the caller's list directly, so checked states persist in those beans.
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        private int currentPosition;
        private List<RoleResponse.DatasBean> mRoleDatas = new ArrayList<>();
        boolean flag;

        public TypeAdapter(List<RoleResponse.DatasBean> mDatas, boolean flag) {
            this.mRoleDatas = mDatas;
            this.flag = flag;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {  //设定大小
            // Names longer than four characters get the smaller size; "曾指派过的工人" has seven
            // characters and is shown at 9.
            if (mRoleDatas.get(position).RoleName.length() > 4){
                holder.tv_type.setTextSize(9);
            }else {
                holder.tv_type.setTextSize(11);
            }
            holder.tv_type.setText(mRoleDatas.get(position).RoleName);

            if (mRoleDatas.get(position).isChecked) {
                holder.tv_type.setSelected(true);
            } else {
                holder.tv_type.setSelected(false);
            }

            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: unchecks every item, including a preselected one, then
                    // checks the clicked one.
                    for (RoleResponse.DatasBean bean : mRoleDatas) {
                        bean.isChecked = false;
                    }
                    currentPosition = position;
                    mRoleDatas.get(currentPosition).isChecked = true;
                    notifyDataSetChanged();
                    // currentRoleListPosition is stored so that getData asks again for this same
                    // role after a refresh or a return from another screen.
                    if (flag) {
                        //点击角色的回调
                        currentRoleListPosition = position;
                        presenter.setRoleId(String.valueOf(mRoleDatas.get(position).RoleId));
                    } else {
                        //点击类型的回调
                        presenter.setTypeId(String.valueOf(mRoleDatas.get(position).RoleId));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRoleDatas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_type;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            }
        }
    }


    /**
     * Worker row adapter; mDatas mirrors the list given to setData, while replaceData decides what
     * the list actually shows.
     */
    class Adapter extends CommonAdapter<NewWokerListResponse.DatasBean> {
        /**
         * True only while bindData sets the switch from the stored flag.
         */
        boolean canupdata;
        List<NewWokerListResponse.DatasBean> mDatas;

        public void setData(List<NewWokerListResponse.DatasBean> data) {
            mDatas = data;
        }

        public Adapter(Context context, List<NewWokerListResponse.DatasBean> list) {
            super(context, list);
            this.mDatas = list;
        }

        @Override
        public void bindData(final com.selleto.lib.common.adapter.ViewHolder holder, final NewWokerListResponse.DatasBean item) {
            RoundImageView iv_img = (RoundImageView) holder.getView(R.id.iv_head_img);
            TextView tv_nick = (TextView) holder.getView(R.id.tv_nick);
            TextView tv_roleName = (TextView) holder.getView(R.id.tv_type);
            ImageView iv_phone = (ImageView) holder.getView(R.id.iv_telephone);
            RatingBar rb_score = (RatingBar) holder.getView(R.id.rb_score);
            TextView tv_score = (TextView) holder.getView(R.id.tv_score);
            TextView tv_total = (TextView) holder.getView(R.id.tv_total);
            RelativeLayout layout_content = (RelativeLayout) holder.getView(R.id.layout_content);
            SwitchButton sb_pass = (SwitchButton) holder.getView(R.id.sb_pass);
            // Each row's content is stretched to the full screen width in pixels.
            layout_content.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            tv_nick.setText(item.userNickName);
            tv_roleName.setText("(" + item.RoleName + ")");
            tv_score.setText(String.valueOf(item.Score));
            tv_total.setText(String.valueOf(item.JJTotal));
            ImageLoaderTools.loadImage(item.userImg, iv_img);
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.userTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            // The score is doubled for the bar, so a Score of 2 shows a rating of 4.
            rb_score.setRating(item.Score * 2);

            holder.getmPosition();
            // The old listener is removed before the new tag and listener are set, so a recycled
            // switch reports this row's item and not the one it showed before.
            sb_pass.setOnCheckedChangeListener(null);
            sb_pass.setTag(holder.getmPosition());
            sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (Integer) buttonView.getTag();
                    // 程序设置选中状态时不触发选择
                    if (canupdata)
                        return;

                    setSelectUser(item);

                }
            });

            canupdata = true;
            // The switch shows on only for IsSelected 1, the value that selectUser sets from
            // selectMap.
            sb_pass.setChecked(item.IsSelected == 1);
            canupdata = false;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item;
        }
    }
}
