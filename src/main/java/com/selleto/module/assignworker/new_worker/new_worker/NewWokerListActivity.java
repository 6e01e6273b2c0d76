/*
 * Shows a pull-to-refresh list of workers for a job so the user can pick who to assign, with a
 * list header holding two rows of single-choice chips: three fixed type filters (ids 0 to 2) and
 * role chips loaded from the presenter. The activity is the View side of NewWokerListContract.
 * Chip taps, search keys and refresh gestures go to the presenter, which calls back refreshList,
 * loadRoleData, stopRefresh and assignSuccess. Picks are kept in selectMap, one user id per role
 * name, and are reapplied to each new list through the Assign flag that drives each row's switch.
 * Submit either returns one picked id to the caller or posts the joined ids through the presenter.
 */
package com.selleto.module.assignworker.new_worker.new_worker;

import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.assignworker.new_worker.NewAssignWorkerActivity;
import com.selleto.module.assignworker.operate_worker.OperateWorkerActivity;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版 选派标准工人 Activity......
 */
public class NewWokerListActivity extends BaseActivity implements NewWokerListContract.View {


    /**
     * The refresh layout wraps prlContent, whose pull checks are answered by lvList so a gesture
     * only starts at the list's edges.
     */
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    PullableListView lvList;

    View headerView;
    GridView wokerTypeGridView;

    RecyclerView roleTypeGridView;
    RecyclerView typeGridView;
    TextView jianliTitle;

    Button submit;
    RadioButton all;
    RadioButton wokered;
    RadioButton selfCommunity;
    Adapter adapter;

    private String stepid;
    private String jjid;
    private String roleid;
    private String rolename;
    private String currentRoleId;

    List<RoleResponse.DatasBean> typeList = new ArrayList<>();


    NewWokerListContract.Presenter presenter;
    List<RoleResponse.DatasBean> roleList = new ArrayList<>();
    List<NewWokerListResponse.DatasBean> datasBeanList = new ArrayList<>();
    /**
     * True when a stepid extra was passed. It is handed to presenter.setPostWorker on submit.
     */
    private boolean isupdate;
    /**
     * When this is 0, which is also the default when the extra is absent, the top bar gets the
     * craft-step button.
     */
    private int no_jiedian;


    TypeAdapter typeAdapter;
    TypeAdapter roleAdapter;


    /**
     * Set only until the first non-null refresh, which scrolls to position 1. That is the first
     * worker row, because the header view occupies position 0.
     */
    private boolean isFirst = true;

    /**
     * Key is a role name and value is the picked user id, so at most one worker per role is held.
     * A value of 0 marks a role whose pick was cleared.
     */
    Map<String, Integer> selectMap;
    private boolean forAuxiliary;
    private String JJName;


    /**
     * Request code for OperateWorkerActivity. onActivityResult does not check it and refreshes on
     * any result.
     */
    public static final int START_CODE = 400;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_woker;
    }


    @Override
    public void initVariable() {
        // The presenter must exist before the setters below pass it jjid, stepid and the auxiliary
        // mode.
        presenter = new NewWokerListPresenter(NewWokerListActivity.this);
        no_jiedian = getIntent().getIntExtra("no_jiedian", 0);
        jjid = getIntent().getStringExtra("jjid");
        stepid = getIntent().getStringExtra("stepid");
        roleid = getIntent().getStringExtra("roleid");
        forAuxiliary = getIntent().getBooleanExtra("forAuxiliary", false);
        // A roleid extra, when given, seeds selectid, so in auxiliary mode submit can return it
        // without any tap.
        if (roleid != null) {
            selectid = roleid;
        }
        rolename = getIntent().getStringExtra("rolename");
        JJName = getIntent().getStringExtra("JJName");
        isupdate = stepid == null ? false : true; // 是修改指派信息
        presenter.setJJId(jjid);
        presenter.setStepId(stepid);
        presenter.setForAuxiliary(forAuxiliary);

        // 无论指派多少人 保存有没有选中人员，和选中的人员id
        selectMap = new HashMap<>();
    }

    @Override
    public void initView() {
        // initTitle reads forAuxiliary and no_jiedian, so those fields must already be set from
        // the intent.
        initTitle();
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        prlContent = (PullableRelativeLayout) findViewById(R.id.prl_content);
        lvList = (PullableListView) findViewById(R.id.lv_list);
        // Pulling down restarts the query through presenter.start, and pulling up asks for the
        // next page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });
        // 允许下拉
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {

            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        // 允许上拉
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {

            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });

        // The adapter starts on the same list object as datasBeanList. refreshList swaps in new
        // lists, so it updates the adapter with both setData and replaceData.
        adapter = new Adapter(this, datasBeanList);

        lvList.setAdapter(adapter);

        submit = (Button) findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In auxiliary mode nothing is posted. The single selectid goes back to the caller
                // with RESULT_OK, and a null or empty selectid shows a toast and keeps the screen
                // open.
                if (forAuxiliary) {
                    if ("".equals(selectid) || selectid == null) {
                        Toast.makeText(NewWokerListActivity.this, "请选择指派人员！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectAuxiliaryUserId", selectid);
                        intent.putExtra("forAuxiliary", forAuxiliary);
                        intent.putExtra("jjid", jjid);
                        intent.putExtra("JJName", JJName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {

                    // getSelectUsers gives an empty string when nothing is picked. The presenter
                    // receives that string as it is.
                    String selectUsers = getSelectUsers();
                    presenter.setPostWorker(selectUsers, isupdate);

                    for (int i = 0; i < datasBeanList.size(); i++) {
                    }
                }
            }
        });


        // The header is inflated with no parent and added to the list below. It carries both chip
        // rows and the jianliTitle text, which is hidden.
        headerView = LayoutInflater.from(NewWokerListActivity.this).inflate(R.layout.activity_new_worker_list_item, null);
        jianliTitle = (TextView) headerView.findViewById(R.id.jianliTitle);
        roleTypeGridView = (RecyclerView) headerView.findViewById(R.id.roleTypeGridView);
        typeGridView = (RecyclerView) headerView.findViewById(R.id.typeGridView);

        //类型数据
        typeList = new ArrayList<>();
        typeList.add(new RoleResponse.DatasBean(0, "全部", true));
        typeList.add(new RoleResponse.DatasBean(1, "曾指派过的工人", false));
        typeList.add(new RoleResponse.DatasBean(2, "本小区的工人", false));
        // Five columns, so the three type chips sit on one row.
        GridLayoutManager manager2 = new GridLayoutManager(this, 5);
        manager2.setOrientation(GridLayoutManager.VERTICAL);
        typeAdapter = new TypeAdapter(typeList, false);
        typeGridView.setLayoutManager(manager2);
        typeGridView.setAdapter(typeAdapter);


        //角色数据
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // This adapter starts on the empty roleList. loadRoleData replaces it once roles arrive.
        roleAdapter = new TypeAdapter(roleList, true);
        roleTypeGridView.setLayoutManager(manager);
        roleTypeGridView.setAdapter(roleAdapter);


        //添加布局至列表头部
        lvList.addHeaderView(headerView);
        jianliTitle.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("指派工人");
        // Each submitted search key goes to the presenter. getSearchKey reads the same search text
        // back from the top bar.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String key) {
                presenter.setKeyWords(key); // 设置搜索关键字
            }
        });
        //当由副手指派的时候，应该没有添加按钮
        if (!forAuxiliary || UserHelper.getUser().userDuty != 14) {
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    // Today's date is sent as the Dates extra in yyyy-MM-dd form. The started
                    // screen's result lands in onActivityResult, which reloads the list.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String da = format.format(System.currentTimeMillis());
                    Intent in = new Intent(NewWokerListActivity.this, OperateWorkerActivity.class);
                    in.putExtra("jjid", jjid);
                    in.putExtra("Dates", da);
                    startActivityForResult(in, START_CODE);
                }
            });
        }

        if (no_jiedian == 0) {
            mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // jjid is converted with StringUtils.parseInt before being put in the bundle
                    // as JJId.
                    data.putInt("JJId", StringUtils.parseInt(jjid));
                    Launcher.openActivity(NewWokerListActivity.this, VWLHelper.getCraftStepPage(), data);
                }
            });
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }


    @Override
    public void loadRoleData(List<RoleResponse.DatasBean> data) {
        // A null result installs an empty adapter, so chips from an earlier load disappear.
        if (data == null) {
            roleAdapter = new TypeAdapter(new ArrayList<RoleResponse.DatasBean>(), true);
            roleTypeGridView.setAdapter(roleAdapter);
            return;
        }
        // The first role is marked checked. It becomes the presenter's current role unless the
        // user is in auxiliary mode with duty 14, the same test that hides the add button. In that
        // case it is only checked on screen.
        if (data.size() > 0) {
            data.get(0).isChecked = true;
            if (UserHelper.getUser().userDuty != 14 || !forAuxiliary) {
                presenter.setRoleId(String.valueOf(data.get(0).RoleId));
            }
        }
        // A fresh adapter is built for each load, so its currentPosition is back at 0, matching
        // the item checked above.
        roleAdapter = new TypeAdapter(data, true);
        roleTypeGridView.setAdapter(roleAdapter);
    }

    @Override
    public void loadMoreData(List<NewWokerListResponse.DatasBean> data) {
    }

    @Override
    public void refreshList(List<NewWokerListResponse.DatasBean> data) {
        if (data == null) {
            datasBeanList = new ArrayList<>();
            adapter.setData(datasBeanList);
            adapter.replaceData(datasBeanList);
            return;
        }
        // The presenter's list replaces the local one, and selectUser then re-marks rows whose
        // user id is stored in selectMap.
        datasBeanList = data;
        adapter.setData(datasBeanList);
        adapter.replaceData(datasBeanList);

        selectUser(datasBeanList);

        if (isFirst) {
            lvList.setSelection(1);
            isFirst = false;
        }
    }

    /**
     * The parameter is a role name. An empty one shows the whole list without re-marking picks.
     * Otherwise only rows whose role name matches exactly are shown, after their Assign flags are
     * refreshed.
     */
    public void filterData(String roleName) {
        if (TextUtils.isEmpty(roleName)) {
            adapter.replaceData(datasBeanList);
        } else {
            currentRoleId = roleName;
            List<NewWokerListResponse.DatasBean> tempList = new ArrayList<>();
            for (NewWokerListResponse.DatasBean beanList : datasBeanList) {
                if (beanList.getRoleName().equals(roleName)) {
                    tempList.add(beanList);
                }
            }

            selectUser(tempList);
            adapter.replaceData(tempList);
        }
    }

    /**
     * Each bean is checked against every map entry. A non-matching entry clears Assign, and a
     * matching one sets it, records that user in selectid and stops the scan. With map {A:7, B:9},
     * bean 9 ends checked whatever the entry order. With an empty map, Assign is left unchanged.
     */
    private void selectUser(List<NewWokerListResponse.DatasBean> selectList) {
        for (NewWokerListResponse.DatasBean bean : selectList) {
            for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
                if (entry.getValue() == bean.userId) {
                    bean.Assign = true;
                    selectid = bean.getUserId() + "";
                    break;
                }
                bean.Assign = false;
            }
        }
    }

    /**
     * Toggles a pick. If the bean's id is already stored under any role, the entry for the bean's
     * role becomes 0 and selectid is cleared if it held this user. Otherwise the id replaces the
     * role's entry. For example, {A:7} and a tap on worker 8 of role A gives {A:8}, and a second
     * tap gives {A:0}. In both cases the list is then narrowed to that role.
     */
    public void setSelectUser(NewWokerListResponse.DatasBean bean) {
        if (selectMap == null) {
            selectMap = new HashMap<>();
        }
        for (Integer integer : selectMap.values()) {
            if (bean.userId == integer) {
                if ((bean.getUserId() + "").equals(selectid)) {
                    selectid = null;
                }
                selectMap.put(bean.getRoleName(), 0);
                filterData(bean.getRoleName());
                return;
            }
        }
        selectMap.put(bean.getRoleName(), bean.userId);
        //重新过滤数据源
        filterData(bean.getRoleName());
    }

    //拿到所有选中的用户Id
    private String getSelectUsers() {
        StringBuffer buffer = new StringBuffer();
        for (Integer integer : selectMap.values()) {
            if (integer != 0) {
                buffer.append(integer + ",");
            } else {
                if (selectMap.size() == 1) { // 如果数据中只保存了一个不为空的角色字段时 说明肯定是取消选择了
                    return "";
                }
            }
        }
        if (TextUtils.isEmpty(buffer)) { // 如果用户没有选择人员指派时
            return "";
        }
        // Drops the trailing comma left by the loop.
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 临时工操作返回刷新数据
        presenter.start();

    }

    @Override
    public void stopRefresh() {
        // Both the refresh and the load-more states are closed, so whichever gesture was running
        // is ended.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public String getSearchKey() {
        return mTopBar.getFullSearchText();
    }

    /**
     * The picked user id as a string. Auxiliary submit returns it, and it is nulled when that user
     * is deselected.
     */
    private String selectid;

    @Override
    public void assignSuccess() {
        Intent in = new Intent(NewWokerListActivity.this, NewAssignWorkerActivity.class);
        // jjid must be a decimal integer string here, because Integer.parseInt throws otherwise.
        in.putExtra("JJId", Integer.parseInt(jjid));
        in.putExtra("JJName", JJName);
        startActivity(in);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }


    /**
     * 类型适配器
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        /**
         * Index of the checked chip. It starts at 0, so the data given to the adapter is expected
         * to have its first item checked.
         */
        private int currentPosition;
        private List<RoleResponse.DatasBean> mRoleDatas;
        boolean flag;

        public TypeAdapter(List<RoleResponse.DatasBean> datas, boolean flag) {
            mRoleDatas = new ArrayList<>();
            // The caller's list is kept directly, so checked states written here also change that
            // list.
            this.mRoleDatas = datas;
            this.flag = flag;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Names longer than four characters get 9 size text, and others get 11, so longer role
            // names still fit their cell.
            if (mRoleDatas.get(position).RoleName.length() > 4) {
                holder.tv_type.setTextSize(9);

            } else {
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
                    // The earlier chip is unchecked before the tapped one is checked, followed by
                    // a full rebind. For example, with currentPosition 0 a tap on 2 leaves only
                    // item 2 checked.
                    mRoleDatas.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    mRoleDatas.get(position).isChecked = true;
                    TypeAdapter.this.notifyDataSetChanged();

                    if (flag) {
                        presenter.setRoleId(String.valueOf(mRoleDatas.get(position).RoleId));
                    } else {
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
     * 适配器
     */
    class Adapter extends CommonAdapter<NewWokerListResponse.DatasBean> {
        List<NewWokerListResponse.DatasBean> mDatas;
        /**
         * True only while bindData sets the switch from item.Assign. This keeps that programmatic
         * change from being handled as a user pick.
         */
        boolean canupdata;

        public void setData(List<NewWokerListResponse.DatasBean> mDatas) {
            this.mDatas = mDatas;
        }

        public Adapter(Context context, List<NewWokerListResponse.DatasBean> datas) {
            super(context, datas);
            this.mDatas = datas;
        }

        @Override
        public void bindData(final com.selleto.lib.common.adapter.ViewHolder holder, final NewWokerListResponse.DatasBean item) {
            final TextView jjnowtotal = holder.getView(R.id.tv_jjnowtotal);
            final RoundImageView headImg = holder.getView(R.id.iv_head_img);
            final TextView nick = holder.getView(R.id.tv_nick);
            final TextView type = holder.getView(R.id.tv_type);
            final ImageView telephone = holder.getView(R.id.iv_telephone);
            final RatingBar score = holder.getView(R.id.rb_score);
            final TextView Score = holder.getView(R.id.tv_score);
            final TextView JJTotal = holder.getView(R.id.tv_total);
            RelativeLayout rlContent = holder.getView(R.id.layout_content);
            final SwitchButton sb_pass = holder.getView(R.id.sb_pass);
            // 设置item的宽度为screen的宽度
            rlContent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

            nick.setText(item.userNickName);
            type.setText("(" + item.RoleName + ")");
            Score.setText(String.valueOf(item.Score));
            JJTotal.setText(String.valueOf(item.JJTotal));
            jjnowtotal.setText(String.valueOf(item.JJNowTotal));
            ImageLoaderTools.loadImage(item.userImg, headImg);

            telephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the worker's number filled in. It does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + item.userTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            // Score is doubled for the bar, so a Score of 2 sets a rating of 4.
            score.setRating(item.Score * 2);
            int position = holder.getmPosition();
            // Recycled row views keep the previous item's listener. Clearing it before the tag and
            // the new listener are set stops the old item from receiving this row's changes.
            sb_pass.setOnCheckedChangeListener(null);
            sb_pass.setTag(holder.getmPosition());
            sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int tag = (int) buttonView.getTag();
                    // 由代码设置选中状态时不触发选择
                    if (!canupdata) {
                        // A user toggle calls setSelectUser. That re-filters the data and replaces
                        // the adapter's list, which rebinds the rows.
                        setSelectUser(item);
                    }
                }
            });
            canupdata = true;
            // The switch shows the Assign flag set by selectUser, with canupdata raised around the
            // call so the listener skips it.
            sb_pass.setChecked(item.Assign);
            canupdata = false;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item;
        }

    }
}
