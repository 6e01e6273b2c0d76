package com.selleto.module.todolibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.todolibrary.view.DelayDateDialog;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

public class TodoListFragment extends BaseFragment implements TodoListContract.View {
    /**
     * Bundle keys for the extras sent when a detail row with ClassId 2 is opened.
     */
    public static final String KEY_POSITION_ID = "PositionId";
    public static final String KEY_INTRO = "Intro";
    RadioButton rb_first;
    RadioButton rb_second;
    RadioButton rb_third;
    RadioGroup rg_tab;
    protected ImageView iv_bell;
    PullableListView rv_todo;
    LinearLayout ll_empty;
    PullableRelativeLayout prl_content;
    PullToRefreshLayout refresh_view;
    /**
     * Holds the open delay dialog, or null once hideDelayDialog has dismissed it; each button tap
     * creates a new one.
     */
    private DelayDateDialog delayDateDialog;
    private TodoListPresenter todoPresenter;

    /**
     * Created on the first refreshList call and reused afterwards through replaceData.
     */
    private TodoListAdapter mTodoListAdapter;
    /**
     * These four values come from the fragment arguments and are handed to the presenter once, in
     * initVariable. A non-empty StatisticsKey also hides the tab bar.
     */
    public String StatisticsKey;
    public String endDate;
    public String startDate;
    public int jumpJJid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before the fragment attaches, because they are read here without a
        // null check.
        startDate = getArguments().getString("startDate");
        endDate = getArguments().getString("endDate");
        StatisticsKey = getArguments().getString("StatisticsKey");
        jumpJJid = getArguments().getInt("jumpJJid");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rb_first = (RadioButton) view.findViewById(R.id.rb_first);
        rb_second = (RadioButton) view.findViewById(R.id.rb_second);
        rb_third = (RadioButton) view.findViewById(R.id.rb_third);
        rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);
        rv_todo = (PullableListView) view.findViewById(R.id.rv_todo);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        prl_content = (PullableRelativeLayout) view.findViewById(R.id.prl_content);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        iv_bell = (ImageView) view.findViewById(R.id.iv_bell);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoad() {
        // Starts the pull-to-refresh layout's own refresh. initData calls this as well, so loading
        // begins as soon as data is initialised.
        refresh_view.autoRefresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tdl_fragment_todolist;
    }

    @Override
    public void initVariable() {
        todoPresenter = new TodoListPresenter(this);
        // setDataKey runs before the presenter's initVariable, so the keys are already in place
        // when the presenter initialises.
        todoPresenter.setDataKey(startDate, endDate, StatisticsKey, jumpJJid);
        todoPresenter.initVariable();
    }

    @Override
    public void initView() {
        todoPresenter.initView();
        // The tab bar shows only when no statistics key was passed; for example, a null or empty
        // key shows it.
        if (StringUtils.isEmpty(StatisticsKey)) {
            rg_tab.setVisibility(View.VISIBLE);
        } else {
            rg_tab.setVisibility(View.GONE);
        }

        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The radio button ids map to tab indices 0, 1 and 2. After the data is requested,
                // any running refresh state is stopped at once.
                if (i == R.id.rb_first) {
                    todoPresenter.loadWitchData(0, NetUtils.isConnected(getActivity()));
                    refresh_view.stopRefreshRightNow();
                } else if (i == R.id.rb_second) {
                    todoPresenter.loadWitchData(1, NetUtils.isConnected(getActivity()));
                    refresh_view.stopRefreshRightNow();
                } else if (i == R.id.rb_third) {
                    todoPresenter.loadWitchData(2, NetUtils.isConnected(getActivity()));
                    refresh_view.stopRefreshRightNow();
                }
            }
        });

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling down reloads from the network when connected and from local data
                // otherwise. onActivityResult uses the same rule.
                if (NetUtils.isConnected(getActivity())) {
                    todoPresenter.loadNetData();
                } else {
                    todoPresenter.loadLocalData();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                todoPresenter.loadMoreData();
            }
        });
        // The outer layout allows a pull only when the inner list reports it is scrolled to the
        // matching edge.
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return rv_todo.canPullDown();
            }
        });
        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return rv_todo.canPullUp();
            }
        });

        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTodayRemaind();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        onLazyLoad();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(getContext(), message);
    }

    @Override
    public void refreshList(List<TodoListResponse.TodoBean> todoBeanList) {
        // Null and empty lists are treated alike: the empty page shows, and the adapter (created
        // if still missing) is given an empty list so old rows do not remain.
        if (todoBeanList == null || todoBeanList.isEmpty()) {
            //显示空页面
            showEmptyPage();
            if (mTodoListAdapter == null) {
                mTodoListAdapter = new TodoListAdapter(getContext(), new ArrayList<>());
                rv_todo.setAdapter(mTodoListAdapter);
            } else {
                mTodoListAdapter.replaceData(new ArrayList<>());
            }
        } else {
            //显示正常页面
            showContentPage();
            if (mTodoListAdapter == null) {
                mTodoListAdapter = new TodoListAdapter(getContext(), todoBeanList);
                rv_todo.setAdapter(mTodoListAdapter);
            } else {
                mTodoListAdapter.replaceData(todoBeanList);
            }
        }
    }

    @Override
    public void startListRefresh() {
    }

    @Override
    public void stopListRefresh(int count) {
        refresh_view.refreshFinish(count);
    }

    @Override
    public void stopListRefresh(String errMsg) {
        refresh_view.refreshFinish(errMsg);
    }

    @Override
    public void stopLoadMore(int count) {
        refresh_view.loadmoreFinish(count);
    }

    @Override
    public void stopLoadMore(String errMsg) {
        refresh_view.loadmoreFinish(errMsg);
    }

    @Override
    public void showEmptyPage() {
        rv_todo.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentPage() {
        rv_todo.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);
    }

    @Override
    public void hideDelayDialog() {
        // Dismissing and clearing the field makes a repeat call harmless when no dialog is open.
        if (delayDateDialog != null) {
            delayDateDialog.dismiss();
            delayDateDialog = null;
        }
    }

    @Override
    public void setCanPullUP(boolean canPullUp) {
        // Lets the presenter switch load-more on or off.
        prl_content.setCanPullUp(canPullUp);
    }

    /**
     * Does nothing here. Bell taps call it, and subclasses may override it.
     */
    protected void startTodayRemaind() {
    }

    @Override
    public void startShootPage(ShootPageBundle shootPageBundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves the list unchanged. A successful return reloads
        // using the same network-or-local rule as pull-to-refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (NetUtils.isConnected(getActivity())) {
                todoPresenter.loadNetData();
            } else {
                todoPresenter.loadLocalData();
            }
        }
    }

    class TodoListAdapter extends CommonAdapter<TodoListResponse.TodoBean> {

        public TodoListAdapter(Context context, List<TodoListResponse.TodoBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, final TodoListResponse.TodoBean item) {
            holder.setText(R.id.tv_date, item.CreateDate);
            holder.setImageUrl(R.id.riv_head, item.UserImg, null);
            holder.setText(R.id.tv_name, item.JLName);
            NoScrollListView infoLv = (NoScrollListView) holder.getView(R.id.nslv_info);
            InfoAdapter infoAdapter = new InfoAdapter(mContext, item.todoDetails);
            infoAdapter.replaceData(item.todoDetails);
            infoLv.setAdapter(infoAdapter);
            infoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // 跳转的逻辑在InfoAdapter里面处理
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo;
        }
    }

    class InfoAdapter extends CommonAdapter<TodoListResponse.TodoBean.TodoDetail> {

        public InfoAdapter(Context context, List<TodoListResponse.TodoBean.TodoDetail> list) {
            super(context, list);
        }

        @Override
        public void bindData(final ViewHolder holder, final TodoListResponse.TodoBean.TodoDetail item) {
            // The title joins the two name parts with a hyphen; for example, JJName A and
            // JJParticularsName B give A-B.
            holder.setText(R.id.tv_step_name, item.JJName + "-" + item.JJParticularsName);
            // Sets the time area from CreateDate. The StatusA switch below sets the same three
            // views again, so the switch decides what the row finally shows.
            if (!TextUtils.isEmpty(item.CreateDate)) {
                holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                holder.getView(R.id.iv_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_time, item.CreateDate);
            } else {
                holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                holder.getView(R.id.iv_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.Intro)) {
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.Intro);
            } else {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            }
            // Flags are strings: "1" selects the orange icon and "0" the grey one. Any other
            // value, null included, leaves the icon as it was.
            if ("1".equals(item.IsImg)) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.tdl_icon_pic_orange);
            } else if ("0".equals(item.IsImg)) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.tdl_icon_pic_grey);
            }
            if ("1".equals(item.IsVideo)) {
                holder.setImageResource(R.id.iv_video, R.mipmap.tdl_icon_video_orange);
            } else if ("0".equals(item.IsVideo)) {
                holder.setImageResource(R.id.iv_video, R.mipmap.tdl_icon_video_grey);
            }
            // The report and qualified labels follow the same string rule. A qualified flag of "1"
            // hides its label, while "0" shows it.
            if ("1".equals(item.isReport)) {
                holder.setVisibility(R.id.tv_baobei, View.VISIBLE);
            } else if ("0".equals(item.isReport)) {
                holder.setVisibility(R.id.tv_baobei, View.GONE);
            }
            if ("1".equals(item.isQualified)) {
                holder.setVisibility(R.id.tv_qualified, View.GONE);
            } else if ("0".equals(item.isQualified)) {
                holder.setVisibility(R.id.tv_qualified, View.VISIBLE);
            }
            // StatusA 1 or 2 replaces the time with the delay button, labelled for that state. For
            // example, StatusA 1 with a CreateDate still shows the button, not the date. Other
            // values repeat the CreateDate rule above.
            switch (item.StatusA) {
                case 1:
                    holder.getView(R.id.tv_time).setVisibility(View.GONE);
                    holder.getView(R.id.iv_time).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delay).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delay, "申请延期");
                    break;
                case 2:
                    holder.getView(R.id.tv_time).setVisibility(View.GONE);
                    holder.getView(R.id.iv_time).setVisibility(View.GONE);
                    holder.getView(R.id.btn_delay).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_delay, "申请中...");
                    break;
                default:
                    if (!TextUtils.isEmpty(item.CreateDate)) {
                        holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                        holder.getView(R.id.iv_time).setVisibility(View.GONE);
                        holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_time)).setText(item.CreateDate);
                    } else {
                        holder.getView(R.id.btn_delay).setVisibility(View.GONE);
                        holder.getView(R.id.iv_time).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_time).setVisibility(View.GONE);
                    }
                    break;
            }
            holder.getView(R.id.btn_delay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is given the detail's CreateDate. An empty remark shows a toast
                    // and sends nothing; otherwise the presenter receives the whole detail list
                    // and this row's position.
                    delayDateDialog = new DelayDateDialog(getActivity(), item.CreateDate).setOnConFirm(new DelayDateDialog.OnComfirmListener() {
                        @Override
                        public void onComfirm(String remark, String yqDateTime) {
                            if (remark.isEmpty()) {
                                ToastUtil.showMessage(getContext(), "请输入延期原因");
                                return;
                            }

                            todoPresenter.applyForDelay(mDatas, holder.getmPosition(), remark, yqDateTime);
                        }
                    });
                    delayDateDialog.show();
                }
            });
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ClassId "2" opens a screen by implicit intent action, with the position id
                    // and intro as extras; if nothing handles the action, the error is only
                    // logged. Every other ClassId goes to the presenter's shoot page with this
                    // row's position.
                    switch (item.ClassId) {
                        case "2":
                            Intent intent = new Intent();
                            intent.setAction("com.selleto.app.juelaotou.AfterSaleDetailActivity");
                            Bundle bundle = new Bundle();
                            bundle.putString(KEY_POSITION_ID, item.PositionId);
                            bundle.putString(KEY_INTRO, item.Intro);
                            intent.putExtras(bundle);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.d(TAG, "ActivityNotFoundException: " + e.toString());
                            }
                            break;
                        default:
                            todoPresenter.startShootPage(mDatas, holder.getmPosition());
                            break;
                    }
                }
            });
            // These are the pending counts that setUnuploadNum copies in. A count of 0 or less
            // hides its label as INVISIBLE, which keeps its space in the row.
            holder.setText(R.id.tv_pic_num, item.unuploadPicNum + "");
            holder.setText(R.id.tv_video_num, item.unuploadVideoNum + "");
            if (item.unuploadPicNum > 0) {
                holder.setVisibility(R.id.tv_pic_num, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_pic_num, View.INVISIBLE);
            }
            if (item.unuploadVideoNum > 0) {
                holder.setVisibility(R.id.tv_video_num, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_video_num, View.INVISIBLE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.tdl_item_todo_info;
        }
    }
}
