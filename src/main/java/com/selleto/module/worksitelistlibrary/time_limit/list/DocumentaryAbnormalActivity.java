/*
 * Shows a paged list of time-limit exceptions under a header for choosing year, month and delay
 * type, and reloads both the per-type totals and the list when a filter changes. Pull-down,
 * search, region picking, tag clicks, year and month clicks and a returning person selection all
 * call filterRefreshData, which resets pageNo to 0, asks the presenter for totals and then for the
 * first page. The presenter answers through the contract's view methods: showTotal rebuilds the
 * tag row and showDataList replaces or appends adapter rows depending on pageNo. HeaderHolder
 * keeps the year and month that both requests read, so initView builds it before initData starts
 * the first refresh.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.view.stepviewlibrary.StepView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时效监控异常状况
 */
public class DocumentaryAbnormalActivity extends BaseActivity implements DocumentaryAbnormalContract.View {
    /**
     * Request code whose successful result triggers a full reload in onActivityResult.
     */
    private static final int REQUEST_SELECT_PERSON = 17;
    private static final int REQUEST_SELECT_PERSON_FOR_DELAY = 18;

    PullableListView lvList;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    LinearLayout llTimeLimit;
    Adapter adapter;
    HeaderHolder headerHolder;
    CitySelectorFullNetPopup citySelectorPopup;
    CompanyResponse.CompanyBean selectCompany;

    /**
     * Page index sent with the next list request; 0 means the answer replaces the rows, and
     * showDataList increments it after each page, including an empty one.
     */
    int pageNo = 0;
    DocumentaryAbnormalContract.Presenter presenter;

    /**
     * Delay-type totals shown as tags; showTotal clears and refills this same instance so that the
     * tag adapter built over it redraws the new items after notifyDataChanged.
     */
    private List<AbnormalConditionResponse.DataBean.DelayTypeBean> list = new ArrayList<>();
    private TagAdapter<AbnormalConditionResponse.DataBean.DelayTypeBean> tagAdapter;
    /**
     * Id of the chosen delay-type tag sent with every list request; it stays 0 until a tag is
     * clicked, and while it is 0 showTotal checks the first tag.
     */
    private int delayTypeId;
    private String title;
    /**
     * Read from the intent; when non-empty the year, month and tag header row is hidden (see
     * initHeader).
     */
    public String startDate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_documentary_abnormal;
    }

    @Override
    public void initVariable() {
        presenter = new DocumentaryAbnormalContractPresenter(this);
        // The presenter reads its own parameters from the same intent, before any request is made.
        presenter.setIntent(getIntent());
        // A non-empty title gives the top bar a plain title with no search field or region button
        // (see initTitle).
        title = getIntent().getStringExtra("title");
        startDate = getIntent().getStringExtra("startDate");
    }

    @Override
    public void initView() {
        initTitle();
        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        llTimeLimit = (LinearLayout) findView(R.id.ll_time_limit);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        // Pull-down reloads totals and the list from page 0; pull-up only fetches the next page at
        // the current pageNo.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                filterRefreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadList();
            }
        });

        // The wrapping layout lets a pull start only when the list itself can be pulled at that
        // edge.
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

        // The header is added before setAdapter, the order older ListView versions require for
        // addHeaderView.
        initHeader();
        adapter = new Adapter(DocumentaryAbnormalActivity.this, new ArrayList<DocumentaryAbnormalResponse.DataBean>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions count the header view, so clicks on it are ignored and later positions
                // are shifted back by the header count; with one header, position 1 maps to
                // adapter item 0.
                if (position < lvList.getHeaderViewsCount()) {
                    return;
                }
                DocumentaryAbnormalResponse.DataBean data = adapter.getItem(position - lvList.getHeaderViewsCount());
                documentaryOnItemClickListener(data);
            }
        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Without a title the bar offers search, where both searching and clearing reload from
        // page 0, plus a region button.
        if (StringUtils.isEmpty(title)) {
            mTopBar.showFullSearchView(new TopBar.OnSearchListener() {
                @Override
                public void onClearSearch() {
                    filterRefreshData();
                }

                @Override
                public void onSearch(String key) {
                    filterRefreshData();
                }
            });
            mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCityPopupWindow(llTimeLimit, mTopBar);
                }
            });
        }else {
            mTopBar.setText(title);
        }
    }

    private void initHeader() {
        headerHolder = new HeaderHolder(this);
        // The header row is shown only when no start date came with the intent; the header view
        // itself is always added so the tag row's holder exists.
        if (StringUtils.isEmpty(startDate)){
            headerHolder.ll_headview.setVisibility(View.VISIBLE);
        }else {
            headerHolder.ll_headview.setVisibility(View.GONE);
        }
        lvList.addHeaderView(headerHolder.getView());
    }


    public void showCityPopupWindow(View view, View titleBar) {
        // Without a connection a toast is shown and no popup opens.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }

        // An already open popup is dismissed first so the showAsDropDown call below opens it
        // afresh.
        if (citySelectorPopup != null && citySelectorPopup.isShowing()) {
            citySelectorPopup.dismiss();
        }

        // Created once and reused; its listeners are attached only here and keep writing into the
        // presenter and selectCompany on later openings.
        if (citySelectorPopup == null) {
            citySelectorPopup = new CitySelectorFullNetPopup(this, view, UserHelper.getUser().id + "", true);
            citySelectorPopup.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int id, int grade, boolean isSubmit) {
                    // grade picks which presenter setter gets id: 0 province, 1 city, 2 setZuid, 3
                    // setMdId, any other grade sets nothing; for example grade 1 with id 12 calls
                    // setCityId(12).
                    switch (grade) {
                        case 0:
                            presenter.setProvinceId(id);
                            break;
                        case 1:
                            presenter.setCityId(id);
                            break;
                        case 2:
                            presenter.setZuid(id);
                            break;
                        case 3:
                            presenter.setMdId(id);
                            break;
                    }
                    // Intermediate picks only record the id; the reload and dismissal happen only
                    // when isSubmit is true.
                    if (isSubmit) {
                        filterRefreshData();
                        citySelectorPopup.dismiss();
                    }
                }
            });

            citySelectorPopup.setOnSelectedListener(new CitySelectorFullNetPopup.OnSelectedListener() {
                @Override
                public void onCompanySelected(CompanyResponse.CompanyBean bean) {
                    // Choosing a company stores the bean and reloads at once, with no submit flag
                    // involved.
                    selectCompany = bean;
                    filterRefreshData();
                    citySelectorPopup.dismiss();
                }
            });
        }
        citySelectorPopup.showAsDropDown(titleBar);
    }


    @Override
    public void initData() {
        // Starts a refresh on the pull-to-refresh layout, whose onRefresh listener from initView
        // runs filterRefreshData.
        refreshView.autoRefresh();
    }

    public void filterRefreshData() {
        // Resetting pageNo makes the answer to loadList replace the rows instead of appending.
        pageNo = 0;
        // Totals are asked for the header's year and month, so the tag counts follow the same
        // period as the list.
        presenter.getDurationExceptionTotal(headerHolder.getSelectYear(),headerHolder.getSelectMonth());
        loadList();
    }

    private void loadList() {
        // The selected year is passed as the second argument and the selected month as the third,
        // the same order filterRefreshData uses for the totals request.
        int month = headerHolder.getSelectYear();
        int year =  headerHolder.getSelectMonth();
        // Search text and the selected delay type are read afresh on every call, so a pull-up
        // keeps the filters of the last reload.
        presenter.loadList(pageNo,month,year,mTopBar.getFullSearchText(),delayTypeId);
    }
    @Override
    public void showTotal(List<AbnormalConditionResponse.DataBean.DelayTypeBean> delayTypeList) {
        // With delayTypeId 0 the first tag is checked; otherwise each tag is checked only if its
        // id equals delayTypeId, so a type missing from the new totals leaves every tag unchecked.
        list.clear();
        list.addAll(delayTypeList);
        if (list.size() > 0) {
            if (delayTypeId == 0) {
                list.get(0).setCheck(true);
            } else {
                for (AbnormalConditionResponse.DataBean.DelayTypeBean item : list) {
                    item.setCheck(item.getId() == delayTypeId);
                }
            }
        }
        // Builds the tag adapter on first use and afterwards only redraws it from the refilled
        // list.
        bindDocumentaryAbnormalConditionAdapter();
    }

    @Override
    public void showDataList(List<DocumentaryAbnormalResponse.DataBean> list) {
        // Both indicators are finished because this method answers pull-down and pull-up alike.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);

        if (list.size() > 0) {
        } else {
            showToast("没有更多数据");
        }

        // pageNo 0 replaces rows and any higher page appends; after a refresh pageNo becomes 1, a
        // pull-up then asks for page 1, appends it, and pageNo becomes 2.
        if (pageNo < 1) {
            adapter.replaceData(list);
            pageNo++;
        } else {
            adapter.addData(list);
            pageNo++;
        }
    }

    @Override
    public void stopRefresh() {
        // Ends both pull animations without changing rows or pageNo.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void showDelayReasonList(List<DelayReasonResponse.Reason> list) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; only REQUEST_SELECT_PERSON leads to a reload.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {

            case REQUEST_SELECT_PERSON:
                filterRefreshData();
                break;

        }
    }

    @Override
    public void documentaryOnItemClickListener(DocumentaryAbnormalResponse.DataBean data) {

    }
    @Override
    public void showDelayDialog(DocumentaryAbnormalResponse.DataBean item) {

    }

    private void bindDocumentaryAbnormalConditionAdapter() {
        if (tagAdapter == null) {
            // Each tag shows the title followed by the total in full-width parentheses, and its
            // selected look follows the bean's check flag.
            tagAdapter = new TagAdapter<AbnormalConditionResponse.DataBean.DelayTypeBean>(list) {
                @Override
                public View getView(FlowLayout parent, int position, AbnormalConditionResponse.DataBean.DelayTypeBean bean) {
                    View view = LayoutInflater.from(DocumentaryAbnormalActivity.this).inflate(R.layout.layout_abnormal_condition, headerHolder.id_flowlayout, false);
                    TextView textView = (TextView) view.findViewById(R.id.tv_name);
                    textView.setText(bean.getTitle() + "（" + bean.getTotal() + "）");
                    textView.setSelected(bean.isCheck());
                    return view;
                }
            };
            headerHolder.id_flowlayout.setAdapter(tagAdapter);
            // Marks the first tag selected in the flow layout's own selection, matching the
            // default check on item 0; this runs only on the first bind.
            tagAdapter.setSelectedList(0);
            headerHolder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // position indexes the shared list, so the tags stay in the list's order; the
                    // reload requests totals again, and when they arrive through showTotal the
                    // checks are set from the new delayTypeId.
                    AbnormalConditionResponse.DataBean.DelayTypeBean bean = list.get(position);
                    delayTypeId = bean.getId();
                    filterRefreshData();
                    return true;
                }
            });
        } else {
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * Binds one exception row from item_time_limit; since rows are reused, each view whose
     * visibility or text depends on the item is set in both branches below.
     */
    class Adapter extends CommonAdapter<DocumentaryAbnormalResponse.DataBean> {

        public Adapter(Context context, List<DocumentaryAbnormalResponse.DataBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, final DocumentaryAbnormalResponse.DataBean item) {
            // tvHasShoot gets one of two fixed labels: the first when fineid is 0, the second for
            // any other value.
            holder
                    .setText(R.id.tvTime, item.getAddTime())

                    .setText(R.id.tvWorkSiteName, item.getName())
                    .setText(R.id.tvFine1, "延期")
                    .setText(R.id.tvFineUnit, "")
                    .setText(R.id.tvNotDoingDelayFine, "" + item.getFine())
                    .setText(R.id.tvUserName, item.getUsername() + "（" + item.getRolename() + "）")

                    .setImageUrl(R.id.ivWorkSiteLogo, "", ImageLoaderTools.getUserIconImageOptions())
                    .setImageUrl(R.id.ivUserIcon, item.getUserimg(), ImageLoaderTools.getUserIconImageOptions())
                    .setText(R.id.tvNotDoingDelay, item.getFine_explain())
                    .setText(R.id.tvStepName, item.getCelue_detail_name())
                    .setText(R.id.tvDelayDays, "延期" + item.getDelay_day() + "天")
                    .setText(R.id.tvHasShoot, item.getFineid() == 0 ? "（未完成）" : "（已完成）")
                    .setText(R.id.tvTime1, item.getStrRemindDate())
                    .setText(R.id.tvTime2, item.getStrCreateDate())
                    .setText(R.id.tvTime3, item.getStrEndDate())
            ;
            LinearLayout llyHasDoingDelay = (LinearLayout) holder.getView(R.id.llyHasDoingDelay);
            LinearLayout llyNotDoingDelay = (LinearLayout) holder.getView(R.id.llyNotDoingDelay);
            TextView tvDelayDays = (TextView) holder.getView(R.id.tvDelayDays);
            TextView tvDelayDate = (TextView) holder.getView(R.id.tvDelayDate);
            LinearLayout llyHasDoingDelayInfo = (LinearLayout) holder.getView(R.id.llyHasDoingDelayInfo);
            StepView svStatus = (StepView) holder.getView(R.id.svStatus);
            TextView tvTime2 = (TextView) holder.getView(R.id.tvTime2);
            TextView tvTime3 = (TextView) holder.getView(R.id.tvTime3);
            TextView tvFine = (TextView) holder.getView(R.id.tvFine1);

            // The extra delay info block is hidden for every item.
            llyHasDoingDelayInfo.setVisibility(View.GONE);

            // The block showing the fine appears only when the fine is positive; 0 or below hides
            // it.
            if (item.getFine() > 0) {
                llyNotDoingDelay.setVisibility(View.VISIBLE);
            } else {
                llyNotDoingDelay.setVisibility(View.GONE);
            }
            // A positive delay_id shows the delay views, puts the end date in tvDelayDate, sets
            // the step view to 3 and shows the fine button; otherwise the step view sits at 1 and
            // the later times become INVISIBLE, keeping their space in the row.
            if (item.getDelay_id() > 0) {
                llyHasDoingDelay.setVisibility(View.VISIBLE);
                tvDelayDays.setVisibility(View.VISIBLE);
                tvDelayDate.setText(item.getStrEndDate());
                svStatus.setStep(3);
                tvTime2.setVisibility(View.VISIBLE);
                tvTime3.setVisibility(View.VISIBLE);
                tvFine.setVisibility(View.VISIBLE);
            } else {
                llyHasDoingDelay.setVisibility(View.GONE);
                tvDelayDays.setVisibility(View.GONE);
                tvDelayDate.setText("未操作");
                svStatus.setStep(1);
                tvTime2.setVisibility(View.INVISIBLE);
                tvTime3.setVisibility(View.INVISIBLE);
                tvFine.setVisibility(View.GONE);

            }

            // Set on every bind so a reused row passes its current item to showDelayDialog; the
            // button is visible only when delay_id is positive.
            tvFine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelayDialog(item);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_time_limit;
        }
    }

    /**
     * Owns the header view and the selected period, keeping the year only as tvYear's text and the
     * month as currentMonthView, both read back by parsing their labels.
     */
    class HeaderHolder {

        private Context context;
        private View headerView;

        LinearLayout ll_headview;
        LinearLayout llLast;
        TextView tvYear;
        LinearLayout llNext;
        TextView tvMonthAll;
        TextView tvMonth1;
        TextView tvMonth2;
        TextView tvMonth3;
        TextView tvMonth4;
        TextView tvMonth5;
        TextView tvMonth6;
        TextView tvMonth7;
        TextView tvMonth8;
        TextView tvMonth9;
        TextView tvMonth10;
        TextView tvMonth11;
        TextView tvMonth12;
        RelativeLayout rlSetDate;
        TagFlowLayout id_flowlayout;

        /**
         * The twelve month views in calendar order, so index i is month i+1 and matches
         * Calendar.MONTH, which counts from 0; tvMonthAll is not in it.
         */
        private List<TextView> monthViewList;

        /**
         * The single month view marked selected; getSelectMonth parses its label, and it may also
         * be tvMonthAll.
         */
        private TextView currentMonthView;

        HeaderHolder(Context context) {
            this.context = context;
            headerView = View.inflate(context, R.layout.header_documentary_abnormal, null);
            ll_headview = (LinearLayout) headerView.findViewById(R.id.ll_headview);
            llLast = (LinearLayout) headerView.findViewById(R.id.ll_last);
            tvYear = (TextView) headerView.findViewById(R.id.tv_year);
            llNext = (LinearLayout) headerView.findViewById(R.id.ll_next);
            rlSetDate = (RelativeLayout) headerView.findViewById(R.id.rl_set_date);
            tvMonthAll = (TextView) headerView.findViewById(R.id.tv_month_all);
            tvMonth1 = (TextView) headerView.findViewById(R.id.tv_month_1);
            tvMonth2 = (TextView) headerView.findViewById(R.id.tv_month_2);
            tvMonth3 = (TextView) headerView.findViewById(R.id.tv_month_3);
            tvMonth4 = (TextView) headerView.findViewById(R.id.tv_month_4);
            tvMonth5 = (TextView) headerView.findViewById(R.id.tv_month_5);
            tvMonth6 = (TextView) headerView.findViewById(R.id.tv_month_6);
            tvMonth7 = (TextView) headerView.findViewById(R.id.tv_month_7);
            tvMonth8 = (TextView) headerView.findViewById(R.id.tv_month_8);
            tvMonth9 = (TextView) headerView.findViewById(R.id.tv_month_9);
            tvMonth10 = (TextView) headerView.findViewById(R.id.tv_month_10);
            tvMonth11 = (TextView) headerView.findViewById(R.id.tv_month_11);
            tvMonth12 = (TextView)headerView.findViewById(R.id.tv_month_12);
            id_flowlayout = (TagFlowLayout)headerView.findViewById(R.id.id_flowlayout);

            monthViewList = new ArrayList<>();
            monthViewList.add(tvMonth1);
            monthViewList.add(tvMonth2);
            monthViewList.add(tvMonth3);
            monthViewList.add(tvMonth4);
            monthViewList.add(tvMonth5);
            monthViewList.add(tvMonth6);
            monthViewList.add(tvMonth7);
            monthViewList.add(tvMonth8);
            monthViewList.add(tvMonth9);
            monthViewList.add(tvMonth10);
            monthViewList.add(tvMonth11);
            monthViewList.add(tvMonth12);

            Calendar calendar = Calendar.getInstance();

            // Calendar.MONTH is zero-based, so it indexes monthViewList directly; in June it is 5
            // and selects tvMonth6.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            tvYear.setText(year + "年");

            currentMonthView = monthViewList.get(month);
            currentMonthView.setSelected(true);

            // Disables the next-year arrow and the current year's later months before any click
            // can reach them.
            refreshMonthViewState();

            llLast.setOnClickListener(onChangeYear);
            llNext.setOnClickListener(onChangeYear);
            tvMonthAll.setOnClickListener(onChangeMonth);
            // tvMonthAll shares the month listener, so it is selected and deselected the same way
            // as the twelve months.
            for (TextView item : monthViewList) {
                item.setOnClickListener(onChangeMonth);
            }

        }

        View.OnClickListener onChangeYear = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The year exists only in the label, so the part before 年 is parsed and written
                // back one lower or one higher; for N年 the last arrow gives N-1年.
                String year = tvYear.getText().toString().split("年")[0];

                if (view.getId() == R.id.ll_last) {
                    tvYear.setText((Integer.parseInt(year) - 1) + "年");
                } else if (view.getId() == R.id.ll_next) {
                    tvYear.setText((Integer.parseInt(year) + 1) + "年");
                }

                // Refreshing the state first can move the selection back to the current month on
                // entering the current year, so the reload uses a month that is enabled.
                refreshMonthViewState();
                filterRefreshData();
            }
        };

        View.OnClickListener onChangeMonth = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deselecting the old view first keeps exactly one month view selected.
                currentMonthView.setSelected(false);
                currentMonthView = (TextView) view;
                currentMonthView.setSelected(true);
                filterRefreshData();
            }
        };

        public int getSelectYear() {
            // Strips 年 from the year label and parses the rest, the inverse of how onChangeYear
            // writes it.
            return StringUtils.parseInt(tvYear.getText().toString().replace("年", ""));
        }

        public int getSelectMonth() {
            // Strips 月 from the selected view's label and parses the rest, so a label 3月 gives 3.
            return StringUtils.parseInt(currentMonthView.getText().toString().replace("月", ""));
        }

        public View getView() {
            return headerView;
        }

        /**
         * 刷新月份状态
         */
        private void refreshMonthViewState() {
            // An earlier year enables the next arrow and every month, the current year disables
            // the next arrow and every month after today's, and a later year matches neither
            // branch and leaves the states as they were.
            Calendar calendar = Calendar.getInstance();

            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);

            if (getSelectYear() < currentYear) {
                llNext.setEnabled(true);
                for (TextView item : monthViewList) {
                    item.setEnabled(true);
                }
            } else if (getSelectYear() == currentYear) {
                llNext.setEnabled(false);
                // With today's month at index 3, indices 0 to 3 stay enabled and 4 to 11 are
                // disabled.
                for (int i = 0; i < monthViewList.size(); i++) {
                    monthViewList.get(i).setEnabled(i <= currentMonth);
                }
                // a month after the current one is disabled, so fall back to the current month
                if (monthViewList.indexOf(currentMonthView) > currentMonth) {
                    // Reached only for a month view in the list; tvMonthAll has index -1 there and
                    // keeps its selection.
                    currentMonthView.setSelected(false);
                    currentMonthView = monthViewList.get(currentMonth);
                    currentMonthView.setSelected(true);
                }
            }
        }
    }

}
