/*
 * Shows monthly statistics in a pull-to-refresh list whose header lets the user pick a year, a
 * month, a "celue" filter and a responsible person. Every header change and every public setter
 * pushes its value into MonthlyStatisticsPresenter, which reports back through the contract
 * callbacks loadCelueResult, loadRefreshDate, loadDate and showMessage. initVariable must create
 * the presenter before initView builds HeaderHolder, because the header's constructor already
 * calls setMonth on it. The Year and Month fields are shared: the header writes them and the row
 * adapter reads them when it opens a detail screen.
 */
package com.selleto.found.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.customer.R;
import com.selleto.customer.respone.DocumentaryListResponse;
import com.selleto.found.MonthlyStatisticsActivity;
import com.selleto.found.PersonSelectActivity;
import com.selleto.found.bean.MonthlyStatisticsBean;
import com.selleto.found.mvp.MonthlyStatisticsContract;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.authentic.UserHelper;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月度统计界面
 */
public class MonthlyStatisticsFragment extends BaseFragment implements MonthlyStatisticsContract.View {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_documentary_statistical;
    }

    @Override
    public void initVariable() {
        // Created here, before initView, because initView hands this list to the row Adapter; the
        // presenter is only created when absent, so repeated calls keep the same instance and its
        // filters.
        datalist = new ArrayList<>();
        if (monthlyStatisticsPresenter == null) {
            monthlyStatisticsPresenter = new MonthlyStatisticsPresenter(this);
        }
    }

    /**
     * Initial backing list for the row Adapter; later updates go through the adapter's replaceData
     * and addData.
     */
    List<MonthlyStatisticsBean.DataBean> datalist;
    PullableListView lv_list;
    PullToRefreshLayout prl_content;
    /**
     * Header view holding the year, month and filter controls; it is added to lv_list as its first
     * position.
     */
    View timepick;
    HeaderHolder headerHolder;
    Adapter adapter;
    MonthlyStatisticsPresenter monthlyStatisticsPresenter;
    CelueAdapter celueAdapter;

    LinearLayout timepick_top_ll;
    TextView tv_select_name;
    /**
     * Kept alongside the label; setting it also reveals the person row that the header hides at
     * start-up.
     */
    private String selectUserName;//选择的负责人
    private int selectUserId;

    /**
     * Needs initView to have run first, since tv_select_name and timepick_top_ll are only assigned
     * in the HeaderHolder constructor.
     */
    public void setSelectUserName(String name) {
        this.selectUserName = name;
        tv_select_name.setText(name);
        timepick_top_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the id in the presenter; like the region setters below it does not reload, so
     * setStartSearch is called after the filters are set.
     */
    public void setSelectUserId(int id) {
        this.selectUserId = id;
        monthlyStatisticsPresenter.setSearch_user_id(selectUserId);
    }

    public void setProvinceId(int provinceId) {
        monthlyStatisticsPresenter.setProvinceId(provinceId);
    }

    public void setCityId(int cityId) {
        monthlyStatisticsPresenter.setCityId(cityId);
    }

    public void setZuid(int zuid) {
        monthlyStatisticsPresenter.setZuid(zuid);
    }

    public void setMdId(int mdId) {
        monthlyStatisticsPresenter.setMdId(mdId);
    }

    /**
     * Runs the presenter search with whatever filters have been pushed through the setters above.
     */
    public void setStartSearch() {
        monthlyStatisticsPresenter.startSearch();
    }

    @Override
    public void initView() {
        // The header layout is inflated with a null parent, so it gets no layout params from the
        // list until addHeaderView attaches it.
        timepick = getActivity().getLayoutInflater().inflate(R.layout.timepick, null);
        lv_list = (PullableListView) findView(R.id.lv_list);
        prl_content = (PullToRefreshLayout) findView(R.id.prl_content);
        // Must run before the adapter is set, so the header is registered first and sits at list
        // position 0.
        initHeader();
        adapter = new Adapter(getActivity(), datalist);
        lv_list.setAdapter(adapter);
        prl_content = (PullToRefreshLayout) findView(R.id.prl_content);
        // Labels for each pull-down and pull-up state come from another module's string resources.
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
        prl_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "刷新了");
                // Pull-down goes through the presenter's start(); the matching result arrives in
                // loadRefreshDate, which replaces all rows.
                monthlyStatisticsPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "加载更多");
                // Pull-up asks the presenter for more rows; they arrive in loadDate and are
                // appended.
                monthlyStatisticsPresenter.loadDate(1);
            }
        });
        // Fetches the filter options; the result lands in loadCelueResult, which fills
        // celueAdapter built by the header.
        monthlyStatisticsPresenter.loadCelue();

    }

    /**
     * Builds HeaderHolder from the inflated view and registers that view as the list header, so
     * data rows start at list position 1.
     */
    private void initHeader() {
        timepick = getActivity().getLayoutInflater().inflate(R.layout.timepick, null);
        headerHolder = new HeaderHolder(timepick);
        lv_list.addHeaderView(timepick);
    }


    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void loadCelueResult(List<DocumentaryListResponse.DataBean> datas) {
        // Prepends a synthetic "全部" option with id "0", checked by default. When tapped, its id
        // parses to 0, the same value the click handler sends for an empty id. The passed list is
        // changed in place before being handed to the adapter.
        DocumentaryListResponse.DataBean dataBean = new DocumentaryListResponse.DataBean();
        dataBean.id = "0";
        dataBean.name = "全部";
        dataBean.isCheck = true;
        datas.add(0, dataBean);
        celueAdapter.replaceData(datas);
    }

    /**
     * True until the first non-null refresh result, so the automatic scroll in loadRefreshDate
     * happens at most once.
     */
    private boolean isFirst = true;

    @Override
    public void loadRefreshDate(List<MonthlyStatisticsBean.DataBean> data) {
        // Stops both indicators first, so even a null result leaves the list out of its loading
        // state.
        onLoadSuccess();
        if (data != null) {
            adapter.replaceData(data);
            if (data.size() > 0) {
                if (isFirst) {
                    // Position 0 is the header, so selecting 1 scrolls the first data row to the
                    // top and pushes the date picker out of view. isFirst is cleared even when the
                    // list is empty, so an empty first result means no later refresh will scroll.
                    lv_list.setSelection(1);
                }
            }
            isFirst = false;
        }

    }

    @Override
    public void loadDate(List<MonthlyStatisticsBean.DataBean> data) {
        // Load-more path: rows are appended to the existing data rather than replacing it.
        onLoadSuccess();
        if (data != null) {
            adapter.addData(data);
        }
    }

    protected void onLoadSuccess() {
        // Closes both the refresh and the load-more indicator whichever one started, because the
        // same finish is shared by every callback.
        hindLoadingDialog();
        if (prl_content != null) {
            prl_content.refreshFinish(0);
            prl_content.loadmoreFinish(0);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Used on error or notice paths to end the loading state; the message itself is not
        // displayed here.
        onLoadSuccess();
    }

    /**
     * Binds one statistics row per DataBean; each count view opens a detail list of the ids behind
     * that number.
     */
    class Adapter extends CommonAdapter<MonthlyStatisticsBean.DataBean> {

        public Adapter(Context context, List<MonthlyStatisticsBean.DataBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_statistical;
        }

        @Override
        public void bindData(ViewHolder holder, MonthlyStatisticsBean.DataBean item) {
            // Only the first data row shows the ll_top block, so it appears once above all rows.
            if (holder.getmPosition() == 0) {
                holder.setVisibility(R.id.ll_top, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ll_top, View.GONE);
            }
            TextView tv_step = (TextView) holder.getView(R.id.tv_step);
            TextView tv_strategy = (TextView) holder.getView(R.id.tv_strategy);
            TextView tv_new_dynamic = (TextView) holder.getView(R.id.tv_new_dynamic);
            TextView tv_add_dynamic = (TextView) holder.getView(R.id.tv_add_dynamic);
            TextView tv_dead = (TextView) holder.getView(R.id.tv_dead);
            // Appending "" turns each value into a String, so setText never receives an int, which
            // Android would read as a resource id.
            tv_step.setText(item.progress + "");
            // The celue label is hidden when empty; otherwise it is shown in parentheses after the
            // step.
            if (TextUtils.isEmpty(item.celue)) {
                tv_strategy.setVisibility(View.GONE);
            } else {
                tv_strategy.setVisibility(View.VISIBLE);
                tv_strategy.setText("(" + item.celue + ")");
            }

            tv_new_dynamic.setText(item.zhuangtai + "");
            tv_add_dynamic.setText(item.dongtai + "");
            tv_dead.setText(item.sidan + "");
            // Each count view checks its matching id string. When that string is empty it shows a
            // "暂无数据" toast and does not navigate.
            tv_new_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.zhuangtaiIds)) {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity("最新状态", item.zhuangtaiIds);
                }
            });
            tv_add_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.dongtaiIds)) {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity("新增动态", item.dongtaiIds);
                }
            });
            tv_dead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.sidanIds)) {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity("死单", item.sidanIds);
                }
            });
        }

        /**
         * Passes the title, the header's current Year and Month, and the id string to
         * MonthlyStatisticsActivity. Year and Month are read at click time, so they follow the
         * latest header choice rather than the one active when the row was bound.
         */
        private void startActivity(String title, String ids) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("year", Year);
            bundle.putString("month", Month);
            bundle.putString("ids", ids);
            Launcher.openActivity(getActivity(), MonthlyStatisticsActivity.class, bundle);
        }
    }

    /**
     * Wires the header controls: year stepping, twelve month views plus "all", the celue filter
     * grid and the person picker. Each choice is copied into Year/Month and into the presenter.
     */
    class HeaderHolder implements View.OnClickListener {
        LinearLayout ll_last;
        LinearLayout ll_next;
        TextView tv_year;
        TextView tvAll;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView tv9;
        TextView tv10;
        TextView tv11;
        TextView tv12;
        RecyclerView celue_rv;
        /**
         * Month views in calendar order, so index 0 is January; this lets Calendar.MONTH index it
         * directly.
         */
        List<TextView> textViewList;
        private int year;
        /**
         * The month view that is currently selected; exactly one view holds the selected state at
         * a time.
         */
        private TextView currentTv;

        HeaderHolder(View view) {
            ll_last = (LinearLayout) view.findViewById(R.id.ll_last);
            ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            tv1 = (TextView) view.findViewById(R.id.tv_1);
            tv2 = (TextView) view.findViewById(R.id.tv_2);
            tv3 = (TextView) view.findViewById(R.id.tv_3);
            tv4 = (TextView) view.findViewById(R.id.tv_4);
            tv5 = (TextView) view.findViewById(R.id.tv_5);
            tv6 = (TextView) view.findViewById(R.id.tv_6);
            tv7 = (TextView) view.findViewById(R.id.tv_7);
            tv8 = (TextView) view.findViewById(R.id.tv_8);
            tv9 = (TextView) view.findViewById(R.id.tv_9);
            tv10 = (TextView) view.findViewById(R.id.tv_10);
            tv11 = (TextView) view.findViewById(R.id.tv_11);
            tv12 = (TextView) view.findViewById(R.id.tv_12);

            celue_rv = (RecyclerView) view.findViewById(R.id.celue_rv);
            textViewList = new ArrayList<>();
            textViewList.add(tv1);
            textViewList.add(tv2);
            textViewList.add(tv3);
            textViewList.add(tv4);
            textViewList.add(tv5);
            textViewList.add(tv6);
            textViewList.add(tv7);
            textViewList.add(tv8);
            textViewList.add(tv9);
            textViewList.add(tv10);
            textViewList.add(tv11);
            textViewList.add(tv12);

            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            tv5.setOnClickListener(this);
            tv6.setOnClickListener(this);
            tv7.setOnClickListener(this);
            tv8.setOnClickListener(this);
            tv9.setOnClickListener(this);
            tv10.setOnClickListener(this);
            tv11.setOnClickListener(this);
            tv12.setOnClickListener(this);
            tvAll.setOnClickListener(this);
            // Calendar.MONTH is zero-based, so in March it returns 2 and textViewList.get(2) picks
            // tv3, which matches because the list starts with tv1.
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            tv_year.setText(year + "年");
            currentTv = textViewList.get(month);
            currentTv.setSelected(true);
            // Year and Month come from the label text with the 年 or 月 suffix removed; for example,
            // a label reading 3月 gives Month "3".
            Year = tv_year.getText().toString().replace("年", "");
            Month = currentTv.getText().toString().replace("月", "");
            // This runs inside the constructor, so the presenter must already exist, which
            // initVariable guarantees.
            monthlyStatisticsPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            // The flex layout places filter chips in rows and wraps them onto new lines as space
            // runs out.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setAlignItems(AlignItems.STRETCH);
            celue_rv.setLayoutManager(manager);
            celueAdapter = new CelueAdapter();
            celue_rv.setAdapter(celueAdapter);
            celueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single choice: all items are unchecked, then only the tapped one is checked
                    // before the redraw.
                    for (DocumentaryListResponse.DataBean item : celueAdapter.getData()
                            ) {
                        item.isCheck = false;
                    }
                    DocumentaryListResponse.DataBean dataBean = celueAdapter.getData().get(position);
                    dataBean.isCheck = true;
                    celueAdapter.notifyDataSetChanged();
                    // An empty id is sent as 0, the same value as the "全部" option. A non-numeric
                    // id would make Integer.parseInt throw NumberFormatException.
                    if (TextUtils.isEmpty(dataBean.id)) {
                        monthlyStatisticsPresenter.setcelue_Id(0);
                    } else {
                        monthlyStatisticsPresenter.setcelue_Id(Integer.parseInt(dataBean.id));
                    }
                }
            });

            timepick_top_ll = (LinearLayout) view.findViewById(R.id.timepick_top_ll);
            tv_select_name = (TextView) view.findViewById(R.id.tv_select_name);
            // The person row stays hidden until setSelectUserName reveals it.
            timepick_top_ll.setVisibility(View.GONE);

            tv_select_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonSelectActivity.class);
                    intent.putExtra("userid", "" + UserHelper.getUser().id);
                    // The request goes through the hosting activity with request code 17, so the
                    // result reaches the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, 17);
                }
            });
            ll_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the year changes; the selected month view stays the same, so going back
                    // one year from March still means March.
                    tv_year.setText((--year) + "年");
                    Year = getCurrentYear();
                    Month = getCurrentMonth();
                    monthlyStatisticsPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                }
            });
            ll_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_year.setText((++year) + "年");
                    Year = getCurrentYear();
                    Month = getCurrentMonth();
                    monthlyStatisticsPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                }
            });
        }

        /**
         * Strips the 年 suffix, so a label such as N年 gives "N".
         */
        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            return currentTv.getText().toString().replace("月", "");
        }

        /**
         * Shared by the twelve month views and tvAll. The view clicked becomes currentTv, and
         * Month is taken from its text with any 月 removed.
         */
        @Override
        public void onClick(View view) {
            currentTv.setSelected(false);
            currentTv = (TextView) view;
            currentTv.setSelected(true);
            Year = tv_year.getText().toString().replace("年", "");
            Month = currentTv.getText().toString().replace("月", "");
            monthlyStatisticsPresenter.setMonth(tv_year.getText().toString().replace("年", ""), ((TextView) view).getText().toString().replace("月", ""));
            switch (view.getId()) {
                case R.id.all:
                    break;
                case R.id.tv_1:
                    break;
                case R.id.tv_2:
                    break;
                case R.id.tv_3:
                    break;
                case R.id.tv_4:
                    break;
                case R.id.tv_5:
                    break;
                case R.id.tv_6:
                    break;
                case R.id.tv_7:
                    break;
                case R.id.tv_8:
                    break;
                case R.id.tv_9:
                    break;
                case R.id.tv_10:
                    break;
                case R.id.tv_11:
                    break;
                case R.id.tv_12:
                    break;
            }
        }
    }

    /**
     * Strings without the 年 or 月 suffix, written by HeaderHolder and read by Adapter.startActivity
     * when opening details.
     */
    String Year;
    String Month;

    /**
     * Renders the celue filter chips; the isCheck flag controls the selected state, which the item
     * layout can style.
     */
    class CelueAdapter extends BaseQuickAdapter<DocumentaryListResponse.DataBean, BaseViewHolder> {

        public CelueAdapter() {
            super(R.layout.item_monthlystatistics_celue);
        }

        @Override
        protected void convert(BaseViewHolder holder, DocumentaryListResponse.DataBean item) {
            TextView view = holder.getView(R.id.item_tv);
            // Appending "" turns a null name into the text "null" rather than passing null to
            // setText.
            view.setText(item.name + "");

            // Both branches run so that a recycled holder never keeps the selected state from an
            // earlier item.
            if (item.isCheck) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }
}
