/*
 * Shows the workers for the record keyed by jjid, filtered by role, type and search keyword, and
 * lets the user pick one. initVariable reads the intent extras, initView wires the filter grids,
 * the list, pull-to-refresh, end-of-list paging and the confirm button, and initData either
 * requests workers directly or first loads the roles. getWorker replaces the list and resets the
 * paging state (code, cantload, lastKeyWord), which addWork then advances to append further pages.
 * With forAuxiliary set, confirm hands the clicked user id back through setResult; otherwise
 * postWork sends the first row flagged Assign, and a successful reply closes the screen.
 */
package com.selleto.module.assignworker.new_worker;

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
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListResponse;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.module.assignworker.operate_worker.OperateWorkerActivity;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.authentic.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 将人员分配为独立界面
 */
public class NewWorkerListActivity extends BaseActivity implements NormalRecyclerViewAdapter.IonSlidingViewClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Record key sent with every list and assign request.
     */
    private String jjid;
    /**
     * Sent as photosFolderId by postWork; its presence also sets isupdate.
     */
    private String stepid;
    private String roleid; //角色类型
    private NoScrollGridView gridView;
    private NoScrollGridView gridview_type;
    /**
     * Role filter sent as roleId; preset from roleid, or from the first loaded role, and changed
     * by clicks in the role grid.
     */
    private String selectid;
    private String rolename;
    private String JJName;
    private TextView tv_time;
    private RadioButton rb_work_type;
    private RadioButton rb_work_type1;
    private RadioButton rb_work_all;
    private RadioButton rb_working;
    private RadioButton rb_work_waiting;
    private TextView tv_confirm;
    private WorkerTypeAdapter gridadapter;
    private WorkerTypeAdapter gridviewadpter;
    /**
     * True only when a stepid extra arrived, in which case postWork adds photosFolderId.
     */
    private boolean isupdate;
    /**
     * Rows shown by the RecyclerView adapter; getWorker clears and refills them, addWork only
     * appends.
     */
    List<NewWokerListResponse.DatasBean> datas = new ArrayList<NewWokerListResponse.DatasBean>();
    /**
     * Index into roledata used to pick the initial selectid; nothing in this class changes it from
     * 0.
     */
    private int select = 0;
    private String typeid = "0"; //默认全部
    private List<RoleResponse.DatasBean> roledata = new ArrayList<>();
    private List<RoleResponse.DatasBean> typedata = new ArrayList<>();
    LayoutInflater mInflater;
    /**
     * Page number for paging: getWorker resets it to 0 and addWork increments it before each
     * request, so the first extra page asks for code 1.
     */
    private int code = 0;
    /**
     * Page size addWork requests; a reply with fewer rows than this ends paging.
     */
    private int pagesize = 8;
    Context mContext;
    RecyclerView mRecyclerView;
    NormalRecyclerViewAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * When true, addWork returns without a request; set once a reply shows no more rows remain, or
     * when no roles exist.
     */
    private boolean cantload = false;
    /**
     * Keyword from the last getWorker call, reused by addWork so that later pages continue the
     * same search.
     */
    private String lastKeyWord = "";
    TextView jianliTitle;
    /**
     * Id from the last row click; read only on the forAuxiliary confirm path.
     */
    String selectUserId;
    private boolean forAuxiliary;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_worker_list;
    }

    @Override
    public void initVariable() {
        // Having roleid here lets initData skip the role request, because selectid is preset from
        // it below.
        jjid = getIntent().getStringExtra("jjid");
        stepid = getIntent().getStringExtra("stepid");
        roleid = getIntent().getStringExtra("roleid");
        forAuxiliary = getIntent().getBooleanExtra("forAuxiliary", false);
        if (roleid != null) {
            selectid = roleid;
        }
        rolename = getIntent().getStringExtra("rolename");
        JJName = getIntent().getStringExtra("JJName");
        isupdate = stepid != null;
        mContext = this;
    }

    @Override
    public void initView() {
        gridView = (NoScrollGridView) findViewById(R.id.gridview_work_type);
        gridview_type = (NoScrollGridView) findViewById(R.id.gridview_type);
        jianliTitle = (TextView) findViewById(R.id.jianliTitle);
        // The duty-14 auxiliary picker hides both filter grids and shows instead a title whose
        // count getWorker fills in.
        if (forAuxiliary && UserHelper.getUser().userDuty == 14) {
            gridView.setVisibility(View.GONE);
            gridview_type.setVisibility(View.GONE);
            jianliTitle.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridview_type.setVisibility(View.VISIBLE);
            jianliTitle.setVisibility(View.GONE);
        }
        // initTitle reads forAuxiliary, which initVariable has set by this point.
        initTitle();
        mInflater = LayoutInflater.from(this);
        tv_time = (TextView) findView(R.id.tv_time);
        // Header shows today's month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String format = sdf.format(new Date(System.currentTimeMillis()));
        tv_time.setText(format);
        rb_work_type = (RadioButton) findView(R.id.rb_work_type);
        rb_work_all = (RadioButton) findView(R.id.rb_work_all);
        rb_working = (RadioButton) findView(R.id.rb_working);
        rb_work_waiting = (RadioButton) findView(R.id.rb_work_waiting);
        tv_confirm = ((TextView) findView(R.id.tv_confirm));

        // Both grids share one adapter class; the third argument decides whether a click changes
        // selectid or typeid.
        gridadapter = new WorkerTypeAdapter(this, roledata, "role");
        gridviewadpter = new WorkerTypeAdapter(this, typedata, "type");
        gridView.setAdapter(gridadapter);
        gridview_type.setAdapter(gridviewadpter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); //设置RecyclerView的布局方式为线性布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置ItemAnimator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NormalRecyclerViewAdapter(this, datas);
        mRecyclerView.setAdapter(adapter);

        // A pull gesture reloads the first page after a 2000 ms delay through refreshHandler.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //RecyclerView滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging fires only when scrolling has settled with the last row visible, e.g. 8
                // rows and last visible position 7 equal to 8 - 1. On an empty list the last
                // visible position is RecyclerView.NO_POSITION (-1), which equals 0 - 1, so
                // childCount > 0 keeps that case out.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //计算出总共多少项
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                //找到最后一个可视的view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //当前可见的子view数量
                int childCount = recyclerView.getChildCount();

                // 滚动停止时才处理
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        //判断是否滚动到底部
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && childCount > 0) {
                    // Pages by typeid; addWork itself returns at once while cantload is true.
                    addWork(jjid, selectid, typeid);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auxiliary path returns the chosen id to the caller as the
                // selectAuxiliaryUserId extra instead of posting.
                if (forAuxiliary) {
                    //选择辅助工人
                    if (StringUtils.isEmpty(selectUserId)) {
                        ToastUtil.showMessage(NewWorkerListActivity.this, "请选择工人");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectAuxiliaryUserId", selectUserId);
                    intent.putExtra("forAuxiliary", forAuxiliary);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // Only the first row with Assign set is posted, as its userId turned into a
                    // string; later flagged rows are ignored.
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
        // When roleid came in the intent, selectid was already set from it in initVariable, so
        // the list is requested directly without loading the role list.
        if (roleid != null) {
            //说明如果有角色id，就可以直接获取下面数据了
            getWorker(jjid, selectid, "", typeid);
            return;
        }
        //  如果角色ID为空，就是有全部的了
        showLoadingDialog();
        // Reset before the roles arrive; the no-roles branch below sets it again to block paging.
        cantload = false;
        RequestParams params = new RequestParams(API.GET_WORKER_ROLE);
        params.addParameter("jjid", jjid);
        XHttp.get(params, RoleResponse.class, new RequestCallBack<RoleResponse>() {
            @Override
            public void onSuccess(RoleResponse result) {

                // A status of 1 is treated as success; any other status shows the server message.
                if (result.status == 1) {
                    if (result.datas.size() != 0) {
                        roledata.clear();
                        for (int i = 0; i < result.datas.size(); i++) {
                            roledata.add(result.datas.get(i));
                        }
                        // With select at 0, this and the request below both use the first role.
                        selectid = roledata.get(select).RoleId + "";

                        gridadapter.notifyDataSetChanged();
                        getWorker(jjid, roledata.get(0).RoleId + "", "", roleid);

                    } else {    //如果没分配角色
                        ToastUtil.showMessage(NewWorkerListActivity.this, "无角色类型");
                        // No roles means no list, so paging is blocked.
                        cantload = true;
                    }

                } else {
                    ToastUtil.showMessage(NewWorkerListActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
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
        // The add button appears in every case except the duty-14 auxiliary picker, matching the
        // grid hiding in initView.
        if (!forAuxiliary || UserHelper.getUser().userDuty != 14) {
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    // Passes today's date as yyyy-MM-dd; when that screen returns,
                    // onActivityResult reloads the list.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String format = sdf.format(System.currentTimeMillis());
                    Intent intent = new Intent(NewWorkerListActivity.this, OperateWorkerActivity.class);
                    intent.putExtra("jjid", jjid);
                    intent.putExtra("Dates", format);
                    startActivityForResult(intent, START_CODE);
                }
            });
        }
        // A search restarts from page 0 with the current role and type filters; clearing it
        // reloads with an empty keyword.
        mTopBar.showFullSearchView(new TopBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                getWorker(jjid, selectid, keyword, typeid);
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

    /**
     * Handler built while the activity is created, so handleMessage runs on the main thread;
     * message 123, posted by onRefresh, stops the spinner and reloads the first page.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                mSwipeRefreshLayout.setRefreshing(false);
                getWorker(jjid, selectid, "", typeid);
            }
        }
    };

    @Override
    public void onRefresh() {
        refreshHandler.sendEmptyMessageDelayed(123, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, so workers added in OperateWorkerActivity
        // appear.
        getWorker(jjid, selectid, "", typeid);
    }

    @Override
    public void click(int position, String id) {
        // Row click callback from NormalRecyclerViewAdapter; it only records the id and sends
        // nothing.
        selectUserId = id;
    }

    public static final int START_CODE = 400;

    /**
     * 工人列表的请求：userDuty 14 选辅助人员(forAuxiliary)时用 GET_WORKER_LIST_JIANGLI_URL，否则用 GET_WORKER_LIST
     */
    private RequestParams workerListParams() {
        // The two endpoints spell the user id parameter differently, userId and UserId.
        RequestParams params;
        if (UserHelper.getUser().userDuty == 14 && forAuxiliary) {
            params = new RequestParams(API.GET_WORKER_LIST_JIANGLI_URL);
            params.addParameter("userId", UserHelper.getUser().id);
        } else {
            params = new RequestParams(API.GET_WORKER_LIST);
            params.addParameter("UserId", UserHelper.getUser().id);
        }
        return params;
    }

    /**
     * 获取工人列表
     */
    private void getWorker(String jjid, String selectid, String keyword, String roleid) {
        // Starts a fresh listing: the page, the stop flag and the keyword are reset before the
        // request. The fourth parameter, despite its name, is the type filter sent as type. The
        // first request asks for 1000 rows while addWork asks for pagesize; e.g. a full reply of
        // 1000 rows leaves cantload false, and reaching the end then asks for code 1 with pagesize
        // 8.
        code = 0;
        cantload = false;
        lastKeyWord = keyword;
        showLoadingDialog();
        RequestParams params = workerListParams();
        params.addParameter("jjid", jjid);
        params.addParameter("roleId", selectid);     //角色ID
        params.addParameter("code", code);
        params.addParameter("pagesize", 1000);      //默认一次加载1000条
        params.addParameter("type", roleid);                   //类型
        params.addParameter("keyWord", keyword);

        RequestCallBack callBack = new RequestCallBack<WorkInfoResponse>() {
            @Override
            public void onSuccess(WorkInfoResponse result) {
                if (result.status == 1) {
                    // A response with fewer rows than the 1000 requested holds the whole list,
                    // so paging by addWork is turned off.
                    if (result.datas.size() < 1000) {
                        cantload = true;
                    }
                    datas.clear();
                    if (result.datas.size() != 0) {
                        for (int i = 0; i < result.datas.size(); i++) {
                            datas.add(result.datas.get(i));
                        }
                    } else {
                        ToastUtil.showMessage(NewWorkerListActivity.this, "加载完全部工人");
                        //加载完所有数据
                        cantload = true;
                    }
                    // Updated on every success, though the title is visible only in the duty-14
                    // auxiliary picker.
                    jianliTitle.setText("监理师(" + result.datas.size() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-success status empties the list rather than keeping stale rows.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showMessage(NewWorkerListActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        };
        String url;
        // The last argument to XHttp.get is chosen by userDuty alone.
        if (UserHelper.getUser().userDuty == 14) {
            url = API.GET_WORKER_LIST_JIANGLI_URL;
        } else {
            url = API.GET_WORKER_LIST;
        }
        XHttp.get(params, WorkInfoResponse.class, callBack, url);
    }

    /**
     * Appends the next page with the filters and keyword of the current listing. Example: a reply
     * of 5 rows, fewer than 8, sets cantload, so later scrolls to the end send nothing until
     * getWorker resets it.
     */
    private void addWork(String jjid, String selectid, String typeid) {
        if (cantload) {
            //如果不能加载
            return;
        }
        code++;
        showLoadingDialog();
        RequestParams params = workerListParams();
        params.addParameter("jjid", jjid);
        params.addParameter("roleId", selectid);
        params.addParameter("code", code);
        params.addParameter("type", typeid);
        params.addParameter("pagesize", pagesize);
        params.addParameter("keyWord", lastKeyWord);

        XHttp.get(params, WorkInfoResponse.class, new RequestCallBack<WorkInfoResponse>() {
            @Override
            public void onSuccess(WorkInfoResponse result) {
                if (result.status == 1) {
                    if (result.datas.size() < pagesize) {
                        cantload = true;
                    }
                    if (result.datas.size() != 0) {
                        for (int i = 0; i < result.datas.size(); i++) {
                            datas.add(result.datas.get(i));
                        }

                    } else {
                        //加载完所有数据
                        ToastUtil.showMessage(NewWorkerListActivity.this, "加载完全部工人");
                        cantload = true;
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // A non-success status from a follow-up page keeps the rows already shown.
                    ToastUtil.showMessage(NewWorkerListActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_WORKER_LIST);
    }

    /**
     * Called from the confirm button with the first flagged worker's id. The endpoint depends on
     * forAuxiliary, and photosFolderId is added only when isupdate is true. Success closes the
     * screen without setting a result; failure keeps it open with the server message.
     */
    private void postWork(String arrid, boolean isupdate) {


        showLoadingDialog();
        RequestParams params;
        if (forAuxiliary) {
            params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        } else {
            params = new RequestParams(API.POST_ASSIGN_WORKER_NEW);
            params.addParameter("userId", UserHelper.getUser().id);
        }
        params.addParameter("apikey", "YOUR_API_KEY");
        if (isupdate) {
            params.addParameter("photosFolderId", stepid);
        }
        params.addParameter("jjid", jjid);
        params.addParameter("userIds", arrid);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    NewWorkerListActivity.this.finish();
                } else {
                    ToastUtil.showMessage(NewWorkerListActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                ToastUtil.showMessage(NewWorkerListActivity.this, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    /**
     * Grid adapter shared by the role and type filters; type holds "role" or "type" and picks
     * which field a click sets.
     */
    public class WorkerTypeAdapter extends CommonAdapter<RoleResponse.DatasBean> {

        private List<RoleResponse.DatasBean> list;
        String type;

        public WorkerTypeAdapter(Context context, List<RoleResponse.DatasBean> list, String type) {
            super(context, list);
            this.list = list;
            this.type = type;
        }

        @Override
        public void bindData(final ViewHolder holder, final RoleResponse.DatasBean item) {
            TextView tv_type = (TextView) holder.getView(R.id.tv_type);
            // Names longer than 4 characters use 9sp text instead of 11sp so they fit the grid
            // cell; setTextSize(float) is in sp.
            if (item.RoleName.length() > 4) {
                tv_type.setTextSize(9);
            } else {
                tv_type.setTextSize(11);
            }
            tv_type.setText(item.RoleName);
            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After setting the filter, the list reloads from page 0 with both filters and
                    // no keyword, and the grid redraws.
                    if (type.equals("role")) {
                        for (int i = 0; i < roledata.size(); i++) {
                            holder.getmPosition();
                        }
                        selectid = item.RoleId + "";
                    } else {
                        for (int i = 0; i < typedata.size(); i++) {
                            holder.getmPosition();
                        }
                        typeid = item.RoleId + "";
                    }
                    getWorker(jjid, selectid + "", "", typeid);
                    WorkerTypeAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_new_worker_list_grid;
        }
    }

    /**
     * Calls onLoadMore once the first visible position reaches total minus visible, e.g. total 20,
     * 6 visible, first visible 14 gives 20 - 6 <= 14. loading then stays true until the item count
     * grows past previousTotal, so each growth of the list allows one more call. It starts true
     * with previousTotal 0, so the first scroll over a non-empty list only arms it.
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

        private int previousTotal = 0; // 前一个可视的条目总数
        private boolean loading = true; // 是否正在加载
        private int visibleItemCount;
        private int totalItemCount;
        private int firstVisibleItem;
        private LinearLayoutManager mLinearLayoutManager;
        public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount(); //可见的条目的数量
            totalItemCount = mLinearLayoutManager.getItemCount();//取到itemcount数量
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();//找到第一个可视的view的位置

            if(loading) {
                if (totalItemCount>previousTotal) {
                    loading=false;
                    previousTotal=totalItemCount;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                // End has been reached
                onLoadMore();
                loading = true;
            }
        }

        public abstract void onLoadMore();
    }
}
