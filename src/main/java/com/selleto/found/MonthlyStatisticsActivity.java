/*
 * Lists the customer entries behind one monthly statistic in a pull-to-refresh list. The launching
 * intent supplies the title parts, and the presenter, given the same intent, loads the data.
 * Pulling down restarts the presenter and pulling up asks it for more. It answers through
 * refreshList, loadMore and loadSuccess, which replace the rows, append to them and end the
 * loading states. Tapping a row opens DocumentaryActivity for that entry's id.
 */
package com.selleto.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.communicate.group.view.GroupAvatarView;
import com.selleto.customer.R;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.customer.respone.CustomerResponse;
import com.selleto.found.mvp.MonthlyStatisticsPresenter;
import com.selleto.found.mvp.MonthlystatisticsActivityContract;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;
import com.selleto.view.stepviewlibrary.StepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonthlyStatisticsActivity extends BaseActivity implements MonthlystatisticsActivityContract.View {

    private String TAG = MonthlyStatisticsActivity.class.getSimpleName();

    PullableRecycleView lv_list;
    PullToRefreshLayout prl_content;
    Adapter adapter;

    MonthlystatisticsActivityContract.Presenter presenter;

    String title = "";
    String year = "";
    String month = "";
    String ids = "";
    /**
     * When set, the plain title replaces the year-month title.
     */
    String StatisticsKey = "";


    @Override
    public int getLayoutResId() {
        return R.layout.ac_monthlystatistics;
    }

    @Override
    public void initVariable() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays empty, so initTitle shows 年, 月 and nothing else.
        if (bundle != null) {
            title = bundle.getString("title");
            year = bundle.getString("year");
            month = bundle.getString("month");
            ids = bundle.getString("ids");
            StatisticsKey = bundle.getString("StatisticsKey");
        }

    }

    @Override
    public void initView() {
        initTitle();
        lv_list = (PullableRecycleView) findView(R.id.lv_list);
        prl_content = (PullToRefreshLayout) findView(R.id.prl_content);


        lv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        lv_list.setAdapter(adapter);

        prl_content.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pull_to_refresh);
        prl_content.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_refresh);
        prl_content.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_refreshing);

        prl_content.setPullUpDefaultText(com.selleto.communicate.R.string.ptrv_pullup_to_load);
        prl_content.setPullUpTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
        prl_content.setPullUpLoadingText(com.selleto.communicate.R.string.ptrv_loading);

        prl_content.setPullDownSuccessText(com.selleto.communicate.R.string.ptrv_refresh_succeed);
        prl_content.setPullDownFailedText(com.selleto.communicate.R.string.ptrv_refresh_fail);

        prl_content.setPullUpSuccessText(com.selleto.communicate.R.string.ptrv_load_succeed);
        prl_content.setPullUpFailedText(com.selleto.communicate.R.string.ptrv_load_fail);

        // A pull-down restarts loading through presenter.start(), the same call initData makes,
        // and a pull-up calls loadData with 1.
        prl_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "刷新了");
                presenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "加载更多");
                presenter.loadData(1);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, and the row's ListCustomerBeanID
                // goes to DocumentaryActivity as the string extra documentaryId.
                List<ListCustomerBean> data = adapter.getData();
                Intent intent = new Intent(MonthlyStatisticsActivity.this, DocumentaryActivity.class);
                intent.putExtra("documentaryId", String.valueOf(data.get(position).ListCustomerBeanID));
                startActivity(intent);
            }
        });


    }


    @Override
    protected void initTitle() {
        super.initTitle();
        // Reads the fields initVariable filled, so it must run after initVariable. With no
        // StatisticsKey the title is year, 年, month, then 月 unless the month is 全部, then title.
        // For example, month 5 gives year+"年5月"+title and month 全部 gives year+"年全部"+title. With a
        // key, only title is shown.
        if (StringUtils.isEmpty(StatisticsKey)) {

            if (month.equals("全部")) {
                mTopBar.setText(year + "年" + month + title);
            } else {

                mTopBar.setText(year + "年" + month + "月" + title);
            }
        } else {

            mTopBar.setText(title);
        }

    }

    @Override
    public void initData() {
        presenter = new MonthlyStatisticsPresenter(this);
        // The presenter receives the launching intent before start() triggers the first load.
        presenter.setIntent(getIntent());
        presenter.start();

    }

    @Override
    public void refreshList(CustomerResponse.DataBean listCustomerBeans) {
        // An empty result shows the empty page and keeps the rows already in the adapter;
        // otherwise the new list replaces them.
        if (RuleUtils.isEmptyList(listCustomerBeans.listCustomer)) {
            showEmptyPage();
        } else {
            List<ListCustomerBean> lists = listCustomerBeans.listCustomer;
            adapter.replaceData(lists);
        }
    }

    @Override
    public void loadMore(CustomerResponse.DataBean listCustomerBeans) {
        adapter.addData(listCustomerBeans.listCustomer);
    }

    @Override
    public void loadSuccess() {
        onLoadSuccess();
    }

    /**
     * Hides the loading dialog and ends both the pull-down and pull-up indicators with code 0, so
     * one call serves whichever was active. The null check covers a callback that arrives before
     * initView has found the layout.
     */
    protected void onLoadSuccess() {
        hindLoadingDialog();

        if (prl_content != null) {
            prl_content.refreshFinish(0);
            prl_content.loadmoreFinish(0);
        }
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds each ListCustomerBean into an item_monthlystatistics row; the avatars are updated only
     * when the item has a follow list.
     */
    class Adapter extends BaseQuickAdapter<ListCustomerBean, BaseViewHolder> {


        public Adapter() {

            super(R.layout.item_monthlystatistics);
        }

        @Override
        protected void convert(BaseViewHolder helper, ListCustomerBean item) {
            if (item != null && item.follow != null) {
                GroupAvatarView groupAvatarView = (GroupAvatarView) helper.getView(R.id.iv_customer_pic);
                // This reverses the collected head images, not item.follow itself, after they are
                // collected.
                List<String> avaters = new ArrayList<>();
                for (int i = 0; i < item.follow.size(); i++) {
                    avaters.add(item.follow.get(i).headimg);
                }
                Collections.reverse(avaters);
                groupAvatarView.showAvatars(avaters);
            }

            helper.setText(R.id.customerName, item.name);
            helper.setText(R.id.sale, "(" + item.village_name + ")");
            helper.setText(R.id.tv_customer_tel, "联系电话：" + item.tel);
            // A null count blanks the line; otherwise a count of 3 with message "ok" gives
            // "[3条]:ok".
            String content = item.count == null ? "" : "[" + item.count + "条" + "]:" + item.message;
            helper.setText(R.id.tv_customer_num, content);
            helper.setText(R.id.tv_customer_date, item.ListCustomerBeanDate);
            TextView status = helper.getView(R.id.status);
            // The status label is shown unless manyidu is exactly the empty string.
            if (!"".equals(item.manyidu)) {
                helper.setText(R.id.status, item.manyidu);
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }

            //步骤条
            StepView mStepView = helper.getView(R.id.sv_status);
            // The total and the step are set on every bind, so a recycled row shows only this
            // item's progress; an empty progress list gives one step, not done.
            mStepView.setTotalStep(item.progress.size());
            mStepView.setStep(0);
            // The step ends at one past the last finished entry, not at the number of finished
            // entries: finish values 1,1,0 give step 2, and 1,0,1 give step 3.
            for (int i = 0; i < item.progress.size(); i++) {

                if (item.progress.get(i).finish == 1) {
                    mStepView.setStep(i + 1);
                }

            }
        }
    }


}
