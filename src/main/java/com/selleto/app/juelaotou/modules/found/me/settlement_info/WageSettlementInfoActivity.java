/*
 * Shows a breakdown of one month's wages passed in by intent. initVariable reads the parcelable
 * wage record and the start and end date strings, and initView binds the views and sets the title.
 * initData then fills the pie chart with the positive amounts, writes each figure into its text
 * view, and wires three rows to open the reward, fine and settlement detail screens. Every step of
 * initData and the click handlers reads wagesListBean, so initVariable must have run first.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.knot.knot_details.KnotDetailsActivity;
import com.selleto.customer.activity.FineInfoActivity;
import com.selleto.app.juelaotou.modules.found.me.settlement_reward.WageRewardActivity;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.UserHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 工资详细详情
 */

public class WageSettlementInfoActivity extends BaseActivity implements WageSettlementInfoContract.View {

    private String TAG = WageSettlementInfoActivity.class.getSimpleName();
    @BindView(R.id.pieChartView)
    PieChart pieView;

    @BindView(R.id.basicMoney)//基本工资
            TextView basicMoney;
    @BindView(R.id.ActualBasePay)//实际基本工资
            TextView ActualBasePay;
    @BindView(R.id.Holiday)//节假日
            TextView Holiday;
    @BindView(R.id.Leave)//请假
            TextView Leave;
    @BindView(R.id.ActualDays)//实际工作天数
            TextView ActualDays;
    @BindView(R.id.reward)//奖励
            TextView reward;
    @BindView(R.id.fine)//罚款
            TextView fine;
    @BindView(R.id.settlementMoney)//结款
            TextView settlementMoney;
    @BindView(R.id.AllMoney)
            TextView AllMoney;
    @BindView(R.id.rewardMore)
    TextView rewardMore;
    @BindView(R.id.fineMore)
    TextView fineMore;
    @BindView(R.id.rewardLayout)
    LinearLayout rewardLayout;
    @BindView(R.id.fineLayout)
    LinearLayout fineLayout;
    @BindView(R.id.knotLayout)
    LinearLayout knotLayout;
    @Override
    protected void initTitle() {
        super.initTitle();
        // The title is built from the "month" extra; if that extra is absent, string concatenation
        // renders it as "null".
        mTopBar.setText(getIntent().getStringExtra("month") + "月份工资详情");
    }
    /**
     * Both message methods show the same toast through ToastUtil.
     */
    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }
    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void initVariable() {
        // initData dereferences this without a null check, so the "wageData" extra is required.
        wagesListBean = getIntent().getParcelableExtra("wageData");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    @Override
    public void initView() {
        // Binding must happen before any annotated view field is touched; until then those fields
        // are null.
        ButterKnife.bind(this);
        initTitle();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settlement_info;
    }

    List<IPieElement> list = new ArrayList<>();

    WageSettlementResponse.DatasBean.WagesListBean wagesListBean;
    String startDate, endDate;

    @Override
    public void initData() {
        // A fresh list on each call keeps a repeated initData from appending duplicate slices.
        list = new ArrayList<>();

        // Amounts arrive as strings, are parsed as double and then truncated toward zero by the
        // int cast; "3500.8" gives 3500, and "0.6" gives 0, so it gets no slice. Only values of at
        // least 1 become slices, in the order base pay, reward, settlement, so the list can be
        // empty. A null or non-numeric string throws at parse time.
        if ((int) Double.parseDouble(wagesListBean.ActualBasePay) > 0)//基本工资
            list.add(new TestEntity((int) Double.parseDouble(wagesListBean.ActualBasePay), "#F88833", "基本工资"));
        if ((int) Double.parseDouble(wagesListBean.TotaReward) > 0)
            list.add(new TestEntity((int) Double.parseDouble(wagesListBean.TotaReward), "#FF9278", "奖励"));
        if ((int) Double.parseDouble(wagesListBean.SettlementMoney) > 0)
            list.add(new TestEntity((int) Double.parseDouble(wagesListBean.SettlementMoney), "#33B9FF", "结款"));
        pieView.setData(list);

        pieView.setTitleText("1");
        // BigDecimal keeps the string's exact digits and scale, so "3500.50" shows as "3500.50元",
        // unlike the truncated figures below.
        BigDecimal bg = new BigDecimal(wagesListBean.TotalWages);
        // The total is wrapped in a colored font tag and rendered as styled text through
        // Html.fromHtml.
        AllMoney.setText(Html.fromHtml(String.format(String.format("<font color=\"#f25722\">%s</font>", bg + "元"))));
        basicMoney.setText((int)Double.parseDouble(wagesListBean.BasePay) + "元");//基本工资
        ActualBasePay.setText((int) Double.parseDouble(wagesListBean.ActualBasePay) + "元");//实际基本工资
        // The day counts are shown as received, with no parsing.
        Holiday.setText(wagesListBean.Holiday + "天");//节假日
        Leave.setText(wagesListBean.Leave + "天");//请假

        ActualDays.setText(wagesListBean.ActualDays + "天");//实际工作天数

        reward.setText((int) Double.parseDouble(wagesListBean.TotaReward) + "元");//奖励
        // Fines are printed as the raw string, while reward and settlement are truncated to whole
        // numbers.
        fine.setText(wagesListBean.TotalFines + "元");//罚款
        settlementMoney.setText((int) Double.parseDouble(wagesListBean.SettlementMoney) + "元");//结款

        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WageSettlementInfoActivity.this, WageRewardActivity.class);
                // The reward screen receives the whole wage record rather than individual fields.
                intent.putExtra("wageData", wagesListBean);
                startActivity(intent);
            }
        });


        fineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WageSettlementInfoActivity.this, FineInfoActivity.class);
                intent.putExtra("title", "罚款详情");
                intent.putExtra("time", wagesListBean.getSettlementTime());
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                // Year and month are derived only from startDate, so endDate does not affect them;
                // these two extras are ints.
                int year = DateUtils.formatYear(DateUtil.getActiveTimelong(startDate));
                int month = DateUtils.formatMonth(DateUtil.getActiveTimelong(startDate));
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                // The search id is the current user's id, so the fine list is for the logged-in
                // user.
                intent.putExtra("searchId", UserHelper.getUser().id);
                startActivity(intent);
            }
        });
        knotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same truncation rule as the chart: a settlement below 1 shows a
                // toast instead of opening the details.
                if ((int) Double.parseDouble(wagesListBean.SettlementMoney) <= 0) {
                    Toast.makeText(WageSettlementInfoActivity.this, "暂无达标结款", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(WageSettlementInfoActivity.this, KnotDetailsActivity.class);
                    intent.putExtra("from", 1);
                    // The settlement time is split on "-", and the first two parts are sent as
                    // string year and month. A value without "-" yields a single element, and
                    // reading tims[1] then throws ArrayIndexOutOfBoundsException.
                    String[] tims = wagesListBean.getSettlementTime().split("-");
                    intent.putExtra("year", tims[0]);
                    intent.putExtra("month", tims[1]);
                    startActivity(intent);

                }
            }
        });
    }
    @Override
    public void refreshList(List<WageSettlementInfoResponse.DatasBean> datas) {
    }
}
