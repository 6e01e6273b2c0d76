/*
 * Shows a year's income as a list of monthly rows under a header that lets the user step the year
 * back and forth. The activity is the view half of a presenter pair: changing the year calls the
 * presenter's setYear, which fetches that year's data and hands it back through refreshList.
 * Tapping a month row computes that month's first and last dates, copies the row's figures into a
 * settlement bean, and opens the settlement detail screen with them. Pull-down refresh re-runs the
 * same fetch, and pull-up is disabled.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.settlement_info.WageSettlementInfoActivity;
import com.selleto.app.juelaotou.modules.found.me.settlement_info.WageSettlementResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：收入明细
 */
public class IncomeActivity extends BaseActivity implements IncomeContract.View{
    /**
     * Intent extra keys under which the selected month's begin and end dates are sent.
     */
    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";
    public static final String NAMME_USER_ID = "userId";
    /**
     * Set on each row tap, just before the detail screen is launched, in yyyy-MM-dd form.
     */
    private String beginDate;
    private String endDate;
    @BindView(R.id.activity_standard_person)
    LinearLayout activity_standard_person;
    @BindView(R.id.lv_list)
    PullableListView lvList;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    private IncomePresenter mPresenter;
    private Adapter mAdapter;
    private List<IncomeResponse.DatasBean> mDatas;
    private RecyclerView rlvType;//头部
    private HeaderHolder headerHolder;
    private CitySelectorFullNetPopup popupWindow;
    private boolean isFirstStart = true;//是否是第一次
    private boolean isdouc = false;
    private String from;
    List<IncomeResponse.DatasBean> dataList;

    @Override
    public void initVariable() {
        // Null when the launching intent carries no "from" extra.
        from = getIntent().getStringExtra("from");
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(this, mDatas);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initTitle();
        // The presenter must exist before initHeader, because the HeaderHolder constructor calls
        // mPresenter.setYear and would otherwise hit a null presenter.
        mPresenter = new IncomePresenter(this);
        initHeader();
        // Pull-down re-fetches the currently selected year, and load-more does nothing.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                mPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshLayout) {

            }
        });
        // Pull gestures on the container are allowed only when the inner list reports that it can
        // be pulled in that direction.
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
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                // Position 0 is the year header added in initHeader, which has no month data.
                if (position == 0) {
                    return;
                }

                // Row n below the header is treated as month n-1 of the selected year, with
                // January counted as 0. For example, with one header and a tap on position 3 in
                // 2024, MONTH is set to 2 and DATE to 1.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
                        .CHINA);
                //获取当前时间
                Calendar calendar = Calendar.getInstance();
                //获取选择的年
                calendar.set(Calendar.YEAR, Integer.parseInt(headerHolder.getCurrentYear
                        ()));
                //选择的月（去掉头部后的位置）
                int monthLess = position - lvList.getHeaderViewsCount();
                //设置选择的月为 monthLess
                calendar.set(Calendar.MONTH, monthLess);
                //获取选择的月的有效期内开始时间
                calendar.set(Calendar.DATE, 1);
                // Calendar recomputes only on getTime, so DATE is already 1 here and a current day
                // such as the 31st cannot spill into the next month; the example gives beginDate
                // 2024-03-01.
                beginDate = dateFormat.format(calendar.getTime());
                //获取选择的月的有效内结束时间
                calendar.set(Calendar.MONTH, position);
                // Setting MONTH to position, which is one past monthLess with the single header,
                // and then stepping back a day gives the month's last day. Position 3 in 2024
                // yields 2024-03-31, and position 2 yields 2024-02-29. Position 12 sets MONTH to
                // 12, which the lenient calendar rolls to January of the next year, giving
                // December 31.
                calendar.add(Calendar.DATE, -1);
                endDate = dateFormat.format(calendar.getTime());
                // The tapped row's bean is found by its index after the header rows. Its amounts
                // are turned into strings, and its day counts are cast to int, which truncates a
                // value such as 2.5 to 2.
                WageSettlementResponse.DatasBean.WagesListBean wageData=new WageSettlementResponse.DatasBean.WagesListBean();
              wageData.setTotalWages(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getTotalWages()));
              wageData.setActualBasePay(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getActualBasePay()));
              wageData.setSettlementTime(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getSettlementTime());
              wageData.setSettlementMoney(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getSettlementMoney()));
              wageData.setTotaReward(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getTotaReward()));
              wageData.setTotalFines(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getTotalFines()));
              wageData.setBasePay(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getBasePay()));
              wageData.setActualDays((int) mAdapter.getItem(position - lvList.getHeaderViewsCount()).getActualDays());
              wageData.setHoliday((int) mAdapter.getItem(position - lvList.getHeaderViewsCount()).getHoliday());
              wageData.setBasePay(String.valueOf(mAdapter.getItem(position - lvList.getHeaderViewsCount()).getBasePay()));
              wageData.setLeave((int) mAdapter.getItem(position - lvList.getHeaderViewsCount()).getLeave());
              wageData.setExemption((int) mAdapter.getItem(position - lvList.getHeaderViewsCount()).getExemption());
                Intent intent1 = new Intent(IncomeActivity.this, WageSettlementInfoActivity.class);
                // "month" carries the raw list position, which with one header equals the 1-based
                // month number.
                intent1.putExtra("month", String.valueOf(position));
                intent1.putExtra(NAME_START_DATE, beginDate);
                intent1.putExtra(NAME_END_DATE, endDate);
                intent1.putExtra("wageData", wageData);
                startActivity(intent1);
            }
        });
        lvList.setCanPullUp(false);
        // Requests the year's data again; the header constructor has already issued one request
        // for the same year through setYear.
        mPresenter.start();
    }

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.header_materials_manager, null);
        // Only the year controls of this header layout are used here, so the ll_month and Fine
        // views are hidden.
        headerView.findViewById(R.id.ll_month).setVisibility(View.GONE);
        headerView.findViewById(R.id.Fine).setVisibility(View.GONE);
        rlvType = (RecyclerView) headerView.findViewById(R.id.rlv_type);
        headerHolder = new HeaderHolder(headerView);
        // Adding it as a list header makes it position 0, which the item click handler skips and
        // subtracts through getHeaderViewsCount.
        lvList.addHeaderView(headerView);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的收入");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wage_settlement;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void refreshList(List<IncomeResponse.DatasBean> datas) {
        // A null list, which the presenter passes through when a status-1 response has no datas,
        // leaves the current rows in place and only redraws. Any non-null list, including the
        // empty one sent on another status, replaces the rows.
        if (datas==null) {
            mAdapter.notifyDataSetChanged();
        }else {
            dataList=datas;
            mAdapter.replaceData(datas);
        }
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh layout's busy state; the presenter calls this from onFinish after both
        // success and error.
        refreshView.loadmoreFinish(0);
    }

    /**
     * The year lives only in tv_year's text as a number followed by 年, and getCurrentYear and
     * changeYear both recover it by stripping that suffix.
     */
    class HeaderHolder {
        @BindView(R.id.ll_last)
        LinearLayout ll_last;
        @BindView(R.id.ll_next)
        LinearLayout ll_next;
        @BindView(R.id.tv_year)
        TextView tv_year;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            tv_year.setText(year + "年");
            // Pushing the year into the presenter immediately fetches that year's data.
            mPresenter.setYear(year + "");
        }

        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        @OnClick({R.id.ll_last, R.id.ll_next})
        public void changeYear(View view) {
            // Example: from 2024年, ll_last shows 2023年 and ll_next shows 2025年. Any other view id
            // leaves the text as it is, though setYear below still refetches.
            String year = tv_year.getText().toString().replace("年", "");
            switch (view.getId()) {
                case R.id.ll_last:
                    tv_year.setText(Integer.parseInt(year) - 1 + "年");
                    break;
                case R.id.ll_next:
                    tv_year.setText(Integer.parseInt(year) + 1 + "年");
                    break;
            }
            mPresenter.setYear(tv_year.getText().toString().replace("年", ""));
        }
    }

     class DialogHolder {
        @BindView(R.id.dpv_start)
        DatePickerView dpv_start;
        @BindView(R.id.dpv_end)
        DatePickerView dpv_end;

        public DialogHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class Adapter extends CommonAdapter<IncomeResponse.DatasBean> {

        public Adapter(Context context, List<IncomeResponse.DatasBean> datas) {
            super(context, datas);
        }

        /**
         * Fills one month row from a bean; the holiday block is made INVISIBLE, so it keeps its
         * space but is not shown.
         */
        @Override
        public void bindData(ViewHolder holder, IncomeResponse.DatasBean bean) {
            holder.setText(R.id.month,bean.getMonthName());
            holder.setText(R.id.tv_fine,String.valueOf(bean.getTotalWages()));
            holder.setText(R.id.ActualBasePay,String.valueOf(bean.getActualBasePay()));
            holder.setText(R.id.TotaReward,String.valueOf(bean.getTotaReward()));
            holder.setText(R.id.TotalFines,String.valueOf(bean.getTotalFines()));
            holder.setText(R.id.SettlementMoney,String.valueOf(bean.getSettlementMoney()));
            holder.setVisibility(R.id.lly_holiday, View.INVISIBLE);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wage_settlement;
        }
    }

}
