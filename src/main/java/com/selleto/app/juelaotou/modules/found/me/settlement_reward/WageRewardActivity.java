/*
 * Shows the reward breakdown for one settlement period and opens the detail screen behind each
 * reward. The period record arrives as a Parcelable extra. Its SettlementTime becomes the title
 * and is passed to WageRewardPresenter before start() fetches the list. refreshList puts each list
 * into both the adapter and dataList, which the click handler and the divider check read.
 * stopRefresh ends the pull gesture after every request, and a pull-down repeats the same request.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_reward;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.settlement_info.WageSettlementResponse;
import com.selleto.app.juelaotou.modules.found.me.showhome.ShowHomeActivity;
import com.selleto.communicate.group.all_evaluation.evaluation.EvaluationManagerActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;

import java.util.ArrayList;
import java.util.List;

public class WageRewardActivity extends BaseActivity implements WageRewardContract.View {


    @BindView(R.id.activity_standard_person)
    LinearLayout activity_standard_person;

    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;

    @BindView(R.id.lv_list)
    PullableListView lvList;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;


    private RecyclerView rlvType;
    /**
     * The backing list given to the adapter when it is created.
     */
    private List<WageRewardResponse.DatasBean> mDatas;

    private WageRewardPresenter mPresenter;

    private Adapter mAdapter;

    /**
     * The period record taken from the "wageData" extra. initView reads its SettlementTime, so the
     * extra has to be present.
     */
    WageSettlementResponse.DatasBean.WagesListBean datasBean;

    /**
     * The last non-null list passed to refreshList. Row clicks and the adapter's divider check
     * both index into it.
     */
    List<WageRewardResponse.DatasBean> dataList;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_wage_reward;
    }

    /**
     * initView uses the adapter and datasBean created here, so this method has to run before it.
     */
    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(this, mDatas);
        datasBean = getIntent().getParcelableExtra("wageData");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binds the annotated view fields first, because every later line in this method uses
        // them.
        ButterKnife.bind(this);
        initTitle();
        title.setText(datasBean.getSettlementTime());

        mPresenter = new WageRewardPresenter(this);
        // Must be set before the first start(), because the presenter reads it each time it builds
        // the request.
        mPresenter.setSettlementTime(datasBean.getSettlementTime());



        // Pull-down reruns the full request. Loading more does nothing because the whole list
        // arrives in one response.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // The container allows a pull only when the list itself reports it can be pulled in that
        // direction.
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


        // Click positions include header rows, so the header count is subtracted before indexing
        // dataList. With one header, position 1 maps to the first entry. In the reward cases a
        // Money of 0 or less shows a toast instead of opening a screen.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 按奖励类型跳转到对应的明细页面
                switch (dataList.get(position - lvList.getHeaderViewsCount()).getKey()){
                    case "AssessPrize":
                        if (dataList.get(position - lvList.getHeaderViewsCount()).getMoney() <= 0) {
                            Toast.makeText(WageRewardActivity.this, "暂无奖励", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(WageRewardActivity.this, EvaluationManagerActivity.class);
                            intent.putExtra("from",1);
                            startActivity(intent);
                        }
                        break;
                    // ZeroFine entries open nothing. Keys not listed here also do nothing.
                    case "ZeroFine":
                        break;
                    case "ProblemFeedback":
                        if (dataList.get(position - lvList.getHeaderViewsCount()).getMoney() <= 0) {

                            Toast.makeText(WageRewardActivity.this, "暂无奖励", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(WageRewardActivity.this, AllQualityProblemActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case "ShowHome":
                        if (dataList.get(position - lvList.getHeaderViewsCount()).getMoney() <= 0) {
                            Toast.makeText(WageRewardActivity.this, "暂无奖励", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(WageRewardActivity.this, ShowHomeActivity.class);
                            intent.putExtra("from",1);
                            startActivity(intent);
                        }
                        break;
                    case "ProblemCommission":
                        // Besides a positive amount, this case needs a non-empty DetailsIds. That
                        // value is forwarded as the "status" extra, together with the row title.
                        if (dataList.get(position - lvList.getHeaderViewsCount()).getDetailsIds().equals("") || dataList.get(position - lvList.getHeaderViewsCount()).getMoney() <= 0) {
                            Toast.makeText(WageRewardActivity.this, "暂无奖励", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(WageRewardActivity.this, AllQualityProblemActivity.class);
                            intent.putExtra("status", dataList.get(position - lvList.getHeaderViewsCount()).getDetailsIds());
                            intent.putExtra("title", dataList.get(position - lvList.getHeaderViewsCount()).getTitle());
                            startActivity(intent);
                        }
                        break;
                }

            }
        });


        // Only pull-down refresh is used on this list.
        lvList.setCanPullUp(false);
        // The first load runs once the adapter and all listeners are in place.
        mPresenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("当月奖励");
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.showMessage(this,s);
    }

    @Override
    public void refreshList(List<WageRewardResponse.DatasBean> lists) {
        if (lists == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        dataList = lists;
        mAdapter.replaceData(lists);


    }

    @Override
    public void stopRefresh() {
        // The presenter calls this from onFinish, so the pull indicator closes after both success
        // and error.
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this,msg);
    }


    /**
     * Renders one row per reward: a title with a count, a description, an amount and a divider.
     */
    class Adapter extends CommonAdapter<WageRewardResponse.DatasBean> {

        public Adapter(Context context, List<WageRewardResponse.DatasBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wage_reward;
        }

        @Override
        public void bindData(ViewHolder holder, WageRewardResponse.DatasBean itemData) {
            TextView title = holder.getView(R.id.title);
            // The title is followed by Total in parentheses, coloured with an HTML font tag. Title
            // "X" with Total 3 renders as X(3), with "(3)" in the colour.
            title.setText(Html.fromHtml(itemData.getTitle()+String.format("<font color=\"#33B7E5\">%s</font>","("+itemData.getTotal()+")")));
            holder.setText(R.id.info,itemData.getIntro());
            // Money is a double, so an amount of 12 shows as ￥12.0 followed by two spaces.
            holder.setText(R.id.rewardMoney,String.valueOf("￥"+itemData.getMoney())+"  ");

            // 最后一项不显示分隔线
            if(holder.getmPosition() == dataList.size()-1) {
                holder.setVisibility(R.id.line,View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.line,View.VISIBLE);
            }
        }
    }
}
