/*
 * Shows one page-date's list of site status rows in a pull-to-refresh list, where the user can set
 * a status per row, publish it, copy it, or look up a site's phone contacts. Rows are fetched page
 * by page by getJJShutStatusData, which uses isLoadData to stop overlapping requests and
 * reloadPending to queue a fresh first-page load. The adapter's callbacks rbClick, releaseClick,
 * copySet and callClick act on mList by position. For any status other than 1, rbClick opens
 * TimeDialog, whose confirm stores the chosen range in the activity's startDate/endDate and marks
 * datePosition; releaseClick reads these. A successful publish or copy resets page to 0 and
 * reloads the list.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.shootcommonlibrary.worksite.JJShutStatusResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.bean.TodayRemindPhoneBean;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.setp_dialog.TimeDialog;
import com.selleto.module.videoworksitelibrary.worksite_problem.TodayRemindPhoneActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.adapter.JJShutStatusAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class JJShutStatusActivity extends BaseActivity implements QualityProblemContract.View, JJShutStatusAdapter.IJJShutItemClickListener {
    LinearLayout ll_title;
    ImageView iv_left;
    PullToRefreshLayout refresh_view;
    PullableRelativeLayout prl_content;
    PullableListView lv_quality;
    private TextView title;
    View view;
    private String TAG = JJShutStatusActivity.class.getSimpleName();

    /**
     * mList is handed to the adapter and edited in place by the row callbacks; resList receives
     * the same fetched items and is cleared at the same time.
     */
    private List<JJShutStatusResponse.JJShutStatus> mList = new ArrayList<>();

    private List<JJShutStatusResponse.JJShutStatus> resList = new ArrayList<>();

    private JJShutStatusAdapter jjShutStatusAdapter;

    /**
     * Next PageNo to request. 0 means first page, whose response clears both lists; it advances
     * only after a status-1 response.
     */
    private int page;

    /**
     * startDate/endDate are shared by showDialog, the dialog confirm and releaseClick. chooseDate
     * comes from the intent and is both the list filter and the Dates value on publish.
     */
    private String startDate;
    private String endDate;
    private String chooseDate;

    @Override
    public int getLayoutResId() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_jjshut_status, null);
        return R.layout.activity_jjshut_status;
    }


    /**
     * isLoadData is true while a list request is in flight; reloadPending records a first-page
     * load asked for during that time.
     */
    private boolean isLoadData;
    private boolean reloadPending;
    private TelephonyManager tm;

    @Override
    public void initVariable() {

    }

    //dialog日期区间选择
    private TimeDialog timeDialog;

    /**
     * Seeds both ends of the range with chooseDate, then lets each non-empty row date override its
     * end. For example, chooseDate "D", row start empty and row end "E" gives the dialog (D, E).
     * Nothing happens if the dialog is already showing, so a second click cannot reset an open
     * range.
     */
    private void showDialog(JJShutStatusResponse.JJShutStatus jjShutStatus) {
        timeDialog.setCanceledOnTouchOutside(false);
        if (timeDialog != null && !timeDialog.isShowing()) {
            timeDialog.show();

            startDate = chooseDate;
            endDate = chooseDate;

            if (!TextUtils.isEmpty(jjShutStatus.getStartDate())) {
                startDate = jjShutStatus.getStartDate();
            }
            if (!TextUtils.isEmpty(jjShutStatus.getEndDate())) {
                endDate = jjShutStatus.getEndDate();
            }
            timeDialog.setDate(startDate, endDate);
        }
    }

    @Override
    public void initView() {
        hideTitle();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        prl_content = (PullableRelativeLayout) findViewById(R.id.prl_content);
        lv_quality = (PullableListView) findViewById(R.id.lv_quality);
        title = (TextView) findViewById(R.id.title);
        title.setText("工地状态");


        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e(TAG, "onRefresh: ");
                // Resetting page makes the response replace the list; onLoadMore keeps page so the
                // next page is appended.
                page = 0;
                getJJShutStatusData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e(TAG, "onLoadMore: ");
                getJJShutStatusData();
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //判断是否可以向下拉刷新
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lv_quality.canPullDown();
            }
        });
        //判断是否可以向上拉刷新
        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lv_quality.canPullUp();
            }
        });

        // The activity is the row click listener, so rbClick, callClick, releaseClick and copySet
        // receive the positions.
        jjShutStatusAdapter = new JJShutStatusAdapter(this, mList, this);
        lv_quality.setAdapter(jjShutStatusAdapter);

        timeDialog = new TimeDialog(this, new TimeDialog.ITimeDialogListener() {
            @Override
            public void setDate(String startDate, String endDate) {
                // clickPosition and statusType come from the last rbClick. A status needing dates
                // is written to the row only on confirm, and the picked dates go to activity
                // fields, not the row.
                JJShutStatusResponse.JJShutStatus currentjjShutStatus = mList.get(clickPosition);
                if (currentjjShutStatus == null) {
                    return;
                }
                currentjjShutStatus.setStatusX(statusType);
                datePosition = clickPosition;
                JJShutStatusActivity.this.startDate = startDate;
                JJShutStatusActivity.this.endDate = endDate;
                Log.e(TAG, "setDate: " + JJShutStatusActivity.this.startDate + "--" + JJShutStatusActivity.this.endDate);
            }

            @Override
            public void setcancal() {
                // The row's status was not changed by rbClick for a status needing dates, so
                // cancelling puts the radio back to the status held before the click.
                jjShutStatusAdapter.setRadioCheck(clickPosition, currentjjShutStatus.getStatusX());
            }
        });
    }

    @Override
    public void initData() {
        // Must be read before the first load, because it is sent as StartDate.
        chooseDate = getIntent().getStringExtra("startDate");
        getJJShutStatusData();
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void refreshListView(List<QualityProblemResponse.QualityProblem> mList) {

    }

    @Override
    public void startListRefesh() {
        refresh_view.autoRefresh();
    }

    @Override
    public void stopListRefresh(final int pullState) {
        refresh_view.refreshFinish(pullState);
    }

    @Override
    public void confirmFinished(int position, boolean is_confirm) {

    }

    @Override
    public void setStepDatas(List<StepPopupResponse.AttributeBean> data) {

    }

    @Override
    public void showSearchItems(SearchItemResponse.DatasBean data) {

    }

    @Override
    public void loadDatas2List(List<QualityProblemResponse.QualityProblem> list) {

    }

    /**
     * Worked case: a pull-to-refresh (page 0) during a running load only sets reloadPending. The
     * running request's onSuccess then drops its data, and onFinish starts the first-page load
     * again once isLoadData is false. A load-more during a running load is simply dropped.
     */
    private void getJJShutStatusData() {
        //避免重复加载
        if (isLoadData) {
            if (page == 0) reloadPending = true;
            return;
        }
        isLoadData = true;

        // The blocking loading dialog is only shown for the first page; later pages rely on the
        // pull-up indicator.
        if (page == 0) showLoadingDialog();

        RequestParams requestParams = new RequestParams(API.GET_JJSHUTSTATUS_LIST);
        requestParams.addParameter("UserID", "" + UserHelper.getUser().id);
        requestParams.addParameter("StartDate", chooseDate);
        requestParams.addParameter("PageNo", "" + page);
        requestParams.addParameter("PageSize", "10");

        XHttp.get(requestParams, JJShutStatusResponse.class, new RequestCallBack<JJShutStatusResponse>() {
            @Override
            public void onSuccess(JJShutStatusResponse jjShutStatusResponse) {
                // Cleared here as well as in onFinish, so a reload started from this callback is
                // not blocked.
                isLoadData = false;
                // A queued first-page reload makes this response stale, so it is not merged into
                // the list that is about to be rebuilt.
                if (reloadPending) return;
                if (jjShutStatusResponse.status == 1) {
                    if (jjShutStatusResponse != null) {
                        if (page == 0) {
                            mList.clear();
                            resList.clear();
                            // Old row positions no longer match the dialog's last confirm after a
                            // rebuild, so the marked row is forgotten.
                            datePosition = -1;
                        }

                        mList.addAll(jjShutStatusResponse.datas);
                        resList.addAll(jjShutStatusResponse.datas);
                        // The adapter is given the whole accumulated mList, not just the new page.
                        jjShutStatusAdapter.addData(mList);

                    }
                    // Status 3 and errors leave page unchanged, so the next load-more asks for the
                    // same page again.
                    page++;
                } else if (jjShutStatusResponse.status == 3) {//暂无数据
                    showToast("暂无数据");
                    hindLoadingDialog();
                } else {//出错
                    showToast(jjShutStatusResponse.msg);
                    hindLoadingDialog();
                }


            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                isLoadData = false;
                showToast(failedReason.toString());
                hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                isLoadData = false;
                hindLoadingDialog();
                // Ends the pull animation whatever the outcome.
                stopListRefresh(0);
                // The queued reload runs only here, after the flag is cleared, so the guard at the
                // top lets it through.
                if (reloadPending) {
                    reloadPending = false;
                    page = 0;
                    getJJShutStatusData();
                }
            }
        }, API.GET_JJSHUTSTATUS_LIST);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void callClick(int position) {
        JJShutStatusResponse.JJShutStatus jjShutStatus = mList.get(position);
        if (jjShutStatus == null) {
            return;
        }

        // Contacts are looked up by the row's JJId; the result opens the phone list page.
        int jjId = jjShutStatus.getJJId();
        querryPhoneByDate(jjId);
    }

    /**
     * 查询该工地的联系电话
     */
    public void querryPhoneByDate(int jjId) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.GetJJUserInfo);

        params.addParameter("jjid", "" + jjId);
        XHttp.post(params, TodayRemindPhoneBean.class, new RequestCallBack<TodayRemindPhoneBean>() {
            @Override
            public void onSuccess(TodayRemindPhoneBean todayRemindPhoneBean) {
                if (todayRemindPhoneBean.status == 1) {
                    querryPhoneByDateSuccess(todayRemindPhoneBean.getDatas());
                } else {
                    showToast(todayRemindPhoneBean.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }


    /**
     * 打开电话列表页面
     */
    public void querryPhoneByDateSuccess(List<TodayRemindPhoneBean.DatasBean> list) {
        TodayRemindPhoneActivity.starActivity(this, list);
    }


    @Override
    public void releaseClick(int position) {
        JJShutStatusResponse.JJShutStatus jjShutStatus = mList.get(position);
        if (jjShutStatus == null) {
            ToastUtil.showMessage(context, "数据异常");
            return;
        }
        int userId = UserHelper.getUser().id;
        int jjid = jjShutStatus.getJJId();
        int status = jjShutStatus.getStatusX();

        if (status == 0) {
            ToastUtil.showMessage(context, "请选择施工状态");
            return;
        }
        if (status != 1) {
            // startDate and endDate belong to the activity, not the row. They hold whatever the
            // last dialog confirmed, so other rows use their own dates.
            if (position != datePosition) {
                startDate = jjShutStatus.getStartDate();
                endDate = jjShutStatus.getEndDate();
            }
            // The row is refused only when both ends are empty; a range with one end set still
            // goes through.
            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                ToastUtil.showMessage(context, "请设置时间");
                return;
            }
        } else {
            startDate = "";
            endDate = "";
        }

        // Dates is always the page's chosen date, not the row's range.
        String dates = chooseDate;
        String intro = jjShutStatus.getIntro();

        String callDuration = "";

        // A non-zero costTime replaces the row's stored call duration in the request.
        if (costTime == 0) {
            callDuration = "" + jjShutStatus.getCallDuration();
        } else {
            callDuration = costTime + "";
        }
        Log.e(TAG, "constTime = " + costTime);
        RequestParams params = new RequestParams(API.GET_JJSHUTSTATUS_ADD_LIST);
        params.addParameter("userId", userId);
        params.addParameter("JJId", jjid);
        params.addParameter("Status", status);
        params.addParameter("Dates", dates);
        params.addParameter("Intro", intro);
        params.addParameter("CallDuration", callDuration);
        params.addParameter("StartDate", startDate);
        params.addParameter("EndDate", endDate);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    ToastUtil.showMessage(context, "发布成功");
                    // Reloads from the first page so the published status comes back from the
                    // server.
                    page = 0;
                    getJJShutStatusData();
                } else {
                    showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * clickPosition stays -1 until the first rbClick. datePosition is the row whose range
     * startDate/endDate currently hold, or -1 for none.
     */
    private int clickPosition = -1;
    private int datePosition = -1;
    //施工状态类型（0：未设置，1：无需设置时间，其他：需选择时间区间）
    private int statusType = 0;
    /**
     * The row from the last rbClick, which setcancal reads to restore the radio.
     */
    private JJShutStatusResponse.JJShutStatus currentjjShutStatus;

    /**
     * Status 1 is written to the row straight away. Other statuses are written only when the
     * dialog is confirmed.
     */
    @Override
    public void rbClick(int position, int statusType) {
        this.clickPosition = position;
        this.statusType = statusType;

        currentjjShutStatus = mList.get(position);
        JJShutStatusResponse.JJShutStatus jjShutStatus = resList.get(position);

        if (currentjjShutStatus == null) {
            ToastUtil.showMessage(context, "数据异常");
            return;
        }
        if (statusType != 1) {
            showDialog(currentjjShutStatus);
        } else {
            currentjjShutStatus.setStatusX(statusType);
        }
    }

    @Override
    public void copySet(int position) {
        JJShutStatusResponse.JJShutStatus jjShutStatus = mList.get(position);
        if (jjShutStatus == null) {
            ToastUtil.showMessage(context, "数据异常");
            return;
        }
        if (jjShutStatus.getStatusX() == 0) {
            ToastUtil.showMessage(context, "请设置一种状态");
            return;
        }
        int userId = UserHelper.getUser().id;
        int jjid = jjShutStatus.getJJId();
        RequestParams params = new RequestParams(API.GET_JJSHUTSTATUS_COPY_SET_LIST);
        params.addParameter("userId", userId);
        params.addParameter("JJId", jjid);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    ToastUtil.showMessage(context, "发布成功");
                    page = 0;
                    getJJShutStatusData();
                } else {
                    showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
