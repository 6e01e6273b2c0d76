/*
 * Lets the user pick a worker for the job given by the intent's jjid. It first loads a role list
 * unless a roleid came in, then fills two filter grids and a paged worker list in a RecyclerView.
 * On confirm it either hands the chosen user id back to the caller or posts an assignment and
 * closes. getWorker and addWork share the page index code, the end flag cantload, lastKeyWord,
 * selectid and typeid: getWorker restarts at page 0 and replaces datas, while addWork fetches the
 * next page and appends. initVariable must run before initView and initData, because both read the
 * intent fields it sets.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.api.API;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.module.assignworkerlibrary.operate_worker.OperateWorkerActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class NewWorkerListActivity extends BaseActivity implements NormalRecyclerViewAdapter.IonSlidingViewClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * When true, confirm returns selectUserId through setResult instead of posting. Together with
     * userDuty 14 it also hides both grids and switches the list request to the alternative
     * endpoint.
     */
    private boolean forAuxiliary;
    TextView jianliTitle;

    /**
     * 选择的工人id
     */
    String selectUserId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_worker_list;
    }

    @Override
    public void initVariable() {
        // Every value here stays null unless the caller put the extra, except forAuxiliary, which
        // defaults to false.
        jjid = getIntent().getStringExtra("jjid");
        stepid = getIntent().getStringExtra("stepid");
        roleid = getIntent().getStringExtra("roleid");
        forAuxiliary = getIntent().getBooleanExtra("forAuxiliary", false);
        // Presetting selectid from roleid makes initData's direct getWorker call filter by that
        // role without fetching the role list.
        if (roleid != null) {
            selectid = roleid;
        }
        rolename = getIntent().getStringExtra("rolename");
        JJName = getIntent().getStringExtra("JJName");
        // isupdate is true whenever a stepid was passed; postWork then sends stepid as
        // photosFolderId.
        isupdate = stepid != null;
        mContext = this;
    }

    @Override
    public void initView() {
        gridView = findViewById(R.id.gridview_work_type);
        gridview_type = findViewById(R.id.gridview_type);
        jianliTitle = findViewById(R.id.jianliTitle);
        // The same forAuxiliary plus userDuty 14 test hides the add button in initTitle, so in
        // this mode the screen shows only the jianliTitle count and the list.
        if(forAuxiliary && UserHelper.getUser().userDuty == 14){
            gridView.setVisibility(View.GONE);
            gridview_type.setVisibility(View.GONE);
            jianliTitle.setVisibility(View.VISIBLE);
        }else{
            gridView.setVisibility(View.VISIBLE);
            gridview_type.setVisibility(View.VISIBLE);
            jianliTitle.setVisibility(View.GONE);
        }
        initTitle();
        mInflater = LayoutInflater.from(this);
        tv_time = findView(R.id.tv_time);
        // The header shows the current day with the pattern MM月dd日, taken once when the view is
        // built and not updated later.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        tv_time.setText(str);
        rb_work_type = findView(R.id.rb_work_type);
        rb_work_all = findView(R.id.rb_work_all);
        rb_working = findView(R.id.rb_working);
        rb_work_waiting = findView(R.id.rb_work_waiting);
        tv_confirm = findView(R.id.tv_confirm);
        // Both grids use WorkerTypeAdapter; the "role" tag decides whether a tap updates selectid,
        // and any other tag updates typeid.
        gridadapter = new WorkerTypeAdapter(this, roledata, "role");
        gridviewadpter = new WorkerTypeAdapter(this, typedata, "type");
        gridView.setAdapter(gridadapter);
        gridview_type.setAdapter(gridviewadpter);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findView(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NormalRecyclerViewAdapter(this, datas);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // When scrolling settles with the last item visible, the next page loads. For example,
        // with 8 rows and lastVisibleItem 7 (8 − 1), addWork asks for page 1. The childcount > 0
        // check matters for an empty list: findLastVisibleItemPosition then returns -1, which
        // equals 0 − 1 and would otherwise trigger a load.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childcount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == (visibleItemCount - 1) && childcount > 0) {

                    addWork(jjid, selectid, typeid);
                }
            }
        });
        // In forAuxiliary mode the id from the last click() is returned. Otherwise the first row
        // with Assign set is posted, and the loop returns, so only one userId is sent even if
        // several rows are flagged.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forAuxiliary) {
                    if (StringUtils.isEmpty(selectUserId)) {
                        ToastUtil.showMessage(NewWorkerListActivity.this, "请选择工人");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectAuxiliaryUserId", selectUserId);
                        intent.putExtra("forAuxiliary", forAuxiliary);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).Assign) {
                            postWork(datas.get(i).userId + "", isupdate);
                            return;
                        }
                    }

                    ToastUtil.showMessage(NewWorkerListActivity.this, "请选择工人");
                }

            }
        });
    }

    @Override
    public void initData() {
        // When roleid came in the intent, roles are not fetched and the list loads for that role
        // only.
        if (roleid != null) {
            getWorker(jjid, selectid, "", typeid);
            return;
        }
        showLoadingDialog();
        // cantload is cleared here, and the role failure branches leave it false. Only an empty
        // role list sets it, which blocks paging from the scroll listener.
        cantload = false;
        RequestParams params = new RequestParams(API.GET_WORKER_ROLE);
        params.addParameter("jjid", jjid);
        XHttp.get(params, RoleResponse.class, new RequestCallBack<RoleResponse>() {
            @Override
            public void onSuccess(RoleResponse resp) {
                // Only status 1 with at least one role fills roledata. selectid comes from index
                // select (0 unless changed), then the first page of workers loads.
                if (resp.status == 1) {
                    if (resp.datas.size() != 0) {
                        roledata.clear();
                        for (int i = 0; i < resp.datas.size(); i++) {
                            roledata.add(resp.datas.get(i));
                        }
                        selectid = roledata.get(select).RoleId + "";
                        gridadapter.notifyDataSetChanged();
                        getWorker(jjid, roledata.get(0).RoleId + "", "", roleid);
                    } else {
                        // With no roles, roledata keeps whatever it held and no worker request is
                        // made.
                        ToastUtil.showMessage(NewWorkerListActivity.this, "无角色类型");
                        cantload = true;
                    }

                } else {
                    ToastUtil.showMessage(NewWorkerListActivity.this, resp.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_WORKER_ROLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The add button opens OperateWorkerActivity with today's date as yyyy-MM-dd. Its result
        // arrives in onActivityResult, which reloads the list.
        if(!(forAuxiliary && UserHelper.getUser().userDuty == 14)){
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = formatter.format(curDate);
                    Intent intent = new Intent(NewWorkerListActivity.this, OperateWorkerActivity.class);
                    intent.putExtra("jjid", jjid);
                    intent.putExtra("Dates", str);
                    startActivityForResult(intent, START_CODE);
                }
            });
        }

        // The search text goes to getWorker, which stores it in lastKeyWord so that addWork pages
        // within the same search. Clearing the search reloads page 0 with an empty keyword.
        mTopBar.showFullSearchView(new TopBar.OnSearchListener() {
            @Override
            public void onSearch(String msg) {
                getWorker(jjid, selectid, msg, typeid);
            }

            @Override
            public void onClearSearch() {
                getWorker(jjid, selectid, "", typeid);
            }
        });
        mTopBar.hideLeftBtn(0);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does not load at once; it posts message 123 to arrive 2000 ms later.
        refreshHandler.sendEmptyMessageDelayed(123, 2000);
    }

    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler stops the spinner before reloading, so the loading dialog from getWorker
            // is the only indicator while the request runs.
            if (msg.what == 123) {
                mSwipeRefreshLayout.setRefreshing(false);
                getWorker(jjid, selectid, "", typeid);
            }
        }

    };
    /**
     * Zero-based page index sent as "code". getWorker resets it to 0 and addWork increments it
     * before each request.
     */
    private int code = 0;
    /**
     * A page shorter than this marks the end of the list. For example, 5 rows is fewer than 8, so
     * cantload becomes true.
     */
    private int pagesize = 8;
    /**
     * While true, addWork returns at once. Only getWorker and initData clear it.
     */
    private boolean cantload = false;
    /**
     * The keyword of the last full reload, reused by addWork so that later pages match the first.
     */
    private String lastKeyWord = "";

    /**
     * 工人列表的请求：userDuty 14 选辅助人员(forAuxiliary)时用 GET_WORKER_LIST_JIANGLI_URL，否则用 GET_WORKER_LIST
     */
    private RequestParams workerListParams() {
        RequestParams params;
        // The two endpoints take the current user's id under different parameter names: userId for
        // the alternative list and UserId for the normal one.
        if(UserHelper.getUser().userDuty == 14 && forAuxiliary){
            params = new RequestParams(API.GET_WORKER_LIST_JIANGLI_URL);
            params.addParameter("userId", UserHelper.getUser().id);
        }else{
            params = new RequestParams(API.GET_WORKER_LIST);
            params.addParameter("UserId", UserHelper.getUser().id);
        }
        return params;
    }

    /**
     * The adapter keeps its own reference to the list it was given, so it sees the same roledata
     * or typedata instance that the activity updates.
     */
    public class WorkerTypeAdapter extends CommonAdapter<RoleResponse.DatasBean> {
        private List<RoleResponse.DatasBean> list;
        String type;

        public WorkerTypeAdapter(Context context, List<RoleResponse.DatasBean> datas, String type) {
            super(context, datas);
            list = datas;
            this.type = type;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_new_worker_list_grid;
        }

        @Override
        public void bindData(ViewHolder holder, final RoleResponse.DatasBean datasBean) {
            TextView tv_type = holder.getView(R.id.tv_type);
            // Names longer than 4 characters get 9sp text instead of 11sp so they fit the grid
            // tile.
            if (datasBean.RoleName.length() > 4) {
                tv_type.setTextSize(9);
            } else {
                tv_type.setTextSize(11);
            }
            tv_type.setText(datasBean.RoleName);
            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (type.equals("role")) {
                        for (int i = 0; i < roledata.size(); i++) {
                            holder.getmPosition();
                        }

                        // RoleId is turned into a string with + "" before it is sent as roleId.
                        selectid = datasBean.RoleId + "";
                    } else {
                        for (int i = 0; i < typedata.size(); i++) {
                            holder.getmPosition();
                        }
                        typeid = datasBean.RoleId + "";
                    }
                    // A tap reloads page 0 with an empty keyword, which also resets lastKeyWord
                    // and drops any active search.
                    getWorker(jjid, selectid + "", "", typeid);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The fourth argument is sent as the "type" parameter; callers pass typeid, except initData's
     * role callback, which passes roleid.
     */
    private void getWorker(String jjid, String roleid, String KeyWord, final String type) {
        code = 0;
        cantload = false;
        lastKeyWord = KeyWord;
        showLoadingDialog();
        RequestParams params = workerListParams();
        params.addParameter("jjid", jjid);
        params.addParameter("roleId", roleid);
        params.addParameter("code", code);
        // The full reload asks for page code 0 with pagesize (8). So cantload stays false only
        // when 8 rows came back, and scrolling to the end then calls addWork for page code 1
        // with pagesize 8.
        params.addParameter("pagesize", pagesize);
        params.addParameter("type", type);
        params.addParameter("keyWord", KeyWord);
        RequestCallBack callBack = new RequestCallBack<WorkInfoResponse>() {
            @Override
            public void onSuccess(WorkInfoResponse resp) {
                if (resp.status == 1) {
                    // The end test runs before the rows are copied, so a short page still shows
                    // its rows but stops further paging.
                    if (resp.datas.size() < pagesize) {
                        // 加载到底部
                        cantload = true;
                    }
                    // The list is cleared only after a status 1 reply, so a network error leaves
                    // the old rows on screen.
                    datas.clear();
                    if (resp.datas.size() != 0) {
                        for (int i = 0; i < resp.datas.size(); i++) {
                            datas.add(resp.datas.get(i));
                        }
                    } else {
                        ToastUtil.showMessage(NewWorkerListActivity.this, "加载完全部工人");
                        cantload = true;
                    }
                    // The count in jianliTitle is the size of this first page only, so it shows at
                    // most 8 even when more workers exist.
                    jianliTitle.setText("监理师("+resp.datas.size()+")");
                    adapter.notifyDataSetChanged();
                } else {
                    // Any status other than 1 empties the list. addWork keeps pages already
                    // shown.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showMessage(NewWorkerListActivity.this, resp.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        };

        // serverUrl depends on userDuty alone, while the URL inside params also depends on
        // forAuxiliary.
        String serverUrl;
        if(UserHelper.getUser().userDuty == 14){
            serverUrl = API.GET_WORKER_LIST_JIANGLI_URL;
        }else{
            serverUrl = API.GET_WORKER_LIST;
        }
        XHttp.get(params, WorkInfoResponse.class, callBack, serverUrl);
    }

    /**
     * Appends the next page. The early return on cantload keeps repeated scroll-end events from
     * asking past the last page.
     */
    private void addWork(String jjid, String roleid, String type) {
        if (cantload) {
            return;
        }
        // code is advanced before the request and is not rolled back on error, so the next call
        // asks for the page after it.
        code++;
        showLoadingDialog();
        RequestParams params = workerListParams();
        params.addParameter("jjid", jjid);
        params.addParameter("roleId", roleid);
        params.addParameter("code", code);
        params.addParameter("type", type);
        params.addParameter("pagesize", pagesize);
        // lastKeyWord keeps paging inside the search that getWorker last ran.
        params.addParameter("keyWord", lastKeyWord);

        XHttp.get(params, WorkInfoResponse.class, new RequestCallBack<WorkInfoResponse>() {
            @Override
            public void onSuccess(WorkInfoResponse resp) {
                if (resp.status == 1) {
                    if (resp.datas.size() < pagesize) {
                        // 加载到底部
                        cantload = true;
                    }
                    if (resp.datas.size() != 0) {
                        for (int i = 0; i < resp.datas.size(); i++) {
                            datas.add(resp.datas.get(i));
                        }
                    } else {
                        ToastUtil.showMessage(NewWorkerListActivity.this, "加载完全部工人");
                        cantload = true;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showMessage(NewWorkerListActivity.this, resp.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST);
    }

    /**
     * Infinite-scroll helper where the subclass supplies onLoadMore. loading starts true and is
     * cleared only when the item count grows past previousTotal. A load then fires when the first
     * visible index reaches totalItemCount − visible children; for example, with 8 items and 5
     * children shown, it fires when firstVisibleItem reaches 3. loading stays set until the count
     * grows again.
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
        private int previousTotal = 0; // 上一共加载的集合总数

        private boolean loading = true; // 判断是否处于正在加载状态
        private int firstVisibleItem, visibleItemCount, totalItemCount;
        private LinearLayoutManager mLinearLayoutManager;

        public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                onLoadMore();
                loading = true;
            }
        }

        public abstract void onLoadMore();
    }

    private TextView tv_time;
    private RadioButton rb_work_type;
    private RadioButton rb_work_all;
    private RadioButton rb_working;
    private RadioButton rb_work_waiting;
    private TextView tv_confirm;
    LayoutInflater mInflater;

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    NormalRecyclerViewAdapter adapter;

    private boolean isupdate;
    private String stepid;
    private String jjid, roleid;
    /**
     * Shared with NormalRecyclerViewAdapter: getWorker replaces its contents, addWork appends to
     * it, and confirm reads each row's Assign flag.
     */
    List<WorkInfoResponse.DatasBean> datas = new ArrayList<WorkInfoResponse.DatasBean>();
    /**
     * Index into roledata used for the initial selectid after roles load.
     */
    private int select = 0;
    /**
     * typeid starts as "0" and is sent as the type filter until a type tile is tapped. selectid
     * stays null when neither roleid nor roles arrived.
     */
    private String selectid, typeid = "0";
    private RadioButton rb_work_type1;
    private String JJName;
    private WorkerTypeAdapter gridadapter;
    private NoScrollGridView gridView, gridview_type;
    private String rolename;
    Context mContext;
    private WorkerTypeAdapter gridviewadpter;
    private List<RoleResponse.DatasBean> roledata = new ArrayList<RoleResponse.DatasBean>();
    private List<RoleResponse.DatasBean> typedata = new ArrayList<RoleResponse.DatasBean>();

    /**
     * Request code for OperateWorkerActivity; onActivityResult does not check it.
     */
    public static final int START_CODE = 400;

    /**
     * In forAuxiliary mode the request goes to POST_AUXILIARY_PHOTOS_FOLDER without the current
     * user's id. Otherwise it goes to POST_ASSIGN_WORKER_NEW with that id.
     */
    private void postWork(String userId, boolean isupdate) {
        showLoadingDialog();
        RequestParams params;
        if(forAuxiliary){
            params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        }else{
            params = new RequestParams(API.POST_ASSIGN_WORKER_NEW);
            params.addParameter("userId", UserHelper.getUser().id);
        }
        params.addParameter("apikey", "YOUR_API_KEY");
        // photosFolderId is added only when a stepid came in, which is how an edit differs from a
        // new assignment.
        if (isupdate) {
            params.addParameter("photosFolderId", stepid);

        }
        params.addParameter("jjid", jjid);
        // userIds carries a single id, the one confirm found.
        params.addParameter("userIds", userId);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse resp) {
                // On success the screen closes without calling setResult. Any other status keeps
                // it open and shows the server message.
                if (resp.status == 1) {
                    NewWorkerListActivity.this.finish();
                } else {
                    ToastUtil.showMessage(NewWorkerListActivity.this, resp.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded after any returning activity, whatever the request or result code,
        // and the search keyword is cleared.
        getWorker(jjid, selectid, "", typeid);
    }

    @Override
    public void click(int position, String userId) {
        this.selectUserId = userId;
    }
}
