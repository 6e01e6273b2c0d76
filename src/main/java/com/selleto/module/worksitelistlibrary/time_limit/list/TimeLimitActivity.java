/*
 * A paged list screen of step-delay records, filtered by year and month, delay status, delay
 * direction, reason, company or region, one chosen person, search text and an optional date range
 * and record id passed in by the caller. Every filter change goes through filterRefreshData, which
 * resets pageNo to 0, asks the presenter for per-category totals and then for the first page;
 * pulling up calls loadList with the current pageNo. The presenter answers through the
 * TimeLimitContract.View callbacks: showTotal and showDelayReasonList fill the header, and
 * showDataList replaces or appends rows. A row's fine text opens a delay dialog, and a successful
 * delay refreshes the list.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayJiluActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;
import com.selleto.view.stepviewlibrary.StepView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the contract's view, so the presenter created in initVariable calls back into this
 * activity on each result.
 */
public class TimeLimitActivity extends BaseActivity implements TimeLimitContract.View {

    PullToRefreshLayout refreshView;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    LinearLayout llTimeLimit;
    /**
     * Next page to request; 0 means the first page. It is reset by filterRefreshData and advanced
     * only by showDataList after a non-empty page.
     */
    int pageNo = 0;
    /**
     * Holds the header's filter widgets, which every query reads its year, month, status,
     * direction and reason from.
     */
    HeaderHolder headerHolder;
    Adapter adapter;
    TimeLimitContract.Presenter presenter;
    CitySelectorFullNetPopup citySelectorPopup;
    /**
     * Company picked in the city popup; null means no company filter, which queries send as an
     * empty string.
     */
    CompanyResponse.CompanyBean selectCompany;
    private static final int REQUEST_SELECT_PERSON = 17;
    /**
     * Separate from REQUEST_SELECT_PERSON so onActivityResult can tell a list filter pick from a
     * pick made inside the delay dialog.
     */
    private static final int REQUEST_SELECT_PERSON_FOR_DELAY = 18;
    StepDelayDialogHelper stepDelayDialogHelper;
    /**
     * Result of the person picker; only the first entry's userId is used as a filter, and null or
     * empty means no person filter (0).
     */
    ArrayList<PersonListResponse.UserListBean> selectedPersons;
    //外部传入的查询条件
    public String startDate;
    /**
     * Like startDate, read from the launching intent and passed unchanged to every list query; a
     * non-empty startDate also hides the header's date and filter block.
     */
    public String endDate;
    /**
     * Defaults to 0 when the intent carries no "jumpJJid" extra.
     */
    public int jumpJJid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_time_limit;
    }

    @Override
    public void initVariable() {
        // The presenter must exist before initView and initData, which both call into it.
        presenter = new TimeLimitContractPresenter(this);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        jumpJJid = getIntent().getIntExtra("jumpJJid", 0);
    }

    @Override
    public void initView() {

        initTitle();

        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        llTimeLimit = (LinearLayout) findView(R.id.ll_time_limit);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // Pull-down starts a fresh query from page 0, while pull-up only fetches the page after
        // the rows already shown.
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
        // The outer layout decides whether a pull gesture may start by asking the list whether it
        // is scrolled to its top or bottom.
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

        // The header is added before the adapter is set, so it sits above the rows and counts in
        // the list's positions.
        initHeader();

        adapter = new Adapter(this, new ArrayList<TimeLimitResponse.TimeLimit>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header view, so taps on it are ignored and the rest are
                // shifted; with one header, position 3 maps to adapter item 2.
                if (position < lvList.getHeaderViewsCount()) {
                    return;
                }
                TimeLimitResponse.TimeLimit item = adapter.getItem(position - lvList.getHeaderViewsCount());
                Intent intent = new Intent(TimeLimitActivity.this, ProjectDelayDetailActivity.class);
                intent.putExtra("EXTRA_JJID", item.JJID);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initTitle() {
        // Both clearing and submitting the search restart from page 0; loadList reads the text
        // back from mTopBar.getFullSearchText.
        mTopBar.showFullSearchView(new TopBar.OnSearchListener() {
            @Override
            public void onClearSearch() {
                filterRefreshData();
            }

            @Override
            public void onSearch(String content) {
                filterRefreshData();
            }
        });
        super.initTitle();

        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region and company picker below the top bar, anchored to the content
                // layout.
                showCityPopupWindow(llTimeLimit, mTopBar);
            }
        });

        mTopBar.addRightBtn(com.selleto.lib.common.R.mipmap.common_btn_head_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed in so the picker can show it, and the result
                // comes back in onActivityResult under REQUEST_SELECT_PERSON.
                Intent intent = new Intent(TimeLimitActivity.this, SelectPersonActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_SELECTED_USER", selectedPersons);
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }
        });
    }

    private void initHeader() {
        headerHolder = new HeaderHolder(this);
        // When a start date was passed in, the date and filter block is hidden and the passed-in
        // range is used in its place.
        if(StringUtils.isEmpty(startDate)){
            headerHolder.ll_headview.setVisibility(View.VISIBLE);
        }else{
            headerHolder.ll_headview.setVisibility(View.GONE);
        }
        lvList.addHeaderView(headerHolder.getView());
    }

    public void showCityPopupWindow(View anchorView, View topBar) {
        // The picker loads its data over the network, so without a connection only a message is
        // shown.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
            return;
        }
        // A popup already on screen is dismissed first, then shown again below the top bar.
        if (citySelectorPopup != null && citySelectorPopup.isShowing()) {
            citySelectorPopup.dismiss();
        }
        // Created once and reused, so the listeners below are attached only on first use and keep
        // pointing at the same presenter.
        if (citySelectorPopup == null) {

            citySelectorPopup = new CitySelectorFullNetPopup(this, anchorView,
                    UserHelper.getUser().id + "",
                    true);

            citySelectorPopup.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int id, int type, boolean isLast) {

                    // type: 0 省, 1 市, 2 区域, 3 门店
                    switch (type) {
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

                    // Intermediate levels only store their id in the presenter; the query runs and
                    // the popup closes only when the picked level is the last one.
                    if (isLast) {
                        filterRefreshData();
                        citySelectorPopup.dismiss();
                    }
                }
            });
            citySelectorPopup.setOnSelectedListener(new CitySelectorFullNetPopup.OnSelectedListener() {
                @Override
                public void onCompanySelected(CompanyResponse.CompanyBean companyBean) {
                    // A company pick replaces any earlier one and applies at once, without waiting
                    // for a last level.
                    selectCompany = companyBean;
                    filterRefreshData();
                    citySelectorPopup.dismiss();
                }
            });
        }

        citySelectorPopup.showAsDropDown(topBar);

    }

    @Override
    public void initData() {
        // Null here means no row is involved; the fine link in each row passes its own item
        // instead.
        presenter.getDelayReason(null);
        refreshView.autoRefresh();
    }

    public void filterRefreshData() {
        // Resetting first makes showDataList treat the answer as page one and replace the rows
        // rather than append.
        pageNo = 0;
        // Totals are requested with the same status, direction, person, company, date and reason
        // filters, so the counts in the header match the list.
        presenter.getDurationExceptionTotal(headerHolder.getSelectDelayAttribute(),
                headerHolder.getSelectDelayTypeId(),
                getDelayUserId(),
                selectCompany == null ? "" : selectCompany.userId + "",
                headerHolder.getSelectYear(),
                headerHolder.getSelectMonth(),
                headerHolder.getSelectDelayReasonId());
        loadList();
    }

    private void loadList() {
        int year = headerHolder.getSelectYear();
        int month = headerHolder.getSelectMonth();
        int delayAttribute = headerHolder.getSelectDelayAttribute();
        int delayTypeId = headerHolder.getSelectDelayTypeId();
        int reasonId = headerHolder.getSelectDelayReasonId();
        // Same rule as getDelayUserId: the first selected person's userId, or 0 when none is
        // selected.
        int delayUserId = RuleUtils.isEmptyList(selectedPersons) ? 0 : selectedPersons.get(0).userId;
        // The company filter is the selected company's userId as a string, or "" when none is
        // selected.
        presenter.loadList(pageNo, year, month, delayAttribute, delayTypeId, reasonId, selectCompany == null ? "" : selectCompany.userId + "", mTopBar.getFullSearchText(), delayUserId,startDate,endDate,jumpJJid);
    }

    /**
     * Returns the first selected person's userId, or 0 when the list is null or empty.
     */
    private int getDelayUserId() {
        if (!RuleUtils.isEmptyList(selectedPersons)) {
            return selectedPersons.get(0).userId;
        }
        return 0;
    }

    @Override
    public void showDelayReasonList(List<DelayReasonResponse.Reason> reasonList) {
        headerHolder.showDelayReasonList(reasonList);
    }

    @Override
    public void showTotal(TotalResponse.DatasBean total) {
        headerHolder.showTotal(total);
    }

    @Override
    public void showDataList(List<TimeLimitResponse.TimeLimit> dataList) {
        // Both pull animations are stopped, whether the page came from a refresh or a load-more.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);

        // An empty result leaves pageNo unchanged. As a first page it empties the rows; as a later
        // page it leaves them.
        if (dataList.size() <= 0) {
            showToast("没有更多数据");
            // An empty first page still replaces the adapter's rows, so old results do not stay
            // under a new filter.
            if (pageNo < 1) {
                adapter.replaceData(dataList);
            }
            return;
        }
        // Worked example: a fresh query returns 20 rows, which replace the list, and pageNo
        // becomes 1; a load-more returns 20 more, which are appended, and pageNo becomes 2; an
        // empty answer after that only shows the toast.
        if (pageNo < 1) {
            adapter.replaceData(dataList);
            pageNo++;
        } else {
            adapter.addData(dataList);
            pageNo++;
        }
    }

    @Override
    public void showDelayDialog(TimeLimitResponse.TimeLimit item, List<DelayReasonResponse.Reason> reasonList) {
        // The dialog helper takes a StepRemind, so the row's end date, step name and type name are
        // copied into one.
        StepRemindResponse.StepRemind step = new StepRemindResponse.StepRemind();
        step.ShotDate = item.StrEndDate;
        step.PhotosName = item.PhotosName;
        step.TypeName = item.TypeName;

        stepDelayDialogHelper = new StepDelayDialogHelper(this, step, reasonList);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onSelectPerson() {
                // This picker is a different SelectPersonActivity from the filter picker, and it
                // is scoped to the row's record through EXTRA_JJ_ID.
                Intent intent = new Intent(TimeLimitActivity.this, com.selleto.module.videoworksitelibrary.shootpage.main.SelectPersonActivity.class);
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(Integer.valueOf(item.JJID)));
                startActivityForResult(intent, REQUEST_SELECT_PERSON_FOR_DELAY);
            }

            @Override
            public void onConfirm(String startDate, DelayReasonResponse.Reason reason, GroupMemberResponse.Member selectPerson, String content) {
                // The dialog supplies the chosen start date, reason, person and remark, and the
                // row supplies the folder and record ids.
                presenter.delayStep(item.PhotosFolderId, item.DEID, startDate, reason, selectPerson, content);
            }
        });
        stepDelayDialogHelper.show();
    }

    @Override
    public void stopRefresh() {
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void delaySuccess() {
        // Uses the helper created in showDelayDialog, then reloads so the row shows its new delay
        // state.
        stepDelayDialogHelper.dismiss();
        refreshView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, which keeps both the filter and the dialog's choice as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_PERSON:
                // A new person filter applies at once and restarts from page 0.
                selectedPersons = data.getParcelableArrayListExtra("EXTRA_RESULT_USER");
                filterRefreshData();
                break;

            case REQUEST_SELECT_PERSON_FOR_DELAY:
                GroupMemberResponse.Member selectPerson = data.getParcelableExtra("SELECT_RESULT");
                // Relies on stepDelayDialogHelper set by showDelayDialog, since that request is
                // only started from the dialog's onSelectPerson.
                stepDelayDialogHelper.setSelectPerson(selectPerson);
                break;
        }
    }

    /**
     * Owns the list header and turns its widgets into the filter values that queries read back
     * through the getSelect methods.
     */
    class HeaderHolder {
        private Context context;
        private View headerView;

        LinearLayout ll_headview;
        LinearLayout llLast;
        TextView tvYear;
        LinearLayout llNext;
        RelativeLayout rlSetDate;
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
        RadioButton rbDelayStatus0;
        RadioButton rbDelayStatus1;
        RadioButton rbDelayStatus2;
        RadioButton rbDelayStatus3;
        RadioGroup rgDelayStatus;
        RadioButton rbDelayTime0;
        RadioButton rbDelayTime1;
        RadioButton rbDelayTime2;
        RadioGroup rgDelayTime;
        Spinner spReason;

        /**
         * The one month view marked selected; getSelectMonth reads the month from its text.
         */
        private TextView currentMonthView;
        /**
         * Index i holds the view for month i+1, which lets Calendar's zero-based month index into
         * it directly.
         */
        private List<TextView> monthViewList;
        /**
         * 延期原因
         */
        private List<DelayReasonResponse.Reason> delayReasons;


        HeaderHolder(Context ctx) {
            this.context = ctx;
            headerView = View.inflate(ctx, R.layout.header_time_limit, null);
            ll_headview=(LinearLayout) headerView.findViewById(R.id.ll_headview);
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
            tvMonth12 = (TextView) headerView.findViewById(R.id.tv_month_12);
            rbDelayStatus0 = (RadioButton) headerView.findViewById(R.id.rbDelayStatus_0);
            rbDelayStatus1 = (RadioButton) headerView.findViewById(R.id.rbDelayStatus_1);
            rbDelayStatus2 = (RadioButton) headerView.findViewById(R.id.rbDelayStatus_2);
            rbDelayStatus3 = (RadioButton) headerView.findViewById(R.id.rbDelayStatus_3);
            rgDelayStatus = (RadioGroup) headerView.findViewById(R.id.rgDelayStatus);
            rbDelayTime0 = (RadioButton) headerView.findViewById(R.id.rbDelayTime_0);
            rbDelayTime1 = (RadioButton) headerView.findViewById(R.id.rbDelayTime_1);
            rbDelayTime2 = (RadioButton) headerView.findViewById(R.id.rbDelayTime_2);
            rgDelayTime = (RadioGroup) headerView.findViewById(R.id.rgDelayTime);
            spReason = (Spinner) headerView.findViewById(R.id.spReason);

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

            Calendar nowDate = Calendar.getInstance();
            int month = nowDate.get(Calendar.MONTH);
            int year = nowDate.get(Calendar.YEAR);

            tvYear.setText(year + "年");
            // Calendar.MONTH is zero-based, so in March it is 2 and selects tvMonth3.
            currentMonthView = monthViewList.get(month);
            currentMonthView.setSelected(true);

            // Disables the months after the current one and the next-year button, as the header
            // starts on the current year.
            refreshMonthViewState();

            // Each change of status or direction reruns the full query from page 0.
            rgDelayStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    filterRefreshData();
                }
            });
            rgDelayTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    filterRefreshData();
                }
            });

            // Both arrows share one listener, which tells them apart by view id.
            llLast.setOnClickListener(onChangeYear);
            llNext.setOnClickListener(onChangeYear);

            tvMonthAll.setOnClickListener(onChangeMonth);
            for (TextView textView : monthViewList) {
                textView.setOnClickListener(onChangeMonth);
            }

        }

        public int getSelectYear() {
            // The year is kept only as the label's text, so it is read back by removing the year
            // suffix and parsing the rest.
            return StringUtils.parseInt(tvYear.getText().toString().replace("年", ""));
        }

        public int getSelectMonth() {
            return StringUtils.parseInt(currentMonthView.getText().toString().replace("月", ""));
        }

        public int getSelectDelayTypeId() {
            // Returns the position of the checked button among the group's children, not its view
            // id; with the first child checked this is 0.
            return rgDelayStatus.indexOfChild(rgDelayStatus.findViewById(rgDelayStatus.getCheckedRadioButtonId()));
        }

        public int getSelectDelayAttribute() {
            // Same as getSelectDelayTypeId, for the delay direction group.
            return rgDelayTime.indexOfChild(rgDelayTime.findViewById(rgDelayTime.getCheckedRadioButtonId()));
        }

        public int getSelectDelayReasonId() {
            // The value comes from the spinner adapter's getItemId, so 0 stands for the prompt
            // entry and any other value is a reason Id.
            return (int) spReason.getSelectedItemId();
        }

        View.OnClickListener onChangeYear = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the year out of the label, then writes it back one lower or one higher.
                String currentYearString = tvYear.getText().toString().split("年")[0];
                if (v.getId() == R.id.ll_last) {
                    tvYear.setText(Integer.parseInt(currentYearString) - 1 + "年");
                } else if (v.getId() == R.id.ll_next) {
                    tvYear.setText(Integer.parseInt(currentYearString) + 1 + "年");
                }

                // Month limits are updated before the query, so a month later than allowed is
                // moved back first and the query uses the corrected month.
                refreshMonthViewState();
                filterRefreshData();
            }
        };

        /**
         * 刷新月份选择状态
         */
        private void refreshMonthViewState() {

            Calendar nowDate = Calendar.getInstance();
            int nowYear = nowDate.get(Calendar.YEAR);
            int nowMonth = nowDate.get(Calendar.MONTH);

            // For a past year every month and the next-year arrow are enabled; a later year
            // changes nothing here.
            if (getSelectYear() < nowYear) {
                llNext.setEnabled(true);
                for (TextView view : monthViewList) {
                    view.setEnabled(true);
                }

            } else if (getSelectYear() == nowYear) {
                // In the current year, months after the current one are disabled and the next
                // arrow is off, so no later year can be reached.
                llNext.setEnabled(false);
                for (int i = 0; i < monthViewList.size(); i++) {
                    monthViewList.get(i).setEnabled(i <= nowMonth);
                }
                // Example: in March (index 2), with December of last year selected (index 11),
                // going forward moves the selection to March.
                if (monthViewList.indexOf(currentMonthView) > nowMonth) {
                    currentMonthView.setSelected(false);
                    currentMonthView = monthViewList.get(nowMonth);
                    currentMonthView.setSelected(true);
                }
            }

        }

        View.OnClickListener onChangeMonth = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old month loses its selected state before the tapped view takes over, so
                // only one month is marked at a time.
                currentMonthView.setSelected(false);
                currentMonthView = (TextView) v;
                currentMonthView.setSelected(true);

                filterRefreshData();
            }
        };

        public View getView() {
            return headerView;
        }

        public void showTotal(TotalResponse.DatasBean total) {
            // Fills the status buttons with counts by Id; ids other than 0 to 3 are ignored. For
            // example, Id 2 with Total 5 shows 违规延期(5).
            for (TotalResponse.DatasBean.DelayTypeBean delayType : total.DelayType) {
                switch (delayType.Id) {
                    case 0:
                        rbDelayStatus0.setText("全部(" + delayType.Total + ")");
                        break;

                    case 1:
                        rbDelayStatus1.setText("正常延期(" + delayType.Total + ")");
                        break;

                    case 2:
                        rbDelayStatus2.setText("违规延期(" + delayType.Total + ")");
                        break;

                    case 3:
                        rbDelayStatus3.setText("提醒未操作(" + delayType.Total + ")");
                        break;
                }
            }

            // Same for the direction buttons, where only ids 0 to 2 have a button.
            for (TotalResponse.DatasBean.DelayAttributeBean delayAttribute : total.DelayAttribute) {
                switch (delayAttribute.Id) {
                    case 0:
                        rbDelayTime0.setText("全部(" + delayAttribute.Total + ")");
                        break;

                    case 1:
                        rbDelayTime1.setText("向前延期(" + delayAttribute.Total + ")");
                        break;

                    case 2:
                        rbDelayTime2.setText("向后延期(" + delayAttribute.Total + ")");
                        break;
                }
            }

        }

        public void showDelayReasonList(List<DelayReasonResponse.Reason> delayReasons) {

            // Kept so getItemId can map a spinner position back to a reason's Id.
            this.delayReasons = delayReasons;

            final List<String> reasonList = new ArrayList<>();
            for (DelayReasonResponse.Reason reason : delayReasons) {
                reasonList.add(reason.Intro);
            }
            // The prompt is added at index 0, so spinner position p shows delayReasons[p-1].
            reasonList.add(0, "请选择");

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_spinner_delay_condition_checked, reasonList) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // Drop-down rows use a layout from the video worksite module, while the closed
                    // spinner uses this module's checked layout.
                    View dropView = View.inflate(getContext(), com.selleto.module.videoworksitelibrary.R.layout.vwl_item_spinner_drop, null);
                    TextView tvReason = (TextView) dropView.findViewById(com.selleto.module.videoworksitelibrary.R.id.tvReason);
                    tvReason.setText(reasonList.get(position));
                    return dropView;
                }

                // 第0项为"请选择"，id为0
                @Override
                public long getItemId(int position) {
                    if(position==0){
                        return 0L;
                    }else{
                        // Example: reasons A with Id 7 and B with Id 9 give positions 0, 1 and 2
                        // the ids 0, 7 and 9.
                        return HeaderHolder.this.delayReasons.get(position - 1).Id;
                    }
                }
            };
            spReason.setAdapter(arrayAdapter);
            // Each new reason list replaces both the adapter and this listener; any selection
            // change reruns the query from page 0.
            spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    filterRefreshData();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Binds each delay record to one list row and wires the row's fine and record links.
     */
    class Adapter extends CommonAdapter<TimeLimitResponse.TimeLimit> {

        public Adapter(Context context, List<TimeLimitResponse.TimeLimit> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(ViewHolder holder, final TimeLimitResponse.TimeLimit item) {

           // Unit 0 shows a per-time fine and any other value a per-day fine; Fun equal to "0"
           // marks the step as not yet shot.
           holder.setText(R.id.tvTime, item.AddTime)
                    .setText(R.id.tvWorkSiteName, item.JJName)
                    .setText(R.id.tvFine1, "罚款：" + item.Fine + "元")
                    .setText(R.id.tvFineUnit, "（按" + (item.Unit == 0 ? "次" : "天") + "罚）")
                    .setText(R.id.tvNotDoingDelayFine, item.Fine + "")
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


            // A positive YanQiId marks a delay that was acted on; both branches set every view
            // involved, so a recycled row never keeps the other state.
            if (item.YanQiId > 0) {
                llyHasDoingDelay.setVisibility(View.VISIBLE);
                llyNotDoingDelay.setVisibility(View.GONE);
                llyHasDoingDelayInfo.setVisibility(View.VISIBLE);
                tvNotDoingDelay.setVisibility(View.GONE);
                tvDelayDays.setVisibility(View.VISIBLE);
                tvDelayDate.setText(item.StrEndDate);
                // Step 3 of the status bar marks a delay that was acted on, and step 1 below marks
                // one that was not.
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
                svStatus.setStep(1);
                // INVISIBLE rather than GONE keeps the space of the two later times, so the row's
                // layout does not shift.
                tvTime2.setVisibility(View.INVISIBLE);
                tvTime3.setVisibility(View.INVISIBLE);
            }

            holder.setOnClickListener(R.id.tvFine1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the reason list for this row, which is needed before the delay
                    // dialog for it can be built.
                    presenter.getDelayReason(item);
                }
            });

            holder.setOnClickListener(R.id.ExtensionRecord, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // The record screen gets the row's folder id as a string under
                    // "photosFolderId".
                    bundle.putString("photosFolderId",item.PhotosFolderId+"");
                    Launcher.openActivity(TimeLimitActivity.this.context,DelayJiluActivity.class,bundle);
                }
            });
        }

        @Override
        public int getLayoutId() {
            // Every row uses the same layout, so the views fetched in bindData exist in each one.
            return R.layout.item_time_limit;
        }
    }
}
