/*
 * Shows a customer list with a header of filters, where each filter choice is pushed into a
 * CustomerPresenter, usually followed by start() to reload. The presenter answers through the
 * CustomerContract.View callbacks refreshList, loadMore and loadTopData. The header holds a
 * horizontal row of CelueDetailBean items, a wrapping row of AttitudeBean items, and a year/month
 * picker wrapped by ConditionView. A region popup feeds province, city, area or store ids. A
 * reminder badge count is computed on a background thread from the local reminder cache and sent
 * back through EventBus as an Integer. For that reason the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.selleto.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.view.GroupAvatarView;
import com.selleto.customer.R;
import com.selleto.customer.activity.CustomerAddActivity;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.customer.bean.AttitudeBean;
import com.selleto.customer.bean.CelueDetailBean;
import com.selleto.customer.bean.DataBean;
import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.customer.cache.TodayRemindResponseDBHelper;
import com.selleto.customer.mvp.CustomerContract;
import com.selleto.customer.mvp.CustomerPresenter;
import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.CustomerListTodayRemindShowEvent;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindRefreshEvent;
import com.selleto.view.stepviewlibrary.StepView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 用户管理
 */
public class CustomerListFragment extends BaseFragment implements CustomerContract.View {

    /**
     * Bell icon; a tap opens CustomerTodayRemindActivity with the extra "from" set to 1, the same
     * intent startCrm builds.
     */
    ImageView iv_bell;

    PullableListView lvList;

    LinearLayout timepick_top_ll;

    /**
     * Badge text written only by getEventBus: capped as "99+" and hidden when the count is zero or
     * less.
     */
    TextView tv_communicate_num;

    PullToRefreshLayout refreshView;

    RecyclerView search_rv;

    TextView tv_select_name;

    /**
     * Found in the inflated list header and hidden during initView.
     */
    private LinearLayout ll_progress_month;

    /**
     * Horizontal row of CelueDetailBean items inside the list header, driven by typeAdapter.
     */
    public RecyclerView recyclerView;
    public TypeAdapter typeAdapter;
    SearchAdapter searchAdapter;
    /**
     * Built over customerDatas, the same list object that refreshList clears and refills and that
     * the row click handler indexes into.
     */
    private CustomterAdapter adapter;

    private String TAG = CustomerListFragment.class.getSimpleName();
    private int mArgument;
    /**
     * Last reminder count written by the background thread in setCommunicateNum.
     */
    private int msgNum;
    /**
     * Holder for the year/month picker views found in the list header; its month taps trigger a
     * reload.
     */
    ConditionView conditionView;
    /**
     * Holds the filter state (date, type, attitude, region ids) set by this fragment; start()
     * reloads with it.
     */
    private CustomerPresenter customerPresenter;
    //我的客户 数据
    private List<ListCustomerBean> customerDatas = new ArrayList<>();
    // 0->省 1->市 2->区域 3->门店
    private CitySelectorFullNetPopup popupWindow;


    @Override
    public void initVariable() {
        // The presenter is created only when absent, so a repeated call keeps the existing one
        // together with its filter state.
        typeAdapter = new TypeAdapter();
        if (customerPresenter == null) {
            customerPresenter = new CustomerPresenter(this);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    public void initView() {
        lvList = (PullableListView) findView(R.id.lv_list);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        iv_bell = (ImageView) findView(R.id.iv_bell);
        tv_communicate_num = (TextView) findView(R.id.tv_communicate_num);
        // The header is inflated without a parent and added before setAdapter, so it scrolls with
        // the rows and shifts every row position by the header count.
        View view = View.inflate(getActivity(), R.layout.header_customer_list, null);
        ll_progress_month = ((LinearLayout) view.findViewById(R.id.ll_progress_month));
        ll_progress_month.setVisibility(View.GONE);
        conditionView = new ConditionView(view);
        lvList.addHeaderView(view);
        adapter = new CustomterAdapter(getContext(), customerDatas);
        lvList.setAdapter(adapter);
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycleview));
        // Lays the type row out horizontally, one item after another, without reversing the order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(typeAdapter);
        search_rv = ((RecyclerView) view.findViewById(R.id.search_rv));
        // Flexbox wraps the attitude chips onto new lines when a row is full and stretches each
        // chip to the line height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        search_rv.setLayoutManager(flexboxLayoutManager);
        searchAdapter = new SearchAdapter();
        search_rv.setAdapter(searchAdapter);
        timepick_top_ll = ((LinearLayout) view.findViewById(R.id.timepick_top_ll));
        // Hidden until a region is submitted from the city popup, which shows it with the chosen
        // name.
        timepick_top_ll.setVisibility(View.GONE);
        tv_select_name = ((TextView) view.findViewById(R.id.tv_select_name));

        tv_select_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: every flag is cleared, the tapped one is set, and the
                // whole row is redrawn before the id goes to the presenter; no start() call
                // follows here.
                for (AttitudeBean bean : searchAdapter.getData()
                        ) {
                    bean.selected = false;
                }
                AttitudeBean bean = searchAdapter.getData().get(position);
                bean.selected = true;
                searchAdapter.notifyDataSetChanged();
                customerPresenter.setAttitudeId(bean.AttitudeBeanID);


            }
        });

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection pattern as the attitude row, passing the CelueDetailBean
                // id to the presenter without calling start().
                for (CelueDetailBean bean : typeAdapter.getData()) {
                    bean.selected = false;
                }
                CelueDetailBean bean = typeAdapter.getData().get(position);
                bean.selected = true;
                typeAdapter.notifyDataSetChanged();
                customerPresenter.setCelueDetailId(bean.CelueDetailBeanID);
            }
        });
        conditionView.setOnCustomTypeChangeListener(new ConditionView.OnCustomTypeChangeListener() {
            @Override
            public void onChange() {
                // Year and month are read back from the header labels, e.g. month label "3月" is
                // sent as "3" and a label containing 全部 as "0", then the list reloads.
                customerPresenter.setDate(conditionView.getCurrenYear(), conditionView.getCurrentMonth());
                customerPresenter.start();
            }
        });
        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerTodayRemindActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });


        conditionView.llPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示 [意向设置] 对话框
                DialogRemindSetting dialog = new DialogRemindSetting(getActivity());
                // The dialog's content layout is inflated and set before show().
                dialog.setView(View.inflate(getActivity(), R.layout.dialog_customer_purpose, null));
                dialog.show();
                dialog.setOnCommitListener(new DialogRemindSetting.OnCommitListener() {
                    @Override
                    public void onCommit(TextView text) {
                    }
                });
            }
        });

        conditionView.tvLastYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 moves the shown year back by one; flag 1 below moves it forward.
                changeYear(0);
            }
        });
        conditionView.tvNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeYear(1);
            }
        });

        conditionView.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views first, so with one header the first
                // customer is position 1 and maps to index 0.
                int index = position - lvList.getHeaderViewsCount();
                // the header view is part of the list, it has no customer behind it
                if (index < 0 || index >= customerDatas.size()) {
                    return;
                }
                Intent intent = new Intent(getContext(), DocumentaryActivity.class);
                // The id goes out as a String extra; request code 0x57 returns through
                // onActivityResult, where any RESULT_OK reloads the list.
                intent.putExtra("documentaryId", String.valueOf(customerDatas.get(index).ListCustomerBeanID));
                startActivityForResult(intent, 0x57);
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads from the first page with the current filter state.
                customerPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Paging is asked of the presenter only when a network is present; otherwise the
                // error message is handed to showLoadErrorDialog.
                if (!NetUtils.isConnected(getContext())) {
                    showLoadErrorDialog("获取工地数据失败，当前没有网络连接.");
                } else {
                    customerPresenter.loadMore();
                }
            }
        });
    }

    private void showManYiDuDialog(ListCustomerBean item) {
        // The item's current satisfaction value is passed in so the dialog starts from it.
        DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(getActivity(), item.manyidu);
        dialog.setView(View.inflate(getActivity(), R.layout.dialog_setting_satisfaction, null));
        dialog.show();
        dialog.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {
            @Override
            public void onCommit(String manYiDu, String remark) {
                // The numeric customer id is turned into a String by concatenation before the
                // request is built.
                modifyManYiDu(item.ListCustomerBeanID + "", manYiDu, remark);
            }
        });
    }

    /**
     * 修改满意度
     */
    public void modifyManYiDu(final String id, String manYiDu, String remark) {
        // Every value goes as a parameter of a GET to the customer endpoint, with method=update
        // and type=manyidu selecting the satisfaction change, plus the signed-in user's id.
        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        params.addParameter("customer_id", id);
        params.addParameter("method", "update");
        params.addParameter("type", "manyidu");
        params.addParameter("manyidu", manYiDu);
        params.addParameter("intro", remark);
        params.addParameter("user_id", UserHelper.getUser().id);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse baseCustomerResponse) {
                // Code 0 counts as success and reloads the list so the new value shows; any other
                // code shows the server's Message as a toast.
                if (baseCustomerResponse.Code == 0) {
                    customerPresenter.start(); // 更新我的客户
                } else {
                    showToast(baseCustomerResponse.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // A failure shows the FailedReason's toString text rather than the message
                // argument.
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_CUSTOMER);
    }


    /**
     * 更换年份
     *
     * @param flag 0->上一年  1->下一年
     */
    private void changeYear(int flag) {
        // The label set by ConditionView.initData has no 年 suffix, while labels written here do,
        // so tvYearStr can arrive in either form before DateUtils shifts it.
        String tempCurYear;
        String tvYearStr = conditionView.tvYear.getText().toString();

        if (flag == 0) {
            tempCurYear = DateUtils.getYearAfterAdd(tvYearStr, -1);
            conditionView.tvYear.setText(tempCurYear + "年");
        } else {
            tempCurYear = DateUtils.getYearAfterAdd(tvYearStr, 1);
            conditionView.tvYear.setText(tempCurYear + "年");
        }
        // The new year is pushed together with the month currently selected in the header, then
        // the list reloads.
        customerPresenter.setDate(tempCurYear, conditionView.getCurrentMonth());
        customerPresenter.start();
    }


    @Override
    public void initData() {
        // Cached filter data and cached list are loaded before the date is set and any server
        // request starts.
        customerPresenter.loadTopLocalDate();
        customerPresenter.loadLocalDate();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added, e.g. March reads as 2 and is sent as "3".
        customerPresenter.setDate(String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1));
        // Online, start() reloads from the server with this date; offline, the two cache loads run
        // a second time.
        if (NetUtils.isConnected(getActivity())) {
            customerPresenter.start();
        } else {
            customerPresenter.loadTopLocalDate();
            customerPresenter.loadLocalDate();
        }
    }

    public void add_cus() {
        // Request code 0x58 marks the add-customer screen; onActivityResult uses it to also open
        // the reminder screen.
        startActivityForResult(new Intent(getActivity(), CustomerAddActivity.class), 0x58);
    }

    public void showRemindSettingDialog() {
        //显示提醒设置对话框
        DialogRemindSetting dialog = new DialogRemindSetting(getActivity());
        // Shows the remind-setting layout in the dialog with no commit listener attached.
        dialog.setView(View.inflate(getActivity(), R.layout.popup_remind_setting, null));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request returning RESULT_OK reloads the list; only 0x58 also calls startCrm, which
        // itself does nothing while the fragment is hidden.
        if (resultCode == Activity.RESULT_OK) {
            customerPresenter.start(); // 更新我的客户
            if (requestCode == 0x58) {
                startCrm();
            }
        }
    }

    @Override
    public void refreshList(List<ListCustomerBean> lists) {
        // A null list leaves the rows untouched, while an empty list clears them.
        if (null == lists) return;
        // customerDatas is the list the adapter was built with, so it is cleared and refilled
        // before replaceData.
        customerDatas.clear();
        customerDatas.addAll(lists);
        adapter.replaceData(customerDatas);
    }

    @Override
    public void loadMore(List<ListCustomerBean> lists) {
        // A null page is ignored; otherwise the rows are appended to the adapter and the list
        // redrawn.
        if (null == lists) return;
        adapter.addData(lists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadTopData(DataBean data) {
        // Both header rows preselect their first item when non-empty, so after each load the first
        // type and first attitude are highlighted.
        List<CelueDetailBean> typeDatas = data.CelueDetail;
        List<AttitudeBean> attitudeDatas = data.Attitude;
        if (typeDatas != null) {
            if (typeDatas.size() > 0) {
                typeDatas.get(0).selected = true;
            }
            typeAdapter.replaceData(typeDatas);
        }
        if (attitudeDatas != null) {
            if (attitudeDatas.size() > 0) {
                attitudeDatas.get(0).selected = true;
            }
            searchAdapter.replaceData(attitudeDatas);
        }


        // The Finish value drives the progress bar and its percent label.
        conditionView.setCompletetion(data.Finish);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadErrorDialog(String msg) {
    }

    @Override
    public void stopLoadMore() {
        CL.e(TAG, "在这里了");
        // Both finish calls run so whichever of the pull-down or pull-up indicators is active is
        // ended.
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    @Override
    public void stopRefresh() {
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void autoRefresh() {
        refreshView.autoRefresh();
    }

    @Override
    public void setCanPullUp(boolean pullUpable) {
    }

    public void searchData(String key) {
        // Guards against calls made before initVariable has created the presenter.
        if (customerPresenter == null) return;
        customerPresenter.searchDatas(key);
    }


    public void showCityPopupWindow(View v, View anchor) {
        // Returns without showing anything when there is no network connection.
        if (!NetUtils.isConnected(getActivity(), true)) {
            return;
        }
        // The popup is built once with the user id from WscHelper and reused afterwards, keeping
        // its listener.
        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(getActivity(), v, WscHelper.getUser().userId + "", true);
            popupWindow.setOnSubmitAndNameListener(new CitySelectorFullNetPopup.OnSubmitAndNameListener() {

                @Override
                public void onSubmitContent(String name, int id, int type, boolean submit) {
                    // 0->省 1->市 2->区域 3->门店
                    switch (type) {
                        case 0:
                            customerPresenter.setProvinceId(id);
                            break;
                        case 1:
                            customerPresenter.setCityId(id);
                            break;
                        case 2:
                            customerPresenter.setZuid(id);
                            break;
                        case 3:
                            customerPresenter.setMdId(id);
                            break;
                        default:
                            break;
                    }
                    // Only a submit applies the choice: it shows the selection bar, labels it with
                    // the name or 全部 when the name is empty, reloads and closes the popup; calls
                    // without submit still store the id.
                    if (submit == true) {
                        timepick_top_ll.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(name)) {
                            tv_select_name.setText("全部");
                        } else {
                            tv_select_name.setText(name + "");
                        }
                        customerPresenter.start();
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // Shown below the anchor on every call, including reuse of the cached popup.
        popupWindow.showAsDropDown(anchor);
    }


    @Subscribe
    public void Event(TodayRemindRefreshEvent e) {
        // A reminder refresh recounts the badge only while the fragment is visible to the user.
        if (isVisibleToUser == true) {
            CL.e(TAG, "Event onFragmentResume（）当前显示");
            setCommunicateNum();
        }
    }

    public void startCrm() {
        // Opens the reminder screen only while visible; it is reached from onFragmentResume and
        // after a customer is added.
        if (isVisibleToUser == false) {
            return;
        }
        Intent intent = new Intent(getActivity(), CustomerTodayRemindActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * 显示我的客户当日计数
     **/
    private void setCommunicateNum() {
        // The database read runs on a new thread, and the count comes back through EventBus to
        // getEventBus on the main thread, where the badge view is changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                // Reminders are fetched for today's date, formatted as yyyy-MM-dd.
                List<TodayRemindResponse.DataBean.RemindBean> beanList = TodayRemindResponseDBHelper.getTodayRemindResultBean(getContext(), DateUtils.getCurrentDate("yyyy-MM-dd"));
                if (beanList != null && beanList.size() != 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        // A reminder can add up to two: one when finish is "0", one when its key
                        // is non-empty and Value is positive, e.g. an unfinished reminder with a
                        // key and Value 3 counts 2, a finished one without a key counts 0.
                        if (!TextUtils.isEmpty(beanList.get(i).finish) && "0".equals(beanList.get(i).finish)) {
                            num++;
                        }
                        if (!StringUtils.isEmpty(beanList.get(i).getKey()) && beanList.get(i).Value > 0) {
                            num++;
                        }
                    }
                }
                msgNum = num;
                // The int is boxed to Integer, which matches the getEventBus subscriber in this
                // class.
                EventBus.getDefault().post(num);
            }
        }).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Integer i) {
        CL.e(TAG, "Event getEventBus（）数据条数===" + i);
        // The badge view may not exist yet because registration happens in onCreate, before the
        // view is built.
        if (i != null && tv_communicate_num != null) {
            // Counts above 99 are capped, e.g. 150 shows "99+"; a count of 0 or less still sets
            // the text but hides the badge.
            if (i > 99) {
                tv_communicate_num.setText("99+");
            } else {
                tv_communicate_num.setText(i + "");
            }
            if (i <= 0) {
                tv_communicate_num.setVisibility(View.GONE);
            } else {
                tv_communicate_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Each resume recounts the badge and then, while visible, opens the reminder screen.
        setCommunicateNum();
        startCrm();
    }

    @Subscribe
    public void Event(CustomerListTodayRemindShowEvent e) {
        // Only logs when the fragment is visible; nothing on screen changes.
        if (isVisibleToUser == true) {
            CL.e(TAG, "Event remindShowEvent（）当前显示");
        }
    }

    @Override
    public void changeSwitchStatus() {

    }

    public boolean goCustomerBack() {
        // Always returns false.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with unregister in onDestroy, so events can arrive while
        // no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the year/month picker views of the list header, tracks the selected month label in
     * currentTv, and reports month taps through OnCustomTypeChangeListener.
     */
    static class ConditionView {
        /**
         * 全  : 0
         * 1月:1
         * 2月:2
         * 3月:3
         * 4月:4
         * 5月:5
         * 6月:6
         * 7月:7
         * 8月:8
         * 9月:9
         * 10月:10
         * 11月:11
         * 12月:12
         **/

        List<TextView> textViewList;
        TextView tvLastYear;
        TextView tvYear;
        TextView tvNextYear;
        RelativeLayout rlSetDate;
        LinearLayout llPurpose;
        AmountView avNoEarnest;
        AmountView avStagnation;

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
        ProgressBar progressView;
        TextView progressMonth;
        LinearLayout currentSelectType;
        LinearLayout ll_month;

        OnCustomTypeChangeListener onCustomTypeChangeListener;
        private TextView currentTv;
        LinearLayout search_ll;

        ConditionView(View view) {
            tvLastYear = (TextView) view.findViewById(R.id.tv_last_year);
            tvNextYear = (TextView) view.findViewById(R.id.tv_next_year);
            tvYear = (TextView) view.findViewById(R.id.tv_year);
            rlSetDate = (RelativeLayout) view.findViewById(R.id.rl_set_date);
            llPurpose = (LinearLayout) view.findViewById(R.id.ll_purpose);
            avNoEarnest = (AmountView) view.findViewById(R.id.av_no_earnest);
            avStagnation = (AmountView) view.findViewById(R.id.av_stagnation);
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

            progressView = ((ProgressBar) view.findViewById(R.id.progressView));
            progressMonth = (TextView) view.findViewById(R.id.tv_progress_month);

            search_ll = ((LinearLayout) view.findViewById(R.id.search_ll));
            ll_month = ((LinearLayout) view.findViewById(R.id.ll_month));
            // The date row, month row and search row start hidden.
            rlSetDate.setVisibility(View.GONE);
            ll_month.setVisibility(View.GONE);
            search_ll.setVisibility(View.GONE);
            initData();
        }

        private void initData() {
            // The list holds tv1 to tv12 in order, so the index equals Calendar.MONTH, e.g.
            // January is index 0 and selects tv1; tvAll is not in the list.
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

            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            currentTv = textViewList.get(month);
            currentTv.setSelected(true);
            // The year is written without the 年 suffix, unlike labels set by changeYear.
            tvYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
        }

        public void setCompletetion(int completetion) {
            // One value feeds both the bar and the label, e.g. 40 sets progress 40 and the text
            // "40%".
            progressView.setProgress(completetion);
            progressMonth.setText(completetion + "%");
        }


        public String getCurrentMonth() {

            // A label containing 全部 gives "0"; otherwise 月 is stripped, e.g. "12月" gives "12".
            if (currentTv.getText().toString().contains("全部")) {
                return "0";
            }
            return currentTv.getText().toString().replace("月", "");
        }

        public String getCurrenYear() {
            // Strips 年, so "2020年" and "2020" both give "2020".
            return tvYear.getText().toString().replace("年", "");
        }

        public void setOnCustomTypeChangeListener(OnCustomTypeChangeListener onCustomTypeChangeListener) {
            this.onCustomTypeChangeListener = onCustomTypeChangeListener;
        }

        public void onClick(View view) {
            // Moves the selection to the tapped view, which must be a TextView because it becomes
            // currentTv.
            currentTv.setSelected(false);
            currentTv = (TextView) view;
            currentTv.setSelected(true);

            int i = view.getId();

            if (i == R.id.all
                    || i == R.id.tv_1
                    || i == R.id.tv_2
                    || i == R.id.tv_3
                    || i == R.id.tv_4
                    || i == R.id.tv_5
                    || i == R.id.tv_6
                    || i == R.id.tv_7
                    || i == R.id.tv_8
                    || i == R.id.tv_9
                    || i == R.id.tv_10
                    || i == R.id.tv_11
                    || i == R.id.tv_12) {

            }

            // The listener is optional; without one a tap only changes the highlight.
            if (onCustomTypeChangeListener != null) {
                onCustomTypeChangeListener.onChange();
            }
        }

        public interface OnCustomTypeChangeListener {
            void onChange();
        }

    }

    /**
     * Attitude chips showing title and total, e.g. "Title(5)"; the selected flag maps to the
     * view's selected state.
     */
    class SearchAdapter extends BaseQuickAdapter<AttitudeBean, BaseViewHolder> {

        public SearchAdapter() {
            super(R.layout.item_customer_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttitudeBean item) {
            TextView tv = helper.getView(R.id.item_tv);
            tv.setText(item.Title + "(" + item.Total + ")");
            if (item.selected == true) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }


    /**
     * Type row items showing title and total, with an underline that is blue when selected and
     * white otherwise.
     */
    class TypeAdapter extends BaseQuickAdapter<CelueDetailBean, BaseViewHolder> {
        public TypeAdapter() {
            super(R.layout.header_customer_list_type_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CelueDetailBean item) {
            RelativeLayout tabLayout = helper.getView(R.id.typeLayout);
            TextView titleTv = helper.getView(R.id.title);
            TextView numTv = helper.getView(R.id.num);
            View line = helper.getView(R.id.line);
            titleTv.setText(item.Title);
            numTv.setText("(" + item.Total + ")");
            // getResources() is the enclosing fragment's, reachable because this inner class is
            // not static.
            line.setBackgroundColor(getResources().getColor(item.selected ? R.color.common_blue : R.color.white));
        }
    }

    /**
     * Customer rows, bound from ListCustomerBean, with a satisfaction tap target and a progress
     * StepView.
     */
    class CustomterAdapter extends CommonAdapter<ListCustomerBean> {

        public CustomterAdapter(Context context, List<ListCustomerBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_customer_list;
        }

        @Override
        public void bindData(ViewHolder holder, final ListCustomerBean item) {
            // Follower avatars are set only when the follow list exists; the head image URLs are
            // reversed, so the last follower is passed first.
            if (item != null && item.follow != null) {
                GroupAvatarView view = (GroupAvatarView) holder.getView(R.id.iv_customer_pic);
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < item.follow.size(); i++) {
                    imgList.add(item.follow.get(i).headimg);
                }
                Collections.reverse(imgList);
                view.showAvatars(imgList);
            }


            holder.setText(R.id.customerName, item.name); // 姓名
            holder.setText(R.id.sale, "(" + item.village_name + ")");
            holder.setText(R.id.tv_customer_tel, "联系电话：" + item.tel);
            // A null count leaves the line empty; otherwise it reads e.g. "[3条]:" followed by the
            // message.
            holder.setText(R.id.tv_customer_num, item.count == null ? "" : "[" + item.count + "条]:" + item.message);
            holder.setText(R.id.tv_customer_date, item.ListCustomerBeanDate);

            // An empty satisfaction string shows the placeholder 满意度; any other value is shown as
            // is.
            if (!"".equals(item.manyidu)) {
                holder.setText(R.id.status, item.manyidu);
            } else {
                holder.setText(R.id.status, "满意度");

            }

            // The top tag appears only for IsTop equal to "1"; null or any other value hides it.
            if (item.IsTop != null && item.IsTop.equals("1")) {
                holder.getView(R.id.tv_istop).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_istop).setVisibility(View.GONE);
            }

            // The listener is set again on every bind so a recycled row opens the dialog for its
            // current item.
            holder.setOnClickListener(R.id.status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManYiDuDialog(item);
                }
            });
            StepView stepView = (StepView) holder.getView(R.id.sv_status);
            // The total and the step are set on every bind, so a recycled row shows only this
            // item's progress; an empty progress list gives one step, not done.
            stepView.setTotalStep(item.progress.size());
            stepView.setStep(0);
            // The step ends one past the last finished index, e.g. finish flags 1, 0, 1 give step
            // 3, not a count of 2.
            for (int i = 0; i < item.progress.size(); i++) {
                if (item.progress.get(i).finish == 1) {
                    stepView.setStep(i + 1);
                }
            }
        }
    }

}
