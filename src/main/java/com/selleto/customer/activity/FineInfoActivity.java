/*
 * Shows a list of fine categories under a date header and opens a detail screen chosen by each
 * row's DetailsKey. initVariable reads the intent extras and builds the header, the presenter and
 * an adapter seeded with any list passed in. initView then wires pull-to-refresh, that header and
 * that adapter into the list, so initVariable has to run first. The presenter drives the screen
 * back through the view methods: refreshData replaces the rows, setTimeData fills the header date,
 * stopRefresh ends the pull gesture and showEmptyPage toggles the empty state. A tap forwards
 * either the intent's searchId and date range or the row's own ids to the chosen screen.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.customer.R;
import com.selleto.app.juelaotou.modules.found.me.materials.MaterialsActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.customer.mvp.FineInfoContract;
import com.selleto.customer.mvp.FineInfoPresenter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;

import zenrelia.ZenreLiaStateActivity;

import java.util.ArrayList;
import java.util.List;

public class FineInfoActivity extends BaseActivity implements FineInfoContract.View {

    /**
     * Bundle keys for the duration-exception branch of the click handler, which opens
     * ExceptionActivity with a Bundle built under these two keys.
     */
    public static final String KEY_DEIDS = "DeIds";
    public static final String NAME_TITLE = "title";

    private String TAG = FineInfoActivity.class.getSimpleName();

    /**
     * Read from the intent's "searchId" extra (0 when absent) and forwarded to the photo-folder
     * and every-day screens.
     */
    private int searchID;
    private FineInfoContract.Presenter mPresenter;
    private MyAdapter mAdapter;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    /**
     * Date range from the intent, passed on unchanged to the same two screens that receive
     * searchId and key.
     */
    String startDate;
    String endDate;
    private View headerView;
    private HeaderHolder headerHolder;
    /**
     * Set from the intent's serialized extra; stays null when the caller passed none.
     */
    GetStandardManagementBean.DatasBean datasBean;

    /**
     * title
     */
    private String title;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fine_info;
    }

    @Override
    public void initView() {
        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        initTitle();
        // Pull-down asks the presenter to reload. Pull-up has no action here and is also switched
        // off on the list below.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // The container lets the list decide whether a pull down or up may start, based on the
        // list's own scroll position.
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
        lvList.setCanPullUp(false);
        // The header is added before setAdapter, which older Android versions require for list
        // header views.
        lvList.addHeaderView(headerView);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is taken from the AdapterView rather than mAdapter because positions
                // count the header. A tap on the header returns its data, which is null for
                // addHeaderView(View), so the null check below ignores it.
                GetStandardManagementBean.FineInfoItemBean fineInfoItemBean = (GetStandardManagementBean.FineInfoItemBean) adapterView.getAdapter().getItem(i);
                if (fineInfoItemBean == null) {
                    return;
                }
                // The fine test runs before the DetailsKey checks. Example: Fine "0" with
                // DetailsKey "ProblemInfo" shows the toast and opens nothing. A value such as
                // "0.00" does not match and goes on to the DetailsKey checks.
                if ("0".equals(fineInfoItemBean.Fine)) {
                    Toast.makeText(FineInfoActivity.this, "暂无罚款", Toast.LENGTH_SHORT).show();
                    return;
                }
                //无数据
                if (TextUtils.isEmpty(fineInfoItemBean.DetailsKey) || fineInfoItemBean.DetailsKey.equals("NoInfo")) {
                    return;
                }
                //每日记录
                if (fineInfoItemBean.DetailsKey.equals("PhotosFolderInfo")) {
                    // This branch and the "EveryDayInfo" branch send the same six extras and
                    // differ only in the screen they open.
                    Intent intent = new Intent(FineInfoActivity.this, ZenreLiaActivity.class);
                    intent.putExtra("jjlist", fineInfoItemBean.JJList);
                    intent.putExtra("title", fineInfoItemBean.Title);
                    intent.putExtra("searchId", searchID);
                    intent.putExtra("key", fineInfoItemBean.Key);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    startActivity(intent);
                }
                //质量问题
                else if (fineInfoItemBean.DetailsKey.equals("ProblemInfo")) {
                    // Only zlysIds (under "status") and the title are sent; searchId and the dates
                    // are not.
                    Intent sIntent = new Intent(FineInfoActivity.this, AllQualityProblemActivity.class);
                    sIntent.putExtra("status", fineInfoItemBean.zlysIds);
                    sIntent.putExtra("title", fineInfoItemBean.Title);
                    startActivity(sIntent);
                }
                //延期异常
                else if (fineInfoItemBean.DetailsKey.equals("DurationExceptionrInfo")) {
                    Bundle bundle = new Bundle();
                    // Keyed by this class's public constants, so whatever reads this bundle has to
                    // use the same two keys.
                    bundle.putString(KEY_DEIDS, fineInfoItemBean.DeIds);
                    bundle.putString(NAME_TITLE, fineInfoItemBean.Title);
                    Launcher.openActivity(FineInfoActivity.this, ExceptionActivity.class, bundle);
                }
                //物料
                else if (fineInfoItemBean.DetailsKey.equals("MaterialInfo")) {
                    Intent intent = new Intent(FineInfoActivity.this, MaterialsActivity.class);
                    intent.putExtra("title", fineInfoItemBean.Title);
                    // Here the row's DeIds goes under the "from" key, not under KEY_DEIDS.
                    intent.putExtra("from", fineInfoItemBean.DeIds);
                    startActivity(intent);
                } else if (fineInfoItemBean.DetailsKey.equals("EveryDayInfo")) {
                    CL.e(TAG, "跳转到了=-===");
                    Intent sIntent = new Intent(FineInfoActivity.this, ZenreLiaStateActivity.class);
                    sIntent.putExtra("jjlist", fineInfoItemBean.JJList);
                    sIntent.putExtra("title", fineInfoItemBean.Title);
                    sIntent.putExtra("searchId", searchID);
                    sIntent.putExtra("key", fineInfoItemBean.Key);
                    sIntent.putExtra("startDate", startDate);
                    sIntent.putExtra("endDate", endDate);
                    startActivity(sIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The presenter only loads when no list, or an empty one, was passed in. A passed-in list
        // stays as given until the user pulls to refresh.
        if (datasBean == null || RuleUtils.isEmptyList(datasBean.FineInfoItem)) {
            mPresenter.start();
        }
    }

    @Override
    public void initVariable() {
        searchID = getIntent().getIntExtra("searchId", 0);
        // Inflated without a parent so that initView can hand it to the list as a header.
        headerView = View.inflate(this, R.layout.header_fine_info, null);
        headerHolder = new HeaderHolder(headerView);
        title = getIntent().getStringExtra("title");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        mPresenter = new FineInfoPresenter(this);

        // If the extra is missing or has no rows, the adapter gets an empty list instead, so it is
        // never built on null.
        datasBean = (GetStandardManagementBean.DatasBean) getIntent().getSerializableExtra("GetStandardManagementBeanDatasBean");
        if (datasBean != null && !RuleUtils.isEmptyList(datasBean.FineInfoItem)) {
            mAdapter = new MyAdapter(this, datasBean.FineInfoItem);
        } else {
            mAdapter = new MyAdapter(this, new ArrayList<GetStandardManagementBean.FineInfoItemBean>());
        }
        // The presenter takes its own parameters from the same intent here, before initData may
        // call start.
        mPresenter.getParams(getIntent());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(title);
        // Only users whose duty code equals the company role's code get the button that opens
        // FineSettingActivity.
        if (UserHelper.getUser().userDuty == Role.COMPANY.getCode()) {
            mTopBar.addRightBtn(R.mipmap.icon_coin_grey, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Launcher.openActivity(FineInfoActivity.this, FineSettingActivity.class);
                }
            });
        }
    }

    @Override
    public void refreshData(GetStandardManagementBean.DatasBean bean) {
        // A null result leaves the rows already on screen.
        if (bean == null) {
            return;
        }

        mAdapter.replaceData(bean.FineInfoItem);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void stopRefresh() {
        refreshView.refreshFinish(0);
    }

    @Override
    public void setTimeData(String data) {
        // When the intent's "from" extra is 1, the header shows the intent's "time" string and
        // ignores the presenter's value. Any other value, including a missing extra read as 0,
        // shows the presenter's date.
        if (getIntent().getIntExtra("from", 0) == 1) {
            headerHolder.tvSetDate.setText(getIntent().getStringExtra("time"));
        } else {
            headerHolder.tvSetDate.setText(data);
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showEmptyPage(boolean show) {
        if (show) {
            showEmptyPage();
        } else {
            hideEmptyOrErrorPage();
        }
    }

    /**
     * Holds the header's date view, looked up once when the header is created in initVariable.
     */
    static class HeaderHolder {
        TextView tvSetDate;

        HeaderHolder(View rootView) {
            tvSetDate = (TextView) rootView.findViewById(R.id.tv_set_date);
        }
    }

    /**
     * Binds one fine category per row: title, count in brackets, amount with a yuan sign, and a
     * more arrow for rows that lead somewhere.
     */
    public class MyAdapter extends CommonAdapter<GetStandardManagementBean.FineInfoItemBean> {

        public MyAdapter(Context context, List<GetStandardManagementBean.FineInfoItemBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_fine_info;
        }

        @Override
        public void bindData(ViewHolder holder, GetStandardManagementBean.FineInfoItemBean bean) {
            //无法查看
            if (bean != null && !TextUtils.isEmpty(bean.DetailsKey) && !bean.DetailsKey.equals("NoInfo")) {
                holder.setVisibility(R.id.more, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.more, View.INVISIBLE);
            }

            // Each field is shown or collapsed in both branches, so a reused row view never keeps
            // the previous item's text. Example: Num "3" shows "(3)", Fine "50" shows "￥50", and
            // an empty Fine hides the amount.
            if (bean != null && !TextUtils.isEmpty(bean.Title)) {
                holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_name, bean.Title);
            } else {
                holder.getView(R.id.tv_name).setVisibility(View.GONE);
            }
            if (bean != null && !TextUtils.isEmpty(bean.Num)) {
                holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_num, "(" + bean.Num + ")");
            } else {
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
            }
            if (bean != null && !TextUtils.isEmpty(bean.Fine)) {
                holder.getView(R.id.tv_fine).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_fine, "￥" + bean.Fine);
            } else {
                holder.getView(R.id.tv_fine).setVisibility(View.GONE);
            }
        }
    }
}
