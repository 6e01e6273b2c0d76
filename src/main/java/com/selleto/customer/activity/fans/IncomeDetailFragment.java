/*
 * Requests one income endpoint for one user and month, ten rows a page, and shows the rows under a
 * header holding the chosen month and two totals. Every load goes through getFanscountData, which
 * posts the current year, month and pageCode. Its callback replaces incomeBeanList and the totals
 * on page 0 and appends on later pages. Pull-down, resume and choosing a month reset pageCode to
 * 0, while pull-up advances it; year, month and pageCode are shared state that each request reads,
 * so they are set before getFanscountData is called.
 */
package com.selleto.customer.activity.fans;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.IncomeAdapter;
import com.selleto.customer.bean.IncomeHean;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Lists one income endpoint for one user, by month, ten rows per page. api and userId are given to
 * the two-argument constructor, which keeps them in the arguments, so a fragment the system rebuilds
 * through the empty constructor reads them back in initVariable.
 */
public class IncomeDetailFragment extends BaseFragment {
    /**
     * Changed only in place with clear and addAll, never reassigned, and the adapter is then
     * notified.
     */
    private IncomeAdapter incomeAdapter;
    private List<IncomeHean.DatasBean.DataBean> incomeBeanList = new ArrayList<>();
    /**
     * Zero-based page number sent as pageNo; it is lowered again only when a load-more request
     * fails.
     */
    private int pageCode;
    private ViewHolder viewHolder;
    LinearLayout activity_standard_person;
    PullableListView listview;
    PullableRelativeLayout prlContent;
    /**
     * Captured once when the fragment object is built; Calendar.MONTH is zero-based, so one is
     * added to give 1 to 12 for display and for the datetime parameter.
     */
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    private String datetime;
    private String api;
    private String userId;

    public IncomeDetailFragment() {
    }

    PullToRefreshLayout refreshView;

    public IncomeDetailFragment(String api, String userId) {
        this.api = api;
        this.userId = userId;
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        bundle.putString("userId", userId);
        setArguments(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_income_detail;
    }

    @Override
    public void initVariable() {
        // Precondition: arguments were set by the two-argument constructor; otherwise
        // getArguments() returns null here.
        api = getArguments().getString("api");
        userId = getArguments().getString("userId");
    }

    @Override
    public void initView() {
        activity_standard_person = (LinearLayout) findView(R.id.activity_standard_person);
        listview = (PullableListView) findView(R.id.listview);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarting at page 0 makes the callback replace the rows and the totals instead
                // of appending.
                pageCode = 0;
                getFanscountData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advanced before the request; onError steps it back if that page fails, so the
                // next pull-up asks for the same page again.
                pageCode++;
                getFanscountData();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // A pull is allowed only when the list reports it sits at the matching edge.
                return listview.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return listview.canPullUp();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The header is added first because on older Android versions a ListView accepts header
        // views only before an adapter is set.
        initHeaderView();
        bindAdapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so the result replaces the list and the header
        // totals.
        pageCode = 0;
        getFanscountData();
    }

    @Override
    protected void onLazyLoad() {
        getFanscountData();
    }

    private void initHeaderView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_income_header_view, null);
        viewHolder = new ViewHolder(inflate);
        listview.addHeaderView(inflate);
        // Uses the same year and month the first request sends, so the label matches the loaded
        // rows.
        viewHolder.tv_time.setText(year + "年" + month + "月");
        viewHolder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog();
            }
        });
    }

    private void bindAdapter() {
        // Created once with incomeBeanList; later calls only notify, since that list is changed in
        // place.
        if (incomeAdapter == null) {
            incomeAdapter = new IncomeAdapter(incomeBeanList);
            listview.setAdapter(incomeAdapter);
        } else {
            incomeAdapter.notifyDataSetChanged();
        }
    }

    private void getFanscountData() {
        RequestParams requestParams = new RequestParams(api);
        requestParams.addParameter("userId", userId);
        // The month is not zero-padded: month 3 is sent as the year followed by "-3".
        requestParams.addParameter("datetime", year + "-" + month);
        requestParams.addParameter("pageNo", pageCode);
        requestParams.addParameter("pageSize", 10);
        XHttp.post(requestParams, IncomeHean.class, new RequestCallBack<IncomeHean>() {
            @Override
            public void onSuccess(IncomeHean incomeHean) {
                stopRefresh();
                List<IncomeHean.DatasBean.DataBean> datas = incomeHean.getDatas().getData();
                // pageCode is read when the response arrives: a page-0 result replaces the rows
                // and rewrites both totals, any other page only appends, and an empty later page
                // appends nothing.
                if (pageCode == 0) {
                    viewHolder.tv_qiandan_income.setText("签单收入 ￥" + incomeHean.getDatas().getSignMoney());
                    viewHolder.tv_lianmeng_income.setText("粉丝量收入 ￥" + incomeHean.getDatas().getFansSum());
                    incomeBeanList.clear();
                    incomeBeanList.addAll(datas);
                } else {
                    incomeBeanList.addAll(datas);
                }
                bindAdapter();
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                // Both the refresh and the load-more indicators are stopped, whichever gesture
                // started the request.
                stopRefresh();
                // Only load-more pages are rolled back; a failed page 0 keeps pageCode at 0 and
                // leaves the old rows shown.
                if (pageCode > 0) {
                    pageCode--;
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Holds the header's views: the month label that opens the date dialog, and the two total
     * labels that only page-0 results write.
     */
    static class ViewHolder {
        TextView tv_time;
        TextView tv_qiandan_income;
        TextView tv_lianmeng_income;

        ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_qiandan_income = (TextView) view.findViewById(R.id.tv_qiandan_income);
            tv_lianmeng_income = (TextView) view.findViewById(R.id.tv_lianmeng_income);
        }
    }

    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    Dialog dateDialog;

    private void showTimeDialog() {
        // The dialog and its picker are built once and reused, so later openings show the picker
        // where it was last left; the title text is set here only on the first build and
        // afterwards follows onDateChanged.
        if (dateDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            View view = View.inflate(getActivity(), R.layout.select_income_date, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            final TextView tv_time_title = (TextView) view.findViewById(R.id.tv_time_title);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            tv_time_title.setText(year + "年" + month + "月");
            hideDay(datePicker);
            builder.setView(view);
            Calendar c = Calendar.getInstance();
            // The picker starts at today's date, not at the year and month currently shown.
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based
                    tv_time_title.setText(year + "年" + (monthOfYear + 1) + "月");
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateDialog.dismiss();
                    // getMonth() is zero-based like Calendar.MONTH, so one is added; pageCode is
                    // then reset so the reload replaces the rows and totals for the new month.
                    year = datePicker.getYear();
                    month = datePicker.getMonth() + 1;
                    viewHolder.tv_time.setText(year + "年" + month + "月");
                    pageCode = 0;
                    getFanscountData();
                }
            });
            dateDialog = builder.create();
        }
        dateDialog.show();

    }

    /**
     * Hides the day column so only year and month can be picked. On Android 5.0 and later it finds
     * the platform's "day" view by resource id inside the picker; on earlier versions it looks
     * through the picker class's fields for one named mDaySpinner or mDayPicker and hides the view
     * stored there.
     */
    private void hideDay(DatePicker mDatePicker) {
        try {
            /* 处理android5.0以上的特殊处理 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                // getIdentifier returns 0 when no such id exists, and findViewById may return
                // null; either case leaves the picker unchanged.
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                // getDeclaredFields lists only the fields declared by the picker's own class, not
                // those of its superclasses.
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in either branch is only logged, and the day column stays visible.
            e.printStackTrace();
        }
    }
}
