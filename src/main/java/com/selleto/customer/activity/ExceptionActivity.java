/*
 * Shows a pull-to-refresh list of time-limit exception records. ExceptionPresenter receives the
 * intent extras in initVariable, and initData starts an automatic refresh. The pull callback asks
 * the presenter to reload, and the presenter answers through refreshList and listFinshLoad.
 * Pull-up loading is turned off, and the title comes from a non-empty "title" extra or falls back
 * to a default. Each row shows fines, people, step and dates, and switches between a handled and
 * an unhandled layout depending on YanQiId.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.mvp.ExceptionContract;
import com.selleto.customer.mvp.ExceptionPresenter;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;
import com.selleto.view.stepviewlibrary.StepView;

import java.util.ArrayList;
import java.util.List;

public class ExceptionActivity extends BaseActivity implements ExceptionContract.View {

    /**
     * Bound from the layout in initView, so these fields are null until then.
     */
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;

    /**
     * Created in initVariable, before any refresh can reach refreshData.
     */
    private ExceptionContract.Presenter mPresenter;
    private Adapter mAdapter;

    private String deids;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_exception;
    }

    @Override
    public void initVariable() {
        mPresenter = new ExceptionPresenter(this);
        // Passes the raw extras bundle, which Android returns as null when the intent has none.
        mPresenter.initVariable(getIntent().getExtras());
    }

    @Override
    public void initView() {

        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        initTitle();
        //注册下拉刷新
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Only pull-down refresh is used here; load-more is off.
        lvList.setCanPullUp(false);

        // The wrapping layout leaves the choice of whether a pull may start to the list's own
        // checks.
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

        // Starts with an empty list; refreshList later replaces its whole contents.
        mAdapter = new Adapter(this, new ArrayList<TimeLimitResponse.TimeLimit>());
        lvList.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        // The first load goes through the refresh view, not a direct presenter call, so it shows
        // the same refresh state as a manual pull.
        refreshView.autoRefresh();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void refreshList(List<TimeLimitResponse.TimeLimit> list) {
        mAdapter.replaceData(list);
    }

    @Override
    public void listFinshLoad() {
        // Called by the presenter to end the pull-to-refresh state after a load.
        refreshView.refreshFinish(0);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        // A non-empty "title" extra wins and returns early. A null bundle, a missing title or an
        // empty title all fall through to the default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                mTopBar.setText(title);
                return;
            }
        }

        mTopBar.setText("异常管理");
    }

    class Adapter extends CommonAdapter<TimeLimitResponse.TimeLimit> {

        public Adapter(Context context, List<TimeLimitResponse.TimeLimit> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_time_limit;
        }

        @Override
        public void bindData(ViewHolder holder, TimeLimitResponse.TimeLimit item) {
            // A Unit of 0 means a fine per occurrence ("次") and any other value means per day
            // ("天"). For example, Fine 50 with Unit 1 shows "罚款：50元" and "（按天罚）". A Fun of "0"
            // marks the step as not shot.
            holder.setText(R.id.tvTime, item.AddTime)
                    .setText(R.id.tvWorkSiteName, item.JJName)
                    .setText(R.id.tvFine1, "罚款：" + item.Fine + "元")
                    .setText(R.id.tvFineUnit, "（按" + (item.Unit == 0 ? "次" : "天") + "罚）")
                    .setText(R.id.tvNotDoingDelayFine, "" + item.Fine)
                    .setText(R.id.tvUserName, item.AboutUserNickName + "（" + item.AboutRoleName + "）")
                    .setImageUrl(R.id.ivWorkSiteLogo, item.ListingsImg, ImageLoaderTools.getUserIconImageOptions())
                    .setImageUrl(R.id.ivUserIcon, item.AboutUserImg, ImageLoaderTools.getUserIconImageOptions())
                    .setText(R.id.tvDelayUserName, item.UserNickName)
                    .setText(R.id.tvDelayReason, item.Reason)
                    .setText(R.id.tvStepName, item.PhotosName)
                    .setText(R.id.tvDelayDays, "延期" + item.PostponeDay + "天")
                    .setText(R.id.tvHasShoot, "0".equals(item.Fun) ? "（未拍摄）" : "（已拍摄）")
                    .setText(R.id.tvTime1, item.StrRemindDate)
                    .setText(R.id.tvTime2, item.StrCreateDate)
                    .setText(R.id.tvTime3, item.StrEndDate);


            LinearLayout llyHasDoingDelay = (LinearLayout) holder.getView(R.id.llyHasDoingDelay);
            LinearLayout llyNotDoingDelay = (LinearLayout) holder.getView(R.id.llyNotDoingDelay);
            TextView tvDelayDays = (TextView) holder.getView(R.id.tvDelayDays);
            TextView tvDelayDate = (TextView) holder.getView(R.id.tvDelayDate);
            LinearLayout llyHasDoingDelayInfo = (LinearLayout) holder.getView(R.id.llyHasDoingDelayInfo);
            TextView tvNotDoingDelay = (TextView) holder.getView(R.id.tvNotDoingDelay);
            StepView svStatus = (StepView) holder.getView(R.id.svStatus);

            TextView tvTime2 = (TextView) holder.getView(R.id.tvTime2);
            TextView tvTime3 = (TextView) holder.getView(R.id.tvTime3);


            // Both branches set every view they touch because list rows are recycled, so state
            // left over from a previous item must be overwritten. Handled rows show the delay info
            // and both extra times and set step 3. Unhandled rows show "未操作" and set step 1.
            if (item.YanQiId > 0) { //0未操作,大于0已操作
                llyHasDoingDelay.setVisibility(View.VISIBLE);
                llyNotDoingDelay.setVisibility(View.GONE);

                llyHasDoingDelayInfo.setVisibility(View.VISIBLE);
                tvNotDoingDelay.setVisibility(View.GONE);
                tvDelayDays.setVisibility(View.VISIBLE);

                tvDelayDate.setText(item.StrEndDate);

                //已操作
                svStatus.setStep(3);
                tvTime2.setVisibility(View.VISIBLE);
                tvTime3.setVisibility(View.VISIBLE);
            } else {

                llyHasDoingDelay.setVisibility(View.GONE);
                llyNotDoingDelay.setVisibility(View.VISIBLE);

                llyHasDoingDelayInfo.setVisibility(View.GONE);
                tvNotDoingDelay.setVisibility(View.VISIBLE);
                tvDelayDays.setVisibility(View.GONE);

                tvDelayDate.setText("未操作");

                //未操作
                svStatus.setStep(1);
                //隐藏时间
                tvTime2.setVisibility(View.INVISIBLE);
                // INVISIBLE, unlike GONE, keeps the space these times take up, so the row keeps
                // its layout while they are hidden.
                tvTime3.setVisibility(View.INVISIBLE);
            }


            holder.setOnClickListener(R.id.tvFine1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
