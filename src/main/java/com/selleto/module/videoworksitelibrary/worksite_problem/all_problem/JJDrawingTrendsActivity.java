/*
 * Shows a paged, pull-to-refresh list of budget drawing files, lets the user dial a file's
 * designer, and posts an examine request for a file. `getBudgetFileData` is the single loader. A
 * pull-down refresh resets `page` to 0, a load-more continues from the current `page`, and a
 * successful examine reloads from page 0. `isLoadData` and `reloadPending` keep requests from
 * overlapping while still honouring a page-0 reload asked for mid-request. `mList` backs the
 * adapter and is the list that click positions index.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.selleto.lib.shootcommonlibrary.worksite.BudgetFileResponse;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.adapter.BudgetFileAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class JJDrawingTrendsActivity extends BaseActivity implements QualityProblemContract.View, BudgetFileAdapter.IBudgetItemClickListener {


    private static final String TAG = JJDrawingTrendsActivity.class.getSimpleName();
    View view;
    ImageView iv_left;
    LinearLayout ll_title;
    PullToRefreshLayout refresh_view;
    PullableRelativeLayout prl_content;
    PullableListView lv_quality;
    /**
     * The adapter's data, filled page by page. Positions passed to `callClick` and `releaseClick`
     * index into it. `resList` is cleared and filled in step with it.
     */
    private List<BudgetFileResponse.BudgetFile> mList = new ArrayList<>();
    private List<BudgetFileResponse.BudgetFile> resList = new ArrayList<>();
    private BudgetFileAdapter budgetFileAdapter;
    private BudgetFileResponse.BudgetFile budgetFile;
    private TextView title;
    private int statusType = 0;
    /**
     * The next page number to request. It starts at 0 and advances only after a status-1 response.
     */
    private int page;
    private String chooseDate;
    private String startDate;
    private String endDate;
    private boolean isLoadData;
    /**
     * Set when a page-0 load is requested while another request is running; `onFinish` consumes
     * it.
     */
    private boolean reloadPending;
    private int clickPosition = -1;
    private boolean isCall;
    private long firstCallTime;
    private long callTime;
    private TelephonyManager tm;
    private long costTime;

    @Override
    public int getLayoutResId() {
        // Inflates `activity_drawingtrends` into the `view` field, while the layout id returned is
        // `activity_jjshut_status`.
        view = LayoutInflater.from(this).inflate(R.layout.activity_drawingtrends, null);
        return R.layout.activity_jjshut_status;
    }


    //打电话
    private void callMobile(String phoneNumber) {

        // `costTime` is reset to 0 before every dial.
        costTime = 0;

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
        // permission; the user still places the call.
        intent.setAction(Intent.ACTION_DIAL);
        // The `NEW_TASK` flag starts the dialer as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The number is put into the `tel:` URI exactly as stored on the file.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        intent.setData(uri);

        startActivity(intent);
    }

    @Override
    public void initVariable() {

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
        title.setText("图纸跟进动态");

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e(TAG, "onRefresh: ");
                // Resetting to page 0 makes the response clear the lists. A load-more keeps
                // `page`, so the next page is appended instead.
                page = 0;
                getBudgetFileData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e(TAG, "onLoadMore: ");
                getBudgetFileData();
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // Pulling the content is allowed only when the list itself can be pulled, so the
                // gesture follows the list's scroll position.
                return lv_quality.canPullDown() ? true : false;
            }
        });


        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lv_quality.canPullUp() ? true : false;
            }
        });
        // The adapter is built over `mList`, with the activity as its listener for dial and
        // examine clicks.
        budgetFileAdapter = new BudgetFileAdapter(this, mList, this);
        lv_quality.setAdapter(budgetFileAdapter);

    }

    @Override
    public void initData() {
        // The first load requests page 0, since `page` starts at 0.
        getBudgetFileData();
    }


    @Override
    public void setStepDatas(List<StepPopupResponse.AttributeBean> datas) {
    }

    @Override
    public void showSearchItems(SearchItemResponse.DatasBean datas) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void startListRefesh() {
        refresh_view.autoRefresh();
    }

    @Override
    public void stopListRefresh(int status) {
        // The status is passed through to `refreshFinish`; `getBudgetFileData` always passes 0.
        refresh_view.refreshFinish(status);
    }

    @Override
    public void loadDatas2List(List<QualityProblemResponse.QualityProblem> qualityProblems) {
    }

    @Override
    public void refreshListView(List<QualityProblemResponse.QualityProblem> qualityProblems) {
    }


    /**
     * isLoadData drops any call made while a request is in flight, so refresh and load-more cannot
     * fetch the same page twice; a dropped page-0 reload runs when that request ends. Every
     * callback clears it again.
     */
    private void getBudgetFileData() {
        if (isLoadData) {
            // Only a page-0 call is remembered; a load-more made while busy is simply dropped.
            if (page == 0) reloadPending = true;
            return;
        }
        isLoadData = true;

        if (page == 0) {
            // The loading dialog is shown only for the first page; load-more relies on the pull
            // footer.
            showLoadingDialog();
        }

        String url = API.GET_BUDGETFILE_LIST;
        RequestParams params = new RequestParams(url);
        params.addParameter("UserID", "" + UserHelper.getUser().id);
        params.addParameter("Status", 0);
        // Pages are 10 items and are numbered from 0, both sent as strings.
        params.addParameter("PageNo", "" + page);
        params.addParameter("PageSize", "10");
        XHttp.get(params, BudgetFileResponse.class, new RequestCallBack<BudgetFileResponse>() {
            @Override
            public void onSuccess(BudgetFileResponse data) {
                isLoadData = false;
                // When a reload is pending this response is discarded, so stale data is neither
                // appended nor advances `page`. `onFinish` then runs the reload.
                if (reloadPending) return;
                if (data.status == 1) {
                    if (data != null) {
                        // Example: after a refresh `page` is 0, so both lists are cleared and the
                        // first 10 items replace the old ones, and `page` becomes 1. The next
                        // load-more sends `PageNo` 1 and appends.
                        if (page == 0) {
                            mList.clear();
                            resList.clear();
                        }
                        mList.addAll(data.datas);
                        resList.addAll(data.datas);
                        // The whole accumulated `mList` is handed to the adapter on every page,
                        // not just the new items.
                        budgetFileAdapter.addData(mList);
                    }
                    page++;
                } else if (data.status == 3) {
                    showToast("暂无数据");
                    hindLoadingDialog();
                } else {
                    showToast(data.msg);
                    hindLoadingDialog();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String description) {
                isLoadData = false;
                showToast(failedReason.toString());
                hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                // Clears the flag again, hides the dialog and ends the refresh with status 0 on
                // every outcome. A pending reload then starts with `isLoadData` already false, so
                // it is not dropped.
                isLoadData = false;
                hindLoadingDialog();
                stopListRefresh(0);
                if (reloadPending) {
                    reloadPending = false;
                    page = 0;
                    getBudgetFileData();
                }
            }
        }, API.GET_BUDGETFILE_LIST);
    }


    @Override
    public void confirmFinished(int position, boolean flag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void callClick(int position) {
        // The position must be a valid index into `mList`; the null check only covers a null
        // entry.
        BudgetFileResponse.BudgetFile unit = mList.get(position);
        if (unit == null) {
            return;
        }
        String designerTel = unit.getUserTel();
        // A null or empty phone number shows "no designer assigned" and no dial happens.
        if (TextUtils.isEmpty(designerTel)) {
            ToastUtil.showMessage(context, "未指派设计师");
            return;
        }
        callMobile(designerTel);
    }


    @Override
    public void releaseClick(final int position) {
        final BudgetFileResponse.BudgetFile unit = mList.get(position);
        if (unit == null) {
            ToastUtil.showMessage(context, "数据异常");
            return;
        }
        // The examine request carries the current user's id and the file's budget id and file
        // class.
        int userId = UserHelper.getUser().id;
        RequestParams params = new RequestParams(API.GET_BUDGETFILE_EXAMINE_LIST);
        params.addParameter("userId", userId);
        params.addParameter("budgetId", unit.getBudgetId());
        params.addParameter("classId", unit.getFileClass());
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.status == 1) {
                    ToastUtil.showMessage(context, "审核成功");
                    // After a successful examine the list is reloaded from page 0. If a load is
                    // already running, this reload runs when it ends.
                    page = 0;
                    getBudgetFileData();
                } else {
                    // On failure the server message is shown and the list is left as it is.
                    showMessage(data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String description) {
                showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }


}
